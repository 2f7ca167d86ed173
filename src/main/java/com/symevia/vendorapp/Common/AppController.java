package com.symevia.vendorapp.Common;

import android.app.Application;

import com.android.volley.RequestQueue;

/**
 * The app's Application. It keeps the running instance and the shared Volley queue that
 * VolleyResponse creates on first use.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    public static AppController instance;

    public static RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (AppController.class) {
            instance = this;
        }
    }

    public static synchronized AppController getInstance() {
        return instance;
    }
}
