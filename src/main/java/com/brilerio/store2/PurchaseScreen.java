/*
 * Shows a Spine-animated confirmation popup for buying a store item. create loads the shared
 * skeleton assets, builds a renderer and a hit box centred on screen, starts the entry animation
 * and prepares the popup labels. Each update polls ShopManager and closes the popup early when the
 * item's state says it is already owned or maxed. A touch on the buy or cancel box plays that
 * button's animation, and its completion reaches onButtonPress. There the player either gets a
 * not-enough-dog-tags message, or a purchase starts and the exit animation plays. The static
 * applyItemPurchase maps an item id to its reward, then plays a sound, logs an analytics event and
 * clears the overlay.
 */
package com.brilerio.store2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.brilerio.analytics.EventLogger;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.Label;
import com.brilerio.engine.SkeletonHitBox;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;
import com.brilerio.platform.ObjectMap;
import com.brilerio.platform.SoundEffect;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.platform.Storage;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.MenuView;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.ShopManager;
import com.brilerio.store.CharacterSelectScreen;
import com.brilerio.store.MissionPallet;
import com.brilerio.store.StoreScreen;

public class PurchaseScreen extends BaseScreen {
	public static TextureAtlas atlas;
	private Label confirmPopup;
	private Label detailPopup;
	private Bone skeletonBone;
	public static SkeletonData skeletonData;
	/**
	 * Ids of the button animations: onTouchUp plays them, and onButtonPress matches them once they
	 * complete.
	 */
	public static final int buyPressEvent = Clock.eventId("buyPress");
	public static final int cancelPressEvent = Clock.eventId("cancelPress");	
	private Vector3 position;
	/**
	 * Counts down by 16 per draw, so the popups stay hidden until it goes negative. Starting at
	 * 100 it falls through 84, 68, 52, 36, 20, 4 and -12, so labels first appear on the 8th draw.
	 */
	private int fadeInTimer = 100;	
	private static SoundEffect successSound;
	/**
	 * Static and shared by all instances: built once by initActions.
	 */
	private static Runnable[] actions;

	protected PurchaseScreen(int itemId, com.brilerio.store.BaseScreen game) {
		super(itemId, game);
	}

	public static PurchaseScreen create(int itemId, com.brilerio.store.BaseScreen game) {
		// The static atlas, skeleton data and success sound are reloaded on every call. renderer
		// must be assigned before setAnimationState(0), because playAnimation goes through it, and
		// stage needs the built skeleton.
		final PurchaseScreen screen = new PurchaseScreen(itemId, game);
		loadAssets();
		initActions();
		SpineSkeleton skeleton=screen.renderer = new SpineSkeleton(screen, atlas, skeletonData);
		// The default palette attachment is used only when the store is neither in a category nor
		// showing the about page; otherwise the blue one is used.
		if(!StoreScreen.inCategory && !StoreScreen.showingAbout) {
			skeleton.skeleton.setAttachment("palette", "palette");
		}else {
			skeleton.skeleton.setAttachment("palette", "bluePalette");
		}
		skeleton.skeleton.setPosition(GameManager.screenWidth/2, GameManager.screenHeight/2);
		screen.stage= new SkeletonHitBox(skeleton.skeleton);
		screen.setAnimationState(0);
		// Default confirm label; both createWith variants replace it afterwards.
		screen.confirmPopup = new Label(StoreScreen.countFont, 400,200, "\nAre you sure?", 0.7f);
		screen.confirmPopup.setHorizontalAlign(1);
		screen.confirmPopup.setVerticalAlign(1);
		screen.skeletonBone = skeleton.skeleton.findBone("bone");
		screen.position = new Vector3();
		successSound = new SoundEffect(100, "/Audio/success.ogg", 1);
		return screen;
	}

