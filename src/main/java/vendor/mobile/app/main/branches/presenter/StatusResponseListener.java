package vendor.mobile.app.main.branches.presenter;

import app.vendor.core.common.DialogHelper;

import com.symevia.vendorapp.Common.WebServices.VolleyResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a "branch_status" request: the status id the API now holds goes to the callback;
 * a refusal is shown and goes to the callback too.
 */
public class StatusResponseListener implements VolleyResponse.ResponseCallback {

    public final BranchesPresenter presenter;
    public final BranchesPresenter.StatusCallback callback;

    public StatusResponseListener(BranchesPresenter presenter, BranchesPresenter.StatusCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) throws JSONException {
        callback.onStatusSuccess(response.equals("") ? -1 : new JSONObject(response).optInt("status_id"));
    }

    @Override
    public void onError(String error) {
        DialogHelper.showDialog(presenter.context, "", error);
        callback.onStatusError(error);
    }
}
