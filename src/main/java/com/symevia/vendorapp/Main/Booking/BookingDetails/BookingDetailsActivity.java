/*
 * Shows one booking and lets the vendor move it through its states. A Booking passed in the intent
 * is bound at once. Fresh details are then always fetched by id through BookingPresenter, and the
 * answer goes to BookingRefreshCallback. Accept sends the next status that bindOrder chose. Cancel
 * sends "canceled" with a reason, and mark-as-paid calls its own endpoint. Each success reloads
 * the details and sets statusUpdated. Printing loads invoice HTML into an off-screen WebView,
 * whose client starts a print job. Leaving through back or the back layout returns the position,
 * filter key, status and update flag to the caller.
 */
package com.symevia.vendorapp.Main.Booking.BookingDetails;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vendor.core.common.BaseActivity;
import app.vendor.core.common.DialogHelper;
import app.vendor.core.main.booking.adapter.BookingRefreshCallback;
import app.vendor.core.main.booking.adapter.items.BookingItemAdapter;
import app.vendor.core.main.booking.model.Booking;
import app.vendor.core.main.booking.model.BookingItem;
import app.vendor.core.main.booking.model.BookingStatus;
import app.vendor.core.main.orders.dialogs.cancel.CancelOrderDialog;
import app.vendor.core.main.orders.presenter.BookingPresenter;

