package com.brilerio.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;
import com.brilerio.platform.Storage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, by hand (not part of the suite: its name matches none of surefire's includes):
 *   mvn -q test -Dtest=StartRunner -Dseconds=10 -Dinput="wait 4; tap 400 240; key BACK"
 * Starts AndroidLauncher on the Phone stand-in, plays frames for the given seconds, runs the input script
 * (steps split by ';': wait S, tap X Y, drag X1 Y1 X2 Y2, key NAME, down NAME, up NAME, button LABEL, with window
 * coordinates, which are the game's 800x480, Android key names without KEYCODE_, and a showing dialog's button label),
 * prints each change of GameManager.currentScreen, each dialog shown, each Activity started and the game's log as it
 * goes, and the stored preferences at the end. The run ends early when the game finishes its Activity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {
  private Phone phone;
  private Object shown;
  private Dialog dialogShown;
  private long start;

  @Test
  public void run() {
    ShadowLog.stream = System.out;
    start = System.nanoTime();
    phone = Phone.start();
    report();
    double seconds = Double.parseDouble(System.getProperty("seconds", "10"));
    for (String step : System.getProperty("input", "").split(";")) {
      String[] w = step.trim().split("\\s+");
      if (w[0].isEmpty() || phone.activity.isFinishing()) continue;
      System.out.println("[runner] input: " + step.trim());
      switch (w[0]) {
        case "wait": play(Double.parseDouble(w[1])); break;
        case "tap": phone.tap(i(w[1]), i(w[2])); break;
        case "drag": phone.drag(i(w[1]), i(w[2]), i(w[3]), i(w[4])); break;
        case "key": phone.key(w[1]); break;
        case "down": phone.keyDown(android.view.KeyEvent.keyCodeFromString("KEYCODE_" + w[1])); break;
        case "up": phone.keyUp(android.view.KeyEvent.keyCodeFromString("KEYCODE_" + w[1])); break;
        case "button": phone.button(step.trim().substring(w[0].length()).trim()); break;
        default: throw new IllegalArgumentException("unknown input step: " + step);
      }
      report();
    }
    play(seconds);
    if (phone.activity.isFinishing()) say("the Activity finished");
    System.out.println("[runner] stored preferences:");
    print(Storage.preferences == null ? null : Storage.preferences.get());
    print(Storage.localPreferences == null ? null : Storage.localPreferences.get());
  }

  private void play(double seconds) {
    for (int n = 0; n < seconds * Phone.FPS && !phone.activity.isFinishing(); n++) {
      phone.frame();
      report();
    }
  }

  private void report() {
    Object screen = phone.screen();
    if (screen != shown) {
      say("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
      shown = screen;
    }
    Dialog dialog = phone.dialog();
    if (dialog != null && dialog != dialogShown) {
      List<String> texts = new ArrayList<>(), buttons = new ArrayList<>();
      for (TextView view : Phone.textViews(dialog.getWindow().getDecorView())) {
        if (!view.isShown() || view.length() == 0) continue;
        (view instanceof Button ? buttons : texts).add(view.getText().toString());
      }
      say("dialog: " + String.join(" | ", texts) + " | buttons: " + String.join(", ", buttons));
    }
    dialogShown = dialog;
    for (Intent started; (started = shadowOf(phone.activity).getNextStartedActivity()) != null; ) {
      say("activity started: " + describe(started));
    }
  }

  private void say(String what) {
    System.out.printf("[runner] %6.2fs %s%n", (System.nanoTime() - start) / 1e9, what);
  }

  /** The intent's action and its URI (data, type, string extras), and the intent it wraps (a chooser's). */
  private static String describe(Intent intent) {
    Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
    return intent.getAction() + " " + intent.toUri(0) + (inner == null ? "" : " wrapping " + describe(inner));
  }

  private static void print(Map<String, ?> prefs) {
    if (prefs == null) return;
    new TreeMap<>(prefs).forEach((k, v) -> System.out.println("[runner]   " + k + " = " + v));
  }

  private static int i(String s) {
    return Integer.parseInt(s);
  }
}
