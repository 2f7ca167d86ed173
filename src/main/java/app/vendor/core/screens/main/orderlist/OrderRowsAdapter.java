/*
 * Feeds an OrdersFragment's rows to a RecyclerView. Each row inflates row_order, the fragment's
 * bindRow fills its five texts, and a tap goes back to the fragment's openRow. Rows are plain
 * Objects so one adapter serves both Order and Booking lists; the fragment that parsed them also
 * reads them.
 */
package app.vendor.core.screens.main.orderlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symevia.vendorapp.R;

import java.util.ArrayList;

/**
 * The rows of an OrdersFragment; the fragment binds each row.
 */
public class OrderRowsAdapter extends RecyclerView.Adapter<OrderRowsAdapter.RowHolder> {

    public final OrdersFragment fragment;
    /**
     * The same list object the fragment passes from showRows, so positions here match the
     * fragment's rows.
     */
    public final ArrayList<Object> rows;

    public OrderRowsAdapter(OrdersFragment fragment, ArrayList<Object> rows) {
        this.fragment = fragment;
        this.rows = rows;
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public TextView code, customer, date, total, status;

        public RowHolder(View row) {
            super(row);
            code = row.findViewById(R.id.textViewCode);
            customer = row.findViewById(R.id.textViewCustomerName);
            date = row.findViewById(R.id.textViewDate);
            total = row.findViewById(R.id.textViewTotal);
            status = row.findViewById(R.id.textViewStatus);
        }

        /**
         * Arguments go in the order of the views found in the constructor: code, customer, date,
         * total, status.
         */
        public void bind(String code, String customer, String date, String total, String status) {
            this.code.setText(code);
            this.customer.setText(customer);
            this.date.setText(date);
            this.total.setText(total);
            this.status.setText(status);
        }
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        fragment.bindRow(holder, rows.get(position));
        // The position is read when the row is tapped rather than captured at bind time, so it
        // follows the holder if the row has moved since.
        holder.itemView.setOnClickListener(v -> fragment.openRow(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
