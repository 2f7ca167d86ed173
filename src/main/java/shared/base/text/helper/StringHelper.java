package shared.base.text.helper;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Small text helpers the views share.
 */
public class StringHelper {

    public static void applyTextColor(Context context, int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    /**
     * A builder that starts with the given text, for example prefix("#").append(12) gives "#12".
     */
    public static StringBuilder prefix(String text) {
        return new StringBuilder(text);
    }
}
