package com.brilerio.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.badlogic.gdx.audio.Music;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Transition;
import com.brilerio.platform.Storage;
import com.brilerio.riextensions.admanager.AdManager;
import com.brilerio.standin.Phone;
import com.brilerio.store.CharacterSelectScreen;
import com.brilerio.store.DogTagStoreScreen;
import com.brilerio.store.MissionSelectScreen;
import com.brilerio.store.StoreScreen;
import java.lang.reflect.Field;
import metal.soldier.squad.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 3–10, 14, 48, 49, 51: the main menu and what it leads to, from AndroidLauncher's start. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
  // Menu hit boxes: the placeholder skeleton's boxes (assets Images/GUI/MenuView/MenuButtons) and the icon column.
  static final int[] PLAY = {400, 200}, HELP = {400, 270}, MORE = {400, 340}, EXIT = {400, 410},
      BOSS_RUSH = {250, 200}, SOUND = {768, 29}, MUSIC = {768, 69}, VIBRATION = {768, 109}, SHOP = {758, 438};

  private Phone phone;

  /** Starts the app and waits for the menu, and (faded) for its icons to take taps. */
  private Phone menu(boolean faded) {
    phone = Phone.start().until(MenuView.class, 10);
    assertTrue(phone.screen() instanceof MenuView);
    return faded ? phone.seconds(2.5) : phone;
  }

  private void storeShown() {
    phone.until(StoreScreen.class, 5);
    assertTrue("store not shown: " + phone.screen(), phone.screen() instanceof StoreScreen);
  }

  /**
   * Entering the store shows the "start" interstitial; when it closes, the game returns to the view (Transition, a
   * second later). Waits until no ad is showing and no switch is pending, for two frames running, so that nothing
   * is left to happen after the test, and checks the store is still shown.
   */
  private void storeAfterAd() {
    storeShown();
    adSettled();
    storeShown();
  }

  private void adSettled() {
    for (int i = 0, quiet = 0; i < 8 * Phone.FPS && quiet < 2; i++) {
      phone.frame();
      boolean settled = get(AdManager.class, "current") == null && !(Boolean) get(Transition.class, "switching");
      quiet = settled ? quiet + 1 : 0;
    }
  }

  private void tap(int[] at) {
    phone.tap(at[0], at[1]);
  }

  /** The open choice dialog (ChoiceDialog, an Android Dialog). */
  private static Dialog dialog() {
    Dialog d = ShadowDialog.getLatestDialog();
    assertNotNull("no dialog shown", d);
    assertTrue("dialog not showing", d.isShowing());
    return d;
  }

  private static String dialogText() {
    return ((TextView) dialog().findViewById(R.id.message)).getText().toString();
  }

  /** Clicks the dialog's button number i (0 = the first, YES) as the player does. */
  private void answer(int i) {
    LinearLayout buttons = dialog().findViewById(R.id.buttonPanel);
    buttons.getChildAt(i).performClick();
    phone.frame();
  }

  /** A screen's own state, for what it shows only by drawing (shared with StoryJobsTest). */
  static Object get(Object owner, String name) {
    try {
      Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
      Field f = c.getDeclaredField(name);
      f.setAccessible(true);
      return f.get(owner instanceof Class ? null : owner);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  private static boolean musicPlaying() {
    Object track = get(MusicManager.class, "currentTrack");
    return track != null && ((Music) get(track, "music")).isPlaying();
  }

  private static float creditsTop(Object about) {
    return ((TextWidget) get(about, "creditsList")).getStart();
  }

  /** Job 3: the first menu plays its intro and fades its icons in; until then a tap on an icon does nothing. */
  @Test
  public void menuIntroIgnoresTapsUntilIconsFadeIn() {
    menu(false);
    assertEquals("menuPart1", ((MenuView) phone.screen()).menuState);
    tap(SOUND);
    assertTrue("sound toggled before the fade", GameController.soundEnabled);
    phone.seconds(2.5);
    assertEquals(255, GameController.coinCount);
    assertTrue("menu music starts after the intro", musicPlaying());
    tap(SOUND);
    assertFalse(GameController.soundEnabled);
  }

  /** Job 4: Play leads to "Select Avatar"; a second tap while the play animation runs (Help) is ignored. */
  @Test
  public void playLeadsToCharacterPageAndIgnoresSecondTap() {
    menu(true);
    long t = SystemClock.uptimeMillis();
    for (int[] at : new int[][] {PLAY, HELP}) {
      for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
        MotionEvent e = MotionEvent.obtain(t, t, action, at[0], at[1], 0);
        phone.activity.dispatchTouchEvent(e);
        e.recycle();
      }
    }
    storeShown();
    assertTrue(StoreScreen.inCategory);
    assertEquals(StoreScreen.charactersScreen, StoreScreen.currentScreen);
    storeAfterAd();
    assertTrue(StoreScreen.currentScreen instanceof CharacterSelectScreen);
  }

  /** Job 5: three help pages turned by the arrows; the right arrow on page 3 does nothing; back returns to the menu. */
  @Test
  public void helpPagesTurnAndBackReturnsToMenu() {
    menu(true);
    tap(HELP);
    phone.until(HelpView.class, 3);
    HelpView help = (HelpView) phone.screen();
    assertNotNull(help);
    for (int page = 2; page <= 3; page++) {
      phone.tap(752, 240).frames(30);
      assertEquals(page, get(help, "currentPage"));
    }
    Object[] positions = (Object[]) get(help, "pagePositions");
    assertEquals(-1600f, ((com.brilerio.engine.Vector3) positions[0]).x, 0f);
    phone.tap(752, 240).frames(30);
    assertEquals(3, get(help, "currentPage"));
    assertEquals(-1600f, ((com.brilerio.engine.Vector3) positions[0]).x, 0f);
    phone.tap(48, 456);
    phone.until(MenuView.class, 3);
    assertTrue(phone.screen() instanceof MenuView);
  }

  /** Job 6: "More" opens credits, the more-games link and the feedback message; the back key only closes it. */
  @Test
  public void moreSubmenuOpensCreditsLinkAndFeedback() {
    menu(true);
    MenuView menu = (MenuView) phone.screen();
    tap(MORE);
    assertTrue((Boolean) get(menu, "moreMenuOpen"));
    phone.key("BACK").frames(10);
    assertFalse((Boolean) get(menu, "moreMenuOpen"));
    assertNull("back with the submenu open asked to quit", ShadowDialog.getLatestDialog());
    assertEquals(menu, phone.screen());

    tap(MORE);
    tap(MORE); // more games
    phone.frames(5);
    Intent link = shadowOf(phone.activity).getNextStartedActivity();
    assertNotNull("more games opened nothing", link);
    assertEquals(Intent.ACTION_VIEW, link.getAction());
    assertEquals("http://www.games.example/moreapps.php", link.getDataString());

    tap(HELP); // feedback
    phone.frames(5);
    Intent chooser = shadowOf(phone.activity).getNextStartedActivity();
    assertNotNull("feedback sent nothing", chooser);
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Android Feedback"));

    tap(PLAY); // credits
    phone.until(AboutScreen.class, 3);
    assertTrue(phone.screen() instanceof AboutScreen);
  }

  /** Job 7: credits scroll, follow a drag, go faster on up and backwards on down; both backs return to the menu. */
  @Test
  public void creditsScrollAndBothBacksReturnToMenu() {
    menu(true);
    GameController.requestView(204);
    Object about = phone.screen();
    assertTrue(about instanceof AboutScreen);
    float y = creditsTop(about);
    phone.frames(10);
    assertTrue("scrolls up by itself", creditsTop(about) < y - 5);

    y = creditsTop(about);
    phone.drag(400, 200, 400, 300);
    assertTrue("follows a drag down", creditsTop(about) > y + 50);

    phone.keyDown(KeyEvent.KEYCODE_DPAD_UP);
    assertEquals("up doubles the speed", 2f, get(about, "scrollMultiplier"));
    phone.keyUp(KeyEvent.KEYCODE_DPAD_UP);
    assertEquals(1f, get(about, "scrollMultiplier"));
    phone.keyDown(KeyEvent.KEYCODE_DPAD_DOWN);
    y = creditsTop(about);
    phone.frames(10);
    assertEquals("down reverses it", -2f, get(about, "scrollMultiplier"));
    assertTrue("down scrolls the other way", creditsTop(about) > y + 5);
    phone.keyUp(KeyEvent.KEYCODE_DPAD_DOWN);

    phone.key("BACK").until(MenuView.class, 3);
    assertTrue(phone.screen() instanceof MenuView);
    assertTrue("the back key keeps the settings", GameController.soundEnabled);

    GameController.requestView(204);
    phone.frames(5).tap(48, 24).until(MenuView.class, 3);
    assertTrue(phone.screen() instanceof MenuView);
    assertFalse("the on-screen back resets the statics", GameController.soundEnabled);
    assertFalse(GameController.musicEnabled);
    assertEquals("true", Storage.read("isSoundEnabled"));
  }

  /** Job 8: sound, music and vibration icons flip their setting and its stored value; music stops and starts. */
  @Test
  public void settingsIconsFlipStoredSwitchesAndMusic() {
    menu(true);
    assertTrue(musicPlaying());
    tap(SOUND);
    assertFalse(GameController.soundEnabled);
    assertEquals("false", Storage.read("isSoundEnabled"));
    tap(MUSIC);
    assertFalse(GameController.musicEnabled);
    assertEquals("false", Storage.read("isMusicEnabled"));
    assertFalse("music goes on with its switch off", musicPlaying());
    tap(VIBRATION);
    assertFalse(GameController.vibrationEnabled);
    assertEquals("false", Storage.read("isVibrationEnabled"));

    tap(SOUND);
    tap(MUSIC);
    tap(VIBRATION);
    assertEquals("true", Storage.read("isSoundEnabled"));
    assertEquals("true", Storage.read("isMusicEnabled"));
    assertEquals("true", Storage.read("isVibrationEnabled"));
    assertTrue(GameController.soundEnabled && GameController.musicEnabled && GameController.vibrationEnabled);
    assertTrue("music does not come back", musicPlaying());
  }

  /** Job 9: the shop icon opens the store hub (category strip). */
  @Test
  public void shopIconOpensStoreHub() {
    menu(true);
    tap(SHOP);
    storeAfterAd();
    assertFalse(StoreScreen.inCategory);
  }

  /** Job 10: boss rush offers itself for dog tags: too few leads to the dog-tag page; enough unlocks it; then a run starts. */
  @Test
  public void bossRushBuyWithTooFewThenEnoughThenStart() {
    menu(true);
    assertFalse(MenuView.bossRushUnlocked);
    tap(BOSS_RUSH);
    phone.frame();
    assertTrue(dialogText().contains("buy Boss Rush for 5000 Dog tags"));
    answer(0);
    assertEquals("Do you want to Buy more Dog tags?", dialogText());
    answer(0);
    storeShown();
    assertTrue(StoreScreen.currentScreen instanceof DogTagStoreScreen);
    storeAfterAd();
    assertEquals("false", Storage.read(GameConfig.bossRushKey));

    GameController.requestView(201);
    phone.frames(5);
    ShopManager.addXp(5000);
    tap(BOSS_RUSH);
    phone.frame();
    answer(0);
    assertTrue(MenuView.bossRushUnlocked);
    assertEquals("true", Storage.read(GameConfig.bossRushKey));
    assertEquals(200, ShopManager.dogTagCount);

    // Unlocked: the run is set up (lives 5, the alternate tiles), then the character page, the guns page and Next
    // start the first boss.
    phone.frames(10);
    tap(BOSS_RUSH);
    storeAfterAd();
    assertTrue(MapTheme.useAltTiles);
    assertEquals(5, GameplayScreen.lives);
    assertTrue(StoreScreen.currentScreen instanceof CharacterSelectScreen);
    assertEquals(200, ShopManager.dogTagCount);
    phone.tap(70, 170).seconds(3);
    assertTrue(StoreScreen.showingAbout);
    phone.tap(48, 456).until(GameplayScreen.class, 8);
    assertTrue(phone.screen() instanceof GameplayScreen);
    assertTrue(MapTheme.useAltTiles);
    assertTrue(StageManager.mapPath.startsWith("/maps/bossRush/"));
  }

  /** Jobs 14 and 49: exit box or back key ask to quit; the answer reaches the menu: NO closes, YES leaves. */
  @Test
  public void exitAsksAndTheAnswerReachesTheMenu() {
    menu(true);
    tap(EXIT);
    phone.frame();
    assertEquals("Are you sure you want to quit?", dialogText());
    Dialog first = dialog();
    answer(1);
    phone.frames(12);
    assertFalse("NO leaves the dialog open", first.isShowing());
    assertTrue(phone.screen() instanceof MenuView);
    assertFalse(phone.activity.isFinishing());

    phone.key("BACK");
    assertEquals("Are you sure you want to quit?", dialogText());
    assertNotEquals(first, dialog());
    answer(0);
    phone.frames(3);
    assertTrue("YES did not leave the app", phone.activity.isFinishing());
  }

  /** Job 48: the back key on each screen does what that screen says (menu ones in jobs 6 and 14, story in 27). */
  @Test
  public void backKeyOnEachScreen() {
    phone = Phone.start();
    phone.key("BACK");
    assertTrue("splash ignores back", phone.screen() instanceof SplashScreen);
    assertNull(ShadowDialog.getLatestDialog());
    phone.until(MenuView.class, 10).seconds(2);

    Object[][] backTo = {{203, HelpView.class, MenuView.class}, {214, RemoteScreen.class, MenuView.class},
        {204, AboutScreen.class, MenuView.class}, {205, LevelSelectScreen.class, StoreScreen.class},
        {210, LevelSelectScreen2.class, StoreScreen.class}, {213, LevelSelectView.class, StoreScreen.class},
        {209, StoreScreen.class, MenuView.class}};
    for (Object[] step : backTo) {
      GameController.requestView((Integer) step[0]);
      if (step[1] == StoreScreen.class) storeAfterAd();
      phone.frames(5);
      assertTrue("view " + step[0], ((Class<?>) step[1]).isInstance(phone.screen()));
      phone.key("BACK").until((Class<?>) step[2], 3);
      assertTrue("back on " + step[0], ((Class<?>) step[2]).isInstance(phone.screen()));
      if (step[2] == StoreScreen.class) {
        storeAfterAd();
        assertTrue(StoreScreen.currentScreen instanceof MissionSelectScreen);
      }
    }
  }

  /** Job 51: taps and keys seed a UUID, stored once; the next start keeps it. */
  @Test
  public void uuidIsStoredAndKeptOnNextStart() {
    phone = Phone.start();
    assertNull(Storage.read("UUID"));
    phone.tap(100, 100).key("DPAD_UP");
    assertNull("stored before the seed is long enough", Storage.read("UUID"));
    phone.tap(123, 45);
    String uuid = Storage.read("UUID");
    assertNotNull(uuid);
    phone.tap(300, 300);
    assertEquals(uuid, Storage.read("UUID"));

    phone.controller.pause().stop().destroy();
    phone = Phone.start();
    phone.tap(10, 10).tap(200, 200).tap(300, 300).key("DPAD_DOWN");
    assertEquals(uuid, Storage.read("UUID"));
  }
}
