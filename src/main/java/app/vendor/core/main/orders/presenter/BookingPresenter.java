/*
 * Wraps the order and booking API calls around VolleyResponse.sendRequest. request() sends params
 * to a path, turns the response text into a JSONObject and hands it to a LoadListener. action()
 * and invoice() build on request() and pass on only the "message" or "invoice" string of the
 * answer. Each order method has a booking twin that differs only in the id key ("order_id" or
 * "booking_id") and the path. Every call goes through request(), so each carries the context,
 * progress view and tag given to the constructor.
 */
package app.vendor.core.main.orders.presenter;

import android.content.Context;

import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;
import com.symevia.vendorapp.Common.WebServices.VolleyResponse;
import com.symevia.vendorapp.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The API calls for orders and bookings: the lists, one order or booking, its status, its payment
 * and its invoice.
 */
public class BookingPresenter {

    /**
     * Used to build each VolleyResponse and to read the connection error string shown for an empty
     * answer.
     */
    public Context context;
    public ProgressActivity progressView;
    /**
     * Passed to sendRequest with every request; OrdersFragment sets it to its list key.
     */
    public String tag;

    /**
     * onLoaded may throw JSONException because request() calls it from ResponseCallback.onSuccess,
     * which declares the same exception, so a parsing error passes out of the callback instead of
     * reaching onError.
     */
    public interface LoadListener {
        void onLoaded(JSONObject answer) throws JSONException;

        void onError(String message);
    }

    public interface BookingActionListener {
        void onError(String message);

        void onSuccess(String message);
    }

    public interface InvoiceListener {
        void onError(String message);

        void onSuccess(String invoice);
    }

    public BookingPresenter(Context context, ProgressActivity progressView, String tag) {
        this.context = context;
        this.progressView = progressView;
        this.tag = tag;
    }

    /**
     * An empty answer is what ErrorHandler gives after a network failure without a progress view:
     * it reaches the listener as the connection error.
     */
    public void request(HashMap<String, String> params, String path, boolean isPost, LoadListener listener) {
        // A fresh VolleyResponse is made for each call; the presenter holds no request state
        // between calls.
        new VolleyResponse(context, progressView).sendRequest(params, path, tag, isPost, new VolleyResponse.ResponseCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                // Checked before parsing, because new JSONObject("") would throw instead of
                // reporting the connection error.
                if (response.equals("")) {
                    listener.onError(context.getResources().getString(R.string.error_time_content));
                } else {
                    // A response that is not JSON makes this constructor throw, and the exception
                    // leaves onSuccess without calling listener.onError.
                    listener.onLoaded(new JSONObject(response));
                }
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }

    /**
     * Always a POST. The listener gets the answer's "message", or "" when the key is absent,
     * because optString gives "".
     */
    public void action(HashMap<String, String> params, String path, BookingActionListener listener) {
        request(params, path, true, new LoadListener() {
            @Override
            public void onLoaded(JSONObject answer) {
                listener.onSuccess(answer.optString("message"));
            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    /**
     * A GET with only the one id. The listener gets the "invoice" field, or "" when the answer has
     * none.
     */
    public void invoice(String idKey, String id, String path, InvoiceListener listener) {
        request(params(idKey, id), path, false, new LoadListener() {
            @Override
            public void onLoaded(JSONObject answer) {
                listener.onSuccess(answer.optString("invoice"));
            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    /**
     * Returns a new mutable map so callers such as changeStatus can add further keys before
     * sending.
     */
    public static HashMap<String, String> params(String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    public void loadOrder(String orderId, LoadListener listener) {
        request(params("order_id", orderId), "order", false, listener);
    }

    /**
     * POSTs order_id, status and reason to "order_status"; the listener gets the answer's message.
     */
    public void changeStatus(String orderId, String status, String reason, BookingActionListener listener) {
        HashMap<String, String> params = params("order_id", orderId);
        params.put("status", status);
        params.put("reason", reason);
        action(params, "order_status", listener);
    }

    public void markPaid(String orderId, BookingActionListener listener) {
        action(params("order_id", orderId), "order_paid", listener);
    }

    public void fetchInvoice(String orderId, InvoiceListener listener) {
        invoice("order_id", orderId, "order_invoice", listener);
    }

    public void loadBookingDetails(String bookingId, LoadListener listener) {
        request(params("booking_id", bookingId), "booking", false, listener);
    }

    /**
     * Same three keys as changeStatus, but keyed by booking_id and sent to "booking_status".
     */
    public void updateBookingStatus(String bookingId, String status, String reason, BookingActionListener listener) {
        HashMap<String, String> params = params("booking_id", bookingId);
        params.put("status", status);
        params.put("reason", reason);
        action(params, "booking_status", listener);
    }

    public void markBookingAsPaid(String bookingId, BookingActionListener listener) {
        action(params("booking_id", bookingId), "booking_paid", listener);
    }

    public void getInvoice(String bookingId, InvoiceListener listener) {
        invoice("booking_id", bookingId, "booking_invoice", listener);
    }
}
