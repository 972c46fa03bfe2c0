package com.brilerio.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brilerio.shooter.MenuView;
import com.brilerio.standin.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 16-23: the store hub, its pages, the purchase popup and the mission page, from the game's start. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {
  // Placeholder layout (decisions.md): category strip at y 240, pallets 70..730; the dog-tag counter at 696,33.
  static final int[] STRIP_X = {70, 235, 400, 565, 730};

  /** Starts the game and opens the store hub from the menu's shop button. */
  private static Phone openStore() {
    Phone phone = Phone.start().until(MenuView.class, 6).seconds(2.5);
    return phone.tap(758, 438).until(StoreScreen.class, 5).frames(10);
  }

  @Test
  public void hubStripOpensEachPageDragIsNoTapBackLeaves() {
    Phone phone = openStore();
    StoreScreen store = (StoreScreen) phone.screen();
    float x0 = store.categoryButtons[1].getX();
    phone.drag(235, 240, 335, 240).frames(5);
    assertNull("a drag of 100 px opens nothing", StoreScreen.currentScreen);
    assertTrue("the strip moved", store.categoryButtons[1].getX() != x0);
    phone.frames(120);
    BaseScreen[] pages = {StoreScreen.charactersScreen, StoreScreen.aboutScreen, StoreScreen.upgradesScreen,
        StoreScreen.utilitiesScreen, StoreScreen.adsScreen};
    for (int i = 0; i < pages.length; i++) {
      phone.tap(STRIP_X[i], 240).frames(5);
      assertSame("pallet " + i, pages[i], StoreScreen.currentScreen);
      phone.key("BACK").frames(5);
      assertNull("back returns to the strip from page " + i, StoreScreen.currentScreen);
    }
    phone.tap(696, 33).frames(3);
    assertSame(StoreScreen.adsScreen, StoreScreen.currentScreen);
    phone.key("BACK").frames(5).key("BACK").until(MenuView.class, 3);
    assertTrue(phone.screen() instanceof MenuView);
  }
}
