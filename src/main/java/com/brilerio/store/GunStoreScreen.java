/*
 * Gun shop page of the store: it builds one ShopItemPallet per gun, places each at a bone of a
 * Spine skeleton, and lets the player scroll, drag and tap them. The constructor loads the
 * skeleton data and gun images and builds skeletonActor. show then runs loadSkeletons, which reads
 * bone positions from that actor and builds the pallets, so show must follow construction. Touch
 * handlers track one pointer in activePointer, with -999 meaning none, and share scroll flags,
 * scrollOffset and buttons held as statics on StoreScreen. resume disposes the atlas and sets most
 * references to null.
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
import com.brilerio.shooter.ShopManager;
import com.brilerio.shooter.Disposer;

public class GunStoreScreen extends BaseScreen implements Validator{
	Bitmap rocketGunImage;
	Bitmap shotGunImage;
	Bitmap weaponXImage;
	Bitmap wideGunImage;
	Bitmap bounceGunImage;
	Bitmap chaserGunImage;
	Bitmap firstSpareGunImage;
	Bitmap secondSpareGunImage;
	Bitmap thirdSpareGunImage;
	Bitmap fourthSpareGunImage;
	Bitmap pistolGunImage;
	TextureAtlas gunAtlas;
	SkeletonData gunSkeleton;
	SpineSkeleton machineGunAnim;
	SpineSkeleton fireGunAnim;
	SpineSkeleton rocketGunAnim;
	SpineSkeleton shotGunAnim;
	SpineSkeleton weaponXAnim;
	SpineSkeleton wideGunAnim;
	SpineSkeleton bounceGunAnim;
	SpineSkeleton chaserGunAnim;
	SpineSkeleton pistolGunAnim;
	SpineSkeleton firstSpareGunAnim;
	SpineSkeleton secondSpareGunAnim;
	Bone machineGunBone;
	Bone fireGunBone;
	Bone rocketGunBone;
	Bone shotGunBone;
	Bone weaponXBone;
	Bone wideGunBone;
	Bone bounceGunBone;
	Bone chasingGunBone;
	Bone pistolGunBone;
	/**
	 * Buttons in on-screen order, with the pistol first; refreshItems reads the state of element 0
	 * as the state of the whole row, and update, draw, touch and dispose all loop over this array.
	 */
	ShopItemPallet[] gunButtons;
	Bitmap machineGunImage;
	Bitmap fireGunImage;
	/**
	 * Skeleton whose bones give the pallet positions; it is centred on the screen, so each bone
	 * offset is measured from the screen centre.
	 */
	SpineSkeleton skeletonActor;
	
	public GunStoreScreen(int id, GameScreen manager) {
		super(id, manager);
		// Skeleton data must be loaded before skeletonActor is built from gunAtlas and gunSkeleton
		// below.
		loadGunSkeleton();
		loadGunImages();
		skeletonActor = new SpineSkeleton(this, gunAtlas, gunSkeleton);
		skeletonActor.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
	}
	
	private void loadGunImages(){
		machineGunImage = new Bitmap("Images/products/guns/MachineGun.png");
		fireGunImage = new Bitmap("Images/products/guns/FireGun.png");
		rocketGunImage = new Bitmap("Images/products/guns/RocketGun.png");
		shotGunImage = new Bitmap("Images/products/guns/ShotGun.png");
		weaponXImage = new Bitmap("Images/products/guns/WeaponX.png");
		chaserGunImage = new Bitmap("Images/products/guns/chaser_gun.png");
		bounceGunImage = new Bitmap("Images/products/guns/bounce_gun.png");
		wideGunImage = new Bitmap("Images/products/guns/wide_gun.png");
		pistolGunImage = new Bitmap("Images/products/guns/pistol.png");
	}
	
	private void loadGunSkeleton(){
		// The guard makes repeated calls do nothing; resume sets gunAtlas to null, so a later call
		// reads the atlas and JSON again.
		if (gunAtlas == null){
			gunAtlas = Assets.loadAtlas("Images/storeScreen/guns/skeleton" + ".atlas");
			SkeletonJson load = new SkeletonJson(gunAtlas);
			// Scale 1 keeps bone coordinates unscaled, and createGunButtons adds them directly to
			// the skeleton position.
			load.setScale(1);
			gunSkeleton = load.readSkeletonData(Gdx.files.internal("Images/storeScreen/guns/skeleton"+".json"));
		}
	}

	@Override
	public void onComplete(int arg0) {}

	@Override
	public void onEvent(int arg0, float arg1, String arg2) {}
	
	private void createGunAnims(){
		// Each gun gets its own SpineSkeleton instance, built from the palette atlas and skeleton
		// data that StoreScreen holds statically.
		machineGunAnim = new SpineSkeleton(this, StoreScreen.paletteAtlas, StoreScreen.paletteSkeleton);
		fireGunAnim = new SpineSkeleton(this, StoreScreen.paletteAtlas, StoreScreen.paletteSkeleton);
		rocketGunAnim = new SpineSkeleton(this, StoreScreen.paletteAtlas, StoreScreen.paletteSkeleton);
		shotGunAnim = new SpineSkeleton(this, StoreScreen.paletteAtlas, StoreScreen.paletteSkeleton);
		weaponXAnim = new SpineSkeleton(this, StoreScreen.paletteAtlas, StoreScreen.paletteSkeleton);
		pistolGunAnim = new SpineSkeleton(this, StoreScreen.paletteAtlas, StoreScreen.paletteSkeleton);
		firstSpareGunAnim = new SpineSkeleton(this, StoreScreen.paletteAtlas, StoreScreen.paletteSkeleton);
		wideGunAnim = new SpineSkeleton(this, StoreScreen.paletteAtlas, StoreScreen.paletteSkeleton);
		secondSpareGunAnim = new SpineSkeleton(this, StoreScreen.paletteAtlas, StoreScreen.paletteSkeleton);
		bounceGunAnim = new SpineSkeleton(this, StoreScreen.paletteAtlas, StoreScreen.paletteSkeleton);
		chaserGunAnim = new SpineSkeleton(this, StoreScreen.paletteAtlas, StoreScreen.paletteSkeleton);
	}
	
	private void loadGunBones(){
		// Spine's findBone returns null for a name not present in the skeleton JSON, and
		// createGunButtons would then fail on getX, so these names must match the exported bones
		// exactly.
		machineGunBone = skeletonActor.skeleton.findBone("machineGun");
		fireGunBone = skeletonActor.skeleton.findBone("fireGun");
		rocketGunBone = skeletonActor.skeleton.findBone("roketGun");
		shotGunBone = skeletonActor.skeleton.findBone("shotGun");
		weaponXBone = skeletonActor.skeleton.findBone("weaponX");
		wideGunBone = skeletonActor.skeleton.findBone("wideGun");
		bounceGunBone = skeletonActor.skeleton.findBone("bounceGun");
		chasingGunBone = skeletonActor.skeleton.findBone("chasingGun");
		pistolGunBone = skeletonActor.skeleton.findBone("Pistol");
	}
	
	private void createGunButtons(){
		// Each description array holds one line; Weapon X, Bounce Gun and Chaser Gun instead use
		// the ShopManager product title for the same number passed as the first argument of
		// create.
		String[] PistolGunDescriptions = {"Unlocks Pistol Gun with infinite bullet permanently."};
		String[] MachineGunDescriptions = {"Unlocks Machine gun with infinite bullet permanently."};
		String[] FireGunDescriptions = {"Unlocks Fire gun with infinite bullet permanently."};
		String[] RocketGunDescriptions = {"Unlocks Rocket gun with infinite bullet permanently."};
		String[] ShotGunDescriptions = {"Unlocks Shot gun with infinite bullet permanently."};
		String[] WideGunDescriptions = {"Unlocks Wide Gun with infinite bullet permanently."};
		
		// Position is the bone's offset added to the skeleton origin, with the bone's y subtracted
		// rather than added; e.g. skeleton at (400, 240) and bone at (120, 60) put the pallet at
		// (520, 180).
		ShopItemPallet machineGunPallet = ShopItemPallet.create(12, machineGunBone.getX() + skeletonActor.skeleton.getX(), -machineGunBone.getY() + skeletonActor.skeleton.getY(), this, machineGunImage, MachineGunDescriptions, "Machine Gun");
		ShopItemPallet pistolGunPallet = ShopItemPallet.create(43, pistolGunBone.getX() + skeletonActor.skeleton.getX(), -pistolGunBone.getY() + skeletonActor.skeleton.getY(), this, pistolGunImage, PistolGunDescriptions, "Pistol Gun");
		ShopItemPallet fireGunPallet = ShopItemPallet.create(34, fireGunBone.getX() + skeletonActor.skeleton.getX(), -fireGunBone.getY() + skeletonActor.skeleton.getY(), this, fireGunImage, FireGunDescriptions, "Fire Gun");
		ShopItemPallet rocketGunPallet = ShopItemPallet.create(35, rocketGunBone.getX() + skeletonActor.skeleton.getX(), -rocketGunBone.getY() + skeletonActor.skeleton.getY(), this, rocketGunImage, RocketGunDescriptions, "Rocket Gun");
		ShopItemPallet shotGunPallet = ShopItemPallet.create(16, shotGunBone.getX() + skeletonActor.skeleton.getX(), -shotGunBone.getY() + skeletonActor.skeleton.getY(), this, shotGunImage, ShotGunDescriptions, "Shot Gun");
		ShopItemPallet weaponXPallet = ShopItemPallet.create(36, weaponXBone.getX() + skeletonActor.skeleton.getX(), -weaponXBone.getY() + skeletonActor.skeleton.getY(), this, weaponXImage, new String[]{ShopManager.getProductTitle(36)}, "Weapon X");
		ShopItemPallet wideGunPallet = ShopItemPallet.create(40, wideGunBone.getX() + skeletonActor.skeleton.getX(), -wideGunBone.getY() + skeletonActor.skeleton.getY(), this, wideGunImage, WideGunDescriptions, "Wide Gun");
		ShopItemPallet bounceGunPallet = ShopItemPallet.create(41, bounceGunBone.getX() + skeletonActor.skeleton.getX(), -bounceGunBone.getY() + skeletonActor.skeleton.getY(), this, bounceGunImage, new String[]{ShopManager.getProductTitle(41)}, "Bounce Gun");
		ShopItemPallet chaserGunPallet = ShopItemPallet.create(42, chasingGunBone.getX() + skeletonActor.skeleton.getX(), -chasingGunBone.getY() + skeletonActor.skeleton.getY(), this, chaserGunImage, new String[]{ShopManager.getProductTitle(42)}, "Chaser Gun");
		

		// Array order, not creation order, sets the order handed to layoutItems and decides which
		// pallet is element 0.
		gunButtons = new ShopItemPallet[]{pistolGunPallet, machineGunPallet, fireGunPallet, rocketGunPallet, shotGunPallet, bounceGunPallet, chaserGunPallet, weaponXPallet, wideGunPallet};
		
		// Only these five pallets get a name here; the rest keep whatever name create gave them.
		machineGunPallet.name = "machineGun";
		fireGunPallet.name = "fireGun";
		rocketGunPallet.name = "rocketGun";
		weaponXPallet.name = "weaponX";
		wideGunPallet.name = "wideGun";
		
		layoutItems(gunButtons);
	}
	
	public void loadSkeletons(){
		// Bones must be found before createGunButtons reads their positions, and the anims and
		// bones are rebuilt on every show.
		createGunAnims();
		loadGunBones();
		createGunButtons();
		// -999 means no pointer is being tracked
		activePointer = -999;
	}
	
	@Override
	protected void update(){
		// Only e.update() is inside the loop; updateScroll and the auto-scroll check run once per
		// frame after it.
		for(ShopItemPallet e: gunButtons)
			e.update();
			
			updateScroll();
			// Auto-scrolling with factor 0.1 runs only while no pointer is tracked.
			if(activePointer == -999)
				scrollItems(gunButtons, 0.1f);
	}
	
	@Override
	protected void drawContent(PolygonSpriteBatch spriteBatch){
		// Centres the title horizontally and places it near 8% of screen height; e.g. text width
		// 200 on an 800-wide screen gives |100 - 400| = 300, and line height 40 on a 480-high
		// screen gives |20 - 38.4| = 18.
		int widthTextAbout = Math.abs(StoreScreen.countFont.measureWidth("Select Guns")/2 - GameManager.screenWidth/2);
		int heightTextAbout = (int) Math.abs(StoreScreen.countFont.getLineHeight()/2 - GameManager.screenHeight * 0.08f);
		if (StoreScreen.showingAbout)
			StoreScreen.countFont.draw("Select Guns", spriteBatch, widthTextAbout, heightTextAbout, 255, 255, 255, 255, 1);
		
			// Only the title depends on showingAbout; the buttons are drawn whenever they exist,
			// and the null check covers frames before show and after resume.
			if(gunButtons != null)
				for(ShopItemPallet e: gunButtons)
					e.draw(spriteBatch);

	}

	@Override
	public void hide() {
		// Leaving the screen while the about text is shown clears the flag and asks GameController
		// for view 206.
		if (StoreScreen.showingAbout){
			StoreScreen.showingAbout = false;
			GameController.requestView(206);
		}
	}

	@Override
	public void show() {
		loadSkeletons();
	}
	
	@Override
	public void touchDown(int iPointer, int pX, int pY){
		// The scroll buttons react only while ads are suppressed; pressing one sets its flag,
		// which updateScroll turns into per-frame movement, and switches the button to frame 1.
		if (GameController.adsSuppressed){
			if (StoreScreen.scrollLeftButton.containsPoint(pX, pY)){
				StoreScreen.leftPressed = true;
				StoreScreen.scrollLeftButton.frameIndex = 1;
			}
			else if (StoreScreen.scrollRightButton.containsPoint(pX, pY)){
				StoreScreen.rightPressed = true;
				StoreScreen.scrollRightButton.frameIndex = 1;
			}
		}
		// Only the first pointer down is tracked; later pointers are ignored until it is released.
		// dragDistance restarts at 0 for each new gesture, while lastX is set only when ads are
		// not suppressed.
		if(activePointer == -999){
			activePointer = iPointer;
			if (!GameController.adsSuppressed)
				lastX = pX;
			dragDistance = 0;
		}
	}
	
	@Override
	public void touchUp(int iPointer, int pX, int pY){
		// Tells a tap from a drag: releasing the tracked pointer after more than 10 units of drag
		// ends the handling, while a short drag or the release of any other pointer goes on to the
		// hit tests below.
		if(activePointer == iPointer){
			activePointer = -999;
			// a longer drag is not handled as a tap
			if(dragDistance > 10)
				return;
		}
		// The menu button leads to the dog tag screen unless a game is waiting to be resumed.
		if(StoreScreen.menuButton.containsPoint(pX, pY) && !GameController.resumeGame){
			StoreScreen.showingAbout = false;
			GameController.playMenuClick();
			StoreScreen.setScreen(StoreScreen.dogTagScreen);
		}
		// A scroll button is released only when the finger lifts over that same button; lifting
		// elsewhere leaves its pressed flag set.
		if (GameController.adsSuppressed && StoreScreen.scrollLeftButton.containsPoint(pX, pY)){
			StoreScreen.leftPressed = false;
			StoreScreen.scrollLeftButton.frameIndex = 0;
		}
		else if (GameController.adsSuppressed && StoreScreen.scrollRightButton.containsPoint(pX, pY)){
			StoreScreen.rightPressed = false;
			StoreScreen.scrollRightButton.frameIndex = 0;
		}

		// Every pallet is given the release point; the result is not used, so whatever a hit does
		// happens inside containsPoint.
		for(ShopItemPallet e: gunButtons){
			e.containsPoint(pX, pY);
		}
		
		if(StoreScreen.playButton.containsPoint(pX, pY))
			refreshItems();
	}
	
	@Override
	public void touchDragged(int iPointer, int pX, int pY){
		// Both branches drag only for the tracked pointer, so motion of other fingers never moves
		// the items.
		if (GameController.adsSuppressed && (StoreScreen.leftPressed || StoreScreen.rightPressed)){
			if(activePointer == iPointer)
				dragItems(pX, pY, gunButtons);		
		}
		else 		if(activePointer == iPointer)
				dragItems(pX, pY, gunButtons);
	}
	
	@Override
	public void resume()
	{
		// With gunAtlas null, the guard in loadGunSkeleton will load the atlas again on its next
		// call.
		Disposer.disposeAtlas(gunAtlas);
		gunAtlas = null;
		skeletonActor = null;
		machineGunAnim = null;
		fireGunAnim = null; 
		rocketGunAnim = null;
		shotGunAnim = null; 
		weaponXAnim = null; 
		wideGunAnim = null; 
		bounceGunAnim = null; 
		pistolGunAnim = null;
		firstSpareGunAnim = null;
		secondSpareGunAnim = null;
		gunButtons = null;
		machineGunImage= null;
		fireGunImage = null;
		rocketGunImage = null;
		shotGunImage= null;
		weaponXImage = null;
		wideGunImage= null;
		bounceGunImage = null;
		chaserGunImage= null;
		firstSpareGunImage = null;
		fourthSpareGunImage = null;
		secondSpareGunImage = null;
		thirdSpareGunImage = null;
	}

	@Override
	public void dispose()
	{
		// Expects gunButtons to be built; before show or after resume the field is null, and the
		// loop would throw.
		for(ShopItemPallet e: gunButtons)
			e.refreshLabels();
	}

	@Override
	public boolean accepts(Element2 otherID) {
		return false;
	}

	@Override
	public boolean blocks(Element2 otherID) {
		// Clears StoreScreen's current screen and never reports a block.
		StoreScreen.setScreen(null);
		return false;
	}
	
	/**
	 * A held scroll button moves scrollOffset by 3 per frame, left adding and right subtracting,
	 * and feeds it to touchDragged as an x coordinate with the tracked pointer id; e.g. three
	 * frames of left starting from 0 pass x = 3, 6, 9.
	 */
	public void updateScroll(){
		if (StoreScreen.leftPressed){
			StoreScreen.scrollOffset += 3;
			touchDragged(activePointer, StoreScreen.scrollOffset, 0);
		}
		else if (StoreScreen.rightPressed){
			StoreScreen.scrollOffset -= 3;
			touchDragged(activePointer, StoreScreen.scrollOffset, 0);
		}
	}
	
	@Override
	public void refreshItems() {
		GameController.playMenuClick();
		if (StoreScreen.showingAbout)
			hide();
		else if(gunButtons[0].getState() != 3) {
			for(ShopItemPallet p : gunButtons)
				p.setState(3);		
		}

	}
}
