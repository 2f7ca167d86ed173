package app.base.core.main.settings.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One item of the vendor's settings as the API gives it: its title, its texts by name (for
 * example "privacy_policy_en") and its entries (the social links). imageResId is -1 when it has no
 * image.
 */
public class SettingsItem implements Serializable {
    public String title = "";
    public int imageResId = -1;
    public HashMap<String, String> values = new HashMap<>();
    public ArrayList<SettingsEntry> entries = new ArrayList<>();

    public SettingsItem() {
    }

    public SettingsItem(JSONObject json) {
        title = json.optString("title");
        JSONObject texts = json.optJSONObject("values");
        for (int i = 0; texts != null && i < texts.names().length(); i++) {
            values.put(texts.names().optString(i), texts.optString(texts.names().optString(i)));
        }
        JSONArray list = json.optJSONArray("entries");
        for (int i = 0; list != null && i < list.length(); i++) {
            entries.add(new SettingsEntry(list.optJSONObject(i).optString("key"), list.optJSONObject(i).optString("value")));
        }
    }
}
