/*
 * Edits a single vendor profile value, chosen by the VendorProfile passed under
 * "VendorProfileObjectKey". onCreate looks up the views and gives the update button an
 * UpdateClickListener built from this activity. It then switches on the profile type to pick the
 * error text, the hint, the keyboard style (through configureInput) and, for some types, the field
 * key. Finally it prefills the input with the profile's current value. profileUpdater, fieldKey,
 * editText and the other state are public fields on the activity instance that the listener
 * receives.
 */
package com.symevia.vendorapp.Main.VendorProfile.EditVendorProfile;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.vendor.core.common.BaseActivity;
import vendor.shared.app.main.profile.update.ProfileUpdater;
import vendor.shared.app.main.profile.edit.UpdateClickListener;
import vendor.shared.app.main.profile.model.VendorProfile;

import com.symevia.vendorapp.Common.CustomViews.MyButton.MyButton;
import com.symevia.vendorapp.Common.CustomViews.MyEditText.MyEditText;
import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;
import com.symevia.vendorapp.R;

public class EditVendorProfileActivity extends BaseActivity {
    public ProfileUpdater profileUpdater;
    public Context context;
    public MyButton updateButton;
    public VendorProfile vendorProfile;
    public TextView keyTitle, title;
    public MyEditText editText;
    public LinearLayout backLayout;
    public ProgressActivity progressActivity;

    /**
     * Passed to ProfileUpdater as its tag.
     */
    public String tag = "EditVendorProfileActivity";
    public String missingMessage = "";
    public String hintText = "";
    /**
     * The key sent for the update. It is set to "store_name", "email", "phone" or "address1" by
     * the matching cases below, and is otherwise left at "".
     */
    public String fieldKey = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_vendor_profile);

        if (getIntent().hasExtra("VendorProfileObjectKey")) {
            vendorProfile = (VendorProfile) getIntent().getSerializableExtra("VendorProfileObjectKey");
        }
        context = this;

        updateButton = findViewById(R.id.myButtonUpdate);
        keyTitle = findViewById(R.id.textViewKeyTitle);
        progressActivity = findViewById(R.id.progressActivity);
        editText = findViewById(R.id.editTextPassword);
        title = findViewById(R.id.textViewTitle);
        title.setText(context.getResources().getString(R.string.update_profile));
        backLayout = findViewById(R.id.linearLayoutBack);

        // The listener gets the whole activity rather than a lambda, so it works with the
        // activity's public fields.
        updateButton.clickListener = new UpdateClickListener(this);
        backLayout.setOnClickListener(v -> finish());
        profileUpdater = new ProfileUpdater(context, progressActivity, tag);

        // Without a profile extra, none of the configuration runs and the input keeps its layout
        // defaults.
        if (vendorProfile != null) {
            // The label above the input comes from the profile object itself, not from a string
            // resource.
            keyTitle.setText(vendorProfile.title);

            switch (vendorProfile.type) {

                case Username: {
                    missingMessage = context.getResources().getString(R.string.missing_aler_username);
                    hintText = context.getResources().getString(R.string.hint_username);
                    configureInput("name");
                }
                break;
                case BusinessName: {
                    missingMessage = context.getResources().getString(R.string.missing_aler_business_name);
                    hintText = context.getResources().getString(R.string.hint_business_name);
                    // The argument to configureInput only picks the keyboard style. The field key
                    // is set separately, so BusinessName uses a "name" text keyboard while sending
                    // "store_name".
                    configureInput("name");
                    fieldKey = "store_name";
                }
                break;

                case Email: {
                    missingMessage = context.getResources().getString(R.string.missing_aler_email);
                    hintText = context.getResources().getString(R.string.hint_email);
                    configureInput("email");
                    fieldKey = "email";
                }
                break;
                case Password: {
                    missingMessage = context.getResources().getString(R.string.missing_aler_password);
                    hintText = context.getResources().getString(R.string.hint_password);
                    configureInput("password");
                }
                break;
                case MobileNumber: {
                    missingMessage = context.getResources().getString(R.string.missing_aler_mobile_numbe);
                    hintText = context.getResources().getString(R.string.hint_mobile_numbe);
                    configureInput("phone");
                    fieldKey = "phone";
                }
                break;
                case Addresss: {
                    configureInput("textMultiLine");
                    fieldKey = "address1";
                    missingMessage = context.getResources().getString(R.string.missing_aler_addresss);
                    hintText = context.getResources().getString(R.string.hint_addresss);
                }
                break;
                case AboutProvider: {
                    missingMessage = context.getResources().getString(R.string.missing_aler_about);
                    hintText = context.getResources().getString(R.string.hint_about);
                    configureInput("textMultiLine");
                }
                break;

            }
            editText.input.setHint(hintText);
            // The current value is written after configureInput, so it is shown with the final
            // input type. For a password profile, for example, the prefilled text is masked.
            editText.input.setText(vendorProfile.value);
            editText.errorMessage = missingMessage;

        }
    }

    /**
     * Maps a data-type word to the input's keyboard and layout settings. "email" gives
     * TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_EMAIL_ADDRESS, and "password" gives a masked text
     * variation. Any word not listed matches no case and leaves the input unchanged.
     */
    public void configureInput(String dataType) {
        switch (dataType) {
            case "name":
                editText.input.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case "number":
                // Numeric class with the decimal flag, so the keyboard offers digits and a decimal
                // point.
                editText.input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case "email":
                editText.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case "phone":
                editText.input.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case "password":
                editText.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case "textMultiLine":
                // setSingleLine(false) changes the input type flags itself, so the explicit
                // setInputType two lines down fixes the final multi-line value.
                editText.input.setSingleLine(false);
                // With no Enter action, the Enter key inserts a newline instead of triggering an
                // IME action.
                editText.input.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                editText.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                // Width matches the parent, and the height is fixed at the _90sdp dimension
                // converted to pixels, giving room for several lines.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        context.getResources().getDimensionPixelSize(R.dimen._90sdp));
                // Top-start gravity makes the text begin at the upper-left of the taller box, not
                // centred vertically.
                editText.input.setGravity(Gravity.START | Gravity.TOP);
                // setPadding takes raw pixels, so the 20 on each side is not scaled by screen
                // density.
                editText.input.setPadding(20,20,20,20);
                editText.input.setLayoutParams(lp);
                break;
        }

    }

}
