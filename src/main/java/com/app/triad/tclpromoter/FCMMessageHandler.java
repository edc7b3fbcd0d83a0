/*
 * Receives Firebase Cloud Messaging pushes and token refreshes for the app. onMessageReceived
 * stores the message's notification payload and hands its data map to createNotification, which
 * branches on the static MainActivity.mIsInForegroundMode. The value "true" sends a local
 * "customNotificationReceiver" broadcast, and null or any other value posts a tray notification.
 * That notification is built from the notification payload when the data map is absent or empty;
 * otherwise it uses the map's "title" and "message" keys, and a tap opens SplashActivity.
 * onNewToken forwards each new token to RegistrationIntentService, while processPush and its three
 * helpers handle a separate intent that carries a JSON payload.
 */
package com.app.triad.tclpromoter;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.activities.SplashActivity;
import com.app.triad.tclpromoter.firebase.RegistrationIntentService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FCMMessageHandler extends FirebaseMessagingService {

    /**
     * Overwritten on every message. The null- or empty-map branches of createNotification read its
     * title and body.
     */
    RemoteMessage.Notification notification;
    /**
     * Log tag for processPush; onNewToken logs with the same literal.
     */
    private static final String TAG = "MyCustomReceiver";
    /**
     * Used only by the two-argument createNotification.
     */
    public static final int NOTIFICATION_ID = 45;
    /**
     * Shared by every notification posted from createNotification(Map), so each new push replaces
     * the one already in the tray.
     */
    public final static int MESSAGE_NOTIFICATION_ID = 435348;
    /**
     * The same string that processPush compares against and that triggerBroadcastToActivity uses
     * as its action, both written there as literals.
     */
    public static final String intentAction = "com.parse.push.intent.RECEIVE";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Map<String, String> data = remoteMessage.getData();
        String from = remoteMessage.getFrom();
        // Must be assigned before createNotification runs, because the branches for a missing or
        // empty data map read it.
        notification = remoteMessage.getNotification();

        createNotification(data);

    }

    @Override
    public void onNewToken(String refreshedToken) {
        Log.d("MyCustomReceiver", "Refreshed token: " + refreshedToken);

        // Each refreshed token goes straight to the server registration call, and nothing is
        // cached here.
        RegistrationIntentService.sendRegistrationToServer(refreshedToken);
    }

    private boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo foregroundAppProcess = am.getRunningAppProcesses().get(0);
        if (foregroundAppProcess.processName.equals(context.getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    private void createNotification(Map<String, String> map) {

        // A null flag takes the same two notification paths as a value other than "true", so a
        // change to one copy must be repeated in the other.
        if (MainActivity.mIsInForegroundMode == null) {
            // Example: a payload with only a notification block yields an empty map, so title and
            // body come from notification. An empty map with no notification block falls through
            // to the data branch, where title and message are null.
            if (map == null || (map.isEmpty() && notification != null)) {
                Context context = FCMMessageHandler.this.getBaseContext();
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.arms_icon_logo)
                        .setContentTitle(notification.getTitle())
                        .setContentText(notification.getBody());
                NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                // Builds the notification and issues it.
                mNotifyMgr.notify(MESSAGE_NOTIFICATION_ID, mBuilder.build());
            } else {
                String message = map.get("message");
                // Missing keys give null, which posts a notification with no title or text.
                String title = map.get("title");

                Intent intent = new Intent(this, SplashActivity.class);
                // If SplashActivity is already in the task, CLEAR_TOP removes the activities above
                // it instead of stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("noti", "data");
                // FLAG_ONE_SHOT lets this PendingIntent be sent only once, so the tap opens
                // SplashActivity a single time.
                final PendingIntent pendingIntent = PendingIntent.getActivity(this, 88 /* Request code */, intent,
                        PendingIntent.FLAG_ONE_SHOT);
                Context context = FCMMessageHandler.this.getBaseContext();
                // Auto-cancel removes the notification when it is tapped. The defaults cover
                // lights only, so the sound is the beep_short raw resource, addressed by an
                // android.resource URI.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.arms_icon_logo)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentIntent(pendingIntent)
                        .setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.beep_short))
                        .setDefaults(Notification.DEFAULT_LIGHTS)
                        .setAutoCancel(true);

                NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                // Builds the notification and issues it.
                mNotifyMgr.notify(MESSAGE_NOTIFICATION_ID, mBuilder.build());

            }

        } else {
            // This is a string comparison, so only the exact value "true" counts as foreground.
            if (MainActivity.mIsInForegroundMode.equals("true")) {

                // App is in foreground. Create a local broadcast to update the UI.
                Intent intent1 = new Intent("customNotificationReceiver");
                // The extra is a fixed text; the pushed data map is not forwarded to the receiver.
                intent1.putExtra("message", "This is my message!");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);

            } else {

                if (map == null || (map.isEmpty() && notification != null)) {
                    Context context = FCMMessageHandler.this.getBaseContext();
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.arms_icon_logo)
                            .setContentTitle(notification.getTitle())
                            .setContentText(notification.getBody());
                    NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                    // Builds the notification and issues it.
                    mNotifyMgr.notify(MESSAGE_NOTIFICATION_ID, mBuilder.build());
                } else {
                    String message = map.get("message");
                    String title = map.get("title");
                    Intent intent = new Intent(this, SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("noti", "data");
                    final PendingIntent pendingIntent = PendingIntent.getActivity(this, 88 /* Request code */, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                    Context context = FCMMessageHandler.this.getBaseContext();
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.arms_icon_logo)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(pendingIntent)
                            .setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.beep_short))
                            .setDefaults(Notification.DEFAULT_LIGHTS)
                            .setAutoCancel(true);

                    NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                    // Builds the notification and issues it.
                    mNotifyMgr.notify(MESSAGE_NOTIFICATION_ID, mBuilder.build());
                }
            }
        }
    }

    /**
     * Extracts the data from a push intent and, depending on its keys, posts
     * a notification, launches an activity or sends a local broadcast.
     */
    private void processPush(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "got action " + action);
        // action must be non-null, since equals is called on it; other actions are ignored.
        if (action.equals("com.parse.push.intent.RECEIVE")) {
            // channel is only logged.
            String channel = intent.getExtras().getString("com.parse.Channel");
            try {
                // A payload that is not a JSON object throws JSONException, which is caught below,
                // and no action is taken.
                JSONObject json = new JSONObject(intent.getExtras()
                        .getString("com.parse.Data"));
                Log.d(TAG, "got action " + action + " on channel " + channel
                        + " with:");
                // Every key is examined, so one payload can trigger several actions. For
                // {"customdata":"x","launch":"y"} it posts a notification titled "Notification: x"
                // and opens MainActivity with the extra data=y. Keys other than the three handled
                // are only logged.
                Iterator itr = json.keys();
                while (itr.hasNext()) {
                    String key = (String) itr.next();
                    String value = json.getString(key);
                    Log.d(TAG, "..." + key + " => " + value);
                    if (key.equals("customdata")) {
                        createNotification(context, value);
                    } else if (key.equals("launch")) {
                        launchSomeActivity(context, value);
                    } else if (key.equals("broadcast")) {
                        triggerBroadcastToActivity(context, value);
                    }
                }

            } catch (JSONException e) {
                Log.d(TAG, "JSON failed!");
            }
        }
    }

    /**
     * Example: value "abc" gives the title "Notification: abc" and the text "Pushed!".
     */
    private void createNotification(Context context, String value) {
        // Uses the fixed NOTIFICATION_ID (45). Each "customdata" push replaces the
        // previous one.
        String notificationTitle = "Notification: " + value;
        String notificationMessage = "Pushed!";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(notificationTitle)
                .setContentText(notificationMessage);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    private void launchSomeActivity(Context context, String value) {
        // Open MainActivity with the pushed value as an extra
        Intent i = new Intent(context, MainActivity.class);
        // NEW_TASK is required when starting an activity from a non-activity context, such as the
        // application context used below.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("data", value);
        context.getApplicationContext().startActivity(i);
    }

    private void triggerBroadcastToActivity(Context context, String value) {
        // Sent through LocalBroadcastManager, so only receivers registered in this process see it.
        Intent i = new Intent("com.parse.push.intent.RECEIVE");
        i.putExtra("data", value);
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }
}
