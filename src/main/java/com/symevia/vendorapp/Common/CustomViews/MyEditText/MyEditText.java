/*
 * Inflates custom_view_my_edit_text and copies the android:hint, android:inputType and
 * fieldErrorMessage attributes onto its inner EditText. Callers read input directly and call
 * isValid() first; blank or whitespace-only text fails.
 */
package com.symevia.vendorapp.Common.CustomViews.MyEditText;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.symevia.vendorapp.R;

/**
 * A text field that refuses to be empty: isValid() shows errorMessage on the field when it holds
 * no text.
 */
public class MyEditText extends LinearLayout {

    public EditText input;
    public String errorMessage = "";

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_view_my_edit_text, this);
        input = findViewById(R.id.editTextMyEditText);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyEditText);
        input.setHint(a.getText(R.styleable.MyEditText_android_hint));
        // Without the attribute, the EditText keeps its own input type.
        input.setInputType(a.getInt(R.styleable.MyEditText_android_inputType, input.getInputType()));
        // Without the attribute, errorMessage stays "", so a failed check shows an empty error.
        if (a.getString(R.styleable.MyEditText_fieldErrorMessage) != null) {
            errorMessage = a.getString(R.styleable.MyEditText_fieldErrorMessage);
        }
        a.recycle();
    }

    public boolean isValid() {
        // Trimming makes "   " count as empty; requestFocus moves the user to the field that shows
        // the error.
        if (input.getText().toString().trim().isEmpty()) {
            input.setError(errorMessage);
            input.requestFocus();
            return false;
        }
        // Clears an error left by an earlier failed check.
        input.setError(null);
        return true;
    }
}
