/*
 * Shows one branch taken from the intent: its title, its availability coloured by status, three
 * on/off switches for delivery, pickups and scheduled orders, and a tabbed pager of its sections
 * that moves on by itself on a timer. A switch click flips a local flag and its icon first, then
 * updateBranchStatus posts the new value to the "branch_status" service, disabling the row and
 * showing a loader until the callback answers. The change-status row opens a bottom sheet whose
 * listener is given this activity. The auto-scroll Timer is started in onResume, and the pager's
 * touch handler cancels it and starts a new one. onPause cancels it.
 */
package com.symevia.vendorapp.Main.Branches.BranchesDetails;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.vendor.core.common.BaseActivity;
import app.vendor.core.main.orders.tabs.TabItem;
import vendor.mobile.app.common.ViewPagerScroller;
import vendor.mobile.app.main.branches.BranchStatusRequest;
import vendor.mobile.app.main.branches.listeners.BottomSheetListener;
import vendor.mobile.app.main.branches.dialogs.BranchStatusBottomSheet;
import vendor.mobile.app.main.branches.presenter.BranchesPresenter;
import vendor.mobile.app.main.branches.presenter.StatusResponseListener;
import vendor.mobile.app.main.branches.models.Branch;
import vendor.mobile.app.main.sections.adapters.SectionsAdapter;
import vendor.shared.app.main.profile.tabs.TabSelectedListener;

