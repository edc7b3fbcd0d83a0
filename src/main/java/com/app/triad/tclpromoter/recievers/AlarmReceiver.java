/*
 * Posts the lead-call reminder when an alarm fires. It shows a toast with the lead's name and,
 * only when a phone number arrives in "phoneno", builds a high-priority notification with Call and
 * Snooze buttons. Call opens the dialer directly. Snooze broadcasts to AlarmActionReceiver with
 * the number, the name and a random id that also serves as the notification id, so that receiver
 * can cancel this notification and reschedule it. On Android O and later the channel "10001" is
 * created before notifying.
 */
package com.app.triad.tclpromoter.recievers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.app.triad.tclpromoter.R;

import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String phoneno = intent.getStringExtra("phoneno");
        String name = intent.getStringExtra("name");

        Toast.makeText(context, "Alarm for calling " + name, Toast.LENGTH_LONG).show();

        // Without a number only the toast appears, and no notification is posted.
        if (phoneno != null && !phoneno.isEmpty()) {

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.icon_tcl)
                            .setContentTitle("ARE")
                            .setContentText("Call up " + name + " your lead, hope you will close it.\nAll the best.")
                            .setPriority(Notification.PRIORITY_MAX)
                            .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131820544"))
                            .setDefaults(Notification.DEFAULT_LIGHTS)
                            .setAutoCancel(true);

            // Gets an instance of the NotificationManager service
            NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


            //Call Action
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            callIntent.setData(Uri.parse("tel:" + phoneno));
            PendingIntent callPIntent = PendingIntent.getActivity(context, 2345, callIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.addAction(R.drawable.small_phone, "Call", callPIntent);

            //Snooze Action
            int reminderId = new Random().nextInt(9000);
            Intent snoozeIntent = new Intent(context, AlarmActionReceiver.class);
            snoozeIntent.setAction("AmazonSnooze");
            snoozeIntent.putExtra("phoneno", phoneno);
            snoozeIntent.putExtra("name", name);
            snoozeIntent.putExtra("id", reminderId);
            // FLAG_ONE_SHOT lets this Snooze PendingIntent be sent only once.
            PendingIntent snoozePIntent = PendingIntent.getBroadcast(context, reminderId, snoozeIntent, PendingIntent.FLAG_ONE_SHOT);
            mBuilder.addAction(R.drawable.small_alarm, "Snooze", snoozePIntent);

            int importance = NotificationManager.IMPORTANCE_HIGH;

            // Notification channels exist only from API 26. Earlier versions rely on the builder's
            // priority, sound and default lights instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel("10001", "ARE", importance);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mBuilder.setChannelId("10001");
                // Creating a channel whose id already exists does not change its importance,
                // lights or vibration, so the settings above take effect only the first time.
                mNotifyMgr.createNotificationChannel(mChannel);

            }
            // Builds the notification and issues it.
            mNotifyMgr.notify(reminderId, mBuilder.build());
        }


    }

}
