package app.vendor.core.common;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The screens' base: every screen inflates with the Calligraphy font configuration that
 * SplashActivity sets for the chosen language.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The screens build their fragments from their Intent with constructor arguments, so none is
     * restored from a saved state (a rotation builds them again).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
