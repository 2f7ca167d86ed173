/*
 * Model of one booking, parsed field by field from an API JSON object. Missing string fields
 * become empty strings, and its lines are parsed into BookingItem objects. Parcelable works by
 * writing the whole object as one Serializable, so every field, including status and items, must
 * stay serializable.
 */
package app.vendor.core.main.booking.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A booking as the API gives it. It travels in intents both as a Parcelable and inside the
 * sign-in's Serializable map.
 */
public class Booking implements Parcelable, Serializable {

    public String id, code, date, state, customerName, customerEmail, customerPhone, branchName,
            paymentMethod, paymentMethodTitle, paymentStatus, paymentStatusTitle, depositAmount,
            currency, total;
    public BookingStatus status;
    public ArrayList<BookingItem> items = new ArrayList<>();

    public Booking(JSONObject json) {
        id = json.optString("id");
        code = json.optString("code");
        date = json.optString("date");
        state = json.optString("state");
        customerName = json.optString("customer_name");
        customerEmail = json.optString("customer_email");
        customerPhone = json.optString("customer_phone");
        branchName = json.optString("branch_name");
        paymentMethod = json.optString("payment_method");
        paymentMethodTitle = json.optString("payment_method_title");
        paymentStatus = json.optString("payment_status");
        paymentStatusTitle = json.optString("payment_status_title");
        depositAmount = json.optString("deposit_amount");
        currency = json.optString("currency");
        total = json.optString("total");
        // valueOf needs the exact constant name, for example "confirmed". Any other text,
        // including the empty string from a missing key, throws IllegalArgumentException, and no
        // Booking is built.
        status = BookingStatus.valueOf(json.optString("status"));
        JSONArray lines = json.optJSONArray("items");
        // A missing "items" array leaves the list empty.
        for (int i = 0; lines != null && i < lines.length(); i++) {
            items.add(new BookingItem(lines.optJSONObject(i)));
        }
    }

    public String getDialNumber() {
        return customerPhone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel carries the serialized object. createFromParcel reads the same Serializable
        // back and casts it, so these two methods must change together.
        dest.writeSerializable(this);
    }

    public static final Creator<Booking> CREATOR = new Creator<Booking>() {
        @Override
        public Booking createFromParcel(Parcel in) {
            return (Booking) in.readSerializable();
        }

        @Override
        public Booking[] newArray(int size) {
            return new Booking[size];
        }
    };
}
