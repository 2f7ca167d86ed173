/*
 * Lists one filter's FilterOption choices as tappable rows inside the shared sheet_filter layout
 * and reports the choice through FilterSelectListener. The caller fills title, options and
 * listener before showing the sheet. Rows are built in the order of options each time the view is
 * created, and a tap sends the option's value, not its label.
 */
package app.vendor.core.screens.main.filter.sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.vendor.core.screens.main.filter.sheet.model.FilterOption;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.symevia.vendorapp.R;

import java.util.ArrayList;

/**
 * A bottom sheet that offers one filter's options: a tapped option goes to the listener, "clear"
 * empties the filter; either closes the sheet.
 */
public class OrderStatusSheet extends BottomSheetDialogFragment {

    public interface FilterSelectListener {
        void onOptionSelected(String value);

        void onOptionCleared();
    }

    public String title = "";
    /**
     * Left empty, the sheet shows only its title and the clear button.
     */
    public ArrayList<FilterOption> options = new ArrayList<>();
    public FilterSelectListener listener;

    public static OrderStatusSheet newInstance() {
        return new OrderStatusSheet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_filter, container, false);
        ((TextView) view.findViewById(R.id.textViewSheetTitle)).setText(title);
        LinearLayout list = view.findViewById(R.id.linearLayoutOptions);
        for (FilterOption option : options) {
            TextView row = (TextView) inflater.inflate(R.layout.row_filter_option, list, false);
            row.setText(option.label);
            // Each lambda captures the option of its own loop pass, so every row reports its own
            // value.
            row.setOnClickListener(v -> {
                listener.onOptionSelected(option.value);
                dismiss();
            });
            list.addView(row);
        }
        // A row tap already selects, so the layout's select button is hidden and only clear stays.
        view.findViewById(R.id.buttonSelect).setVisibility(View.GONE);
        view.findViewById(R.id.buttonClear).setOnClickListener(v -> {
            listener.onOptionCleared();
            dismiss();
        });
        return view;
    }
}
