/*
 * Loads the vendor's branch list through the shared VolleyResponse helper and reports it through
 * Callback. fetchBranches puts the progress view into loading and sends an empty parameter map to
 * "branches". On a non-empty answer it builds one Branch per element of the "branches" array, then
 * shows the content and calls onBranchesLoaded. An error shows the empty state with the message
 * and calls onError. StatusCallback receives the outcome of a branch's status change.
 */
package vendor.mobile.app.main.branches.presenter;

import android.content.Context;

import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;
import com.symevia.vendorapp.Common.WebServices.VolleyResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import vendor.mobile.app.main.branches.models.Branch;

/**
 * The vendor's branches from the API; a branch's status changes go through StatusResponseListener.
 */
public class BranchesPresenter {

    public Context context;
    public ProgressActivity progressView;
    public String logTag;

    public interface Callback {
        void onBranchesLoaded(ArrayList<Branch> branches);

        void onError(String message);
    }

    public interface StatusCallback {
        void onStatusSuccess(int type);

        void onStatusError(String message);
    }

    public BranchesPresenter(Context context, ProgressActivity progressView, String logTag) {
        this.context = context;
        this.progressView = progressView;
        this.logTag = logTag;
    }

    /** Shows loading until the branches arrive; an empty answer follows a network failure. */
    public void fetchBranches(Callback callback) {
        progressView.showLoading();
        new VolleyResponse(context, progressView).sendRequest(new HashMap<>(), "branches", logTag, false, new VolleyResponse.ResponseCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                // For an empty answer, neither the progress view nor the callback is touched here.
                if (response.equals("")) {
                    return;
                }
                ArrayList<Branch> branches = new ArrayList<>();
                // getJSONArray throws if "branches" is missing, and a branch with an unknown
                // status throws too; either way the method is left before showContent and the
                // callback.
                JSONArray list = new JSONObject(response).getJSONArray("branches");
                for (int i = 0; i < list.length(); i++) {
                    branches.add(new Branch(list.getJSONObject(i)));
                }
                progressView.showContent();
                callback.onBranchesLoaded(branches);
            }

            @Override
            public void onError(String error) {
                progressView.showState("type_empty", null, "", error, null, null);
                callback.onError(error);
            }
        });
    }
}
