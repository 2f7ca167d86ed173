package app.base.core.main.settings.model;

import java.io.Serializable;

/**
 * One item of the vendor's settings. imageResId is -1 when it has no image.
 */
public class SettingsItem implements Serializable {
    public String title = "";
    public int imageResId = -1;
}
