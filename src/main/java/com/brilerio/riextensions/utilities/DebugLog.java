package com.brilerio.riextensions.utilities;

import android.util.Log;

/**
 * Debug output of the extension library, written to Logcat under one tag.
 */
public class DebugLog {

    private static final String TAG = "riextensions";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    /** Same as log; the ad implementations use this name. */
    public static void print(String message) {
        Log.d(TAG, message);
    }
}
