/*
 * Shows the details of one support message that the caller passes in the launching Intent as a
 * serializable SupportObject under "SupportObjectKey". The view fields are looked up and the back
 * control is wired first, and only then is the text filled in. If the extra is missing, every text
 * view keeps its layout default.
 */
package com.symevia.vendorapp.Main.Support.SupportDetails;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.vendor.core.common.BaseActivity;
import vendor.shared.app.main.support.model.SupportObject;

import com.symevia.vendorapp.R;

public class SupportDetailsActivity extends BaseActivity {

    public TextView customerName, phoneNumber, email, messageDetails, title;
    public SupportObject supportObject;
    public LinearLayout backLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_details);

        // The cast assumes the extra really is a SupportObject; when the key is absent,
        // supportObject stays null and the fill-in block below is skipped.
        if (getIntent().hasExtra("SupportObjectKey")) {
            supportObject = (SupportObject) getIntent().getSerializableExtra("SupportObjectKey");
        }
        messageDetails = findViewById(R.id.textViewMessageDetails);
        email = findViewById(R.id.textViewEmail);
        phoneNumber = findViewById(R.id.textViewPhoneNumber);
        customerName = findViewById(R.id.textViewCustomerName);
        title = findViewById(R.id.textViewTitle);

        backLayout = findViewById(R.id.linearLayoutBack);
        backLayout.setOnClickListener(v -> finish());

        if (supportObject != null) {

            // The header title and the customer-name field both show supportObject.name.
            title.setText(supportObject.name);
            messageDetails.setText(supportObject.message);
            email.setText(supportObject.email);
            phoneNumber.setText(supportObject.phone);
            customerName.setText(supportObject.name);
        }
    }
}
