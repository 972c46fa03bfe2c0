/*
 * Holds the game's global static state and drives startup, screen switching and ad handling.
 * startGame loads shop and player data and decides whether ads are on. It then seeds lock and
 * preference keys in Storage, loads sounds and assets, caches ad spots, runs loadPreferences and
 * finally installs a SplashScreen. Screens change through requestView, which releases the current
 * screen and may show an interstitial first, and setView, which builds the new screen from a
 * numeric view ID. The instance registered with AdManager receives ad callbacks: onAdReturned
 * resumes the view stored by requestView, and onRewardEarned grants whatever showAd or
 * pendingRewardType left pending.
 */
package com.brilerio.shooter;

import com.brilerio.analytics.EventLogger;
import com.brilerio.engine.BitmapFont;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameScreen;
import com.brilerio.engine.PromoAnimation;
import com.brilerio.engine.Transition;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.enemies.Boss;
import com.brilerio.enemies.BossEnemy;
import com.brilerio.enemies.Enemy;
import com.brilerio.enemies.EnemyBossVomit;
import com.brilerio.enemies.ExplosionEffect;
import com.brilerio.enemies.GunnerEnemy4;
import com.brilerio.enemies.TankEnemy2;
import com.brilerio.enemies.ThrowingSpiderTank;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.IapManager;
import com.brilerio.platform.Clock;
import com.brilerio.platform.GameApp;
import com.brilerio.platform.Logger;
import com.brilerio.platform.SoundEffect;
import com.brilerio.platform.Storage;
import com.brilerio.riextensions.admanager.AdListener;
import com.brilerio.riextensions.admanager.AdManager;
import com.brilerio.riextensions.bridge.host.HostBridge;
import com.brilerio.riextensions.debug.DebugFlags;
import com.brilerio.riextensions.utilities.AnalyticsParams;
import com.brilerio.riextensions.utilities.ThreadUtils;
import com.brilerio.shooter.enemy.BaseEnemy;
import com.brilerio.store.StoreScreen;

public class GameController implements AdListener, HostBridge.Callbacks
{
	/**
	 * Integer values handed to the ShopManager setters in loadPreferences.
	 */
	public static final int REMOTE_LOADOUT_LIMIT = 56;
	public static final int REMOTE_PLAYER_TIME = 57;
	public static final int REMOTE_GAME_TIME = 58;

	/** Menu click sound effect */
	private static SoundEffect menuClickSound;
	/** Click sound for normal interactions */
	public static SoundEffect clickSound;
	/** Insufficient funds/resource sound */
	public static SoundEffect insufficientSound;

	/** Pending reward type to grant when a rewarded video finishes: -1 = none, 2 = extra life, 1 = dog tag reward */
	public static int pendingRewardType = -1;

	/** When set, ads are disabled and rewarded videos are not shown. */
	public static boolean adsLocked;

	/** Whether the player profile has been set up. */
	public static boolean profileLoaded;
	/** The player's name. */
	public static String playerName;
	/** Whether sound effects are enabled in settings. */
	public static boolean soundEnabled;
	/** Whether background music is enabled in settings. */
	public static boolean musicEnabled;
	/** Whether vibration is enabled in settings. */
	public static boolean vibrationEnabled;
	public static int coinCount;
	public static int musicVolume = 50;
	public static BitmapFont gameMode;
	public static boolean rewardPending;
	/**
	 * Ten entries each; resetStatics zeroes these arrays in place while resetState replaces them,
	 * so a holder of an old array reference only sees zeros after resetStatics.
	 */
	public static int[] slotScores = new int[10];
	public static int[] slotKills = new int[10];
	public static int[] slotTimes = new int[10];
	public static boolean paused = false;
	public static boolean dialogShown;
	public static boolean purchaseInProgress;
	/** Whether joystick input is selected. */
	public static boolean joystickSelected;

	public static int sessionCounter;

