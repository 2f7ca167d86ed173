/*
 * Shows a DatePicker, built in code, inside the shared sheet_filter layout and reports the chosen
 * day through DateSelectListener. The caller sets title, selectedDate and listener on the instance
 * from newInstance() before showing it, and onCreateView reads them when it builds the view.
 */
package app.vendor.core.screens.main.filter.sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.symevia.vendorapp.R;

import java.util.Locale;

/**
 * A bottom sheet with a date picker that starts on selectedDate ("yyyy-MM-dd") when there is one:
 * "select" hands the date to the listener as "yyyy-MM-dd", "clear" empties it; either closes the
 * sheet.
 */
public class DatePickerSheet extends BottomSheetDialogFragment {

    public interface DateSelectListener {
        void onDateSelected(String date);

        void onDateCleared();
    }

    public String title = "";
    /**
     * Must be "yyyy-MM-dd" with three numeric parts when set; anything else makes the parsing
     * below throw while the view is built.
     */
    public String selectedDate;
    public DateSelectListener listener;
    public DatePicker datePicker;

    public static DatePickerSheet newInstance() {
        return new DatePickerSheet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_filter, container, false);
        ((TextView) view.findViewById(R.id.textViewSheetTitle)).setText(title);
        datePicker = new DatePicker(getContext());
        if (selectedDate != null && !selectedDate.isEmpty()) {
            String[] parts = selectedDate.split("-");
            // DatePicker counts months from 0, so a month part of "03" becomes 2 here.
            datePicker.updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        }
        ((LinearLayout) view.findViewById(R.id.linearLayoutOptions)).addView(datePicker);
        view.findViewById(R.id.buttonSelect).setOnClickListener(v -> {
            // Adds the 1 back to the month. Locale.ENGLISH keeps the digits ASCII on any device
            // language, and the padding turns month 3 into "03".
            listener.onDateSelected(String.format(Locale.ENGLISH, "%04d-%02d-%02d",
                    datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
            dismiss();
        });
        view.findViewById(R.id.buttonClear).setOnClickListener(v -> {
            listener.onDateCleared();
            dismiss();
        });
        return view;
    }
}
