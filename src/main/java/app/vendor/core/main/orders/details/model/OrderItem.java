/*
 * One order line parsed from JSON; optString turns any missing name, quantity or price into an
 * empty string.
 */
package app.vendor.core.main.orders.details.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One line of an order.
 */
public class OrderItem implements Serializable {
    public String name, quantity, price;

    public OrderItem(JSONObject json) {
        name = json.optString("name");
        quantity = json.optString("quantity");
        price = json.optString("price");
    }
}
