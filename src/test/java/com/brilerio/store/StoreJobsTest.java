package com.brilerio.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Transition;
import com.brilerio.platform.SoundEffect;
import com.brilerio.platform.Storage;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.LevelSelectScreen;
import com.brilerio.shooter.MenuView;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.ShopManager;
import com.brilerio.standin.Phone;
import com.brilerio.store2.PurchaseScreen;
import java.lang.reflect.Field;
import metal.soldier.squad.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 16-23: the store hub, its pages, the purchase popup and the mission page, from the game's start. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {
  // Placeholder layout (assets Images/storeScreen/shop and palette skeletons): category strip at y 240,
  // pallets 70..730; the dog-tag counter at 696,33.
  static final int[] STRIP_X = {70, 235, 400, 565, 730};
  // Pages: two rows at y 170 and 310; the purchase popup's buy box.
  static final int ROW1 = 170, ROW2 = 310, BUY_X = 330, POPUP_Y = 300;

  private static Phone last;

  /** Starts the game from AndroidLauncher (and remembers the phone for settle); LevelSelectJobsTest uses it too. */
  public static Phone start() {
    return last = Phone.start();
  }

  /** The tests share one JVM and the game keeps its screens' state in statics: as a player would, leave for the menu
   * (which releases the store), letting the game's delayed switch after an ad (Transition, 1 s) run first and after. */
  @After
  public void backToMenu() {
    leaveForMenu();
  }

  public static void leaveForMenu() {
    settle();
    GameController.requestView(201);
    settle();
  }

  /** Plays frames until the game's delayed switch after an interstitial (Transition) has run. */
  public static void settle() {
    for (int i = 0; i < 3 * Phone.FPS && (i < 30 || (Boolean) field(Transition.class, "switching")); i++) last.frame();
  }

  /** Starts the game and opens the store hub from the menu's shop button. */
  private static Phone openStore() {
    Phone phone = start().until(MenuView.class, 6).seconds(2.5);
    return phone.tap(758, 438).until(StoreScreen.class, 5).seconds(1);
  }

  /** The open choice dialog's message (ChoiceDialog, an Android Dialog), after the frames a posted dialog needs. */
  public static String dialogText(Phone phone) {
    phone.frames(3);
    Dialog d = ShadowDialog.getLatestDialog();
    assertTrue("no dialog showing", d != null && d.isShowing());
    return ((TextView) d.findViewById(R.id.message)).getText().toString();
  }

  /** Clicks the open dialog's button number i (0 = the first, Yes) as the player does. */
  public static void answer(Phone phone, int i) {
    ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.buttonPanel)).getChildAt(i).performClick();
    phone.frames(3);
  }

  private static Object field(Class<?> owner, String name) {
    try {
      Field f = owner.getDeclaredField(name);
      f.setAccessible(true);
      return f.get(null);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  private static SoundEffect successSound() {
    return (SoundEffect) field(PurchaseScreen.class, "successSound");
  }

  /** Opens a pallet's purchase popup and presses Buy. */
  private static Phone buy(Phone phone, int x, int y) {
    return phone.tap(x, y).frames(3).tap(BUY_X, POPUP_Y).frames(3);
  }

  /** Job 16: a drag of the category strip scrolls it and opens nothing; each category opens its page and Back
   * returns to the strip; the dog-tag counter opens the dog-tag page; Back on the strip leaves for the menu. */
  @Test
  public void hubStripOpensEachPageDragIsNoTapBackLeaves() {
    Phone phone = openStore();
    StoreScreen store = (StoreScreen) phone.screen();
    float x0 = store.categoryButtons[1].getX();
    phone.drag(235, 240, 335, 240).frames(5);
    assertNull("a drag of 100 px opens nothing", StoreScreen.currentScreen);
    assertTrue("the strip moved", store.categoryButtons[1].getX() != x0);
    phone.frames(120);
    BaseScreen[] pages = {StoreScreen.charactersScreen, StoreScreen.gunStoreScreen, StoreScreen.upgradesScreen,
        StoreScreen.utilitiesScreen, StoreScreen.dogTagScreen};
    for (int i = 0; i < pages.length; i++) {
      phone.tap(STRIP_X[i], 240).frames(5);
      assertSame("pallet " + i, pages[i], StoreScreen.currentScreen);
      phone.key("BACK").frames(5);
      assertNull("back returns to the strip from page " + i, StoreScreen.currentScreen);
    }
    phone.tap(696, 33).frames(3);
    assertSame(StoreScreen.dogTagScreen, StoreScreen.currentScreen);
    phone.key("BACK").frames(5).key("BACK").until(MenuView.class, 3);
    assertTrue(phone.screen() instanceof MenuView);
  }

  /** Job 17 on the upgrades page: buying takes the price from XP and raises the item, with the success sound; an
   * owned item says so; with too few tags the insufficient sound plays and Yes leads to the dog-tag page. */
  @Test
  public void purchasePopupBuysOwnedSaysSoTooFewOffersDogTags() {
    Phone phone = openStore();
    ShopManager.addXp(3000);
    phone.tap(STRIP_X[2], 240).frames(5);
    assertSame(StoreScreen.upgradesScreen, StoreScreen.currentScreen);
    buy(phone, 70, ROW1); // pistol damage, item 55, 3000 tags
    assertEquals("200", Storage.read("XP"));
    assertEquals("0", Storage.read("STORE_ITEM_55"));
    assertTrue("success sound played", successSound().isPlaying());
    assertEquals(2, GameConfig.pelletTimer);
    assertNull(StoreScreen.instance.overlay);

    phone.tap(70, ROW1).frames(3);
    assertEquals("You have already purchased this item.", dialogText(phone));
    answer(phone, 0);
    assertNull(StoreScreen.instance.overlay);

    assertTrue(!GameController.insufficientSound.isPlaying());
    buy(phone, 202, ROW1); // machine gun damage, item 17, 5000 tags
    assertTrue("insufficient sound played", GameController.insufficientSound.isPlaying());
    assertEquals("You don't have enough Dog tags to buy this item. Would you like to buy Dog tags?", dialogText(phone));
    assertEquals(null, Storage.read("STORE_ITEM_17"));
    answer(phone, 0);
    assertSame(StoreScreen.dogTagScreen, StoreScreen.currentScreen);
  }

  /** Job 18, the Play flow: too few tags for Sonya is refused; bought, she is stored as the skin and the name, and
   * the page runs on to "Select Guns". */
  @Test
  public void characterBoughtIsStoredThenGunsPage() {
    Phone phone = start().until(MenuView.class, 6).seconds(2.5).tap(400, 200).until(StoreScreen.class, 5).seconds(1);
    assertSame(StoreScreen.charactersScreen, StoreScreen.currentScreen);
    buy(phone, 235, ROW1); // Sonya, 5000 tags
    assertTrue(dialogText(phone).startsWith("You don't have enough Dog tags"));
    answer(phone, 1);
    assertEquals(null, Storage.read("CURRENT_SKIN"));
    ShopManager.addXp(5000);
    buy(phone, 235, ROW1);
    assertEquals("200", Storage.read("XP"));
    assertEquals("CHAR2", Storage.read("CURRENT_SKIN"));
    assertEquals("PamelaFrost", GameController.playerName);
    phone.seconds(3);
    assertSame(StoreScreen.gunStoreScreen, StoreScreen.currentScreen);
    assertTrue(StoreScreen.showingAbout);
  }

  /** Job 19: buying a gun sets its flag, equips it and makes it the current gun; a full loadout drops the oldest;
   * tapping an equipped gun unequips it; Next leads to the missions; the slot strip offers more slots. */
  @Test
  public void gunsEquipDropOldestUnequipNextAndSlots() {
    Phone phone = start().until(MenuView.class, 6);
    // A fresh process's values: the upgrades test may have raised the limit, and a test of another class may have
    // left a level (GameplayScreen.instance) behind in this JVM.
    ShopManager.loadoutLimit = 3;
    GameplayScreen.instance = null;
    GameController.requestView(212);
    phone.seconds(1);
    assertSame(StoreScreen.gunStoreScreen, StoreScreen.currentScreen);
    ShopManager.addXp(55000);
    buy(phone, 235, ROW1); // machine gun 12, 15000
    assertEquals("1", Storage.read("Mg"));
    assertEquals("true", Storage.read("Equiped12"));
    assertEquals("503", Storage.read("CURRENT_GUN"));
    buy(phone, 400, ROW1); // fire gun 34
    buy(phone, 565, ROW1); // rocket gun 35: the loadout (pistol + 2) is full, the machine gun goes
    assertEquals("200", Storage.read("XP"));
    assertEquals("false", Storage.read("Equiped12"));
    assertEquals("true", Storage.read("Equiped34"));
    assertEquals("505", Storage.read("CURRENT_GUN"));
    phone.tap(565, ROW1).frames(3); // the equipped rocket gun is unequipped; the fire gun is current again
    assertEquals("false", Storage.read("Equiped35"));
    assertEquals("506", Storage.read("CURRENT_GUN"));

    phone.tap(48, 456).frames(3); // Next
    assertSame(StoreScreen.missionScreen, StoreScreen.currentScreen);
    GameController.requestView(212);
    phone.seconds(1).tap(600, 432).frames(2);
    assertEquals("Do you  want to purchase Slots for more Guns??", dialogText(phone));
    answer(phone, 0);
    assertSame(StoreScreen.upgradesScreen, StoreScreen.currentScreen);
  }

  /** Job 20: each level bought raises the item and its effect (gun slots, fire-gun damage, invisibility and freeze
   * time); a maxed item says so. */
  @Test
  public void upgradesRaiseLevelAndEffectMaxedSaysSo() {
    Phone phone = openStore();
    ShopManager.addXp(25000);
    phone.tap(STRIP_X[2], 240).seconds(1);
    buy(phone, 466, ROW2); // gun slot 56: 5000, then 15000
    assertEquals("0", Storage.read("STORE_ITEM_56"));
    assertEquals(4, ShopManager.loadoutLimit);
    buy(phone, 466, ROW2);
    assertEquals("1", Storage.read("STORE_ITEM_56"));
    assertEquals(5, ShopManager.loadoutLimit);
    buy(phone, 334, ROW1); // fire gun damage 18
    assertEquals(ShopManager.speedLevels[1], GameConfig.spinnerTimer);
    buy(phone, 598, ROW2); // invisibility time 57
    assertEquals(11 * 60, field(Player.class, "shieldDuration"));
    buy(phone, 730, ROW2); // freeze time 58
    assertEquals(11 * 60, StageManager.phaseFrames);
    assertEquals("200", Storage.read("XP"));

    phone.tap(466, ROW2);
    assertEquals("You have upgraded this item to maximum level.", dialogText(phone));
    assertEquals("1", Storage.read("STORE_ITEM_56"));
  }

  /** Job 21: boss rush and extra lives bought with tags; double jump and double dog tags go to billing, which answers
   * unpaid; Remove Ad after ads are removed says "Already Purchased". */
  @Test
  public void utilitiesLivesBossRushBillingUnpaidRemoveAdsOwned() {
    Phone phone = openStore();
    ShopManager.addXp(5800);
    phone.tap(STRIP_X[3], 240).seconds(1);
    assertSame(StoreScreen.utilitiesScreen, StoreScreen.currentScreen);
    buy(phone, 400, ROW2); // boss rush 52, 5000
    assertEquals("true", Storage.read(GameConfig.bossRushKey));
    buy(phone, 70, ROW1); // one up 66, 500
    assertEquals("1", Storage.read("Lp"));
    assertEquals("500", Storage.read("XP"));
    buy(phone, 730, ROW1); // double jump 218, billing
    buy(phone, 70, ROW2); // double dog tags 211, billing
    assertNull(Storage.read("Dj"));
    assertNull(Storage.read("Dtg"));
    assertEquals("500", Storage.read("XP"));

    PurchaseScreen.removeAds(); // what every paid purchase ends with
    phone.tap(730, ROW2);
    assertEquals("You have Already Purchased Remove Ads", dialogText(phone));
  }

  /** Job 22: Watch Ad adds 100 dog tags through the ad stand-in; a pack goes to billing, which answers unpaid;
   * offline, Watch Ad says so. */
  @Test
  public void dogTagPageWatchAdPacksUnpaidOffline() {
    Phone phone = openStore().tap(696, 33).seconds(1);
    assertSame(StoreScreen.dogTagScreen, StoreScreen.currentScreen);
    phone.tap(70, ROW1).seconds(1); // Watch Ad, item 206
    assertEquals("You received 100 DOG TAGs", dialogText(phone));
    answer(phone, 0);
    assertEquals("300", Storage.read("XP"));
    buy(phone, 730, ROW1); // "Some of tags" pack 202, billing
    assertEquals("300", Storage.read("XP"));
    assertNull(Storage.read("ADS_REMOVED"));

    ConnectivityManager cm = (ConnectivityManager) phone.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(null);
    phone.tap(70, ROW1).frames(3);
    assertEquals("Please Connect to Internet", dialogText(phone));
    assertEquals("300", Storage.read("XP"));
  }

  /** Job 23: Delta refused with too few tags; Delta and Bravo unlocked for 3000 and 4000; Alpha opens its levels. */
  @Test
  public void missionsUnlockDeltaBravoTooFewRefusedAlphaOpens() {
    Phone phone = start().until(MenuView.class, 6);
    GameController.requestView(211);
    phone.seconds(1);
    assertSame(StoreScreen.missionScreen, StoreScreen.currentScreen);
    buy(phone, 290, 240); // Delta, 3000
    assertTrue(dialogText(phone).startsWith("You don't have enough Dog tags"));
    answer(phone, 1);
    assertNull(Storage.read("Mission2:"));
    ShopManager.addXp(7000);
    buy(phone, 290, 240);
    assertEquals("true", Storage.read("Mission2:"));
    buy(phone, 510, 240); // Bravo, 4000
    assertEquals("true", Storage.read("Mission3:"));
    assertEquals("200", Storage.read("XP"));
    phone.tap(70, 240).until(LevelSelectScreen.class, 3);
    assertTrue(phone.screen() instanceof LevelSelectScreen);
  }
}
