package com.symevia.vendorapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import apistub.ApiServer;
import app.vendor.core.launch.login.CountryItem;
import app.vendor.core.main.orders.tabs.TabItem;

import com.google.firebase.FirebaseApp;
import com.symevia.vendorapp.LaunchApp.Login.Presenter.LoginPresenter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the API stand-in with fresh data and an empty session, and a bounded wait
 * for answers that arrive on the main looper.
 */
public class TestSupport {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void freshServer() throws Exception {
        ApiServer.start();
        ApiServer.reset();
        context().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Signs in through LoginPresenter, which stores the session. */
    public static void signIn(String email) throws InterruptedException {
        boolean[] done = {false};
        new LoginPresenter(context(), null, "test").login(email, "secret123", true, new LoginPresenter.LoginListener() {
            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }

            @Override
            public void onSuccess(String message, ArrayList<String> titles, HashMap<String, ArrayList<Object>> rows,
                                  ArrayList<TabItem> tabs, ArrayList<CountryItem> countries) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    /** The host's part of Firebase's start, which Robolectric does not run. */
    public static void startFirebase() {
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(context());
    }

    /** The message of the dialog shown last. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
