package app.base.core.main.settings.account;

import android.content.Context;

import app.base.core.main.settings.model.SettingsItem;

import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;
import com.symevia.vendorapp.Common.WebServices.VolleyResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The vendor's settings from the API: the settings items and the social links item.
 */
public class ContentLoader {

    public Context context;
    public ProgressActivity progressView;
    public String tag;

    /** How a request ended: null after an error, else the API's message. */
    public interface ContentResponseListener {
        void onResponse(String errorMessage);
    }

    public interface ContentLoadListener {
        void onLinksLoaded(ArrayList<SettingsItem> settings, SettingsItem links);
    }

    public ContentLoader(Context context, ProgressActivity progressView, String tag) {
        this.context = context;
        this.progressView = progressView;
        this.tag = tag;
    }

    /** An error is shown in the progress view; an empty answer follows a network failure. */
    public void loadSettings(ContentLoadListener listener) {
        new VolleyResponse(context, progressView).sendRequest(new HashMap<>(), "settings", tag, false, new VolleyResponse.ResponseCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (response.equals("")) {
                    return;
                }
                JSONObject answer = new JSONObject(response);
                ArrayList<SettingsItem> settings = new ArrayList<>();
                JSONArray list = answer.getJSONArray("settings");
                for (int i = 0; i < list.length(); i++) {
                    settings.add(new SettingsItem(list.getJSONObject(i)));
                }
                listener.onLinksLoaded(settings, new SettingsItem(answer.getJSONObject("links")));
            }

            @Override
            public void onError(String error) {
                progressView.showState("type_empty", null, "", error, null, null);
            }
        });
    }
}
