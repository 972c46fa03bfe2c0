/*
 * Runs a character-selection store page. A large Spine layout skeleton (mainActor) supplies named
 * bone positions, and one button is placed at each of them. Each of the nine buttons is a
 * ShopItemPallet that wraps its own character skeleton, with a skin and a held weapon. The
 * constructor loads the layout skeleton and clears the shared static character skeletons; show()
 * then calls createButtons(), which resets the static flags, builds the characters and guns, reads
 * the bone positions and lays the buttons out. Each frame, update() advances everything and
 * scrolls the row, while the touch handlers track a single pointer so that a drag scrolls and a
 * short tap reaches the buttons.
 */
package com.brilerio.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.brilerio.engine.Element2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameScreen;
import com.brilerio.platform.Clock;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.platform.Validator;
import com.brilerio.shooter.Disposer;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.ShopManager;
import com.brilerio.store.ui.InputHandler;

public class CharacterSelectScreen extends BaseScreen implements Validator {

	/**
	 * Static flags shared by every instance; resetFlags clears them on each createButtons and
	 * hide.
	 */
	public static boolean selectingSkin;
	public static boolean skinPanelOpen;
	public static boolean guideShown;

	public SpineSkeleton skinPanel, skinStage, skinHint, avatarLabel, gunLabel, gunTitle, gunPanel, skinActor,
			skinIndex;

	/**
	 * Root bones of the nine character skeletons, looked up again on every loadSkeletons call.
	 */
	public static Bone classicRoot, roboRoot, bladeRoot, santaRoot, girlRoot, bruceRoot, rogerRoot, scarlettRoot,
			robbottRoot;
	public static boolean inSkinSelect;
	/**
	 * Static character skeletons, created lazily by loadSkeletons and set back to null by the
	 * constructor and clearSkins so they are rebuilt with fresh atlases.
	 */
	public static SpineSkeleton classicSkin, roboSkin, bladeSkin, santaSkin, girlSkin, bruceSkin, rogerSkin,
			scarlettSkin, robbottSkin;

	public static boolean rogerSelected, robbottSelected, brucePicked, santaPicked, leftPressed, rightPressed,
			scarlettPicked;
	/**
	 * Every atlas opened by createSkin is kept here so that disposeSkinAtlases can release all of
	 * them in one pass.
	 */
	private static final Array<TextureAtlas> skinAtlases = new Array<TextureAtlas>();
	/**
	 * Null until show builds the buttons, and null again after resume.
	 */
	ShopItemPallet[] skinButtons;

	/**
	 * Layout skeleton whose bone positions, offset by its own position, give each button's
	 * location.
	 */
	public SpineSkeleton mainActor;
	private TextureAtlas skinAtlas;
	private SkeletonData skinData;

	/**
	 * Spine's findBone returns null for an absent name, and createButtons reads each of these
	 * without a check, so the layout skeleton must contain all nine names.
	 */
	private Bone maxBone, sonyaBone, jimmyBone, janeBone, mystroBone, robbottBone, bruceBone, rogerBone, scarlettBone;

	int pressCount = 0;
	private InputHandler inputHandler;

	public CharacterSelectScreen(int index, GameScreen gameScreen) {
		super(index, gameScreen);
		game = (StoreScreen) gameScreen;

		// Must run before mainActor is built, because the skeleton is created from skinAtlas and
		// skinData.
		loadAtlas();
		mainActor = new SpineSkeleton(this, skinAtlas, skinData);
		// Centres the layout skeleton; every button position is this point plus a bone offset.
		mainActor.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);

