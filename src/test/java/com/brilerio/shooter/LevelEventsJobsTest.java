package com.brilerio.shooter;

import static com.brilerio.shooter.LevelJobsTest.enter;
import static com.brilerio.shooter.LevelJobsTest.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brilerio.enemies.BossEnemy;
import com.brilerio.enemies.ChaserEnemy;
import com.brilerio.enemies.DiveEnemy;
import com.brilerio.enemies.EnemyBossGiantRobo;
import com.brilerio.enemies.EnemyBossVomit;
import com.brilerio.enemies.ShooterEnemy;
import com.brilerio.enemies.VomitEnemy;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.StageManager;
import com.brilerio.platform.GameApp;
import com.brilerio.platform.Storage;
import com.brilerio.riextensions.PlatformJobsTest;
import com.brilerio.riextensions.admanager.AdManager;
import com.brilerio.riextensions.services.Achievements;
import com.brilerio.shooter.enemy.Pellet;
import com.brilerio.standin.Phone;
import com.brilerio.standin.PlayGames;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import metal.soldier.squad.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs of events inside a level: switching guns, pickups, the bonus crate, enemies and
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
    return enter(phone, 1);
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

  /**
   * Statics the next start does not clear: the boss rush flag (when nothing is stored), the plane
   * boss's "alive" flag (set while its stage is played; Enemy.applyScroll then reads the plane of
   * the next level, which has none) and the games service's sign-in.
   */
  @After
  public void leaveBossRush() {
    MapTheme.useAltTiles = false;
    EnemyBossVomit.active7 = false;
    PlayGames.signOut();
  }

  static int count(Class<?> type) {
    int n = 0;
    for (int i = 0; i < StageManager.gameObjects.size(); i++) {
      if (type.isInstance(StageManager.gameObjects.get(i))) n++;
    }
    return n;
  }

  /** True when a floating text starting with the given words is showing. */
  static boolean says(String start) {
    for (int i = 0; i < StageManager.particles.messages.size(); i++) {
      if (StageManager.particles.messages.get(i).text.startsWith(start)) return true;
    }
    return false;
  }

  static Phone hold(Phone phone, int keyCode, double seconds) {
    return phone.keyDown(keyCode).seconds(seconds).keyUp(keyCode);
  }

  /**
   * An enemy just in front of the player, shot with the flame gun: the flame hit that takes its
   * health to zero kills it, so it goes and the kill counts (DiveEnemy, then ShooterEnemy, built
   * with a seed that keeps it where it is put).
   */
  @Test
  public void aLethalFlameGunHitKillsTheEnemyWhichGoesAndCounts() {
    Phone phone = playWithGuns("Fg");
    phone.key("1").frames(3);
    phone.key("3").frames(3);
    assertEquals(506, Player.currentWeapon);
    int x = (int) player().position.x + 90, y = (int) player().position.y;
    for (int kind = 0; kind < 2; kind++) {
      phone.frames(30); // the gun ready again
      GameApp.instance.random.setSeed(1234567);
      com.brilerio.enemies.Enemy enemy = kind == 0
          ? new DiveEnemy(GameplayScreen.instance, x, y, DiveEnemy.VARIANT_A)
          : new ShooterEnemy(GameplayScreen.instance, x, y, ShooterEnemy.VARIANT_A);
      StageManager.gameObjects.add(enemy);
      phone.frames(2);
      int kills = Player.killCount;
      // Fire until the flame hits, then let go (no close-range shot follows) and play on.
      phone.keyDown(KeyEvent.KEYCODE_S);
      for (int i = 0; i < Phone.FPS && enemy.health > 0; i++) phone.frame();
      phone.keyUp(KeyEvent.KEYCODE_S);
      for (int i = 0; i < 3 * Phone.FPS && StageManager.gameObjects.contains(enemy); i++) phone.frame();
      assertFalse(enemy.getClass().getSimpleName(), StageManager.gameObjects.contains(enemy));
      assertEquals(kills + 1, Player.killCount);
    }
  }

  /** The sun boss, off the map's left edge (no ground below), takes a lethal shot: it dies, counts and the level plays on. */
  @Test
  public void sunBossKilledWithNoGroundBelowDiesCountsAndTheLevelPlaysOn() {
    Phone phone = play(1);
    Assets.loadBossSunSkeleton();
    VomitEnemy sun = new VomitEnemy(-300, 100);
    StageManager.gameObjects.add(sun);
    phone.frames(2);
    int kills = Player.bossKills;
    sun.health = 1;
    sun.collidesWith(new com.brilerio.shooter.enemy.Spinner(-300, 100, 0, false, true));
    assertEquals(kills + 1, Player.bossKills);
    phone.frames(30);
    assertEquals(GameplayScreen.STATE_PLAYING, GameplayScreen.screenState);
  }

  /** Of two chasers, the one that shots enrage alone takes the enraged moves, and a chaser built after keeps both as they are. */
  @Test
  public void aShotEnragesOnlyItsOwnChaserAndANewChaserLeavesTheOthersMoves() {
    play(1);
    int x = (int) player().position.x + 200, y = (int) player().position.y;
    ChaserEnemy calm = new ChaserEnemy(GameplayScreen.instance, x, y);
    ChaserEnemy angry = new ChaserEnemy(GameplayScreen.instance, x + 100, y);
    Pellet shot = new Pellet(x + 100, y, 0, false, true);
    for (int i = 0; i < 4; i++) angry.collidesWith(shot); // four frontal hits enrage it
    assertEquals(GameConfig.runWithKnife, angry.walkAnim);
    assertEquals(GameConfig.runWithKnifeAndShield, calm.walkAnim);
    new ChaserEnemy(GameplayScreen.instance, x, y);
    assertEquals(GameConfig.runWithKnife, angry.walkAnim);
    assertEquals(GameConfig.enragedHitTile, angry.hitAnim);
  }

  /** After its eye laser the robot boss stands two loops, not four, then attacks. */
  @Test
  public void robotBossStandsTwoLoopsAfterItsEyeLaser() {
    play(1);
    Assets.loadBossRobotSkeleton();
    EnemyBossGiantRobo robot = new EnemyBossGiantRobo(400, 100);
    robot.onComplete(GameConfig.ANIM_EYES_LASER);
    int loops = 0;
    while (robot.board.width == GameConfig.dancerStand && loops < 10) {
      robot.onComplete(GameConfig.dancerStand);
      loops++;
    }
    assertEquals(2, loops);
  }

  /** Level 2's map drops a gun, a life and a shield in front of the player. */
  @Test
  public void shotParachutePickupsGiveAGunALifeAndAShieldEachTakenOnce() {
    Phone phone = Phone.start();
    phone.until(MenuView.class, 5);
    enter(phone, 2);
    assertEquals(3, count(Parachutist.class));
    phone.seconds(2);
    // Landed, they are shot open, then walked over.
    hold(phone, KeyEvent.KEYCODE_S, 1.5);
    hold(phone, KeyEvent.KEYCODE_DPAD_RIGHT, 2);
    assertEquals(503, Player.currentWeapon);
    assertTrue(Player.shielded);
    assertEquals(4, GameplayScreen.lives);
    // Each is taken once: standing on, the life pickup gave one life, and they are gone.
    phone.seconds(1);
    assertEquals(4, GameplayScreen.lives);
    assertEquals(0, count(Parachutist.class));
  }

  /** Level 5's map holds three bonus crates. */
  @Test
  public void bonusCrateOpensWhenShotGivesA150TagPickupForAVideoSaysOfflineAndLeavesAfter12s() {
    Phone phone = Phone.start();
    phone.until(MenuView.class, 5);
    enter(phone, 5);
    assertEquals(3, count(ParachuteBonus.class));
    // The rewarded videos cached at the start (one worker, one spot after another).
    for (int i = 0; i < 60 * Phone.FPS && !AdManager.isAdReady("video1") && !AdManager.isAdReady("video2"); i++) phone.frame();
    assertTrue("a video cached", AdManager.isAdReady("video1") || AdManager.isAdReady("video2"));
    // One burst opens them all.
    long opened = System.nanoTime();
    hold(phone, KeyEvent.KEYCODE_S, 0.3).seconds(1.2);
    for (int i = 0; i < StageManager.gameObjects.size(); i++) {
      if (StageManager.gameObjects.get(i) instanceof ParachuteBonus) {
        assertEquals(ParachuteBonus.ANIM_POWERS, StageManager.gameObjects.get(i).board.width);
      }
    }
    // Touched online, the first plays a video; rewarded, it drops a pickup (a roll of 0, seeded:
    // the dog tags one), which the player takes: 150 dog tags.
    int xp = ShopManager.dogTagCount;
    phone.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
    for (int i = 0; i < 3 * Phone.FPS && count(ParachuteBonus.class) == 3; i++) {
      GameApp.instance.random.setSeed(10);
      phone.frame();
    }
    phone.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
    for (int i = 0; i < 3 * Phone.FPS && ShopManager.dogTagCount == xp; i++) phone.frame();
    assertEquals(xp + 150, ShopManager.dogTagCount);
    assertEquals(2, count(ParachuteBonus.class));

    // Offline, the second says so and goes.
    ConnectivityManager cm = (ConnectivityManager) phone.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(null);
    phone.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
    for (int i = 0; i < 3 * Phone.FPS && !says("Connect To Internet"); i++) phone.frame();
    phone.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
    assertTrue(says("Connect To Internet"));
    phone.frames(2);
    assertEquals(1, count(ParachuteBonus.class));

    // The third, opened but never touched, leaves 12 s after it opened.
    for (int i = 0; i < 14 * Phone.FPS && count(ParachuteBonus.class) > 0; i++) phone.frame();
    double gone = (System.nanoTime() - opened) / 1e9;
    assertEquals(0, count(ParachuteBonus.class));
    assertTrue("left after " + gone + " s", gone > 11.5 && gone < 13.5);
  }

  /** Level 6's map has a scroll lock whose wave file plays two rows of one enemy, then the end. */
  @Test
  public void lockTileHoldsTheScreenWhileTheWaveRowsPlayThenLetsItScrollAndKillsPayDogTags() {
    Phone phone = Phone.start();
    phone.until(MenuView.class, 5);
    enter(phone, 6);
    hold(phone, KeyEvent.KEYCODE_DPAD_RIGHT, 1.0);
    assertTrue(Player.sceneLocked);
    float scroll = GameplayScreen.tiledBackground.scrollX;
    for (int i = 0; i < 4 * Phone.FPS && count(com.brilerio.enemies.Enemy.class) == 0; i++) phone.frame();
    int xp = ShopManager.dogTagCount, score = Player.score;
    phone.tap(406, 24).frames(30);
    int reward = ShopManager.dogTagCount - xp;
    assertTrue(reward > 0);
    assertEquals(reward, Player.score - score);
    // Double dog tags bought: the second row's kill pays twice.
    ShopManager.setCounter("Dtg", 1);
    ShopManager.refreshDtgState();
    for (int i = 0; i < 6 * Phone.FPS && count(com.brilerio.enemies.Enemy.class) == 0; i++) phone.frame();
    xp = ShopManager.dogTagCount;
    phone.tap(406, 24).frames(30);
    assertEquals(2 * reward, ShopManager.dogTagCount - xp);
    assertEquals("" + ShopManager.dogTagCount, Storage.read("XP"));
    // Still held while the rows played; after the end row the map scrolls again.
    assertTrue(Player.sceneLocked);
    assertEquals(scroll, GameplayScreen.tiledBackground.scrollX, 1);
    for (int i = 0; i < 6 * Phone.FPS && Player.sceneLocked; i++) phone.frame();
    assertFalse(Player.sceneLocked);
    hold(phone, KeyEvent.KEYCODE_DPAD_RIGHT, 1.0);
    assertTrue(GameplayScreen.tiledBackground.scrollX > scroll + 50);
  }

  /** Walks right until the first of level 1's enemies is on screen. */
  static com.brilerio.enemies.Enemy walkToAnEnemy(Phone phone) {
    phone.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
    for (int i = 0; i < 4 * Phone.FPS && count(com.brilerio.enemies.Enemy.class) == 0; i++) phone.frame();
    phone.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
    for (int i = 0; i < StageManager.gameObjects.size(); i++) {
      if (StageManager.gameObjects.get(i) instanceof com.brilerio.enemies.Enemy) {
        return (com.brilerio.enemies.Enemy) StageManager.gameObjects.get(i);
      }
    }
    throw new AssertionError("no enemy came");
  }

  static final int HUD_Y = 24, LIFE_X = 240, AMMO_X = 326, EX_X = 406, FZ_X = 480, IN_X = 554;

  @Test
  public void hudPowersFreezeExecuteAndShieldEachUseOneAndNoneWhenUsedUp() {
    Phone phone = play(1);
    com.brilerio.enemies.Enemy enemy = walkToAnEnemy(phone);
    phone.tap(FZ_X, HUD_Y).frames(2);
    assertTrue(GameplayScreen.skipOverlay);
    assertTrue("frozen", enemy.speedSaved);
    assertEquals(2, ShopManager.getCounter("Fz"));
    phone.tap(EX_X, HUD_Y).frames(30);
    assertFalse(StageManager.gameObjects.contains(enemy));
    assertEquals(2, ShopManager.getCounter("Ex"));
    phone.tap(IN_X, HUD_Y).frames(2);
    assertTrue(Player.shielded);
    assertEquals(2, ShopManager.getCounter("In"));
    // Used up: a further tap does nothing.
    phone.tap(EX_X, HUD_Y).tap(EX_X, HUD_Y).frames(2);
    assertEquals(0, ShopManager.getCounter("Ex"));
    phone.tap(EX_X, HUD_Y).frames(2);
    assertEquals("0", Storage.read("Ex"));
  }

  static String dialogText(Phone phone) {
    phone.frames(3);
    Dialog d = ShadowDialog.getLatestDialog();
    assertTrue("no dialog showing", d != null && d.isShowing());
    return ((TextView) d.findViewById(R.id.title)).getText() + " / " + ((TextView) d.findViewById(R.id.message)).getText();
  }

  /** Clicks the open dialog's button number i (0 = the first, Yes) as the player does. */
  static void answer(Phone phone, int i) {
    ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.buttonPanel)).getChildAt(i).performClick();
    phone.frames(3);
  }

  /**
   * The last life gone (losing lives is LevelJobsTest's job): the player's own update opens the
   * save-me panel.
   */
  static void dieToSaveMe(Phone phone) {
    GameplayScreen.lives = 0;
    for (int i = 0; i < 3 * Phone.FPS && GameplayScreen.screenState != GameplayScreen.STATE_SAVE_ME; i++) phone.frame();
    assertEquals(GameplayScreen.STATE_SAVE_ME, GameplayScreen.screenState);
  }

  @Test
  public void saveMeRevivesForAFreeVideoOrFor600TagsWithTooFewItSaysSo() {
    Phone phone = play(1);
    dieToSaveMe(phone);
    phone.tap(400, 240).frames(2); // save me: the choices open
    phone.tap(300, 240).frames(2); // free video
    for (int i = 0; i < 3 * Phone.FPS && GameplayScreen.screenState != GameplayScreen.STATE_PLAYING; i++) phone.frame();
    assertEquals(GameplayScreen.STATE_PLAYING, GameplayScreen.screenState);
    assertEquals(1, GameplayScreen.lives);

    dieToSaveMe(phone);
    phone.tap(400, 240).frames(2);
    phone.tap(500, 240).frames(2); // 600 dog tags, with 200
    assertEquals("Insufficient Dogtages / Would you like to buy Dogtages?", dialogText(phone));
    answer(phone, 1);
    assertEquals(GameplayScreen.STATE_SAVE_ME, GameplayScreen.screenState);
    assertEquals("200", Storage.read("XP"));
    ShopManager.addXp(500);
    phone.tap(400, 240).frames(2);
    phone.tap(500, 240).frames(3);
    assertEquals(GameplayScreen.STATE_PLAYING, GameplayScreen.screenState);
    assertEquals(1, GameplayScreen.lives);
    assertEquals("100", Storage.read("XP"));
  }

  @Test
  public void buyingAmmoTakesItsPriceInDogTagsAndWithTooFewItSaysSo() {
    Phone phone = playWithGuns("Mg");
    phone.key("1").frames(3);
    phone.key("3").frames(3);
    assertEquals(503, Player.currentWeapon);
    int ammo = Player.ammo;
    phone.tap(AMMO_X, HUD_Y);
    assertEquals("Insufficient Dogtags / would you like to Buy Dogtags from Store", dialogText(phone));
    answer(phone, 1);
    assertEquals(GameplayScreen.STATE_PLAYING, GameplayScreen.screenState);
    assertEquals("200", Storage.read("XP"));
    assertEquals(ammo, Player.ammo);
    ShopManager.addXp(300);
    phone.tap(AMMO_X, HUD_Y).frames(2);
    assertEquals("100", Storage.read("XP"));
    assertEquals(ammo + 200, Player.ammo);
  }

  @Test
  public void dogTagsGainedAndSpentInALevelAreStoredAndReadBackAtTheNextStart() {
    Phone phone = play(1);
    walkToAnEnemy(phone);
    phone.tap(EX_X, HUD_Y);
    for (int i = 0; i < 3 * Phone.FPS && ShopManager.dogTagCount == 200; i++) phone.frame();
    assertEquals("220", Storage.read("XP"));
    // A life for 600 is refused with 220.
    phone.tap(LIFE_X, HUD_Y);
    assertEquals("Insufficient Dogtags / would you like to Buy Dogtags from Store", dialogText(phone));
    answer(phone, 1);
    assertEquals(3, GameplayScreen.lives);
    ShopManager.addXp(400);
    phone.tap(LIFE_X, HUD_Y).frames(2);
    assertEquals(4, GameplayScreen.lives);
    assertEquals("20", Storage.read("XP"));
    // The next start reads them back.
    ShopManager.dogTagCount = 0;
    Phone.start().until(MenuView.class, 5);
    assertEquals(20, ShopManager.dogTagCount);
  }

  static GameObject boss() {
    for (int i = 0; i < StageManager.gameObjects.size(); i++) {
      if (GameConfig.isEffectSubset(StageManager.gameObjects.get(i).width)) return StageManager.gameObjects.get(i);
    }
    return null;
  }

  /**
   * Boss rush, as the menu starts it (unlock, queue, then the level), signed in from the menu's
   * icon: each stage's boss tile loads its boss, which comes with full health. The bosses that
   * report an achievement (the ant, BossEnemy, and the sun, VomitEnemy) are shot down by the
   * player, their health lowered first: the death pays dog tags, counts, unlocks the achievement
   * and the game loads the next stage itself. The others are left, and the next stage asked for
   * as a beaten boss asks for it (GameplayScreen.finishLevel).
   */
  @Test
  public void bossRushStageLoadsItsBossAndABossShotDownPaysUnlocksAndTheNextStageLoads() throws Exception {
    Set<?> unlocked = PlatformJobsTest.games("unlocked");
    unlocked.clear();
    Phone phone = Phone.start();
    phone.until(MenuView.class, 5).seconds(2).tap(660, 312);
    for (int i = 0; i < Phone.FPS && !Achievements.isSignedIn(); i++) phone.frame();
    assertTrue(Achievements.isSignedIn());
    MenuView.unlockBossRush(false);
    StageManager.startBossRush();
    Player.resetStatics();
    Set<String> bosses = new HashSet<>();
    boolean beaten = false;
    for (int stage = 0; stage < 8; stage++) {
      if (!beaten) GameController.requestView(202);
      phone.frames(2).until(GameplayScreen.class, 5);
      assertTrue(StageManager.mapPath.startsWith("/maps/bossRush/"));
      for (int i = 0; i < 8 * Phone.FPS && boss() == null; i++) phone.frame();
      GameObject boss = boss();
      assertNotNull(StageManager.mapPath, boss);
      boolean fromTile = false;
      for (boolean[] row : GameplayScreen.tiledBackground.tileUsed[1]) fromTile |= row[15];
      assertTrue(fromTile);
      assertTrue(boss.health > 0);
      bosses.add(StageManager.mapPath);
      beaten = boss instanceof BossEnemy || boss instanceof VomitEnemy;
      if (beaten) shootDown(phone, boss);
    }
    // All eight bosses of the queue came, each from its own stage map.
    assertEquals(8, bosses.size());
    assertEquals(new HashSet<>(Arrays.asList("ACHIEVEMENT_ID", "YOUR_ACHIEVEMENT_ID")), new HashSet<>(unlocked));
  }

  /** The player, landed, fires at the boss (up at the flying sun) until it dies, then the next stage loads. */
  static void shootDown(Phone phone, GameObject boss) {
    LevelJobsTest.land(phone);
    int kills = Player.bossKills, xp = ShopManager.dogTagCount;
    String map = StageManager.mapPath;
    boss.health = 1;
    int aim = boss instanceof VomitEnemy ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_RIGHT;
    phone.keyDown(aim).keyDown(KeyEvent.KEYCODE_S);
    for (int i = 0; i < 15 * Phone.FPS && Player.bossKills == kills; i++) phone.frame();
    phone.keyUp(KeyEvent.KEYCODE_S).keyUp(aim);
    assertEquals(kills + 1, Player.bossKills);
    assertTrue(ShopManager.dogTagCount > xp);
    assertEquals("" + ShopManager.dogTagCount, Storage.read("XP"));
    for (int i = 0; i < 10 * Phone.FPS && map.equals(StageManager.mapPath); i++) phone.frame();
    assertNotEquals(map, StageManager.mapPath);
  }
}
