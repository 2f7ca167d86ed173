package vendor.shared.app.main.support.model;

import java.io.Serializable;

/**
 * One support message sent to the vendor.
 */
public class SupportObject implements Serializable {
    public String name = "", message = "", email = "", phone = "";
}
