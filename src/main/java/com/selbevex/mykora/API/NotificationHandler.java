/*
 * Builds a notification that opens HomeActivity when tapped, choosing its sound by
 * notificationType, and either posts it at once or, when alarm is "1", hands it to a wake-up alarm
 * that later broadcasts it to NotificationPublisher. The Id string is parsed as an int and serves
 * both as the notification id and as the broadcast request code, so Id must be a numeric string or
 * Integer.parseInt throws.
 */
package com.selbevex.mykora.API;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.selbevex.mykora.NotificationPublisher;
import com.selbevex.mykora.R;
import com.selbevex.mykora.activities.HomeActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotificationHandler {
    public static void sendNotification(Context con, String Id, String title, String message, String showDate, String notificationType, String alarm) {
        Intent resultIntent = new Intent(con, HomeActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(con, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);
        Uri notificationSound = Uri.parse("android.resource://com.selbevex.mykora/2131099649");
        // Any notificationType other than "1", compared without case, keeps the first sound
        // resource.
        if (notificationType.equalsIgnoreCase("1")) {
            notificationSound = Uri.parse("android.resource://com.selbevex.mykora/2131099650");
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(con).setSmallIcon(R.drawable.ic_launcher).setContentTitle(title).setContentText(message).setAutoCancel(true).setSound(notificationSound).setContentIntent(resultPendingIntent);
        if (alarm.equalsIgnoreCase("1")) {
            // Scheduled notification: fire it through an alarm at the given date
            DateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
            Date date = new Date();
            try {
                // If showDate does not match the pattern, date keeps the current time, so the
                // alarm is set for now and fires as soon as possible.
                date = dateformat.parse(showDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Intent notificationIntent = new Intent(con, NotificationPublisher.class);
            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, Integer.parseInt(Id));
            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notificationBuilder.build());
            // The request code comes from Id, so scheduling the same Id again with
            // FLAG_UPDATE_CURRENT yields an equal PendingIntent whose extras are updated, and
            // AlarmManager.set replaces the earlier alarm rather than adding one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(con, Integer.parseInt(Id), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            long futureInMillis = date.getTime();
            AlarmManager alarmManager = (AlarmManager) con.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
            // Returning here keeps a scheduled notification from also being posted immediately
            // below.
            return;
        }
        NotificationManager notificationManager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(Integer.parseInt(Id), notificationBuilder.build());
    }
}
