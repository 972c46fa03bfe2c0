/*
 * Turns a fired broadcast into a status-bar notification built from the intent's title, content
 * and ID extras, but only while AppGlobals.isAppInForeground is false. Tapping the notification
 * opens the app's launch activity carrying the same ID extra. Dismissing it sends that ID to
 * DeleteBroadcastReceiver through a broadcast PendingIntent. A toast is shown whether or not the
 * notification is posted.
 */
package com.brilerio.riextensions.utilities.scheduledNotifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.brilerio.riextensions.AppGlobals;
import com.brilerio.riextensions.R;
import com.brilerio.riextensions.utilities.DebugLog;

/**
 * Shows the scheduled notification when its broadcast arrives while the app is not in the foreground.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Extra keys read from the incoming intent; ID_EXTRA is also written onto the launch and
     * delete intents so both later receivers see the same id.
     */
    public static String TITLE_EXTRA = "title";
    public static String CONTENT_EXTRA = "content";
    public static String ID_EXTRA = "ID";

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.log("Received pending intent with context = " + context + " and intent = " + intent);
        // Logs with 999 as the missing-ID default, whereas the launch, delete and notify paths
        // below default to 0.
        DebugLog.log("ID = " + intent.getIntExtra(ID_EXTRA, 999));
        // Masking with 0xfffffff keeps the low 28 bits of the clock, so the value is non-negative
        // and at most 268435455. It is used as the request code so each fire gets its own
        // PendingIntents instead of updating an earlier one under FLAG_UPDATE_CURRENT.
        int uniqueID = (int)(System.currentTimeMillis() & 0xfffffff);
        DebugLog.log("ExtensionManager.isAppInForeground = " + AppGlobals.isAppInForeground);
        if (!AppGlobals.isAppInForeground) {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setContentTitle(intent.getStringExtra(TITLE_EXTRA))
                            .setColor(Color.GRAY)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(intent.getStringExtra(CONTENT_EXTRA)))
                            .setSmallIcon(R.drawable.notification_icon)
                            .setContentText(intent.getStringExtra(CONTENT_EXTRA))
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
            // The package manager returns null when the package has no launch activity; the ID
            // extra is then skipped.
            Intent resultIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (resultIntent != null) {
                resultIntent.putExtra(ID_EXTRA, intent.getIntExtra(ID_EXTRA, 0));
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(),
                    uniqueID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // With auto-cancel set, tapping the notification also dismisses it.
            mBuilder.setAutoCancel(true);

            //Delete Broadcast
            Intent deleteIntent = new Intent(context, DeleteBroadcastReceiver.class);
            deleteIntent.putExtra(ID_EXTRA, intent.getIntExtra(ID_EXTRA, 0));
            // Shares the request code with the content intent without clashing, because one is an
            // activity PendingIntent and the other a broadcast one.
            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                    uniqueID, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setDeleteIntent(deletePendingIntent);
            mBuilder.build();

            //Sending Notification
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // The ID extra is the notification id, so a later alarm with the same id replaces
                // the shown notification instead of adding another.
                notificationManager.notify(intent.getIntExtra(ID_EXTRA, 0), mBuilder.build());
            }
        }
        Toast.makeText(context, "Notification Received", Toast.LENGTH_LONG).show();

    }
}
