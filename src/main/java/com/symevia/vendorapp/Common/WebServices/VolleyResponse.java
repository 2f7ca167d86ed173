/*
 * Builds and queues the app's Volley requests: sendRequest issues form GETs or POSTs against a
 * base URL returned by native code, and uploadImage queues a multipart image upload. Every request
 * goes to the shared AppController.requestQueue, created from the application context the first
 * time it is null. Successful bodies are passed on only if they parse as a JSON object or array.
 * Errors go through ErrorHandler, which gets this instance, the callback and the request details
 * so its retry can call sendRequest again. Headers are rebuilt per request from native keys and
 * the session's token and language.
 */
package com.symevia.vendorapp.Common.WebServices;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.symevia.vendorapp.Common.AppController;
import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;
import com.symevia.vendorapp.Common.SessionManager;
import com.symevia.vendorapp.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ErrorHandler reads context for strings and toasts and progressActivity for the retry screen;
 * progressActivity may be null.
 */
public class VolleyResponse {
    public Context context;
    public ProgressActivity progressActivity;
    public SessionManager session;

    static {
        // The static block runs when the class is first initialised, so the library is loaded
        // before any native getter below can be called.
        System.loadLibrary("keys");}
    // Native Methods
    public native String getBaseUrlLive();
    public native String getApiKey();
    public native String getCredentialsKey();
    public native String getCredentialsValue();

    /**
     * Both methods may throw JSONException; the listeners here catch it and print the stack trace
     * rather than passing it on.
     */
    public interface ResponseCallback {
        void onSuccess(String response) throws JSONException;

        void onError(String error) throws JSONException;
    }

    public VolleyResponse(Context context, ProgressActivity progressActivity) {
        this.context = context;
        this.progressActivity = progressActivity;
        session = new SessionManager(context);
    }

    /**
     * params becomes the query string for GET and the form body for POST; it must not be null,
     * since its size is read first.
     */
    public void sendRequest(final HashMap<String, String> params, String urlPath, final String tag, final boolean isPost, final ResponseCallback responseCallback) {
         String mStringRequestURL = "";
        String path = this.getBaseUrlLive() + urlPath;
        // For base path P and params {q:"a b", n:"2"} the result is P + "?q=a+b&n=2", with
        // URLEncoder turning the space into "+"; pair order follows HashMap iteration, not
        // insertion order.
        if (params.size() > 0) {
            try {
                StringBuilder lo_builder = new StringBuilder();
                lo_builder.append(path).append("?");

                int i = 0;
                for (Map.Entry<String, String> lo_entry : params.entrySet()) {
                    String or = (i > 0) ? "&" : "";
                    lo_builder.append(or)
                            .append(URLEncoder.encode(lo_entry.getKey(), "UTF-8"))
                            .append("=")
                            .append(URLEncoder.encode(lo_entry.getValue(), "UTF-8"));
                    i++;
                }
                mStringRequestURL = lo_builder.toString();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        } else {
            mStringRequestURL = path;
        }

        Log.i(tag + " url", mStringRequestURL);
        // POST goes to the bare path with params in the body via getParams; GET uses the query URL
        // built above. mStringRequestURL is also handed to ErrorHandler as the GET cache key.
        StringRequest stringRequest = new StringRequest(isPost ? Request.Method.POST : Request.Method.GET, isPost ? path : mStringRequestURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The body is tried first as a JSONObject, then as a JSONArray; only if both
                    // fail, an empty body included, does onError get the generic string, and
                    // onSuccess is skipped.
                    boolean isJsonObject = false;
                    boolean isJsonArray = false;
                    try {
                        new JSONObject(response);
                        isJsonObject = true;
                    } catch (Exception e) {
                        // Not valid JSONObject
                    }
                    if (!isJsonObject) {
                        try {
                            new JSONArray(response);
                            isJsonArray = true;
                        } catch (Exception e) {
                            // Not valid JSONArray
                        }
                        if (!isJsonArray) {
                            responseCallback.onError(context.getResources().getString(R.string.sorry_something_wrong));
                            Log.d("response>>", response);
                            return;
                        }
                    }
                    responseCallback.onSuccess(response);
                    Log.d("response>>", response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorHandler(this, responseCallback, params, isPost, urlPath, mStringRequestURL, tag)) {

            @Override
            public Map<String, String> getParams() {
                // Volley encodes this map as the form body for POST; a GET request sends no body.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // A new map per call, so the header values follow the session token and language
                // at the moment the request is sent.
                HashMap<String, String> header = new HashMap<>();
                try {
                    header.put("Content-Type", "application/x-www-form-urlencoded");
                    header.put("x-api-key", getApiKey());
                    // The Jwt header is sent only when a token is stored; the Basic header is
                    // always built from the native credential pair, Base64-encoded without line
                    // wrapping.
                    if (!session.getToken().equals(""))
                        header.put("Authorization-Jwt", "Jwt " + session.getToken());
                    header.put("Authorization", "Basic " + Base64.encodeToString((getCredentialsKey() + ":" + getCredentialsValue()).getBytes(), Base64.NO_WRAP));
                    header.put("Accept-Language", session.getLanguage());
                } catch (Exception e) {
                    Log.d("", e.toString());
                }
                return header;
            }
        };

        // Increasing request timeout time
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 1, 1.0f));
        // Adding request to volley request queue
        Application application = AppController.getInstance();
        // The 40000 ms policy above allows one retry with multiplier 1.0, so the second attempt
        // waits 80000 ms. An empty tag falls back to AppController.TAG, so cancelling by tag still
        // finds the request.
        stringRequest.setTag(TextUtils.isEmpty(tag) ? AppController.TAG : tag);
        if (AppController.requestQueue == null) {
            AppController.requestQueue = Volley.newRequestQueue(application.getApplicationContext());
        }
        // The call returns at once; results arrive later through the listeners above.
        AppController.requestQueue.add(stringRequest);
    }
    public void uploadImage(String urlPath, final String tag, String base64Image,
                            Bitmap imageBitmap, Map<String, String> params, final ResponseCallback responseCallback) {
        String url = this.getBaseUrlLive() + urlPath;
        ImageUploadRequest multipartRequest = new ImageUploadRequest(
                this,
                Request.Method.POST,
                url,
                new UploadResponseListener(this, responseCallback),
                new UploadErrorListener(this, responseCallback),
                params,
                tag,
                base64Image,
                imageBitmap);

        // Uploads use a zero initial timeout with Volley's default retry count and backoff
        // multiplier, not the 40-second policy of sendRequest.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Uploads share AppController.requestQueue, created here if no request made it yet.
        if (AppController.requestQueue == null) {
            AppController.requestQueue = Volley.newRequestQueue(AppController.getInstance().getApplicationContext());
        }
        AppController.requestQueue.add(multipartRequest);
    }
}
