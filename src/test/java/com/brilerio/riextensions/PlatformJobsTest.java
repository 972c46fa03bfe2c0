package com.brilerio.riextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import com.brilerio.platform.CloudSyncManager;
import com.brilerio.platform.Storage;
import com.brilerio.riextensions.admanager.AdManager;
import com.brilerio.riextensions.services.Achievements;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.HelpView;
import com.brilerio.shooter.LevelJobsTest;
import com.brilerio.shooter.LevelSelectScreen;
import com.brilerio.shooter.MenuView;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.ShopManager;
import com.brilerio.shooter.StoryView;
import com.brilerio.standin.Phone;
import com.brilerio.standin.PlayGames;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Platform jobs: ads, in-app purchase, sign-in and achievements, cloud sync, analytics and share,
 * each from the start of the app, through the menu's own icons or the program's own navigation calls.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {

  static String dialogTitle() {
    Dialog d = ShadowDialog.getLatestDialog();
    if (d == null) return null;
    TextView t = d.findViewById(android.support.v4.R.id.title);
    return t.getText().toString();
  }

  /** The spots AdManager has shown, in order (its log). */
  static List<String> shown() {
    List<String> l = new ArrayList<>();
    for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("riextensions"))
      if (i.msg.startsWith("AdManager showing ")) l.add(i.msg.split(" ")[2]);
    return l;
  }

  @Test
  public void menuWatchAdShowsTheVideoAndGives100DogTagsButOfflineSaysNoInternet() {
    Phone phone = Phone.start().until(MenuView.class, 5).seconds(2);
    // Cached at the start, shown on the tap, closed with the reward reaching GameController.
    assertTrue(AdManager.isLoaded("video1"));
    phone.tap(648, 432);
    assertEquals(Arrays.asList("video1"), shown());
    assertEquals("Thank You", dialogTitle());
    assertEquals("300", Storage.read("XP"));

    ConnectivityManager network = (ConnectivityManager) phone.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(network).setActiveNetworkInfo(null);
    phone.tap(648, 432).frames(2);
    assertEquals("No Internet Connection", dialogTitle());
    assertEquals(1, shown().size());
    assertEquals("300", Storage.read("XP"));
  }

  @Test
  public void removeAdsGoesToBillingWhichAnswersUnpaidSoNothingIsGranted() {
    Phone phone = Phone.start().until(MenuView.class, 5).seconds(2);
    phone.tap(250, 410);
    for (int i = 0; i < 2 * Phone.FPS && billingAnswers().isEmpty(); i++) phone.frame();
    assertEquals(Arrays.asList("<<IAP>> null"), billingAnswers());
    assertNull(Storage.read("ADS_REMOVED"));
    assertFalse(GameController.adsDisabled);
  }

  /** What the purchase worker got back from billing (its log). */
  static List<String> billingAnswers() {
    List<String> l = new ArrayList<>();
    for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("riextensions"))
      if (i.msg.startsWith("<<IAP>>")) l.add(i.msg);
    return l;
  }

  @Test
  public void shareIconsHandTheMessageToAndroidsShareSheet() {
    Phone phone = Phone.start().until(MenuView.class, 5).seconds(2);
    phone.tap(68, 452);
    Intent started = shadowOf(phone.activity).getNextStartedActivity();
    // No Facebook app on this phone: the share sheet offers the message to every app.
    assertEquals(Intent.ACTION_CHOOSER, started.getAction());
    Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + phone.activity.getPackageName()));
    phone.tap(184, 452);
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(phone.activity).getNextStartedActivity().getAction());
  }

  @Test
  public void analyticsSessionScreenAndPurchaseEventsReachTheLog() {
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    PrintStream out = System.out;
    System.setOut(new PrintStream(log, true));
    try {
      Phone phone = Phone.start().until(MenuView.class, 5).seconds(2);
      phone.tap(400, 270).until(HelpView.class, 5);
      StoryView.setStory(1);
      GameController.requestView(207);
      GameController.requestView(205);
      GameController.requestView(206);
      // A character bought with dog tags on the page that opened.
      ShopManager.addXp(5000);
      phone.seconds(1).tap(235, 170).frames(3).tap(330, 300).frames(3);
    } finally {
      System.setOut(out);
    }
    String events = log.toString();
    out.print(events);
    assertTrue(events.contains("[ANALYTICS] session start"));
    // Events without parameters carry the launch count.
    for (String e : new String[] {"menuView", "helpView", "storyView", "levelSelectView", "PlayerSelectionView"}) {
      assertTrue(e, events.contains("[ANALYTICS] " + e + " {launchCount="));
    }
    assertTrue(events.contains("[ANALYTICS] productPurchased {launchCount=1, purchasedProduct=SKIN_CHAR2}"));
  }

  /** A field of the games-service stand-in (what was sent to it). */
  @SuppressWarnings("unchecked")
  public static <T> T games(String field) throws Exception {
    Field f = PlayGames.class.getDeclaredField(field);
    f.setAccessible(true);
    return (T) f.get(null);
  }

  /**
   * Ad loads still on their way when a test ends would hold AdManager's one caching queue for
   * CACHE_TIMEOUT in the next test (the loads answer on the main looper, which Robolectric resets):
   * let them arrive, before and after each test.
   */
  @Before
  @After
  public void adLoadsSettled() throws Exception {
    settleAdLoads();
  }

  public static void settleAdLoads() throws Exception {
    String[] spots = {"video1", "video2", "start", "middle", "end", "nativeAd1"};
    for (int i = 0; i < 3500; i++) {
      boolean caching = false;
      for (String spot : spots) caching |= AdManager.isCaching(spot);
      if (!caching) return;
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      Thread.sleep(10);
    }
  }

  @After
  public void signedOutWithNothingSent() throws Exception {
    PlayGames.signOut();
    PlayGames.saveSnapshot(new HashMap<String, String>());
    ((Set<?>) games("unlocked")).clear();
    ((Map<?, ?>) games("steps")).clear();
    ((Map<?, ?>) games("scores")).clear();
    // The last sync's data, which a later failed sync would write into storage again.
    for (Class<?> holder : new Class<?>[] {CloudSyncManager.class, com.brilerio.riextensions.cloud.DebugFlags.class}) {
      Field synced = holder.getDeclaredField("syncedData");
      synced.setAccessible(true);
      synced.set(null, null);
    }
  }

  @Test
  public void signInIconSignsInAndOutAndALevelClearReachesTheGamesService() throws Exception {
    Phone phone = Phone.start().until(MenuView.class, 5).seconds(2);
    phone.tap(660, 312);
    for (int i = 0; i < Phone.FPS && !Achievements.isSignedIn(); i++) phone.frame();
    assertTrue(Achievements.isSignedIn());
    assertEquals("true", Storage.read("shouldConnectGPGS"));
    phone.tap(660, 312);
    assertFalse(Achievements.isSignedIn());
    assertEquals("false", Storage.read("shouldConnectGPGS"));
    phone.tap(660, 312);
    for (int i = 0; i < Phone.FPS && !Achievements.isSignedIn(); i++) phone.frame();
    phone.tap(768, 189);
    assertEquals("achievements", games("shownScreen"));
    phone.tap(768, 229);
    assertEquals("savedGames", games("shownScreen"));

    // Level 1 cleared (run right firing to the end): its time goes to level 1's leaderboard, with the unlocks.
    GameController.sessionCounter = 1;
    LevelSelectScreen.selectedLevel = 1;
    GameController.requestView(202);
    LevelJobsTest.land(phone);
    phone.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT).keyDown(KeyEvent.KEYCODE_S);
    for (int i = 0; i < 15 * Phone.FPS && !Player.levelCleared; i++) phone.frame();
    phone.keyUp(KeyEvent.KEYCODE_S).keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
    Map<String, Long> scores = games("scores");
    assertTrue(scores.get(GameConfig.shareCodes[0]) > 0);
    assertEquals(new HashSet<String>(Arrays.asList("CgkIxdHUlaQREAIQEg", "CgkIxdHUlaQREAIQEQ", "CgkIxdHUlaQREAIQAg")), games("unlocked"));
    assertEquals(Integer.valueOf(1), ((Map<?, ?>) games("steps")).get("CgkIxdHUlaQREAIQBg"));
  }

  @Test
  public void cloudSaveOfTheSignedInPlayerReachesStorageAndTheGame() {
    // The player's saved game, made on another phone.
    Map<String, String> cloud = new HashMap<String, String>();
    cloud.put("XP", "1234");
    PlayGames.saveSnapshot(cloud);
    // Signed out, the cloud is not read: the first start keeps the defaults.
    Phone phone = Phone.start().until(MenuView.class, 5).seconds(2);
    assertEquals("200", Storage.read("XP"));
    // Signed in from the menu, the next start brings the cloud's dog tags into storage and the game.
    phone.tap(660, 312);
    for (int i = 0; i < Phone.FPS && !Achievements.isSignedIn(); i++) phone.frame();
    phone = Phone.start().until(MenuView.class, 5).seconds(2);
    assertEquals("1234", Storage.read("XP"));
    assertEquals(1234, ShopManager.dogTagCount);
    // Signed out from the menu, then dog tags earned: the next start's sync fails and writes nothing back.
    phone.tap(660, 312);
    assertFalse(Achievements.isSignedIn());
    ShopManager.addXp(3766);
    Phone.start().until(MenuView.class, 5);
    assertEquals("5000", Storage.read("XP"));
    assertEquals(5000, ShopManager.dogTagCount);
  }
}
