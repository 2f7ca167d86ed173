/*
 * Builds an advanced-search form for orders or bookings and gathers the user's choices into the
 * filters map, keyed by names such as order_status, payment_method and date_from. onCreate binds
 * the views, relabels and hides rows in booking mode, and wires each row to open a bottom sheet:
 * option rows go through showFilterSheet, date rows through showDateFromPicker and
 * showDateToPicker. Each sheet listener writes into filters and restyles its row, so the map holds
 * the last pick or clear per key. The filter button gets a FilterClickListener built with this
 * activity.
 */
package com.symevia.vendorapp.Main.Orders.OrderFilter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.vendor.core.common.BaseActivity;
import app.vendor.core.screens.main.filter.FilterClickListener;
import app.vendor.core.screens.main.filter.sheet.DatePickerSheet;
import app.vendor.core.screens.main.filter.sheet.OrderStatusSheet;
import app.vendor.core.screens.main.filter.sheet.model.FilterOption;

import com.symevia.vendorapp.Common.CustomViews.CustomTextView.CustomFontTextView;
import com.symevia.vendorapp.Common.CustomViews.MyButton.MyButton;
import com.symevia.vendorapp.Common.CustomViews.MyEditText.MyEditText;
import com.symevia.vendorapp.Common.SessionManager;
import com.symevia.vendorapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderFilterActivity extends BaseActivity {

    public Context context;
    public LinearLayout backLayout = null;
    public TextView titleText;

    public MyEditText orderCodeEdit, customerNameEdit;
    public CustomFontTextView orderIdText, dateFromText, dateToText, modeText, deliveryStatusTitleText, deliveryStatusText, paymentMethodText, paymentStatusText, scheduledOrderText;

    public LinearLayout dateFromLayout, dateToLayout, modeLayout, deliveryStatusLayout, paymentMethodLayout, paymentStatusLayout, scheduledOrderLayout, scheduledOrderViewLayout, orderModeLayout;
    public MyButton filterButton;

    /**
     * Shared by all sheet listeners. A key is absent until its row is first used, holds the
     * reported value after a pick, and holds an empty string after a clear, because a clear never
     * removes the key.
     */
    public HashMap<String, String> filters = new HashMap<>();

    public SessionManager sessionManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_filter);



        context = OrderFilterActivity.this;


        sessionManager = new SessionManager(OrderFilterActivity.this);

        orderCodeEdit = findViewById(R.id.editTextOrderCode);
        customerNameEdit = findViewById(R.id.editTextCustomerName);
        dateFromText = findViewById(R.id.textViewDateFrom);
        dateToText = findViewById(R.id.textViewDateTo);
        modeText = findViewById(R.id.textViewMode);
        deliveryStatusText = findViewById(R.id.textViewDeliveryStatus);
        paymentMethodText = findViewById(R.id.textViewPaymentMethod);
        paymentStatusText = findViewById(R.id.textViewPaymentStatus);
        scheduledOrderText = findViewById(R.id.textViewScheduledOrder);
        modeLayout = findViewById(R.id.linearLayoutMode);
        deliveryStatusLayout = findViewById(R.id.linearLayoutDeliveryStatus);
        paymentMethodLayout = findViewById(R.id.linearLayoutPaymentMethod);
        paymentStatusLayout = findViewById(R.id.linearLayoutPaymentStatus);
        scheduledOrderLayout = findViewById(R.id.linearLayoutScheduledOrder);
        backLayout = findViewById(R.id.linearLayoutBack);
        dateFromLayout = findViewById(R.id.linearLayoutDateFrom);
        dateToLayout = findViewById(R.id.linearLayoutDateTo);
        filterButton = findViewById(R.id.myButtonFilter);
        orderModeLayout = findViewById(R.id.linearLayoutOrderMode);
        scheduledOrderViewLayout = findViewById(R.id.linearLayoutScheduledOrderView);
        orderIdText = findViewById(R.id.textViewOrderId);
        deliveryStatusTitleText = findViewById(R.id.textViewTitleDeliveryStatus);

        titleText = findViewById(R.id.textViewTitle);
        // The title is fixed to the advanced search string in both modes; only the field labels
        // below change for bookings.
        titleText.setText(context.getResources().getString(R.string.advanced_search));



        // Booking vendors get booking labels and no order mode / schedule filters
        if (sessionManager.isBookingMode()){
            orderIdText.setText(context.getResources().getString(R.string.booking_code));
            orderCodeEdit.input.setHint(context.getResources().getString(R.string.hint_booking_code));
            // With these rows hidden, a booking session cannot reach the mode and schedule_order
            // entries, so those keys stay unset.
            orderModeLayout.setVisibility(View.GONE);
            scheduledOrderViewLayout.setVisibility(View.GONE);
            deliveryStatusTitleText.setText(context.getResources().getString(R.string.BookingStatus));
            deliveryStatusText.setText(context.getResources().getString(R.string.select_booking_status));
        }

        backLayout.setOnClickListener(v -> {
            finish();
        });




    // Each tap builds a fresh two-option list and passes the key mode, so whatever the sheet
    // reports ends up as filters["mode"].
    modeLayout.setOnClickListener(v -> {


        ArrayList<FilterOption> modesList = new ArrayList<>();
        modesList.add(new FilterOption("delivery", context.getResources().getString(R.string.delivery)));
        modesList.add(new FilterOption("pickup", context.getResources().getString(R.string.Pickup)));
        showFilterSheet(context.getResources().getString(R.string.Mode), "mode", modeLayout, modeText, context.getResources().getString(R.string.select_mode), modesList);
    });



    // The list depends on the mode. Bookings get pending, confirmed, completed and canceled, four
    // options. Orders get pending, preparing, on_delivery, delivered and canceled, five options.
    // Both write to the single order_status key.
    deliveryStatusLayout.setOnClickListener(v -> {

        ArrayList<FilterOption> deliveryStatusList = new ArrayList<>();
        // pending is added first and canceled last in either mode, so the mode-specific states
        // always sit between them.
        deliveryStatusList.add(new FilterOption("pending", context.getResources().getString(R.string.pending)));

        if(sessionManager.isBookingMode()){
            deliveryStatusList.add(new FilterOption("confirmed", context.getResources().getString(R.string.dashboard_booking_confirmed)));
            deliveryStatusList.add(new FilterOption("completed", context.getResources().getString(R.string.dashboard_booking_completed)));
        }else {
            deliveryStatusList.add(new FilterOption("preparing", context.getResources().getString(R.string.preparing)));
            deliveryStatusList.add(new FilterOption("on_delivery", context.getResources().getString(R.string.on_delivery)));
            deliveryStatusList.add(new FilterOption("delivered", context.getResources().getString(R.string.delivered)));
        }


        deliveryStatusList.add(new FilterOption("canceled", context.getResources().getString(R.string.canceled)));


        // Title and hint follow the same booking check, so a clear restores the booking or
        // delivery placeholder that onCreate showed for this row.
        showFilterSheet(sessionManager.isBookingMode() ? context.getResources().getString(R.string.BookingStatus) : context.getResources().getString(R.string.DeliveryStatus), "order_status", deliveryStatusLayout, deliveryStatusText, sessionManager.isBookingMode() ? context.getResources().getString(R.string.select_booking_status) : context.getResources().getString(R.string.select_selivery_status), deliveryStatusList);
    });



    paymentMethodLayout.setOnClickListener(v -> {

        ArrayList<FilterOption> paymentMethodList = new ArrayList<>();
        // Payment methods are keyed by the string codes 0 and 1, so filters["payment_method"]
        // holds a digit, not a name.
        paymentMethodList.add(new FilterOption("0", context.getResources().getString(R.string.cash)));
        paymentMethodList.add(new FilterOption("1", context.getResources().getString(R.string.online)));

        showFilterSheet(context.getResources().getString(R.string.PaymentMethod), "payment_method", paymentMethodLayout, paymentMethodText, context.getResources().getString(R.string.select_payment_method), paymentMethodList);
    });

    paymentStatusLayout.setOnClickListener(v -> {
        ArrayList<FilterOption> paymentStatusList = new ArrayList<>();
        // Four payment states share the payment_status key; as with the other rows, only one can
        // be held at a time.
        paymentStatusList.add(new FilterOption("pending", context.getResources().getString(R.string.pending)));
        paymentStatusList.add(new FilterOption("paid", context.getResources().getString(R.string.paid)));
        paymentStatusList.add(new FilterOption("success", context.getResources().getString(R.string.success)));
        paymentStatusList.add(new FilterOption("failed", context.getResources().getString(R.string.failed)));

        showFilterSheet(context.getResources().getString(R.string.PaymentStatus), "payment_status", paymentStatusLayout, paymentStatusText, context.getResources().getString(R.string.select_payment_status), paymentStatusList);
    });

    scheduledOrderLayout.setOnClickListener(v -> {
        ArrayList<FilterOption> scheduledOrderList = new ArrayList<>();
        // Here 1 is paired with the scheduled label and 0 with as soon as possible, stored under
        // schedule_order.
        scheduledOrderList.add(new FilterOption("1", context.getResources().getString(R.string.schedule)));
        scheduledOrderList.add(new FilterOption("0", context.getResources().getString(R.string.Soon_As_Possible)));

        showFilterSheet(context.getResources().getString(R.string.Scheduled_Order), "schedule_order", scheduledOrderLayout, scheduledOrderText, context.getResources().getString(R.string.select_scheduled_order), scheduledOrderList);
    });


    // The current value is read at tap time, so the picker receives the last chosen date: null
    // before any pick, an empty string after a clear.
    dateFromLayout.setOnClickListener(v -> showDateFromPicker(context.getResources().getString(R.string.DateFrom), filters.get("date_from")));
    dateToLayout.setOnClickListener(v -> showDateToPicker(context.getResources().getString(R.string.DateTo), filters.get("date_to")));

    //ON Filter
    filterButton.clickListener = new FilterClickListener(this);

    }





    /**
     * Opens an option sheet for one filter row. keyType names the map entry, while linearLayout,
     * textView and hint describe the row the listener restyles. The anonymous listener captures
     * these arguments, which lets this one method serve every option row.
     */
    public final void showFilterSheet(String title, String keyType, LinearLayout linearLayout, CustomFontTextView textView, String hint, ArrayList<FilterOption> optionsList){
        OrderStatusSheet orderStatusSheet = OrderStatusSheet.newInstance();
        OrderStatusSheet.FilterSelectListener filterSelectListener = new OrderStatusSheet.FilterSelectListener() {
            @Override
            public void onOptionCleared() {
                // Clearing keeps the key with an empty value and restores the row's placeholder
                // text and unselected border.
                filters.put(keyType, "");
                textView.setText(hint);
                linearLayout.setBackgroundResource(R.drawable.edit_text_border_pass);
            }

            @Override
            public void onOptionSelected(String value) {
                // The reported value is stored under keyType and also written into the row's text,
                // replacing the hint until the next clear.
                filters.put(keyType, value);
                textView.setText(value);
                linearLayout.setBackgroundResource(R.drawable.edit_text_border_select);

            }
        };
        // The sheet is set up through public fields rather than arguments; title, options and
        // listener are all assigned before show is called.
        orderStatusSheet.title = title;
        orderStatusSheet.options = optionsList;
        orderStatusSheet.listener = filterSelectListener;
        orderStatusSheet.show(getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
    }







    /**
     * Works like showFilterSheet but is fixed to the date_from key and the date-from row; the
     * listener is built per call and captures nothing but this activity.
     */
    public final void showDateFromPicker(String title, String selectedDate){
        DatePickerSheet datePickerSheet = DatePickerSheet.newInstance();
        DatePickerSheet.DateSelectListener dateSelectListener = new DatePickerSheet.DateSelectListener() {
            @Override
            public void onDateCleared() {
                // A clear puts back the DateFrom string as placeholder, the same string onCreate
                // passes in as the sheet title.
                filters.put("date_from", "");
                dateFromText.setText(context.getResources().getString(R.string.DateFrom));
                dateFromLayout.setBackgroundResource(R.drawable.edit_text_border_pass);
            }

            @Override
            public void onDateSelected(String date) {
                // The date is stored and displayed exactly as the sheet reports it.
                filters.put("date_from", date);
                dateFromText.setText(date);
                dateFromLayout.setBackgroundResource(R.drawable.edit_text_border_select);

            }
        };
        datePickerSheet.title = title;
        datePickerSheet.listener = dateSelectListener;
        // Passing the current value lets the sheet start from it; before a pick it is null and
        // after a clear it is empty.
        datePickerSheet.selectedDate = selectedDate;
        datePickerSheet.show(getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");    }


    /**
     * Same flow as showDateFromPicker, but it writes the date_to key and restyles the date-to row.
     */
    public final void showDateToPicker(String title, String selectedDate){
        DatePickerSheet datePickerSheet = DatePickerSheet.newInstance();
        DatePickerSheet.DateSelectListener dateSelectListener = new DatePickerSheet.DateSelectListener() {
            @Override
            public void onDateCleared() {
                // A clear keeps date_to in the map as an empty string and restores the DateTo
                // placeholder and unselected border.
                filters.put("date_to", "");
                dateToText.setText(context.getResources().getString(R.string.DateTo));
                dateToLayout.setBackgroundResource(R.drawable.edit_text_border_pass);
            }

            @Override
            public void onDateSelected(String date) {
                filters.put("date_to", date);
                dateToText.setText(date);
                dateToLayout.setBackgroundResource(R.drawable.edit_text_border_select);

            }
        };
        datePickerSheet.title = title;
        datePickerSheet.listener = dateSelectListener;
        // The previously chosen date_to value, as read by the tap handler in onCreate, seeds the
        // sheet before it is shown.
        datePickerSheet.selectedDate = selectedDate;
        datePickerSheet.show(getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
    }




}