	/**
	 * Builds the screen through create, then uses the given confirm label object itself but a copy
	 * of the detail label. Widths are set before layout so the text wraps to 400 and 300.
	 */
	public static PurchaseScreen createWithPopups(int itemId, com.brilerio.store.BaseScreen game, Label confirm, Label detail) {
		PurchaseScreen screen = create(itemId, game);
        screen.confirmPopup = confirm;
        screen.confirmPopup.width = 400;
        screen.confirmPopup.height = 200;
        screen.confirmPopup.layout();
        screen.confirmPopup.setHorizontalAlign(1);
        screen.confirmPopup.setVerticalAlign(1);
        screen.detailPopup = detail.copy();
        screen.detailPopup.width = 300;
        screen.detailPopup.layout();
        screen.detailPopup.scale = 0.7f;
        return screen;
	}

	/**
	 * Same steps as createWithPopups, except both label scales come from the arguments instead of
	 * a fixed 0.7 for the detail label.
	 */
	public static PurchaseScreen createWithPopupScales(int itemId, com.brilerio.store.BaseScreen game, Label confirm, Label detail, float confirmScale, float detailScale) {
		PurchaseScreen screen = create(itemId, game);
        screen.confirmPopup = confirm;
        screen.confirmPopup.width = 400;
        screen.confirmPopup.height = 200;
        screen.confirmPopup.layout();
        screen.confirmPopup.setHorizontalAlign(1);
        screen.confirmPopup.setVerticalAlign(1);
        screen.detailPopup = detail.copy();
        screen.detailPopup.width = 300;
        screen.detailPopup.layout();
        screen.detailPopup.scale = detailScale;
        screen.confirmPopup.scale = confirmScale;
		return screen;
	}

	public static void loadAssets() {
		atlas = Assets.loadAtlas("Images/storeScreen/popUps/skeleton"+".atlas");
		SkeletonJson json = new SkeletonJson(atlas);
		// The 1.2 scale is applied while the JSON is read, so it is baked into skeletonData and
		// every skeleton built from it.
		json.setScale(1.2f);
		skeletonData = json.readSkeletonData(Gdx.files.internal("Images/storeScreen/popUps/skeleton"+".json"));
	}

	public static void initActions() {
		// The null check means the array is filled only on the first call across all screens.
		if (actions == null) {
			actions = new Runnable[2];

			actions[0] = new Runnable() {
				public void run() {
					StoreScreen.setScreen(StoreScreen.dogTagScreen);
				}
			};

			actions[1] = null;
		}
	}

	@Override
	protected void draw(PolygonSpriteBatch batch) {
		Bitmap.draw(batch, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0, 150);
		SpineSkeleton.draw(batch, renderer.skeleton);
		
		if(fadeInTimer<0){
			if (confirmPopup != null) {
				position.x = GameManager.screenWidth/2 - confirmPopup.width/2;
				position.y = 100;
				// During entry and exit, that is any animation other than idle, the detail label's
				// alpha tracks the X scale of the skeleton's "bone". That way it fades with the
				// popup's animation.
				if (renderer.animation != animationIds[1]) {
					confirmPopup.alpha = 0.7f;
					if(detailPopup!=null) {
						detailPopup.alpha = skeletonBone.getScaleX();
					}
				}
				confirmPopup.draw(batch, position.x, position.y);
					
				if (detailPopup != null) {
					position.x =  GameManager.screenWidth/2 - detailPopup.width/2;
					position.y =  140;
					// The detail label sits above the confirm label. With the 200 height set by
					// the createWith variants, it lands at y = 140 + 200 * 0.8 = 300.
					detailPopup.draw(batch, position.x, 
						position.y + confirmPopup.height*0.8f);
				}
			}
		}else {
			fadeInTimer-=16;
		}
	}

	@Override
	protected void refreshUi() {
		// The ownership check runs before the renderer and hit box update, so a popup that should
		// close does so in the same frame.
		handlePurchase();		
		renderer.update();		
		stage.update();
	}
	
