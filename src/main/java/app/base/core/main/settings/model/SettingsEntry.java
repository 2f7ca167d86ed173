package app.base.core.main.settings.model;

import java.io.Serializable;

/**
 * One key and value of a settings item, such as a social link.
 */
public class SettingsEntry implements Serializable {
    public String key, value;

    public SettingsEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