	/**
	 * Cleared when the extra-life reward is granted and in resetState.
	 */
	private static boolean interstitialActive = false;
	/** About screen texture. */
	public static Bitmap aboutTexture = null;
	/** The last requested view ID. */
	private static int lastViewId = -1;
	/** Callback for the pending rewarded video. */
	private static ParachuteBonus pendingAdCallback;
	/**
	 * When true at startGame, switches on the scaled mode (GameConfig.scale 4, rescaled costs, ads
	 * locked); openStore also refuses to open while it is set.
	 */
	public static boolean resumeGame;
	/**
	 * Forces ads off in startGame, and while set stops requestView and setView from calling
	 * Clock.onLeaveGameplay when leaving gameplay for the menu.
	 */
	public static boolean adsSuppressed;
	/** Whether ads are disabled. */
	public static boolean adsDisabled;
	public static boolean pauseFlag;
	/** When set, returning from an ad during gameplay exits the game (Transition.applySwitch). */
	public static boolean pendingResume;
	/** Whether the last openStore call opened the store. */
	public static boolean storeOpened;


	/** Reset all static game state to its defaults. */
	public static void resetStatics()
	{
		// Zeroes in place rather than reallocating, unlike resetState.
		for (int i = 0; i < 10; i++) {
			slotScores[i] = 0;
			slotKills[i] = 0;
			slotTimes[i] = 0;
		}
		rewardPending = false;
		dialogShown = false;
		purchaseInProgress = false;
		joystickSelected = false;
		coinCount = 0;

		// Unloaded and nulled so playMenuClick stays silent until startGame creates the sound
		// again.
		if (menuClickSound != null) {
			menuClickSound.unload();
			menuClickSound = null;
		}

		musicEnabled = false;
		soundEnabled = false;
		playerName = null;
		profileLoaded = false;
		gameMode = null;
		BaseEnemy.dirty = false;
		Actor.paused = false;

		GameplayScreen.resetStatics();
		MapTheme.resetPartial();
		LevelSelectScreen.initStatics();

		MusicManager.unloadCurrentMusic();
		SoundManager.sounds = null;
		SoundManager2.sounds = null;

		StoryView.storyId = -1;

		Enemy.resetCooldown();
		BossEnemy.deactivate();
		Boss.getGunOffset();
		EnemyBossVomit.getGunOffset();
		GunnerEnemy4.getGunOffset();
		TankEnemy2.getGunOffset();
		ThrowingSpiderTank.getGunOffset();
		ExplosionEffect.getGunOffset();

		MusicManager.resetFadeState();

		musicVolume = 50;
		paused = false;
		// Unlike the fields above, aboutTexture is reloaded rather than cleared, so it is non-null
		// after this reset.
		aboutTexture = new Bitmap("Images/GUI/aboutView/about_screen.png");
		Logger.info("---end game initstatics----");
	}

