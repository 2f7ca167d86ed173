/*
 * The API stand-in's data, held in memory, and the work that each path does on it (see
 * ApiServer). Two vendors sign in: one takes orders, the other bookings.
 */
package apistub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

class ApiData {

    final JSONArray vendors = new JSONArray();
    final JSONArray orders = new JSONArray();
    final JSONArray bookings = new JSONArray();
    final JSONArray countries = new JSONArray();
    final JSONArray branches = new JSONArray();
    final JSONObject policies = new JSONObject();
    final JSONObject links = new JSONObject();

    ApiData() {
        try {
            vendors.put(vendor("1", "Order Vendor", "orders@vendor.test", false))
                    .put(vendor("2", "Booking Vendor", "bookings@vendor.test", true));
            countries.put(new JSONObject().put("id", "").put("name", "All countries"))
                    .put(new JSONObject().put("id", "1").put("name", "Jordan"))
                    .put(new JSONObject().put("id", "2").put("name", "Emirates"));
            orders.put(order("1001", "pending", "1", "Sara Ali", "delivery", "0", "1", "2026-12-01 10:15:00"))
                    .put(order("1002", "preparing", "1", "Omar Haddad", "pickup", "1", "0", "2026-12-02 12:30:00"))
                    .put(order("1003", "on_delivery", "2", "Lina Saeed", "delivery", "0", "0", "2026-12-03 18:05:00"))
                    .put(order("1004", "delivered", "1", "Karim Nassar", "delivery", "0", "0", "2026-12-04 09:45:00"))
                    .put(order("1005", "canceled", "2", "Maya Khoury", "pickup", "1", "1", "2026-12-05 20:00:00"))
                    .put(order("1006", "pending", "2", "Yousef Amin", "pickup", "1", "0", "2026-12-06 13:10:00"));
            bookings.put(booking("2001", "pending", "1", "Hala Odeh", "0", "2026-12-07 11:00:00"))
                    .put(booking("2002", "confirmed", "2", "Sami Zaid", "0", "2026-12-08 16:30:00"))
                    .put(booking("2003", "completed", "1", "Nour Fares", "0", "2026-12-09 10:00:00"))
                    .put(booking("2004", "canceled", "2", "Rami Issa", "1", "2026-12-10 19:15:00"));
            branches.put(branch("1", "Main Branch", "open", true, false, true, "Meals", "Drinks", "Desserts"))
                    .put(branch("2", "Mall Branch", "busy", false, true, false, "Meals", "Drinks"));
            JSONObject texts = new JSONObject();
            for (String document : new String[]{"privacy_policy", "terms_and_conditions", "shipping_policy"}) {
                texts.put(document + "_en", "The " + document.replace('_', ' ') + " of the shop, in English.")
                        .put(document + "_ar", "\u0646\u0635 " + document.replace('_', ' ') + " \u0628\u0627\u0644\u0639\u0631\u0628\u064a\u0629");
            }
            policies.put("title", "Policies").put("values", texts);
            links.put("title", "Social links").put("entries", new JSONArray()
                    .put(new JSONObject().put("key", "facebook").put("value", "https://facebook.example/vendor"))
                    .put(new JSONObject().put("key", "instagram").put("value", ""))
                    .put(new JSONObject().put("key", "twitter").put("value", "")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Changes the signed-in vendor's password after checking the old one and the confirmation. */
    JSONObject password(Map<String, String> params, JSONObject vendor) throws JSONException {
        require(params, "old_password");
        require(params, "password");
        if (!vendor.getString("password").equals(params.get("old_password")))
            throw new ApiServer.ApiError(400, "The old password is wrong.", "old_password", "It does not match the current password.");
        if (!params.get("password").equals(params.get("confirm_password")))
            throw new ApiServer.ApiError(400, "The password confirmation does not match.", "confirm_password", "It differs from the new password.");
        vendor.put("password", params.get("password"));
        return new JSONObject().put("message", "The password is changed.");
    }

    /** Stores each link that the request names. */
    JSONObject socialLinks(Map<String, String> params) throws JSONException {
        JSONArray entries = links.getJSONArray("entries");
        for (int i = 0; i < entries.length(); i++) {
            String key = entries.getJSONObject(i).getString("key");
            if (params.containsKey(key)) {
                entries.getJSONObject(i).put("value", params.get(key).trim());
            }
        }
        return new JSONObject().put("message", "The links are saved.");
    }

    static final String[] STATUSES = {"open", "busy", "closed"};

    JSONObject branch(String id, String title, String status, boolean delivery, boolean pickups, boolean schedule,
                      String... sections) throws JSONException {
        JSONArray tabs = new JSONArray();
        for (int i = 0; i < sections.length; i++) {
            tabs.put(new JSONObject().put("key", String.valueOf(i + 1)).put("title", sections[i]));
        }
        return new JSONObject().put("id", id).put("title", title).put("status", status).put("availability", availability(status))
                .put("delivery", delivery).put("pickups", pickups).put("schedule", schedule).put("sections", tabs);
    }

    static String availability(String status) {
        return Character.toUpperCase(status.charAt(0)) + status.substring(1);
    }

    /** Sets one of a branch's switches (order_delivery, pickup_available, schedule_order: "1"/"0") or its status (0-2). */
    JSONObject branchStatus(Map<String, String> params) throws JSONException {
        JSONObject branch = row(branches, params.get("branch_id"));
        String type = String.valueOf(params.get("status_type"));
        String value = String.valueOf(params.get("status_id"));
        String field = type.equals("order_delivery") ? "delivery" : type.equals("pickup_available") ? "pickups"
                : type.equals("schedule_order") ? "schedule" : null;
        if (field != null && (value.equals("0") || value.equals("1"))) {
            branch.put(field, value.equals("1"));
        } else if (type.equals("status") && value.matches("[0-2]")) {
            branch.put("status", STATUSES[Integer.parseInt(value)]).put("availability", availability(STATUSES[Integer.parseInt(value)]));
        } else {
            throw new ApiServer.ApiError(400, "The given data was invalid.", "status_type", "Unknown status " + type + "=" + value + ".");
        }
        return new JSONObject().put("message", "The branch is updated.").put("status_id", Integer.parseInt(value));
    }

    JSONObject vendor(String id, String name, String email, boolean booking) throws JSONException {
        return new JSONObject().put("id", id).put("name", name).put("email", email)
                .put("password", "secret123").put("is_booking", booking).put("phone", "+962790000000")
                .put("address1", "Amman").put("store_name_en", name).put("store_name_ar", name).put("about_en", "").put("about_ar", "");
    }

    static final String[] PROFILE_FIELDS = {"name", "email", "phone", "address1", "store_name", "store_name_en",
            "store_name_ar", "name_en", "name_ar", "address1_en", "address1_ar", "about_en", "about_ar"};

    /** The vendor as the app sees it: every field but the password. */
    static JSONObject user(JSONObject vendor) throws JSONException {
        JSONObject user = new JSONObject(vendor.toString());
        user.remove("password");
        return user;
    }

    /** Saves the profile fields that the request names; each must be given, an email must look like one. */
    JSONObject profile(Map<String, String> params, JSONObject vendor) throws JSONException {
        if (params.isEmpty() || !java.util.Arrays.asList(PROFILE_FIELDS).containsAll(params.keySet()))
            throw new ApiServer.ApiError(400, "The given data was invalid.", "field", "Unknown field " + params.keySet() + ".");
        for (String key : params.keySet()) {
            require(params, key);
            if (key.equals("email") && !params.get(key).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                throw new ApiServer.ApiError(400, "The email must be a valid email address.", "email", "Not an email address.");
            vendor.put(key, params.get(key).trim());
        }
        return new JSONObject().put("message", "The profile is updated.").put("user", user(vendor));
    }

    JSONObject order(String id, String status, String country, String customer, String mode,
                     String paymentMethod, String schedule, String date) throws JSONException {
        boolean cash = paymentMethod.equals("0");
        return new JSONObject().put("id", id).put("code", "ORD-" + id).put("status", status)
                .put("state", status.replace('_', ' ')).put("country_id", country).put("customer_name", customer)
                .put("customer_email", customer.toLowerCase().replace(' ', '.') + "@mail.test")
                .put("customer_phone", "+96279" + id + "00").put("mode", mode).put("payment_method", paymentMethod)
                .put("payment_method_title", cash ? "Cash" : "Online").put("payment_type", cash ? "cash_set" : "online_set")
                .put("payment_status", cash ? "pending" : "paid").put("payment_status_title", cash ? "Pending" : "Paid")
                .put("schedule_order", schedule).put("date", date).put("estimate_time", date)
                .put("branch_name", "Main Branch").put("currency", "JOD").put("grand_total", "12.500")
                .put("delivery_charges", mode.equals("delivery") ? "1.500" : "0").put("discount", id.endsWith("2") ? "2.000" : "0")
                .put("location", new JSONObject().put("delivery_address", "Amman, Street " + id).put("branch_address", "Amman, Rainbow St."))
                .put("items", new JSONArray().put(new JSONObject().put("name", "Chicken meal").put("quantity", "2").put("price", "5.500"))
                        .put(new JSONObject().put("name", "Lemon juice").put("quantity", "1").put("price", "1.500")));
    }

    /** A booking holds its payment method as cash_set / online_set; the app filters by the code ("0" cash, "1" online). */
    static final Map<String, String> BOOKING_PAYMENT = Map.of("0", "cash_set", "1", "online_set");

    JSONObject booking(String id, String status, String country, String customer, String paymentMethod, String date) throws JSONException {
        boolean cash = paymentMethod.equals("0");
        return new JSONObject().put("id", id).put("code", "BK-" + id).put("status", status).put("state", status)
                .put("country_id", country).put("customer_name", customer)
                .put("customer_email", customer.toLowerCase().replace(' ', '.') + "@mail.test")
                .put("customer_phone", "+96277" + id + "00").put("payment_method", BOOKING_PAYMENT.get(paymentMethod))
                .put("payment_method_title", cash ? "Cash" : "Online").put("payment_status", cash ? "pending" : "paid")
                .put("payment_status_title", cash ? "Pending" : "Paid")
                .put("date", date).put("branch_name", "Main Branch").put("currency", "JOD").put("total", "30.000")
                .put("deposit_amount", "10.000")
                .put("items", new JSONArray().put(new JSONObject().put("name", "Table for four").put("date", date).put("price", "30.000")));
    }

    /** The work of one path; vendor is the signed-in vendor, or null before sign-in. */
    JSONObject answer(String path, Map<String, String> params, JSONObject vendor,
                      Map<String, JSONObject> sessions) throws JSONException {
        switch (path) {
            case "login":
                return login(params, sessions);
            case "retrieve":
                require(params, "email");
                if (find(vendors, "email", params.get("email")) == null)
                    throw new ApiServer.ApiError(400, "The given data was invalid.", "email", "No vendor uses this email.");
                return new JSONObject().put("message", "A reset link was sent to " + params.get("email") + ".");
            case "orders":
                return new JSONObject().put("orders", list(orders, params));
            case "bookings":
                return new JSONObject().put("bookings", list(bookings, params));
            case "profile":
                return profile(params, vendor);
            case "settings":
                return new JSONObject().put("settings", new JSONArray().put(policies)).put("links", links);
            case "password":
                return password(params, vendor);
            case "social_medias":
                return socialLinks(params);
            case "branches":
                return new JSONObject().put("branches", branches);
            case "branch_status":
                return branchStatus(params);
            case "order":
                return new JSONObject().put("order", row(orders, params.get("order_id")));
            case "order_status":
                return changeStatus(row(orders, params.get("order_id")), params,
                        new String[]{"pending", "preparing", "on_delivery", "delivered"});
            case "order_paid":
                return markPaid(row(orders, params.get("order_id")), "delivered");
            case "booking":
                return new JSONObject().put("booking", row(bookings, params.get("booking_id")));
            case "booking_status":
                return changeStatus(row(bookings, params.get("booking_id")), params, new String[]{"pending", "confirmed", "completed"});
            case "booking_paid":
                return markPaid(row(bookings, params.get("booking_id")), "completed");
            case "booking_invoice":
                return new JSONObject().put("invoice", invoice(row(bookings, params.get("booking_id")), "total"));
            case "order_invoice":
                return new JSONObject().put("invoice", invoice(row(orders, params.get("order_id")), "grand_total"));
            default:
                throw new ApiServer.ApiError(404, "Not found.", null, null);
        }
    }

    JSONObject login(Map<String, String> params, Map<String, JSONObject> sessions) throws JSONException {
        require(params, "email");
        require(params, "password");
        JSONObject vendor = find(vendors, "email", params.get("email"));
        if (vendor == null || !vendor.getString("password").equals(params.get("password")))
            throw new ApiServer.ApiError(400, "These credentials do not match our records.", "password", "The password is wrong.");
        if (params.containsKey("device_token"))
            vendor.put("device_token", params.get("device_token"));
        String token = ApiServer.newToken();
        sessions.put("Jwt " + token, vendor);
        boolean booking = vendor.getBoolean("is_booking");
        String[] keys = booking ? new String[]{"pending", "confirmed", "completed", "canceled"}
                : new String[]{"pending", "preparing", "on_delivery", "delivered", "canceled"};
        JSONArray tabs = new JSONArray();
        JSONObject rows = new JSONObject();
        for (String key : keys) {
            tabs.put(new JSONObject().put("key", key).put("title", Character.toUpperCase(key.charAt(0)) + key.substring(1).replace('_', ' ')));
            rows.put(key, list(booking ? bookings : orders, Map.of("order_status", key)));
        }
        return new JSONObject().put("message", "Welcome, " + vendor.getString("name")).put("token", token)
                .put("user", user(vendor))
                .put("is_booking", booking).put("tabs", tabs).put("rows", rows).put("countries", countries);
    }

    /** The row with this id, or a 400 when there is none. */
    JSONObject row(JSONArray rows, String id) throws JSONException {
        JSONObject row = find(rows, "id", id);
        if (row == null)
            throw new ApiServer.ApiError(400, "There is no such record.", "id", "Unknown id " + id + ".");
        return row;
    }

    /**
     * Moves a row one step along its statuses, or cancels it with a reason; a finished or canceled
     * row stays as it is.
     */
    JSONObject changeStatus(JSONObject row, Map<String, String> params, String[] steps) throws JSONException {
        String status = row.getString("status");
        String next = params.get("status");
        int at = java.util.Arrays.asList(steps).indexOf(status);
        if (status.equals("canceled") || at == steps.length - 1)
            throw new ApiServer.ApiError(400, "This record is already " + status + ".", null, null);
        if (next.equals("canceled")) {
            require(params, "reason");
            row.put("cancel_reason", params.get("reason"));
        } else if (at < 0 || !next.equals(steps[at + 1])) {
            throw new ApiServer.ApiError(400, "It can't move from " + status + " to " + next + ".", "status", next);
        }
        row.put("status", next).put("state", next.replace('_', ' '));
        return new JSONObject().put("message", "The status is now " + next.replace('_', ' ') + ".");
    }

    /** Marks a finished cash row as paid. */
    JSONObject markPaid(JSONObject row, String finished) throws JSONException {
        if (!row.getString("status").equals(finished) || !row.getString("payment_method_title").equals("Cash")
                || row.getString("payment_status").equals("paid"))
            throw new ApiServer.ApiError(400, "Only a " + finished + " cash record that is not paid can be marked as paid.", null, null);
        row.put("payment_status", "paid").put("payment_status_title", "Paid");
        return new JSONObject().put("message", "Marked as paid.");
    }

    static String invoice(JSONObject row, String totalField) throws JSONException {
        return "<html><body><h1>Invoice " + row.getString("code") + "</h1><p>" + row.getString("customer_name")
                + "</p><p>Total: " + row.getString("currency") + " " + row.getString(totalField) + "</p></body></html>";
    }

    /** The rows that match every filter given; an empty value or "all" filters nothing. */
    JSONArray list(JSONArray rows, Map<String, String> params) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (matches(row, params, "order_status", "status") && matches(row, params, "country_id", "country_id")
                    && matches(row, params, "mode", "mode") && (matches(row, params, "payment_method", "payment_method")
                    || row.optString("payment_method").equals(BOOKING_PAYMENT.get(params.get("payment_method"))))
                    && matches(row, params, "payment_status", "payment_status")
                    && matches(row, params, "schedule_order", "schedule_order")
                    && contains(row, params, "order_code", "code") && contains(row, params, "customer_name", "customer_name")
                    && dateIn(row.getString("date").substring(0, 10), params.get("date_from"), params.get("date_to"))) {
                result.put(row);
            }
        }
        return result;
    }

    static boolean matches(JSONObject row, Map<String, String> params, String param, String field) {
        String value = params.get(param);
        return value == null || value.isEmpty() || value.equals("all") || value.equals(row.optString(field));
    }

    static boolean contains(JSONObject row, Map<String, String> params, String param, String field) {
        String value = params.get(param);
        return value == null || row.optString(field).toLowerCase().contains(value.trim().toLowerCase());
    }

    static boolean dateIn(String date, String from, String to) {
        return (from == null || from.isEmpty() || date.compareTo(from) >= 0) && (to == null || to.isEmpty() || date.compareTo(to) <= 0);
    }

    static void require(Map<String, String> params, String key) {
        if (params.get(key) == null || params.get(key).trim().isEmpty())
            throw new ApiServer.ApiError(400, "The given data was invalid.", key, "The " + key + " field is required.");
    }

    static JSONObject find(JSONArray rows, String field, String value) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(field).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }
}
