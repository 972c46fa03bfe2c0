package com.brilerio.riextensions;

import static com.brilerio.riextensions.PlatformJobsTest.land;
import static com.brilerio.riextensions.PlatformJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.brilerio.riextensions.admanager.AdManager;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.LevelSelectScreen;
import com.brilerio.shooter.MenuView;
import com.brilerio.standin.Phone;
import com.brilerio.store.StoreScreen;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Interstitial spots (jobs 11, 52), in a class of their own: the spots cached and used up are AdManager's statics,
 * which the other platform jobs (offline, ads removed) change.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialJobsTest {
  @Test
  public void interstitialsAtLevelStartAndStoreEntryThenTheGameGoesOn() {
    Phone phone = Phone.start().until(MenuView.class, 5);
    for (int i = 0; i < 5 * Phone.FPS && !AdManager.isAdReady("start"); i++) phone.frame();
    // Into level 1 as the level select asks for it: the start spot shows, and the level follows once it closes.
    GameController.sessionCounter = 1;
    LevelSelectScreen.selectedLevel = 1;
    GameController.requestView(202);
    assertEquals(Arrays.asList("start"), shown());
    assertNull(phone.screen());
    land(phone);

    // Store entry, at the next launch (start is cached again): the store stays open after the ad.
    phone = Phone.start().until(MenuView.class, 5).seconds(2);
    phone.tap(758, 438).until(StoreScreen.class, 5);
    assertEquals(Arrays.asList("start", "start"), shown());
    Object store = phone.screen();
    phone.seconds(1.5);
    assertSame(store, phone.screen());
  }

}
