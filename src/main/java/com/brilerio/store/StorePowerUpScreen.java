/*
 * Store page that sells weapon and power-up upgrades, shown as shop item buttons placed over a
 * Spine skeleton whose named bones mark each button's spot. The constructor loads the atlas and
 * skeleton data, loads the item images, and centres the store skeleton on screen. show() then
 * finds the bones and builds the buttons. From then on, update and drawContent advance and render
 * the skeleton and buttons. One held pointer is tracked, either to drag the row or to tap buttons.
 * Because powerUpButtons stays null until show() runs, update, drawing and touch handling all
 * depend on show() having been called first.
 */
package com.brilerio.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.brilerio.engine.Element2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameScreen;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.platform.Validator;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.Disposer;

public class StorePowerUpScreen extends BaseScreen implements Validator {

	Bitmap sliceImage;
	Bitmap reserveImageB;
	Bitmap reserveImageC;
	Bitmap invincibleImage;
	Bitmap freezeImage;
	Bitmap machineGunImage;
	Bitmap fireGunImage;
	Bitmap rocketGunImage;
	Bitmap shotGunImage;
	Bitmap weaponXImage;
	Bitmap wideGunImage;
	Bitmap bounceGunImage;
	Bitmap chaserGunImage;
	/**
	 * Filled by createPowerUpButtons with twelve items. Index 0 is the pistol, which refreshItems
	 * uses as the marker for the whole set.
	 */
	ShopItemPallet[] powerUpButtons;
	TextureAtlas atlas;
	SkeletonData skeletonData;
	SpineSkeleton spareSprite1;
	SpineSkeleton spareSprite2;
	SpineSkeleton spareSprite3;
	SpineSkeleton spareSprite4;
	SpineSkeleton spareSprite5;
	SpineSkeleton spareSprite6;
	
	SpineSkeleton spareSprite7;
	SpineSkeleton spareSprite8;
	SpineSkeleton spareSprite9;
	SpineSkeleton spareSprite10;
	Bone pistolBone;
	Bone gunSwitcherBone;
	Bone invisibilityBone;
	Bone freezeBone;
	Bone machineGunBone;
	Bone fireGunBone;
	Bone rocketGunBone;
	Bone shotGunBone;
	Bone weaponXBone;
	Bone wideGunBone;
	Bone bounceGunBone;
	Bone chasingGunBone;
	Bitmap pistolImage;

	// set for skeleton based approach
	SpineSkeleton storeSprite;

	/**
	 * loadSkeleton has to run before the SpineSkeleton is built, because that skeleton needs the
	 * atlas and skeletonData it fills in.
	 */
	public StorePowerUpScreen(int loadLevel, GameScreen previousScreen) {
		super(loadLevel, previousScreen);
		loadSkeleton();
		loadPowerUpImages();
		storeSprite = new SpineSkeleton(this, atlas, skeletonData);
		storeSprite.skeleton.setPosition(GameManager.screenWidth / 2,
				GameManager.screenHeight / 2);
	}

	private void loadPowerUpImages() {
		pistolImage = new Bitmap("Images/products/powerUp/pistol.png");
		sliceImage = new Bitmap("Images/products/powerUp/slice1.png");
		invincibleImage = new Bitmap("Images/products/powerUp/Invincible.png");
		freezeImage = new Bitmap("Images/products/powerUp/Freeze.png");
		machineGunImage = new Bitmap("Images/products/powerUp/MachineGun.png");
		bounceGunImage = new Bitmap("Images/products/powerUp/bounce_gun.png");
		rocketGunImage = new Bitmap("Images/products/powerUp/RocketGun.png");
		shotGunImage = new Bitmap("Images/products/powerUp/ShotGun.png");
		weaponXImage = new Bitmap("Images/products/powerUp/WeaponX.png");
		wideGunImage = new Bitmap("Images/products/powerUp/wide_gun.png");
		chaserGunImage = new Bitmap("Images/products/powerUp/chaser_gun.png");
		fireGunImage = new Bitmap("Images/products/powerUp/FireGun.png");
	}

