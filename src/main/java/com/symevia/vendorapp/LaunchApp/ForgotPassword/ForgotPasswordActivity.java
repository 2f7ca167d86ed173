/*
 * Shows an email form that asks the server to reset a password. A valid email starts the button's
 * loading state and sends a "retrieve" request through VolleyResponse, using the context, progress
 * view and tag held by the PasswordResetPresenter built in onCreate. PasswordResetResponse
 * receives the answer. The login button only closes this screen, returning to whatever opened it.
 */
package com.symevia.vendorapp.LaunchApp.ForgotPassword;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import app.vendor.core.common.BaseActivity;
import app.vendor.core.launch.forgotpassword.presenter.PasswordResetPresenter;
import app.vendor.core.launch.forgotpassword.presenter.PasswordResetResponse;

import com.symevia.vendorapp.Common.CustomViews.MyButton.MyButton;
import com.symevia.vendorapp.Common.CustomViews.MyEditText.MyEditText;
import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;
import com.symevia.vendorapp.Common.WebServices.VolleyResponse;
import com.symevia.vendorapp.R;

import java.util.HashMap;

public class ForgotPasswordActivity extends BaseActivity {

    public String tag = ForgotPasswordActivity.class.getSimpleName();
    public Context context;
    public MyEditText emailField;
    public MyButton submitButton;
    public Button loginButton;
    public ProgressActivity progressView;

    public PasswordResetPresenter passwordResetPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        context = this;

        emailField = findViewById(R.id.editTextEmail);
        submitButton = findViewById(R.id.myButtonSubmit);
        loginButton = findViewById(R.id.buttonLogin);
        progressView = findViewById(R.id.progressActivity);

        //presenter
        passwordResetPresenter = new PasswordResetPresenter(context, progressView, tag);

        // Validation comes first, so the button shows loading only when a request is actually
        // sent.
        submitButton.clickListener = () -> {
            if (isInputValid()) {
                submitButton.startLoading();
                requestPasswordReset();
            }
        };

        loginButton.setOnClickListener(v -> {
            finish();
        });

    }

    /**
     * Wraps the typed email under the "email" key and posts it to the "retrieve" endpoint. The
     * presenter's fields are reused, so onCreate must have built the presenter first. Any
     * exception thrown while building or sending is only logged.
     */
    public final void requestPasswordReset() {
        String email = emailField.input.getText().toString();
        PasswordResetPresenter.PasswordResetListener listener = new PasswordResetPresenter.PasswordResetListener() {
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        try {
            new VolleyResponse(passwordResetPresenter.context, passwordResetPresenter.progressView)
                    .sendRequest(params, "retrieve", passwordResetPresenter.tag, true,
                            new PasswordResetResponse(passwordResetPresenter, listener));
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }
    }

    /**
     * The result depends on a single field, and MyEditText's own check decides it.
     */
    public final boolean isInputValid() {
        if (!emailField.isValid()) return false;
        return true;
    }

}
