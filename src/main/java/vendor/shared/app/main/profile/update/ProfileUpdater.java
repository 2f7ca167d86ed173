/*
 * Sends one key and value to the "profile" path through VolleyResponse, with the post flag set and
 * the optional progress view and tag passed on. A non-empty reply is parsed as JSON. Its "user"
 * object replaces the user stored in the session, and its "message" goes to the caller's
 * onSuccess. An empty reply or a transport error reaches the caller's onError instead.
 */
package vendor.shared.app.main.profile.update;

import android.content.Context;

import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;
import com.symevia.vendorapp.Common.SessionManager;
import com.symevia.vendorapp.Common.WebServices.VolleyResponse;
import com.symevia.vendorapp.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Saves one profile field through the API's "profile" path and keeps the user it answers with in
 * the session.
 */
public class ProfileUpdater {

    public Context context;
    public ProgressActivity progressView;
    public String tag;

    public interface UpdateCallback {
        void onError(String message);

        void onSuccess(String message);
    }

    public ProfileUpdater(Context context, ProgressActivity progressView, String tag) {
        this.context = context;
        this.progressView = progressView;
        this.tag = tag;
    }

    /** A required field that is empty is refused before any request. */
    public void updateField(String key, String value, boolean isRequired, UpdateCallback callback) {
        // When isRequired is true, a null value throws here, and text made only of spaces counts
        // as empty.
        if (isRequired && value.trim().isEmpty()) {
            callback.onError(context.getResources().getString(R.string.field_required));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        new VolleyResponse(context, progressView).sendRequest(params, "profile", tag, true, new VolleyResponse.ResponseCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (response.equals("")) {
                    callback.onError(context.getResources().getString(R.string.error_time_content));
                    return;
                }
                JSONObject answer = new JSONObject(response);
                SessionManager session = new SessionManager(context);
                // commit() writes at once, so the session holds the new user before onSuccess
                // runs. A reply without a "user" object throws JSONException here, so onSuccess is
                // never reached.
                session.editor.putString(session.keyUser, answer.getJSONObject("user").toString()).commit();
                // optString gives "" when the reply has no message, so the caller may receive an
                // empty message.
                callback.onSuccess(answer.optString("message"));
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }
}
