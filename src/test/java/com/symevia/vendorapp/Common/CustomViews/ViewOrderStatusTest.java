/*
 * Robolectric tests of the three-step order status strip. For each case, a fresh strip is inflated
 * and given one order or booking status, then laid out 600 pixels wide. The test compares each
 * dot's drawable resource and each label's colour with the case's pattern, and each dot's left
 * edge with the first case. A second test turns on booking mode in the session before inflating,
 * to check the step labels.
 */
package com.symevia.vendorapp.Common.CustomViews;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.vendor.core.main.booking.model.BookingStatus;
import app.vendor.core.main.orders.model.OrderStatus;

import com.symevia.vendorapp.Common.CustomViews.OrderStatus.ViewOrderStatus;
import com.symevia.vendorapp.Common.SessionManager;
import com.symevia.vendorapp.R;
import com.symevia.vendorapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewOrderStatusTest {

    /**
     * Each call builds a new activity and inflates the layout again, so no state from an earlier
     * status carries over.
     */
    public static ViewOrderStatus strip() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return activity.getLayoutInflater().inflate(R.layout.include_details_top, null).findViewById(R.id.viewOrderStatus);
    }

    /**
     * Uses Robolectric's shadow to read the drawable resource that the dot's background was
     * created from.
     */
    public static int dot(View dot) {
        return shadowOf(dot.getBackground()).getCreatedFromResId();
    }

    /** Each status on a fresh strip: the reached steps (1) are blue, the others grey, and no dot moves. */
    @Test
    public void eachStatusMarksItsStepsAndKeepsThemInPlace() {
        // Each string gives the three steps in order, with '1' meaning reached. For example,
        // on_delivery "110" expects the first two dots as bg_dote_2 with blue labels and the last
        // as bg_dote_3 with the color_textView_dec label; both canceled statuses expect no reached
        // step.
        Object[][] cases = {{OrderStatus.pending, "100"}, {OrderStatus.preparing, "100"}, {OrderStatus.on_delivery, "110"},
                {OrderStatus.delivered, "111"}, {OrderStatus.canceled, "000"}, {BookingStatus.pending, "100"},
                {BookingStatus.confirmed, "110"}, {BookingStatus.completed, "111"}, {BookingStatus.canceled, "000"}};
        int[] places = null;
        for (Object[] status : cases) {
            ViewOrderStatus view = strip();
            if (status[0] instanceof OrderStatus) {
                view.setOrderStatus((OrderStatus) status[0]);
            } else {
                view.setOrderStatusBooking((BookingStatus) status[0]);
            }
            // An exact width and an unspecified height give real left positions. Without layout,
            // every getLeft() would be 0 and the position check would prove nothing.
            view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, 600, view.getMeasuredHeight());
            View[] dots = {view.receivedDotView, view.dotOutForDeliveryView, view.dotDeliveryView};
            TextView[] labels = {view.receivedText, view.outDeliveryText, view.deliveredText};
            int[] now = new int[3];
            for (int i = 0; i < 3; i++) {
                boolean reached = ((String) status[1]).charAt(i) == '1';
                assertEquals(status[0] + " dot " + i, reached ? R.drawable.bg_dote_2 : R.drawable.bg_dote_3, dot(dots[i]));
                assertEquals(status[0] + " label " + i, view.getResources().getColor(reached ? R.color.color_textView_blue : R.color.color_textView_dec),
                        labels[i].getCurrentTextColor());
                now[i] = dots[i].getLeft();
            }
            // The first case's positions become the reference that every later status must match.
            places = places == null ? now : places;
            assertArrayEquals(status[0].toString(), places, now);
        }
        ViewOrderStatus view = strip();
        view.setOrderStatus(OrderStatus.preparing);
        // The preparing status must also rename the first step's label.
        assertEquals("Preparing", view.receivedText.getText().toString());
    }

    @Test
    public void aBookingVendorSeesBookingLabels() {
        SessionManager session = new SessionManager(TestSupport.context());
        // Booking mode is set before strip(), so it is already on when the view is inflated.
        session.editor.putBoolean(session.keyBookingMode, true).commit();
        ViewOrderStatus view = strip();
        assertEquals("Confirmed", view.outDeliveryText.getText().toString());
        assertEquals("Completed", view.deliveredText.getText().toString());
    }
}
