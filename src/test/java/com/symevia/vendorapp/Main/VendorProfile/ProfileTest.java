/*
 * Robolectric tests that open the vendor-profile edit screens with a VendorProfile extra, fill or
 * keep a value, press the screen's save or update button, and run the main looper until that
 * button is enabled again. Each test then checks the saved value by signing in again and reading
 * the user JSON the session stored, so it checks what the server kept rather than what the screen
 * showed. setUp gives every test reset server data, an emptied preference file, a signed-in vendor
 * and a cleared AppState.profileUpdated. intent builds the launch Intent, and saveField wraps the
 * edit-profile screen's launch-and-save sequence.
 */
package com.symevia.vendorapp.Main.VendorProfile;

import static com.symevia.vendorapp.TestSupport.context;
import static com.symevia.vendorapp.TestSupport.dialogMessage;
import static com.symevia.vendorapp.TestSupport.freshServer;
import static com.symevia.vendorapp.TestSupport.signIn;
import static com.symevia.vendorapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.symevia.vendorapp.Common.SessionManager;
import com.symevia.vendorapp.Main.VendorProfile.BusinessName.EditBusinessNameActivity;
import com.symevia.vendorapp.Main.VendorProfile.BusinessName.EditUserNameActivity;
import com.symevia.vendorapp.Main.VendorProfile.EditVendorProfile.EditVendorProfileActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vendor.shared.app.main.profile.AppState;
import vendor.shared.app.main.profile.model.ProfileField;
import vendor.shared.app.main.profile.model.VendorProfile;
import vendor.shared.app.main.profile.tabs.LocalizedFieldFragment;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Session of the app context, used by storedUser to read the stored user JSON and by
     * theUserNameIsSaved to read the local user.
     */
    public SessionManager session;

    @Before
    public void setUp() throws Exception {
        // freshServer runs first, so the sign-in below happens against reset data and an emptied
        // preference file.
        freshServer();
        signIn("orders@vendor.test");
        session = new SessionManager(context());
        // Cleared here so that a later assertTrue on this flag can only pass if this test's save
        // set it.
        AppState.profileUpdated = false;
    }

    /**
     * Carries a VendorProfile of the given field type, fixed label "Field" and starting value
     * under the extra key VendorProfileObjectKey.
     */
    public static Intent intent(Class<?> screen, ProfileField type, String value) {
        return new Intent(context(), screen).putExtra("VendorProfileObjectKey", new VendorProfile(type, "Field", value));
    }

    /** A field of the vendor as the API holds it, read through a new sign-in. */
    public JSONObject storedUser() throws Exception {
        // Each call signs in again, so two calls in a row each read a copy refreshed from the
        // server.
        signIn("orders@vendor.test");
        return new JSONObject(session.pref.getString(session.keyUser, ""));
    }

    @Test
    public void theBusinessNameIsSavedInEachLanguageTab() throws Exception {
        EditBusinessNameActivity screen = Robolectric.buildActivity(EditBusinessNameActivity.class,
                intent(EditBusinessNameActivity.class, ProfileField.BusinessName, "")).setup().get();
        assertEquals("English", screen.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Arabic", screen.tabLayout.getTabAt(1).getText().toString());
        // The pages are handled one at a time: the next page starts only after the previous save
        // has been answered.
        for (LocalizedFieldFragment page : new LocalizedFieldFragment[]{screen.englishFragment, screen.arabicFragment}) {
            // Index 0 is English and 1 is Arabic, matching the tab titles checked just above.
            screen.viewPager.setCurrentItem(page == screen.englishFragment ? 0 : 1);
            // The page's view is waited for after selecting it, because its input is used only
            // once the view exists.
            waitFor(() -> page.getView() != null);
            // The text comes from the page's language, so "en" gives "Shop en", which is later
            // expected under store_name_en.
            page.field.input.setText("Shop " + page.language);
            page.saveButton.button.performClick();
            // The button being enabled again is the test's sign that this page's save request has
            // finished.
            waitFor(() -> page.saveButton.button.isEnabled());
        }
        assertEquals("Shop en", storedUser().getString("store_name_en"));
        assertEquals("Shop ar", storedUser().getString("store_name_ar"));
    }

    @Test
    public void theUserNameIsSaved() throws Exception {
        EditUserNameActivity screen = Robolectric.buildActivity(EditUserNameActivity.class,
                intent(EditUserNameActivity.class, ProfileField.Username, "")).setup().get();
        // The test expects the signed-in vendor's name even though the Intent carries an empty
        // value.
        assertEquals("Order Vendor", screen.editText.input.getText().toString());
        screen.editText.input.setText("Renamed Vendor");
        screen.updateButton.button.performClick();
        waitFor(() -> screen.updateButton.button.isEnabled());
        // The save is checked three ways: the shared flag, the session's local user, and the
        // server's copy after a new sign-in.
        assertTrue(AppState.profileUpdated);
        assertEquals("Renamed Vendor", session.getUser().name);
        assertEquals("Renamed Vendor", storedUser().getString("name"));
    }

    /**
     * No text is typed, so the value saved is the one passed in the Intent; the screen is returned
     * for callers that need it.
     */
    public EditVendorProfileActivity saveField(ProfileField type, String value) throws Exception {
        EditVendorProfileActivity screen = Robolectric.buildActivity(EditVendorProfileActivity.class,
                intent(EditVendorProfileActivity.class, type, value)).setup().get();
        screen.updateButton.button.performClick();
        waitFor(() -> screen.updateButton.button.isEnabled());
        return screen;
    }

    @Test
    public void aProfileFieldIsSavedUnderItsKey() throws Exception {
        saveField(ProfileField.MobileNumber, "+962791234567");
        assertTrue(AppState.profileUpdated);
        // The mobile number is expected under the key phone in the stored user.
        assertEquals("+962791234567", storedUser().getString("phone"));
    }

    @Test
    public void aFieldTheApiRefusesShowsItsMessage() throws Exception {
        saveField(ProfileField.Email, "not-an-email");
        // The dialog text is expected to be the server's message, a newline, and then the field
        // errors as a JSON array.
        assertEquals("The email must be a valid email address.\n[\"Not an email address.\"]", dialogMessage());
        // The refused save must leave the stored email as it was at sign-in.
        assertEquals("orders@vendor.test", storedUser().getString("email"));
    }
}
