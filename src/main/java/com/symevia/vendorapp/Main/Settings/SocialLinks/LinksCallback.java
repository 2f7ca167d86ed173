/*
 * Receives the loaded settings for SocialLinksActivity and fills its list. It shows the content
 * view, puts the links item's entries into a one-column grid through a new LinksAdapter, and
 * stores that adapter on the activity. saveLinks reads the entries from that adapter.
 */
package com.symevia.vendorapp.Main.Settings.SocialLinks;

import androidx.recyclerview.widget.GridLayoutManager;

import app.base.core.main.settings.account.ContentLoader;
import app.base.core.main.settings.model.SettingsEntry;
import app.base.core.main.settings.model.SettingsItem;
import app.base.core.main.settings.social.LinksItemClickListener;
import app.base.core.main.settings.social.adapter.LinksAdapter;

import java.util.ArrayList;

public class LinksCallback implements ContentLoader.ContentLoadListener {

    /**
     * The callback writes the activity's public views and adapter directly.
     */
    public final SocialLinksActivity activity;

    public LinksCallback(SocialLinksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLinksLoaded(ArrayList<SettingsItem> settings, SettingsItem links) {
        activity.progressView.showContent();
        // Only links.entries are shown, and the settings list argument is not used.
        ArrayList<SettingsEntry> socialLinks = links.entries;
        // A span count of 1 lays the grid out as a single column.
        activity.recyclerView.setLayoutManager(new GridLayoutManager(activity.context, 1));
        // Each load builds a new adapter and replaces the previous one on both the activity and
        // the RecyclerView.
        activity.socialLinksAdapter = new LinksAdapter(activity.context,
                socialLinks,
                new LinksItemClickListener(activity));
        activity.recyclerView.setAdapter(activity.socialLinksAdapter);
    }
}
