/*
 * Turns incoming push data messages into tray notifications that open NotificationActivity.
 * onMessageReceived takes the JSON string under the "message" data key, parses it and its
 * "Parameters" object, and passes both to showNotification. A missing key or bad JSON ends in a
 * JSONException, which is only logged. showNotification picks feedback or plain mode from
 * NotificationType, posts the notification, and then broadcasts a "NotificationUpdate" intent.
 */
package alrelio.retailer.godrej.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.main.NotificationActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
//push notification title comes from "Title" and body comes from "Message"

    private static final int MY_NOTIFICATION_ID = 0;
    /**
     * The builder and the channel created below must use the same ID, or the notification has no
     * channel on Android 8 and later.
     */
    private static final String CHANNEL_ID = "notifications";

    @Override
    public void onCreate() {
        super.onCreate();
        // Gets the LocalBroadcastManager instance but keeps no reference; the update broadcast
        // below goes through sendBroadcast instead.
        LocalBroadcastManager.getInstance(this);

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {
            String message = remoteMessage.getData().get("message");
            // A missing key is turned into a JSONException so that it shares the catch below with
            // malformed payloads.
            if (message == null) {
                throw new JSONException("No message in the data");
            }
            JSONObject notificationPayload = new JSONObject(message);
            JSONObject parameters = notificationPayload.getJSONObject("Parameters");
            showNotification(notificationPayload, parameters);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method handles notification and shows in Tray bar.
     *
     * @param header     message header containing details
     * @param parameters message parameters
     * @throws JSONException when unable to parse JSON message
     */
    private void showNotification(JSONObject header, JSONObject parameters) throws JSONException {

        String notifType = header.getString("NotificationType");

        String title = parameters.getString("Title");
        String message = parameters.getString("Message");

        Intent notificationIntent;
        if (notifType.equalsIgnoreCase("feedback")) {
            // NotificationActivity.onCreate only checks whether "action" is present to open in
            // feedback mode; the "Feedback" value itself is not read.
            notificationIntent = new Intent(this, NotificationActivity.class).putExtra("action", "Feedback");
        } else {
            notificationIntent = new Intent(this, NotificationActivity.class);
        }

        // If NotificationActivity is already in the task, the activities above it are closed and
        // the intent is delivered to that instance.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once. FLAG_CANCEL_CURRENT drops an
        // untapped earlier one, which would keep its own extras, as this notification replaces it.
        PendingIntent contentIntent = PendingIntent.getActivity(this,0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(title);
        builder.setContentText(message);
        // Tapping the notification removes it from the tray.
        builder.setAutoCancel(true);
        // BigTextStyle lets the expanded notification show the full message instead of one
        // truncated line.
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(message);
        builder.setStyle(bigText);
        // The sound set here applies only before Android 8. From then on, the channel's settings
        // decide the sound.
        builder.setSound(alarmSound);
        builder.setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // From Android 8 a notification is only shown on a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists changes nothing, so only the first
                // message really creates it.
                notificationManager.createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            }
            Notification notification = builder.build();
            notificationManager.notify(MY_NOTIFICATION_ID, notification);
        }

        sendUpdateBroadcast();
    }

    /**
     * A system-wide broadcast with action "NotificationUpdate", which any receiver registered for
     * that action can use to refresh its list.
     */
    private void sendUpdateBroadcast() {
        Intent intent = new Intent("NotificationUpdate");
        intent.putExtra("NotifMessage", "Update Notification");
        sendBroadcast(intent);
    }
}
