/*
 * Builds one language page of a two-language profile field. onCreateView fills the input from the
 * profile's values map under this page's language code. The save button then sends the text
 * through this page's own ProfileUpdater under fieldKey(). That updater has no progress view, so
 * the button's loading state is the only progress shown. The callbacks work like the single-field
 * edit screen: loading stops, then an error opens a dialog, or a success sets the shared updated
 * flag and shows a toast.
 */
package vendor.shared.app.main.profile.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.vendor.core.common.DialogHelper;

import com.symevia.vendorapp.Common.CustomViews.MyButton.MyButton;
import com.symevia.vendorapp.Common.CustomViews.MyEditText.MyEditText;
import com.symevia.vendorapp.R;

import vendor.shared.app.main.profile.AppState;
import vendor.shared.app.main.profile.model.ProfileField;
import vendor.shared.app.main.profile.model.VendorProfile;
import vendor.shared.app.main.profile.update.ProfileUpdater;

/**
 * One language's page of a two-language profile field: its value in that language and a button
 * that saves it under the field's key with the language, for example "store_name_ar".
 */
public class LocalizedFieldFragment extends Fragment {

    public VendorProfile profile;
    public String language;
    public MyEditText field;
    public MyButton saveButton;

    public LocalizedFieldFragment(VendorProfile profile, String language) {
        this.profile = profile;
        this.language = language;
    }

    public String fieldKey() {
        ProfileField type = profile == null ? null : profile.type;
        // A null profile, and any type other than BusinessName, Username and Addresss, falls
        // through to "about". For example, a Username page with language "en" gives "name_en", and
        // a null profile with "ar" gives "about_ar".
        String key = type == ProfileField.BusinessName ? "store_name" : type == ProfileField.Username ? "name"
                : type == ProfileField.Addresss ? "address1" : "about";
        return key + "_" + language;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_localized_field, container, false);
        field = view.findViewById(R.id.editTextField);
        saveButton = view.findViewById(R.id.myButtonSave);
        // If the language is missing from values, the layout's own text stays in the input rather
        // than null being written into it.
        if (profile != null && profile.values.containsKey(language)) {
            field.input.setText(profile.values.get(language));
        }
        // One updater is created per view and captured by the lambda below, so every save from
        // this page reuses it.
        ProfileUpdater updater = new ProfileUpdater(getContext(), null, "LocalizedFieldFragment");
        saveButton.clickListener = () -> {
            if (!field.isValid()) {
                return;
            }
            saveButton.startLoading();
            // fieldKey() is read at click time, so it reflects the profile and language held at
            // that moment.
            updater.updateField(fieldKey(), field.input.getText().toString(), true, new ProfileUpdater.UpdateCallback() {
                @Override
                public void onError(String message) {
                    saveButton.stopLoading();
                    DialogHelper.showDialog(getContext(), "", message);
                }

                @Override
                public void onSuccess(String message) {
                    saveButton.stopLoading();
                    AppState.profileUpdated = true;
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        };
        return view;
    }
}