	/**
	 * The atlas == null check means repeat calls reuse what is already loaded. After resume()
	 * clears atlas, the next call reads both files again.
	 */
	private void loadSkeleton() {
		if (atlas == null) {
			atlas = Assets
					.loadAtlas("Images/storeScreen/powerUps/skeleton" + ".atlas");
			SkeletonJson json = new SkeletonJson(atlas);
			// A scale of 1 keeps the skeleton in the same units as the JSON, so bone positions can
			// be used directly as screen offsets.
			json.setScale(1f);
			skeletonData = json.readSkeletonData(Gdx.files.internal(
					"Images/storeScreen/powerUps/skeleton" + ".json"));
		}
	}
	/**
	 * Must run after the constructor has created storeSprite. Bones are looked up before the
	 * buttons are built because every button position is read from one of them.
	 */
	public void loadSkeletons() {
		lookupBones();
		createPowerUpButtons();
	}

	private void createPowerUpButtons() {
		String[] comingSoon = new String[] { "coming", "default", "going", null };
		String[] duration = new String[] {
				"Increases the overall duration of invisibility power up.",
				"Increases the overall duration of invisibility power up.",
				"Increases the overall duration of invisibility power up.",
				"Increases the overall duration of invisibility power up.",
				"Increases the overall duration of invisibility power up." };
		String[] freeze = new String[] {
				"Increase duration of the freeze power up, so enemies stay frozen longer.",
				"Increase duration of the freeze power up, so enemies stay frozen longer.",
				"Increase duration of the freeze power up, so enemies stay frozen longer.",
				"Increase duration of the freeze power up, so enemies stay frozen longer.",
				"Increase duration of the freeze power up, so enemies stay frozen longer." };
		String[] fireGunDescription = new String[] {
				"Increase overall damage of fire gun, makes fire gun more powerful",
				"Increase overall damage of fire gun, makes fire gun more powerful",
				"Increase overall damage of fire gun, makes fire gun more powerful" };
		String[] rocketGunDescription = new String[] {
				"Increase overall damage of rocket gun, makes rocket gun more powerful.",
				"Increase overall damage of rocket gun, makes rocket gun more powerful.",
				"Increase overall damage of rocket gun, makes rocket gun more powerful.",
				"Increase overall damage of rocket gun, makes rocket gun more powerful." };
		String[] shotGunDescription = new String[] {
				"Increase overall damage of shot gun, makes shot gun more powerful.",
				"Increase overall damage of shot gun, makes shot gun more powerful.",
				"Increase overall damage of shot gun, makes shot gun more powerful.",
				"Increase overall damage of shot gun, makes shot gun more powerful.",
				"Increase overall damage of shot gun, makes shot gun more powerful." };
		String[] weaponXDescription = new String[] {
				"Increase overall damage of Weapon X, makes Weapon X more powerful.",
				"Increase overall damage of Weapon X, makes Weapon X more powerful.",
				"Increase overall damage of Weapon X, makes Weapon X more powerful.",
				"Increase overall damage of Weapon X, makes Weapon X more powerful." };
		String[] bounceGunDescription = new String[] {
				"Increase overall damage of bounce gun, makes bounce gun more powerful.",
				"Increase overall damage of bounce gun, makes bounce gun more powerful.",
				"Increase overall damage of bounce gun, makes bounce gun more powerful.",
				"Increase overall damage of bounce gun, makes bounce gun more powerful." };
		String[] chasingGunDescription = new String[] {
				"Increase overall damage of chasing gun, makes chasing gun more powerful.",
				"Increase overall damage of chasing gun, makes chasing gun more powerful.",
				"Increase overall damage of chasing gun, makes chasing gun more powerful." };

		// Each position is the bone's local offset plus the skeleton position, with the bone Y
		// negated. For example, with the skeleton at (400, 240) and a bone at (-150, 60), the
		// button lands at (250, 180). The leading integer and the description array are passed
		// through to ShopItemPallet unchanged. The arrays hold between one and five strings
		// depending on the item.
		ShopItemPallet pistolButton = ShopItemPallet
				.create(55,
						pistolBone.getX() + storeSprite.skeleton.getX(),
						-pistolBone.getY() + storeSprite.skeleton.getY(),
						StorePowerUpScreen.this, pistolImage, 
						new String[] { "Double the overall damage. Makes pistol more powerful." },
						"Pistol");

		ShopItemPallet gunSwitcherButton = ShopItemPallet
				.create(56,
						gunSwitcherBone.getX() + storeSprite.skeleton.getX(),
						-gunSwitcherBone.getY() + storeSprite.skeleton.getY(),
						StorePowerUpScreen.this, sliceImage, 
						new String[] {
								"Increases gun equipment slot by one, so player can carry extra gun.",
								"Gun equipment slot +1." }, "GUN Slot");

		ShopItemPallet invisibilityButton = ShopItemPallet
				.create(57,
						invisibilityBone.getX() + storeSprite.skeleton.getX(),
						-invisibilityBone.getY() + storeSprite.skeleton.getY(),
						StorePowerUpScreen.this, invincibleImage, duration,
						"Invisibility Time");

		ShopItemPallet freezeButton = ShopItemPallet
				.create(58,
						freezeBone.getX() + storeSprite.skeleton.getX(),
						-freezeBone.getY() + storeSprite.skeleton.getY(),
						StorePowerUpScreen.this, freezeImage, freeze,
						"Freeze Time");

		ShopItemPallet machineGunButton = ShopItemPallet
				.create(17,
						machineGunBone.getX() + storeSprite.skeleton.getX(),
						-machineGunBone.getY() + storeSprite.skeleton.getY(),
						StorePowerUpScreen.this, machineGunImage,
						 new String[] { "Double the overall damage. Makes machine gun more powerful." },
						"Machine Gun");

		ShopItemPallet fireGunButton = ShopItemPallet
				.create(18,
						fireGunBone.getX() + storeSprite.skeleton.getX(),
						-fireGunBone.getY() + storeSprite.skeleton.getY(),
						StorePowerUpScreen.this, fireGunImage, fireGunDescription,
						"Fire Gun");

		ShopItemPallet rocketGunButton = ShopItemPallet
				.create(19,
						rocketGunBone.getX() + storeSprite.skeleton.getX(),
						-rocketGunBone.getY() + storeSprite.skeleton.getY(),
						StorePowerUpScreen.this, rocketGunImage,rocketGunDescription,
						"Rocket Gun");

		ShopItemPallet shotGunButton = ShopItemPallet.create(
				39,
				shotGunBone.getX() + storeSprite.skeleton.getX(),
				-shotGunBone.getY() + storeSprite.skeleton.getY(), StorePowerUpScreen.this, shotGunImage,
				shotGunDescription, "Shot Gun");

		ShopItemPallet weaponXButton = ShopItemPallet.create(
				20,
				weaponXBone.getX() + storeSprite.skeleton.getX(),
				-weaponXBone.getY() + storeSprite.skeleton.getY(),
				StorePowerUpScreen.this, weaponXImage, weaponXDescription, "Weapon X");

		ShopItemPallet wideGunButton = ShopItemPallet
				.create(25,
						wideGunBone.getX() + storeSprite.skeleton.getX(),
						-wideGunBone.getY() + storeSprite.skeleton.getY(),
						StorePowerUpScreen.this, wideGunImage, new String[] { "Double the overall damage. Makes wide gun more powerful.." },
						"Wide Gun");

		ShopItemPallet bounceGunButton = ShopItemPallet
				.create(37,
						bounceGunBone.getX() + storeSprite.skeleton.getX(),
						-bounceGunBone.getY() + storeSprite.skeleton.getY(),
						StorePowerUpScreen.this, bounceGunImage, bounceGunDescription,
						"Bouncing Gun");

		ShopItemPallet chasingGunButton = ShopItemPallet
				.create(38,
						chasingGunBone.getX() + storeSprite.skeleton.getX(),
						-chasingGunBone.getY() + storeSprite.skeleton.getY(),
						StorePowerUpScreen.this, chaserGunImage, chasingGunDescription,
						"Chasing Gun");

		// The array order differs from the order the buttons are created in. It is the order
		// layoutItems, scrolling and drawing see, and it puts the pistol at index 0.
		powerUpButtons = new ShopItemPallet[] { pistolButton,
				machineGunButton, fireGunButton, rocketGunButton, shotGunButton,
				weaponXButton, wideGunButton, bounceGunButton, chasingGunButton,
				gunSwitcherButton, invisibilityButton, freezeButton };

		pistolButton.name = "pistolGun";
		machineGunButton.name = "machineGun";
		fireGunButton.name = "Fire gun";
		rocketGunButton.name = "rocketGunBtn";
		shotGunButton.name = "shotGunBtn";
		weaponXButton.name = "weaponxBtn";
		wideGunButton.name = "wideGunBtn";
		bounceGunButton.name = "bouncingGunBtn";
		chasingGunButton.name = "chasingGunBtn";
		invisibilityButton.name = "invisibleBtn";
		freezeButton.name = "freezeBtn";
		gunSwitcherButton.name = "gunSwitcherBtn";

		// Laid out last, after the array and names exist, so the layout sees the full set.
		layoutItems(powerUpButtons);
	}

