package app.vendor.core.screens.main.filter.sheet.model;

/**
 * One choice of a filter: the value sent to the API and the label shown.
 */
public class FilterOption {
    public String value, label;

    public FilterOption(String value, String label) {
        this.value = value;
        this.label = label;
    }
}
