/*
 * Turns a failed Volley upload into one message string for the shared callback. It starts from the
 * app's generic error text and swaps in the server's own "message" when the failed response
 * carries a readable JSON body. The callback runs once per error, and any JSONException, whether
 * from parsing the body or thrown by the callback, is logged and not passed on.
 */
package com.symevia.vendorapp.Common.WebServices;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.symevia.vendorapp.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a failed upload to its callback: the answer's "message" when it has one, else the
 * generic error text.
 */
public class UploadErrorListener implements Response.ErrorListener {

    public final VolleyResponse volleyResponse;
    public final VolleyResponse.ResponseCallback callback;

    public UploadErrorListener(VolleyResponse volleyResponse, VolleyResponse.ResponseCallback callback) {
        this.volleyResponse = volleyResponse;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String message = volleyResponse.context.getResources().getString(R.string.sorry_something_wrong);
        try {
            if (error.networkResponse != null && error.networkResponse.data != null) {
                // A body that is not a JSON object throws and keeps the generic text; a JSON
                // object without "message" also keeps it, through optString's fallback.
                message = new JSONObject(new String(error.networkResponse.data)).optString("message", message);
            }
        } catch (JSONException e) {
            Log.d("JSONException", e.toString());
        }
        try {
            callback.onError(message);
        } catch (JSONException e) {
            Log.d("JSONException", e.toString());
        }
    }
}
