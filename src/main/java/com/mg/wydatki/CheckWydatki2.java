/*
 * When its broadcast arrives, opens the expense database, reads one value from it and, if that
 * value is below 1, posts a notification that opens the Password activity when tapped. onReceive
 * opens the database, queries it and closes it in a finally block, so the connection is released
 * even when the query or the notification code throws. The notification goes to the channel with
 * id "wydatki", the same id the other receivers use, so all of them share one channel and its user
 * settings.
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
 * Odbiorca broadcasta sprawdzajacy, czy dzis dodano jakies wydatki, i wysylajacy powiadomienie, gdy nie.
 */
public class CheckWydatki2 extends BroadcastReceiver {

    /**
     * Replaced on each broadcast; it is open only between open() and the close() in the finally
     * block.
     */
    private BazaWydatkow db;
    @Override
    public void onReceive(Context context, Intent intent) {
        db = new BazaWydatkow(context);
        db.open();
        try {
            // The test is "below 1", so a result of 0 notifies and a result of 1 or more does not.
            if (db.pobierzZDzis()<1) {
                sendNotification2(context);
            }
        } finally {
            db.close();
        }
    }

    /**
     * Wrzuca notyfikacje otwierajaca ekran hasla
     */
    private void sendNotification2(Context context) {
        // From API 26 a channel is required; re-creating "wydatki" each time only updates its name
        // and description and keeps any changes the user made.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String NOTIFICATION_CHANNEL_ID = "wydatki";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "w", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(" ");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationManager.createNotificationChannel(notificationChannel);
            Intent intent = new Intent(context, Password.class);
            // Request code 2 separates this PendingIntent from those made with codes 1 and 3, even
            // though all of them wrap an equal intent to Password.
            Notification.Builder notification = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context,2,intent,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE))
                    .setContentTitle(context.getResources().getString(R.string.uwaga))
                    .setContentText(context.getResources().getString(R.string.notification2)).setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.ic_launcher);

            // Id 2 belongs to this receiver; a later call with the same id replaces the shown
            // notification instead of adding another.
            notificationManager.notify(2, notification.getNotification());
        }

        // Runs on every API level, including after the block above, and uses the builder that
        // takes no channel id.
        Intent intent = new Intent(context, Password.class);
        Notification notification = new Notification.Builder(context)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context,2,intent,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE))
                .setContentTitle(context.getResources().getString(R.string.uwaga))
                .setContentText(context.getResources().getString(R.string.notification2)).setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_launcher)
                .getNotification();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 131319 is distinct from id 2 above, so on API 26 and later each call leaves its own
        // entry.
        manager.notify((int) 131319, notification);
    }
}
