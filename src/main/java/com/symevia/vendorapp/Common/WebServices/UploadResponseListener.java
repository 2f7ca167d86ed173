/*
 * Passes a successful upload's raw response body, decoded with the platform's default charset, to
 * the shared callback's onSuccess. A JSONException the callback throws while reading that body is
 * logged and dropped, so it never reaches Volley's delivery code.
 */
package com.symevia.vendorapp.Common.WebServices;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import org.json.JSONException;

/**
 * Hands an upload's answer body to its callback.
 */
public class UploadResponseListener implements Response.Listener<NetworkResponse> {

    public final VolleyResponse volleyResponse;
    public final VolleyResponse.ResponseCallback callback;

    public UploadResponseListener(VolleyResponse volleyResponse, VolleyResponse.ResponseCallback callback) {
        this.volleyResponse = volleyResponse;
        this.callback = callback;
    }

    @Override
    public void onResponse(NetworkResponse response) {
        try {
            callback.onSuccess(new String(response.data));
        } catch (JSONException e) {
            Log.d("JSONException", e.toString());
        }
    }
}
