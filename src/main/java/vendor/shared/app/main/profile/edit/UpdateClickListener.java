/*
 * Drives the edit-profile screen's update button. A field that fails isValid ends the click at
 * once. Otherwise the keyboard is hidden, the button shows loading, and the activity's
 * ProfileUpdater sends the field text under the activity's fieldKey. An error opens a dialog with
 * the message; a success sets the shared AppState.profileUpdated flag and shows the server's
 * message as a toast.
 */
package vendor.shared.app.main.profile.edit;

import android.widget.Toast;

import app.vendor.core.common.DialogHelper;

import com.symevia.vendorapp.Common.CustomViews.MyButton.MyButton;
import com.symevia.vendorapp.Main.VendorProfile.EditVendorProfile.EditVendorProfileActivity;

import vendor.shared.app.main.profile.AppState;
import vendor.shared.app.main.profile.update.ProfileUpdater;

/**
 * The profile screen's update button: validates the field and saves it under the screen's
 * fieldKey; the button stops loading either way.
 */
public class UpdateClickListener implements MyButton.ClickListener {

    public final EditVendorProfileActivity activity;

    public UpdateClickListener(EditVendorProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        // Validation runs before startLoading, so a refused field never leaves the button spinning
        // with no callback to stop it.
        if (!activity.editText.isValid()) {
            return;
        }
        DialogHelper.hideKeyboard(activity);
        activity.updateButton.startLoading();
        // Passing true marks the value as required, so blank or whitespace-only text is refused
        // inside ProfileUpdater without any request and arrives here through onError.
        activity.profileUpdater.updateField(activity.fieldKey, activity.editText.input.getText().toString(), true,
                new ProfileUpdater.UpdateCallback() {
                    @Override
                    public void onError(String message) {
                        activity.updateButton.stopLoading();
                        DialogHelper.showDialog(activity, "", message);
                    }

                    @Override
                    public void onSuccess(String message) {
                        activity.updateButton.stopLoading();
                        // Only success sets this flag, and nothing in this class clears it again
                        // after a later failure.
                        AppState.profileUpdated = true;
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