	/**
	 * Spine's findBone returns null for a name the skeleton data lacks. Any missing name here
	 * would make createPowerUpButtons throw when it reads that bone's position.
	 */
	private void lookupBones() {
		pistolBone = storeSprite.skeleton.findBone("pistol");
		gunSwitcherBone = storeSprite.skeleton.findBone("gunSwitcher");
		invisibilityBone = storeSprite.skeleton.findBone("invisibility");
		freezeBone = storeSprite.skeleton.findBone("freeze");
		machineGunBone = storeSprite.skeleton.findBone("machineGun");
		fireGunBone = storeSprite.skeleton.findBone("fireGun");
		rocketGunBone = storeSprite.skeleton.findBone("rocketGun");
		shotGunBone = storeSprite.skeleton.findBone("shotGun");
		weaponXBone = storeSprite.skeleton.findBone("weaponX");
		wideGunBone = storeSprite.skeleton.findBone("wideGun");
		bounceGunBone = storeSprite.skeleton.findBone("bounceGun");
		chasingGunBone = storeSprite.skeleton.findBone("chasingGun");

	}

	@Override
	protected void update() {
		// The skeleton is updated before the buttons each frame, and both happen before any
		// scrolling.
		storeSprite.update();
		for (ShopItemPallet shopItemPallet: powerUpButtons) {
			shopItemPallet.update();
		}
		// When ads are suppressed, held left or right controls scroll the row, in addition to
		// touch dragging.
		if (GameController.adsSuppressed) {
			handleHeldScroll();
		}
		// -999 marks that no pointer is currently held down
		if (activePointer == -999) {
			// Eased scrolling only runs while no pointer is down, so it never competes with an
			// active drag.
			scrollItems(powerUpButtons, 0.1f);
		}

	}

