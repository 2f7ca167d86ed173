/*
 * RecyclerView adapter that lists OrderItem lines, inflating rowLayout for each row and filling
 * name, quantity and price. Subclasses such as PaymentPendingAdapter swap rowLayout in their
 * constructor. Any layout used must contain the three text view ids the holder looks up.
 */
package app.vendor.core.main.orders.details.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.vendor.core.main.orders.details.model.OrderItem;

import com.symevia.vendorapp.R;

import java.util.ArrayList;

/**
 * An order's lines: quantity, name and price.
 */
public class OrderItemsAdapter extends RecyclerView.Adapter<OrderItemsAdapter.ItemHolder> {

    public final Context context;
    public final ArrayList<OrderItem> items;
    /**
     * Read in onCreateViewHolder, so a change only affects rows created afterwards.
     */
    public int rowLayout = R.layout.row_order_item;

    public OrderItemsAdapter(Context context, ArrayList<OrderItem> items) {
        this.context = context;
        this.items = items;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView name, quantity, price;

        public ItemHolder(View row) {
            super(row);
            name = row.findViewById(R.id.textViewName);
            quantity = row.findViewById(R.id.textViewQuantity);
            price = row.findViewById(R.id.textViewPrice);
        }
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        OrderItem item = items.get(position);
        holder.name.setText(item.name);
        // The quantity gets a trailing " x", so "2" shows as "2 x" and an empty quantity shows as
        // " x".
        holder.quantity.setText(item.quantity + " x");
        holder.price.setText(item.price);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
