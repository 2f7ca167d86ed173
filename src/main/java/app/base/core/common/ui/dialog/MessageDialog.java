/*
 * Shows a title and a message in the dialog_message layout with one button. Tapping the button
 * dismisses the dialog first and only then calls buttonClickListener, which may be left null.
 */
package app.base.core.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.symevia.vendorapp.R;

/**
 * A message with one button; the button closes the dialog and then runs buttonClickListener.
 */
public class MessageDialog extends Dialog {

    public View.OnClickListener buttonClickListener;
    public TextView titleView, messageView;

    public MessageDialog(Context context, String title, String message) {
        super(context);
        setContentView(R.layout.dialog_message);
        titleView = findViewById(R.id.textViewDialogTitle);
        messageView = findViewById(R.id.textViewDialogMessage);
        titleView.setText(title);
        // An empty title hides its view, so "" gives GONE and "Notice" gives VISIBLE.
        titleView.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        findViewById(R.id.buttonDialog).setOnClickListener(v -> {
            dismiss();
            if (buttonClickListener != null) {
                buttonClickListener.onClick(v);
            }
        });
    }
}
