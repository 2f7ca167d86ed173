package app.vendor.core.launch.forgotpassword.presenter;

import app.vendor.core.common.DialogHelper;

import com.symevia.vendorapp.LaunchApp.ForgotPassword.ForgotPasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a password-reset request: the screen's button stops loading and the API's message
 * is shown to the user.
 */
public class PasswordResetResponse implements com.symevia.vendorapp.Common.WebServices.VolleyResponse.ResponseCallback {

    public final PasswordResetPresenter presenter;
    public final PasswordResetPresenter.PasswordResetListener listener;

    public PasswordResetResponse(PasswordResetPresenter presenter, PasswordResetPresenter.PasswordResetListener listener) {
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) throws JSONException {
        ((ForgotPasswordActivity) presenter.context).submitButton.stopLoading();
        // An empty answer follows a network failure that ErrorHandler already told with a toast.
        if (!response.equals("")) {
            String message = new JSONObject(response).optString("message");
            DialogHelper.showDialog(presenter.context, "", message);
            listener.onSuccess(message);
        }
    }

    @Override
    public void onError(String error) {
        ((ForgotPasswordActivity) presenter.context).submitButton.stopLoading();
        DialogHelper.showDialog(presenter.context, "", error);
        listener.onError(error);
    }
}
