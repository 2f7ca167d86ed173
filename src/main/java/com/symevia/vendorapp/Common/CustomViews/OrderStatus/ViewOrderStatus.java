/*
 * Shows a three-step progress strip for an order or booking: a received step, a middle step and a
 * final step, each with a dot, a label and connector layouts. The constructor inflates
 * custom_view_order_status into this LinearLayout. onFinishInflate binds the child views and, when
 * SessionManager reports booking mode, relabels the title and the two later steps. setOrderStatus
 * and setOrderStatusBooking then recolour dots and labels and show or hide connectors for the
 * given status.
 */
package com.symevia.vendorapp.Common.CustomViews.OrderStatus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.vendor.core.main.booking.model.BookingStatus;
import app.vendor.core.main.orders.model.OrderStatus;
import shared.base.text.helper.StringHelper;

import com.symevia.vendorapp.Common.CustomViews.CustomTextView.CustomFontTextView;
import com.symevia.vendorapp.Common.SessionManager;
import com.symevia.vendorapp.R;

public class ViewOrderStatus extends LinearLayout{

    /**
     * These are bound in onFinishInflate and stay null until then, so the setters must not be
     * called earlier.
     */
    public TextView dotOutForDeliveryView,dotDeliveryView,receivedDotView;
    public LinearLayout dotOutForDeliveryLayout,deliveryLayout,receivedLayout1,receivedLayout2,dotOutForDeliveryLayout2;
    public Context context;
    public CustomFontTextView titleText;
    public TextView receivedText,outDeliveryText,deliveredText;
    /**
     * It is created in the constructor, which always runs before onFinishInflate reads
     * isBookingMode from it.
     */
    public SessionManager session;
    public ViewOrderStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
        // The layout's views are added under this view, so findViewById in onFinishInflate finds
        // them.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        session=new SessionManager(context);
        inflater.inflate(R.layout.custom_view_order_status,this);
    }

    public final void init() {

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        receivedText=findViewById(R.id.textViewReceived);
        outDeliveryText=findViewById(R.id.textViewOutDelivery);
        deliveredText=findViewById(R.id.textViewDelivered);
        dotOutForDeliveryView=findViewById(R.id.textViewDotOutForDelivery);
        dotDeliveryView=findViewById(R.id.textViewDotDelivery);
        receivedDotView=findViewById(R.id.textViewReceivedDote);
        titleText=findViewById(R.id.textViewTitle);
        dotOutForDeliveryLayout=findViewById(R.id.linearLayoutDotOutForDelivery);
        dotOutForDeliveryLayout2=findViewById(R.id.linearLayoutDotOutForDelivery2);
        deliveryLayout=findViewById(R.id.linearLayoutDelivery);
        receivedLayout1=findViewById(R.id.linearLayoutReceived1);
        receivedLayout2=findViewById(R.id.linearLayoutReceived2);
        // In order mode the labels from the layout stay as they are.
        if (session.isBookingMode()){
            outDeliveryText.setText(context.getResources().getString(R.string.Confirmed));
            deliveredText.setText(context.getResources().getString(R.string.completed));
            titleText.setText(context.getResources().getString(R.string.booking_status));
        }

    }

    /**
     * "all" has no case and changes nothing. A null status throws NullPointerException.
     */
    public void setOrderStatus(OrderStatus orderStatus){

        // Each case sets only the views it lists and leaves everything else as earlier calls left
        // it, so what shows depends on the previous status too. Reached steps get bg_dote_2 and
        // color_textView_blue, and unreached ones get bg_dote_3 and color_textView_dec.
        switch (orderStatus){

            // pending and preparing draw the same strip, with only the received step reached and
            // the later connectors hidden. They differ only in the received label.
            case pending:
                dotOutForDeliveryView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_dote_3));
                dotDeliveryView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_dote_3));
                dotOutForDeliveryLayout.setVisibility(GONE);
                dotOutForDeliveryLayout2.setVisibility(GONE);
                deliveryLayout.setVisibility(GONE);
                StringHelper.applyTextColor(context,R.color.color_textView_dec,outDeliveryText);
                StringHelper.applyTextColor(context,R.color.color_textView_dec,deliveredText);
                receivedText.setText(context.getResources().getString(R.string.dashboard_orders_pending));
                break;
            case preparing:
                dotOutForDeliveryView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_dote_3));
                dotDeliveryView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_dote_3));
                dotOutForDeliveryLayout.setVisibility(GONE);
                dotOutForDeliveryLayout2.setVisibility(GONE);
                deliveryLayout.setVisibility(GONE);
                StringHelper.applyTextColor(context,R.color.color_textView_dec,outDeliveryText);
                StringHelper.applyTextColor(context,R.color.color_textView_dec,deliveredText);
                receivedText.setText(context.getResources().getString(R.string.dashboard_orders_recent));
                break;
            // The middle step is marked and its two connector layouts are shown, while the
            // received label keeps its earlier text.
            case on_delivery:
                dotOutForDeliveryView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_dote_2));
                dotDeliveryView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_dote_3));
                dotOutForDeliveryLayout.setVisibility(VISIBLE);
                dotOutForDeliveryLayout2.setVisibility(VISIBLE);
                deliveryLayout.setVisibility(GONE);
                StringHelper.applyTextColor(context,R.color.color_textView_blue,outDeliveryText);
                StringHelper.applyTextColor(context,R.color.color_textView_dec,deliveredText);
                break;

            // Only the last step changes: going straight from pending to delivered leaves the
            // middle dot as bg_dote_3 and its connectors GONE.
            case delivered:
                dotDeliveryView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_dote_2));
                StringHelper.applyTextColor(context,R.color.color_textView_blue,deliveredText);
                deliveryLayout.setVisibility(VISIBLE);
                break;

            // Both later steps are reset, the received text and dot are greyed, and the received
            // layouts are hidden. No method here sets receivedLayout1 or receivedLayout2 back to
            // VISIBLE, so they stay hidden after any later status.
            case canceled:
                dotOutForDeliveryView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_dote_3));
                dotDeliveryView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_dote_3));
                dotOutForDeliveryLayout.setVisibility(GONE);
                dotOutForDeliveryLayout2.setVisibility(GONE);
                deliveryLayout.setVisibility(GONE);
                StringHelper.applyTextColor(context,R.color.color_textView_dec,outDeliveryText);
                StringHelper.applyTextColor(context,R.color.color_textView_dec,deliveredText);
                StringHelper.applyTextColor(context,R.color.color_textView_dec,receivedText);
                receivedDotView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_dote_3));
                receivedLayout1.setVisibility(GONE);
                receivedLayout2.setVisibility(GONE);
                break;
        }

    }

    /**
     * It updates the same views as setOrderStatus. A null status throws NullPointerException, and
     * a value with no case changes nothing.
     */
    public void setOrderStatusBooking(BookingStatus bookingStatus){

        // One step fewer than setOrderStatus: confirmed, completed and canceled are drawn as
        // on_delivery, delivered and canceled are, and nothing matches preparing.
        switch (bookingStatus){

            // It matches the order pending case, including the pending label.
            case pending:
                dotOutForDeliveryView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_dote_3));
                dotDeliveryView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_dote_3));
                dotOutForDeliveryLayout.setVisibility(GONE);
                dotOutForDeliveryLayout2.setVisibility(GONE);
                deliveryLayout.setVisibility(GONE);
                StringHelper.applyTextColor(context,R.color.color_textView_dec,outDeliveryText);
                StringHelper.applyTextColor(context,R.color.color_textView_dec,deliveredText);
                receivedText.setText(context.getResources().getString(R.string.dashboard_orders_pending));
                break;
            case confirmed:
                dotOutForDeliveryView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_dote_2));
                dotDeliveryView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_dote_3));
                dotOutForDeliveryLayout.setVisibility(VISIBLE);
                dotOutForDeliveryLayout2.setVisibility(VISIBLE);
                deliveryLayout.setVisibility(GONE);
                StringHelper.applyTextColor(context,R.color.color_textView_blue,outDeliveryText);
                StringHelper.applyTextColor(context,R.color.color_textView_dec,deliveredText);
                break;
            case completed:
                // Like delivered, only the last step changes, and the middle step keeps its
                // earlier state.
                dotDeliveryView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_dote_2));
                StringHelper.applyTextColor(context,R.color.color_textView_blue,deliveredText);
                deliveryLayout.setVisibility(VISIBLE);
                break;

            // It matches the order canceled case, including the received layouts staying hidden
            // afterwards.
            case canceled:
                dotOutForDeliveryView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_dote_3));
                dotDeliveryView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_dote_3));
                dotOutForDeliveryLayout.setVisibility(GONE);
                dotOutForDeliveryLayout2.setVisibility(GONE);
                deliveryLayout.setVisibility(GONE);
                StringHelper.applyTextColor(context,R.color.color_textView_dec,outDeliveryText);
                StringHelper.applyTextColor(context,R.color.color_textView_dec,deliveredText);
                StringHelper.applyTextColor(context,R.color.color_textView_dec,receivedText);
                receivedDotView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_dote_3));
                receivedLayout1.setVisibility(GONE);
                receivedLayout2.setVisibility(GONE);
                break;

        }

    }
}
