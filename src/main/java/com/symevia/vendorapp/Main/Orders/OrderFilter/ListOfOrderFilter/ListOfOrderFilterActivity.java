package com.symevia.vendorapp.Main.Orders.OrderFilter.ListOfOrderFilter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b.l.a.k;
import b.l.a.s;

import app.vendor.core.common.BaseActivity;
import app.vendor.core.common.SessionManager;
import app.vendor.core.screens.booking.list.BookingStatus;
import app.vendor.core.screens.main.orderlist.BookingOrdersFragment;
import app.vendor.core.screens.main.orderlist.OrdersFragment;
import app.vendor.core.screens.main.orders.OrderStatus;

import com.symevia.vendorapp.R;

import java.util.HashMap;

/**
 * Shows the order or booking list, narrowed by the filter map passed in from the filter screen.
 */
public class ListOfOrderFilterActivity extends BaseActivity {

    public Context context;
    public LinearLayout backLayout;
    public TextView titleText;

    public HashMap<String, String> filters = new HashMap<>();

    public SessionManager sessionManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_order_filter);

        context = ListOfOrderFilterActivity.this;
        sessionManager = new SessionManager(ListOfOrderFilterActivity.this);



        // Without this extra the list uses an empty map, meaning no filters. The extra is cast
        // unchecked to HashMap<String, String>.
        if (getIntent().hasExtra("hashMapFilterKey")){
            filters = (HashMap<String, String>) getIntent().getSerializableExtra("hashMapFilterKey");
            Log.d("hashMap", String.valueOf(filters.size()));
        }



        titleText = (TextView) findViewById(R.id.textViewTitle);
        backLayout = (LinearLayout) findViewById(R.id.linearLayoutBack);



        titleText.setText(sessionManager.isBookingMode() ? context.getResources().getString(R.string.menu_booking_title) : context.getResources().getString(R.string.menu_orders_title));

        // Both fragments start from the "all" status. The same booking-mode flag as the filter
        // screen picks which list is shown.
        Fragment fragment = sessionManager.isBookingMode()  ?  new BookingOrdersFragment(BookingStatus.all, filters) :  new OrdersFragment(OrderStatus.all, filters);
        showFragment(fragment);

        backLayout.setOnClickListener(v -> {
            finish();
        });


    }














    public final void showFragment(Fragment fragment){
        k fm;
        // Any exception here is only logged. onCreate carries on without rethrowing.
        try {

            fm = (k) l();
            s ft = new b.l.a.a_2(fm);
            ft.e(R.id.frameLayoutContainer, fragment);
            ft.c();
        }catch (Exception e){
            Log.d("Exception", e.toString());
        }
    }







}
