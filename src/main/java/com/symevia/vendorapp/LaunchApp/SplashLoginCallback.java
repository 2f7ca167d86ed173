/*
 * Receives the result of the splash screen's automatic sign-in. On success it starts MainActivity,
 * putting the rows, titles, tab order and countries under the extra keys that
 * MainActivity.onCreate reads. On error it opens LoginActivity without passing the message on. In
 * both cases the splash finishes, so Back does not return to it.
 */
package com.symevia.vendorapp.LaunchApp;

import android.content.Intent;

import app.vendor.core.launch.login.CountryItem;
import app.vendor.core.main.orders.tabs.TabItem;

import com.symevia.vendorapp.LaunchApp.Login.LoginActivity;
import com.symevia.vendorapp.LaunchApp.Login.Presenter.LoginPresenter;
import com.symevia.vendorapp.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The splash's sign-in with the stored user: on success the main screen opens with the same
 * extras LoginActivity puts; on error the sign-in screen opens. Either way the splash finishes.
 */
public class SplashLoginCallback implements LoginPresenter.LoginListener {

    public final SplashActivity activity;

    public SplashLoginCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        activity.startActivity(new Intent(activity.context, LoginActivity.class));
        activity.finish();
    }

    @Override
    public void onSuccess(String message, ArrayList<String> tabTitlesList, HashMap<String, ArrayList<Object>> fragmentObjectMap,
                          ArrayList<TabItem> tabOrderArrayList, ArrayList<CountryItem> countriesArrayList) {
        // The map and lists travel as Serializable extras, so everything in them, rows, TabItem
        // and CountryItem, has to serialize for the intent to be built.
        Intent i = new Intent(activity.context, MainActivity.class)
                .putExtra("hashMapObjectKey", fragmentObjectMap)
                .putStringArrayListExtra("arrayListTitleOrderKey", tabTitlesList)
                .putExtra("tabOrderArrayListKey", tabOrderArrayList)
                .putExtra("arrayListCountriesKey", countriesArrayList);
        activity.startActivity(i);
        activity.finish();
    }
}
