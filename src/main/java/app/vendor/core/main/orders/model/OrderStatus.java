package app.vendor.core.main.orders.model;

/**
 * An order's status, named as the API sends it; "all" stands for no status filter.
 */
public enum OrderStatus {
    pending, preparing, on_delivery, delivered, canceled, all
}
