package vendor.mobile.app.main.branches;

/**
 * The state of one branch-status request.
 */
public class BranchStatusRequest {
    public boolean loading = false;
}
