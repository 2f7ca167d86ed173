/*
 * Opens the print layout, reads the optional order_id extra (empty when absent) and puts the
 * progress view into its loading state.
 */
package com.symevia.vendorapp.Main.Orders.OrderDetails;

import android.os.Bundle;

import app.vendor.core.common.BaseActivity;
import com.symevia.vendorapp.Common.SessionManager;

import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;
import com.symevia.vendorapp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shares the app's BaseActivity with the order details screen.
 */
public class PrintPdfActivity extends BaseActivity {

    public ProgressActivity progressActivity;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_pdf);

        progressActivity = findViewById(R.id.progressActivity);

        // Stays empty when the launching intent carries no order_id extra.
        String order_id = "";
        if (getIntent().hasExtra("order_id"))
            order_id = getIntent().getStringExtra("order_id");

        ArrayList<String> imageUrls = new ArrayList<>();
        ArrayList<String> colorHexs = new ArrayList<>();
        ArrayList<String> size = new ArrayList<>();
        HashMap<String, String> options = new HashMap<>();
        ArrayList<String> quantity = new ArrayList<>();


        SessionManager sessionManager = new SessionManager(PrintPdfActivity.this);


        // Nothing shown here ever leaves the loading state.
        progressActivity.showLoading();

    }

}