		// Releases atlases left by an earlier instance and nulls the static skeletons so
		// loadSkeletons creates them again.
		disposeSkinAtlases();
		robbottSkin = null;
		scarlettSkin = null;
		rogerSkin = null;
		bruceSkin = null;
		girlSkin = null;
		santaSkin = null;
		bladeSkin = null;
		roboSkin = null;
		classicSkin = null;
	}

	/**
	 * Needs mainActor, so it can only run after the constructor has finished.
	 */
	private void loadBones() {
		maxBone = mainActor.skeleton.findBone("Max");
		sonyaBone = mainActor.skeleton.findBone("Sonya");
		jimmyBone = mainActor.skeleton.findBone("Jimmy");
		janeBone = mainActor.skeleton.findBone("Jane");
		mystroBone = mainActor.skeleton.findBone("Mystro");
		robbottBone = mainActor.skeleton.findBone("Robbott");
		bruceBone = mainActor.skeleton.findBone("Bruce");
		rogerBone = mainActor.skeleton.findBone("Roger");
		scarlettBone = mainActor.skeleton.findBone("Scarlett");
	}

	/**
	 * Creates only the skeletons that are still null, so a second call reuses them but still
	 * reapplies every skin name and root-bone lookup below.
	 */
	public void loadSkeletons() {

		if (classicSkin == null) {
			classicSkin = createSkin(Player.Skin.CHAR1);
		}
		if (roboSkin == null) {
			roboSkin = createSkin(Player.Skin.CHAR2);
		}
		if (bladeSkin == null) {
			bladeSkin = createSkin(Player.Skin.CHAR3);
		}
		if (santaSkin == null) {
			santaSkin = createSkin(Player.Skin.CHAR4);
		}
		if (girlSkin == null) {
			girlSkin = createSkin(Player.Skin.CHAR5);
		}
		if (bruceSkin == null) {
			bruceSkin = createSkin(Player.Skin.CHAR6);
		}
		if (rogerSkin == null) {
			rogerSkin = createSkin(Player.Skin.CHAR7);
		}
		if (scarlettSkin == null) {
			scarlettSkin = createSkin(Player.Skin.CHAR8);
		}
		if (robbottSkin == null) {
			robbottSkin = createSkin(Player.Skin.CHAR9);
		}

		classicSkin.skeleton.setSkin("YoungBuck");
		roboSkin.skeleton.setSkin("PamelaFrost");
		bladeSkin.skeleton.setSkin("GabrielCaine");
		santaSkin.skeleton.setSkin("PamelaFrost-05");
		girlSkin.skeleton.setSkin("Assassin");
		bruceSkin.skeleton.setSkin("ChuckMatthews");
		rogerSkin.skeleton.setSkin("DuckMatthews");
		scarlettSkin.skeleton.setSkin("PamelaFrost-03");
		robbottSkin.skeleton.setSkin("TurboTed-Green");

		classicRoot = classicSkin.skeleton.findBone("root");
		roboRoot = roboSkin.skeleton.findBone("root");
		bladeRoot = bladeSkin.skeleton.findBone("root");
		santaRoot = santaSkin.skeleton.findBone("root");
		girlRoot = girlSkin.skeleton.findBone("root");
		bruceRoot = bruceSkin.skeleton.findBone("root");
		rogerRoot = rogerSkin.skeleton.findBone("root");
		scarlettRoot = scarlettSkin.skeleton.findBone("root");
		robbottRoot = robbottSkin.skeleton.findBone("root");
	}

	/**
	 * Each call opens its own atlas and JSON from the base path returned by
	 * Assets.getSkinFolder(), so nine calls load nine atlases, each recorded in skinAtlases for
	 * later disposal.
	 */
	private SpineSkeleton createSkin(Player.Skin skin) {
		String skinFolder = com.brilerio.shooter.Assets.getSkinFolder();
		TextureAtlas atlas = com.brilerio.shooter.Assets.openAtlas(skinFolder + ".atlas");
		skinAtlases.add(atlas);
		SkeletonJson json = new SkeletonJson(atlas);
		// Scales all skeleton coordinates to 0.19 of their authored size.
		json.setScale(0.19f);
		SkeletonData data = json.readSkeletonData(Gdx.files.internal(skinFolder + ".json"));
		return new SpineSkeleton(this, atlas, data);
	}

	/**
	 * Calls loadSkeletons first so every skeleton exists before its "item_near" slot receives a
	 * weapon attachment.
	 */
	private void setupGuns() {
		loadSkeletons();
		classicSkin.skeleton.setAttachment("item_near", "pistol_1");
		roboSkin.skeleton.setAttachment("item_near", "pistol_1");
		bladeSkin.skeleton.setAttachment("item_near", "machineGun_1");
		santaSkin.skeleton.setAttachment("item_near", "gun_1");
		girlSkin.skeleton.setAttachment("item_near", "sword_1");
		robbottSkin.skeleton.setAttachment("item_near", "sword_6_wide");
		bruceSkin.skeleton.setAttachment("item_near", "sword_4_bounce_gun");
		rogerSkin.skeleton.setAttachment("item_near", "sword_5_chaser");
		scarlettSkin.skeleton.setAttachment("item_near", "sword_3_bigSwing");

	}

	/**
	 * Guarded so that a repeated call keeps the atlas that is already loaded instead of opening it
	 * again.
	 */
	public void loadAtlas() {
		if (skinAtlas == null) {

			skinAtlas = com.brilerio.shooter.Assets.openAtlas("Images/storeScreen/characters/skeleton" + ".atlas");
			SkeletonJson json = new SkeletonJson(skinAtlas);
			json.setScale(1);
			skinData = json
					.readSkeletonData(Gdx.files.internal("Images/storeScreen/characters/skeleton" + ".json"));
		}

	}

	/**
	 * Steps run in this order because the buttons need both the equipped skeletons and the bone
	 * positions. A button's position is (bone.x + skeleton.x, -bone.y + skeleton.y); on an 800x480
	 * screen with a bone at (120, 50), that gives (520, 190).
	 */
	public void createButtons() {

		resetFlags();
		setupGuns();
		loadBones();

		// Roger and Scarlett are built apart from the others so their price labels can be advanced
		// after creation; their text is the product title for ids 6 and 7.
		ShopItemPallet rogerButton = ShopItemPallet.create(6, rogerBone.getX() + mainActor.skeleton.getX(),
				-rogerBone.getY() + mainActor.skeleton.getY(), this, rogerSkin, Clock.animationIndex("gunIdle"),
				new String[] { ShopManager.getProductTitle(6) }, "ROGER");

		ShopItemPallet scarlettButton = ShopItemPallet.create(7,
				scarlettBone.getX() + mainActor.skeleton.getX(), -scarlettBone.getY() + mainActor.skeleton.getY(), this,
				scarlettSkin, Clock.animationIndex("gunIdle"), new String[] { ShopManager.getProductTitle(7) },
				"SCARLETT");

		// Array order sets the layout order: ids 0, 1, 2, 3, 4, 8, 6, 7, 5. An array index
		// therefore differs from the product id from the sixth entry on.
		skinButtons = new ShopItemPallet[] {
				ShopItemPallet.create(0, maxBone.getX() + mainActor.skeleton.getX(),
						-maxBone.getY() + mainActor.skeleton.getY(), this, classicSkin, Clock.animationIndex("idle"),
						new String[] { "MAX" }, "MAX"),
				ShopItemPallet.create(1, sonyaBone.getX() + mainActor.skeleton.getX(),
						-sonyaBone.getY() + mainActor.skeleton.getY(), this, roboSkin, Clock.animationIndex("idle"),
						new String[] { "Play as Sonya.\n Gun-Pistol" }, "SONYA"),
				ShopItemPallet.create(2, jimmyBone.getX() + mainActor.skeleton.getX(),
						-jimmyBone.getY() + mainActor.skeleton.getY(), this, bladeSkin, Clock.animationIndex("gunIdle"),
						new String[] { "Play as Jimmy.\n Gun-MachineGun" }, "JIMMY"),
				ShopItemPallet.create(3, janeBone.getX() + mainActor.skeleton.getX(),
						-janeBone.getY() + mainActor.skeleton.getY(), this, santaSkin, Clock.animationIndex("gunIdle"),
						new String[] { "Play as Jane.\n Gun-ShotGun" }, "JANE"),
				ShopItemPallet.create(4, mystroBone.getX() + mainActor.skeleton.getX(),
						-mystroBone.getY() + mainActor.skeleton.getY(), this, girlSkin, Clock.animationIndex("gunIdle"),
						new String[] { "Play as Mystro.\n Gun-RocketGun" }, "MYSTRO"),
				ShopItemPallet.create(8, robbottBone.getX() + mainActor.skeleton.getX(),
						-robbottBone.getY() + mainActor.skeleton.getY(), this, robbottSkin, Clock.animationIndex("gunIdle"),
						new String[] { "Play as Robbott.\n Gun-WideGun" }, "ROBBOTT"),
				rogerButton, scarlettButton,
				ShopItemPallet.create(5, bruceBone.getX() + mainActor.skeleton.getX(),
						-bruceBone.getY() + mainActor.skeleton.getY(), this, bruceSkin, Clock.animationIndex("gunIdle"),
						new String[] { "Play as BRUCE.\n Gun-BounceGun" }, "BRUCE") };

		// Advances the price label by one frame on these two buttons only.
		rogerButton.priceLabel.advanceFrame();
		scarlettButton.priceLabel.advanceFrame();

		// Overrides the label of the first five entries (ids 0 to 4); the last four keep the label
		// that create gave them.
		skinButtons[0].label = "CLASSIC SKIN";
		skinButtons[1].label = "ROBO SKIN";
		skinButtons[2].label = "BLADE SKIN";
		skinButtons[3].label = "SANTA SKIN";
		skinButtons[4].label = "GIRL SKIN";

		// layoutItems positions the buttons through BaseScreen.
		clearLayout();
		layoutItems(skinButtons);

		// -999 means no pointer is currently tracked
		activePointer = -999;

	}

	/**
	 * Clears the static selection and arrow flags.
	 */
	private void resetFlags() {
		guideShown = false;
		skinPanelOpen = false;
		selectingSkin = false;
		scarlettPicked = false;
		rightPressed = false;
		leftPressed = false;
		santaPicked = false;
		brucePicked = false;
		robbottSelected = false;
		rogerSelected = false;

	}

	private void clearLayout() {

	}

	@Override
	protected void update() {

		// Null checks are needed because resume sets mainActor and skinButtons to null.
		if (mainActor != null)
			mainActor.update();
		if (skinButtons != null) {
			for (ShopItemPallet item : skinButtons) {
				item.update();
			}
		}

		// While adsSuppressed is set, a held scroll arrow moves the row once per frame.
		if (GameController.adsSuppressed) {
			scrollSelection();
		}

		// Automatic scrolling happens only while no pointer is tracked, so it never competes with
		// a finger drag.
		if (activePointer == -999)
			scrollItems(skinButtons, 0.1f);

	}

	@Override
	protected void drawContent(PolygonSpriteBatch batch) {

		// Centres the title horizontally: a 200-wide title on an 800-wide screen gives |100 - 400|
		// = 300.
		int x = Math.abs(StoreScreen.countFont.measureWidth("Select Avatar") / 2 - GameManager.screenWidth / 2);
		// Places the title near the top: a line height of 40 on a 480-high screen gives |20 -
		// 38.4|, which the int cast turns into 18.
		int y = (int) Math.abs(StoreScreen.countFont.getLineHeight() / 2 - GameManager.screenHeight * 0.08f);

		if (StoreScreen.inCategory) {
			StoreScreen.countFont.draw("Select Avatar", batch, x, y, (int) 255, (int) 255, (int) 255, (int) 255, 1);
		}
		if (StoreScreen.showingAbout) {
			StoreScreen.countFont.draw("Select Guns", batch, x, y, (int) 255, (int) 255, (int) 255, (int) 255, 1);
		}
		// Uses mainActor and skinButtons without a check, so drawing needs show to have run since
		// the last resume.
		SpineSkeleton.draw(batch, mainActor.skeleton);

		for (ShopItemPallet item : skinButtons) {
			item.draw(batch);
		}
	}

	@Override
	public void show() {
		// inSkinSelect is true only while createButtons runs.
		inSkinSelect = true;
		createButtons();
		inSkinSelect = false;

	}

	@Override
	public void hide() {
		StoreScreen.inCategory = false;
		resetFlags();
	}

	@Override
	public void touchDown(int pointer, int screenX, int screenY) {

		// A press on a scroll arrow sets the shared StoreScreen flag and shows the arrow's pressed
		// frame.
		if (GameController.adsSuppressed) {
			if (StoreScreen.scrollLeftButton.containsPoint(screenX, screenY)) {
				StoreScreen.leftPressed = true;
				StoreScreen.scrollLeftButton.frameIndex = 1;
			} else if (StoreScreen.scrollRightButton.containsPoint(screenX, screenY)) {
				StoreScreen.rightPressed = true;
				StoreScreen.scrollRightButton.frameIndex = 1;
			}
		}

		if (inputHandler != null) {
			inputHandler.touchDown(pointer, screenX, screenY);
		}

		// Only the first pointer down is tracked; later pointers are ignored until it lifts. lastX
		// is recorded only when adsSuppressed is false.
		if (activePointer == -999) {
			activePointer = pointer;
			if (!GameController.adsSuppressed)
				lastX = screenX;
			dragDistance = 0;
		}

	}

	@Override
	public void touchUp(int pointer, int screenX, int screenY) {
		// Ending the tracked pointer after more than 10 units of drag returns early, so a drag
		// never counts as a tap. An untracked pointer skips this check.
		if (activePointer == pointer) {
			activePointer = -999;
			// Don't check for touch up if we have dragged
			if (dragDistance > 10)
				return;
		}

		// The menu button opens the dog-tag screen unless GameController.resumeGame is set.
		if (StoreScreen.menuButton.containsPoint(screenX, screenY) && !GameController.resumeGame) {
			GameController.playMenuClick();
			StoreScreen.menuButton.advanceFrame();
			StoreScreen.setScreen(StoreScreen.dogTagScreen);
		}

		// Releasing over an arrow clears its pressed flag and restores frame 0.
		if (GameController.adsSuppressed && StoreScreen.scrollLeftButton.containsPoint(screenX, screenY)) {
			StoreScreen.leftPressed = false;
			StoreScreen.scrollLeftButton.frameIndex = 0;
		} else if (GameController.adsSuppressed && StoreScreen.scrollRightButton.containsPoint(screenX, screenY)) {
			StoreScreen.rightPressed = false;
			StoreScreen.scrollRightButton.frameIndex = 0;
		}

		// containsPoint is called on every button and its boolean result is ignored; exceptions
		// are printed so the play-button check below still runs.
		try {

			for (ShopItemPallet item : skinButtons) {
				item.containsPoint(screenX, screenY);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The play button acts only while the store is not spinning.
		if (StoreScreen.playButton.containsPoint(screenX, screenY) && !game.spinning) {
			refreshItems();
		}

	}

	@Override
	public void touchDragged(int pointer, int screenX, int screenY) {

		// Both branches drag only for the tracked pointer.
		if (GameController.adsSuppressed && (StoreScreen.leftPressed || StoreScreen.rightPressed)) {
			if (activePointer == pointer) {
				dragItems(screenX, screenY, skinButtons);
			}
		}

		else if (activePointer == pointer)
			dragItems(screenX, screenY, skinButtons);

	}

	@Override
	public void resume() {
		// Drops every skeleton and button reference, then disposes the character atlases and the
		// layout atlas.
		skinPanel = null;
		skinStage = null;
		skinHint = null;
		avatarLabel = null;
		gunLabel = null;
		gunTitle = null;
		gunPanel = null;
		skinActor = null;
		skinIndex = null;
		mainActor = null;
		skinButtons = null;
		clearSkins();
		Disposer.disposeAtlas(skinAtlas);
		skinAtlas = null;
	}

	/**
	 * Clearing the list after disposal keeps a later call from disposing the same atlases twice.
	 */
	private static void disposeSkinAtlases() {
		for (int i = 0; i < skinAtlases.size; i++) {
			Disposer.disposeAtlas(skinAtlases.get(i));
		}
		skinAtlases.clear();
	}

	private void clearSkins() {
		disposeSkinAtlases();
		robbottSkin = null;
		scarlettSkin = null;
		rogerSkin = null;
		bruceSkin = null;
		girlSkin = null;
		santaSkin = null;
		bladeSkin = null;
		roboSkin = null;
		classicSkin = null;
	}

	@Override
	public void refreshItems() {
		GameController.playMenuClick();
		if (!game.spinning && StoreScreen.inCategory) {
			hide();
			GameController.requestView(201);
		} else if (skinButtons[0].getState() != 3) {
			for (ShopItemPallet item : skinButtons) {
				item.setState(3);
			}
		}
	}

	@Override
	public void onComplete(int trackIndex) {

	}

	@Override
	public void onEvent(int trackIndex, float time, String name) {

	}

	@Override
	public boolean accepts(Element2 inputHandler) {
		// Always declines the element.
		return false;
	}

	@Override
	public boolean blocks(Element2 inputHandler) {
		// Clears the current store screen and then returns false.
		StoreScreen.setScreen((BaseScreen) null);
		return false;
	}

	@Override
	public void dispose() {
		// Null check lets dispose run before show has built the buttons.
		if (skinButtons != null) {
			for (ShopItemPallet item : skinButtons) {
				item.refreshLabels();
			}
		}
	}

	/**
	 * Each frame an arrow is held, scrollOffset moves by 3 and is passed as the drag x. After ten
	 * frames of holding left, the offset has grown by 30.
	 */
	public void scrollSelection() {
		if (StoreScreen.leftPressed) {
			StoreScreen.scrollOffset += 3;
			touchDragged(activePointer, StoreScreen.scrollOffset, 0);
		} else if (StoreScreen.rightPressed) {
			StoreScreen.scrollOffset -= 3;
			touchDragged(activePointer, StoreScreen.scrollOffset, 0);
		}
	}
}
