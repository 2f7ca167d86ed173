package app.vendor.core.main.booking.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One line of a booking: what is booked, for when, and its price.
 */
public class BookingItem implements Serializable {
    public String name, date, price;

    public BookingItem(JSONObject json) {
        name = json.optString("name");
        date = json.optString("date");
        price = json.optString("price");
    }
}
