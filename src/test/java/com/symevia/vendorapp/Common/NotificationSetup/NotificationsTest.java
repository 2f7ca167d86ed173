/*
 * Robolectric tests of push handling. resolvedService asks the package manager which service in
 * this package handles the MESSAGING_EVENT action and starts that class, so the tests go through
 * the manifest entry. deliver builds a RemoteMessage from a Bundle with title and body keys and an
 * optional orderCode, and passes it to onMessageReceived. It then fetches the notification posted
 * under lastNotificationId and returns the Intent saved in its content PendingIntent. Other tests
 * check token storage and the embedding screen's plugin registration.
 */
package com.symevia.vendorapp.Common.NotificationSetup;

import static com.symevia.vendorapp.TestSupport.context;
import static com.symevia.vendorapp.TestSupport.startFirebase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.symevia.vendorapp.Common.SessionManager;
import com.symevia.vendorapp.EmbeddingV1Activity;
import com.symevia.vendorapp.Main.Booking.BookingDetails.BookingDetailsActivity;
import com.symevia.vendorapp.Main.Orders.OrderDetails.OrderDetailsActivity;
import com.symevia.vendorapp.MainActivity;

import dev.flutter.plugins.e2e.E2EPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Before
    public void setUp() {
        // Runs before each test, so the service set up in resolvedService finds Firebase already
        // started.
        startFirebase();
    }

    /** The service that Firebase starts: the one the package manager resolves for MESSAGING_EVENT here. */
    public static FirebaseMessagingService resolvedService() throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context().getPackageName());
        // If no service is declared for the action, resolveService returns null and this line
        // fails.
        String name = context().getPackageManager().resolveService(event, 0).serviceInfo.name;
        return (FirebaseMessagingService) Robolectric.setupService(Class.forName(name).asSubclass(Service.class));
    }

    /** Delivers a message to the service and gives the notification it posted last and the Intent its tap starts. */
    public static Intent deliver(FirebaseMessagingService service, String orderCode, String title, Notification[] posted) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", "Order update");
        bundle.putString("gcm.n.e", "1");
        // Without an orderCode, the tap is expected to open MainActivity, as the third test
        // checks.
        if (orderCode != null) {
            bundle.putString("orderCode", orderCode);
        }
        service.onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // lastNotificationId is static on the service class, so it names the most recent
        // notification whichever instance posted it.
        posted[0] = shadowOf(manager).getNotification(MyFirebaseMessagingService.lastNotificationId);
        // getSavedIntent returns the Intent wrapped in the PendingIntent, which is what a tap
        // would start.
        return shadowOf(posted[0].contentIntent).getSavedIntent();
    }

    public static Intent deliver(String orderCode, String title, Notification[] posted) throws Exception {
        return deliver(resolvedService(), orderCode, title, posted);
    }

    @Test
    public void anOrderCodeOpensTheOrderForAnOrderVendor() throws Exception {
        Notification[] posted = {null};
        Intent tap = deliver("1001", "New order", posted);
        assertEquals(OrderDetailsActivity.class.getName(), tap.getComponent().getClassName());
        // The order code travels in the "orderIdKey" extra, for both the order screen and the
        // booking screen.
        assertEquals("1001", tap.getStringExtra("orderIdKey"));
        assertEquals("New order", posted[0].extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Order update", posted[0].extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void anOrderCodeOpensTheBookingForABookingVendor() throws Exception {
        SessionManager session = new SessionManager(context());
        // Booking mode switches the tap target to BookingDetailsActivity and keeps the same extra.
        session.editor.putBoolean(session.keyBookingMode, true).commit();
        Intent tap = deliver("2001", "New booking", new Notification[1]);
        assertEquals(BookingDetailsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("2001", tap.getStringExtra("orderIdKey"));
    }

    @Test
    public void aMessageWithoutDataAfterAnOrderOpensTheMainScreenInItsOwnNotification() throws Exception {
        FirebaseMessagingService service = resolvedService();
        deliver(service, "1001", "New order", new Notification[1]);
        Notification[] posted = {null};
        // An empty title falls back to the service's default title. Two notifications must be
        // present afterwards, so this one is posted beside the order notification rather than
        // replacing it.
        Intent tap = deliver(service, null, "", posted);
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Vendor App", posted[0].extras.getString(Notification.EXTRA_TITLE));
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void aNewTokenIsStored() throws Exception {
        resolvedService().onNewToken("token-1");
        // The token is stored in the "myPref" shared preferences under "dev_token".
        assertEquals("token-1", context().getSharedPreferences("myPref", Context.MODE_PRIVATE).getString("dev_token", ""));
    }

    @Test
    public void theEmbeddingScreenRegistersTheE2ePlugin() {
        // registrations is static, so it is cleared first and the count then covers only this
        // screen's registration.
        E2EPlugin.registrations.clear();
        EmbeddingV1Activity screen = Robolectric.buildActivity(EmbeddingV1Activity.class).setup().get();
        assertEquals(1, E2EPlugin.registrations.size());
        assertSame(screen, E2EPlugin.registrations.get(0).activity);
        assertEquals("dev.flutter.plugins.e2e.E2EPlugin", E2EPlugin.registrations.get(0).pluginKey);
    }
}
