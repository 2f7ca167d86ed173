/*
 * Shows the splash screen, settles the app language and then, after a two-second delay, sends the
 * user either to login or through an automatic login with stored credentials. onCreate starts an
 * asynchronous Firebase instance-id request, whose token onInstanceIdComplete writes to the
 * session. It also reads an optional orderCode extra, resolves the language and posts
 * goToNextScreen on the handler. onDestroy removes that pending post, so leaving the screen early
 * cancels the navigation. setAppLanguage stores the language, updates the default locale and
 * resource configuration, and sets the default Calligraphy font.
 */
package com.symevia.vendorapp.LaunchApp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;
import com.symevia.vendorapp.Common.SessionManager;
import com.symevia.vendorapp.LaunchApp.Login.LoginActivity;
import com.symevia.vendorapp.LaunchApp.Login.Presenter.LoginPresenter;
import com.symevia.vendorapp.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Locale;
import java.util.Objects;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class SplashActivity extends AppCompatActivity  {
   public Context context;
   public SessionManager session;
    public ProgressActivity progressActivity;
    public AVLoadingIndicatorView loadingIndicator;
   public String tag = SplashActivity.class.getSimpleName();
   /**
    * Stays empty unless the launching intent carries an orderCode extra.
    */
   public String orderCode = "";
    /** Runs goToNextScreen; its callback is removed when this screen is destroyed. */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        session = new SessionManager(this);

        // Request the instance id and receive it on the main thread
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(TaskExecutors.MAIN_THREAD, this::onInstanceIdComplete);
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("orderCode")) {
                // String.valueOf accepts the extra whatever its type: a number 42 becomes "42",
                // and a null value becomes "null".
                orderCode = String.valueOf(bundle.get("orderCode"));
                Log.d("redirectNotification", orderCode);
            }
        }
        progressActivity = findViewById(R.id.progressActivity);
        loadingIndicator = findViewById(R.id.loadingSplash);
        // Hidden until goToNextScreen runs, which shows it while login or navigation starts.
        loadingIndicator.setVisibility(View.GONE);

        // start language
        String lang = "";
        // On first launch no language is stored, so the device's system locale language, such as
        // "en", is saved and used; later launches use the stored value.
        if (session.getLanguage().equals("")) {
            lang = Resources.getSystem().getConfiguration().locale.getLanguage();
            session.setLanguage(lang);
        } else {
            lang = session.getLanguage();
        }
        setAppLanguage(lang);
        // Runs 2000 ms after onCreate; if the activity is destroyed first, onDestroy drops the
        // post.
        handler.postDelayed(this::goToNextScreen, 2000);
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void goToNextScreen() {
        loadingIndicator.setVisibility(View.VISIBLE);
        // An empty stored token means no earlier login, so the login screen opens and this
        // activity finishes, keeping Back from returning to it.
        if (session.getToken().equals("")) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            finish();
        }else {
            final LoginPresenter loginPresenter = new LoginPresenter(context, progressActivity, tag);
            // SplashLoginCallback gets this activity to act on the login result.
            loginPresenter.login(session.getUserName(), session.getPassword(), true, new SplashLoginCallback(this));
        }
    }

    public void onInstanceIdComplete(Task<InstanceIdResult> task) {
        // On failure nothing is written, so any token already in the session is kept.
        if (!task.isSuccessful()) {
            Log.w(tag, "getInstanceId failed", task.getException());
            return;
        }
        // Get new Instance ID token
        String token = Objects.requireNonNull(task.getResult()).getToken();
        // commit writes synchronously on the main thread; only the word "received" is logged,
        // never the token itself.
        session.editor.putString(session.keyFirebaseToken, token);
        session.editor.commit();
        Log.d("token>", "received");
    }

    public void setAppLanguage(String appLanguage) {
        // An empty language leaves the stored language, locale and fonts unchanged.
        if (!appLanguage.equals("")) {
            session.editor.putString(session.keyLanguage, appLanguage);
            session.editor.commit();
            if (!appLanguage.equals("")) {
                Locale myLocale = new Locale(appLanguage);
                Locale.setDefault(myLocale);
                Configuration config = new Configuration();
                config.locale = myLocale;
                context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
                String rootFont;
                // Only "ar" selects the Arabic font, and every other language uses Roboto; each
                // call replaces Calligraphy's default configuration.
                if (appLanguage.equals("ar")) {
                    rootFont = "Bahij_TheSansArabic-Plain.ttf";
                } else {
                    rootFont = "Roboto-Regular.ttf";
                }
                CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                        .setDefaultFontPath(rootFont)
                        .setFontAttrId(R.attr.fontPath)
                        .disableCustomViewInflation()
                        .build());
            }
        }
    }
}
