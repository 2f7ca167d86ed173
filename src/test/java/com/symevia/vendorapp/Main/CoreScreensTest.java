/*
 * Smoke tests for three screens that need no sign-in: each is built under Robolectric from an
 * explicit intent made by intent(), with its input as an extra, and then checked for what it
 * binds.
 */
package com.symevia.vendorapp.Main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.core.main.settings.model.SettingsItem;

import com.symevia.vendorapp.Main.Orders.OrderDetails.PrintPdfActivity;
import com.symevia.vendorapp.Main.Settings.CoverImage.CoverImageActivity;
import com.symevia.vendorapp.Main.Support.SupportDetails.SupportDetailsActivity;
import com.symevia.vendorapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vendor.shared.app.main.support.model.SupportObject;

@RunWith(RobolectricTestRunner.class)
public class CoreScreensTest {

    /**
     * Uses the TestSupport context so each screen is started by its class.
     */
    public static Intent intent(Class<?> screen) {
        return new Intent(com.symevia.vendorapp.TestSupport.context(), screen);
    }

    @Test
    public void printScreenOpensLoading() {
        // Only the order_id extra is given, and the progress view's state is read right after
        // setup.
        PrintPdfActivity activity = Robolectric.buildActivity(PrintPdfActivity.class,
                intent(PrintPdfActivity.class).putExtra("order_id", "1001")).setup().get();
        assertEquals("type_loading", activity.progressActivity.getState());
    }

    @Test
    public void supportDetailsShowsTheMessage() {
        // The fields are set directly and the object goes in under SupportObjectKey, which fills
        // the title, message, email and phone views.
        SupportObject support = new SupportObject();
        support.name = "Sara Ali";
        support.message = "Where is my order?";
        support.email = "sara@mail.test";
        support.phone = "0790000001";
        SupportDetailsActivity activity = Robolectric.buildActivity(SupportDetailsActivity.class,
                intent(SupportDetailsActivity.class).putExtra("SupportObjectKey", support)).setup().get();
        assertEquals("Sara Ali", ((TextView) activity.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("Where is my order?", activity.messageDetails.getText().toString());
        assertEquals("sara@mail.test", activity.email.getText().toString());
        assertEquals("0790000001", activity.phoneNumber.getText().toString());
        // The back layout finishes the screen, which isFinishing shows.
        activity.backLayout.performClick();
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void coverImageShowsTitleAndImage() {
        SettingsItem item = new SettingsItem();
        item.title = "Cover";
        // The image resource id travels inside the item, and the shadow drawable records which
        // resource it was created from.
        item.imageResId = R.mipmap.ic_launcher;
        CoverImageActivity activity = Robolectric.buildActivity(CoverImageActivity.class,
                intent(CoverImageActivity.class).putExtra("SettingsObjectKey", item)).setup().get();
        assertEquals("Cover", activity.titleView.getText().toString());
        ImageView image = activity.coverImageView;
        assertEquals(R.mipmap.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
