/*
 * Shows an order or booking list, narrowed by a string-to-string filter map that may arrive in the
 * launching intent. onCreate reads that map, sets the title, builds one list fragment chosen by
 * the session's mode and hands it to showFragment, which places it in the container. The back row
 * finishes the activity.
 */
package com.symevia.vendorapp.Main.Orders.OrderFilter.ListOfOrderFilter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.vendor.core.common.BaseActivity;
import app.vendor.core.main.booking.model.BookingStatus;
import app.vendor.core.main.orders.model.OrderStatus;
import app.vendor.core.screens.main.orderlist.BookingOrdersFragment;
import app.vendor.core.screens.main.orderlist.OrdersFragment;

import com.symevia.vendorapp.Common.SessionManager;
import com.symevia.vendorapp.R;

import java.util.HashMap;

public class ListOfOrderFilterActivity extends BaseActivity {

    public Context context;
    public LinearLayout backLayout;
    public TextView titleText;

    /**
     * Empty by default, so when no filters arrive the list fragment still gets a non-null map.
     */
    public HashMap<String, String> filters = new HashMap<>();

    public SessionManager sessionManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_order_filter);

        context = ListOfOrderFilterActivity.this;
        sessionManager = new SessionManager(ListOfOrderFilterActivity.this);



        if (getIntent().hasExtra("hashMapFilterKey")){
            // The serializable extra is cast unchecked to a string map, and that same map is later
            // handed to the list fragment.
            filters = (HashMap<String, String>) getIntent().getSerializableExtra("hashMapFilterKey");
            Log.d("hashMap", String.valueOf(filters.size()));
        }



        titleText = findViewById(R.id.textViewTitle);
        backLayout = findViewById(R.id.linearLayoutBack);



        // Title and fragment type both follow isBookingMode: booking sessions get the booking
        // title and a BookingOrdersFragment, other sessions the orders title and an
        // OrdersFragment, each starting from the all status.
        titleText.setText(sessionManager.isBookingMode() ? context.getResources().getString(R.string.menu_booking_title) : context.getResources().getString(R.string.menu_orders_title));

        Fragment fragment = sessionManager.isBookingMode()  ?  new BookingOrdersFragment(BookingStatus.all, filters) :  new OrdersFragment(OrderStatus.all, filters);
        showFragment(fragment);

        backLayout.setOnClickListener(v -> {
            finish();
        });


    }














    public final void showFragment(Fragment fragment){
        FragmentManager fm;
        try {

            fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // replace first removes whatever fragment is already in frameLayoutContainer, so
            // repeated calls still leave a single list.
            ft.replace(R.id.frameLayoutContainer, fragment);
            ft.commit();
        }catch (Exception e){
            // Any exception, for example a commit after the state is saved, is only logged, and
            // the list is then not shown.
            Log.d("Exception", e.toString());
        }
    }







}
