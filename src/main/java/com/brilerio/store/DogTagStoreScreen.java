/*
 * Runs the dog-tag store page. A Spine layout skeleton (tagActor) supplies bone positions for
 * twelve ShopItemPallet entries shown as bitmaps: a watch-ad entry, four bundles and seven tag
 * packs. The constructor loads the layout atlas and the pictures and centres tagActor; show()
 * calls loadSkeletons, which looks up the bones, creates eight palette skeletons and builds the
 * items. Each frame, update() advances the skeleton and items and scrolls the row. Touches follow
 * a single-pointer drag-or-tap rule and share the scroll-arrow flags held in StoreScreen.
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
import com.brilerio.platform.Logger;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.platform.Validator;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.ShopManager;
import com.brilerio.shooter.Disposer;

public class DogTagStoreScreen extends BaseScreen implements Validator {

	/**
	 * Bones of tagActor, one for each entry; each is looked up by name and dereferenced when the
	 * items are created.
	 */
	private Bone watchAdBone;
	private Bone recruitBone;
	private Bone soldierBone;
	private Bone majorBone;
	private Bone generalBone;

	private Bone someOfBone;
	private Bone pocketBone;
	private Bone handfulBone;
	private Bone pileBone;
	private Bone sackBone;
	private Bone caseBone;
	private Bone safeBone;

	/**
	 * Product pictures loaded once in the constructor and passed to the items.
	 */
	private Bitmap someOfPic, pocketPic, dogTagPic2, dogTagPic3, dogTagPic4, dogTagPic5, dogTagPic6, dogTagPic7,
			watchAdPic, sonyaComboPic, janeComboPic, rogerComboPic, trioComboPic;

	/**
	 * Palette skeletons built from StoreScreen's shared palette atlas and skeleton data.
	 */
	SpineSkeleton slotOne, slotTwo, slotThree, slotFour, slotFive, slotSix, slotSeven, slotEight, tagActor;

	/**
	 * Null until show builds the items.
	 */
	ShopItemPallet[] shopItems;
	private TextureAtlas tagAtlas;
	private SkeletonData tagData;

	public DogTagStoreScreen(int index, GameScreen screenGame) {
		super(index, screenGame);

		// Must precede the creation of tagActor, which needs tagAtlas and tagData.
		loadTagAtlas();
		loadTagPics();

		tagActor = new SpineSkeleton(this, tagAtlas, tagData);
		tagActor.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);

	}

	private void loadTagPics() {
		someOfPic = new Bitmap("Images/products/DogTagPacks/someofDogtags.png");
		dogTagPic2 = new Bitmap("Images/products/DogTagPacks/packofDogtags.png");
		dogTagPic3 = new Bitmap("Images/products/DogTagPacks/handfulofDogtags.png");
		dogTagPic4 = new Bitmap("Images/products/DogTagPacks/pileofDogTags.png");
		dogTagPic5 = new Bitmap("Images/products/DogTagPacks/sackofDogtags.png");
		dogTagPic6 = new Bitmap("Images/products/DogTagPacks/caseofTags.png");
		dogTagPic7 = new Bitmap("Images/products/DogTagPacks/safeofdogtags.png");
		watchAdPic = new Bitmap("Images/products/DogTagPacks/whatchAd.png");
		sonyaComboPic = new Bitmap("Images/products/DogTagPacks/sonya_combo.png");
		janeComboPic = new Bitmap("Images/products/DogTagPacks/jane_combo.png");
		rogerComboPic = new Bitmap("Images/products/DogTagPacks/roger_combo.png");
		trioComboPic = new Bitmap("Images/products/DogTagPacks/trio_combo.png");
	}

	/**
	 * Guarded so a loaded atlas is not opened twice.
	 */
	private void loadTagAtlas() {
		if (tagAtlas == null) {

			tagAtlas = com.brilerio.shooter.Assets.openAtlas("Images/storeScreen/dogTagPacks/skeleton" + ".atlas");
			SkeletonJson json = new SkeletonJson(tagAtlas);
			json.setScale(1);
			tagData = json.readSkeletonData(Gdx.files.internal("Images/storeScreen/dogTagPacks/skeleton" + ".json"));
		}
	}

	@Override
	public boolean accepts(Element2 inputHandler) {
		return false;
	}

	/**
	 * Each of the eight calls creates a new skeleton, so every loadSkeletons call replaces the
	 * previous set.
	 */
	private void createSlots() {
		slotOne = new SpineSkeleton(this, StoreScreen.paletteAtlas, StoreScreen.paletteSkeleton);
		slotTwo = new SpineSkeleton(this, StoreScreen.paletteAtlas, StoreScreen.paletteSkeleton);
		slotThree = new SpineSkeleton(this, StoreScreen.paletteAtlas, StoreScreen.paletteSkeleton);
		slotFour = new SpineSkeleton(this, StoreScreen.paletteAtlas, StoreScreen.paletteSkeleton);
		slotFive = new SpineSkeleton(this, StoreScreen.paletteAtlas, StoreScreen.paletteSkeleton);
		slotSix = new SpineSkeleton(this, StoreScreen.paletteAtlas, StoreScreen.paletteSkeleton);
		slotSeven = new SpineSkeleton(this, StoreScreen.paletteAtlas, StoreScreen.paletteSkeleton);
		slotEight = new SpineSkeleton(this, StoreScreen.paletteAtlas, StoreScreen.paletteSkeleton);
	}

	/**
	 * Spine's findBone returns null for an absent name, and createShopItems reads every bone
	 * without a check, so the layout skeleton must contain all twelve names.
	 */
	private void loadTagBones() {

		someOfBone = tagActor.skeleton.findBone("someOfTags");
		pocketBone = tagActor.skeleton.findBone("PoketsOfTags");
		handfulBone = tagActor.skeleton.findBone("handfullOfTags");
		pileBone = tagActor.skeleton.findBone("pileOfTags");
		sackBone = tagActor.skeleton.findBone("sackOfTags");
		safeBone = tagActor.skeleton.findBone("safeContainedWithTags");
		caseBone = tagActor.skeleton.findBone("caseOfTags");
		watchAdBone = tagActor.skeleton.findBone("watchAd");
		recruitBone = tagActor.skeleton.findBone("recruitBundle");
		soldierBone = tagActor.skeleton.findBone("soldierBundle");
		majorBone = tagActor.skeleton.findBone("majorBundle");
		generalBone = tagActor.skeleton.findBone("generalBundle");

	}

	/**
	 * Bones must be looked up before the items are created, because each item's position comes
	 * from a bone.
	 */
	public void loadSkeletons() {

		loadTagBones();
		createSlots();
		createShopItems();

		// -999 means no pointer is currently tracked
		activePointer = -999;

	}

	/**
	 * Each item sits at (bone.x + skeleton.x, -bone.y + skeleton.y). With the skeleton centred at
	 * (400, 240) and a bone at (-150, 60), the item goes to (250, 180).
	 */
	private void createShopItems() {

		ShopItemPallet someOfTags = ShopItemPallet.create(202, someOfBone.getX() + tagActor.skeleton.getX(),
				-someOfBone.getY() + tagActor.skeleton.getY(), this, someOfPic,
				new String[] { ShopManager.getProductTitle(202) }, "Some of tags");

		ShopItemPallet wholePack = ShopItemPallet.create(204, pocketBone.getX() + tagActor.skeleton.getX(),
				-pocketBone.getY() + tagActor.skeleton.getY(), this, dogTagPic2,
				new String[] { ShopManager.getProductTitle(204) }, "Pocket of tags");

		ShopItemPallet handful = ShopItemPallet.create(205, handfulBone.getX() + tagActor.skeleton.getX(),
				-handfulBone.getY() + tagActor.skeleton.getY(), this, dogTagPic3,
				new String[] { ShopManager.getProductTitle(205) }, "Handful of Tags");

		ShopItemPallet pileOfTags = ShopItemPallet.create(207, pileBone.getX() + tagActor.skeleton.getX(),
				-pileBone.getY() + tagActor.skeleton.getY(), this, dogTagPic4,
				new String[] { ShopManager.getProductTitle(207) }, "Pile of tags");

		ShopItemPallet sackOfTags = ShopItemPallet.create(208, sackBone.getX() + tagActor.skeleton.getX(),
				-sackBone.getY() + tagActor.skeleton.getY(), this, dogTagPic5,
				new String[] { ShopManager.getProductTitle(208) }, "Sack of tags");

		ShopItemPallet caseOfTags = ShopItemPallet.create(209, caseBone.getX() + tagActor.skeleton.getX(),
				-caseBone.getY() + tagActor.skeleton.getY(), this, dogTagPic6,
				new String[] { ShopManager.getProductTitle(209) }, "Case of Tags");

		ShopItemPallet safeOfTags = ShopItemPallet.create(210, safeBone.getX() + tagActor.skeleton.getX(),
				-safeBone.getY() + tagActor.skeleton.getY(), this, dogTagPic7,
				new String[] { ShopManager.getProductTitle(210) }, "Safe of tags");

		// Array order is the layout order: watch ad (206), bundles 214 to 217, then the packs from
		// 202 to 210.
		shopItems = new ShopItemPallet[] {
				ShopItemPallet.create(206, watchAdBone.getX() + tagActor.skeleton.getX(),
						-watchAdBone.getY() + tagActor.skeleton.getY(), this, watchAdPic, new String[] { "Watch AD" },
						"Watch Ad"),
				ShopItemPallet.create(214, recruitBone.getX() + tagActor.skeleton.getX(),
						-recruitBone.getY() + tagActor.skeleton.getY(), this, sonyaComboPic,
						new String[] { ShopManager.getProductTitle(214) }, "Recruit"),
				ShopItemPallet.create(215, soldierBone.getX() + tagActor.skeleton.getX(),
						-soldierBone.getY() + tagActor.skeleton.getY(), this, janeComboPic,
						new String[] { ShopManager.getProductTitle(215) }, "Soldier"),
				ShopItemPallet.create(216, majorBone.getX() + tagActor.skeleton.getX(),
						-majorBone.getY() + tagActor.skeleton.getY(), this, rogerComboPic,
						new String[] { ShopManager.getProductTitle(216) }, "Major"),
				ShopItemPallet.create(217, generalBone.getX() + tagActor.skeleton.getX(),
						-generalBone.getY() + tagActor.skeleton.getY(), this, trioComboPic,
						new String[] { ShopManager.getProductTitle(217) }, "General"),
				someOfTags, wholePack, handful, pileOfTags, sackOfTags, caseOfTags, safeOfTags

		};

		// Advances the price label by one frame on the first six packs; the safe pack keeps its
		// initial frame.
		someOfTags.priceLabel.advanceFrame();
		wholePack.priceLabel.advanceFrame();
		handful.priceLabel.advanceFrame();
		pileOfTags.priceLabel.advanceFrame();
		sackOfTags.priceLabel.advanceFrame();
		caseOfTags.priceLabel.advanceFrame();

		// Labels for six packs, with the product id of each shown beside it; the safe pack keeps
		// the label given by create.
		someOfTags.label = "fp1"; // 202
		wholePack.label = "fp3"; // 204
		handful.label = "fp4"; // 205
		pileOfTags.label = "fp5"; // 207
		sackOfTags.label = "fp6"; // 208
		caseOfTags.label = "fp7"; // 209

		layoutItems(shopItems);

	}

	@Override
	protected void update() {

		// Uses tagActor and shopItems without a check, so it needs show to have run since the last
		// resume.
		tagActor.update();

		for (ShopItemPallet item : shopItems) {
			item.update();
		}

		// While adsSuppressed is set, a held scroll arrow moves the row once per frame.
		if (GameController.adsSuppressed) {
			scrollSelection();
		}
		// Automatic scrolling runs only while no pointer is tracked.
		if (activePointer == -999)
			scrollItems(shopItems, 0.1f);
	}

	@Override
	protected void drawContent(PolygonSpriteBatch batch) {

		SpineSkeleton.draw(batch, tagActor.skeleton);
		for (ShopItemPallet shopItem : shopItems) {
			shopItem.draw(batch);
		}

	}

	@Override
	public void hide() {
	}

	@Override
	public void show() {
		Logger.info("ENTER DOG TAG SCREEN ");
		loadSkeletons();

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

		// Only the first pointer down is tracked; lastX is recorded only when adsSuppressed is
		// false.
		if (activePointer == -999) {
			activePointer = pointer;
			if (!GameController.adsSuppressed)
				lastX = screenX;
			dragDistance = 0;
		}

		if (activePointer == -999) {
			activePointer = pointer;
			if (!GameController.adsSuppressed)
				lastX = screenX;
			dragDistance = 0;
		}

	}

	@Override
	public void touchUp(int pointer, int screenX, int screenY) {

		// Ending the tracked pointer after more than 10 units of drag returns early, so a drag is
		// not treated as a tap.
		if (activePointer == pointer) {
			activePointer = -999;
			// Don't check for touch up if we have dragged
			if (dragDistance > 10)
				return;
		}

		// The play button is checked before the arrows; unlike the character screen, there is no
		// menu-button or spinning check.
		if (StoreScreen.playButton.containsPoint(screenX, screenY)) {
			refreshItems();
		}

		if (GameController.adsSuppressed && StoreScreen.scrollLeftButton.containsPoint(screenX, screenY)) {
			StoreScreen.leftPressed = false;
			StoreScreen.scrollLeftButton.frameIndex = 0;
		} else if (GameController.adsSuppressed && StoreScreen.scrollRightButton.containsPoint(screenX, screenY)) {
			StoreScreen.rightPressed = false;
			StoreScreen.scrollRightButton.frameIndex = 0;
		}

		// containsPoint is called on every item and its result is ignored.
		for (ShopItemPallet item : shopItems) {
			item.containsPoint(screenX, screenY);
		}

	}

	@Override
	public void touchDragged(int pointer, int screenX, int screenY) {

		// When an arrow is held, only the tracked pointer drags; otherwise any pointer drags the
		// row.
		if (GameController.adsSuppressed && (StoreScreen.leftPressed || StoreScreen.rightPressed)) {
			if (activePointer == pointer) {
				dragItems(screenX, screenY, shopItems);
			}
		} else {
			dragItems(screenX, screenY, shopItems);
		}

	}

	@Override
	public void refreshItems() {
		GameController.playMenuClick();
		if (shopItems[0].getState() != 3) {
			StoreScreen.menuButton.advanceFrame();
			for (ShopItemPallet item : shopItems) {
				item.setState(3);
			}
		}
	}

	@Override
	public void dispose() {
		// The null check lets dispose run before show has built the items.
		if (shopItems != null) {
			for (ShopItemPallet item : shopItems) {
				item.refreshLabels();
			}
		}

	}

	@Override
	public void resume() {
		// Disposes the layout atlas and drops references; tagActor and shopItems become null.
		Disposer.disposeAtlas(tagAtlas);
		tagAtlas = null;

		slotOne = null;
		slotTwo = null;
		slotThree = null;
		slotFour = null;
		slotSix = null;
		slotSeven = null;
		slotEight = null;
		tagActor = null;
		shopItems = null;
		someOfPic = null;
		pocketPic = null;
		dogTagPic2 = null;
		dogTagPic3 = null;

	}

	@Override
	public void onComplete(int trackIndex) {

	}

	@Override
	public void onEvent(int trackIndex, float time, String name) {

	}

	@Override
	public boolean blocks(Element2 inputHandler) {
		// Clears the current store screen and then returns false.
		StoreScreen.setScreen((BaseScreen) null);
		return false;
	}

	/**
	 * Each frame an arrow is held, scrollOffset moves by 3 and is passed as the drag x; after five
	 * frames of holding right, it has dropped by 15.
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
