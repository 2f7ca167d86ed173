/*
 * Runs the change-password screen, with three input fields, a change button and a back control. A
 * tap on the button runs validateInputs. Only when every field passes does the button start
 * loading and submitChange send the three values as the "password" request through VolleyResponse,
 * using the context, progress view and tag held by passwordPresenter. The reply goes through a
 * PasswordResponseHandler to a listener that stops the button's loading state and shows a message
 * dialog for any non-null error. The dialog's button closes the screen, and onDestroy dismisses a
 * dialog that is still referenced.
 */
package com.symevia.vendorapp.Main.Settings.ChangePassword;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.core.common.ui.dialog.MessageDialog;
import app.base.core.main.settings.account.ContentLoader;
import app.base.core.main.settings.account.PasswordResponseHandler;
import app.vendor.core.common.BaseActivity;
import app.vendor.core.common.DialogHelper;

import com.symevia.vendorapp.Common.CustomViews.MyButton.MyButton;
import com.symevia.vendorapp.Common.CustomViews.MyEditText.MyEditText;
import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;
import com.symevia.vendorapp.Common.WebServices.VolleyResponse;
import com.symevia.vendorapp.R;

import java.util.HashMap;

public class ChangePasswordActivity extends BaseActivity {

    public Context context;

    public String tag = "ChangePasswordActivity";

    public ProgressActivity progressView;

    public ContentLoader passwordPresenter;

    public TextView titleView;
    public LinearLayout backLayout;

    public MessageDialog messageDialog;

    public MyButton changeButton;

    public MyEditText currentPasswordField, newPasswordField, confirmPasswordField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // Kept so the lambdas below and the presenter share one context reference.
        context = this;

        changeButton = findViewById(R.id.myButtonChange);
        progressView = findViewById(R.id.progressActivity);

        currentPasswordField = findViewById(R.id.editTextPassword);
        newPasswordField = findViewById(R.id.editTextNewPassword);
        confirmPasswordField = findViewById(R.id.editTextConfirmNewPassword);

        titleView = findViewById(R.id.textViewTitle);
        titleView.setText(context.getResources().getString(R.string.Change_Password_Title));
        backLayout = findViewById(R.id.linearLayoutBack);
        backLayout.setOnClickListener(view -> finish());

        // The lambda reads passwordPresenter only when tapped, and taps arrive after onCreate
        // returns, so the presenter built at the end of onCreate is already set by then.
        changeButton.clickListener = () -> {
            if (validateInputs()) {
                changeButton.startLoading();
                // The text is read at tap time, so the values sent are whatever the fields hold at
                // that moment.
                submitChange(currentPasswordField.input.getText().toString(),
                        newPasswordField.input.getText().toString(),
                        confirmPasswordField.input.getText().toString());
            }
        };

        // Presenters
        passwordPresenter = new ContentLoader(context, progressView, tag);
    }

    /**
     * Needs passwordPresenter from onCreate, because the request takes its context, progress view
     * and tag from it.
     */
    public final void submitChange(String oldPassword, String password, String confirmPassword) {
        DialogHelper.showLoadingDialog(context);

        // stopLoading runs for every reply the listener gets, but the dialog is shown only when an
        // error message is present.
        ContentLoader.ContentResponseListener passwordResponseListener = errorMessage -> {
            changeButton.stopLoading();
            if (errorMessage != null) {
                messageDialog = new MessageDialog(context, "", errorMessage);
                messageDialog.buttonClickListener = view -> onDialogDismissed(view);
                messageDialog.show();
            }
        };

        // Keys are fixed strings. All three values are sent as typed, and the confirmation is also
        // given separately to the response handler.
        HashMap<String, String> params = new HashMap<>();
        params.put("old_password", oldPassword);
        params.put("password", password);
        params.put("confirm_password", confirmPassword);
        try {
            new VolleyResponse(passwordPresenter.context, passwordPresenter.progressView).sendRequest(params, "password",
                    passwordPresenter.tag, true,
                    new PasswordResponseHandler(passwordPresenter, confirmPassword, passwordResponseListener));
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are logged at debug level
            // and not rethrown.
            Log.d("Exception", e.toString());
        }
    }

    /**
     * The view argument is ignored, so any press of the dialog button finishes the activity.
     */
    public void onDialogDismissed(View view) {
        finish();
    }

    /**
     * The checks run in field order and stop at the first failure, so later fields are not checked
     * in that pass.
     */
    public final boolean validateInputs() {
        if (!currentPasswordField.isValid()) return false;
        if (!newPasswordField.isValid()) return false;
        return confirmPasswordField.isValid();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog exists only after an error reply. Dismissing it here keeps its window from
        // outliving the activity, and nulling it drops the reference.
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
    }
}
