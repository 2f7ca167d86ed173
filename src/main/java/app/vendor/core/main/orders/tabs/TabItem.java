package app.vendor.core.main.orders.tabs;

import java.io.Serializable;

/**
 * One tab as the API gives it: the key of what it lists and its title.
 */
public class TabItem implements Serializable {
    public String key = "", title = "";

    public TabItem(String key, String title) {
        this.key = key;
        this.title = title;
    }
}
