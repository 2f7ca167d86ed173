/*
 * Edits the signed-in vendor's username through one custom text field. onCreate reads the
 * VendorProfile from "VendorProfileObjectKey" and sets up the ProfileUpdater. When the profile
 * type is Username, it also sets the field key, hint, title and error text, and prefills the input
 * from the session user. Pressing the update button runs validate(); if that passes, the keyboard
 * is hidden and updateField sends the typed value through ProfileUpdater. The callbacks stop the
 * button's loading state and report the outcome.
 */
package com.symevia.vendorapp.Main.VendorProfile.BusinessName;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.vendor.core.common.BaseActivity;
import app.vendor.core.common.DialogHelper;
import vendor.shared.app.main.profile.AppState;
import vendor.shared.app.main.profile.update.ProfileUpdater;
import vendor.shared.app.main.profile.model.ProfileField;
import vendor.shared.app.main.profile.model.VendorProfile;

import com.symevia.vendorapp.Common.CustomViews.MyButton.MyButton;
import com.symevia.vendorapp.Common.CustomViews.MyEditText.MyEditText;
import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;
import com.symevia.vendorapp.Common.SessionManager;
import com.symevia.vendorapp.R;

public class EditUserNameActivity extends BaseActivity {
    public Activity activity;
    public VendorProfile vendorProfile;
    public SessionManager sessionManager;

    public MyButton updateButton;
    public TextView keyTitle, title;
    public MyEditText editText;
    public ProgressActivity progressActivity;

    /**
     * Passed to ProfileUpdater as its tag at construction.
     */
    public String fragmentTag = "TabEditBusinessNameFragment";
    /**
     * Never changed here, so every update is sent with isRequired false.
     */
    public boolean isRequired = false;
    public String missingMessage = "";
    public String hintTitle = "";
    public String hintText = "";
    /**
     * Stays "" unless the profile type is Username, which sets it to "name"; the click handler
     * sends whatever value it holds.
     */
    public String fieldKey = "";

    public LinearLayout backLayout;
    public ProfileUpdater profileUpdater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_name);

        activity = this;
        sessionManager = new SessionManager(this);
        if (getIntent().hasExtra("VendorProfileObjectKey")) {
            vendorProfile = (VendorProfile) getIntent().getSerializableExtra("VendorProfileObjectKey");
        }
        updateButton = findViewById(R.id.myButtonUpdate);
        keyTitle = findViewById(R.id.textViewKeyTitle);
        progressActivity = findViewById(R.id.progressActivity);
        editText = findViewById(R.id.editTextPassword);
        backLayout = findViewById(R.id.linearLayoutBack);

        title = findViewById(R.id.textViewTitle);
        title.setText(activity.getResources().getString(R.string.update_profile));

        // The lambda reads profileUpdater, fieldKey and isRequired only when the button is
        // clicked. That happens after onCreate has finished assigning them below, so setting the
        // listener before they are assigned is fine.
        updateButton.clickListener = () -> {
            if (validate()) {
                DialogHelper.hideKeyboard(activity);
                updateField(fieldKey, editText.input.getText().toString(), isRequired);
            }
        };

        backLayout.setOnClickListener(v -> finish());
        profileUpdater = new ProfileUpdater(activity, progressActivity, fragmentTag);
        // Without a profile extra, the hint, error message and key title keep their defaults and
        // fieldKey stays "".
        if (vendorProfile != null) {
            if (vendorProfile.type == ProfileField.Username) {
                fieldKey = "name";
                missingMessage = activity.getResources().getString(R.string.missing_aler_username);
                hintTitle = activity.getResources().getString(R.string.hint_username);
                hintText = activity.getResources().getString(R.string.profile_user_name_hint_en);
                // The prefill is skipped when no session user is stored, leaving the input empty.
                if (sessionManager.getUser() != null) {
                    editText.input.setText(sessionManager.getUser().name);
                }
                editText.input.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            editText.input.setHint(hintText);
            // The field's errorMessage is set to the missing-username text, so it is only
            // non-empty for the Username type.
            editText.errorMessage = missingMessage;
            keyTitle.setText(hintTitle);
        }
    }

    /**
     * Returns exactly editText.isValid(); the result is false only when the custom field reports
     * itself invalid.
     */
    public final boolean validate() {
        boolean valid = true;
        if (!editText.isValid()) {
            valid = false;
        }
        return valid;
    }

    /**
     * startLoading is paired with stopLoading in both callbacks, so the button leaves its loading
     * state whether the update fails or succeeds. The activity stays open in both cases.
     */
    public final void updateField(String key, String value, boolean isRequired) {

        updateButton.startLoading();
        profileUpdater.updateField(key, value, isRequired, new ProfileUpdater.UpdateCallback() {
            @Override
            public void onError(String message) {
                updateButton.stopLoading();
                // The dialog is shown with an empty title and the server or updater message as its
                // body.
                DialogHelper.showDialog(activity, "", message);
            }

            @Override
            public void onSuccess(String message) {
                // Records in shared static state that a profile update succeeded, before the
                // loading state ends.
                AppState.profileUpdated = true;
                updateButton.stopLoading();
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

            }
        });
    }
}
