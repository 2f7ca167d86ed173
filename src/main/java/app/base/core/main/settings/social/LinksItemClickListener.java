/*
 * Opens a social link's value with an ACTION_VIEW intent started from the given
 * SocialLinksActivity, so the system picks the app that handles the URI.
 */
package app.base.core.main.settings.social;

import android.content.Intent;
import android.net.Uri;

import app.base.core.main.settings.model.SettingsEntry;

import com.symevia.vendorapp.Main.Settings.SocialLinks.SocialLinksActivity;

/**
 * A tapped link name opens the link's current value.
 */
public class LinksItemClickListener {

    public final SocialLinksActivity activity;

    public LinksItemClickListener(SocialLinksActivity activity) {
        this.activity = activity;
    }

    public void onLinkClick(SettingsEntry entry) {
        // An entry with an empty value is skipped, so no intent starts.
        if (!entry.value.isEmpty()) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entry.value)));
        }
    }
}
