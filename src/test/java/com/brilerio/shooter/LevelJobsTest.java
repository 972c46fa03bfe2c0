package com.brilerio.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.StageManager;
import com.brilerio.enemies.Enemy;
import com.brilerio.platform.Storage;
import com.brilerio.standin.Phone;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.IdentityHashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Jobs of a level being played: level load, moving, firing, death and lives, level
 * complete, game over, pause.
 * Each test starts the app, waits for the menu and asks for the level as the Alpha level select
 * does (sessionCounter 1, the level, view 202); the level select's own taps are its job's test.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelJobsTest {
  private final PrintStream out = System.out;
  /** What the game logged (its Logger and analytics write to stdout), kept alongside. */
  final ByteArrayOutputStream log = new ByteArrayOutputStream();

  @Before
  public void keepLog() {
    System.setOut(new PrintStream(new OutputStream() {
      @Override public void write(int b) { out.write(b); synchronized (log) { log.write(b); } }
      @Override public void write(byte[] b, int off, int len) { out.write(b, off, len); synchronized (log) { log.write(b, off, len); } }
    }, true));
  }

  @After
  public void restoreOut() {
    System.setOut(out);
  }

  String log() {
    synchronized (log) { return log.toString(); }
  }

  /** No network: the ad SDKs fail to load, so no interstitial stands in the way. */
  static void offline() {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    Shadows.shadowOf(cm).setActiveNetworkInfo(null);
  }

  /** From the menu into Alpha level n, then until the player has dropped in and landed. */
  static Phone play(int level) {
    Phone phone = Phone.start();
    phone.until(MenuView.class, 5);
    return enter(phone, level);
  }

  /** What the level select does when a level is picked, then the drop-in (a held direction speeds it up). */
  static Phone enter(Phone phone, int level) {
    LevelSelectScreen.initStatics();
    GameController.sessionCounter = 1;
    LevelSelectScreen.selectedLevel = level;
    Player.resetStatics();
    GameController.requestView(202);
    land(phone);
    assertTrue("landed", player().onGround);
    return phone;
  }

  /** Until the dropped-in player stands on the ground (holding down speeds the drop). */
  public static void land(Phone phone) {
    phone.until(GameplayScreen.class, 5).keyDown(KeyEvent.KEYCODE_DPAD_DOWN);
    for (int i = 0; i < 5 * Phone.FPS && (Player.introActive || !player().onGround); i++) phone.frame();
    phone.keyUp(KeyEvent.KEYCODE_DPAD_DOWN);
  }

  static Player player() {
    return GameplayScreen.instance.player;
  }

  static int count(Class<?> type) {
    int n = 0;
    for (int i = 0; i < StageManager.gameObjects.size(); i++) {
      if (type.isInstance(StageManager.gameObjects.get(i))) n++;
    }
    return n;
  }

  static float mapX() {
    return player().position.x + GameplayScreen.tiledBackground.scrollX;
  }

  @Test
  public void levelLoadsItsMapAndSpawnsEachTileOnce() {
    Phone phone = play(1);
    assertEquals("/maps/night1.txt", LevelSelectScreen.mapPath);
    assertEquals(40, GameplayScreen.tiledBackground.mapColumns);
    // Enemy tiles spawn as they scroll into view, once each: the first of them (column 26)
    // stays drawn frame after frame without spawning again.
    assertFalse(GameplayScreen.tiledBackground.tileUsed[1][12][26]);
    assertEquals(0, count(Enemy.class));
    phone.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
    for (int i = 0; i < 3 * Phone.FPS && !GameplayScreen.tiledBackground.tileUsed[1][12][26]; i++) phone.frame();
    phone.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
    assertTrue(GameplayScreen.tiledBackground.tileUsed[1][12][26]);
    assertFalse(GameplayScreen.tiledBackground.tileUsed[1][12][30]);
    assertEquals(1, count(Enemy.class));
    phone.seconds(1);
    assertEquals(1, count(Enemy.class));

    // A level with a wave file (maps/mapData/desert2_14_12.txt): its rows came with the map and
    // are queued when the scroll-lock tile they belong to comes into view.
    enter(phone, 6);
    assertEquals("/maps/desert2.txt", LevelSelectScreen.mapPath);
    int[][] rows = StageManager.pendingMapChunks;
    assertEquals(3, rows.length);
    assertEquals(-99, rows[2][0]);
  }

  @Test
  public void runJumpDoubleJumpLookUpAndDuckFromTheKeys() {
    Phone phone = play(1);
    float x0 = mapX();
    phone.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT).seconds(1).keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
    assertTrue("ran right", mapX() > x0 + 150);
    phone.keyDown(KeyEvent.KEYCODE_DPAD_UP);
    assertEquals(GameConfig.gunUp, player().board.width);
    phone.keyUp(KeyEvent.KEYCODE_DPAD_UP).keyDown(KeyEvent.KEYCODE_DPAD_DOWN);
    assertEquals(GameConfig.gunCrouch, player().board.width);
    phone.keyUp(KeyEvent.KEYCODE_DPAD_DOWN);

    phone.key("A").frames(14);
    assertFalse(player().onGround);
    float v = player().velocity.y;
    // Without double jump a jump in the air gives no new push.
    phone.key("A");
    assertTrue("air jump ignored", player().velocity.y > v);
    phone.seconds(2);

    ShopManager.setCounter("Dj", 1);
    enter(phone, 1);
    phone.key("A").frames(14);
    v = player().velocity.y;
    phone.key("A");
    assertTrue("double jump", player().velocity.y < v - 5);
  }

  @Test
  public void firingSpendsAmmoAtTheGunsRateThenFallsBackToThePistolButBoughtGunsLast() {
    Phone phone = Phone.start();
    phone.until(MenuView.class, 5);
    // The character the avatar page picks: its perk is the rocket launcher with 15 rockets.
    GameController.playerName = "Assassin";
    enter(phone, 1);
    assertEquals(505, Player.currentWeapon);
    assertEquals(15, Player.ammo);
    Map<GameObject, Long> shots = new IdentityHashMap<>();
    long minGap = Long.MAX_VALUE, last = 0;
    phone.keyDown(KeyEvent.KEYCODE_S);
    for (int i = 0; i < 12 * Phone.FPS && Player.currentWeapon == 505; i++) {
      phone.frame();
      for (int k = 0; k < StageManager.gameObjects.size(); k++) {
        GameObject o = StageManager.gameObjects.get(k);
        if (o instanceof com.brilerio.shooter.enemy.TaleActor && !shots.containsKey(o)) {
          long now = System.nanoTime() / 1000000;
          if (last != 0) minGap = Math.min(minGap, now - last);
          last = now;
          shots.put(o, now);
        }
      }
    }
    phone.keyUp(KeyEvent.KEYCODE_S);
    assertEquals(15, shots.size());
    assertTrue("400 ms between rockets, saw " + minGap, minGap >= 350);
    assertEquals(502, Player.currentWeapon);
    assertEquals(111111, Player.ammo);

    // A bought gun (the gun page saves it) comes back unlimited at the next start.
    Player.saveGun(503);
    enter(phone, 1);
    assertEquals(503, Player.currentWeapon);
    phone.keyDown(KeyEvent.KEYCODE_S).seconds(1).keyUp(KeyEvent.KEYCODE_S);
    assertEquals(503, Player.currentWeapon);
    assertEquals(111111, Player.ammo);
  }

  /**
   * An enemy bullet reaches the player (enemy fire is the enemies' job, so the bullet is put where
   * it would arrive), and the frames it takes to land are played.
   */
  public static void hit(Phone phone) {
    Player p = player();
    StageManager.gameObjects.add(new com.brilerio.shooter.enemy.Pellet(p.position.x, p.position.y, 0, false));
    phone.frames(3);
  }

  @Test
  public void aHitCostsALifeAndRespawnsWithTheCharactersGunThenNoDamageWhileRespawning() {
    Phone phone = Phone.start();
    phone.until(MenuView.class, 5);
    GameController.playerName = "Assassin";
    enter(phone, 1);
    phone.keyDown(KeyEvent.KEYCODE_S).seconds(1).keyUp(KeyEvent.KEYCODE_S);
    assertTrue(Player.ammo < 15);
    hit(phone);
    assertEquals(2, GameplayScreen.lives);
    // Respawned: dropping in again with the character's perk gun, its ammo full again.
    assertTrue(Player.respawning);
    assertTrue(Player.introActive);
    assertEquals(505, Player.currentWeapon);
    assertEquals(15, Player.ammo);
    // While respawning another bullet costs nothing.
    hit(phone);
    assertEquals(2, GameplayScreen.lives);
  }

  @Test
  public void gameOverAfterTheLastLifeAndSaveMeDeclinedThenATapLeadsToTheMenu() {
    Phone phone = Phone.start();
    offline();
    phone.until(MenuView.class, 5);
    enter(phone, 1);
    for (int lives = 3; lives > 0; lives--) {
      for (int i = 0; i < 10 * Phone.FPS && Player.respawning; i++) phone.frame();
      hit(phone);
      assertEquals(lives - 1, GameplayScreen.lives);
    }
    phone.frames(5);
    assertEquals(GameplayScreen.STATE_SAVE_ME, GameplayScreen.screenState);
    phone.tap(400, 240);
    phone.frames(2);
    phone.tap(400, 140);
    for (int i = 0; i < 8 * Phone.FPS && GameplayScreen.screenState != GameplayScreen.STATE_GAME_OVER; i++) phone.frame();
    assertEquals(GameplayScreen.STATE_GAME_OVER, GameplayScreen.screenState);
    assertTrue(log().matches("(?s).*\\[ANALYTICS\\] GameOverEvent \\{CurrentLevelType-Level  =\\d-1, LaunchCount =1, PlayerPosition =\\(.*"));
    phone.tap(400, 240);
    phone.until(MenuView.class, 5);
    assertTrue(phone.screen() instanceof MenuView);
  }

  /** Holds right until the level is left (cleared and the next screen shown), for at most the given seconds. */
  public static void walkOut(Phone phone, double maxSeconds) {
    GameplayScreen level = GameplayScreen.instance;
    phone.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
    for (int i = 0; i < maxSeconds * Phone.FPS && phone.screen() == level; i++) phone.frame();
    phone.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
  }

  @Test
  public void reachingTheEndUnlocksAndStoresTheNextLevelThenPlaysItAndAfterTheLastStoryTwo() {
    Phone phone = Phone.start();
    offline();
    phone.until(MenuView.class, 5);
    enter(phone, 1);
    assertEquals(null, Storage.read("isLock:2"));
    walkOut(phone, 30);
    assertEquals("true", Storage.read("isLock:2"));
    assertTrue(Storage.read("LEVEL_CLEARED_MISSION_1_NEW").startsWith("1,0,"));
    assertTrue(log().matches("(?s).*\\[ANALYTICS\\] clearLevel1 \\{bulletCount=\\d+, bullletType=5\\d\\d, clearedLevel=1, lifeRemaining=\\d\\}.*"));
    phone.until(GameplayScreen.class, 3);
    assertEquals(2, LevelSelectScreen.selectedLevel);
    assertEquals("/maps/night2.txt", LevelSelectScreen.mapPath);

    // The last Alpha level (0) leads to the second story, and from there to the credits.
    enter(phone, 0);
    walkOut(phone, 30);
    phone.until(StoryView.class, 3);
    assertTrue(log().contains("[ANALYTICS] gameEnd {launchCount="));
    phone.until(AboutScreen.class, 8);
    assertTrue(phone.screen() instanceof AboutScreen);
  }

  @Test
  public void androidPauseStopsTheLevelInItsPauseMenuAndResumeGoesOn() {
    Phone phone = play(1);
    for (int i = 0; i < 2 * Phone.FPS && GameplayScreen.screenState != GameplayScreen.STATE_PLAYING; i++) phone.frame();
    phone.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT).frames(10);
    phone.driver.unblocking(() -> phone.controller.pause());
    assertEquals(GameplayScreen.STATE_PAUSED, GameplayScreen.screenState);
    // The world holds still while paused, though frames go on.
    float x = mapX();
    int t = GameplayScreen.timeElapsed;
    phone.frames(30);
    assertEquals(x, mapX(), 0.01f);
    assertEquals(t, GameplayScreen.timeElapsed);
    phone.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
    phone.driver.unblocking(() -> phone.controller.resume());
    phone.frames(5);
    // Back in the app the pause menu waits for RESUME; then play goes on.
    assertEquals(GameplayScreen.STATE_PAUSED, GameplayScreen.screenState);
    phone.tap(400, 130);
    assertEquals(GameplayScreen.STATE_PLAYING, GameplayScreen.screenState);
    phone.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT).frames(30).keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
    assertTrue(mapX() > x + 50);
    assertTrue(GameplayScreen.timeElapsed > t);
  }
}