import com.google.android.material.tabs.TabLayout;
import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;
import com.symevia.vendorapp.Common.SessionManager;
import com.symevia.vendorapp.Common.WebServices.VolleyResponse;
import com.symevia.vendorapp.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class BranchesDetailsActivity extends BaseActivity {

    // region variables
    // layout
    public LinearLayout backLayout, bookingLayout, changeStatusLayout, deliveryLayout, pickupsLayout, scheduleLayout;
    public TextView titleView, availabilityView, deliveryLabel, changeStatusView;

    public TabLayout tabLayout;
    public ViewPager viewPager;

    // presenter
    public BranchesPresenter branchesPresenter;

    // managers
    public SessionManager sessionManager;

    public ProgressActivity progressView;

    // sections
    public SectionsAdapter sectionsAdapter;

    // timer
    public Timer scrollTimer;

    // contexts
    public Context context;

    /**
     * Passed to the BranchesPresenter built in onCreate, which updateBranchStatus then reads back
     * as the request's log tag.
     */
    public String logTag = "BranchesDetailsActivity";

    /**
     * The switches are ImageViews whose drawable, ic_switch_on or ic_switch_off, is the only
     * visible sign of the state.
     */
    public ImageView deliverySwitch, pickupsSwitch, changeStatusImage, scheduleSwitch;
    /**
     * Each loader takes the place of its image while a status request for that row is in flight.
     */
    public AVLoadingIndicatorView deliveryLoader, pickupsLoader, scheduleLoader, changeStatusLoader;

    public Branch branch;


    /**
     * Set from the branch in onCreate and flipped on each click; they hold the value last sent,
     * which is not confirmed by the server response.
     */
    public boolean isDelivery = false, isPickups = false, isSchedule = false;
    /**
     * Shared by the pager adapter and the auto-scroll task, so the wrap-around index follows the
     * number of sections.
     */
    public ArrayList<TabItem> sections = new ArrayList<>();

    // endregion

    // region methods

    public final void updateBranchStatus(LinearLayout layout, ImageView imageView, AVLoadingIndicatorView loader, String branchId, String status_type, String status) {

        // Disabling the row stops a second tap on the same switch until one of the callback
        // methods enables it again.
        layout.setEnabled(false);
        imageView.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);

        Log.d("status_id", status);
        Log.d("branch_id", branchId);
        Log.d("status_type", status_type);

        BranchStatusRequest statusRequest = new BranchStatusRequest();
        statusRequest.loading = true;
        // Both outcomes restore the row in the same way; the flag and icon already set by the
        // click are not changed here in either case.
        BranchesPresenter.StatusCallback callback = new BranchesPresenter.StatusCallback() {
            @Override
            public void onStatusSuccess(int type) {
                layout.setEnabled(true);
                imageView.setVisibility(View.VISIBLE);
                loader.setVisibility(View.GONE);
            }

            @Override
            public void onStatusError(String message) {
                layout.setEnabled(true);
                imageView.setVisibility(View.VISIBLE);
                loader.setVisibility(View.GONE);
            }
        };

        // For example, turning delivery on sends branch_id, status_type=order_delivery and
        // status_id=1; turning it off sends status_id=0.
        HashMap<String, String> params = new HashMap<>();
        params.put("branch_id", branchId);
        params.put("status_type", status_type);
        params.put("status_id", status);
        try {
            // Uses the presenter's context, progress view and log tag, and wraps the callback in a
            // StatusResponseListener bound to that presenter.
            new VolleyResponse(branchesPresenter.context, branchesPresenter.progressView).sendRequest(params, "branch_status", branchesPresenter.logTag, true, new StatusResponseListener(branchesPresenter, callback));
        } catch (Exception e) {
            // When an exception reaches this point, neither callback method runs, so the row stays
            // disabled with its loader showing.
            Log.d("Exception", e.toString());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branches_details);

        context = this;

        // Without this extra, branch stays null and the whole block below that fills in the title,
        // switches, pager and tabs is skipped.
        if(getIntent().hasExtra("branchesObjectKey")) {
            branch = getIntent().getParcelableExtra("branchesObjectKey");
        }

        sessionManager = new SessionManager(context);

        titleView = findViewById(R.id.textViewTitle);
        // Starts as the generic Branches title and is replaced by the branch's own title once a
        // branch is present.
        titleView.setText(context.getResources().getString(R.string.Branches));
        backLayout = findViewById(R.id.linearLayoutBack);
        bookingLayout = findViewById(R.id.linearLayoutIsBooking);
        progressView = findViewById(R.id.progressActivity);
        availabilityView = findViewById(R.id.textViewBranchAvailability);
        changeStatusView = findViewById(R.id.textViewChangeStatus);
        changeStatusLayout = findViewById(R.id.linearLayoutChangeStatus);
        deliveryLayout = findViewById(R.id.linearLayoutItemDelivery);
        pickupsLayout = findViewById(R.id.linearLayoutItemPickups);
        scheduleLayout = findViewById(R.id.linearLayoutItemSchedule);
        deliverySwitch = findViewById(R.id.switchDelivery);
        pickupsSwitch = findViewById(R.id.switchPickups);
        scheduleSwitch = findViewById(R.id.switchSchedule);
        changeStatusImage = findViewById(R.id.imageViewChangeStatus);
        deliveryLabel = findViewById(R.id.textViewDelivery);
        pickupsLoader = findViewById(R.id.loadingPickups);
        deliveryLoader = findViewById(R.id.loadingDelivery);
        scheduleLoader = findViewById(R.id.loadingSchedule);
        changeStatusLoader = findViewById(R.id.loadingChangeStatus);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        deliveryLabel.setText(context.getResources().getString(R.string.Delivery));

        // The booking row is shown by default and hidden for a logged-in session.
        bookingLayout.setVisibility(View.VISIBLE);

        if (sessionManager.isLoggedIn()) {
            bookingLayout.setVisibility(View.GONE);
        }


        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        changeStatusLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A new sheet is made on each tap; BottomSheetListener receives this activity so
                // the sheet's result can act on this screen.
                BranchStatusBottomSheet bottomSheet = BranchStatusBottomSheet.newInstance();
                bottomSheet.setListener(new BottomSheetListener(BranchesDetailsActivity.this));

                bottomSheet.show(BranchesDetailsActivity.this.getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");


            }
        });

        deliveryLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The flag and icon change before the request is sent, so the new state shows at
                // once; for example isDelivery goes from false to true, the icon turns on and "1"
                // is sent.
                if (isDelivery) {
                    isDelivery = false;
                    deliverySwitch.setImageResource(R.drawable.ic_switch_off);
                } else {
                    isDelivery = true;
                    deliverySwitch.setImageResource(R.drawable.ic_switch_on);

                }

                updateBranchStatus(deliveryLayout, deliverySwitch, deliveryLoader, branch.getId(),"order_delivery", isDelivery ? "1" : "0");
            }
        });

        pickupsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (isPickups) {
                    isPickups = false;
                    pickupsSwitch.setImageResource(R.drawable.ic_switch_off);
                } else {
                    isPickups = true;
                    pickupsSwitch.setImageResource(R.drawable.ic_switch_on);

                }
                // Same toggle order as delivery, with status type "pickup_available".
                updateBranchStatus(pickupsLayout, pickupsSwitch, pickupsLoader, branch.getId(),"pickup_available", isPickups ? "1" : "0");

            }
        });

        scheduleLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (isSchedule) {
                    isSchedule = false;
                    scheduleSwitch.setImageResource(R.drawable.ic_switch_off);
                } else {
                    isSchedule = true;
                    scheduleSwitch.setImageResource(R.drawable.ic_switch_on);

                }
                // Same toggle order again, with status type "schedule_order".
                updateBranchStatus(scheduleLayout, scheduleSwitch, scheduleLoader, branch.getId(),"schedule_order", isSchedule ? "1" : "0");
            }
        });

        // Built after the click listeners are set. Clicks are delivered only after onCreate
        // returns, so the presenter exists before any click reaches updateBranchStatus.
        branchesPresenter = new BranchesPresenter(context, progressView, logTag);

        if(branch != null){

            titleView.setText(branch.title);
            availabilityView.setText(branch.availability);

            // The starting flags and icons come from the branch's booleans, so the first click
            // switches away from the state the branch arrived with.
            if (branch.delivery) {
                isDelivery = true;
                deliverySwitch.setImageResource(R.drawable.ic_switch_on);
            } else {
                isDelivery = false;
                deliverySwitch.setImageResource(R.drawable.ic_switch_off);
            }

            if (branch.pickups) {
                isPickups = true;
                pickupsSwitch.setImageResource(R.drawable.ic_switch_on);
            } else {
                isPickups = false;
                pickupsSwitch.setImageResource(R.drawable.ic_switch_off);
            }

            if (branch.schedule) {
                isSchedule = true;
                scheduleSwitch.setImageResource(R.drawable.ic_switch_on);
            } else {
                isSchedule = false;
                scheduleSwitch.setImageResource(R.drawable.ic_switch_off);
            }

            // availability colour by status: open, busy, closed
            switch (branch.status) {
                case open:
                    availabilityView.setTextColor(context.getResources().getColor(android.R.color.holo_green_dark));
                    break;
                case busy:
                    availabilityView.setTextColor(context.getResources().getColor(android.R.color.holo_orange_dark));
                    break;
                case closed:
                    availabilityView.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                    break;
                // Any other status keeps the text colour from the layout.
                default:
                    break;
            }

            sections = branch.sections;
            sectionsAdapter = new SectionsAdapter(context, sections, true);
            viewPager.setAdapter(sectionsAdapter);

            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch restarts the countdown: the running Timer is cancelled and a new one
                    // first fires after 5 seconds, so auto-scroll does not move a page the user is
                    // handling. Returning false lets the pager still handle the touch.
                    scrollTimer.cancel();
                    scheduleAutoScroll(5,5);
                    return false;
                }
            });

            // swap the pager's internal scroller through reflection
            try {
                // mScroller is a private field of ViewPager; replacing it makes every page change,
                // including the timer-driven ones, scroll through ViewPagerScroller. On any of the
                // caught errors the default scroller stays in place.
                Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                ViewPagerScroller scroller = new ViewPagerScroller(viewPager.getContext());
                mScroller.set(viewPager, scroller);
            } catch (NoSuchFieldException e) {
                Log.d("", e.toString());
            } catch (IllegalArgumentException e) {
                Log.d("", e.toString());
            } catch (IllegalAccessException e) {
                Log.d("", e.toString());
            }

            // One tab is created per adapter page, so the loop below runs once per tab and styles
            // the section at the same index.
            tabLayout.setupWithViewPager(viewPager);

            for (int i = 0; i < tabLayout.getTabCount(); i++) {

                TabItem item = sections.get(i);

                LinearLayout customTabView  = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.section_tab, tabLayout, false);
                TextView section_title = customTabView.findViewById(R.id.textViewSection);
                LinearLayout section_bg = customTabView.findViewById(R.id.linearLayoutSection);
                section_title.setText(item.title);

                Resources resources = context.getResources();

                // Tab 0 is styled as selected, with white bold text on section_tab_bg, because it
                // is the page shown first; the other tabs get blue normal text and no background.
                if (i == 0) {
                    section_title.setTextColor(resources.getColor(R.color.white_color));
                    section_bg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.section_tab_bg));
                    section_title.setTypeface(section_title.getTypeface(), Typeface.BOLD);
                } else {
                    section_title.setTextColor(resources.getColor(R.color.color_textView_blue));
                    section_title.setTypeface(section_title.getTypeface(), Typeface.NORMAL);
                    section_bg.setBackgroundDrawable(null);
                }

                // getTabAt returns null for an index out of range, and requireNonNull turns that
                // into an immediate NullPointerException.
                Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(customTabView);

            }

            // register the tab listener only once
            TabSelectedListener tabListener = new TabSelectedListener(BranchesDetailsActivity.this);
            // addOnTabSelectedListener adds it only when no equal listener is registered; a new
            // listener is created on each pass, so this depends on how the listener defines
            // equality.
            tabLayout.addOnTabSelectedListener(tabListener);

        }

    }

    /**
     * Runs on the Timer's own thread, so the page change is posted to the UI thread.
     */
    public class PagerAutoScrollTask extends TimerTask {
        public void run() {
            try {
                if(context != null){
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if(viewPager != null) {
                                int currentItem = viewPager.getCurrentItem();
                                // Wraps to the first page after the last; with 3 sections the
                                // pages go 0, 1, 2, 0.
                                if (currentItem == sections.size()-1) viewPager.setCurrentItem(0);
                                else viewPager.setCurrentItem(currentItem + 1);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // If posting fails, the Timer is replaced with one using the same 5-second delay
                // and period.
                scrollTimer.cancel();
                scheduleAutoScroll(5,5);
                Log.d("", e.toString());
            }
        }
    }

    /**
     * Both arguments are in seconds and are converted to milliseconds; (5,5) first fires after
     * 5000 ms and then every 5000 ms.
     */
    public final void scheduleAutoScroll(int seconds, int time_period) {
        try {
            // The field is overwritten without cancelling the Timer it held, so the old one has to
            // be cancelled before this is called, as the touch handler, the task and onPause do.
            scrollTimer = new Timer();
            scrollTimer.scheduleAtFixedRate(new PagerAutoScrollTask(), seconds * 1000, time_period * 1000);
        }
        catch (Exception e){
            Log.d("" , e.toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(scrollTimer != null){
            // Stops page changes while the screen is not in the foreground; onResume starts a
            // fresh Timer.
            scrollTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs after onCreate on first display, so this is where auto-scroll first starts.
        scheduleAutoScroll(5,5);
    }

    // endregion
}
