/*
 * Receives push messages and turns them into a notification, plus the Back_Push popup when that is
 * enabled. onMessageReceived stores the sent link in gcm_url, records in msg whether one came ("Y"
 * or "N"), sets pagemove and passes the text to sendNotification. That method does nothing while
 * SplashActivity.pushcheck is false, so Setting's push box governs it, and Setting.checkclose
 * decides the popup.
 */
package kr.alroza.sk_hs;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GCMIntentService extends GcmListenerService {

	private static final String TAG = "GCMIntentService";

	public static String msg_no = "";
	public static String gcm_url = "";
	public static boolean pagemove;
	public static String[] durl;
	public static String msg;

	@Override

	public void onMessageReceived(String from, Bundle data) {
		// The payload keys are gcm_msg for the text and gcm_url for the link.
		String message = data.getString("gcm_msg");
		gcm_url = data.getString("gcm_url");
		Log.d(TAG, "From: " + from);
		Log.d(TAG, "Message: " + message);

		// An empty link gives "N", any other text gives "Y".
		if (!gcm_url.equals("")) {
			msg = "Y";
		} else {
			msg = "N";
		}

		pagemove = true;
		sendNotification(message);
	}

	private void sendNotification(String message) {

		if (SplashActivity.pushcheck) {
			String title = getApplicationContext().getString(R.string.app_name);

			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP together with SINGLE_TOP brings back an existing MainActivity instead of
			// stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// FLAG_ONE_SHOT lets this pending intent be used once.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

			Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
			notificationBuilder.setSmallIcon(R.drawable.noti_icon);
			notificationBuilder.setContentTitle(title);
			notificationBuilder.setContentText(message);
			notificationBuilder.setAutoCancel(true);
			notificationBuilder.setSound(defaultSoundUri);
			notificationBuilder.setContentIntent(pendingIntent);
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// Fixed id 0, so each new push replaces the previous notification; Back_Push cancels
			// the same id.
			notificationManager.notify(0, notificationBuilder.build());

			// With the pop-up on in Setting, the message is also shown over the lock screen.
			if (Setting.checkclose) {
				Intent popup = new Intent(this, Back_Push.class);
				// A service has no task of its own, so starting an activity from it needs
				// FLAG_ACTIVITY_NEW_TASK.
				popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				popup.putExtra(CommonUtilities.EXTRA_MESSAGE, message);
				startActivity(popup);
			}
		}
	}

	/**
	 * Downloads and decodes an image from strURL, blocking on the network. It returns null when an
	 * IOException occurs or the data does not decode, and disconnects in finally.
	 */
	public Bitmap getBitmapFromURL(String strURL) {
		Bitmap bitmap = null;
		HttpURLConnection connection = null;

		try {
			URL url = new URL(strURL);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();

			InputStream input = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
			input.close();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		return bitmap;
	}
}
