/*
 * Exercises the order details screen under Robolectric after setUp calls freshServer and signs in
 * with an orders account. open builds the screen with an id under orderIdKey and waits until an
 * order is bound and the progress bar is hidden, and waitForStatus then waits for a given status
 * after each action. Tests cover binding, a notification tap on a cold start, stepping through
 * statuses, cancel with its reason check, payment, printing, dialing and the back result. The last
 * test runs the round trip from a list row to the details screen and hands the result back to the
 * main screen. ResultAtFinish records the result at the first finish so that system back can be
 * checked.
 */
package com.symevia.vendorapp.Main.Orders;

import static com.symevia.vendorapp.TestSupport.context;
import static com.symevia.vendorapp.TestSupport.freshServer;
import static com.symevia.vendorapp.TestSupport.signIn;
import static com.symevia.vendorapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.view.View;

import app.vendor.core.main.orders.dialogs.cancel.CancelOrderDialog;
import app.vendor.core.main.orders.model.Order;
import app.vendor.core.main.orders.model.OrderStatus;
import app.vendor.core.screens.main.orderlist.OrdersFragment;

import com.symevia.vendorapp.Common.NotificationSetup.NotificationsTest;
import com.symevia.vendorapp.MainActivity;
import com.symevia.vendorapp.MainActivityTest;
import com.symevia.vendorapp.Main.Orders.OrderDetails.OrderDetailsActivity;
import com.symevia.vendorapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {

    @Before
    public void setUp() throws Exception {
        freshServer();
        signIn("orders@vendor.test");
    }

    public static OrderDetailsActivity open(String id) throws Exception {
        return open(OrderDetailsActivity.class, id);
    }

    public static <T extends OrderDetailsActivity> T open(Class<T> type, String id) throws Exception {
        // setup() creates, starts and resumes the screen, so the load for the orderIdKey id is
        // underway before the wait.
        T screen = Robolectric.buildActivity(type, new Intent(context(), type).putExtra("orderIdKey", id)).setup().get();
        // Unlike the booking helper, no status is checked here, only a bound order and a hidden
        // progress bar.
        waitFor(() -> screen.order != null && screen.progressBar.getVisibility() == View.GONE);
        return screen;
    }

    public static void waitForStatus(OrderDetailsActivity screen, OrderStatus status) throws Exception {
        // Both conditions must hold at once, so a status set while a request still shows the
        // progress bar does not end the wait.
        waitFor(() -> screen.order.status == status && screen.progressBar.getVisibility() == View.GONE);
    }

    @Test
    public void loadsAndBindsTheOrder() throws Exception {
        // Order 1002 binds a discount and no delivery address, shows the out-for-delivery label on
        // its accept button, and leaves the progress view in type_content.
        OrderDetailsActivity screen = open("1002");
        assertEquals("#1002", screen.idText.getText().toString());
        assertEquals("Omar Haddad", screen.customerNameText.getText().toString());
        assertEquals("02-12-2026 12:30 PM", screen.estimateTimeValueText.getText().toString());
        assertEquals(View.VISIBLE, screen.discountLayout.getVisibility());
        assertEquals(View.GONE, screen.deliveryAddressLayout.getVisibility());
        assertEquals(context().getString(R.string.dashboard_orders_out_delivery), screen.acceptOrderButton.text.toString());
        assertEquals("type_content", screen.progressActivity.getState());
    }

    @Test
    public void aNotificationTapOnAColdStartOpensTheOrder() throws Exception {
        MainActivity.instance = null; // a new process: no main screen
        // The intent from NotificationsTest.deliver for order 1003 becomes the launch intent, so
        // the screen must find the order from what that intent carries.
        Intent tap = NotificationsTest.deliver("1003", "New order", new Notification[1]);
        OrderDetailsActivity screen = Robolectric.buildActivity(OrderDetailsActivity.class, tap).setup().get();
        // Same condition as the wait in open, written out because this screen is not built through
        // open.
        waitFor(() -> screen.order != null && screen.progressBar.getVisibility() == View.GONE);
        assertEquals("#1003", screen.idText.getText().toString());
    }

    @Test
    public void acceptAdvancesThroughEachStatusAndTheServerKeepsIt() throws Exception {
        OrderDetailsActivity screen = open("1001");
        // Accept advances 1001 one step per tap to preparing, on delivery and delivered; each wait
        // ends before the next tap so the button acts on the new status.
        for (OrderStatus next : new OrderStatus[]{OrderStatus.preparing, OrderStatus.on_delivery, OrderStatus.delivered}) {
            screen.acceptOrderButton.button.performClick();
            waitForStatus(screen, next);
        }
        // After delivered, accept is hidden, mark-as-paid is shown, and a fresh open confirms that
        // the server stored delivered.
        assertEquals(View.GONE, screen.acceptOrderButton.getVisibility());
        assertEquals(View.VISIBLE, screen.markAsPaidButton.getVisibility());
        assertEquals(OrderStatus.delivered, open("1001").order.status);
    }

    @Test
    public void cancelAsksAReasonAndRefusesAnEmptyOne() throws Exception {
        OrderDetailsActivity screen = open("1001");
        screen.cancelOrderButton.button.performClick();
        CancelOrderDialog dialog = (CancelOrderDialog) ShadowDialog.getLatestDialog();
        // Confirming with an empty reason sets an error on the input and leaves the dialog
        // showing.
        dialog.confirmButton.button.performClick();
        assertEquals(context().getString(R.string.missing_cancel_reason), dialog.reasonInput.getError().toString());
        assertTrue(dialog.isShowing());

        // With a reason given, the order reaches canceled, the cancel button is hidden and
        // cancelReason reads empty afterwards.
        dialog.reasonInput.setText("Out of stock");
        dialog.confirmButton.button.performClick();
        waitForStatus(screen, OrderStatus.canceled);
        assertEquals(View.GONE, screen.cancelOrderButton.getVisibility());
        assertEquals("", screen.cancelReason);
    }

    @Test
    public void markAsPaidSticks() throws Exception {
        OrderDetailsActivity screen = open("1004");
        screen.markAsPaidButton.button.performClick();
        // Marking paid changes paymentState rather than the status, hides the button and sets
        // isStatusUpdated.
        waitFor(() -> screen.order.paymentState.equals("paid"));
        assertEquals(View.GONE, screen.markAsPaidButton.getVisibility());
        assertTrue(screen.isStatusUpdated);
    }

    @Test
    public void theInvoiceGoesToThePrintWebViewAndTheControlComesBack() throws Exception {
        OrderDetailsActivity screen = open("1003");
        // The print layout is hidden while the invoice is prepared; its HTML is read once the
        // print WebView exists.
        screen.printInvoiceLayout.performClick();
        assertEquals(View.GONE, screen.printInvoiceLayout.getVisibility());
        waitFor(() -> screen.printWebView != null);
        assertTrue(shadowOf(screen.printWebView).getLastLoadDataWithBaseURL().data.contains("Invoice ORD-1003"));
        // onPageFinished is called by hand through the shadow's WebViewClient, and after it the
        // print layout is visible and enabled again.
        shadowOf(screen.printWebView).getWebViewClient().onPageFinished(screen.printWebView, null);
        assertEquals(View.VISIBLE, screen.printInvoiceLayout.getVisibility());
        assertTrue(screen.printInvoiceLayout.isEnabled());
    }

    @Test
    public void thePhoneDialsAndBackReturnsTheResult() throws Exception {
        OrderDetailsActivity screen = open("1003");
        // The phone tap starts an ACTION_DIAL intent with the number as the scheme-specific part
        // of its data URI.
        screen.customerPhoneText.performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+96279100300", dial.getData().getSchemeSpecificPart());

        // With nothing changed, back sets RESULT_OK with isUpdateStatusKey false, positionKey -1
        // (open passed no position) and the status the order was loaded with, then finishes.
        screen.backLayout.performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(false, result.getBooleanExtra("isUpdateStatusKey", true));
        assertEquals(-1, result.getIntExtra("positionKey", 0));
        assertEquals(OrderStatus.on_delivery, result.getSerializableExtra("getOrderStatusKey"));
        assertTrue(screen.isFinishing());
    }

    /** Keeps the result the screen holds when it first finishes: the one the platform hands back. */
    public static class ResultAtFinish extends OrderDetailsActivity {
        /**
         * Stays null until the first finish on a screen that is not yet finishing.
         */
        public Intent result;

        @Override
        public void finish() {
            // Later finish calls see isFinishing true and leave the captured result as it is.
            if (!isFinishing()) result = shadowOf(this).getResultIntent();
            super.finish();
        }
    }

    @Test
    public void theSystemBackAfterAStatusChangeReturnsIt() throws Exception {
        // Opened through the generic open so the held screen is the subclass that captures the
        // result.
        ResultAtFinish screen = open(ResultAtFinish.class, "1001");
        screen.acceptOrderButton.button.performClick();
        waitForStatus(screen, OrderStatus.preparing);
        // System back goes through onBackPressed; the result must still flag the update and carry
        // preparing.
        screen.onBackPressed();
        assertTrue(screen.result.getBooleanExtra("isUpdateStatusKey", false));
        assertEquals(OrderStatus.preparing, screen.result.getSerializableExtra("getOrderStatusKey"));
    }

    @Test
    public void aListRowOpensItsOrderAndAnUpdateReloadsTheLists() throws Exception {
        MainActivity main = MainActivityTest.signInAndOpenMain("orders@vendor.test");
        OrdersFragment pending = main.fragments.get(0);
        // The pending list of the orders account must show two rows; row 1 is order 1006, and its
        // intent carries the order, position 1 and the list key pending.
        waitFor(() -> pending.recyclerView.getAdapter() != null && pending.recyclerView.getChildCount() == 2);
        pending.recyclerView.getChildAt(1).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1006", ((Order) opened.getParcelableExtra("OrderObjectKey")).id);
        assertEquals(1, opened.getIntExtra("positionKey", -1));
        assertEquals("pending", opened.getStringExtra("KeyMap"));

        // The details screen is built from that same intent, so it gets the row's order, position
        // and list key.
        OrderDetailsActivity screen = Robolectric.buildActivity(OrderDetailsActivity.class, opened).setup().get();
        screen.acceptOrderButton.button.performClick();
        waitForStatus(screen, OrderStatus.preparing);
        screen.backLayout.performClick();
        // receiveResult hands the details result to the main screen with the request intent, as if
        // the details activity had returned.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // Once 1006 has moved to preparing, the reloaded pending list shows one row.
        waitFor(() -> MainActivityTest.rowsShown(pending) == 1);
    }
}
