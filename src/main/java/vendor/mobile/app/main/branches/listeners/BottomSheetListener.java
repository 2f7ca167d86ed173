package vendor.mobile.app.main.branches.listeners;

import com.symevia.vendorapp.Main.Branches.BranchesDetails.BranchesDetailsActivity;
import com.symevia.vendorapp.R;

import vendor.mobile.app.main.branches.models.Branch;

/**
 * Applies the status chosen in the sheet to the branch screen and sends it to the API as
 * status_type "status" with the status's ordinal.
 */
public class BottomSheetListener {

    public final BranchesDetailsActivity activity;

    public BottomSheetListener(BranchesDetailsActivity activity) {
        this.activity = activity;
    }

    public static int label(Branch.Status status) {
        return status == Branch.Status.open ? R.string.open : status == Branch.Status.busy ? R.string.busy : R.string.closed;
    }

    public void onStatusSelected(Branch.Status status) {
        activity.branch.status = status;
        activity.availabilityView.setText(label(status));
        activity.updateBranchStatus(activity.changeStatusLayout, activity.changeStatusImage, activity.changeStatusLoader,
                activity.branch.getId(), "status", String.valueOf(status.ordinal()));
    }
}
