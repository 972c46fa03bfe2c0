/*
 * Checks a first start: the splash screen shows first and default settings and unlock flags are
 * stored as strings. The splash then gives way to the menu.
 */
package com.brilerio.newgameproject.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brilerio.platform.Storage;
import com.brilerio.shooter.MenuView;
import com.brilerio.shooter.SplashScreen;
import com.brilerio.standin.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test
  public void firstRunStoresDefaultsAndSplashLeadsToMenu() {
    Phone phone = Phone.start();
    assertTrue(phone.screen() instanceof SplashScreen);
    assertEquals("200", Storage.read("XP"));
    assertEquals("true", Storage.read("isLock:1"));
    assertEquals("true", Storage.read("isLockDelta:7"));
    assertEquals("true", Storage.read("isLockBravo:2"));
    assertEquals("true", Storage.read("isSoundEnabled"));
    assertEquals("true", Storage.read("isMusicEnabled"));
    assertEquals("true", Storage.read("isVibrationEnabled"));
    // Runs frames until a MenuView is the current screen, with 5 as the limit passed to until.
    phone.until(MenuView.class, 5);
    assertTrue(phone.screen() instanceof MenuView);
  }
}
