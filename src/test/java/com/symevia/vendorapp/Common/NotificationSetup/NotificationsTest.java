package com.symevia.vendorapp.Common.NotificationSetup;

import static com.symevia.vendorapp.TestSupport.context;
import static com.symevia.vendorapp.TestSupport.startFirebase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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
        startFirebase();
    }

    /** Delivers a message to the service and gives the notification it posted and the Intent its tap starts. */
    public static Intent deliver(String orderCode, String title, Notification[] posted) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", "Order update");
        bundle.putString("gcm.n.e", "1");
        if (orderCode != null) {
            bundle.putString("orderCode", orderCode);
        }
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        posted[0] = shadowOf(manager).getAllNotifications().get(0);
        return shadowOf(posted[0].contentIntent).getSavedIntent();
    }

    @Test
    public void anOrderCodeOpensTheOrderForAnOrderVendor() {
        Notification[] posted = {null};
        Intent tap = deliver("1001", "New order", posted);
        assertEquals(OrderDetailsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("1001", tap.getStringExtra("orderIdKey"));
        assertEquals("New order", posted[0].extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Order update", posted[0].extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void anOrderCodeOpensTheBookingForABookingVendor() {
        SessionManager session = new SessionManager(context());
        session.editor.putBoolean(session.keyBookingMode, true).commit();
        Intent tap = deliver("2001", "New booking", new Notification[1]);
        assertEquals(BookingDetailsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("2001", tap.getStringExtra("orderIdKey"));
    }

    @Test
    public void withoutDataItOpensTheMainScreenWithTheDefaultTitle() {
        Notification[] posted = {null};
        Intent tap = deliver(null, "", posted);
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Vendor App", posted[0].extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aNewTokenIsStored() {
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onNewToken("token-1");
        assertEquals("token-1", context().getSharedPreferences("myPref", Context.MODE_PRIVATE).getString("dev_token", ""));
    }

    @Test
    public void theEmbeddingScreenRegistersTheE2ePlugin() {
        E2EPlugin.registrations.clear();
        EmbeddingV1Activity screen = Robolectric.buildActivity(EmbeddingV1Activity.class).setup().get();
        assertEquals(1, E2EPlugin.registrations.size());
        assertSame(screen, E2EPlugin.registrations.get(0).activity);
        assertEquals("dev.flutter.plugins.e2e.E2EPlugin", E2EPlugin.registrations.get(0).pluginKey);
    }
}
