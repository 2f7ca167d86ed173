/*
 * Fragment that shows one policy text from a SettingsItem, picked by the SettingsType and language
 * given to its constructor and held in plain fields.
 */
package app.base.core.main.settings.policy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.base.core.main.settings.model.SettingsItem;
import app.base.core.main.settings.model.SettingsType;

import com.symevia.vendorapp.R;

/**
 * One policy document's text in one language ("en" or "ar").
 */
public class LocalizedPage extends Fragment {

    public SettingsItem settings;
    public SettingsType type;
    public String language;

    public LocalizedPage(SettingsItem settings, SettingsType type, String language) {
        this.settings = settings;
        this.type = type;
        this.language = language;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_localized_page, container, false);
        // The key is the type's name in lower case, then "_" and the language, so
        // TERMS_AND_CONDITIONS with "ar" looks up "terms_and_conditions_ar". A null settings, a
        // null type or a missing key leaves the text empty.
        String text = settings == null || type == null ? null : settings.values.get(type.name().toLowerCase() + "_" + language);
        ((TextView) view.findViewById(R.id.textViewContent)).setText(text == null ? "" : text);
        return view;
    }
}
