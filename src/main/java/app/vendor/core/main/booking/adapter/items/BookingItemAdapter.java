/*
 * RecyclerView adapter that lists a booking's BookingItem lines. It inflates row_booking_item for
 * each row and fills its name, date and price views with the item's strings as the API gave them.
 */
package app.vendor.core.main.booking.adapter.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.vendor.core.main.booking.model.BookingItem;

import com.symevia.vendorapp.R;

import java.util.ArrayList;

/**
 * A booking's lines: what is booked, for when, and its price.
 */
public class BookingItemAdapter extends RecyclerView.Adapter<BookingItemAdapter.ItemHolder> {

    public final Context context;
    public final ArrayList<BookingItem> items;

    public BookingItemAdapter(Context context, ArrayList<BookingItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Looks up the three text views once per row, so binding only sets text.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView name, date, price;

        public ItemHolder(View row) {
            super(row);
            name = row.findViewById(R.id.textViewName);
            date = row.findViewById(R.id.textViewDate);
            price = row.findViewById(R.id.textViewPrice);
        }
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.row_booking_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // Values are shown unformatted; optString has already turned missing fields into empty
        // strings.
        BookingItem item = items.get(position);
        holder.name.setText(item.name);
        holder.date.setText(item.date);
        holder.price.setText(item.price);
    }

    @Override
    public int getItemCount() {
        // The count comes from the list passed in, so changes to that list show after the adapter
        // is notified.
        return items.size();
    }
}
