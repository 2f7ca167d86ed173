/*
 * Builds the main screen from the data the sign-in produced. onCreate takes the rows, titles, tab
 * order and countries from the intent, or signs in again with the stored credentials when they are
 * missing, and then showTabs creates one list fragment per tab. Every fragment is built with the
 * same filters map; selectCountry changes "country_id" in that map and then asks each fragment to
 * reload. The session's booking flag sets both the screen title and whether the fragments list
 * bookings or orders.
 */
package com.symevia.vendorapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.vendor.core.common.BaseActivity;
import app.vendor.core.launch.login.CountryItem;
import app.vendor.core.main.booking.model.BookingStatus;
import app.vendor.core.main.orders.model.OrderStatus;
import app.vendor.core.main.orders.tabs.TabItem;
import app.vendor.core.screens.main.orderlist.BookingOrdersFragment;
import app.vendor.core.screens.main.orderlist.OrdersFragment;

import com.google.android.material.tabs.TabLayout;
import com.symevia.vendorapp.Common.SessionManager;
import com.symevia.vendorapp.LaunchApp.Login.LoginActivity;
import com.symevia.vendorapp.LaunchApp.Login.Presenter.LoginPresenter;

import java.util.ArrayList;
import java.util.HashMap;

import vendor.shared.app.common.ViewPagerAdapter;

/**
 * The main screen after sign-in: one tab per tab-order item with the vendor's orders, or bookings
 * for a booking vendor, of that tab's status, narrowed to the chosen country.
 */
public class MainActivity extends BaseActivity {

    /** The running main screen, which the details screens reach to reset the country. */
    public static MainActivity instance;

    public Context context;
    public SessionManager sessionManager;
    public TextView titleView;
    public Spinner countrySpinner;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * These empty defaults stand until the intent or the re-sign-in fills them.
     */
    public HashMap<String, ArrayList<Object>> fragmentObjectMap = new HashMap<>();
    public ArrayList<String> tabTitles = new ArrayList<>();
    public ArrayList<TabItem> tabOrder = new ArrayList<>();
    public ArrayList<CountryItem> countries = new ArrayList<>();

    /** Shared by every tab's list; holds the chosen country under "country_id". */
    public HashMap<String, String> filters = new HashMap<>();
    /**
     * Filled by showTabs in tab order; selectCountry reloads each one.
     */
    public ArrayList<OrdersFragment> fragments = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        context = this;
        sessionManager = new SessionManager(this);

        // Each extra is read only when present, so a missing one keeps its empty default; the
        // casts are unchecked because Serializable extras lose their generic types.
        if (getIntent().hasExtra("hashMapObjectKey"))
            fragmentObjectMap = (HashMap<String, ArrayList<Object>>) getIntent().getSerializableExtra("hashMapObjectKey");
        if (getIntent().hasExtra("arrayListTitleOrderKey"))
            tabTitles = getIntent().getStringArrayListExtra("arrayListTitleOrderKey");
        if (getIntent().hasExtra("tabOrderArrayListKey"))
            tabOrder = (ArrayList<TabItem>) getIntent().getSerializableExtra("tabOrderArrayListKey");
        if (getIntent().hasExtra("arrayListCountriesKey"))
            countries = (ArrayList<CountryItem>) getIntent().getSerializableExtra("arrayListCountriesKey");

        titleView = findViewById(R.id.textViewTitle);
        titleView.setText(getString(sessionManager.isBookingMode() ? R.string.menu_booking_title : R.string.menu_orders_title));
        findViewById(R.id.linearLayoutBack).setVisibility(View.GONE);
        countrySpinner = findViewById(R.id.spinnerCountry);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // Only the tab-order extra decides between using the intent's data and signing in again.
        if (getIntent().hasExtra("tabOrderArrayListKey")) {
            showTabs();
        } else {
            // Started without the sign-in's extras (a notification's tap): the stored session signs
            // in again, as the splash does, and gives the tabs.
            new LoginPresenter(this, null, MainActivity.class.getSimpleName()).login(sessionManager.getUserName(),
                    sessionManager.getPassword(), true, new LoginPresenter.LoginListener() {
                        @Override
                        public void onError(String message) {
                            // A failed re-sign-in sends the user to the sign-in screen and closes
                            // this one.
                            startActivity(new Intent(context, LoginActivity.class));
                            finish();
                        }

                        @Override
                        public void onSuccess(String message, ArrayList<String> titles, HashMap<String, ArrayList<Object>> rows,
                                              ArrayList<TabItem> tabs, ArrayList<CountryItem> countryItems) {
                            // The fields are replaced before showTabs, which reads all four of
                            // them.
                            tabTitles = titles;
                            fragmentObjectMap = rows;
                            tabOrder = tabs;
                            countries = countryItems;
                            showTabs();
                        }
                    });
        }
    }

    /** One tab per tab-order item, and the countries. */
    public void showTabs() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Titles are matched by position, falling back to the tab's own title when tabTitles is
        // shorter; for example, three tabs with two titles give the third tab its TabItem title.
        for (int i = 0; i < tabOrder.size(); i++) {
            TabItem tab = tabOrder.get(i);
            // tab.key must name a constant of BookingStatus or OrderStatus; otherwise valueOf
            // throws IllegalArgumentException and showTabs stops there.
            OrdersFragment fragment = sessionManager.isBookingMode()
                    ? new BookingOrdersFragment(BookingStatus.valueOf(tab.key), filters)
                    : new OrdersFragment(OrderStatus.valueOf(tab.key), filters);
            // A key missing from the map leaves that fragment's rows null.
            fragment.rows = fragmentObjectMap.get(tab.key);
            fragments.add(fragment);
            adapter.addFragment(fragment, i < tabTitles.size() ? tabTitles.get(i) : tab.title);
        }
        // The adapter is set only after every fragment has been added, and the tab layout then
        // takes its titles from it.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // ArrayAdapter shows each CountryItem through its toString.
        countrySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, countries));
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its first selection after layout, so the first country
                // is applied without a tap.
                selectCountry(countries.get(position).id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** Narrows every tab to the country; an empty id lists all countries. */
    public void selectCountry(String countryId) {
        String current = filters.get("country_id");
        // A missing stored id counts as "", so choosing "" at start changes nothing. Choosing "5"
        // stores it and reloads every tab, and choosing "5" again returns here.
        if (countryId.equals(current == null ? "" : current)) {
            return;
        }
        filters.put("country_id", countryId);
        for (OrdersFragment fragment : fragments) {
            fragment.reload();
        }
    }

    /**
     * Moves the spinner and every tab back to the first country, and does nothing when there are
     * no countries. Calling selectCountry directly applies the filter at once; when the spinner's
     * listener fires later, it finds the same id and returns early.
     */
    public void resetCountryToAll() {
        if (!countries.isEmpty()) {
            countrySpinner.setSelection(0);
            selectCountry(countries.get(0).id);
        }
    }
}
