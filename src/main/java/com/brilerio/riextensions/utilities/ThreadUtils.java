package com.brilerio.riextensions.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brilerio.riextensions.AppGlobals;

/**
 * Thread, network and package helpers over the Activity held by AppGlobals.
 */
public class ThreadUtils {

    /** Thread.sleep that returns early, without an exception, when interrupted. */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the task on the UI thread of the host Activity. */
    public static void run(Runnable task) {
        ((Activity) AppGlobals.context).runOnUiThread(task);
    }

    /** True when Android reports a connected network. */
    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) ((Context) AppGlobals.context).getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isOnline();
    }

    /** Reads a value the extension stored in its own preferences file. */
    public static String getString(String key, String def) {
        return ((Context) AppGlobals.context).getSharedPreferences(AppGlobals.PREFS, Context.MODE_PRIVATE).getString(key, def);
    }

    /** The versionName of the installed package, or "" when the package manager does not know it. */
    public static String getVersionName() {
        Context context = (Context) AppGlobals.context;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
