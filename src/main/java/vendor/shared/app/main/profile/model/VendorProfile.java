package vendor.shared.app.main.profile.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One profile field to edit: its type, its title, its value, and its value in each language
 * ("en", "ar") for the fields kept in two languages.
 */
public class VendorProfile implements Serializable {
    public ProfileField type;
    public String title = "", value = "";
    public HashMap<String, String> values = new HashMap<>();

    public VendorProfile(ProfileField type, String title, String value) {
        this.type = type;
        this.title = title;
        this.value = value;
    }
}
