/*
 * Mission selection page of the store: it builds one MissionPallet per mission, places each at a
 * bone of the parachute Spine skeleton drawn behind them, and lets the player scroll, drag and tap
 * them. The constructor loads the parachute and mission pallet skeleton data plus images and
 * builds parachuteAnim. show then runs loadSkeletons to read bone positions and create the
 * pallets, so show must follow construction. Touch handling tracks one pointer in activePointer,
 * with -999 meaning none, and tells taps from drags by dragDistance. resume disposes both atlases
 * and the pallets and clears the references.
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

public class MissionSelectScreen extends BaseScreen implements Validator {

	SkeletonData parachuteSkeleton;
	SkeletonData missionPalletSkeleton;
	TextureAtlas parachuteAtlas;
	TextureAtlas missionPalletAtlas;
	/**
	 * Pallets in layout order; refreshItems reads element 0's state as the state of the whole row.
	 */
	MissionPallet[] missionButtons;
	Bitmap alphaMissionImage;
	Bitmap deltaMissionImage;
	Bitmap bravoMissionImage;
	Bitmap comingSoonImage;
	
	SpineSkeleton firstMissionAnim;
	SpineSkeleton secondMissionAnim;
	SpineSkeleton thirdMissionAnim;
	SpineSkeleton fourthMissionAnim;
	SpineSkeleton parachuteAnim;
	Bone alphaBone;
	Bone deltaBone;
	Bone bravoBone;
	Bone comingSoonBone;
	
	public MissionSelectScreen(int id, final GameScreen manager) {
		super(id, manager);
		loadSkeletons2();
		loadMissionImages();
		// parachuteAnim needs the atlas and skeleton data loaded just above; it is centred, so
		// bone offsets are measured from the screen centre.
		parachuteAnim = new SpineSkeleton(this, parachuteAtlas, parachuteSkeleton);
		parachuteAnim.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
	}
	
	private void loadMissionImages(){
		alphaMissionImage = new Bitmap("Images/products/mission/alphaMission");
		deltaMissionImage = new Bitmap("Images/products/mission/deltaMission");
		bravoMissionImage = new Bitmap("Images/products/mission/bravoMission");
		comingSoonImage = new Bitmap("Images/products/mission/comingSoon");
	}
	
	private void loadSkeletons2(){
		// Each atlas loads only when its field is null, so the two pairs load independently;
		// resume sets both to null, so a later call reads them again.
		if (parachuteAtlas == null){
			parachuteAtlas = Assets.loadAtlas("Images/storeScreen/parachutes/skeleton" + ".atlas");
			SkeletonJson load = new SkeletonJson(parachuteAtlas);

			load.setScale(1);
			parachuteSkeleton = load.readSkeletonData(Gdx.files.internal("Images/storeScreen/parachutes/skeleton"+".json"));
		}
		if (missionPalletAtlas == null){
			missionPalletAtlas = Assets.loadAtlas("Images/products/mission/missionPallet/skeleton" + ".atlas");
			SkeletonJson load = new SkeletonJson(missionPalletAtlas);

			load.setScale(1);
			missionPalletSkeleton = load.readSkeletonData(Gdx.files.internal("Images/products/mission/missionPallet/skeleton"+".json"));
			
		}
	}
	
	private void createMissionAnims(){
		// Four separate SpineSkeleton instances are built from the same mission pallet atlas and
		// skeleton data.
		firstMissionAnim = new SpineSkeleton(this, missionPalletAtlas, missionPalletSkeleton);
		secondMissionAnim = new SpineSkeleton(this, missionPalletAtlas, missionPalletSkeleton);
		thirdMissionAnim = new SpineSkeleton(this, missionPalletAtlas, missionPalletSkeleton);
		fourthMissionAnim = new SpineSkeleton(this, missionPalletAtlas, missionPalletSkeleton);
	}
	
	private void loadMissionBones(){
		// Spine's findBone returns null for a name missing from the parachute skeleton JSON, which
		// would make createMissionButtons fail on getX.
		alphaBone = parachuteAnim.skeleton.findBone("alpha");
		deltaBone = parachuteAnim.skeleton.findBone("delta");
		bravoBone = parachuteAnim.skeleton.findBone("bravo");
		comingSoonBone = parachuteAnim.skeleton.findBone("comingSoon");
	}
	
	private void createMissionButtons(){
		String[] missionAnimNames = {"coming", "default", "going", null};

		// Position is the bone offset plus the skeleton origin, with the bone's y subtracted; e.g.
		// origin (400, 240) and bone (-150, 30) place the pallet at (250, 210).
		MissionPallet alphaPallet = MissionPallet.create(27, alphaBone.getX() + parachuteAnim.skeleton.getX(), -alphaBone.getY() + parachuteAnim.skeleton.getY(), this, alphaMissionImage);
		MissionPallet deltaPallet = MissionPallet.create(28, deltaBone.getX() + parachuteAnim.skeleton.getX(), -deltaBone.getY() + parachuteAnim.skeleton.getY(), this, deltaMissionImage);
		MissionPallet bravoPallet = MissionPallet.create(29, bravoBone.getX() + parachuteAnim.skeleton.getX(), -bravoBone.getY() + parachuteAnim.skeleton.getY(), this, bravoMissionImage);
		MissionPallet comingSoonPallet= MissionPallet.create(30, comingSoonBone.getX() + parachuteAnim.skeleton.getX(), -comingSoonBone.getY() + parachuteAnim.skeleton.getY(), this, comingSoonImage);

		
		missionButtons = new MissionPallet[]{alphaPallet, deltaPallet, bravoPallet, comingSoonPallet};

		alphaPallet.name = "glide1";
		deltaPallet.name = "glide2";
		bravoPallet.name = "glide3";
		comingSoonPallet.name = "glide4";
		
		// All four pallets get the same vertical offset of -50.
		alphaPallet.offset.y = -50f;
		deltaPallet.offset.y = -50f;
		bravoPallet.offset.y = -50f;
		comingSoonPallet.offset.y = -50f;
				
		layoutItems(missionButtons);
	}
	
	public void loadSkeletons(){
		// Bones must be found before createMissionButtons reads their positions.
		createMissionAnims();
		loadMissionBones();
		createMissionButtons();
		// -999 means no pointer is being tracked
		activePointer = -999;
	}
	
	@Override
	protected void update(){
	
		for(MissionPallet e: missionButtons)
			e.update();
		// Auto-scrolling with factor 0.1 runs only while no pointer is tracked.
		if(activePointer == -999)
			scrollItems(missionButtons, 0.1f);
	}
	
	@Override
	protected void drawContent(PolygonSpriteBatch spriteBatch){
		// The parachute skeleton is drawn first, so the title and pallets appear over it.
		SpineSkeleton.draw(spriteBatch, parachuteAnim.skeleton);
		// Centres the title horizontally; e.g. a text width of 240 on an 800-wide screen gives
		// |120 - 400| = 280.
		int widthTextAbout = Math.abs(StoreScreen.countFont.measureWidth("SELECT MISSION")/2 - GameManager.screenWidth/2);
		int heightTextAbout = (int) Math.abs(StoreScreen.countFont.getLineHeight()/2 - GameManager.screenHeight * 0.08f);
		StoreScreen.countFont.draw("SELECT MISSION", spriteBatch, widthTextAbout, heightTextAbout, 255, 255, 255, 255, 1);

		if(missionButtons != null)
			for(MissionPallet e: missionButtons)
				e.draw(spriteBatch);

	}

	@Override
	public void hide() {
		// Leaving this page clears StoreScreen's pending purchase flag.
		StoreScreen.purchasePending = false;
	}

	@Override
	public void show() {
		loadSkeletons();
	}
	
	@Override
	public void touchDown(int iPointer, int pX, int pY){
		// Only the first pointer down is tracked; its x starts the drag and dragDistance restarts
		// at 0.
		if(activePointer == -999){
			activePointer = iPointer;
			lastX = pX;
			dragDistance = 0;
		}
	}
	
	@Override
	public void touchUp(int iPointer, int pX, int pY){
		// Releasing the tracked pointer after more than 10 units of drag ends the handling; short
		// drags and releases of other pointers go on as taps.
		if(activePointer == iPointer){
			activePointer = -999;
			// a longer drag is not handled as a tap
			if(dragDistance > 10)
				return;
		}
		// The play button takes priority; pallets and the menu button are hit-tested only when it
		// was not hit.
		if(StoreScreen.playButton.containsPoint(pX, pY))
			refreshItems();
		else {
			for(MissionPallet e: missionButtons){
				e.containsPoint(pX, pY);
			}
			// Unless a game is waiting to be resumed, the menu button advances its frame and opens
			// the dog tag screen.
			if(StoreScreen.menuButton.containsPoint(pX, pY) && !GameController.resumeGame){
				GameController.playMenuClick();
				StoreScreen.menuButton.advanceFrame();
				StoreScreen.setScreen(StoreScreen.dogTagScreen);
			}
		}
	}
	
	@Override
	public void touchDragged(int iPointer, int pX, int pY){
		if(activePointer == iPointer)
			dragItems(pX, pY, missionButtons);
	}
	
	@Override
	public void refreshItems() {
		GameController.playMenuClick();
		// Unless the first pallet already has state 3, every pallet is set to 3 and view 212 is
		// requested; otherwise only the click sound plays.
		if(missionButtons[0].getState() != 3) {
			for(MissionPallet p : missionButtons)
				p.setState(3);		
			GameController.requestView(212);
		}
			
	}
	
	@Override
	public void resume()
	{
		// Atlases are disposed and set to null so loadSkeletons2's guards load them again, and
		// each pallet is disposed before the array is dropped.
		Disposer.disposeAtlas(parachuteAtlas);
		parachuteAtlas = null;
		Disposer.disposeAtlas(missionPalletAtlas);
		missionPalletAtlas = null;
		if(missionButtons != null)
			for(MissionPallet e: missionButtons)
				e.dispose();
		missionButtons = null;
		firstMissionAnim = null;
		secondMissionAnim = null;
		thirdMissionAnim = null;
		fourthMissionAnim = null;
		alphaBone = null;
		deltaBone = null;
		bravoBone = null;
		comingSoonBone = null;
	}

	@Override
	public void onComplete(int arg0) {
		
	}

	@Override
	public void onEvent(int arg0, float arg1, String arg2) {
		
	}

	@Override
	public boolean accepts(Element2 otherID) {
		return true;
	}

	@Override
	public void dispose()
	{
		for(MissionPallet m : missionButtons)
		{
		}
	}

	@Override
	public boolean blocks(Element2 otherID) {
		// Requests view 201 from GameController and never reports a block.
		GameController.requestView(201);
		return false;
	}
}
