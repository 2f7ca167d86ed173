/*
 * Robolectric tests of the ProgressActivity view's states. setUp inflates a layout that holds a
 * ProgressActivity and takes its first child as the content that each state hides or shows. The
 * tests chain showLoading, showContent, showError and showState. They check visibility, texts,
 * button listeners and the state string reported by getState, including what remains after one
 * state replaces another.
 */
package com.symevia.vendorapp.Common.CustomViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;
import com.symevia.vendorapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressActivityTest {

    public ProgressActivity progress;
    public View content;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_print_pdf);
        progress = activity.findViewById(R.id.progressActivity);
        // The tests rely on the layout placing the screen's own content as child 0 inside the
        // ProgressActivity.
        content = progress.getChildAt(0);
    }

    @Test
    public void loadingHidesTheContentUntilItIsShownAgain() {
        progress.showLoading();
        assertEquals(View.GONE, content.getVisibility());

        progress.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, progress.loadingLayout.getVisibility());
    }

    @Test
    public void emptyKeepsTheLayoutTitleWhenGivenNone() {
        // Passing an empty title keeps the layout's default empty_title text, while the content
        // text is still applied and the content is hidden.
        progress.showState("type_empty", null, "", "No orders", null, null);
        assertEquals(progress.getContext().getString(R.string.empty_title), progress.emptyTitle.getText().toString());
        assertEquals("No orders", progress.emptyContent.getText().toString());
        assertEquals(View.GONE, content.getVisibility());
    }

    @Test
    public void errorShowsItsTextsAndTheButtonRunsTheListener() {
        boolean[] clicked = {false};
        // Empty content and a null drawable must hide errorContent and errorImage rather than show
        // them blank.
        progress.showError(null, "Title", "", "Retry", v -> clicked[0] = true);
        assertEquals("Title", progress.errorTitle.getText().toString());
        assertEquals(View.GONE, progress.errorContent.getVisibility());
        assertEquals(View.GONE, progress.errorImage.getVisibility());
        progress.errorButton.performClick();
        assertTrue(clicked[0]);

        // Moving to loading must hide the error layout and make getState report "type_loading".
        progress.showLoading();
        assertEquals(View.GONE, progress.errorLayout.getVisibility());
        assertEquals("type_loading", progress.getState());
    }

    @Test
    public void anErrorShowsAgainWhatAnEarlierOneLeftOut() {
        // The first error hides its image, title and button. The second must bring each one back,
        // so parts hidden by an earlier call do not stay hidden.
        progress.showError(null, "", "", "", null);
        progress.showError(new ColorDrawable(Color.RED), "Title", "Content", "Retry", null);
        assertEquals(View.VISIBLE, progress.errorImage.getVisibility());
        assertEquals(View.VISIBLE, progress.errorTitle.getVisibility());
        assertEquals(View.VISIBLE, progress.errorButton.getVisibility());
    }

    @Test
    public void theLayoutBackgroundComesBackAfterAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This uses activity_splash for its own ProgressActivity. After the error is cleared, the
        // background must read back as a ColorDrawable of color_textView_blue.
        activity.setContentView(R.layout.activity_splash);
        ProgressActivity splash = activity.findViewById(R.id.progressActivity);
        splash.showError(null, "Title", "", "Retry", null);
        splash.showContent();
        assertEquals(activity.getColor(R.color.color_textView_blue), ((ColorDrawable) splash.getBackground()).getColor());
    }

    @Test
    public void biometricAndErrorShareOneOverlayWhateverCameBetween() {
        boolean[] clicked = {false};
        // Biometric, then loading, then biometric again must still use the error overlay, whose
        // button runs the listener. A later error then replaces the button text with "Retry".
        progress.showState("type_Biometric", null, "Touch the sensor", "", "Use password", v -> clicked[0] = true);
        progress.showLoading();
        progress.showState("type_Biometric", null, "Touch the sensor", "", "Use password", v -> clicked[0] = true);
        progress.errorButton.performClick();
        assertTrue(clicked[0]);
        progress.showError(null, "Title", "", "Retry", null);
        assertEquals("Retry", progress.errorButton.getText().toString());
    }

    @Test
    public void loadingAndDownloadEachShowTheirOwnOverlay() {
        progress.showLoading();
        // The download state sets its title and hides the loading overlay but leaves the content
        // visible. The next showLoading hides downloadLayout again.
        progress.showState("type_download", null, "Downloading", null, null, null);
        assertEquals("Downloading", progress.textViewTitle.getText().toString());
        assertEquals(View.GONE, progress.loadingLayout.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());

        progress.showLoading();
        assertEquals(View.VISIBLE, progress.loadingLayout.getVisibility());
        assertEquals(View.GONE, progress.downloadLayout.getVisibility());
    }
}
