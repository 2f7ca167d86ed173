package app.base.core.main.settings.account;

import app.vendor.core.common.DialogHelper;

import com.symevia.vendorapp.Common.SessionManager;
import com.symevia.vendorapp.Common.WebServices.VolleyResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a password change: ends the loading dialog, keeps the new password where the
 * session remembers one (the launch signs in again with it), and hands the listener the API's
 * message; after an error it shows the error and hands the listener null.
 */
public class PasswordResponseHandler implements VolleyResponse.ResponseCallback {

    public final ContentLoader loader;
    public final String newPassword;
    public final ContentLoader.ContentResponseListener listener;

    public PasswordResponseHandler(ContentLoader loader, String newPassword, ContentLoader.ContentResponseListener listener) {
        this.loader = loader;
        this.newPassword = newPassword;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) throws JSONException {
        DialogHelper.hideLoadingDialog();
        if (response.equals("")) {
            listener.onResponse(null);
            return;
        }
        SessionManager session = new SessionManager(loader.context);
        if (!session.getPassword().equals("")) {
            session.editor.putString(session.keyPassword, newPassword).commit();
        }
        listener.onResponse(new JSONObject(response).optString("message"));
    }

    @Override
    public void onError(String error) {
        DialogHelper.hideLoadingDialog();
        DialogHelper.showDialog(loader.context, "", error);
        listener.onResponse(null);
    }
}
