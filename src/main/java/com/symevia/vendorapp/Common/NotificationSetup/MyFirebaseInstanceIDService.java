/*
 * Saves each refreshed messaging token to private preferences so it outlives the service; the
 * message-handling service extends this class and inherits this handling.
 */
package com.symevia.vendorapp.Common.NotificationSetup;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

@SuppressWarnings("ALL")
public class MyFirebaseInstanceIDService extends FirebaseMessagingService
{




	// Stores the refreshed messaging token
	@Override
	public void onNewToken(String refreshedToken) {
		Log.d("MyFirebaseIIDService", "Refreshed token");

		Log.d("MyFirebaseIIDService", "Refreshed token");

		// The token is stored under "dev_token" in the "myPref" preferences file.
		SharedPreferences mpref = getSharedPreferences("myPref", MODE_PRIVATE);
		SharedPreferences.Editor edior = mpref.edit();
		edior.apply();
		edior.putString("dev_token", refreshedToken);
		edior.commit();
	}
}