	private void handlePurchase() {	
		// A gun state of 1 or 2 applies the item straight away and closes the popup without
		// checking the upgrade result.
		switch (ShopManager.getGunState(itemId)) {
			case 1:
			case 2:
				applyItemPurchase(itemId);
				StoreScreen.setOverlay((BaseScreen) null);	
				confirmPopup = null;	
				return;
		}
		// An upgrade result of 2 shows a message and closes the popup; any other result leaves it
		// open. An item state of 0 gets the already-purchased message and any other state the
		// maximum-level one. Both paths set ignoreNextBack2.
		switch(ShopManager.getUpgradeResult(itemId)){
			case 2:
				switch (ShopManager.getUpgradeResult(itemId)) {
					case 0:
					case 1:	
						Clock.showMessage("Hurray!!!", "FYou have already purchased this item.");
						break;
					case 2:
						if(ShopManager.getItemState(itemId)==0){
							Clock.showMessage("Hurray!!!", "You have already purchased this item.");
							StoreScreen.ignoreNextBack2 = true;
						}else{
							Clock.showMessage("Hurray!!!", "You have upgraded this item to maximum level.");
							StoreScreen.ignoreNextBack2 = true;
						}
						break;
				}
				StoreScreen.setOverlay((BaseScreen) null);	
				confirmPopup = null;
				return;
		}
	}
	
	@Override
	protected void onTouchDown(int pointer, int screenX, int screenY) {
		
	}

	@Override
	protected void onTouchUp(int pointer, int screenX, int screenY) {
		// Only the buybox and cancelbox attachments react; touches anywhere else are logged and
		// ignored. Cancel clicks immediately, while the buy click sound waits for onButtonPress.
		String boxName = stage.getAttachmentName(screenX, screenY);
		Logger.info("bounding box "+boxName);
		if ("buybox".equals(boxName)) {
			renderer.setAnimationByIndex(buyPressEvent, false);
		} else if ("cancelbox".equals(boxName)) {
			renderer.setAnimationByIndex(cancelPressEvent, false);
			GameController.playMenuClick();
		}
	}

	@Override
	protected void onTouchDragged(int pointer, int screenX, int screenY) {

	}

	@Override
	public void onButtonPress(int buttonId) {
		if (buttonId == buyPressEvent) {
			// An upgrade result of 1 means not enough dog tags. The overlay is cleared first, and
			// the message is shown on a new thread so this callback returns without waiting on it.
			// The offer to buy dog tags appears only when resumeGame is false.
			if(ShopManager.getUpgradeResult(itemId)==1) {
				GameController.playClickSounds();
				StoreScreen.setOverlay((BaseScreen) null);
				new Thread(new Runnable() {
					@Override
					public void run() {
						if(GameController.resumeGame==true) {							
							Clock.showMessage("Sorry", "You don't have enough Dog tags to buy this item.");
						}else {
							Clock.showMessage("Sorry", "You don't have enough Dog tags to buy this item."+ " Would you like to buy Dog tags?", new String[] { "Yes", "No" });
						}
					}
				}).start();
			}else {
				// Hands the purchase to ShopManager with this screen as the second argument, then
				// plays the exit animation, whose completion clears the overlay.
				ShopManager.purchaseItem(itemId, this);
				setAnimationState(2);
			}
		} else if (buttonId == cancelPressEvent) {
			setAnimationState(2);
		}
	}



	@Override
	public void onNamedEvent(int eventId, float value, String name) {
	}

	@Override
	public void onComplete2(int code) {
		// Only code 1 grants the item; other codes are ignored.
		switch (code) {
			case 1:
				applyItemPurchase(itemId);
				break;
		}
	}
	
