package com.brilerio.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brilerio.platform.Storage;
import com.brilerio.standin.Phone;
import com.brilerio.store.MissionPallet;
import com.brilerio.store.StoreJobsTest;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 24-26: the level carousels of missions Alpha, Delta and Bravo, from the game's start. */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectJobsTest {
  // Placeholder layout (assets Images/GUI/LevelSelectView/skeleton.json): the centred tile's box is at 390,240;
  // y 400 is clear of every box.
  static final int CX = 390, CY = 240, FREE_Y = 400;

  private static Object field(Object owner, String name) {
    try {
      Field f = owner.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.get(owner);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** As in StoreJobsTest: leave for the menu, so the next test starts from a released store. */
  @After
  public void backToMenu() {
    StoreJobsTest.leaveForMenu();
  }

  /** Starts the game, opens the mission page ("SELECT MISSION", reached by the guns page's Next) and taps a mission
   * (Alpha 70, Delta 290, Bravo 510 on the page's placeholder layout). */
  private static Phone levelSelect(Phone phone, int missionX, Class<?> screen) {
    GameController.requestView(211);
    phone.seconds(1);
    StoreJobsTest.settle(); // the mission page's interstitial has closed and the game's switch after it has run
    phone.tap(missionX, 240).until(screen, 3).seconds(2);
    assertTrue(screen.isInstance(phone.screen()));
    return phone;
  }

  /** The centred locked level offers itself for the price; with too few the offer is refused; bought, it is stored
   * as unlocked and starts. */
  private static void refusedThenBoughtThenStarts(Phone phone, int price, String lockKey) {
    phone.tap(CX, CY);
    assertEquals("Do you  want to Unlock level with " + price + " Dogtags??", StoreJobsTest.dialogText(phone));
    StoreJobsTest.answer(phone, 0);
    assertEquals("You Do not Have Enough Dog-tags", StoreJobsTest.dialogText(phone));
    StoreJobsTest.answer(phone, 0);
    assertEquals(null, Storage.read(lockKey));
    ShopManager.addXp(price);
    phone.tap(CX, CY);
    StoreJobsTest.dialogText(phone);
    StoreJobsTest.answer(phone, 0);
    assertEquals("true", Storage.read(lockKey));
    assertEquals("200", Storage.read("XP"));
    phone.tap(CX, CY).until(GameplayScreen.class, 5);
    assertTrue(phone.screen() instanceof GameplayScreen);
  }

  /** Job 24: the carousel settles on the locked level 2, where a tap does nothing; a drag of one tile to the right
   * snaps to level 1, which starts. */
  @Test
  public void alphaLockedDoesNothingDragSnapsUnlockedStarts() {
    Phone phone = levelSelect(StoreJobsTest.start().until(MenuView.class, 6), 70, LevelSelectScreen.class);
    Object screen = phone.screen();
    assertEquals(1, field(screen, "nearestIndex"));
    phone.tap(CX, CY).frames(5);
    assertTrue("a locked level does nothing", phone.screen() == screen);
    phone.drag(300, FREE_Y, 550, FREE_Y).seconds(2);
    assertEquals(0, field(screen, "nearestIndex"));
    phone.tap(CX, CY).until(GameplayScreen.class, 5);
    assertTrue(phone.screen() instanceof GameplayScreen);
    assertEquals(1, LevelSelectScreen.selectedLevel);
    assertEquals(1, GameController.sessionCounter);
    assertEquals("/maps/night1.txt", LevelSelectScreen.mapPath);
  }

  /** Job 25: a centred locked level offers itself for 2000 dog tags; with too few the offer is refused; bought, the
   * level is unlocked and starts. */
  @Test
  public void deltaLockedOffersItselfTooFewRefusedBoughtStarts() {
    Phone phone = StoreJobsTest.start().until(MenuView.class, 6);
    MissionPallet.unlockFirstMission("Mission2"); // what buying Delta on the mission page does (job 23)
    levelSelect(phone, 290, LevelSelectScreen2.class);
    Object screen = phone.screen();
    assertEquals(1, field(screen, "selectedIndex"));
    refusedThenBoughtThenStarts(phone, 2000, "isLockDelta:2");
    assertEquals("true", Storage.read("isLockDelta:1"));
    assertEquals(2, LevelSelectScreen2.selectedLevel);
    assertEquals(2, GameController.sessionCounter);
  }

  /** Job 26: the carousel drags on to the locked level 3, which offers itself for 4000 dog tags; with too few the offer is refused; bought, the
   * level is unlocked and starts. */
  @Test
  public void bravoLockedOffersItselfTooFewRefusedBoughtStarts() {
    Phone phone = StoreJobsTest.start().until(MenuView.class, 6);
    MissionPallet.unlockSecondMission("Mission3"); // what buying Bravo on the mission page does (job 23)
    levelSelect(phone, 510, LevelSelectView.class);
    Object screen = phone.screen();
    assertEquals(1, field(screen, "selectedTileIndex"));
    phone.drag(550, FREE_Y, 300, FREE_Y).seconds(2);
    assertEquals(2, field(screen, "selectedTileIndex"));
    refusedThenBoughtThenStarts(phone, 4000, "isLockBravo:3");
    assertEquals(3, LevelSelectView.selectedLevel);
    assertEquals(3, GameController.sessionCounter);
  }

  /** Delta: a tap on the ninth tile, which has no price, offers nothing; dragged back, level 2 still offers itself. */
  @Test
  public void deltaNinthTileOffersNothingAndLevel2StillOffersItself() {
    Phone phone = StoreJobsTest.start().until(MenuView.class, 6);
    MissionPallet.unlockFirstMission("Mission2");
    levelSelect(phone, 290, LevelSelectScreen2.class);
    Object screen = phone.screen();
    for (int i = 0; i < 10 && !field(screen, "selectedIndex").equals(8); i++) phone.drag(550, FREE_Y, 300, FREE_Y).seconds(2);
    assertEquals(8, field(screen, "selectedIndex"));
    phone.tap(CX, CY).frames(5);
    assertNull("no price, no offer", phone.dialog());
    assertTrue(phone.screen() == screen);
    for (int i = 0; i < 10 && !field(screen, "selectedIndex").equals(1); i++) phone.drag(300, FREE_Y, 550, FREE_Y).seconds(2);
    assertEquals(1, field(screen, "selectedIndex"));
    phone.tap(CX, CY);
    assertEquals("Do you  want to Unlock level with 2000 Dogtags??", StoreJobsTest.dialogText(phone));
  }
}
