/*
 * Robolectric tests of VolleyResponse against a test server that freshServer resets before each
 * test. send() fires one request and waits until the callback fills success or error. When a
 * ProgressActivity is given, it also stops waiting once that view reaches the error state. The
 * tests cover a reply that is not JSON, an unauthorised GET retried after a token is stored, and
 * an image upload seen finishing on AppController's shared queue.
 */
package com.symevia.vendorapp.Common.WebServices;

import static com.symevia.vendorapp.TestSupport.context;
import static com.symevia.vendorapp.TestSupport.freshServer;
import static com.symevia.vendorapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.volley.RequestQueue;
import com.symevia.vendorapp.Common.AppController;
import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;
import com.symevia.vendorapp.Common.SessionManager;
import com.symevia.vendorapp.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class VolleyResponseTest {

    /**
     * These are set by the callback. A test clears success before a resend, so waitFor only sees
     * the new reply.
     */
    public String success, error;

    public VolleyResponse.ResponseCallback callback = new VolleyResponse.ResponseCallback() {
        @Override
        public void onSuccess(String response) {
            success = response;
        }

        @Override
        public void onError(String message) {
            error = message;
        }
    };

    @Before
    public void setUp() throws Exception {
        freshServer();
    }

    public void send(HashMap<String, String> params, String path, boolean isPost, ProgressActivity progress) throws Exception {
        new VolleyResponse(context(), progress).sendRequest(params, path, "test", isPost, callback);
        waitFor(() -> success != null || error != null || (progress != null && progress.getState().equals("type_error")));
    }

    public HashMap<String, String> login(String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", "orders@vendor.test");
        params.put("password", password);
        return params;
    }

    @Test
    public void aBodyThatIsNoJsonGivesTheGenericError() throws Exception {
        // A GET to the empty path returns a body that is not JSON, and the callback must receive
        // the generic sorry_something_wrong text.
        send(new HashMap<>(), "", false, null);
        assertEquals(context().getString(R.string.sorry_something_wrong), error);
    }

    @Test
    public void anUnauthorisedGetShowsRetryWhichResendsWithTheStoredToken() throws Exception {
        ProgressActivity progress = Robolectric.buildActivity(android.app.Activity.class).setup().get()
                .getLayoutInflater().inflate(R.layout.activity_print_pdf, null).findViewById(R.id.progressActivity);
        HashMap<String, String> params = new HashMap<>();
        params.put("order_status", "pending");
        // With no token yet, the orders request is refused and the progress view offers the
        // try_gain text on its button.
        send(params, "orders", false, progress);
        assertEquals(context().getString(R.string.try_gain), progress.errorButton.getText().toString());

        send(login("secret123"), "login", true, null);
        SessionManager session = new SessionManager(context());
        // The login reply's token is stored in the session before the retry, so the resent request
        // carries it.
        session.editor.putString(session.keyToken, new JSONObject(success).getString("token")).commit();
        success = null;
        // The click must hide the error layout at once, and the resent orders request must then
        // succeed with a non-empty orders array.
        progress.errorButton.performClick();
        assertEquals(View.GONE, progress.errorLayout.getVisibility());
        waitFor(() -> success != null);
        assertTrue(new JSONObject(success).getJSONArray("orders").length() > 0);
    }

    @Test
    public void anUploadGoesThroughTheSharedQueue() throws Exception {
        send(new HashMap<>(), "", false, null);
        boolean[] finished = {false};
        RequestQueue.RequestFinishedListener<Object> listener = request -> finished[0] = true;
        AppController.requestQueue.addRequestFinishedListener(listener);
        // The test checks only that the upload request finishes on the shared queue, not what the
        // server answers.
        new VolleyResponse(context(), null).uploadImage("logo", "test", "aW1hZ2U=", null, new HashMap<>(), callback);
        waitFor(() -> finished[0]);
        // The listener is removed so that it does not outlive this test on the static queue.
        AppController.requestQueue.removeRequestFinishedListener(listener);
    }
}
