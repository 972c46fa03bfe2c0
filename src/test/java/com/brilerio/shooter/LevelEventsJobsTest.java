package com.brilerio.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.StageManager;
import com.brilerio.platform.Storage;
import com.brilerio.standin.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs of events inside a level (issue 10): switching guns, pickups, the bonus crate, enemies and
 * waves, bosses, the powers, save me, buying ammo and the dog tags kept. A level is entered as in
 * LevelJobsTest (what the Alpha level select does when a level is picked).
 */
@RunWith(RobolectricTestRunner.class)
public class LevelEventsJobsTest {

  static Player player() {
    return GameplayScreen.instance.player;
  }

  /** The menu, with the given guns bought and equipped as the gun page stores them, then level 1. */
  static Phone playWithGuns(String... gunCounters) {
    Phone phone = Phone.start();
    phone.until(MenuView.class, 5);
    for (String counter : gunCounters) {
      ShopManager.setCounter(counter, 1);
    }
    Storage.write("Equiped12", "true");
    Storage.write("Equiped34", "true");
    ShopManager.refreshPurchasedGuns();
    return LevelJobsTest.enter(phone, 1);
  }

  @Test
  public void numberKeysAndHudSlotsSwitchTheGunButASlotPastTheLoadoutIsIgnored() {
    Phone phone = playWithGuns("Mg", "Fg");
    assertEquals(3, ShopManager.loadout.size());
    assertEquals(502, Player.currentWeapon);
    // Key 1 opens the slots, key 3 picks the second slot: the machine gun.
    phone.key("1").frames(3);
    phone.key("3").frames(3);
    assertEquals(12, ShopManager.selectedWeapon);
    assertEquals(503, Player.currentWeapon);
    // Key 5 asks for a fourth slot; the loadout has three: nothing changes.
    phone.frames(5).key("1").frames(3);
    phone.key("5").frames(3);
    assertEquals(503, Player.currentWeapon);
    // The HUD: a tap on the switcher opens it, a tap on the third box picks the fire gun.
    phone.frames(5).tap(674, 67).frames(3);
    phone.tap(674, 67).frames(3);
    assertEquals(34, ShopManager.selectedWeapon);
    assertEquals(506, Player.currentWeapon);
    // The fifth box, past the loadout: ignored.
    phone.frames(5).tap(674, 67).frames(3);
    phone.tap(790, 67).frames(3);
    assertEquals(506, Player.currentWeapon);
  }
}
