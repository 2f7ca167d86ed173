package app.vendor.core.main.orders.details.adapters;

import android.content.Context;

import app.vendor.core.main.orders.details.model.OrderItem;

import com.symevia.vendorapp.R;

import java.util.ArrayList;

/**
 * The lines still to be paid, in the payment section's own row.
 */
public class PaymentPendingAdapter extends OrderItemsAdapter {

    public PaymentPendingAdapter(Context context, ArrayList<OrderItem> items) {
        super(context, items);
        rowLayout = R.layout.row_payment_pending;
    }
}
