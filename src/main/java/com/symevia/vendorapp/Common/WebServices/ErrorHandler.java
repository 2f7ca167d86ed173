/*
 * Turns a failed Volley request into either a message for the caller's callback or an on-screen
 * error state. A ServerError that carries a body with status 400, 401 or 403 has its JSON body
 * read for a message plus the first validation entry, and the result goes to callback.onError.
 * Network, auth-failure and timeout errors show a retry screen on the progress view when one
 * exists, handing this handler to RetryClickListener, which resends the request from the stored
 * fields. Without a progress view a toast is shown and onSuccess gets an empty string. Other error
 * types and statuses reach no callback.
 */
package com.symevia.vendorapp.Common.WebServices;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.symevia.vendorapp.R;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorHandler implements Response.ErrorListener {

    /**
     * Details of the failed request, set once by VolleyResponse.sendRequest, so a retry can resend
     * the same call and clear its cache entry.
     */
    public final VolleyResponse volleyResponse;
    public final VolleyResponse.ResponseCallback callback;
    public final HashMap<String, String> params;
    public final boolean isPost;
    public final String path;
    public final String requestUrl;
    public final String tag;

 public ErrorHandler(VolleyResponse volleyResponse, VolleyResponse.ResponseCallback callback,
                     HashMap<String, String> params, boolean isPost, String path, String requestUrl, String tag) {
        this.volleyResponse = volleyResponse;
        this.callback = callback;
        this.params = params;
        this.isPost = isPost;
        this.path = path;
        this.requestUrl = requestUrl;
        this.tag = tag;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Stays empty when the body has neither "message" nor "error", so the callback may get an
        // empty string or only the validation text.
        String message = "";
        if (volleyError instanceof ServerError) {
            NetworkResponse networkResponse = volleyError.networkResponse;
            if (networkResponse != null && networkResponse.data != null) {
                // Any other status leaves the switch without calling the callback.
                switch (networkResponse.statusCode) {
                    case 400:
                    case 403:
                    case 401: //UNAUTHORIZED
                        String response = new String(networkResponse.data);
                        try {
                            JSONObject jsonBody = new JSONObject(response);
                            if (jsonBody.has("message"))
                                message = jsonBody.optString("message");
                            else if (jsonBody.has("error"))
                                message = jsonBody.optString("error");
                            // Only the first key of "errors" is used: index reaches 1 on the first
                            // entry and the loop breaks. For
                            // {"message":"Invalid","errors":{"email":["taken"]}} the message
                            // becomes "Invalid", a newline, then ["taken"].
                            if (jsonBody.has("errors")) {
                                JSONObject jsonObjectValidation = jsonBody.optJSONObject("errors");
                                Iterator<String> keysIterator = jsonObjectValidation.keys();
                                int index = 0;
                                while (keysIterator.hasNext()) {
                                    String key = keysIterator.next();
                                    try {
                                        Object value = jsonObjectValidation.get(key);
                                        index = index + 1;
                                        if (index == 1) {
                                            message = message + "\n" + value;
                                            break;
                                        }
                                    } catch (JSONException e) {
                                        Log.d("JSONException", e.toString());
                                    }
                                }
                            }
                            // A JSONException thrown by onError itself is also caught below, which
                            // then sends the generic message instead.
                            callback.onError(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is no JSON still reports the failure, with the generic text.
                            try {
                                callback.onError(volleyResponse.context.getResources().getString(R.string.sorry_something_wrong));
                            } catch (JSONException ignored) {
                            }
                        }
                        // Logged after the callback, whether or not the body parsed.
                        Log.d("response", response);
                        break;
                }
            }
        } else if (volleyError instanceof NetworkError || volleyError instanceof AuthFailureError || volleyError instanceof TimeoutError) {
            // progressActivity is optional, so the retry screen is only offered when a progress
            // view was passed to VolleyResponse.
            if (volleyResponse.progressActivity != null) {
                volleyResponse.progressActivity.showError(null,
                        volleyResponse.context.getResources().getString(R.string.error_time_title),
                        volleyResponse.context.getResources().getString(R.string.error_time_content),
                        volleyResponse.context.getResources().getString(R.string.try_gain),
                        new RetryClickListener(this));
            } else {
                try {
                    Toast.makeText(volleyResponse.context, volleyResponse.context.getResources().getString(R.string.error_time_content), Toast.LENGTH_LONG).show();
                    // Callers without a progress view get onSuccess with an empty string after the
                    // toast, so their success path must accept an empty response.
                    callback.onSuccess("");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
