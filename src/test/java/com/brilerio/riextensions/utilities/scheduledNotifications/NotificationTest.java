/*
 * Sends the broadcast a fired alarm would send to AlarmReceiver, carrying a title, a text and an
 * id, and checks what the app does with it. The same alarm is sent in the foreground and then
 * again after the activity is paused, so the pause decides whether a notification is posted. The
 * posted notification's delete intent is then sent, as a swipe would send it, and its id must
 * reach shared preferences.
 */
package com.brilerio.riextensions.utilities.scheduledNotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.brilerio.riextensions.PlatformJobsTest;
import com.brilerio.standin.Phone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

  private static void alarm(Application app, int id) {
    app.sendBroadcast(new Intent(app, AlarmReceiver.class)
        .putExtra(AlarmReceiver.TITLE_EXTRA, "Squad waiting")
        .putExtra(AlarmReceiver.CONTENT_EXTRA, "Come back for your daily dog tags")
        .putExtra(AlarmReceiver.ID_EXTRA, id));
    // The broadcast is delivered on the main looper, so idling it runs the receiver before the
    // caller asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Keeps an ad spot still caching from holding AdManager's static queue in the next test.
   */
  @After
  public void adLoadsSettled() throws Exception {
    PlatformJobsTest.settleAdLoads();
  }

  @Test
  public void alarmNotifiesOnlyInBackgroundAndDismissIsRecorded() throws Exception {
    Phone phone = Phone.start();
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    // In the foreground the alarm only toasts.
    alarm(app, 7);
    assertEquals("Notification Received", ShadowToast.getTextOfLatestToast());
    // A count of zero shows that the foreground path posts nothing.
    assertEquals(0, shadowOf(manager).size());

    // In the background it posts the notification with the intent's title and text, under its id.
    phone.driver.unblocking(() -> phone.controller.pause());
    // Clearing the toasts makes the next check prove that the background alarm toasts too, not the
    // earlier one.
    ShadowToast.reset();
    alarm(app, 7);
    assertEquals("Notification Received", ShadowToast.getTextOfLatestToast());
    // The lookup uses the id extra 7, so a post under any other id fails here.
    Notification posted = shadowOf(manager).getNotification(7);
    assertEquals("Squad waiting", posted.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Come back for your daily dog tags", posted.extras.getString(Notification.EXTRA_TEXT));

    // Swiping it away records its id.
    assertNull(app.getSharedPreferences("com.brilerio.extension", Context.MODE_PRIVATE).getString("notification_ids", null));
    posted.deleteIntent.send();
    shadowOf(Looper.getMainLooper()).idle();
    // The id is stored as the string "7"; it was null before the swipe.
    assertEquals("7", app.getSharedPreferences("com.brilerio.extension", Context.MODE_PRIVATE).getString("notification_ids", null));
  }
}
