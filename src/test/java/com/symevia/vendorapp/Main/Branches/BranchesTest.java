/*
 * Checks the branch list and branch details screens under Robolectric after setUp calls
 * freshServer and signs in with an orders account. branches() reads what the server holds by
 * loading a new list screen, which lets a test confirm that a toggle or status choice was stored.
 * details(row) opens a branch by tapping its row and building the details screen from the intent
 * that tap started. Each details controller is added to opened, and tearDown pauses and clears
 * them after every test.
 */
package com.symevia.vendorapp.Main.Branches;

import static com.symevia.vendorapp.TestSupport.freshServer;
import static com.symevia.vendorapp.TestSupport.signIn;
import static com.symevia.vendorapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.symevia.vendorapp.Main.Branches.BranchesDetails.BranchesDetailsActivity;
import com.symevia.vendorapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;

import vendor.mobile.app.main.branches.dialogs.BranchStatusBottomSheet;
import vendor.mobile.app.main.branches.models.Branch;

@RunWith(RobolectricTestRunner.class)
public class BranchesTest {

    @Before
    public void setUp() throws Exception {
        freshServer();
        signIn("orders@vendor.test");
    }

    /** The branches as the API now holds them, loaded through the list screen. */
    public static ArrayList<Branch> branches() throws Exception {
        BranchesActivity list = Robolectric.buildActivity(BranchesActivity.class).setup().get();
        // Waits only for the adapter, not for rows, since the branches are read from the adapter
        // itself.
        waitFor(() -> list.branchesAdapter != null);
        // Returns the adapter's own list, so the caller sees what this new screen loaded from the
        // server.
        return list.branchesAdapter.branches;
    }

    /** The opened branch screens, paused after each test so that their auto-scroll timers stop. */
    public static ArrayList<ActivityController<BranchesDetailsActivity>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // The list is static, so without clearing it the screens of one test would be paused again
        // in the next.
        opened.forEach(ActivityController::pause);
        opened.clear();
    }

    /** Opens a branch the way the app does: a tap on its row in the list. */
    public static BranchesDetailsActivity details(int row) throws Exception {
        BranchesActivity list = Robolectric.buildActivity(BranchesActivity.class).setup().get();
        // Two rows must be laid out before one can be tapped, so row can only be 0 or 1; any other
        // index makes getChildAt return null.
        waitFor(() -> list.branchesAdapter != null && list.recyclerView.getChildCount() == 2);
        list.recyclerView.getChildAt(row).performClick();
        // The row tap only records the started intent; building a details activity from it and
        // calling setup is what opens the branch.
        opened.add(Robolectric.buildActivity(BranchesDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup());
        // The controller just added is last in the list, so its activity is the one returned.
        return opened.get(opened.size() - 1).get();
    }

    @Test
    public void theListLoadsAgainOnPullAndARowOpensItsBranch() throws Exception {
        BranchesActivity list = Robolectric.buildActivity(BranchesActivity.class).setup().get();
        waitFor(() -> list.branchesAdapter != null);
        // Clearing the adapter lets the wait below tell that the refresh produced a new one.
        list.branchesAdapter = null;
        // SwipeRefreshLayout keeps its listener in the private mListener field with no getter, so
        // reflection fetches it and onRefresh is called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.swipeRefresh)).onRefresh();
        waitFor(() -> list.branchesAdapter != null);
        // Row 1 of the reloaded list opens the second branch.
        assertEquals("Mall Branch", details(1).titleView.getText().toString());
    }

    @Test
    public void eachToggleSendsItsValueAndSticks() throws Exception {
        BranchesDetailsActivity screen = details(0);
        assertEquals("Main Branch", screen.titleView.getText().toString());
        // Each toggle disables itself while its request runs; waiting for it to be enabled again
        // keeps the three requests from overlapping.
        for (LinearLayout toggle : new LinearLayout[]{screen.deliveryLayout, screen.pickupsLayout, screen.scheduleLayout}) {
            toggle.performClick();
            assertTrue(!toggle.isEnabled());
            waitFor(toggle::isEnabled);
        }
        // A new list screen reads the stored branch, so these checks show what the server kept
        // after the three taps, not what the details screen shows.
        Branch stored = branches().get(0);
        assertEquals(false, stored.delivery);
        assertEquals(true, stored.pickups);
        assertEquals(false, stored.schedule);
        // The delivery loader is hidden again once its request has ended.
        assertEquals(View.GONE, screen.deliveryLoader.getVisibility());
    }

    @Test
    public void theStatusSheetAppliesTheChoice() throws Exception {
        BranchesDetailsActivity screen = details(0);
        screen.changeStatusLayout.performClick();
        // Idling the main looper lets the sheet's fragment transaction commit, so it can be found
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        // Child 2 of the options layout is the third choice, which the checks below show is
        // closed.
        BranchStatusBottomSheet sheet = (BranchStatusBottomSheet) screen.getSupportFragmentManager().findFragmentByTag("Bottom Sheet Dialog Fragment");
        ((ViewGroup) sheet.getView().findViewById(R.id.linearLayoutOptions)).getChildAt(2).performClick();
        // The label changes before the request ends, so the test then waits for the layout to be
        // re-enabled before reading the stored status.
        assertEquals("Closed", screen.availabilityView.getText().toString());
        waitFor(screen.changeStatusLayout::isEnabled);
        assertEquals(Branch.Status.closed, branches().get(0).status);
    }

    @Test
    public void theSectionTabsRestyleAndAutoScrollMovesAPage() throws Exception {
        BranchesDetailsActivity screen = details(0);
        // Three section tabs are built, each with a custom view; selecting the second restyles its
        // text in the white colour.
        assertEquals(3, screen.tabLayout.getTabCount());
        TextView second = screen.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.textViewSection);
        assertEquals("Drinks", second.getText().toString());
        screen.tabLayout.getTabAt(1).select();
        assertEquals(screen.getResources().getColor(R.color.white_color), second.getCurrentTextColor());

        // Running the auto-scroll task once from page 2 moves the pager back to page 0; idling the
        // looper lets the page change go through.
        screen.viewPager.setCurrentItem(2);
        screen.new PagerAutoScrollTask().run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, screen.viewPager.getCurrentItem());
    }
}
