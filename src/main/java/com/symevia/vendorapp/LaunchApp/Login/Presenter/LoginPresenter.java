/*
 * Signs the vendor in through the API's "login" request and turns the answer into what the main
 * screen needs. login sends the credentials together with the stored push token. On success it
 * first commits the token, user and booking flag to SessionManager's preferences, then builds the
 * tab list, the rows of each tab and the countries, and only after that calls the listener.
 * Request errors reach the listener's onError, and so does an empty answer. MainActivity later
 * reads the stored booking flag to choose its fragment type, so the flag must match the kind of
 * rows built here.
 */
package com.symevia.vendorapp.LaunchApp.Login.Presenter;

import android.content.Context;

import app.vendor.core.launch.login.CountryItem;
import app.vendor.core.main.booking.model.Booking;
import app.vendor.core.main.orders.model.Order;
import app.vendor.core.main.orders.tabs.TabItem;

import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;
import com.symevia.vendorapp.Common.SessionManager;
import com.symevia.vendorapp.Common.WebServices.VolleyResponse;
import com.symevia.vendorapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Signs the vendor in, stores the session, and hands the main screen's tabs, their first rows and
 * the countries to the listener.
 */
public class LoginPresenter {

    public Context context;
    public ProgressActivity progressView;
    public String tag;

    public interface LoginListener {
        void onError(String message);

        void onSuccess(String message, ArrayList<String> tabTitlesList, HashMap<String, ArrayList<Object>> fragmentObjectMap,
                       ArrayList<TabItem> tabOrderArrayList, ArrayList<CountryItem> countriesArrayList);
    }

    public LoginPresenter(Context context, ProgressActivity progressView, String tag) {
        this.context = context;
        this.progressView = progressView;
        this.tag = tag;
    }

    /**
     * rememberMe is sent as "1" or "0" and also decides whether the password is kept in the
     * session; the request tag and progress view come from the constructor.
     */
    public void login(String email, String password, boolean rememberMe, LoginListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        params.put("rememberMe", rememberMe ? "1" : "0");
        // The push token that the splash or the messaging service stored, so the API knows where to push.
        SessionManager session = new SessionManager(context);
        params.put("device_token", session.pref.getString(session.keyFirebaseToken, ""));
        new VolleyResponse(context, progressView).sendRequest(params, "login", tag, true, new VolleyResponse.ResponseCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                // For an empty answer the listener gets the R.string.error_time_content text and
                // the session is left untouched.
                if (response.equals("")) {
                    listener.onError(context.getResources().getString(R.string.error_time_content));
                    return;
                }
                JSONObject answer = new JSONObject(response);
                // optBoolean gives false when "is_booking" is missing, so such an answer is
                // handled as an order vendor.
                boolean booking = answer.optBoolean("is_booking");
                // getString and getJSONObject throw if "token" or "user" is missing, which leaves
                // this method before the commit or any listener call. The email doubles as the
                // user name. Without rememberMe an empty string is written over any stored
                // password.
                session.editor.putString(session.keyToken, answer.getString("token"))
                        .putString(session.keyEmail, email)
                        .putString(session.keyUserName, email)
                        .putString(session.keyUser, answer.getJSONObject("user").toString())
                        .putBoolean(session.keyBookingMode, booking)
                        .putString(session.keyPassword, rememberMe ? password : "")
                        .commit();

                ArrayList<String> titles = new ArrayList<>();
                ArrayList<TabItem> tabs = new ArrayList<>();
                HashMap<String, ArrayList<Object>> rowsMap = new HashMap<>();
                JSONArray tabsJson = answer.getJSONArray("tabs");
                JSONObject rowsJson = answer.getJSONObject("rows");
                // Tabs keep the answer's order, and each tab's key also indexes rowsJson and the
                // returned map; for example tabs [{key "pending", title "Pending"}] with rows
                // {"pending": [a, b]} give titles ["Pending"] and a map of pending to two rows.
                for (int i = 0; i < tabsJson.length(); i++) {
                    TabItem tab = new TabItem(tabsJson.getJSONObject(i).getString("key"), tabsJson.getJSONObject(i).getString("title"));
                    tabs.add(tab);
                    titles.add(tab.title);
                    ArrayList<Object> rows = new ArrayList<>();
                    // A tab with no entry in "rows" gets null here, and the loop condition then
                    // leaves its list empty, so every tab still has a list in the map.
                    JSONArray rowsOfTab = rowsJson.optJSONArray(tab.key);
                    for (int j = 0; rowsOfTab != null && j < rowsOfTab.length(); j++) {
                        // The single is_booking value decides the row type for every row of every
                        // tab.
                        rows.add(booking ? new Booking(rowsOfTab.getJSONObject(j)) : new Order(rowsOfTab.getJSONObject(j)));
                    }
                    rowsMap.put(tab.key, rows);
                }
                ArrayList<CountryItem> countries = new ArrayList<>();
                // Unlike rows, "countries" is required: a missing array throws before the listener
                // hears anything.
                JSONArray countriesJson = answer.getJSONArray("countries");
                for (int i = 0; i < countriesJson.length(); i++) {
                    countries.add(new CountryItem(countriesJson.getJSONObject(i).getString("id"), countriesJson.getJSONObject(i).getString("name")));
                }
                // optString gives "" when the answer carries no message.
                listener.onSuccess(answer.optString("message"), titles, rowsMap, tabs, countries);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }
}
