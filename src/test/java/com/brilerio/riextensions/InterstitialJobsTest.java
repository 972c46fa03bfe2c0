package com.brilerio.riextensions;

import static com.brilerio.riextensions.PlatformJobsTest.land;
import static com.brilerio.riextensions.PlatformJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.KeyEvent;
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
  public void interstitialsAtLevelStartLevelCompleteGameOverAndStoreEntryThenTheGameGoesOn() {
    Phone phone = Phone.start().until(MenuView.class, 5);
    for (int i = 0; i < 5 * Phone.FPS && !AdManager.isAdReady("start"); i++) phone.frame();
    // Into level 1 as the level select asks for it: the start spot shows, and the level follows once it closes.
    GameController.sessionCounter = 1;
    LevelSelectScreen.selectedLevel = 1;
    GameController.requestView(202);
    assertEquals(Arrays.asList("start"), shown());
    assertNull(phone.screen());
    land(phone);

    // Game over (the last life lost to the enemies, save me declined): the middle spot, then the game-over panel.
    GameplayScreen.lives = 1;
    // Up to the first enemies (column 26 of the map), then wait there for their fire.
    phone.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
    for (int i = 0; i < 5 * Phone.FPS && GameplayScreen.instance.player.position.x + GameplayScreen.tiledBackground.scrollX < 700; i++) phone.frame();
    phone.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
    for (int i = 0; i < 20 * Phone.FPS && (GameplayScreen.screenState != 411 || !AdManager.isAdReady("middle")); i++) phone.frame();
    assertEquals(411, GameplayScreen.screenState);
    phone.tap(400, 240).seconds(0.5).tap(400, 140);
    for (int i = 0; i < 8 * Phone.FPS && shown().size() < 2; i++) phone.frame();
    assertEquals(Arrays.asList("start", "middle"), shown());
    for (int i = 0; i < 3 * Phone.FPS && GameplayScreen.screenState != GameplayScreen.STATE_GAME_OVER; i++) phone.frame();
    assertEquals(GameplayScreen.STATE_GAME_OVER, GameplayScreen.screenState);

    // Back to the menu and into level 1 again: the start spot is used up, so no ad shows before it.
    phone.tap(400, 240).until(MenuView.class, 5);
    GameController.requestView(202);
    land(phone);
    assertEquals(2, shown().size());

    // Level complete (run right firing to the end): the middle spot, then level 2 starts.
    phone.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT).keyDown(KeyEvent.KEYCODE_S);
    for (int i = 0; i < 15 * Phone.FPS && shown().size() < 3; i++) phone.frame();
    phone.keyUp(KeyEvent.KEYCODE_S).keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(Arrays.asList("start", "middle", "middle"), shown());
    for (int i = 0; i < 3 * Phone.FPS && LevelSelectScreen.selectedLevel == 1; i++) phone.frame();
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
