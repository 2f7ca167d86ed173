/*
 * Tests the order filter form and the filtered list screen under Robolectric. The form keeps its
 * choices in a filters map: a choice in a bottom sheet stores a value and relabels its row,
 * clearing stores an empty string, and the filter button starts the list screen with the map under
 * hashMapFilterKey. list() builds that screen from key and value pairs and returns its
 * OrdersFragment once an adapter is set, so tests can count rows for a signed-in account. setUp
 * only calls freshServer; the tests that load orders sign in themselves.
 */
package com.symevia.vendorapp.Main.Orders;

import static com.symevia.vendorapp.TestSupport.context;
import static com.symevia.vendorapp.TestSupport.freshServer;
import static com.symevia.vendorapp.TestSupport.signIn;
import static com.symevia.vendorapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.vendor.core.screens.main.filter.sheet.DatePickerSheet;
import app.vendor.core.screens.main.filter.sheet.OrderStatusSheet;
import app.vendor.core.screens.main.orderlist.OrdersFragment;

import com.symevia.vendorapp.Main.Orders.OrderFilter.ListOfOrderFilter.ListOfOrderFilterActivity;
import com.symevia.vendorapp.Main.Orders.OrderFilter.OrderFilterActivity;
import com.symevia.vendorapp.MainActivityTest;
import com.symevia.vendorapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class OrderFilterTest {

    /**
     * Each test sets this before calling sheet(), which looks the sheet up in this screen's
     * fragment manager.
     */
    public OrderFilterActivity screen;

    @Before
    public void setUp() throws Exception {
        freshServer();
    }

    public OrderFilterActivity open() {
        return Robolectric.buildActivity(OrderFilterActivity.class).setup().get();
    }

    /**
     * The return cast is unchecked, so a wrong type for T fails only where the caller uses the
     * sheet.
     */
    public <T> T sheet(View row) {
        row.performClick();
        // Idling the main looper commits the sheet's fragment transaction so it can be found by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) screen.getSupportFragmentManager().findFragmentByTag("Bottom Sheet Dialog Fragment");
    }

    @Test
    public void aSheetStoresTheChoiceAndClearingStoresEmpty() {
        screen = open();
        // Option index 1 is the one that stores pickup, as the checks below confirm.
        OrderStatusSheet sheet = sheet(screen.modeLayout);
        ((ViewGroup) sheet.getView().findViewById(R.id.linearLayoutOptions)).getChildAt(1).performClick();
        assertEquals("pickup", screen.filters.get("mode"));
        assertEquals("pickup", screen.modeText.getText().toString());

        sheet = sheet(screen.modeLayout);
        // Clear stores an empty string instead of removing the key, and restores the row's
        // placeholder text.
        sheet.getView().findViewById(R.id.buttonClear).performClick();
        assertEquals("", screen.filters.get("mode"));
        assertEquals(context().getString(R.string.select_mode), screen.modeText.getText().toString());
    }

    @Test
    public void aDatePickerStoresTheDateAndStartsFromIt() {
        screen = open();
        DatePickerSheet picker = sheet(screen.dateToLayout);
        // The month argument is zero-based, so 11 is stored as month 12 in the yyyy-MM-dd string.
        picker.datePicker.updateDate(2026, 11, 3);
        picker.getView().findViewById(R.id.buttonSelect).performClick();
        assertEquals("2026-12-03", screen.filters.get("date_to"));

        // Reopening the sheet shows the picker starting from the stored date, with day 3 selected.
        picker = sheet(screen.dateToLayout);
        assertEquals(3, picker.datePicker.getDayOfMonth());
        picker.getView().findViewById(R.id.buttonClear).performClick();
        assertEquals("", screen.filters.get("date_to"));
        assertEquals(context().getString(R.string.DateTo), screen.dateToText.getText().toString());
    }

    @Test
    public void theFilterButtonOpensTheListWithTheMap() {
        screen = open();
        // The surrounding spaces are trimmed before the name goes into the map as customer_name.
        screen.customerNameEdit.input.setText(" sara ");
        // A value put straight into the map is passed on unchanged.
        screen.filters.put("mode", "delivery");
        screen.filterButton.button.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ListOfOrderFilterActivity.class.getName(), opened.getComponent().getClassName());
        HashMap<?, ?> filters = (HashMap<?, ?>) opened.getSerializableExtra("hashMapFilterKey");
        assertEquals("sara", filters.get("customer_name"));
        assertEquals("delivery", filters.get("mode"));
    }

    /**
     * Takes alternating keys and values, e.g. list("mode", "delivery") builds a one-entry map; an
     * odd count throws ArrayIndexOutOfBoundsException at filters[i + 1].
     */
    public static OrdersFragment list(String... filters) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < filters.length; i += 2) {
            map.put(filters[i], filters[i + 1]);
        }
        ListOfOrderFilterActivity list = Robolectric.buildActivity(ListOfOrderFilterActivity.class,
                new Intent(context(), ListOfOrderFilterActivity.class).putExtra("hashMapFilterKey", map)).setup().get();
        // The list screen hosts OrdersFragment in frameLayoutContainer; the cast fails if another
        // fragment is there.
        OrdersFragment fragment = (OrdersFragment) list.getSupportFragmentManager().findFragmentById(R.id.frameLayoutContainer);
        waitFor(() -> fragment.recyclerView.getAdapter() != null);
        return fragment;
    }

    @Test
    public void theListShowsWhatMatchesOrAnEmptyState() throws Exception {
        signIn("orders@vendor.test");
        // For the orders account, two orders match the first pair of filters and one the second,
        // and a customer name that matches nothing leaves the progress view in type_empty.
        assertEquals(2, MainActivityTest.rowsShown(list("mode", "delivery", "date_from", "2026-12-02")));
        assertEquals(1, MainActivityTest.rowsShown(list("payment_method", "1", "order_status", "pending")));
        assertEquals("type_empty", list("customer_name", "nobody").progressView.getState());
    }

    @Test
    public void bookingModeRelabelsAndListsBookings() throws Exception {
        // Signing in with the bookings account switches the form to booking mode: the id row reads
        // the booking code label, the order mode row is hidden, and the list counts bookings.
        signIn("bookings@vendor.test");
        screen = open();
        assertEquals(context().getString(R.string.booking_code), screen.orderIdText.getText().toString());
        assertEquals(View.GONE, screen.orderModeLayout.getVisibility());
        assertEquals(1, MainActivityTest.rowsShown(list("order_status", "confirmed")));
        assertEquals(3, MainActivityTest.rowsShown(list("payment_method", "0")));
    }
}
