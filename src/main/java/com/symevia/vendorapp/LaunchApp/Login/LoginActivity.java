/*
 * Signs a vendor in. The email field is prefilled from SessionManager. Both fields are validated,
 * then LoginPresenter is called with the remember flag. On success, MainActivity opens with the
 * tab and country data from the response as intent extras, and this screen finishes. On error, a
 * dialog shows the message. The forgot-password link opens ForgotPasswordActivity on top, and that
 * screen returns here when it closes.
 */
package com.symevia.vendorapp.LaunchApp.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import app.vendor.core.common.BaseActivity;
import app.vendor.core.common.DialogHelper;
import app.vendor.core.launch.login.CountryItem;
import app.vendor.core.main.orders.tabs.TabItem;

import com.symevia.vendorapp.Common.CustomViews.MyButton.MyButton;
import com.symevia.vendorapp.Common.CustomViews.MyEditText.MyEditText;
import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;
import com.symevia.vendorapp.Common.SessionManager;
import com.symevia.vendorapp.LaunchApp.ForgotPassword.ForgotPasswordActivity;
import com.symevia.vendorapp.LaunchApp.Login.Presenter.LoginPresenter;
import com.symevia.vendorapp.MainActivity;
import com.symevia.vendorapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginActivity extends BaseActivity {

    public Context context;
    public String tag = LoginActivity.class.getSimpleName();
    public SessionManager sessionManager;
    public TextView forgotPasswordLink;
    public MyEditText emailField, passwordField;
    public MyButton loginButton;
    public ProgressActivity progressView;
    /**
     * Starts true and nothing in this class changes it, so every login passes rememberMe as true.
     */
    public boolean rememberLogin = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        context = this;
        sessionManager = new SessionManager(this);

        forgotPasswordLink = findViewById(R.id.textViewForgotPassword);
        emailField = findViewById(R.id.editTextEmail);
        passwordField = findViewById(R.id.editTextPassword);
        loginButton = findViewById(R.id.myButtonLogin);
        progressView = findViewById(R.id.progressActivity);

        // An empty stored email means none was saved, so the field keeps its layout text in that
        // case.
        if (!sessionManager.getEmail().equals("")) {
            emailField.input.setText(sessionManager.getEmail());
        }

        loginButton.clickListener = () -> {
            if (isInputValid()) {
                login(emailField.input.getText().toString(), passwordField.input.getText().toString(), rememberLogin);
            }
        };

        forgotPasswordLink.setOnClickListener(v -> {
            Intent intent = new Intent(context, ForgotPasswordActivity.class);
            startActivity(intent);
        });

    }


    /**
     * Loading starts before the request, and both callbacks stop it. A new LoginPresenter is made
     * on each call, using this screen's context, progress view and tag.
     */
    public final void login(String email, String password, boolean rememberMe) {
        loginButton.startLoading();
        new LoginPresenter(context, progressView, tag).login(email, password, rememberMe, new LoginPresenter.LoginListener() {
            @Override
            public void onError(String message) {
                loginButton.stopLoading();
                DialogHelper.showDialog(context, "", message);
            }

            @Override
            public void onSuccess(String message, ArrayList<String> tabTitlesList, HashMap<String, ArrayList<Object>> fragmentObjectMap, ArrayList<TabItem> tabOrderArrayList, ArrayList<CountryItem> countriesArrayList) {
                loginButton.stopLoading();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                // The key strings are shared with whatever reads this intent, so renaming one here
                // breaks the hand-off. The map and the two ArrayLists go through the Serializable
                // putExtra overload, so their contents must be Serializable.
                Intent i = new Intent(context, MainActivity.class)
                        .putExtra("hashMapObjectKey", fragmentObjectMap)
                        .putStringArrayListExtra("arrayListTitleOrderKey", tabTitlesList)
                        .putExtra("tabOrderArrayListKey", tabOrderArrayList)
                        .putExtra("arrayListCountriesKey", countriesArrayList);
                startActivity(i);
                // Finishing removes the login screen, so pressing back from the main screen does
                // not return to it.
                finish();
            }
        });
    }


    /**
     * Checks short-circuit: the password is checked only once the email passes.
     */
    public final boolean isInputValid() {
        if (!emailField.isValid()) return false;
        if (!passwordField.isValid()) return false;
        return true;
    }


}
