/*
 * Model of one order parsed from an API JSON object. String fields come through optString, and
 * status and deliveryType come through enum valueOf. The optional "location" object fills
 * Location, and the "items" array becomes OrderItem lines. Parcelable works by writing the whole
 * object as one Serializable, so every field type, including the nested Location and the enums,
 * must stay serializable.
 */
package app.vendor.core.main.orders.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.vendor.core.main.orders.details.model.OrderItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order as the API gives it. It travels in intents both as a Parcelable and inside the
 * sign-in's Serializable map.
 */
public class Order implements Parcelable, Serializable {

    /** Ordinal 0 is pickup and 1 delivery, as OrderDetailsActivity reads them. */
    public enum DeliveryType { pickup, delivery }

    public static class Location implements Serializable {
        public String deliveryAddress, branchAddress;
    }

    public String id, code, date, state, customerName, customerEmail, customerPhone, branchName,
            paymentStatus, paymentMethod, paymentType, paymentState, estimateTime, currency,
            grandTotal, deliveryCharges, discount, scheduleType;
    public OrderStatus status;
    public DeliveryType deliveryType;
    /**
     * Created with the order, so it is non-null after parsing; its two addresses stay null when
     * the answer has no "location" object.
     */
    public Location location = new Location();
    public ArrayList<OrderItem> items = new ArrayList<>();

    public Order(JSONObject json) {
        id = json.optString("id");
        code = json.optString("code");
        date = json.optString("date");
        state = json.optString("state");
        customerName = json.optString("customer_name");
        customerEmail = json.optString("customer_email");
        customerPhone = json.optString("customer_phone");
        branchName = json.optString("branch_name");
        // paymentStatus and paymentMethod hold the display titles, while paymentState holds the
        // raw "payment_status" value.
        paymentStatus = json.optString("payment_status_title");
        paymentMethod = json.optString("payment_method_title");
        paymentType = json.optString("payment_type");
        paymentState = json.optString("payment_status");
        estimateTime = json.optString("estimate_time");
        currency = json.optString("currency");
        grandTotal = json.optString("grand_total");
        deliveryCharges = json.optString("delivery_charges");
        discount = json.optString("discount");
        scheduleType = json.optString("schedule_order");
        // Both valueOf calls need the exact constant name, for example "pickup" or "delivery" for
        // mode. Anything else, including the empty string for a missing key, throws
        // IllegalArgumentException, and the order is not built.
        status = OrderStatus.valueOf(json.optString("status"));
        deliveryType = DeliveryType.valueOf(json.optString("mode"));
        JSONObject place = json.optJSONObject("location");
        if (place != null) {
            location.deliveryAddress = place.optString("delivery_address");
            location.branchAddress = place.optString("branch_address");
        }
        JSONArray lines = json.optJSONArray("items");
        // A missing "items" array leaves the list empty.
        for (int i = 0; lines != null && i < lines.length(); i++) {
            items.add(new OrderItem(lines.optJSONObject(i)));
        }
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads this same Serializable back and casts it to Order.
        dest.writeSerializable(this);
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return (Order) in.readSerializable();
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
