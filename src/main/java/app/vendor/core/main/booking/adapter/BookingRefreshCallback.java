/*
 * Receives the answer of a booking reload and applies it to BookingDetailsActivity. A success
 * builds a Booking from the "booking" object, rebinds the screen and shows the content. An error
 * keeps whatever booking is already shown.
 */
package app.vendor.core.main.booking.adapter;

import android.view.View;
import android.widget.Toast;

import app.vendor.core.main.booking.model.Booking;
import app.vendor.core.main.orders.presenter.BookingPresenter;

import com.symevia.vendorapp.Main.Booking.BookingDetails.BookingDetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a loaded booking to its screen: binds it, ends the loading states and keeps the invoice
 * HTML when the answer has one.
 */
public class BookingRefreshCallback implements BookingPresenter.LoadListener {

    public final BookingDetailsActivity activity;

    public BookingRefreshCallback(BookingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(JSONObject answer) throws JSONException {
        // getJSONObject throws JSONException when "booking" is absent, before activity.order
        // changes.
        activity.order = new Booking(answer.getJSONObject("booking"));
        activity.bindOrder(activity.order);
        // Without an "invoice" key, the earlier invoiceHtml stays.
        if (answer.has("invoice")) {
            activity.invoiceHtml = answer.getString("invoice");
        }
        endLoading();
        activity.progressView.showContent();
    }

    @Override
    public void onError(String message) {
        endLoading();
        // No booking yet means the first load failed, so the whole screen shows the message.
        // Otherwise a toast reports it and leaves the current booking visible.
        if (activity.order == null) {
            activity.progressView.showState("type_empty", null, "", message, null, null);
        } else {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void endLoading() {
        activity.progressBar.setVisibility(View.GONE);
        activity.acceptButton.stopLoading();
        activity.cancelButton.stopLoading();
        activity.markAsPaid.stopLoading();
    }
}
