package com.symevia.vendorapp.Common.CustomViews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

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

    public static ViewOrderStatus strip() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return activity.getLayoutInflater().inflate(R.layout.include_details_top, null).findViewById(R.id.viewOrderStatus);
    }

    public static int blue(ViewOrderStatus view) {
        return view.getResources().getColor(R.color.color_textView_blue);
    }

    public static int dot(View dot) {
        return shadowOf(dot.getBackground()).getCreatedFromResId();
    }

    @Test
    public void eachOrderStatusMarksItsSteps() {
        ViewOrderStatus view = strip();
        view.setOrderStatus(OrderStatus.pending);
        assertEquals("Pending", view.receivedText.getText().toString());
        assertEquals(View.GONE, view.dotOutForDeliveryLayout.getVisibility());
        view.setOrderStatus(OrderStatus.preparing);
        assertEquals("Preparing", view.receivedText.getText().toString());
        view.setOrderStatus(OrderStatus.on_delivery);
        assertEquals(View.VISIBLE, view.dotOutForDeliveryLayout.getVisibility());
        assertEquals(R.drawable.bg_dote_2, dot(view.dotOutForDeliveryView));
        assertEquals(blue(view), view.outDeliveryText.getCurrentTextColor());
        assertEquals(View.GONE, view.deliveryLayout.getVisibility());
        view.setOrderStatus(OrderStatus.delivered);
        assertEquals(View.VISIBLE, view.deliveryLayout.getVisibility());
        assertEquals(R.drawable.bg_dote_2, dot(view.dotDeliveryView));
        view.setOrderStatus(OrderStatus.canceled);
        assertEquals(View.GONE, view.receivedLayout1.getVisibility());
        assertEquals(R.drawable.bg_dote_3, dot(view.receivedDotView));
        assertEquals(R.drawable.bg_dote_3, dot(view.dotDeliveryView));
    }

    @Test
    public void aBookingVendorSeesBookingStepsAndLabels() {
        SessionManager session = new SessionManager(TestSupport.context());
        session.editor.putBoolean(session.keyBookingMode, true).commit();
        ViewOrderStatus view = strip();
        assertEquals("Confirmed", view.outDeliveryText.getText().toString());
        view.setOrderStatusBooking(BookingStatus.confirmed);
        assertEquals(View.VISIBLE, view.dotOutForDeliveryLayout.getVisibility());
        view.setOrderStatusBooking(BookingStatus.completed);
        assertEquals(blue(view), view.deliveredText.getCurrentTextColor());
        view.setOrderStatusBooking(BookingStatus.canceled);
        assertEquals(View.GONE, view.receivedLayout2.getVisibility());
    }
}
