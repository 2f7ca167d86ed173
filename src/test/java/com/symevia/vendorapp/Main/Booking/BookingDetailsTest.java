/*
 * Exercises the booking details screen under Robolectric after setUp calls freshServer and signs
 * in with a bookings account. The open helpers build the screen with a booking id under
 * orderIdKey, then wait through waitForStatus until a booking is bound and the progress bar is
 * hidden. Tests press accept, cancel, mark-as-paid, print, the phone and back, then check both the
 * screen and, by opening the booking again, what the server returned. ResultAtFinish captures the
 * result intent at the first finish so that a system back can be checked like a tap on the back
 * layout.
 */
package com.symevia.vendorapp.Main.Booking;

import static com.symevia.vendorapp.TestSupport.context;
import static com.symevia.vendorapp.TestSupport.freshServer;
import static com.symevia.vendorapp.TestSupport.signIn;
import static com.symevia.vendorapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.vendor.core.main.booking.model.Booking;
import app.vendor.core.main.booking.model.BookingStatus;
import app.vendor.core.main.orders.dialogs.cancel.CancelOrderDialog;
import app.vendor.core.screens.main.orderlist.OrdersFragment;

import com.symevia.vendorapp.Main.Booking.BookingDetails.BookingDetailsActivity;
import com.symevia.vendorapp.MainActivity;
import com.symevia.vendorapp.MainActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookingDetailsTest {

    @Before
    public void setUp() throws Exception {
        // Called before signIn so that the sign-in and every load in the test happen against the
        // server freshServer provides for this test.
        freshServer();
        signIn("bookings@vendor.test");
    }

    public static BookingDetailsActivity open(String id) throws Exception {
        return open(BookingDetailsActivity.class, id);
    }

    public static <T extends BookingDetailsActivity> T open(Class<T> type, String id) throws Exception {
        // setup() drives the activity through create, start and resume, so loading of the booking
        // named by the orderIdKey extra has begun before the wait.
        T screen = Robolectric.buildActivity(type, new Intent(context(), type).putExtra("orderIdKey", id)).setup().get();
        // A null status accepts any status, so this wait only needs a bound booking and a hidden
        // progress bar.
        waitForStatus(screen, null);
        return screen;
    }

    public static void waitForStatus(BookingDetailsActivity screen, BookingStatus status) throws Exception {
        // The progress bar check keeps a test from acting while a request is still running; a
        // non-null status is compared with ==.
        waitFor(() -> screen.order != null && (status == null || screen.order.status == status)
                && screen.progressBar.getVisibility() == View.GONE);
    }

    @Test
    public void acceptConfirmsThenCompletesAndTheServerKeepsIt() throws Exception {
        // Booking 2001 is one that accept first confirms and then completes, as the two waits
        // below show.
        BookingDetailsActivity screen = open("2001");
        assertEquals("#2001", screen.idView.getText().toString());
        assertEquals("JOD 10.000", screen.depositView.getText().toString());
        // The same accept button advances the booking twice, and each wait must end before the
        // next tap so the button acts on the new status.
        screen.acceptButton.button.performClick();
        waitForStatus(screen, BookingStatus.confirmed);
        screen.acceptButton.button.performClick();
        waitForStatus(screen, BookingStatus.completed);
        // Once completed, accept is hidden and mark-as-paid appears.
        assertEquals(View.GONE, screen.acceptButton.getVisibility());
        assertEquals(View.VISIBLE, screen.markAsPaid.getVisibility());
        // A second screen loads 2001 from the server again, so this checks that completed was
        // stored, not only shown.
        assertEquals(BookingStatus.completed, open("2001").order.status);
    }

    @Test
    public void cancelSendsTheReason() throws Exception {
        BookingDetailsActivity screen = open("2002");
        // Cancel opens a dialog instead of cancelling at once; the cast fails the test if a
        // different dialog was shown last.
        screen.cancelButton.button.performClick();
        CancelOrderDialog dialog = (CancelOrderDialog) ShadowDialog.getLatestDialog();
        dialog.reasonInput.setText("Closed that day");
        // A non-empty reason lets the confirm go through, and the screen then reaches canceled and
        // hides its cancel button.
        dialog.confirmButton.button.performClick();
        waitForStatus(screen, BookingStatus.canceled);
        assertEquals(View.GONE, screen.cancelButton.getVisibility());
    }

    @Test
    public void markAsPaidSticks() throws Exception {
        BookingDetailsActivity screen = open("2003");
        screen.markAsPaid.button.performClick();
        // Waited on directly because waitForStatus checks only the booking status, while marking
        // paid changes paymentStatus.
        waitFor(() -> screen.order.paymentStatus.equals("paid"));
        assertEquals(View.GONE, screen.markAsPaid.getVisibility());
    }

    @Test
    public void printDialAndTheResult() throws Exception {
        BookingDetailsActivity screen = open("2002");
        // The print WebView is created later, so the test waits for it before reading the HTML the
        // shadow recorded from loadDataWithBaseURL.
        screen.printInvoiceLayout.performClick();
        waitFor(() -> screen.printWebView != null);
        assertTrue(shadowOf(screen.printWebView).getLastLoadDataWithBaseURL().data.contains("Invoice BK-2002"));

        // The phone tap starts an activity whose data URI carries the customer number as its
        // scheme-specific part.
        screen.customerPhoneView.performClick();
        assertEquals("+96277200200", shadowOf(screen).getNextStartedActivity().getData().getSchemeSpecificPart());

        // The back layout sets a result with FormBooking true and the status 2002 was loaded with,
        // since nothing in this test changed it.
        screen.backLayout.performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.getBooleanExtra("FormBooking", false));
        assertEquals(BookingStatus.confirmed, result.getSerializableExtra("getOrderStatusKey"));
    }

    /** Keeps the result the screen holds when it first finishes: the one the platform hands back. */
    public static class ResultAtFinish extends BookingDetailsActivity {
        /**
         * Stays null until finish first runs on a screen that is not yet finishing.
         */
        public Intent result;

        @Override
        public void finish() {
            // The isFinishing guard skips any later finish call, so a result set after the first
            // finish cannot replace the one captured here.
            if (!isFinishing()) result = shadowOf(this).getResultIntent();
            super.finish();
        }
    }

    @Test
    public void theSystemBackAfterAStatusChangeReturnsIt() throws Exception {
        // Opened through the generic open so the subclass, and with it the captured result, is
        // what the test holds.
        ResultAtFinish screen = open(ResultAtFinish.class, "2001");
        screen.acceptButton.button.performClick();
        waitForStatus(screen, BookingStatus.confirmed);
        // System back goes through onBackPressed rather than the back layout, and the result must
        // still flag isUpdateStatusKey and carry the new status.
        screen.onBackPressed();
        assertTrue(screen.result.getBooleanExtra("isUpdateStatusKey", false));
        assertEquals(BookingStatus.confirmed, screen.result.getSerializableExtra("getOrderStatusKey"));
    }

    @Test
    public void aBookingRowOpensItsBooking() throws Exception {
        // The pending list of the bookings account must show exactly one row; tapping it has to
        // start the details screen with booking 2001 as a Booking parcelable under OrderObjectKey.
        MainActivity main = MainActivityTest.signInAndOpenMain("bookings@vendor.test");
        OrdersFragment pending = main.fragments.get(0);
        waitFor(() -> pending.recyclerView.getAdapter() != null && pending.recyclerView.getChildCount() == 1);
        pending.recyclerView.getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BookingDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2001", ((Booking) opened.getParcelableExtra("OrderObjectKey")).id);
    }
}
