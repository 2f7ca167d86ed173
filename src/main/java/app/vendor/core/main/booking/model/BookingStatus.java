package app.vendor.core.main.booking.model;

/**
 * A booking's status; ViewOrderStatus reads the ordinals of the first four, so the order is fixed.
 */
public enum BookingStatus {
    pending, confirmed, completed, canceled, all
}
