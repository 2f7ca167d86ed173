package com.symevia.vendorapp.Common.WebServices;

import android.app.Application;
import android.view.View;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.symevia.vendorapp.Common.AppController;

/**
 * Handles the retry button that ErrorHandler shows after network-level failures. It resends the
 * request with its original arguments.
 */
public class RetryClickListener implements View.OnClickListener {

    public final ErrorHandler errorHandler;

    public RetryClickListener(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public void onClick(View v) {
        // Leaves the error screen before the new request starts.
        errorHandler.volleyResponse.progressActivity.showContent();

        errorHandler.volleyResponse.sendRequest(errorHandler.params, errorHandler.path, errorHandler.tag, errorHandler.isPost, errorHandler.callback);

        Application application = AppController.getInstance();
        // sendRequest above already creates the shared queue, so this normally finds it set.
        if (AppController.requestQueue == null) {
            AppController.requestQueue = Volley.newRequestQueue(application.getApplicationContext());
        }
        Cache cache = AppController.requestQueue.getCache();
        // The key must match the request's cache key: for POST, Volley's method prefix and the
        // full URL without the query; for GET, the full query URL.
        String cacheKey = errorHandler.isPost ? Request.Method.POST + "-" + errorHandler.volleyResponse.getBaseUrlLive() + errorHandler.path : errorHandler.requestUrl;
        cache.remove(cacheKey);
    }
}
