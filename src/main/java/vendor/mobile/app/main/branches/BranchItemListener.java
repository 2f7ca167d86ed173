/*
 * Opens BranchesDetailsActivity for a tapped branch, passing it under "branchesObjectKey". The
 * cast picks the Parcelable overload of putExtra, since Branch implements both Parcelable and
 * Serializable and the call would otherwise be ambiguous.
 */
package vendor.mobile.app.main.branches;

import android.content.Intent;
import android.os.Parcelable;

import com.symevia.vendorapp.Main.Branches.BranchesActivity;
import com.symevia.vendorapp.Main.Branches.BranchesDetails.BranchesDetailsActivity;

import vendor.mobile.app.main.branches.models.Branch;

/**
 * A tapped branch row opens the branch's details.
 */
public class BranchItemListener {

    public final BranchesActivity activity;

    public BranchItemListener(BranchesActivity activity) {
        this.activity = activity;
    }

    public void onBranchClick(Branch branch) {
        activity.startActivity(new Intent(activity, BranchesDetailsActivity.class).putExtra("branchesObjectKey", (Parcelable) branch));
    }
}
