/*
 * Shows a cover image under a title, both taken from the SettingsItem passed in the intent under
 * "SettingsObjectKey". The back control closes the screen.
 */
package com.symevia.vendorapp.Main.Settings.CoverImage;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.vendor.core.common.BaseActivity;
import app.base.core.main.settings.model.SettingsItem;

import com.symevia.vendorapp.R;

public class CoverImageActivity extends BaseActivity {

    public TextView titleView;
    public LinearLayout backLayout;

    public SettingsItem settings;

    public ImageView coverImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_image);

        // Without the extra, settings stays null and the title and image keep their layout
        // defaults.
        if (getIntent().hasExtra("SettingsObjectKey")) {
            settings = (SettingsItem) getIntent().getSerializableExtra("SettingsObjectKey");
        }

        titleView = findViewById(R.id.textViewTitle);
        backLayout = findViewById(R.id.linearLayoutBack);
        coverImageView = findViewById(R.id.imageView);

        backLayout.setOnClickListener(view -> finish());

        if (settings != null) {
            titleView.setText(settings.title);
            // A value of -1 means no image, so the ImageView is left as the layout sets it.
            if (settings.imageResId != -1)
                coverImageView.setImageResource(settings.imageResId);
        }
    }
}
