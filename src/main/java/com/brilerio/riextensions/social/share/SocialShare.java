/*
 * Builds a plain-text message with the app's label and its store page address, then sends it to
 * the given package's app when Android can resolve one, and otherwise opens the system chooser.
 * The three public methods only pick a package name, and all the work runs on the UI thread of the
 * Activity held in AppGlobals.
 */
package com.brilerio.riextensions.social.share;

import android.app.Activity;
import android.content.Intent;

import com.brilerio.riextensions.AppGlobals;
import com.brilerio.riextensions.utilities.ThreadUtils;

/**
 * Shares a message with the game's store link through Android's share sheet, offering first the
 * named network's app when it is installed.
 */
public class SocialShare {

    public static void shareFacebook() {
        share("com.facebook.katana");
    }

    public static void shareTwitter() {
        share("com.twitter.android");
    }

    public static void shareGooglePlus() {
        share("com.google.android.apps.plus");
    }

    private static void share(final String appPackage) {
        ThreadUtils.run(new Runnable() {
            @Override
            public void run() {
                // The cast needs AppGlobals.context to hold an Activity, since startActivity is
                // called on it below.
                Activity activity = (Activity) AppGlobals.context;
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, "Play " + activity.getApplicationInfo().loadLabel(activity.getPackageManager())
                        + ": https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                // This is a copy of send limited to one package. resolveActivity returns null when
                // no installed app of that package accepts this text intent, which sends control
                // to the chooser branch.
                Intent direct = new Intent(send).setPackage(appPackage);
                if (direct.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(direct);
                } else {
                    activity.startActivity(Intent.createChooser(send, "Share"));
                }
            }
        });
    }
}