import com.symevia.vendorapp.Common.CustomViews.CustomTextView.CustomFontTextView;
import com.symevia.vendorapp.Common.CustomViews.MyButton.MyButton;
import com.symevia.vendorapp.Common.CustomViews.OrderStatus.ViewOrderStatus;
import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;
import com.symevia.vendorapp.MainActivity;
import com.symevia.vendorapp.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class BookingDetailsActivity extends BaseActivity {

    public Context context;
    public String tag = BookingDetailsActivity.class.getSimpleName();

    /**
     * Set only from the intent; the phone click listener reads it to get the dial number.
     */
    public Booking order;
    public CustomFontTextView idView, totalView, paymentStatusView, branchNameView;

    public TextView titleView, dateView, stateView, customerNameView, depositView, customerEmailView, customerPhoneView;

    public LinearLayout backLayout, statusLayout, printInvoiceLayout;

    public ProgressActivity progressView;
    public ProgressBar progressBar;
    public AVLoadingIndicatorView printLoader;

    /**
     * orderId comes from the intent, or from order.id when a Booking is passed. Every request uses
     * it. filterKey is never read here; it is only handed back in the result.
     */
    public String orderId = "", filterKey = "";
    public ViewOrderStatus orderStatusView;

    public RecyclerView itemsRecycler;

    /**
     * Stays -1 when the caller gives no position. It is echoed back so the caller can find its
     * row.
     */
    public int position = -1;


    public MyButton acceptButton, cancelButton, markAsPaid;

    /**
     * bindOrder sets nextStatus from the current status. cancelReason is sent with every status
     * update and cleared after each answer, success or error.
     */
    public String nextStatus = "", cancelReason = "";

    public BookingPresenter bookingPresenter;

    /**
     * Becomes true after any successful status change or mark-as-paid, and is returned so the
     * caller knows the booking changed.
     */
    public boolean statusUpdated = false;

    /**
     * A new WebView is made on each loadInvoice. PrintWebViewClient prints from this field, not
     * from the view passed to its callbacks.
     */
    public WebView printWebView;

    /**
     * Set only inside bindOrder's switch, so it is null until a booking has been bound. It is
     * returned as-is in the result.
     */
    public BookingStatus orderStatus;

    /**
     * When non-empty, the print button renders from this HTML without a request; when empty, the
     * button fetches the invoice first.
     */
    public String invoiceHtml = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_details);
        context = this;

        SharedPreferences sharedPref = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        sharedPref.edit().apply();

        // Each extra is optional, and missing ones keep the field defaults above.
        if (getIntent().hasExtra("positionKey")) {
            position = getIntent().getIntExtra("positionKey", -1);
        }

        if (getIntent().hasExtra("OrderObjectKey")) {
            order = getIntent().getParcelableExtra("OrderObjectKey");
        }

        if (getIntent().hasExtra("orderIdKey")) {
            orderId = getIntent().getStringExtra("orderIdKey");
        }
        if (getIntent().hasExtra("KeyMap")) {
            filterKey = getIntent().getStringExtra("KeyMap");
        }
        if (getIntent().hasExtra("resetCountryToAllKey")) {
            // Only a true value triggers the reset, and only where a main screen exists.
            if (getIntent().getBooleanExtra("resetCountryToAllKey", false) && MainActivity.instance != null) {
                MainActivity.instance.resetCountryToAll();
            }
        }

        orderStatusView = findViewById(R.id.viewOrderStatus);
        idView = findViewById(R.id.textViewId);
        totalView = findViewById(R.id.textViewTotal);
        paymentStatusView = findViewById(R.id.textViewPaymentStatus);
        branchNameView = findViewById(R.id.textViewBranchName);
        depositView = findViewById(R.id.textViewDepositAmount);
        dateView = findViewById(R.id.textViewDate);
        stateView = findViewById(R.id.textViewState);
        customerEmailView = findViewById(R.id.textViewCustomerEmail);
        customerPhoneView = findViewById(R.id.textViewCustomerPhone);
        customerNameView = findViewById(R.id.textViewCustomerName);
        statusLayout = findViewById(R.id.linearLayoutState);
        itemsRecycler = findViewById(R.id.recyclerViewBooking);
        progressView = findViewById(R.id.progressActivity);
        backLayout = findViewById(R.id.linearLayoutBack);
        titleView = findViewById(R.id.textViewTitle);
        titleView.setText(context.getResources().getString(R.string.booking_details));
        acceptButton = findViewById(R.id.myButtonAcceptOrder);
        markAsPaid = findViewById(R.id.myButtonMarkAsPaid);
        cancelButton = findViewById(R.id.myButtonCancelOrder);
        printInvoiceLayout = findViewById(R.id.linearLayoutPrintInvoiceView);
        progressBar = findViewById(R.id.progressBar);
        printLoader = findViewById(R.id.loadingPrintInvoice);

        // Hidden from the start, and shown only when bindOrder finds a completed, unpaid
        // "cash_set" booking.
        markAsPaid.setVisibility(View.GONE);

        bookingPresenter = new BookingPresenter(context, progressView, tag);

        // A passed Booking is shown right away and its id replaces any "orderIdKey" value. Without
        // one, the full-screen loader covers the page until the fetch answers. If neither extra is
        // present, orderId stays "" and the fetch is sent with an empty id.
        if (order != null) {
            bindOrder(order);
            orderId = order.id;
        } else {
            progressView.showLoading();
        }
        // The refresh runs in both cases, so a passed Booking is always replaced by server data
        // when the answer arrives.
        progressBar.setVisibility(View.VISIBLE);
        bookingPresenter.loadBookingDetails(orderId, new BookingRefreshCallback(this));

        backLayout.setOnClickListener(v -> {
            finishWithResult();
        });

        // Loading starts only after a reason is chosen. The reason is stored before updateStatus
        // because updateStatus reads cancelReason from the field.
        cancelButton.clickListener = () -> {
            new CancelOrderDialog(context, reason -> {
                cancelButton.startLoading();
                cancelReason = reason;
                updateStatus(BookingStatus.canceled.name());
            }).show();
        };

        // Sends whatever nextStatus the last bindOrder left. For example, a pending booking sends
        // "confirmed" and a confirmed one sends "completed".
        acceptButton.clickListener = () -> {
            acceptButton.startLoading();
            Log.d("", "");
            updateStatus(nextStatus);
        };

        // Dials getDialNumber() rather than the shown customerPhone text, and does nothing for an
        // empty number. Any exception is logged, for example when no app handles ACTION_DIAL.
        customerPhoneView.setOnClickListener(v -> {
            try {
                if (order != null) {
                    if (!order.getDialNumber().equals("")) {
                        String phone = order.getDialNumber();
                        Intent call = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                        startActivity(call);
                    }
                }
            } catch (Exception ex) {
                Log.d("", ex.toString());
            }
        });

        printInvoiceLayout.setOnClickListener(v -> {
            if (invoiceHtml.equals("")) {
                requestInvoice();
            } else {
                loadInvoice(invoiceHtml);
            }
        });


        markAsPaid.clickListener = () -> {
            markAsPaid.startLoading();
            markAsPaid();
        };

    }

    /**
     * Fills every view from the booking, and the status switch picks the controls. Pending shows
     * the accept label and sets nextStatus to confirmed. Confirmed shows the completed label and
     * sets nextStatus to completed. Completed hides accept and cancel. Canceled hides both
     * buttons. This method hides buttons but never shows accept or cancel again.
     */
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    public final void bindOrder(Booking order) {
        if (order != null) {
            // Reset on every bind, so a later bind shows the button only if the booking is still
            // completed, cash_set and unpaid. After a successful mark-as-paid, a reloaded booking
            // whose paymentStatus is "paid" leaves it hidden.
            markAsPaid.setVisibility(View.GONE);
            orderStatusView.setOrderStatusBooking(order.status);
            idView.setText("#" + order.id);
            dateView.setText(order.date);
            stateView.setText(order.state);
            customerNameView.setText(order.customerName);

            BookingItemAdapter adapter;
            ArrayList<BookingItem> itemsList = order.items;
            itemsRecycler.setLayoutManager(new GridLayoutManager(context, 1));
            adapter = new BookingItemAdapter(context, itemsList);
            itemsRecycler.setAdapter(adapter);
            itemsRecycler.setNestedScrollingEnabled(false);

            branchNameView.setText(order.branchName);
            // Builds "<payments label> <method title> (<status title>) " from the string resource
            // and two booking fields.
            paymentStatusView.setText(context.getResources().getString(R.string.payments) + " " + order.paymentMethodTitle + " (" + order.paymentStatusTitle + ") ");
            // An empty deposit leaves whatever text the view already holds.
            if (!order.depositAmount.equals("")) {
                depositView.setText(order.currency + " " + order.depositAmount);
            }
            totalView.setText(order.currency + " " + order.total);

            // Hide first and then show only when non-empty, so a rebind with an empty email hides
            // it again. The phone view below follows the same rule.
            customerEmailView.setVisibility(View.GONE);
            if (!order.customerEmail.equals("")) {
                customerEmailView.setVisibility(View.VISIBLE);
                customerEmailView.setText(order.customerEmail);
            }

            customerPhoneView.setVisibility(View.GONE);
            if (!order.customerPhone.equals("")) {
                customerPhoneView.setVisibility(View.VISIBLE);
                customerPhoneView.setText(order.customerPhone);
            }

            // order.status must not be null, because a switch on a null enum throws
            // NullPointerException.
            switch (order.status) {

                case pending:
                    statusLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_state_pending));
                    acceptButton.setText(context.getResources().getString(R.string.button_accept_booking));
                    nextStatus = BookingStatus.confirmed.name();
                    orderStatus = BookingStatus.pending;
                    break;

                case confirmed:
                    statusLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_state_out_for_delivery));
                    acceptButton.setText(context.getResources().getString(R.string.dashboard_booking_completed));
                    nextStatus = BookingStatus.completed.name();
                    orderStatus = BookingStatus.confirmed;
                    break;

                case completed:
                    acceptButton.setVisibility(View.GONE);
                    if (order.paymentMethod.equals("cash_set")) {
                        if (!order.paymentStatus.equals("paid")) {
                            markAsPaid.setVisibility(View.VISIBLE);
                        }
                    }
                    statusLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_state_delivered));
                    orderStatus = BookingStatus.completed;
                    cancelButton.setVisibility(View.GONE);
                    break;

                case canceled:
                    statusLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_state_canceled));
                    acceptButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    orderStatus = BookingStatus.canceled;
                    break;
            }
        }
    }



    /**
     * Builds a WebView that is never added to the layout and loads the HTML with a null base URL.
     * PrintWebViewClient prints it once the page finishes. Any exception during setup is only
     * logged.
     */
    public void loadInvoice(String stringHtml) {
        try {
            printWebView = new WebView(this);
            printWebView.setWebViewClient(new PrintWebViewClient());
            printWebView.setScrollContainer(true);
            printWebView.getSettings().setLoadWithOverviewMode(true);
            printWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            printWebView.getSettings().setUseWideViewPort(true);
            printWebView.getSettings().setJavaScriptEnabled(true);
            printWebView.getSettings().setLoadsImagesAutomatically(true);
            printWebView.loadDataWithBaseURL(null, stringHtml, "text/HTML", "UTF-8", null);
        } catch (Exception ex) {
            Log.d("", ex.toString());
        }

    }

    @Override
    public void onBackPressed() {
        // Puts the result in place and finishes before the default back handling runs.
        finishWithResult();
        super.onBackPressed();
    }

    /**
     * cancelReason goes with every status, and it is "" for accept unless a cancel is still
     * pending. Errors stop both buttons' loading because either may have started it. Success
     * clears the reason and reloads the details with the progress bar shown.
     */
    public final void updateStatus(String status) {
        bookingPresenter.updateBookingStatus(orderId, status, cancelReason, new BookingPresenter.BookingActionListener() {
            @Override
            public void onError(String message) {
                cancelReason = "";
                cancelButton.stopLoading();
                acceptButton.stopLoading();
                DialogHelper.showDialog(context, "", message);
            }

            @Override
            public void onSuccess(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                cancelReason = "";

                progressBar.setVisibility(View.VISIBLE);
                bookingPresenter.loadBookingDetails(orderId, new BookingRefreshCallback(BookingDetailsActivity.this));
                statusUpdated = true;
            }
        });
    }

    /**
     * On success the details are reloaded, so bindOrder can hide the button once the booking reads
     * as paid. On error, loading stops and the message is shown in a dialog.
     */
    public final void markAsPaid() {
        bookingPresenter.markBookingAsPaid(orderId, new BookingPresenter.BookingActionListener() {
            @Override
            public void onError(String message) {
                markAsPaid.stopLoading();
                DialogHelper.showDialog(context, "", message);
            }

            @Override
            public void onSuccess(String message) {
                progressBar.setVisibility(View.VISIBLE);
                bookingPresenter.loadBookingDetails(orderId, new BookingRefreshCallback(BookingDetailsActivity.this));
                statusUpdated = true;
            }
        });
    }

    /**
     * "FormBooking" is always true and marks the result as coming from this screen. orderStatus
     * goes in through the Serializable overload and may be null if no booking was ever bound.
     */
    public final void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("isUpdateStatusKey", statusUpdated);
        data.putExtra("positionKey", position);
        data.putExtra("KeyMap", filterKey);

        data.putExtra("getOrderStatusKey", orderStatus);

        data.putExtra("FormBooking", true);

        // Activity finished ok, return the data
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Does nothing when orderId is null or empty. Otherwise the print control is hidden and
     * disabled while the loader shows, which blocks repeat taps. An error toasts the message and
     * restores the control. Success passes the HTML to loadInvoice, whose client restores the
     * control when the page loads or fails.
     */
    public final void requestInvoice() {
        try {
            if (orderId != null && !orderId.equals("")) {
                printInvoiceLayout.setVisibility(View.GONE);
                printInvoiceLayout.setEnabled(false);
                printLoader.setVisibility(View.VISIBLE);
                bookingPresenter.getInvoice(orderId, new BookingPresenter.InvoiceListener() {
                    @Override
                    public void onError(String message) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        printInvoiceLayout.setEnabled(true);
                        printInvoiceLayout.setVisibility(View.VISIBLE);
                        printLoader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(String response) {
                        loadInvoice(response);
                    }
                });
            }
        } catch (Exception x) {
            Log.d("Exception", x.toString());
        }
    }


    /**
     * A non-static inner class, so it can reach the activity's views, printWebView and orderId.
     */
    public class PrintWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            WebView webView = printWebView;
            printInvoiceLayout.setEnabled(true);
            printInvoiceLayout.setVisibility(View.VISIBLE);
            printLoader.setVisibility(View.GONE);
            try {
                PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                PrintDocumentAdapter printAdapter;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    printAdapter = webView.createPrintDocumentAdapter(orderId);
                } else {
                    printAdapter = webView.createPrintDocumentAdapter();
                }
                if (printManager != null && printAdapter != null) {
                    printManager.print(orderId, printAdapter, new PrintAttributes.Builder().build());
                }
            } catch (Exception ex) {
                Log.d("", ex.toString());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            printInvoiceLayout.setEnabled(true);
            printInvoiceLayout.setVisibility(View.VISIBLE);
            printLoader.setVisibility(View.GONE);
        }
    }
}
