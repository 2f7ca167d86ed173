package app.vendor.core.main.booking.model;

/**
 * A booking's status, named as the API sends it; "all" stands for no status filter.
 */
public enum BookingStatus {
    pending, confirmed, completed, canceled, all
}