	public static void applyItemPurchase(int itemId) {
		// Ids without a case grant nothing and keep the empty product name, but they still reach
		// the sound, logging and overlay-clearing steps below.
		String productName = "";
		switch (itemId) {
			// Skins
			case 0:
				productName = "SKIN_CHAR1";
				Player.saveSkin(Player.Skin.CHAR1);
				// Each skin case saves the skin for every purchase. The selection state, name,
				// flags and preview animation change only while the store is inside a category.
				if (StoreScreen.inCategory) {
					Logger.info("Character 1 selected");
					StoreScreen.instance.spinClassic = true;
					CharacterSelectScreen.classicSkin.setAnimation("run",true);
					GameController.playMenuClick();
					GameController.playerName = "YoungBuck";
					Player.isFemale = false;
					Player.isArmored = false;
					StoreScreen.instance.spinning = true;
				}
				break;
			case 1:
				productName = "SKIN_CHAR2";
				Player.saveSkin(Player.Skin.CHAR2);
				if (StoreScreen.inCategory) {
					GameController.playerName = "PamelaFrost";
					Player.isFemale = true;
					Player.isArmored = false;
					GameController.playMenuClick();
					StoreScreen.instance.spinRobo = true;
					CharacterSelectScreen.roboSkin.setAnimation("run",true);
					Logger.info("Character 2 selected");
					StoreScreen.instance.spinning = true;
				}
				break;
			case 2:
				productName = "SKIN_CHAR3";
				Player.saveSkin(Player.Skin.CHAR3);
				if (StoreScreen.inCategory) {
					Logger.info("Character 3 selected");	
					GameController.playerName = "GabrielCaine";
					Player.isFemale = false;
					Player.isArmored = false;
					GameController.playMenuClick();
					CharacterSelectScreen.bladeSkin.setAnimation("gunRun",true);
					StoreScreen.instance.spinBlade = true;
					StoreScreen.instance.spinning = true;
				}
				break;
			case 3:
				productName = "SKIN_CHAR4";
				Player.saveSkin(Player.Skin.CHAR4);
				if (StoreScreen.inCategory) {
					Logger.info("Character 4 selected");
					GameController.playerName = "PamelaFrost-05";
					Player.isFemale = true;
					Player.isArmored = false;
					GameController.playMenuClick();
					CharacterSelectScreen.santaSkin.setAnimation("gunRun",true);
					StoreScreen.instance.spinSanta = true;
					StoreScreen.instance.spinning = true;
				}
				break;
			case 4:
				productName = "SKIN_CHAR5";
				Player.saveSkin(Player.Skin.CHAR5);
				if (StoreScreen.inCategory) {
					GameController.playerName = "Assassin";
					Player.isFemale = false;
					Player.isArmored = false;
					GameController.playMenuClick();
					CharacterSelectScreen.girlSkin.setAnimation("gunRun",true);
					StoreScreen.instance.spinGirl = true;
					StoreScreen.instance.spinning = true;
				}
				break;
			case 5:
				productName = "SKIN_CHAR6";
				Player.saveSkin(Player.Skin.CHAR6);
				if (StoreScreen.inCategory) {
					Logger.info("Character 6 selected");
					GameController.playerName = "Player7";
					Player.isFemale = false;
					Player.isArmored = true;
					GameController.playMenuClick();
					CharacterSelectScreen.bruceSkin.setAnimation("gunRun",true);
					StoreScreen.instance.spinBruce = true;
					StoreScreen.instance.spinning = true;
				}
				break;
			case 6:
				productName = "SKIN_CHAR7";
				Player.saveSkin(Player.Skin.CHAR7);
				if (StoreScreen.inCategory) {
					Logger.info("Character 7 selected");
					GameController.playerName = "Player8";
					Player.isFemale = false;
					Player.isArmored = false;
					GameController.playMenuClick();
					CharacterSelectScreen.rogerSkin.setAnimation("gunRun",true);
					StoreScreen.instance.spinRoger = true;
					StoreScreen.instance.spinning = true;
				}
				// Some skins also remove ads.
				removeAds();
				break;
			case 7:
				productName = "SKIN_CHAR8";
				Player.saveSkin(Player.Skin.CHAR8);
				if (StoreScreen.inCategory) {
					Logger.info("Character 8 selected");
					GameController.playerName = "Player9";
					Player.isFemale = true;
					Player.isArmored = false;
					GameController.playMenuClick();
					CharacterSelectScreen.scarlettSkin.setAnimation("gunRun",true);
					StoreScreen.instance.spinScarlett = true;
					StoreScreen.instance.spinning = true;
				}
				removeAds();
				break;
			case 8:
				productName = "SKIN_CHAR9";
				Player.saveSkin(Player.Skin.CHAR9);
				if (StoreScreen.inCategory) {
					Logger.info("Character 9 selected");
					GameController.playerName = "TurboTed-Green";
					Player.isFemale = false;
					Player.isArmored = true;
					GameController.playMenuClick();
					CharacterSelectScreen.robbottSkin.setAnimation("gunRun",true);
					StoreScreen.instance.spinRobbott = true;
					StoreScreen.instance.spinning = true;
				}
				break;
				
			case 9:
				productName = "EXECUTION";
				// Ids 9 and 59, 10 and 54, and 11 and 53 each pair one upgrade kind with two
				// different cost tiers.
				ShopManager.upgradeWithEx(ShopManager.xpCostTier3, 9, false);
				break;
			case 10:
				productName = "INVISIBLITY";
				ShopManager.upgradeWithXp(ShopManager.xpCostTier5, 10, false);
				break;
			case 11:
				productName = "FREEZ";
				ShopManager.upgradeWithFz(ShopManager.xpCostTier7, 11, false);
				break;
			case 53:
				productName = "FREEZ";
				ShopManager.upgradeWithFz(ShopManager.xpCostTier6, 53, false);
				break;
			case 54:
				productName = "INVISIBLITY";
				ShopManager.upgradeWithXp(ShopManager.xpCostTier4, 54, false);
				break;
			case 59:
				productName = "EXECUTION";
				ShopManager.upgradeWithEx(ShopManager.xpCostTier2, 59, false);
				break;
			case 12:
				productName = "MACHINE_GUN";
				ShopManager.markFlag("Mg");
				// Weapon purchases set a flag with the weapon's code, then call toggleEquip with
				// the item id and a second id specific to that weapon.
				ShopManager.toggleEquip(itemId, 503);
				break;
			case 16:
				productName = "SHOT_GUN";
				ShopManager.markFlag("Sg");
				ShopManager.toggleEquip(itemId, 504);
				break;
			case 35:
				productName = "ROCKET_GUN";
				ShopManager.markFlag("Rg");
				ShopManager.toggleEquip(itemId, 505);
				break;
			case 40:
				productName = "WIDE_GUN";
				ShopManager.markFlag("Wg");
				ShopManager.toggleEquip(itemId, 516);
				break;
			case 41:
				productName = "BOUNCING_GUN";
				ShopManager.markFlag("Bg");
				ShopManager.toggleEquip(itemId, 523);
				removeAds();
				break;
			case 42:
				productName = "CHASING_GUN";
				ShopManager.markFlag("Cg");
				ShopManager.toggleEquip(itemId, 522);
				removeAds();
				break;
			case 34:
				productName = "FIRE_GUN";
				ShopManager.markFlag("Fg");
				ShopManager.toggleEquip(itemId, 506);
				break;
			case 36:
				productName = "WEAPON_X";
				ShopManager.markFlag("Xg");
				ShopManager.toggleEquip(itemId, 519);
				removeAds();
				break;

			case 52:
				productName = "FREEZ";
				// Id 52 reuses the "FREEZ" product name even though it unlocks boss rush.
				MenuView.unlockBossRush(false);
				break;

			case 17:
				productName = "MACHIN_GUN_DAMAGE";
				ShopManager.applyUpgradeBonus(17);
				break;
			case 18:
				productName = "FIRE_GUN_DAMAGE";
				ShopManager.applyUpgradeBonus(18);
				break;
			case 19:
				productName = "ROCKET_GUN_DAMAGE";
				ShopManager.applyUpgradeBonus(19);
				break;
			case 20:
				productName = "WEAPONX_GUN_DAMAGE";
				ShopManager.applyUpgradeBonus(20);
				break;
			case 25:
				productName = "WIDE_GUN_DAMAGE";
				ShopManager.applyUpgradeBonus(25);
				break;
			case 55:
				productName = "WEAPONX_GUN_DAMAGE";
				ShopManager.applyUpgradeBonus(55);
				break;
			case 37:
				productName = "checkpoint 1";
				ShopManager.applyUpgradeBonus(37);
				break;	
			case 38:
				productName = "checkpoint 3";
				ShopManager.applyUpgradeBonus(38);
				break;
			case 39:
				productName = "checkpoint 5";
				ShopManager.applyUpgradeBonus(39);	
				break;	
				
			// Multi-Lives
			case 66:
				// The number of lives bought (1, 2 or 5) is the count passed to spendLpTokens.
				productName = "ONE_LIFE";
				ShopManager.spendLpTokens(1, false);
				break;
			case 77:
				productName = "TWO_LIFE";
				ShopManager.spendLpTokens(2, false);
				break;

			case 99:
				productName = "FIVE_LIFE";
				ShopManager.spendLpTokens(5, false);
				break;

			case 28:
				productName = "MISSION_2";
				MissionPallet.unlockFirstMission("Mission2");
				break;
			case 29:
				productName = "MISSION_3";
				MissionPallet.unlockSecondMission("Mission3");
				break;
			case 211:
				productName = "DOUBLE_DOGTAGS";
				ShopManager.grantDtgUnlock();
				removeAds();	 
				break;
			case 56:	
				productName = "GUNSWITCHER_SLOTS";
				ShopManager.setLoadoutLimit(56);
				break;
			case 57:
				productName = "INVISIBILITY_UPGRADE";
				ShopManager.setPlayerTime(57);
				break;
			case 58:
				productName = "FREEZE_UPGRADE";
				ShopManager.setGameTime(58);
				break;

			// Dog tag Packs
			case 202:
				// Each dog tag pack adds its fixed amount through addXpReward and also removes
				// ads; for example, id 207 adds 90000.
				productName = "DOGTAGPACK_1"; 
				ShopManager.addXpReward(10000);
				removeAds();				
				break;
			case 203:
				productName = "DOGTAGPACK_2";
				ShopManager.addXpReward(40000);
				removeAds();
				break;
			case 204:
				productName = "DOGTAGPACK_3";
				ShopManager.addXpReward(18000); 
				removeAds();
				break;
			case 205:
				productName = "DOGTAGPACK_4";
				ShopManager.addXpReward(40000);
				removeAds();
				break;
			case 207:
				productName = "DOGTAGPACK_5";
				ShopManager.addXpReward(90000); 
				removeAds();
				break;
			case 208:
				productName = "DOGTAGPACK_6";
				ShopManager.addXpReward(200000);
				removeAds(); 
				break;
			case 209:
				productName = "DOGTAGPACK_7";
				ShopManager.addXpReward(320000); 
				removeAds();
				break;
			case 210:
				productName = "DOGTAGPACK_8";
				ShopManager.addXpReward(600000);
				removeAds();
				break;
			case 214:
				productName = "RECRUIT_COMBO_PACK";
				// Combo packs grant their contents through purchaseComboPack, then remove ads.
				purchaseComboPack(214);
				removeAds();
				break;
			case 215:
				productName = "SOLDIER_COMBO_PACK";
				purchaseComboPack(215);
				removeAds();
				break;
			case 216:
				productName = "MAJOR_COMBO_PACK";
				purchaseComboPack(216);
				removeAds();
				break;
			case 217:
				productName = "GENERAL_COMBO_PACK";
				purchaseComboPack(217);
				removeAds();
				break;
			case 201:
				productName = "REMOVE_ADS";
				removeAds();
				break;


			case 218:
				productName = "DOUBLE_JUMP";
				ShopManager.grantDjUnlock();
				// Besides the stored unlock, a player already in a running game world gets double
				// jump at once.
				if(GameplayScreen.gameWorld!=null && GameplayScreen.gameWorld.player!=null) GameplayScreen.gameWorld.player.doubleJumpUnlocked = true;
				removeAds();
				break;
			case 219:
				productName = "UNLOCK_WORLD";
				ShopManager.initLockFlags();
				removeAds();
				break;	

			case 220:
				productName = "";
				// Ids 220 and 221 upgrade their own shop item and log an empty product name.
				ShopManager.getItem(itemId).upgrade();
				break;
			case 221:
				productName = "";
				ShopManager.getItem(itemId).upgrade();
				break;
			case 206:
				productName = "WATCH_AD from Store";	
				Logger.info("/*//** showAd fulfill");
				GameController.showAd(null); 
				break;
		}
		
		// The success sound is skipped for the watch-ad id 206, when it is already playing, when
		// sound is off, or when the gun state is 1 or 2.
		if (itemId != 206) {
			// Play success sound
			if (!successSound.isPlaying() &&
				GameController.soundEnabled == true &&
				ShopManager.getGunState(itemId) != 1 &&		
				ShopManager.getGunState(itemId) != 2) 
					successSound.play();
		} else
			Logger.info("/*//**  Dont play sound");
			
			// The analytics event carries the stored launch count (defaulting to "0") and the
			// product name. Any exception is only logged, so the screen disposal and overlay
			// clearing below still run.
			try {
				if (!productName.equalsIgnoreCase("SKIN_MATTY")) {
					ObjectMap<String, String> parameters = new ObjectMap<>();
					parameters.put("launchCount", com.brilerio.riextensions.utilities.ThreadUtils.getString("launchCount", "0"));
					parameters.put("purchasedProduct", productName);
					EventLogger.logEvent("productPurchased", parameters, false);
				}
					
			} catch (Exception e) {
				Logger.info("Error logging event");
			}
		
		// The current store screen is disposed before the overlay is cleared.
		if(StoreScreen.currentScreen != null)
			StoreScreen.currentScreen.dispose();

		StoreScreen.setOverlay((BaseScreen) null);	
	}
	
	public static void removeAds() { 
		Logger.log("Removing ads...", (short) 1);
		// The persisted flag and the runtime flag are both set, so ads stay off after a restart as
		// well as in this session.
		Storage.write("ADS_REMOVED", "TRUE");			
		GameController.adsDisabled = true;
		Logger.log("Removing ads..." + GameController.adsDisabled, (short) 1);
	}	
	
	public static void purchaseComboPack(int comboId){
		// The pack's entry in rewardsById lists the dog tag amount first and item ids after it.
		Logger.info("ITEM ID:"+ShopManager.RewardTiers.rewardsById.get(comboId) );
		int[] ids = ShopManager.RewardTiers.rewardsById.get(comboId);
		// The first entry is the dog tag reward, the rest are item ids
		ShopManager.addXp(ids[0]);
		// Each item is upgraded and then applied through applyItemPurchase, so every item also
		// plays the sound, logs, disposes the current screen and clears the overlay. For example,
		// an entry {5000, 0, 12} adds 5000 dog tags and then upgrades and applies items 0 and 12
		// in that order.
		for(int i = 1; i <= ids.length-1; i++){
			ShopManager.getItem(ids[i]).upgrade();
			applyItemPurchase(ids[i]);
		}
	}
}
