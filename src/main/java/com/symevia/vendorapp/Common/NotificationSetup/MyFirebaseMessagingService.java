/*
 * Turns each incoming push message into a system notification. An orderCode in the data payload
 * makes a tap open the booking or order details screen, chosen by the session's booking mode;
 * without one, a tap opens the main screen. Only messages with a notification payload are shown,
 * using its title and body, and each gets a fresh notification id. Because the class extends the
 * token-saving service, one service handles both new tokens and messages.
 */
package com.symevia.vendorapp.Common.NotificationSetup;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.symevia.vendorapp.Common.SessionManager;
import com.symevia.vendorapp.Main.Booking.BookingDetails.BookingDetailsActivity;
import com.symevia.vendorapp.Main.Orders.OrderDetails.OrderDetailsActivity;
import com.symevia.vendorapp.MainActivity;
import com.symevia.vendorapp.R;

import java.util.Date;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class MyFirebaseMessagingService extends MyFirebaseInstanceIDService{
	public SessionManager session;
	/** The order code of the message being handled; empty for a message without one. */
	public  String orderId = "";
	/** The id of the last notification posted, so that each message gets its own. */
	public static int lastNotificationId;

	// Handles an incoming message and shows it as a notification
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {

		session = new SessionManager(this);
		// Reset on every message because the field outlives a single call; otherwise a message
		// without a code would reuse the previous one.
		orderId = "";

		// Check if message contains a data payload.
		if (remoteMessage.getData().size() > 0) {
			Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
			

			// Wraps the string map of the data payload; optString returns an empty string when
			// orderCode is absent, and that selects the main-screen intent below.
			JSONObject json = new JSONObject(remoteMessage.getData());

			orderId = json.optString("orderCode");

			Log.d("post_id", orderId);
		}

		// Check if message contains a notification payload.
		if (remoteMessage.getNotification() != null) {
			Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());


			RemoteMessage.Notification notification = remoteMessage.getNotification();




			try {
				PendingIntent pIntent;
				if(orderId.equals(""))
				{
					Intent notificationIntent = new Intent(this, MainActivity.class);
					notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Fixed request code 0, so a newer main-screen intent replaces an earlier
					// pending one.
					pIntent = PendingIntent.getActivity(this, 0, notificationIntent,
							PendingIntent.FLAG_ONE_SHOT);
				}
				else
				{

					try
					{

						// The low 32 bits of the millisecond clock serve as request code, so
						// intents for different orders made at different moments do not replace
						// one another.
						int uniqueInt = (int) System.currentTimeMillis();
						Intent intent;
						if(session.isBookingMode())
						{
							intent = new Intent(this, BookingDetailsActivity.class);
						}
						else
						{
							intent = new Intent(this, OrderDetailsActivity.class);
						}
						intent.putExtra("orderIdKey", orderId);
						intent.putExtra("resetCountryToAllKey", true);
						pIntent  =  PendingIntent.getActivity(this, uniqueInt, intent, PendingIntent.FLAG_ONE_SHOT);

					}
					catch(Exception e)
					{
						Log.d("Exception", e.toString());
						// With no PendingIntent the notification is still posted, but tapping it
						// opens nothing.
						pIntent=null;
					}
				}

				// A null or empty title or body from the payload leaves these defaults in place.
				String title = "Vendor App";
				String message = "";
				try
				{
					if(notification.getTitle() != null)
					{
						Log.d("notification", notification.getTitle());
						if(!notification.getTitle().equals(""))
						{
							title = notification.getTitle();
							Log.d("notification >>>>>>>>>", title);
						}
					}

					if(notification.getBody() != null)
					{
						if(!notification.getBody().equals(""))
						{
							message = notification.getBody();
							Log.d("notification >>>>>>>>>", message);
						}
					}
				}
				catch(Exception e){
					Log.d("Exception", e.toString());
				}


				Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

				// Channel "1" must match the channel created below on Android O and later.
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "1");

				mBuilder.setContentTitle(title);
				mBuilder.setContentText(message);
				mBuilder.setChannelId("1");
				mBuilder.setAutoCancel(true);

				mBuilder.setSound(defaultSoundUri);
				// Vibration
				long[] pattern = {1000, 1000, 1000, 1000, 1000};
				// Alternates pause and vibrate durations in milliseconds, starting with a
				// one-second pause.
				mBuilder.setVibrate(pattern);


				mBuilder.setContentIntent(pIntent);
				mBuilder.setSmallIcon(R.mipmap.ic_launcher);


				// Gets an instance of the NotificationManager service
				NotificationManager mNotifyMgr = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
				// Notification channels exist only from Android O on
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
					String name = title;
					int importance = NotificationManager.IMPORTANCE_DEFAULT;

					// Creating channel "1" again keeps a single channel; its name is taken from
					// this message's title.
					NotificationChannel mChannel = new NotificationChannel("1", name, importance);
					mNotifyMgr.createNotificationChannel(mChannel);
				}

				// Whole seconds, raised past the last id, so two messages in the same second keep
				// two notifications.
				int id = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
				// lastNotificationId is static, so it is shared by every instance in the process
				// and starts at 0. Example: a message at second 5000 gets id 5000, and a second
				// message in that same second gets max(5000, 5001) = 5001.
				id = lastNotificationId = Math.max(id, lastNotificationId + 1);

				mNotifyMgr.notify(id, mBuilder.build());

			} catch (Exception e) {
				// Any failure while building or posting is logged, and the message then produces
				// no notification.
				Log.d("Exception", e.toString());
			}
		}

	}
}
