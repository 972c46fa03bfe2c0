package com.brilerio.shooter;

import static com.brilerio.shooter.LevelJobsTest.enter;
import static com.brilerio.shooter.LevelJobsTest.hit;
import static com.brilerio.shooter.LevelJobsTest.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import com.brilerio.platform.Storage;
import com.brilerio.standin.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs of a level being played (issue 10), continued: guns, kills and dog tags, save me, ammo. */
@RunWith(RobolectricTestRunner.class)
public class LevelFlowJobsTest {

  static Phone start(String character) {
    Phone phone = Phone.start();
    phone.until(MenuView.class, 5);
    GameController.playerName = character;
    return phone;
  }

  static int xp() {
    return Integer.parseInt(Storage.read("XP"));
  }

  @Test
  public void numberKeysSwitchBetweenTheLoadoutsGunsAndASlotPastItIsIgnored() {
    Phone phone = start("YoungBuck");
    // The machine gun bought and equipped on the gun page: the loadout is pistol, machine gun.
    ShopManager.markFlag("Mg");
    ShopManager.toggleEquip(12, 503);
    enter(phone, 1);
    assertEquals(2, ShopManager.loadout.size());
    assertEquals(503, Player.currentWeapon);
    phone.key("1").key("2");
    assertEquals(502, Player.currentWeapon);
    phone.key("1").key("3");
    assertEquals(503, Player.currentWeapon);
    assertEquals(111111, Player.ammo);
    phone.key("1").key("2").key("1").key("4");
    assertEquals(502, Player.currentWeapon);
  }

  /** Walks right until the enemy tile in the given column has spawned, then fires until a kill pays. */
  static int killFrom(Phone phone, int column) {
    phone.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
    for (int i = 0; i < 5 * Phone.FPS && !GameplayScreen.tiledBackground.tileUsed[1][12][column]; i++) phone.frame();
    phone.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
    int before = xp();
    int score = Player.score;
    phone.keyDown(KeyEvent.KEYCODE_S);
    for (int i = 0; i < 10 * Phone.FPS && xp() == before; i++) phone.frame();
    phone.keyUp(KeyEvent.KEYCODE_S);
    assertEquals(Player.score - score, xp() - before);
    assertEquals(ShopManager.dogTagCount, xp());
    return xp() - before;
  }

  @Test
  public void aKillPaysDogTagsIntoStorageTwiceWithDoubleDogTags() {
    Phone phone = start("YoungBuck");
    Player.saveGun(505);
    enter(phone, 1);
    int reward = killFrom(phone, 26);
    assertTrue(reward > 0);
    // Double dog tags bought (the utilities page's grant): the same enemy pays twice.
    ShopManager.grantDtgUnlock();
    ShopManager.refreshDtgState();
    enter(phone, 1);
    assertEquals(2 * reward, killFrom(phone, 26));
  }
}
