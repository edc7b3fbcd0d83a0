/*
 * Handles the buttons on a lead-call reminder notification. It first dismisses the notification
 * whose id arrives in the "id" extra, then either opens a dialer chooser for the number or
 * schedules the reminder again ten minutes later. Snoozing hands the number and name back to
 * AlarmReceiver through AlarmManager, and AlarmReceiver posts a fresh notification.
 */
package com.app.triad.tclpromoter.recievers;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.Calendar;

public class AlarmActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        String callAction = intent.getAction();
        String phoneno = intent.getStringExtra("phoneno");
        String name = intent.getStringExtra("name");
        int reminderId = intent.getIntExtra("id", 0);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling comes before the branch, so either action clears the notification; when "id"
        // is absent, id 0 is cancelled.
        manager.cancel(reminderId);

        if (callAction.equals("AmazonCall")) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            callIntent.setData(Uri.parse("tel:" + phoneno));
            context.getApplicationContext().startActivity(Intent.createChooser(callIntent, "Select an app"));
            Toast.makeText(context, callAction + " " + phoneno, Toast.LENGTH_LONG).show();

        } else if (callAction.equals("AmazonSnooze")) {

            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Calendar calendar = Calendar.getInstance();

            // For example, a tap at 14:05 schedules the alarm for 14:15 wall-clock time, and RTC
            // does not wake a sleeping device.
            calendar.add(Calendar.MINUTE,10);

            Intent myIntent = new Intent(context, AlarmReceiver.class);
            // The "id" extra is not passed on, so AlarmReceiver draws a new notification id for
            // the repeated reminder.
            myIntent.putExtra("phoneno", phoneno);
            myIntent.putExtra("name", name);
            // The request code is this reminder's id, so snoozing another lead's reminder adds its
            // own alarm instead of replacing this one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), reminderId, myIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
            alarmMgr.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);

            Toast.makeText(context, "Snooze added !" + calendar.getTime(), Toast.LENGTH_LONG).show();
        }
    }
}
