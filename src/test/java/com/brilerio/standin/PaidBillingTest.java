package com.brilerio.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilerio.platform.Storage;
import com.brilerio.riextensions.PlatformJobsTest;
import com.brilerio.riextensions.admanager.AdManager;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.LevelSelectScreen;
import com.brilerio.shooter.MenuView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The one place where billing answers paid: a bought "remove ads" is granted. */
@RunWith(RobolectricTestRunner.class)
public class PaidBillingTest {

  @After
  public void unpaidAgain() throws Exception {
    PlayBilling.paid = false;
    PlayBilling.owned.clear();
    // Waits for ad loads still running, so the next test starts without them.
    PlatformJobsTest.settleAdLoads();
  }

  @Test
  public void paidRemoveAdsIsStoredAndFromTheNextStartNoInterstitialShows() {
    PlayBilling.paid = true;
    Phone phone = Phone.start().until(MenuView.class, 5).seconds(2);
    phone.tap(250, 410);
    // The grant arrives over later frames, not on the tap, so this polls for at most two seconds.
    for (int i = 0; i < 2 * Phone.FPS && !"TRUE".equals(Storage.read("ADS_REMOVED")); i++) phone.frame();
    assertEquals("TRUE", Storage.read("ADS_REMOVED"));
    assertTrue(GameController.adsDisabled);
    assertTrue(PlayBilling.owned.contains("remove_ads"));

    // Next start: the ads are off, so the level follows at once, without the start spot.
    phone = Phone.start().until(MenuView.class, 5);
    assertFalse(AdManager.isAdReady("start"));
    GameController.sessionCounter = 1;
    LevelSelectScreen.selectedLevel = 1;
    GameController.requestView(202);
    // Checked straight after the request, with no frames played, so the switch must happen at
    // once.
    assertTrue(phone.screen() instanceof GameplayScreen);
  }
}
