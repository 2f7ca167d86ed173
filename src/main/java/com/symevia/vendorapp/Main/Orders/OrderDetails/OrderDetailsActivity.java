/*
 * Shows one order's details to the vendor and lets them advance its status, cancel it, mark it
 * paid, dial the customer or print its invoice. An order passed in the launching intent is drawn
 * at once, and the order is then always fetched again by id through BookingPresenter, with
 * OrderRefreshCallback taking the reply. bindOrder fills the views and sets nextStatus and
 * orderStatus; the accept button sends nextStatus, and closeWithResult reports orderStatus. Each
 * status or payment change that succeeds fetches the order again and sets isStatusUpdated. The
 * invoice is HTML rendered in an off-screen WebView whose client hands the finished page to the
 * system print service.
 */
package com.symevia.vendorapp.Main.Orders.OrderDetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vendor.core.common.BaseActivity;
import app.vendor.core.common.DateFormatter;
import app.vendor.core.common.DialogHelper;
import app.vendor.core.main.orders.presenter.BookingPresenter;
import app.vendor.core.main.orders.model.Order;
import app.vendor.core.main.orders.model.OrderStatus;
import app.vendor.core.main.orders.details.OrderRefreshCallback;
import app.vendor.core.main.orders.details.model.OrderItem;
import app.vendor.core.main.orders.details.adapters.OrderItemsAdapter;
import app.vendor.core.main.orders.details.adapters.PaymentPendingAdapter;
import app.vendor.core.main.orders.dialogs.cancel.CancelOrderDialog;

import com.symevia.vendorapp.Common.CustomViews.CustomTextView.CustomFontTextView;
import com.symevia.vendorapp.Common.CustomViews.MyButton.MyButton;
import com.symevia.vendorapp.Common.CustomViews.OrderStatus.ViewOrderStatus;
import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;
import com.symevia.vendorapp.MainActivity;
import com.symevia.vendorapp.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import shared.base.text.helper.StringHelper;

/**
 * Screen state is kept in public fields shared by the click handlers, the presenter callbacks and
 * the nested WebView client.
 */
public class OrderDetailsActivity extends BaseActivity {

    public Context context;
    public ViewOrderStatus orderStatusView;
    public CustomFontTextView idText, totalText, paymentStatusText;
    public TextView dateText, stateText,estimateTimeText,discountText,customerEmailText,customerPhoneText,deliveryChargesText,deliveryAddressText,branchStatusText ,estimateTimeValueText ;
    public CustomFontTextView branchNameText ,homeText ;

    public LinearLayout stateLayout,deliveryChargesLayout,deliveryAddressLayout;

    public RecyclerView itemsRecyclerView;
    public RecyclerView paymentPendingRecyclerView;
    public OrderItemsAdapter orderItemsAdapter;
    public PaymentPendingAdapter paymentPendingAdapter;
    public LinearLayout discountLayout;
    public TextView customerNameText;
    public ProgressActivity progressActivity;

    public BookingPresenter orderRepository;
    public Order order;
    public OrderStatus orderStatus;
    /**
     * Stays -1 when the caller passes no positionKey; it is returned unchanged in the result so
     * the caller can find its row.
     */
    public int position = -1;
    /**
     * Set only after a successful changeStatus or markPaid reply, and reported back by
     * closeWithResult.
     */
    public boolean isStatusUpdated = false;
    public MyButton acceptOrderButton, cancelOrderButton,markAsPaidButton;
    public LinearLayout printInvoiceLayout , backLayout ;
    public AVLoadingIndicatorView loadingIndicator ;
    public ImageView branchStatusImage , estimateTimeImage ;

    public TextView titleText ;

    /**
     * nextStatus is the status string the accept button sends and stays empty until bindOrder sees
     * a pending, preparing or on_delivery order; cancelReason holds the dialog text only while a
     * cancel request is in flight; mapKey is passed back to the caller untouched.
     */
    public String nextStatus = "", orderId = "", cancelReason = "", mapKey = "";
    public WebView printWebView;
    public ProgressBar progressBar ;
    /**
     * An empty value makes the print button fetch the invoice from the server; a non-empty value
     * is rendered directly with no network call.
     */
    public String invoiceHtml = "" ;
    public String logTag = "OrderDetailsActivity" ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        context = this;

