/*
 * Robolectric tests of launch and sign-in against the reset test server. The splash tests advance
 * the main looper by hand to check the two-second delay and the language set on first launch. They
 * also check that stored credentials lead to either the main screen or sign-in. The sign-in tests
 * fill LoginActivity's fields and press the button, then check the stored session, the dialog
 * shown for a wrong password, field validation and the forgot-password answer.
 */
package com.symevia.vendorapp.LaunchApp;

import static com.symevia.vendorapp.TestSupport.context;
import static com.symevia.vendorapp.TestSupport.dialogMessage;
import static com.symevia.vendorapp.TestSupport.freshServer;
import static com.symevia.vendorapp.TestSupport.startFirebase;
import static com.symevia.vendorapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.symevia.vendorapp.Common.SessionManager;
import com.symevia.vendorapp.LaunchApp.ForgotPassword.ForgotPasswordActivity;
import com.symevia.vendorapp.LaunchApp.Login.LoginActivity;
import com.symevia.vendorapp.MainActivity;
import com.symevia.vendorapp.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndSignInTest {

    public SessionManager session;

    @Before
    public void setUp() throws Exception {
        freshServer();
        startFirebase();
        session = new SessionManager(context());
    }

    /**
     * peek is used while waiting so the Intent stays queued; getNextStartedActivity then takes it.
     */
    public Intent nextStarted(android.app.Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The main screen must receive order tab titles starting with "Pending", plus the order map,
     * tab list and country list extras.
     */
    public static void assertMainScreenExtras(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<String> titles = intent.getStringArrayListExtra("arrayListTitleOrderKey");
        assertEquals("Pending", titles.get(0));
        assertTrue(intent.hasExtra("hashMapObjectKey") && intent.hasExtra("tabOrderArrayListKey") && intent.hasExtra("arrayListCountriesKey"));
    }

    @Test
    public void aFirstLaunchAppliesTheSystemLanguageAndOpensSignInAfterTwoSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a first launch, the test environment's system language is stored as "en".
        assertEquals("en", session.getLanguage());
        // 1900 ms must not be enough. The extra 200 ms passes the two-second mark, at which point
        // sign-in starts and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSplashLeftOrTurnedBeforeTwoSecondsOpensSignInOnlyFromTheOneShown() {
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // The first splash is backed out of and destroyed before its delay ends, and the second is
        // recreated as on a rotation. After 2100 ms the recreated splash must have started sign-in
        // exactly once.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        SplashActivity turned = Robolectric.buildActivity(SplashActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(LoginActivity.class.getName(), shadowOf(turned).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(turned).getNextStartedActivity());
    }

    @Test
    public void aStoredSessionSignsInAgainAndOpensTheMainScreen() throws Exception {
        // With a token, user name and password stored, the splash signs in again instead of going
        // straight to sign-in, and the server accepts this password.
        session.editor.putString(session.keyToken, "old").putString(session.keyUserName, "orders@vendor.test")
                .putString(session.keyPassword, "secret123").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertMainScreenExtras(nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aStoredSessionThatIsRefusedOpensSignIn() throws Exception {
        // This uses the same stored session but with a password the server refuses, so the splash
        // falls back to the sign-in screen.
        session.editor.putString(session.keyToken, "old").putString(session.keyUserName, "orders@vendor.test")
                .putString(session.keyPassword, "changed").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    public LoginActivity signIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.emailField.input.setText(email);
        login.passwordField.input.setText(password);
        // The click goes to the button inside loginButton, which runs the screen's sign-in.
        login.loginButton.button.performClick();
        return login;
    }

    @Test
    public void signInStoresTheSessionSendsThePushTokenAndOpensTheMainScreen() throws Exception {
        // The stored push token must be sent with the sign-in; it ends up as device_token in the
        // user object kept in the session.
        session.editor.putString(session.keyFirebaseToken, "push-1").commit();
        LoginActivity login = signIn("bookings@vendor.test", "secret123");
        assertMainScreenExtras(nextStarted(login));
        assertEquals("push-1", new JSONObject(session.pref.getString(session.keyUser, "")).getString("device_token"));
        // This account turns booking mode on, and the password is kept, as the splash needs it to
        // sign in again.
        assertTrue(session.isBookingMode());
        assertEquals("Booking Vendor", session.getUser().name);
        assertEquals("secret123", session.getPassword());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongPasswordIsShownAndTheButtonWorksAgain() throws Exception {
        LoginActivity login = signIn("orders@vendor.test", "wrong");
        // The button is enabled again only after the request ends, so waiting on it waits for the
        // reply.
        waitFor(() -> login.loginButton.button.isEnabled());
        // The dialog shows the server's message, then a new line, then its list of errors.
        assertEquals("These credentials do not match our records.\n[\"The password is wrong.\"]", dialogMessage());
        // A failed sign-in leaves the session without a token, so getToken returns "".
        assertEquals("", session.getToken());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() {
        LoginActivity login = signIn("orders@vendor.test", "");
        // An empty password gets the missing_aler_password field error, and the button stays
        // enabled because no request starts.
        assertEquals(context().getString(R.string.missing_aler_password), login.passwordField.input.getError().toString());
        assertTrue(login.loginButton.button.isEnabled());
    }

    @Test
    public void forgotPasswordShowsTheAnswer() throws Exception {
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        screen.emailField.input.setText("orders@vendor.test");
        screen.submitButton.button.performClick();
        // The submit button is disabled while the request runs and is enabled again when the
        // answer arrives.
        assertTrue(!screen.submitButton.button.isEnabled());
        waitFor(() -> screen.submitButton.button.isEnabled());
        assertEquals("A reset link was sent to orders@vendor.test.", dialogMessage());
    }
}
