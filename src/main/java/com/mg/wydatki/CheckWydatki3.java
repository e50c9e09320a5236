/*
 * When its broadcast arrives, opens the expense database, asks it for a count and, if the count is
 * above zero, posts a reminder notification that opens the Password activity when tapped.
 * onReceive keeps the database open only for the query and closes it in a finally block, so a
 * throw during the query or while posting still releases it. The title comes from
 * R.string.przypomnienie and the text from R.string.notification3, posted on the shared "wydatki"
 * channel.
 */
package com.mg.wydatki;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

/**
 * Odbiorca broadcasta sprawdzajacy, czy sa wydatki do potwierdzenia na jutro, i wysylajacy przypomnienie.
 */
public class CheckWydatki3 extends BroadcastReceiver {

    /**
     * Reassigned on each broadcast; it is only valid while onReceive is running.
     */
    private BazaWydatkow db;
    @Override
    public void onReceive(Context context, Intent intent) {
        db = new BazaWydatkow(context);
        db.open();
        try {
            // Any count of 1 or more posts the reminder; 0 or less does nothing.
            if (db.pobierzLiczbeWydDoPotwierdzeniaJutro()>0) sendNotification(context);
        } finally {
            db.close();
        }
    }

    /**
     * Wrzuca notyfikacje otwierajaca ekran hasla
     */
    public void sendNotification(Context context) {
        // The channel branch runs only on API 26 and later; on those versions the code after it
        // runs as well.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // "wydatki" is the channel id shared by all three receivers, so muting it silences
            // every one of them.
            String NOTIFICATION_CHANNEL_ID = "wydatki";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "w", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(" ");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationManager.createNotificationChannel(notificationChannel);
            Intent intent = new Intent(context, Password.class);
            // Request code 3, together with FLAG_UPDATE_CURRENT, means a repeated call refreshes
            // this receiver's existing PendingIntent instead of creating a new one; FLAG_IMMUTABLE
            // keeps its intent fixed.
            Notification.Builder notification = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context,3,intent,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE))
                    .setContentTitle(context.getResources().getString(R.string.przypomnienie))
                    .setContentText(context.getResources().getString(R.string.notification3)).setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.ic_launcher);

            // A later notify with id 3 replaces this notification rather than stacking a second
            // one.
            notificationManager.notify(3, notification.getNotification());
        }

        // Built with the constructor that takes no channel id and reached on every API level.
        Intent intent = new Intent(context, Password.class);
        Notification notification = new Notification.Builder(context)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context,3,intent,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE))
                .setContentTitle(context.getResources().getString(R.string.przypomnienie))
                .setContentText(context.getResources().getString(R.string.notification3)).setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_launcher)
                .getNotification();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses its own id 131321, which is neither 3 nor the ids the other receivers use, so it
        // never replaces their notifications.
        manager.notify((int) 131321, notification);
    }

}
