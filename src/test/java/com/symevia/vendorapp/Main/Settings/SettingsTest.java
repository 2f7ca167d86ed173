/*
 * Tests the settings screens after setUp calls freshServer and signs in with an orders account.
 * changePassword fills the three fields, taps change and returns once the button is enabled again;
 * the first change succeeds and a second one using the replaced password is refused. The policies
 * are fetched once through ContentLoader and handed to the policy screen for each SettingsType.
 * links() returns the social links screen once three rows are laid out, and the last test edits,
 * saves and reloads them.
 */
package com.symevia.vendorapp.Main.Settings;

import static com.symevia.vendorapp.TestSupport.context;
import static com.symevia.vendorapp.TestSupport.dialogMessage;
import static com.symevia.vendorapp.TestSupport.freshServer;
import static com.symevia.vendorapp.TestSupport.signIn;
import static com.symevia.vendorapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.base.core.common.ui.dialog.MessageDialog;
import app.base.core.main.settings.account.ContentLoader;
import app.base.core.main.settings.model.SettingsItem;
import app.base.core.main.settings.model.SettingsType;

import com.symevia.vendorapp.Main.Settings.ChangePassword.ChangePasswordActivity;
import com.symevia.vendorapp.Main.Settings.PrivacyPolicy.PrivacyPolicyActivity;
import com.symevia.vendorapp.Main.Settings.SocialLinks.SocialLinksActivity;
import com.symevia.vendorapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        freshServer();
        signIn("orders@vendor.test");
    }

    public static ChangePasswordActivity changePassword(String old, String password, String confirm) throws Exception {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        screen.currentPasswordField.input.setText(old);
        screen.newPasswordField.input.setText(password);
        screen.confirmPasswordField.input.setText(confirm);
        screen.changeButton.button.performClick();
        // Waits for the button to be enabled again, so callers read the screen only after the
        // request has returned.
        waitFor(() -> screen.changeButton.button.isEnabled());
        return screen;
    }

    @Test
    public void aChangedPasswordClosesTheScreenAndTheOldOneIsRefusedAfter() throws Exception {
        ChangePasswordActivity screen = changePassword("secret123", "newpass1", "newpass1");
        MessageDialog dialog = screen.messageDialog;
        // Success shows the screen's own message dialog, and its button finishes the screen.
        assertEquals("The password is changed.", dialog.messageView.getText().toString());
        dialog.findViewById(R.id.buttonDialog).performClick();
        assertTrue(screen.isFinishing());

        // The old password was replaced above, so this attempt is refused: the server's message
        // and its JSON error list arrive through a dialog read by dialogMessage, messageDialog
        // stays null and the screen stays open.
        screen = changePassword("secret123", "other123", "other123");
        assertEquals("The old password is wrong.\n[\"It does not match the current password.\"]", dialogMessage());
        assertEquals(null, screen.messageDialog);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void eachPolicyShowsItsTitleAndBothLanguages() throws Exception {
        SettingsItem[] policies = {null};
        // A null second argument and the string test are passed as they stand; the callback keeps
        // only the first settings item, stored in a one-slot array the lambda can write.
        new ContentLoader(context(), null, "test").loadSettings((settings, links) -> policies[0] = settings.get(0));
        waitFor(() -> policies[0] != null);
        String[] titles = {"Privacy policy", "Terms and conditions", "Shipping policy"};
        // Titles are indexed by ordinal, so the titles array must follow SettingsType declaration
        // order; e.g. Privacy policy gives the English text The privacy policy of the shop, in
        // English.
        for (SettingsType type : SettingsType.values()) {
            PrivacyPolicyActivity screen = Robolectric.buildActivity(PrivacyPolicyActivity.class, new Intent(context(), PrivacyPolicyActivity.class)
                    .putExtra("SettingsObjectKey", policies[0]).putExtra("SettingsEnumKey", type)).setup().get();
            assertEquals(titles[type.ordinal()], screen.titleView.getText().toString());
            assertEquals("English", screen.tabLayout.getTabAt(0).getText().toString());
            assertEquals("Arabic", screen.tabLayout.getTabAt(1).getText().toString());
            String text = ((TextView) screen.englishFragment.getView().findViewById(R.id.textViewContent)).getText().toString();
            assertEquals("The " + titles[type.ordinal()].toLowerCase() + " of the shop, in English.", text);
            // The Arabic fragment's view is waited on after paging to it, and its text must end
            // with the escaped suffix.
            screen.viewPager.setCurrentItem(1);
            waitFor(() -> screen.arabicFragment.getView() != null);
            assertTrue(((TextView) screen.arabicFragment.getView().findViewById(R.id.textViewContent)).getText().toString().endsWith("\u0628\u0627\u0644\u0639\u0631\u0628\u064a\u0629"));
        }
    }

    public static SocialLinksActivity links() throws Exception {
        SocialLinksActivity screen = Robolectric.buildActivity(SocialLinksActivity.class).setup().get();
        // Three link rows must be laid out before tests read them by index.
        waitFor(() -> screen.socialLinksAdapter != null && screen.recyclerView.getChildCount() == 3);
        return screen;
    }

    @Test
    public void anEditedLinkIsSavedAndComesBackOnReloadAndSaveShowsOnlyWithTheLinks() throws Exception {
        SocialLinksActivity screen = links();
        assertEquals("https://facebook.example/vendor", ((EditText) screen.recyclerView.getChildAt(0).findViewById(R.id.editTextLinkValue)).getText().toString());
        ((EditText) screen.recyclerView.getChildAt(1).findViewById(R.id.editTextLinkValue)).setText("https://instagram.example/vendor");
        // The edited second link is saved; the button being enabled again marks the end of the
        // save, and a dialog confirms it.
        screen.saveButton.button.performClick();
        waitFor(() -> screen.saveButton.button.isEnabled());
        assertEquals("The links are saved.", dialogMessage());

        // reloadLinks hides save at once; the test keeps the old items list and waits for a
        // different list object, after which save shows again and row 1 holds the saved link.
        screen.reloadLinks();
        assertFalse(screen.saveButton.isShown());
        ArrayList<?> before = screen.socialLinksAdapter.items;
        waitFor(() -> screen.socialLinksAdapter.items != before);
        assertTrue(screen.saveButton.isShown());
        assertEquals("https://instagram.example/vendor", screen.socialLinksAdapter.items.get(1).value);
    }
}
