/*
 * Lists social media links for editing and saves them. onCreate shows the loading state and asks
 * dataPresenter to load settings with a LinksCallback, which installs the adapter, and
 * pull-to-refresh repeats that load. Save copies each entry's key and value from the adapter into
 * a map. It sends the map as the "social_medias" request through VolleyResponse with a
 * LinksResponseHandler, using linksPresenter's context, progress view and tag. The two loaders
 * share one progress view: one loads the links, the other supplies what saving needs.
 */
package com.symevia.vendorapp.Main.Settings.SocialLinks;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.core.main.settings.account.ContentLoader;
import app.base.core.main.settings.model.SettingsEntry;
import app.base.core.main.settings.model.SettingsItem;
import app.base.core.main.settings.social.adapter.LinksAdapter;
import app.base.core.main.settings.social.presenter.LinksLoader;
import app.base.core.main.settings.social.presenter.LinksResponseHandler;
import app.vendor.core.common.BaseActivity;

import com.symevia.vendorapp.Common.CustomViews.MyButton.MyButton;
import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;
import com.symevia.vendorapp.Common.WebServices.VolleyResponse;
import com.symevia.vendorapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SocialLinksActivity extends BaseActivity {

    public Context context;

    public TextView titleView;
    public LinearLayout backLayout;

    public SwipeRefreshLayout refreshLayout;

    public RecyclerView recyclerView;
    /**
     * Stays null until the first LinksCallback sets it, and saveLinks reads its items.
     */
    public LinksAdapter socialLinksAdapter;

    public ContentLoader dataPresenter;
    public LinksLoader linksPresenter;

    public ProgressActivity progressView;

    public MyButton saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_links);

        context = this;

        if (getIntent().hasExtra("SettingsObjectKey")){
            SettingsItem settings = (SettingsItem) getIntent().getSerializableExtra("SettingsObjectKey");
        }

        progressView = findViewById(R.id.progressActivity);

        recyclerView = findViewById(R.id.recyclerView);
        backLayout = findViewById(R.id.linearLayoutBack);
        titleView = findViewById(R.id.textViewTitle);
        saveButton = findViewById(R.id.myButtonAcceptOrder);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);

        titleView.setText(context.getResources().getString(R.string.Social_Media_Links));

        backLayout.setOnClickListener(view -> finish());
        // The swipe spinner is turned off right away, while progressView's loading state covers
        // the reload.
        refreshLayout.setOnRefreshListener(() -> {
            reloadLinks();
            refreshLayout.setRefreshing(false);});

        // The method reference binds to this activity, so taps call saveLinks on it.
        saveButton.clickListener = this::saveLinks;

        // Presenters
        linksPresenter = new LinksLoader(context, progressView, "");
        // Both loaders get an empty tag, so requests sent with linksPresenter.tag carry that empty
        // tag.
        dataPresenter = new ContentLoader(context, progressView, "");

        // Content stays hidden until LinksCallback calls showContent.
        progressView.showLoading();
        dataPresenter.loadSettings(new LinksCallback(this));
    }

    /**
     * Save is content of progressView, so it shows only once LinksCallback has set
     * socialLinksAdapter.
     */
    public final void saveLinks() {
        saveButton.startLoading();
        HashMap<String, String> params = new HashMap<>();
        ArrayList<SettingsEntry> entries = socialLinksAdapter.items;
        // For example, entries with keys a and b give a two-pair map. A repeated key keeps the
        // value of its last entry.
        for (int i = 0; i < entries.size(); i++) {
            SettingsEntry settingsEntry = entries.get(i);
            params.put(settingsEntry.key, settingsEntry.value);
        }
        // The anonymous listener overrides nothing, so only the interface's own defaults apply.
        LinksLoader.LinksResultListener linksResultListener = new LinksLoader.LinksResultListener() {};
        try {
            new VolleyResponse(linksPresenter.context, linksPresenter.progressView).sendRequest(params, "social_medias",
                    linksPresenter.tag, true,
                    new LinksResponseHandler(linksPresenter, linksResultListener));
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are logged at debug level
            // and not rethrown.
            Log.d("Exception", e.toString());
        }
    }

    /**
     * Repeats the load from onCreate, so a fresh LinksCallback builds a new adapter.
     */
    public final void reloadLinks() {
        progressView.showLoading();
        dataPresenter.loadSettings(new LinksCallback(this));
    }
}
