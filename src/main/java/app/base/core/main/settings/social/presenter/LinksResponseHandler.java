package app.base.core.main.settings.social.presenter;

import app.vendor.core.common.DialogHelper;

import com.symevia.vendorapp.Common.WebServices.VolleyResponse;
import com.symevia.vendorapp.Main.Settings.SocialLinks.SocialLinksActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a social-links save: the save button stops loading and the API's answer is shown.
 */
public class LinksResponseHandler implements VolleyResponse.ResponseCallback {

    public final LinksLoader loader;
    public final LinksLoader.LinksResultListener listener;

    public LinksResponseHandler(LinksLoader loader, LinksLoader.LinksResultListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) throws JSONException {
        ((SocialLinksActivity) loader.context).saveButton.stopLoading();
        // An empty answer follows a network failure that ErrorHandler already told with a toast.
        if (!response.equals("")) {
            String message = new JSONObject(response).optString("message");
            DialogHelper.showDialog(loader.context, "", message);
            listener.onSaved(message);
        }
    }

    @Override
    public void onError(String error) {
        ((SocialLinksActivity) loader.context).saveButton.stopLoading();
        DialogHelper.showDialog(loader.context, "", error);
        listener.onError(error);
    }
}
