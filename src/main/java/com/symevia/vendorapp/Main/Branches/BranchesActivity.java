/*
 * Shows the vendor's branches as a one-column list with pull-to-refresh. onCreate binds the views,
 * makes the back row close the screen, builds a BranchesPresenter and asks it for branches. The
 * list is filled later by a BranchesLoadCallback, which reads this activity's public recyclerView
 * and context fields and writes its branchesAdapter field. The first load and each refresh make
 * the same fetch call, each with a fresh callback.
 */
package com.symevia.vendorapp.Main.Branches;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.vendor.core.common.BaseActivity;
import vendor.mobile.app.main.branches.adapters.BranchesAdapter;
import vendor.mobile.app.main.branches.presenter.BranchesPresenter;

import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;
import com.symevia.vendorapp.R;

public class BranchesActivity extends BaseActivity {

    // region variables

    // layout
    public LinearLayout backLayout;
    public TextView titleView;

    // recyclerView
    public RecyclerView recyclerView;

    // refresh layout
    public SwipeRefreshLayout swipeRefresh;

    // presenter
    public BranchesPresenter branchesPresenter;

    // adapters
    public BranchesAdapter branchesAdapter;

    public ProgressActivity progressView;

    // context
    public Context context;

    // endregion


    // region methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branches);
        // Set before the presenter and callback are built; BranchesLoadCallback uses it to create
        // the layout manager and the adapter.
        context = this;

        titleView = findViewById(R.id.textViewTitle);
        titleView.setText(context.getResources().getString(R.string.Branches));
        backLayout = findViewById(R.id.linearLayoutBack);
        progressView = findViewById(R.id.progressActivity);
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);

        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshBranches();
                        // The spinner is hidden as soon as the fetch has been started, not when
                        // the data arrives, so it does not follow the request's completion.
                        swipeRefresh.setRefreshing(false);
                    }
                }
        );

        // An empty string goes where BranchesDetailsActivity passes its logTag.
        branchesPresenter = new BranchesPresenter(context, progressView, "");

        branchesPresenter.fetchBranches(new BranchesLoadCallback(BranchesActivity.this));

    }


    // endregion

    // region data

    public final void refreshBranches() {
        // A new callback is made on each call, and when branches arrive it installs a new layout
        // manager and adapter rather than updating the existing adapter.
        branchesPresenter.fetchBranches(new BranchesLoadCallback(BranchesActivity.this));
    }
    // endregion
}
