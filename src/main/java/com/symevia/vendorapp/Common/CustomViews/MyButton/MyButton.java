/*
 * Wraps a Button and an AVLoadingIndicatorView inflated from custom_view_my_button. The XML
 * android:text becomes the saved text. startLoading blanks and disables the button and shows the
 * indicator; stopLoading restores the saved text, enables the button and hides the indicator.
 */
package com.symevia.vendorapp.Common.CustomViews.MyButton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.symevia.vendorapp.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * A button that runs its clickListener and can show a loading indicator in place of its text
 * while a request runs; a loading button takes no clicks.
 */
public class MyButton extends FrameLayout {

    public interface ClickListener {
        void onClick();
    }

    public ClickListener clickListener;
    public Button button;
    public AVLoadingIndicatorView loadingIndicator;
    /**
     * Kept apart from the button so stopLoading can restore it after startLoading blanked the
     * button.
     */
    public CharSequence text;

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_view_my_button, this);
        button = findViewById(R.id.buttonMyButton);
        loadingIndicator = findViewById(R.id.loadingMyButton);
        // Only android:text is read; a layout without it leaves the text null.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        setText(a.getText(0));
        a.recycle();
        button.setOnClickListener(v -> {
            // Without a listener a tap does nothing.
            if (clickListener != null) {
                clickListener.onClick();
            }
        });
    }

    public void setText(CharSequence text) {
        this.text = text;
        button.setText(text);
    }

    public void startLoading() {
        // Disabling the inner Button is what stops clicks during loading, since clicks reach the
        // listener only through it.
        button.setEnabled(false);
        button.setText("");
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        button.setEnabled(true);
        button.setText(text);
        loadingIndicator.setVisibility(View.GONE);
    }
}
