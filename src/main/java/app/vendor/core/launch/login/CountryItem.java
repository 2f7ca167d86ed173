package app.vendor.core.launch.login;

import java.io.Serializable;

/**
 * A country the vendor's lists can be narrowed to; an empty id stands for all countries.
 */
public class CountryItem implements Serializable {
    public String id = "", name = "";

    public CountryItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
