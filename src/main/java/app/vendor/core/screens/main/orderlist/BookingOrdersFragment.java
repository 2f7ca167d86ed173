/*
 * Reuses OrdersFragment's loading and list for bookings. It requests the "bookings" path with the
 * BookingStatus name, parses each item as a Booking, shows its code, customer, date, currency with
 * total and state, and opens BookingDetailsActivity for a tapped row.
 */
package app.vendor.core.screens.main.orderlist;

import app.vendor.core.main.booking.model.Booking;
import app.vendor.core.main.booking.model.BookingStatus;

import com.symevia.vendorapp.Main.Booking.BookingDetails.BookingDetailsActivity;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The booking vendor's bookings of one status that match the filters.
 */
public class BookingOrdersFragment extends OrdersFragment {

    public BookingOrdersFragment(BookingStatus status, HashMap<String, String> filters) {
        // "bookings" is at once the path, the request tag and the array name that reload() reads
        // from the answer.
        super(status.name(), "bookings", filters);
    }

    @Override
    public Class<?> detailsScreen() {
        return BookingDetailsActivity.class;
    }

    @Override
    public Object row(JSONObject json) {
        return new Booking(json);
    }

    @Override
    public void bindRow(OrderRowsAdapter.RowHolder holder, Object row) {
        Booking booking = (Booking) row;
        holder.bind(booking.code, booking.customerName, booking.date, booking.currency + " " + booking.total, booking.state);
    }
}