	@Override
	protected void drawContent(PolygonSpriteBatch batch) {
		// The skeleton is drawn first so the buttons render on top of it.
		SpineSkeleton.draw(batch, storeSprite.skeleton);

		for (ShopItemPallet item : powerUpButtons)
			item.draw(batch);
	}

	@Override
	public void hide() {

	}

	@Override
	public void show() {
		// Buttons are rebuilt every time the screen is shown, which replaces any earlier
		// powerUpButtons array.
		loadSkeletons();
	}
	@Override
	public void touchDown(int pointer, int x, int y) {
		// Only the first pointer to go down is tracked. Further pointers are ignored until it
		// lifts.
		if (activePointer == -999) {
			activePointer = pointer;
			// lastX is left alone in suppressed-ads mode, where handleHeldScroll supplies the drag
			// positions instead.
			if(!GameController.adsSuppressed)
				lastX = x;
			// The drag distance is reset on each new press, so the tap-versus-drag test in touchUp
			// only measures the current gesture.
			dragDistance = 0;
		}
	}

	@Override
	public void touchUp(int pointer, int x, int y) {


		// When the tracked pointer lifts after moving more than 10, the release ends the drag and
		// the method returns before any button is checked. A pointer that was never tracked skips
		// this block and goes on to the hit tests.
		if (activePointer == pointer) {
			activePointer = -999;
			if (dragDistance > 10)
				return;
		}
		if (StoreScreen.playButton.containsPoint(x, y))
		    refreshItems();

		// The menu button switches to the dog tag screen only when GameController.resumeGame is
		// false.
		if (StoreScreen.menuButton.containsPoint(x, y) && !GameController.resumeGame) {
			GameController.playMenuClick();
			StoreScreen.setScreen(StoreScreen.dogTagScreen);
		}
        // Every item is offered the point, and the returned value is not used. Any effect comes
        // from the containsPoint call itself.
        for (ShopItemPallet shopItemPallet: powerUpButtons) {
			shopItemPallet.containsPoint(x, y);
        }
	}