	public static void startGame()
	{
		Logger.info("start game");

		// Called again at the end of loadPreferences, after purchases are restored.
		ShopManager.loadXp();

		// Register this controller as the AdManager callback interface
		AdManager.setListener(new GameController());

		coinCount = 0;
		Logger.info("------======= Dogtags in start game = " + ShopManager.dogTagCount);

		ShopManager.registerItems();
		Player.loadCurrentGun();
		ShopManager.refreshPurchasedGuns();
		
		DebugFlags.initialize();
		adsDisabled = IapManager.isAdsRemoved();

		// Resume mode sets GameConfig.scale to 4 and rescales timings and costs; the adsLocked set here
		// forces adsDisabled just below.
		if (resumeGame) {
			adsLocked = true;
			GameConfig.scale = 4;
			applyTimings();
			SaveMeButton.reduceCost();
			ShopManager.rescaleCosts();
			LevelSelectView.scaleCosts();
			LevelSelectScreen2.scaleLevelCosts();
		}
		
		// Either lock overrides the catalog, so ads stay off even when IapManager.isAdsRemoved returned
		// false.
		if (adsLocked || adsSuppressed) adsDisabled = true;
		if (!adsDisabled) AdManager.enableAds();
		else AdManager.disableAds();
		
		Logger.log("disable Ads" + adsDisabled, (short) 1);
		Logger.level = 135;

		// Initialize profile
		gameMode = Bitmap.font;
		profileLoaded = true;
		playerName = "YoungBuck";

		// Initialize lock flags in storage
		String isLock = Storage.read("isLock:1");
		String isLockDelta = Storage.read("isLockDelta:1");
		String isLockBravo = Storage.read("isLockBravo:1");

		// Each lock group is written only when its first key is missing, so a fresh install gets
		// every listed key as "true" and later launches keep whatever is stored.
		if (isLock == null)
			Storage.write("isLock:1", "true");

		if (isLockDelta == null) {
			Storage.write("isLockDelta:1", "true");
			Storage.write("isLockDelta:4", "true");
			Storage.write("isLockDelta:7", "true");
		}

		if (isLockBravo == null) {
			Storage.write("isLockBravo:1", "true");
			Storage.write("isLockBravo:2", "true");
		}

		// Preference defaults
		soundEnabled = true;
		musicEnabled = true;
		vibrationEnabled = true;
		String isSoundEnabled = Storage.read("isSoundEnabled");

		// The presence of isSoundEnabled alone decides whether all three keys are written with the
		// defaults above or all three are read back.
		if (isSoundEnabled == null) {
			Storage.write("isSoundEnabled", "" + soundEnabled);
			Storage.write("isMusicEnabled", "" + musicEnabled);
			Storage.write("isVibrationEnabled", "" + vibrationEnabled);
		} else {
			// Boolean.parseBoolean yields false for null or any text other than "true" (case
			// ignored), so an unreadable value turns the setting off.
			soundEnabled = Boolean.parseBoolean(Storage.read("isSoundEnabled"));
			musicEnabled = Boolean.parseBoolean(Storage.read("isMusicEnabled"));
			vibrationEnabled = Boolean.parseBoolean(Storage.read("isVibrationEnabled"));
			vibrationEnabled = Boolean.parseBoolean(Storage.read("isVibrationEnabled"));
		}
		
		String isBossRushUnlocked = Storage.read(GameConfig.bossRushKey);
		
		// With no stored value, the current MenuView.bossRushUnlocked is saved as-is;
		// loadPreferences later re-reads this key.
		if (isBossRushUnlocked == null) {
			Storage.write(GameConfig.bossRushKey, "" + MenuView.bossRushUnlocked);
		} else {
			MenuView.bossRushUnlocked = Boolean.parseBoolean(Storage.read(GameConfig.bossRushKey));
		}
		
		// Load shared sound effects from assets
		try {
			// If one constructor throws, the error is only printed and the sounds after it in this
			// block are not assigned; playMenuClick checks menuClickSound for null.
			menuClickSound = new SoundEffect(100, "/Audio/Menu/click.ogg", 1);
			clickSound = new SoundEffect(1, "/Audio/click.ogg", 1);
			insufficientSound = new SoundEffect(1, "/Audio/insufficient.ogg", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Joystick input preference
		String isJoyStickSelected = Storage.read("isJoyStickSelected");
		// Joystick input is the default until a value is stored.
		if (isJoyStickSelected == null) {
			joystickSelected = true;
		} else {
			joystickSelected = Boolean.parseBoolean(isJoyStickSelected);
		}

		// Load assets and cache ads
		Assets.loadAll();

		// The four spots are cached only when ads are enabled, so later isAdReady checks on them
		// stay false otherwise.
		if (!adsDisabled) {
			AdManager.cacheAd("video1");
			AdManager.cacheAd("video2");
			AdManager.cacheAd("start");
			AdManager.cacheAd("nativeAd1");
		}

		// Load player preferences and purchase data from storage
		loadPreferences();
		GameApp.instance.platform.onGameStarted();

		// Switch to the splash/loading screen
		GameManager.currentScreen = new SplashScreen();
	}
	
	public static void requestView(int viewId) {
		GameScreen old = GameManager.currentScreen;
		// Requires a current screen; it is cleared before any branch runs, so setView reached from
		// here neither dismisses a promo nor sees gameplay as the current screen.
		GameManager.currentScreen = null;
		old.release();
		lastViewId = viewId;
		
		// Leaving gameplay for the menu (201): an interstitial from "start", or else "middle",
		// replaces the immediate switch, and onAdReturned later passes lastViewId on; the menu is
		// built directly only when neither spot is ready.
		if (old instanceof GameplayScreen && viewId == 201) {
			if (!adsSuppressed) {
				Clock.onLeaveGameplay();
			}
			if (AdManager.isAdReady("start")) {
				AdManager.showAd("start");
			} else if (AdManager.isAdReady("middle")) {
				AdManager.showAd("middle");
			} else {
				GameController.setView(viewId);
			}
		} else if (viewId == 202) {
			if (AdManager.isAdReady("start")) {
				AdManager.showAd("start");
				AdManager.cacheAd("middle");
				AdManager.cacheAd("end");
			} else if (AdManager.isCaching("start") || AdManager.isCaching("middle") || AdManager.isAdReady("middle")) {
				GameController.setView(viewId);
			} else {
				AdManager.cacheAd("middle");
				GameController.setView(viewId);
			}
		} else {
			GameController.setView(viewId);
		}
	
	}

	/** Switch game state to the given view ID. */
	public static void setView(int viewId) {
		// Any switch to a different view dismisses the front entry of PromoAnimation.queue.
		if (GameManager.currentScreen != null && GameManager.currentScreen.screenId != viewId) {
			if (PromoAnimation.queue.size() > 0) {
				PromoAnimation.queue.get(0).dismiss();
			}
		}
		GameManager.lastKeyCode = viewId;
		// Computed before the checks below overwrite currentScreen; only a direct call from
		// gameplay to 201 counts, since requestView has already cleared the screen.
		boolean isPaused = (viewId == 201 && GameManager.currentScreen instanceof GameplayScreen);
		// View IDs: 202 gameplay, 203 help, 204 about, 214 remote, and the chain below for menu,
		// store and level screens; an ID matching nothing builds no screen.
		if (viewId == 202) {
			GameManager.currentScreen = new GameplayScreen();
		}
		
		if (viewId == 204) {
			Logger.info("changing view to credit");
			GameManager.currentScreen = new AboutScreen();
		}
		
		if (viewId == 203) {
			Logger.info("changing view to Help");
			GameManager.currentScreen = new HelpView();
		}
		
		if (viewId == 214) {
			Logger.info("changing view to Help");
			GameManager.currentScreen = new RemoteScreen();
		}

		if (viewId == 201) {
			Logger.info("changing view to Menu");
			GameManager.currentScreen = new MenuView();
		} else if (viewId == 206) {
			EventLogger.logEvent("PlayerSelectionView", null, false);
			StoreScreen.inCategory = true;
			StoreScreen store = new StoreScreen();
			StoreScreen.setScreen(StoreScreen.charactersScreen);
			GameManager.currentScreen = store;
		} else if (viewId == 212) {
			EventLogger.logEvent("GunSelectionView", null, false);
			StoreScreen.showingAbout = true;
			StoreScreen store = new StoreScreen();
			StoreScreen.setScreen(StoreScreen.gunStoreScreen);
			GameManager.currentScreen = store;
		} else if (viewId == 211) {
			EventLogger.logEvent("MissionSelectionView", null, false);
			GameManager.currentScreen = new StoreScreen();
			StoreScreen.setScreen(StoreScreen.missionScreen);
		} else if (viewId == 205) {
			GameManager.currentScreen = new LevelSelectScreen();
		} else if (viewId == 210) {
			GameManager.currentScreen = new LevelSelectScreen2();
		} else if (viewId == 213) {
			GameManager.currentScreen = new LevelSelectView();
		} else if (viewId == 207) {
			GameManager.currentScreen = new StoryView();
		} else if (viewId == 208) {
			GameManager.currentScreen = new StoreView();
		} else if (viewId == 209) {
			// The plain store clears the three StoreScreen flags that other store views may have
			// set.
			StoreScreen.showingAbout = false;
			StoreScreen.inCategory = false;
			StoreScreen.purchasePending = false;
			GameManager.currentScreen = new StoreScreen();
		} else if (viewId == 215) {
			// If HtmlSupportView construction throws, the error is printed and no new screen is
			// installed.
			try {
				GameManager.currentScreen = new HtmlSupportView();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Covers direct calls from gameplay to the menu; requestView handles its own path above.
		if (isPaused && !adsSuppressed) {
			Clock.onLeaveGameplay();
		}
	}

	/**
	 * Opens the store on the dog-tag page. Not during a level (the save-me state runs on the same
	 * screen) and not in the premium variant, which has no dog-tag page: there storeOpened stays
	 * false and the caller asks the player instead.
	 */
	public static void openStore() {
		storeOpened = !resumeGame && !(GameManager.currentScreen instanceof GameplayScreen);
		if (storeOpened) {
			// requestView(209) builds the store with default flags; setScreen then moves it to the
			// dog-tag page.
			requestView(209);
			StoreScreen.setScreen(StoreScreen.dogTagScreen);
			StoreScreen.menuButton.advanceFrame();
		}
	}

	/** Play the menu click sound effect if sound is enabled. */
	public static void playMenuClick()
	{
		if (soundEnabled && menuClickSound != null) {
			menuClickSound.play();
		}
	}
	
	@Override
	public void onAdShown() {
		Logger.log("onadshown", (short) 1);
	}
	
	@Override
	public void onAdReturned() {
		Logger.log("return", (short) 1);
		// Hands Transition.scheduleSwitch the ID stored by the last requestView, or -1 when none
		// has run.
		Transition.scheduleSwitch(lastViewId);
	}
	
	/** Grants the pending reward after a rewarded video. */
	@Override
	public void onRewardEarned() {
		// Order of precedence: a ParachuteBonus callback set by showAd, then pendingRewardType 2
		// (extra life), then 1 (dog tags); any other case grants a flat 100 through
		// ShopManager.addXp.
		if (pendingAdCallback != null)
		{
			pendingAdCallback.arm();
			pendingAdCallback = null;
		} else if (pendingRewardType == 2) {
			// Cleared before granting, so a repeated callback falls through to the other branches
			// instead of granting the same reward again.
			pendingRewardType = -1;
			GameplayScreen.lives++;
			GameplayScreen.gameWorld.player.respawn();
			GameplayScreen.screenState = 400;
			interstitialActive = false;
		} else if (pendingRewardType == 1) {
			pendingRewardType = -1;
			ShopManager.addXp(Player.dogTagReward);
			Clock.showMessage("Thank You", "You received " + Player.dogTagReward + " DOG TAGs");
			// Doubles the next reward after each grant, so 50 becomes 100 and then 200.
			Player.dogTagReward +=  Player.dogTagReward;
			GameplayScreen.adDisplayed = false;
		} else {
			ShopManager.addXp(100);
			Clock.showMessage("Thank You", "You received 100 DOG TAGs");
			StoreScreen.skipNextClick = true;
		}
	}
	
	@Override
	public void onRewardFailed() {
		// Only the callback path is cleared; pendingRewardType keeps its value.
		if (pendingAdCallback != null)
		{
			pendingAdCallback.finished = true;
			pendingAdCallback = null;
		} 
	}

	/**
	 * Forwarded to the current screen when one exists; during requestView's swap it is null and
	 * the event is dropped.
	 */
	@Override public void onSpotCompleted(String spotName) {
		if (GameManager.currentScreen != null)
			GameManager.currentScreen.onSpotCompleted(spotName);
	}

	@Override public void onSpotFailed(String spotName) {
		if (GameManager.currentScreen != null)
			GameManager.currentScreen.onSpotFailed(spotName);
	}
	
	@Override public void onShowPromo(AnalyticsParams parentNode) {
		PromoAnimation.show(parentNode);
	}

	@Override
	public void onHidePromo() {
		PromoAnimation.hide();
	}
	
	/** Load player purchase data, limits and config values from persistent storage. */
	public static void loadPreferences() {
		
		ShopManager.restorePurchases();
		ShopManager.applyAllBonuses();
		ShopManager.setLoadoutLimit(REMOTE_LOADOUT_LIMIT);
		ShopManager.setPlayerTime(REMOTE_PLAYER_TIME);
		ShopManager.setGameTime(REMOTE_GAME_TIME);
		ShopManager.refreshDtgState();
		// Re-reads the boss-rush key seeded by startGame, defaulting to "false" when it is absent.
		MenuView.bossRushUnlocked = Boolean.parseBoolean(Storage.readWithDefault(GameConfig.bossRushKey, "false"));
		IapManager.refreshProductCache();
		ShopManager.loadXp();
	}
	
	public static void showDefaultAd() {
		 // With no callback, failures are shown as dialogs and onRewardEarned falls through to the
		 // pendingRewardType branches.
		 showAd((ParachuteBonus)null);
	}
	
	/** Reset all game state variables. */
	public static void resetState() {
		// Unlike resetStatics, replaces the slot arrays, nulls the sounds without unloading them
		// and touches no other class's statics; adsSuppressed and resumeGame keep their values.
		rewardPending = false;
		dialogShown = false;
		purchaseInProgress = false;

		gameMode = null;
		profileLoaded = false;
		playerName = null;
		
		soundEnabled = false;
		musicEnabled = false;
		vibrationEnabled = false;

		menuClickSound = null;
		coinCount = 0;
		joystickSelected = false;
		adsDisabled = false;
		clickSound = null;
		insufficientSound = null;

		pendingRewardType = -1;

		musicVolume = 50;
		interstitialActive = false;
		sessionCounter = 0;
		aboutTexture = null;
		adsLocked = false;
		pauseFlag = false;
		
		slotScores = new int[10];
		slotKills = new int[10];
		slotTimes = new int[10];
		
		pendingAdCallback = null;
	}

	/** Show a video ad with the given reward callback. Alternates between two video sources. */
	public static void showAd(ParachuteBonus callback)
	{
		// Does nothing while adsLocked, leaving any earlier pendingAdCallback in place.
		if (!adsLocked) {
			// Stored before the checks so onRewardEarned or onRewardFailed can reach the callback
			// once the video ends.
			pendingAdCallback = callback;
			// Offline: a callback is marked done, gets a floating "Connect To Internet" label at
			// its position and is dropped; without a callback a dialog is shown instead.
			if (!hasInternet()) {
				if (pendingAdCallback != null)
				{
					pendingAdCallback.markDone();
					StageManager.particles.add("Connect To Internet ", 1500, new Vector3(pendingAdCallback.position.x, pendingAdCallback.position.y), new Vector3(0.0F, -1000.0F), true);
					playClickSounds();
					pendingAdCallback = null;
				} else {
					Clock.showMessage("No Internet Connection", "Please Connect to Internet");
				}
			} else if (AdManager.isAdReady("video1")) {
				Logger.info("//**  Showing video1");
				AdManager.showAd("video1");
				AdManager.cacheAd("video2");
			} else if (AdManager.isAdReady("video2")) {
				Logger.info("//** Showing video2");
				AdManager.showAd("video2");
				AdManager.cacheAd("video1");
			} else {

				// Neither spot ready: video1 is requested for next time and the failure is
				// reported the same two ways as in the offline case.
				AdManager.cacheAd("video1");
				if (pendingAdCallback != null) {
					pendingAdCallback.markDone();
					StageManager.particles.add("Sorry no video available ", 1500, new Vector3(pendingAdCallback.position.x, pendingAdCallback.position.y), new Vector3(0.0F, -1000.0F), true);
					pendingAdCallback = null;
				} else {
					playMenuClick();
					Clock.showMessage("No Video", "Sorry No Video Available try after sometime");
				}
			}
		}
	}
	
	public static void playClickSounds() {
		if (GameController.soundEnabled) {
			// Neither sound is null-checked, so both must have loaded in startGame.
			clickSound.stop();
			insufficientSound.play();
		}
	}
	
	public static boolean hasInternet() {
		return ThreadUtils.isNetworkAvailable();
	}

	/**
	 * Integer division by GameConfig.scale, which must be nonzero. With a scale of 4 the intervals
	 * become 500, 500, 125 and 1250.
	 */
	public static void applyTimings() {
		GameConfig.intervalA = 2000 / GameConfig.scale;
		GameConfig.intervalB = 2000 / GameConfig.scale;
		GameConfig.intervalC = 500 / GameConfig.scale;
		GameConfig.bossRushPrice = 5000 / GameConfig.scale;
	}

	@Override
	public void onDeepLink(String link) {
		Logger.info("Deep Link Found = " + link);
	}
}
