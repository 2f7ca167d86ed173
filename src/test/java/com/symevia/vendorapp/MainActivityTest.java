/*
 * Robolectric tests of the main screen: they sign in, build MainActivity from the resulting
 * Intent, and run the main looper until an OrdersFragment's list shows the expected number of
 * rows. They cover the order vendor's five tabs and the country filter, opening from a
 * notification tap, recreating the activity, and the booking vendor's tabs. setUp only resets the
 * server, so each test signs in itself, either through the login screen in signInAndOpenMain or
 * through TestSupport.signIn.
 */
package com.symevia.vendorapp;

import static com.symevia.vendorapp.TestSupport.freshServer;
import static com.symevia.vendorapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import app.vendor.core.screens.main.orderlist.OrdersFragment;

import com.symevia.vendorapp.Common.NotificationSetup.NotificationsTest;
import com.symevia.vendorapp.LaunchApp.Login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        freshServer();
    }

    /** Signs in on the sign-in screen and opens the main screen with the Intent it starts. */
    public static MainActivity signInAndOpenMain(String email) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.emailField.input.setText(email);
        login.passwordField.input.setText("secret123");
        login.loginButton.button.performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * This assumes the adapter is set. Callers check for a null adapter first, except for the
     * waits that run after one has already been seen.
     */
    public static int rowsShown(OrdersFragment fragment) {
        return fragment.recyclerView.getAdapter().getItemCount();
    }

    @Test
    public void theTabsListTheirRowsAndACountryNarrowsThem() throws Exception {
        MainActivity main = signInAndOpenMain("orders@vendor.test");
        // The static instance is expected to point at the activity just built.
        assertEquals(main, MainActivity.instance);
        assertEquals(5, main.tabLayout.getTabCount());
        assertEquals("On delivery", main.tabLayout.getTabAt(2).getText().toString());
        OrdersFragment pending = main.fragments.get(0);
        // Before filtering, the first tab lists two rows. Selecting spinner position 1 below
        // narrows them to one row, ORD-1001.
        waitFor(() -> pending.recyclerView.getAdapter() != null && rowsShown(pending) == 2);

        main.countrySpinner.setSelection(1);
        waitFor(() -> rowsShown(pending) == 1);
        assertEquals("ORD-1001", ((android.widget.TextView) pending.recyclerView.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.textViewCode)).getText().toString());

        // Resetting must both move the spinner back to position 0 and reload the two rows.
        main.resetCountryToAll();
        assertEquals(0, main.countrySpinner.getSelectedItemPosition());
        waitFor(() -> rowsShown(pending) == 2);
    }

    @Test
    public void aNotificationTapWithoutAnOrderShowsTheSignedInVendorsTabs() throws Exception {
        TestSupport.signIn("orders@vendor.test");
        // The vendor is signed in directly rather than through the login screen, so the screen
        // opened from this tap must find the vendor in the stored session.
        Intent tap = NotificationsTest.deliver(null, "", new Notification[1]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        waitFor(() -> main.tabLayout.getTabCount() == 5);
        OrdersFragment pending = main.fragments.get(0);
        // The RecyclerView itself is checked for null here, since the tabs are built only after
        // the screen is set up.
        waitFor(() -> pending.recyclerView != null && pending.recyclerView.getAdapter() != null && rowsShown(pending) == 2);
        // The expected count of three includes the all-countries entry.
        assertEquals(3, main.countrySpinner.getCount());
    }

    @Test
    public void aRotationBuildsTheTabsAgain() throws Exception {
        Intent intent = signInAndOpenMain("orders@vendor.test").getIntent();
        // recreate rebuilds the activity as a configuration change would; the tabs and fragments
        // are read from the recreated instance.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().recreate().visible().get();
        assertEquals(5, main.tabLayout.getTabCount());
        OrdersFragment pending = main.fragments.get(0);
        waitFor(() -> pending.recyclerView != null && pending.recyclerView.getAdapter() != null && rowsShown(pending) == 2);
    }

    @Test
    public void aBookingVendorSeesBookingTabs() throws Exception {
        MainActivity main = signInAndOpenMain("bookings@vendor.test");
        assertEquals(main.getString(R.string.menu_booking_title), main.titleView.getText().toString());
        assertEquals("Confirmed", main.tabLayout.getTabAt(1).getText().toString());
        // For a booking vendor, tab 1 is Confirmed, and its list is expected to hold one row.
        OrdersFragment confirmed = main.fragments.get(1);
        waitFor(() -> confirmed.recyclerView != null && confirmed.recyclerView.getAdapter() != null && rowsShown(confirmed) == 1);
    }
}