	@Override
	public void touchDragged(int pointer, int x, int y) {
		// Moves from untracked pointers are dropped, so only the pointer claimed in touchDown
		// moves the row.
		if (activePointer == pointer)
			dragItems(x, y, powerUpButtons);
	}

	/**
	 * The click sound plays on every call. Only the first button's state is checked, and when it
	 * is not 3, every button is set to 3. When it already is 3, nothing changes.
	 */
	public void refreshItems() {
		GameController.playMenuClick();
		if(powerUpButtons[0].getState() != 3) {
			for(ShopItemPallet shopItemPallet: powerUpButtons) {
				shopItemPallet.setState(3);
			}
		}
	}
	
	@Override
	public void resume() {
		// The atlas is disposed and its reference cleared, so a later loadSkeleton call loads it
		// fresh instead of reusing disposed textures.
		Disposer.disposeAtlas(atlas);
		atlas = null;
		storeSprite = null;
		spareSprite1 = null;
		spareSprite2 = null;
		spareSprite3 = null;
		spareSprite4 = null;
		spareSprite5 = null;
		spareSprite6 = null;
		spareSprite7 = null;
		spareSprite8 = null;
		spareSprite9 = null;
		spareSprite10 = null;
		powerUpButtons = null;
		pistolImage = null;
		sliceImage = null;
		reserveImageB = null;
		reserveImageC = null;
		bounceGunImage = null;
		invincibleImage = null;
		freezeImage = null;
		machineGunImage = null;
		fireGunImage = null;
		shotGunImage = null;
		weaponXImage = null;
		shotGunBone = null;
	}

	@Override
	public void onComplete(int animationID) {

	}

	@Override
	public void onEvent(int animationID, float time, String message) {

	}

	@Override
	public boolean accepts(Element2 element) {
		return false;
	}

	@Override
	public void dispose() {
		// Calls refreshLabels on each item. powerUpButtons must be non-null here, so this depends
		// on show() having run.
		for(ShopItemPallet shopItemPallet : powerUpButtons)
			shopItemPallet.refreshLabels();
	}

	@Override
	public boolean blocks(Element2 element) {
		StoreScreen.setScreen((BaseScreen) null);
		return false;
	}
	/**
	 * Each update while a side is held moves scrollOffset by 3, up for left and down for right.
	 * Left wins when both are pressed. For example, holding left for 10 updates from 0 gives 30.
	 * The offset is passed as x to touchDragged with activePointer, which always matches itself,
	 * so the drag goes through even when no pointer is down.
	 */
	public void handleHeldScroll(){
		if(StoreScreen.leftPressed) {
			StoreScreen.scrollOffset += 3;
            touchDragged(activePointer, StoreScreen.scrollOffset, 0);
		}else if(StoreScreen.rightPressed) {
			StoreScreen.scrollOffset -= 3;
            touchDragged(activePointer, StoreScreen.scrollOffset, 0);
		}
	}
}
