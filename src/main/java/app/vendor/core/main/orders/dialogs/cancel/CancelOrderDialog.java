/*
 * Dialog with a reason field and a confirm button. The button's handler trims the text and marks
 * the field with an error when the result is empty. Otherwise it closes the dialog before passing
 * the reason to ReasonListener.
 */
package app.vendor.core.main.orders.dialogs.cancel;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.symevia.vendorapp.Common.CustomViews.MyButton.MyButton;
import com.symevia.vendorapp.R;

/**
 * Asks the reason for a cancellation; an empty reason is refused, a given one goes to the listener
 * and closes the dialog.
 */
public class CancelOrderDialog extends Dialog {

    public interface ReasonListener {
        void onReason(String reason);
    }

    public EditText reasonInput;
    public MyButton confirmButton;

    public CancelOrderDialog(Context context, ReasonListener listener) {
        super(context);
        setContentView(R.layout.dialog_cancel_order);
        reasonInput = findViewById(R.id.editTextReason);
        confirmButton = findViewById(R.id.myButtonConfirmCancel);
        confirmButton.clickListener = () -> {
            // Because of the trim, a reason of only spaces such as "   " counts as empty and is
            // refused, while "  late " is passed on as "late".
            String reason = reasonInput.getText().toString().trim();
            if (reason.isEmpty()) {
                reasonInput.setError(context.getResources().getString(R.string.missing_cancel_reason));
            } else {
                dismiss();
                listener.onReason(reason);
            }
        };
    }
}
