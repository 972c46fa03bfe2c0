package com.brilerio.riextensions;

import static com.brilerio.riextensions.PlatformJobsTest.shown;
import static com.brilerio.shooter.LevelJobsTest.land;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.brilerio.riextensions.admanager.AdManager;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.LevelJobsTest;
import com.brilerio.shooter.LevelSelectScreen;
import com.brilerio.shooter.MenuView;
import com.brilerio.shooter.Player;
import com.brilerio.standin.Phone;
import com.brilerio.store.StoreScreen;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Interstitial spots (jobs 11, 52), in a class of their own: the spots cached and used up are AdManager's statics,
 * which the other platform jobs (offline, ads removed) change.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialJobsTest {
  /** A spot still caching when a test ends would hold AdManager's queue (its answer is lost with the looper) in a rerun. */
  @After
  public void adLoadsSettled() throws Exception {
    PlatformJobsTest.settleAdLoads();
  }

  @Test
  public void interstitialsAtLevelStartLevelCompleteGameOverAndStoreEntryThenTheGameGoesOn() {
    Phone phone = Phone.start().until(MenuView.class, 5);
    for (int i = 0; i < 10 * Phone.FPS && !AdManager.isAdReady("start"); i++) phone.frame();
    // Into level 1 as the level select asks for it: the start spot shows, and the level follows once it closes.
    GameController.sessionCounter = 1;
    LevelSelectScreen.selectedLevel = 1;
    GameController.requestView(202);
    assertEquals(Arrays.asList("start"), shown());
    assertNull(phone.screen());
    land(phone);

    // Game over (the last life lost to LevelJobsTest.hit, save me declined): the middle spot, asked for at
    // level start, then the game-over panel.
    for (int i = 0; i < 20 * Phone.FPS && (Player.respawning || !AdManager.isAdReady("middle")); i++) phone.frame();
    GameplayScreen.lives = 1;
    LevelJobsTest.hit(phone);
    for (int i = 0; i < 5 * Phone.FPS && GameplayScreen.screenState != GameplayScreen.STATE_SAVE_ME; i++) phone.frame();
    assertEquals(GameplayScreen.STATE_SAVE_ME, GameplayScreen.screenState);
    phone.tap(400, 240).frames(2).tap(400, 140);
    for (int i = 0; i < 15 * Phone.FPS && shown().size() < 2; i++) phone.frame();
    assertEquals(Arrays.asList("start", "middle"), shown());
    for (int i = 0; i < 5 * Phone.FPS && GameplayScreen.screenState != GameplayScreen.STATE_GAME_OVER; i++) phone.frame();
    assertEquals(GameplayScreen.STATE_GAME_OVER, GameplayScreen.screenState);

    // Back to the menu and into level 1 again: start is used up, so the level starts at once and asks for middle.
    phone.tap(400, 240).until(MenuView.class, 5);
    GameController.requestView(202);
    land(phone);
    assertEquals(2, shown().size());
    // Level complete (run right to the end, until the level is left): the middle spot, then level 2 starts.
    for (int i = 0; i < 20 * Phone.FPS && !AdManager.isAdReady("middle"); i++) phone.frame();
    LevelJobsTest.walkOut(phone, 30);
    assertEquals(Arrays.asList("start", "middle", "middle"), shown());
    for (int i = 0; i < 5 * Phone.FPS && LevelSelectScreen.selectedLevel == 1; i++) phone.frame();
    assertEquals(2, LevelSelectScreen.selectedLevel);

    // Store entry, at the next launch (start is cached again): the store stays open after the ad.
    phone = Phone.start().until(MenuView.class, 5).seconds(2);
    phone.tap(758, 438).until(StoreScreen.class, 5);
    assertEquals(Arrays.asList("start", "middle", "middle", "start"), shown());
    Object store = phone.screen();
    phone.seconds(1.5);
    assertSame(store, phone.screen());
  }

}
