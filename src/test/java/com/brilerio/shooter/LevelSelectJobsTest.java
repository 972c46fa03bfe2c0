package com.brilerio.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brilerio.standin.Phone;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 24-26: the level carousels of missions Alpha, Delta and Bravo, from the game's start. */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectJobsTest {
  // Placeholder layout (decisions.md): the centred tile's box is at 390,240; y 400 is clear of every box.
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

  /** Starts the game, opens the mission page ("SELECT MISSION", reached by the guns page's Next) and taps a mission
   * (Alpha 70, Delta 290, Bravo 510 on the page's placeholder layout). */
  private static Phone levelSelect(int missionX, Class<?> screen) {
    Phone phone = Phone.start().until(MenuView.class, 6);
    GameController.requestView(211);
    phone.seconds(1).tap(missionX, 240).until(screen, 3).seconds(2);
    assertTrue(screen.isInstance(phone.screen()));
    return phone;
  }

  /** Job 24: the carousel settles on the locked level 2, where a tap does nothing; a drag of one tile to the right
   * snaps to level 1, which starts. */
  @Test
  public void alphaLockedDoesNothingDragSnapsUnlockedStarts() {
    Phone phone = levelSelect(70, LevelSelectScreen.class);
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
}
