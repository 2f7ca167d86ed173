/*
 * Takes the presenter's branch-load result for BranchesActivity and installs it. On success it
 * sets a one-column grid layout manager and a new BranchesAdapter, stores the adapter back into
 * the activity's field, and sends item clicks to a BranchItemListener for the same activity.
 * onError does nothing, so a failed load leaves the current list unchanged.
 */
package com.symevia.vendorapp.Main.Branches;

import androidx.recyclerview.widget.GridLayoutManager;

import vendor.mobile.app.main.branches.BranchItemListener;
import vendor.mobile.app.main.branches.adapters.BranchesAdapter;
import vendor.mobile.app.main.branches.presenter.BranchesPresenter;
import vendor.mobile.app.main.branches.models.Branch;

import java.util.ArrayList;

public class BranchesLoadCallback implements BranchesPresenter.Callback {

    public final BranchesActivity activity;

    public BranchesLoadCallback(BranchesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBranchesLoaded(ArrayList<Branch> branches) {
        activity.recyclerView.setLayoutManager(new GridLayoutManager(activity.context, 1));
        activity.branchesAdapter =  new BranchesAdapter(activity.context, branches, new BranchItemListener(activity));
        activity.recyclerView.setAdapter(activity.branchesAdapter);
    }

    @Override
    public void onError(String message) {
    }
}
