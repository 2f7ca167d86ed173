/*
 * Shows one tab of orders. onCreateView sets up the RecyclerView and a BookingPresenter tagged
 * with the list key, shows any rows already held, then calls reload(). reload() builds params from
 * the status and filters; each item of the answer's list array goes through row() and then
 * showRows(), which keeps the rows and sets a fresh OrderRowsAdapter. Subclasses change the list
 * key, row(), bindRow() and detailsScreen() to serve bookings through the same flow. When a
 * details screen reports a status change, every OrdersFragment on the same FragmentManager
 * reloads.
 */
package app.vendor.core.screens.main.orderlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vendor.core.main.orders.model.Order;
import app.vendor.core.main.orders.model.OrderStatus;
import app.vendor.core.main.orders.presenter.BookingPresenter;

import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;
import com.symevia.vendorapp.Main.Orders.OrderDetails.OrderDetailsActivity;
import com.symevia.vendorapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The vendor's orders of one status ("all" lists every status) that match the filters. It first
 * shows the rows it was handed, then those the API gives.
 */
public class OrdersFragment extends Fragment {

    /**
     * statusKey is an enum name sent as order_status, except "all", which sends none. listKey is
     * the API path, the request tag and the name of the array in the answer.
     */
    public String statusKey, listKey;
    public HashMap<String, String> filters;
    /**
     * Null until the first load. It outlives the view, so a recreated view shows the old rows
     * while reload runs.
     */
    public ArrayList<Object> rows;
    public ProgressActivity progressView;
    public RecyclerView recyclerView;
    public BookingPresenter presenter;

    public OrdersFragment(OrderStatus status, HashMap<String, String> filters) {
        this(status.name(), "orders", filters);
    }

    public OrdersFragment(String statusKey, String listKey, HashMap<String, String> filters) {
        this.statusKey = statusKey;
        this.listKey = listKey;
        this.filters = filters;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orders, container, false);
        progressView = view.findViewById(R.id.progressActivity);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        presenter = new BookingPresenter(getContext(), progressView, listKey);
        if (rows != null) {
            showRows(rows);
        }
        reload();
        return view;
    }

    /** Loads again with the status and the current filters; a filter of the same key wins. */
    public void reload() {
        // progressView is set only in onCreateView, so a reload asked for before the view exists,
        // for example from onActivityResult, does nothing.
        if (progressView == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if (!statusKey.equals("all")) {
            params.put("order_status", statusKey);
        }
        // For example, statusKey "pending" with the filter screen's order_code and customer_name
        // gives three params.
        params.putAll(filters);
        presenter.request(params, listKey, false, new BookingPresenter.LoadListener() {
            @Override
            public void onLoaded(JSONObject answer) throws JSONException {
                ArrayList<Object> loaded = new ArrayList<>();
                // getJSONArray throws when the answer lacks listKey, and the view is then left as
                // it was.
                JSONArray list = answer.getJSONArray(listKey);
                for (int i = 0; i < list.length(); i++) {
                    loaded.add(row(list.getJSONObject(i)));
                }
                showRows(loaded);
            }

            @Override
            public void onError(String message) {
                progressView.showState("type_empty", null, "", message, null, null);
            }
        });
    }

    public void showRows(ArrayList<Object> rows) {
        this.rows = rows;
        if (rows.isEmpty()) {
            // A load with no items shows the no_orders message in place of the list.
            progressView.showState("type_empty", null, "", getString(R.string.no_orders), null, null);
        } else {
            progressView.showContent();
        }
        // A new adapter for every load instead of a change notice, so the RecyclerView rebinds
        // from the new list.
        recyclerView.setAdapter(new OrderRowsAdapter(this, rows));
    }

    /** Opens the row's details; the result comes back to onActivityResult. */
    public void openRow(int position) {
        // The row must be Parcelable to travel as an extra. The details screen also gets the row's
        // position and the tab's status key.
        Intent intent = new Intent(getContext(), detailsScreen())
                .putExtra("OrderObjectKey", (Parcelable) rows.get(position))
                .putExtra("positionKey", position)
                .putExtra("KeyMap", statusKey);
        // onActivityResult reacts to the returned extra, not to this request code or the result
        // code.
        startActivityForResult(intent, 1);
    }

    /**
     * A changed status moves the row between tabs, so every list on the screen loads again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getBooleanExtra("isUpdateStatusKey", false)) {
            // Includes the other tabs' fragments on the same manager; fragments of other kinds are
            // skipped.
            for (Fragment fragment : requireFragmentManager().getFragments()) {
                if (fragment instanceof OrdersFragment) {
                    ((OrdersFragment) fragment).reload();
                }
            }
        }
    }

    /**
     * Hooks that BookingOrdersFragment overrides; these defaults serve orders.
     */
    public Class<?> detailsScreen() {
        return OrderDetailsActivity.class;
    }

    public Object row(JSONObject json) {
        return new Order(json);
    }

    public void bindRow(OrderRowsAdapter.RowHolder holder, Object row) {
        Order order = (Order) row;
        holder.bind(order.code, order.customerName, order.date, order.currency + " " + order.grandTotal, order.state);
    }
}
