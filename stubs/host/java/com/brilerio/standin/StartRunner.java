package com.brilerio.standin;

import com.brilerio.platform.Storage;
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
 * (steps split by ';': wait S, tap X Y, drag X1 Y1 X2 Y2, key NAME, down NAME, up NAME, with window coordinates,
 * which are the game's 800x480, and Android key names without KEYCODE_), prints each change of
 * GameManager.currentScreen and the game's log as it goes, and the stored preferences at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {
  private Phone phone;
  private Object shown;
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
      if (w[0].isEmpty()) continue;
      System.out.println("[runner] input: " + step.trim());
      switch (w[0]) {
        case "wait": play(Double.parseDouble(w[1])); break;
        case "tap": phone.tap(i(w[1]), i(w[2])); break;
        case "drag": phone.drag(i(w[1]), i(w[2]), i(w[3]), i(w[4])); break;
        case "key": phone.key(w[1]); break;
        case "down": phone.keyDown(android.view.KeyEvent.keyCodeFromString("KEYCODE_" + w[1])); break;
        case "up": phone.keyUp(android.view.KeyEvent.keyCodeFromString("KEYCODE_" + w[1])); break;
        default: throw new IllegalArgumentException("unknown input step: " + step);
      }
      report();
    }
    play(seconds);
    System.out.println("[runner] stored preferences:");
    print(Storage.preferences == null ? null : Storage.preferences.get());
    print(Storage.localPreferences == null ? null : Storage.localPreferences.get());
  }

  private void play(double seconds) {
    for (int n = 0; n < seconds * Phone.FPS; n++) {
      phone.frame();
      report();
    }
  }

  private void report() {
    Object screen = phone.screen();
    if (screen != shown) {
      System.out.printf("[runner] %6.2fs screen: %s%n", (System.nanoTime() - start) / 1e9,
          screen == null ? "none" : screen.getClass().getSimpleName());
      shown = screen;
    }
  }

  private static void print(Map<String, ?> prefs) {
    if (prefs == null) return;
    new TreeMap<>(prefs).forEach((k, v) -> System.out.println("[runner]   " + k + " = " + v));
  }

  private static int i(String s) {
    return Integer.parseInt(s);
  }
}
