/*
 * Receives the answer of an order reload and applies it to OrderDetailsActivity. A success builds
 * an Order from the "order" object, rebinds the screen and shows the content. An error keeps any
 * order already shown.
 */
package app.vendor.core.main.orders.details;

import android.view.View;
import android.widget.Toast;

import app.vendor.core.main.orders.model.Order;
import app.vendor.core.main.orders.presenter.BookingPresenter;

import com.symevia.vendorapp.Main.Orders.OrderDetails.OrderDetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a loaded order to its screen: binds it, ends the loading states and keeps the invoice HTML
 * when the answer has one.
 */
public class OrderRefreshCallback implements BookingPresenter.LoadListener {

    public final OrderDetailsActivity activity;

    public OrderRefreshCallback(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(JSONObject answer) throws JSONException {
        // A missing "order" object makes getJSONObject throw before activity.order changes.
        activity.order = new Order(answer.getJSONObject("order"));
        activity.bindOrder(activity.order);
        // An answer without "invoice" leaves the earlier invoiceHtml in place.
        if (answer.has("invoice")) {
            activity.invoiceHtml = answer.getString("invoice");
        }
        endLoading();
        activity.progressActivity.showContent();
    }

    @Override
    public void onError(String message) {
        endLoading();
        // With no order yet, the failed first load replaces the screen with the message. Otherwise
        // a short toast reports it over the order still shown.
        if (activity.order == null) {
            activity.progressActivity.showState("type_empty", null, "", message, null, null);
        } else {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void endLoading() {
        activity.progressBar.setVisibility(View.GONE);
        activity.acceptOrderButton.stopLoading();
        activity.cancelOrderButton.stopLoading();
        activity.markAsPaidButton.stopLoading();
    }
}
