/*
 * Holds one branch read from the API's JSON: its service flags, current status and sections as
 * TabItems. The JSON constructor uses opt getters, so missing text becomes "" and missing flags
 * false; status is the exception, because its text must match an enum name. Parcelling writes the
 * whole object as one Serializable, so everything it holds, TabItem included, must serialize for a
 * branch to travel in an intent.
 */
package vendor.mobile.app.main.branches.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.vendor.core.main.orders.tabs.TabItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A branch as the API gives it: what it offers, its availability and its sections.
 */
public class Branch implements Parcelable, Serializable {

    /** In the order of the status ids the API takes (see BottomSheetListener): open, busy, closed. */
    public enum Status { open, busy, closed }

    public String id, title, availability;
    public boolean delivery, pickups, schedule;
    public Status status;
    public ArrayList<TabItem> sections = new ArrayList<>();

    public Branch(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        availability = json.optString("availability");
        delivery = json.optBoolean("delivery");
        pickups = json.optBoolean("pickups");
        schedule = json.optBoolean("schedule");
        // valueOf throws IllegalArgumentException for any text other than open, busy or closed,
        // including the "" that a missing status gives, so the branch is not built.
        status = Status.valueOf(json.optString("status"));
        JSONArray list = json.optJSONArray("sections");
        // A missing or non-array "sections" value leaves the list empty.
        for (int i = 0; list != null && i < list.length(); i++) {
            sections.add(new TabItem(list.optJSONObject(i).optString("key"), list.optJSONObject(i).optString("title")));
        }
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel carries a serialized copy, so the receiving screen gets a separate Branch,
        // not the list's instance.
        dest.writeSerializable(this);
    }

    public static final Creator<Branch> CREATOR = new Creator<Branch>() {
        @Override
        public Branch createFromParcel(Parcel in) {
            return (Branch) in.readSerializable();
        }

        @Override
        public Branch[] newArray(int size) {
            return new Branch[size];
        }
    };
}