        SharedPreferences prefs = context.getSharedPreferences("myPref", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.apply();

        /*Get Data*/
        if (getIntent().hasExtra("positionKey"))
            position = getIntent().getIntExtra("positionKey", -1);

        // A parcelled order lets the screen show data at once while the fresh copy loads.
        if (getIntent().hasExtra("OrderObjectKey"))
            order = getIntent().getParcelableExtra("OrderObjectKey");

        // Used when no order object is passed; if an order object is also present, its id replaces
        // this value below.
        if (getIntent().hasExtra("orderIdKey"))
            orderId = getIntent().getStringExtra("orderIdKey");

        if (getIntent().hasExtra("KeyMap"))
            mapKey = getIntent().getStringExtra("KeyMap");

        // The main screen's country filter is reset only when the flag is true and a MainActivity
        // instance exists; a false flag or no instance does nothing.
        if (getIntent().hasExtra("resetCountryToAllKey"))
            if (getIntent().getBooleanExtra("resetCountryToAllKey", false) && MainActivity.instance != null) {
                MainActivity.instance.resetCountryToAll();
            }

        /*Init Views*/
        orderStatusView = findViewById(R.id.viewOrderStatus);
        idText = findViewById(R.id.textViewId);
        totalText = findViewById(R.id.textViewTotal);
        paymentStatusText = findViewById(R.id.textViewPaymentStatus);
        branchNameText = findViewById(R.id.textViewBranchName);
        homeText = findViewById(R.id.textViewHome);
        deliveryChargesText = findViewById(R.id.textViewDeliveryCharges);

        dateText = findViewById(R.id.textViewDate);
        stateText = findViewById(R.id.textViewState);
        estimateTimeText = findViewById(R.id.textViewStatusEstimateTime);
        discountText = findViewById(R.id.textViewDiscount);
        customerEmailText = findViewById(R.id.textViewCustomerEmail);
        customerPhoneText = findViewById(R.id.textViewCustomerPhone);
        deliveryAddressText = findViewById(R.id.textViewDeliveryAddress);
        branchStatusText = findViewById(R.id.textViewStatusBranch);
        estimateTimeValueText = findViewById(R.id.textViewEstimateTime);

        customerNameText = findViewById(R.id.textViewCustomerName);
        stateLayout = findViewById(R.id.linearLayoutState);
        discountLayout = findViewById(R.id.linearLayoutDiscount);
        itemsRecyclerView = findViewById(R.id.recyclerViewOrder);
        paymentPendingRecyclerView = findViewById(R.id.recyclerViewPaymentPending);
        progressActivity = findViewById(R.id.progressActivity);
        backLayout = findViewById(R.id.linearLayoutBack);
        deliveryChargesLayout = findViewById(R.id.linearLayoutDeliveryCharges);
        deliveryAddressLayout = findViewById(R.id.linearLayoutDeliveryAddress);
        titleText =findViewById(R.id.textViewTitle);
        titleText.setText(context.getResources().getString(R.string.invoice_details));

        acceptOrderButton = findViewById(R.id.myButtonAcceptOrder);
        markAsPaidButton = findViewById(R.id.myButtonMarkAsPaid);
        cancelOrderButton = findViewById(R.id.myButtonCancelOrder);
        printInvoiceLayout = findViewById(R.id.linearLayoutPrintInvoiceView);
        progressBar = findViewById(R.id.progressBar);
        branchStatusImage = findViewById(R.id.imageViewBranchStatus);
        estimateTimeImage = findViewById(R.id.imageViewEstimateTime);
        CustomFontTextView  title = findViewById(R.id.textViewTitleList);
        loadingIndicator = findViewById(R.id.loadingPrintInvoice);


        // A single presenter serves every network call on this screen: refresh, status change,
        // mark paid and invoice fetch.
        orderRepository = new BookingPresenter(context, progressActivity,logTag);

        /*Init Order*/
        if (order != null) {
            // Binding before the fetch shows the possibly stale order right away; the refresh then
            // replaces it.
            bindOrder(order);
            orderId = order.id;
        } else {
            // With no order object there is nothing to draw yet, so the loading state stays until
            // the refresh arrives.
            progressActivity.showLoading();
        }

        /*Get Order*/
        getOrderById(orderId);

        /*Back Layout*/
        backLayout.setOnClickListener(v -> closeWithResult());

        /*Cancel Order Button*/
        cancelOrderButton.clickListener = () -> new CancelOrderDialog(context, reason -> {
            // The reason is stored in the field before updateStatus runs, because updateStatus
            // reads cancelReason rather than taking it as an argument.
            cancelOrderButton.startLoading();
            cancelReason = reason;
            updateStatus( "canceled");
        }).show();

        /*Accept Order Button*/
        acceptOrderButton.clickListener = () -> {
            acceptOrderButton.startLoading();
            Log.d("", "");
            // For example, a pending order bound earlier has nextStatus "preparing", so one tap
            // asks the server to move it to preparing.
            updateStatus( nextStatus);
        };

        customerPhoneText.setOnClickListener(v -> {
            try {
                // Does nothing before an order is bound or when the phone is empty. Any exception,
                // such as a missing dialer, is only logged.
                if (order != null && !order.getCustomerPhone().equals("")) {
                    String phone = order.getCustomerPhone();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                            "tel", phone, null));
                    startActivity(intent);
                }
            } catch (Exception e){
                Log.d("",e.toString());
            }
        });

        printInvoiceLayout.setOnClickListener(v -> {
            if (invoiceHtml.equals("")){
                printInvoice();
            }
            else {
                loadInvoice(invoiceHtml);
            }
        });

        markAsPaidButton.clickListener = () -> {
            markAsPaidButton.startLoading();
            markAsPaid();
        };

    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    public final void bindOrder(Order order) {
        if (order != null) {
            /*Mark as paid is shown only for unpaid cash orders*/
            markAsPaidButton.setVisibility(View.GONE);

            /*Status*/
            orderStatusView.setOrderStatus(order.status);

            idText.setText(StringHelper.prefix("#").append(order.id).toString());
            dateText.setText(order.date);
            stateText.setText(order.state);
            customerNameText.setText(order.customerName);

            /*Order Items*/
            ArrayList<OrderItem> itemList = order.items;
            itemsRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
            orderItemsAdapter = new OrderItemsAdapter(context, itemList);
            itemsRecyclerView.setAdapter(orderItemsAdapter);
            itemsRecyclerView.setNestedScrollingEnabled(false);

            /*Payment Pending Items  */
            ArrayList<OrderItem> paymentPendingList = order.items;
            paymentPendingRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
            paymentPendingAdapter = new PaymentPendingAdapter(context, paymentPendingList);
            paymentPendingRecyclerView.setAdapter(paymentPendingAdapter);
            paymentPendingRecyclerView.setNestedScrollingEnabled(false);

            /*Home Location*/
            deliveryAddressText.setText(order.location.deliveryAddress);
            homeText.setText(order.location.branchAddress);

            /*Name Branch*/
            branchNameText.setText(order.branchName);
            Log.d("branch_name",order.branchName);

            // Built as the payments label, a space, the payment status, then the payment method in
            // parentheses followed by a trailing space.
            paymentStatusText.setText(context.getResources().getString(R.string.payments)+ " " +  order.paymentStatus + " ("+ order.paymentMethod + ") ");

            /*Estimate Time*/
            String localTime;
            try {
                // Creates the shared formatter lazily if no other screen has created it yet.
                if (DateFormatter.instance == null) {
                    DateFormatter.instance = new DateFormatter();
                }
                String inputFormat, outputFormat;
                inputFormat = "yyyy-MM-dd HH:mm:ss";
                outputFormat = "dd-MM-yyyy hh:mm a";
                // Turns a 24-hour year-first timestamp into a day-first 12-hour time with an AM/PM
                // marker. If parsing throws, the raw string is shown instead.
                localTime = DateFormatter.instance.format(inputFormat, outputFormat, order.estimateTime);
                estimateTimeValueText.setText(localTime);

            } catch (Exception e){
                estimateTimeValueText.setText(order.estimateTime);
            }

            /*Summary*/
            totalText.setText(order.currency + " " + order.grandTotal);
            deliveryChargesText.setText(order.currency + " " + order.deliveryCharges);

            Log.d("getGrand_total",order.grandTotal);
            Log.d("getShipping",order.deliveryCharges);

            /*Check if exist Discount*/
            discountLayout.setVisibility(View.GONE);
            try {
                if (Double.parseDouble(order.discount) != 0) {
                    discountLayout.setVisibility(View.VISIBLE);
                    discountText.setText(order.currency + " " + order.discount);
                }
            } catch (Exception e) {
                Log.d("", e.toString());
            }
            /*Check Customer Email*/
            customerEmailText.setVisibility(View.GONE);
            if (!order.customerEmail.equals("")) {
                customerEmailText.setVisibility(View.VISIBLE);
                customerEmailText.setText(order.customerEmail);
            }
            /*Check Customer Phone*/
            customerPhoneText.setVisibility(View.GONE);
            if (!order.customerPhone.equals("")) {
                customerPhoneText.setVisibility(View.VISIBLE);
                customerPhoneText.setText(order.customerPhone);
            }

            /*Order State*/
            /*pending => preparing => on_delivery => delivered, or canceled*/
            switch (order.status) {
                case pending:
                    stateLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_state_pending));
                    acceptOrderButton.setText(context.getResources().getString(R.string.button_accept_order));
                    nextStatus = "preparing";
                    orderStatus = OrderStatus.pending;
                    break;
                case preparing:
                    stateLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_state_pending));
                    acceptOrderButton.setText(context.getResources().getString(R.string.dashboard_orders_out_delivery));
                    nextStatus = "on_delivery";
                    orderStatus = OrderStatus.preparing;
                    break;
                case on_delivery:
                    stateLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_state_out_for_delivery));
                    acceptOrderButton.setText(context.getResources().getString(R.string.dashboard_orders_delivered));
                    nextStatus = "delivered";
                    orderStatus = OrderStatus.on_delivery;
                    break;
                case delivered:
                    acceptOrderButton.setVisibility(View.GONE);
                    /*If state cash and state Payment not Paid show Mark as Paid button*/
                    if (order.paymentType.equals("cash_set") && !order.paymentState.equals("paid")) {
                        markAsPaidButton.setVisibility(View.VISIBLE);
                    }
                    stateLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_state_delivered));
                    orderStatus = OrderStatus.delivered;
                    cancelOrderButton.setVisibility(View.GONE);
                    break;
                case canceled:
                    stateLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_state_canceled));
                    orderStatus = OrderStatus.canceled;
                    acceptOrderButton.setVisibility(View.GONE);
                    cancelOrderButton.setVisibility(View.GONE);
                    break;
            }


            /*Delivery Time and soon As Possible */
            if (order.scheduleType.equals("1")) {
                estimateTimeImage.setImageResource(R.drawable.ic_calendar_schedule);
                estimateTimeText.setText(context.getResources().getString(R.string.EstimateSchedule));
            } else {
                estimateTimeImage.setImageResource(R.drawable.ic_sonn_possible_calendar);
                estimateTimeText.setText(context.getResources().getString(R.string.Soon_As_Possible));
            }


            /*check Delivery Type*/
            switch (order.deliveryType) {
                case delivery:
                    /*Delivery*/
                    deliveryChargesLayout.setVisibility(View.VISIBLE);
                    deliveryAddressLayout.setVisibility(View.VISIBLE);
                    branchStatusImage.setImageResource(R.drawable.ic_truck);
                    branchStatusText.setText(context.getResources().getString(R.string.delivery));

                    break;
                case pickup:
                    /*Pick up*/
                    deliveryChargesLayout.setVisibility(View.GONE);
                    deliveryAddressLayout.setVisibility(View.GONE);
                    branchStatusImage.setImageResource(R.drawable.ic_product);
                    branchStatusText.setText(context.getResources().getString(R.string.Pickup));

                    break;
            }
        }
    }

    /**
     * Shows the progress bar, then hands the reply to an OrderRefreshCallback that holds this
     * activity.
     */
    private void getOrderById(String orderId) {
        progressBar.setVisibility(View.VISIBLE);
        orderRepository.loadOrder(orderId, new OrderRefreshCallback(this));
    }

    /**
     * Creates a new WebView on every call and never adds it to the layout; the page is loaded from
     * the HTML string with no base URL, and printing starts only when
     * InvoiceWebViewClient.onPageFinished fires. Exceptions are only logged.
     */
    public void loadInvoice(String invoice) {
        try {
            printWebView = new WebView(OrderDetailsActivity.this);
            printWebView.setWebViewClient(new InvoiceWebViewClient());
            printWebView.setScrollContainer(true);
            printWebView.getSettings().setLoadWithOverviewMode(true);
            printWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            printWebView.getSettings().setUseWideViewPort(true);
            printWebView.getSettings().setJavaScriptEnabled(true);
            printWebView.getSettings().setLoadsImagesAutomatically(true);
            printWebView.loadDataWithBaseURL(null, invoice, "text/HTML", "UTF-8", null);
        } catch (Exception e) {
            Log.d("", e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed so the caller gets the status flags rather
        // than a canceled result.
        closeWithResult();
        super.onBackPressed();
    }

    /**
     * On error both action buttons stop loading and the message is shown. On success the order is
     * fetched again. Either way cancelReason is cleared so a later action does not resend an old
     * reason.
     */
    public final void updateStatus(String action) {
        // For accept actions cancelReason is normally empty, since both callbacks clear it after
        // every reply.
        orderRepository.changeStatus(orderId, action, cancelReason, new BookingPresenter.BookingActionListener() {
            @Override
            public void onError(String message) {
                cancelReason = "";
                cancelOrderButton.stopLoading();
                acceptOrderButton.stopLoading();
                DialogHelper.showDialog(context, "", message);
            }

            @Override
            public void onSuccess(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                cancelReason = "";
                getOrderById(orderId);
                isStatusUpdated = true;
            }
        });
    }

    public final void markAsPaid() {
        orderRepository.markPaid(orderId, new BookingPresenter.BookingActionListener() {
            @Override
            public void onError(String message) {
                markAsPaidButton.stopLoading();
                DialogHelper.showDialog(context, "", message);
            }

            @Override
            public void onSuccess(String message) {
                getOrderById(orderId);
                isStatusUpdated = true;
            }
        });
    }

    /**
     * Returns RESULT_OK with the update flag, list position, map key and last bound status;
     * orderStatus is null if no order was ever bound.
     */
    public final void closeWithResult() {
        Intent intent = new Intent();
        intent.putExtra("isUpdateStatusKey", isStatusUpdated);
        intent.putExtra("positionKey", position);
        intent.putExtra("KeyMap", mapKey);
        intent.putExtra("getOrderStatusKey", orderStatus);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Does nothing without an order id. The print button is hidden and disabled while the invoice
     * loads so it cannot be tapped twice; it comes back in onError here, or in the WebView client
     * once the page finishes or fails.
     */
    public final void printInvoice() {
        try {
            if (orderId != null && !orderId.equals("")) {
                printInvoiceLayout.setVisibility(View.GONE);
                printInvoiceLayout.setEnabled(false);
                loadingIndicator.setVisibility(View.VISIBLE);
                orderRepository.fetchInvoice(orderId, new BookingPresenter.InvoiceListener() {
                    @Override
                    public void onError(String message) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        printInvoiceLayout.setEnabled(true);
                        printInvoiceLayout.setVisibility(View.VISIBLE);
                        loadingIndicator.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(String invoice) {
                        loadInvoice(invoice);
                    }
                });
            }
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }
    }

    /**
     * Inner class, so it reads and updates the activity's print button, loading indicator,
     * printWebView and orderId.
     */
    public class InvoiceWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keeps link navigation inside the same WebView instead of opening another app.
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // Prints from printWebView, the WebView most recently created by loadInvoice, rather
            // than the view passed in.
            WebView webView = printWebView;
            printInvoiceLayout.setEnabled(true);
            printInvoiceLayout.setVisibility(View.VISIBLE);
            loadingIndicator.setVisibility(View.GONE);
            try {

                PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                PrintDocumentAdapter printAdapter = null;
                // On API 21 and above the print job is named after the order id.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    printAdapter = webView.createPrintDocumentAdapter(orderId);
                } else {
                    printAdapter = webView.createPrintDocumentAdapter();
                }
                // Printing is skipped if either the print service or the adapter is missing.
                if (printManager != null && printAdapter != null){
                    printManager.print(orderId, printAdapter, new PrintAttributes.Builder().build());

                }



            } catch (Exception e) {
                Log.d( "", e.toString());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A load failure only restores the print button; no message is shown and nothing is
            // printed.
            printInvoiceLayout.setEnabled(true);
            printInvoiceLayout.setVisibility(View.VISIBLE);
            loadingIndicator.setVisibility(View.GONE);
        }

    }





}
