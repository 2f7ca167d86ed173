/*
 * Reads and writes the session through one SharedPreferences file and one editor kept for the
 * instance. Getters return "" or false for a missing key, so isLoggedIn is true once a non-empty
 * token is stored. Of these keys only the language is written here.
 */
package com.symevia.vendorapp.Common;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The signed-in vendor's session and the app's language, kept in the "myPref" preferences.
 */
public class SessionManager {

    public SharedPreferences pref;
    public SharedPreferences.Editor editor;

    /**
     * Key names are public fields so other code can read and write the same entries.
     */
    public String keyFirebaseToken = "dev_token";
    public String keyLanguage = "language";
    public String keyToken = "token";
    public String keyUserName = "user_name";
    public String keyPassword = "password";
    public String keyEmail = "email";
    public String keyUser = "user";
    public String keyBookingMode = "is_booking";

    /**
     * The signed-in user as the sign-in answer gives it.
     */
    public static class User {
        public String name;
    }

    public SessionManager(Context context) {
        pref = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public String getLanguage() {
        return pref.getString(keyLanguage, "");
    }

    public void setLanguage(String language) {
        editor.putString(keyLanguage, language);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public boolean isArabic() {
        // Exact match, so an unset language ("") is not Arabic.
        return getLanguage().equals("ar");
    }

    public String getToken() {
        return pref.getString(keyToken, "");
    }

    public String getUserName() {
        return pref.getString(keyUserName, "");
    }

    public String getPassword() {
        return pref.getString(keyPassword, "");
    }

    public String getEmail() {
        return pref.getString(keyEmail, "");
    }

    public boolean isBookingMode() {
        return pref.getBoolean(keyBookingMode, false);
    }

    public boolean isLoggedIn() {
        return !getToken().equals("");
    }

    /**
     * Null when no user is stored.
     */
    public User getUser() {
        // A missing user is stored as "", which JSONObject rejects, so getUser returns null. A
        // stored user without "name" gets name "".
        try {
            JSONObject json = new JSONObject(pref.getString(keyUser, ""));
            User user = new User();
            user.name = json.optString("name");
            return user;
        } catch (Exception e) {
            return null;
        }
    }
}
