package app.vendor.core.main.orders.model;

/**
 * An order's status; the screens read the ordinals of the first five, so the order is fixed.
 */
public enum OrderStatus {
    pending, preparing, on_delivery, delivered, canceled, all
}
