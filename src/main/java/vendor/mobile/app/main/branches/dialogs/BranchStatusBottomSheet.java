/*
 * Shows one tappable row per Branch.Status, with labels from BottomSheetListener.label. It reuses
 * the filter sheet's layout and hides that sheet's select and clear buttons. A tap hands the
 * status to the listener and closes the sheet, so setListener must be called before any row can be
 * tapped.
 */
package vendor.mobile.app.main.branches.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.symevia.vendorapp.R;

import vendor.mobile.app.main.branches.listeners.BottomSheetListener;
import vendor.mobile.app.main.branches.models.Branch;

/**
 * A bottom sheet that lets the vendor choose the branch's status: open, busy or closed.
 */
public class BranchStatusBottomSheet extends BottomSheetDialogFragment {

    public BottomSheetListener listener;

    /**
     * Takes no arguments; the listener is supplied afterwards through setListener.
     */
    public static BranchStatusBottomSheet newInstance() {
        return new BranchStatusBottomSheet();
    }

    public void setListener(BottomSheetListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_filter, container, false);
        ((TextView) view.findViewById(R.id.textViewSheetTitle)).setText(R.string.change_status);
        LinearLayout list = view.findViewById(R.id.linearLayoutOptions);
        // values() follows declaration order, so the rows read open, busy, closed.
        for (Branch.Status status : Branch.Status.values()) {
            TextView row = (TextView) inflater.inflate(R.layout.row_filter_option, list, false);
            row.setText(BottomSheetListener.label(status));
            row.setOnClickListener(v -> {
                listener.onStatusSelected(status);
                dismiss();
            });
            list.addView(row);
        }
        // A row tap already applies the choice and dismisses the sheet, so these buttons have
        // nothing to do here.
        view.findViewById(R.id.buttonSelect).setVisibility(View.GONE);
        view.findViewById(R.id.buttonClear).setVisibility(View.GONE);
        return view;
    }
}
