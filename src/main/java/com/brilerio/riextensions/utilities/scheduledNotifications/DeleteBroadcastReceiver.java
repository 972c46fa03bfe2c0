/*
 * Records the id of a dismissed notification by appending it to a comma-separated string stored
 * under "notification_ids" in the private preferences file "com.brilerio.extension".
 */
package com.brilerio.riextensions.utilities.scheduledNotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brilerio.riextensions.utilities.DebugLog;

/**
 * Received when a shown notification is dismissed; appends its id to the stored id list.
 */
public class DeleteBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.log("Notification Was swiped with id = " + intent.getIntExtra("ID", 0));
        SharedPreferences preferences = context.getSharedPreferences("com.brilerio.extension", Context.MODE_PRIVATE);
        String writeString = "";
        // Example: a stored "3,7" and ID 9 give "3,7,9"; with no key yet the string is just "9". A
        // missing ID extra is written as 0, and a repeated id is appended again rather than
        // merged.
        if (preferences.contains("notification_ids")) {
            writeString += preferences.getString("notification_ids", "");
            writeString += "," + intent.getIntExtra("ID", 0);
        } else {
            writeString += intent.getIntExtra("ID", 0);
        }
        DebugLog.log("Data written = " + writeString);
        preferences.edit().putString("notification_ids", writeString).apply();

    }
}
