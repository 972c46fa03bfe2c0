package com.brilerio.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import com.brilerio.engine.GameManager;
import com.brilerio.newgameproject.android.AndroidLauncher;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Stand-in for the phone in a person's hand: starts AndroidLauncher under Robolectric, plays the frames that a
 * phone's GL thread would run (GdxDriver) with Android's main looper advanced alongside, in real time, and sends
 * touches and keys through the Activity as the device would. The window is 800x480 (robolectric.properties), the
 * game's own virtual size, so window and game coordinates are the same (origin top left). Its browser opens http and
 * https links.
 */
public final class Phone {
  public static final int WIDTH = 800, HEIGHT = 480, FPS = 60;

  public final ActivityController<AndroidLauncher> controller;
  public final AndroidLauncher activity;
  public final GdxDriver driver;

  private Phone() {
    // Robolectric's MediaPlayer refuses data sources it has no information for (libGDX Music): each track lasts a
    // second. Its own end-of-track event restarts a looping track and its handler schedules the next end once more,
    // so the pending events double with every loop; this one stops the track first, which drops the extra copy.
    ShadowMediaPlayer.setMediaInfoProvider(ds -> {
      ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
      info.events.clear();
      info.scheduleEventAtOffset(1000, (player, shadow) -> {
        shadow.doStop();
        if (player.isLooping()) {
          shadow.setCurrentPosition(0);
          shadow.doStart();
        } else {
          shadow.invokeCompletionListener();
        }
      });
      return info;
    });
    // The phone has a browser: an activity for VIEW intents on http and https links.
    ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
    ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    packages.addActivityIfNotPresent(browser);
    IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
    links.addCategory(Intent.CATEGORY_DEFAULT);
    links.addCategory(Intent.CATEGORY_BROWSABLE);
    links.addDataScheme("http");
    links.addDataScheme("https");
    packages.addIntentFilterForActivity(browser, links);
    controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
    activity = controller.get();
    driver = new GdxDriver(activity).surface(WIDTH, HEIGHT);
  }

  /** Starts the game from its own Activity; GameApp.create() runs on the first surface. */
  public static Phone start() {
    return new Phone();
  }

  /** One frame: the GL thread's frame, then 1/60 s of Android's clock and of real time (the game's own clock). */
  public Phone frame() {
    driver.frame();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000 / FPS));
    try {
      Thread.sleep(1000 / FPS);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    return this;
  }

  public Phone frames(int n) {
    for (int i = 0; i < n; i++) frame();
    return this;
  }

  public Phone seconds(double s) {
    return frames((int) Math.round(s * FPS));
  }

  public Phone touch(int action, int x, int y) {
    return touch(activity, action, x, y);
  }

  /** A touch event sent to a window (the Activity's, or a dialog's), then a frame. */
  private Phone touch(Window.Callback window, int action, int x, int y) {
    long t = SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
    window.dispatchTouchEvent(e);
    e.recycle();
    return frame();
  }

  public Phone tap(int x, int y) {
    return touch(MotionEvent.ACTION_DOWN, x, y).touch(MotionEvent.ACTION_UP, x, y);
  }

  /** A finger down at the first point, moved in steps of a frame each, and lifted at the second. */
  public Phone drag(int x1, int y1, int x2, int y2) {
    touch(MotionEvent.ACTION_DOWN, x1, y1);
    int steps = 10;
    for (int i = 1; i <= steps; i++) {
      touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
    }
    return touch(MotionEvent.ACTION_UP, x2, y2);
  }

  public Phone keyDown(int keyCode) {
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    return frame();
  }

  public Phone keyUp(int keyCode) {
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    return frame();
  }

  /** A key pressed and released, by its Android name without the KEYCODE_ prefix (BACK, DPAD_LEFT, BUTTON_A). */
  public Phone key(String name) {
    int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
    if (code == KeyEvent.KEYCODE_BACK) {
      activity.onBackPressed();
      return frame();
    }
    return keyDown(code).keyUp(code);
  }

  /** The dialog showing, or null. */
  public Dialog dialog() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog != null && dialog.isShowing() ? dialog : null;
  }

  /** The text views under a view (buttons among them), in order. */
  public static List<TextView> textViews(View view) {
    List<TextView> found = new ArrayList<>();
    if (view instanceof TextView) found.add((TextView) view);
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      found.addAll(textViews(((ViewGroup) view).getChildAt(i)));
    }
    return found;
  }

  /** Presses the showing dialog's button with the given label (case ignored), as a finger on it would. */
  public Phone button(String label) {
    Dialog dialog = dialog();
    View button = dialog == null ? null : textViews(dialog.getWindow().getDecorView()).stream()
        .filter(v -> v instanceof Button && v.getText().toString().equalsIgnoreCase(label)).findFirst().orElse(null);
    if (button == null) throw new IllegalStateException("no dialog button " + label);
    int[] at = new int[2];
    button.getLocationInWindow(at);
    int x = at[0] + button.getWidth() / 2, y = at[1] + button.getHeight() / 2;
    return touch(dialog, MotionEvent.ACTION_DOWN, x, y).touch(dialog, MotionEvent.ACTION_UP, x, y);
  }

  public Object screen() {
    return GameManager.currentScreen;
  }

  /** Plays frames until the current screen is of the given class, for at most the given seconds. */
  public Phone until(Class<?> screen, double maxSeconds) {
    for (int i = 0; i < maxSeconds * FPS && !screen.isInstance(screen()); i++) frame();
    return this;
  }
}
