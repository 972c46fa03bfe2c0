/*
 * Runs the main menu: it loads art, sounds and three Spine skeletons, plays a one-shot intro or a
 * looping idle animation, and reacts to taps on bitmap buttons and on skeleton bounding boxes.
 * pointerPressed starts a non-looping button animation and names it in menuState;
 * handleAnimationEnd waits for that animation to end, performs the entry's action and parks the
 * state at "temp". The background thread started by scheduleInterstitial raises a flag that update
 * turns into a view request. GameController.coinCount ramps up after the intro, is passed as a
 * colour value to every button draw and gates taps; dialog answers return through
 * onBackKeyPressed, routed by flags that name the open dialog.
 */
package com.brilerio.shooter;

import static com.brilerio.platform.Logger.info;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.analytics.EventLogger;
import com.brilerio.engine.BitmapFont;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameScreen;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.IapManager;
import com.brilerio.platform.Clock;
import com.brilerio.platform.GameApp;
import com.brilerio.platform.ObjectMap;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SoundEffect;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.platform.Storage;
import com.brilerio.riextensions.admanager.AdManager;
import com.brilerio.riextensions.cloud.save.SavedGames;
import com.brilerio.riextensions.services.Achievements;
import com.brilerio.riextensions.social.share.SocialShare;
import com.brilerio.store.StoreScreen;

public class MenuView extends GameScreen {

	/**
	 * Static, so they outlive any one menu instance. bossRushUnlocked is set by unlockBossRush and
	 * cleared by resetState; gamesCenterEnabled, when true, hides the leaderboard and achievement
	 * buttons and turns off their hit tests.
	 */
	public static boolean bossRushUnlocked,gamesCenterEnabled;

	Vector3 gplusPosition, signInPosition, leaderboardPosition, achievementPosition, soundPosition, musicPosition, vibrationPosition, buyFullGamePosition, moreGamesPosition, savedGamesPosition;

	Bitmap savedGamesButton,buyFullGameButton,moreGamesButton;

	/**
	 * True while the "more" sub-menu is shown; pointerPressed then maps the same skeleton bounding
	 * boxes to credits, feedback, more games and back instead of the main entries.
	 */
	private boolean moreMenuOpen;
	
	/**
	 * Set only when the "menuPart1" intro animation of the background ends; it gates the colour
	 * ramp, the ad load and the delayed music start in update.
	 */
	private boolean introFinished;
	
	/**
	 * Keeps the platform ad load to one request per MenuView instance, since both update and
	 * updateMenuAnimation try to issue it.
	 */
	private boolean adRequested;
	
	/**
	 * Counts update calls after the intro ends; music starts once it passes 60.
	 */
	private int introFrames;
	
	private boolean musicStarted;
	
	private boolean exitDialogShown;
	
	private Bitmap bossRushButton,lockButton;
	
	private Bone lockAnchorBone;
	
	/**
	 * Set when the Boss Rush purchase dialog is shown, so a first-button answer in
	 * onBackKeyPressed is routed to tryBuyBossRush.
	 */
	private boolean bossRushDialogShown;
	
	/**
	 * buyDogTagsDialogShown routes a "Yes" answer to the dog tag store; adShowPending is raised by
	 * the thread in scheduleInterstitial and makes update request pendingScreenId.
	 */
	private boolean buyDogTagsDialogShown,adShowPending;
	
	/**
	 * View id requested once adShowPending is raised; each scheduleInterstitial call overwrites
	 * it, so the latest call wins.
	 */
	private int pendingScreenId;
	
    private Bitmap aboutScreenImage;
    
    /**
     * openingShop switches paint to the "OPENING SHOP" text and schedules view 209;
     * buyFullGameRequested defers the full game dialog from the touch handler to the next update.
     */
    private boolean openingShop,buyFullGameRequested;
    
    /**
     * Holds 201 while the full game offer dialog is pending and -999 once its answer is handled,
     * so onBackKeyPressed can tell that answer apart from the exit and Boss Rush dialogs.
     */
    private int pendingDialogId;
	
	/**
	 * While ads are disabled, update moves hideBone onto the spot where hideTargetBone started and
	 * pushes hideTargetBone off to (-100, -100).
	 */
	Bone hideBone,hideTargetBone;

	/**
	 * Start coordinates of hideTargetBone, read once in createSkeletons; they have to be kept
	 * because update moves that bone away, after which its own coordinates would read (-100,
	 * -100).
	 */
	float hideTargetX,hideTargetY;
    
    SpineSkeleton menuBackground,menuButtons,watchAdSkeleton;

	/**
	 * Current menu step, compared as a string: "menuPart1" or "default" at start, a button name
	 * such as "play" while its animation runs, and "temp" after handleAnimationEnd has acted, so
	 * each action fires only once.
	 */
	String menuState;
	
    Bitmap baseButton;

	Bitmap facebookButton;
	
	Bitmap twitterButton;
	
	Bitmap gplusButton;
	
	Bitmap signInButton;
	
	Bitmap signOutButton;
	
	Bitmap leaderboardButton;
	
	Bitmap achievementButton;
	
	Bitmap soundOffButton;
	
	Bitmap musicOffButton,soundOnButton;
	
	Bitmap musicOnButton;
	
	Bitmap vibrationOnButton;
	
	Bitmap vibrationOffButton;
    
    Vector3 basePosition, facebookPosition;
    
    Vector3 twitterPosition;
    
    /**
     * While true, paint shows "PLEASE WAIT" instead of the menu and schedules view 206 on every
     * paint.
     */
    private boolean waitingForScreen;
    
    SoundEffect letterSound,playSound;
    
    private BitmapFont menuFont;
    
    /**
     * Builds the menu in a fixed order: createSkeletons must run before loadButtonImages, which
     * reads a bone from menuButtons, and startMenuAnimation needs both skeletons. Any exception in
     * the outer try is printed and skips the remaining setup, so later fields stay null.
     */
    public MenuView(){
    	screenId = 201;
    	try{
			//create event log
			ObjectMap params = new ObjectMap<>();
			// Reads the launch counter stored as text, using "0" when the key is absent; a stored
			// value that is not a number throws into the outer catch.
			int launchCount = Integer.parseInt(Storage.readWithDefault("launchCount", "0"));
			params.put("launchCount", new String("" + launchCount));
			EventLogger.logEvent("menuView", params, false);
						
			Bitmap.loadAtlasPackage("/Images/GUI/HUD/package");
				
			Assets.loadMenuAssets();
					
			//Create Skeleton
			createSkeletons();
			
			//load button images
			loadButtonImages();
			
			waitingForScreen = false;
			
			letterSound = new SoundEffect(100, "/Audio/Menu/letter.ogg", 1);
			playSound = new SoundEffect(100, "/Audio/Menu/play animation.ogg", 1);

			startMenuAnimation();

			//load fonts
			try{
				// The font has its own try, so a font failure does not skip the music start and
				// the loading flag reset below; menuFont then stays null.
				menuFont = new BitmapFont("/Images/GUI/loading_bar/fonts");
			}catch(Exception e){
				e.printStackTrace();
			}
			
			MusicManager.playMenuMusic();
			
			GameplayScreen.loadingStarted = false;
			
		}catch(Exception e){
			e.printStackTrace();
		}
    }
        
	/**
	 * Plays the letter effect only when sound is on; it is used once, at the start of the intro.
	 */
	private void playLetterSound(){
		if(GameController.soundEnabled){
			letterSound.play();
		}
	}
	
	/**
	 * Loads the button bitmaps and derives their positions from the screen size and the bitmap
	 * sizes. The top-left social row runs left to right with 20 pixel gaps: facebook at x 20,
	 * twitter at 20 + 20 + width, so with a 64 pixel twitter image twitter sits at 104 and g+ at
	 * 188. Positions in the right column are centres, drawn and hit-tested at minus half the
	 * bitmap size.
	 */
	private void loadButtonImages(){
		baseButton = new Bitmap("Images/GUI/MenuView/MenuButtons/base.png");
		facebookButton = new Bitmap("Images/GUI/MenuView/MenuButtons/facebook.png");
		twitterButton = new Bitmap("Images/GUI/MenuView/MenuButtons/twitter.png");
		gplusButton = new Bitmap("Images/GUI/MenuView/MenuButtons/g+.png");
		signInButton = new Bitmap("Images/GUI/MenuView/MenuButtons/sign_in.png");	
		signOutButton = new Bitmap("Images/GUI/MenuView/MenuButtons/sign_out.png");
		soundOffButton = new Bitmap("Images/GUI/MenuView/MenuButtons/sound_off.png");
		musicOffButton = new Bitmap("Images/GUI/MenuView/MenuButtons/music_off.png");
		soundOnButton = new Bitmap("Images/GUI/MenuView/MenuButtons/sound_on.png");
		musicOnButton = new Bitmap("Images/GUI/MenuView/MenuButtons/music_on.png");
		achievementButton = new Bitmap("Images/GUI/MenuView/MenuButtons/achievement.png");
		leaderboardButton = new Bitmap("Images/GUI/MenuView/MenuButtons/leaderboard.png");
		vibrationOffButton = new Bitmap("Images/GUI/MenuView/MenuButtons/vibrationOff.png");
		vibrationOnButton = new Bitmap("Images/GUI/MenuView/MenuButtons/vibrationOn.png");
		bossRushButton = new Bitmap("Images/GUI/MenuView/MenuButtons/bossRush.png");
		lockButton = new Bitmap("Images/GUI/treasureBox/lock.png");
		aboutScreenImage = new Bitmap("Images/GUI/aboutView/about_screen.png");
		buyFullGameButton = new Bitmap("Images/GUI/buyFullGame.png");
		moreGamesButton = new Bitmap("Images/GUI/MenuView/MenuButtons/moreGames.png");
		savedGamesButton = new Bitmap("Images/GUI/MenuView/MenuButtons/games_savedgames_green.png");
		
		// Needs menuButtons, so createSkeletons must already have run; drawButtons places the Boss
		// Rush lock relative to this bone.
		lockAnchorBone = menuButtons.skeleton.findBone("bone14");
		
		basePosition = new Vector3(5, GameManager.screenHeight-baseButton.getHeight()-15);
		//facebook button
		facebookPosition = new Vector3(20, GameManager.screenHeight-gplusButton.getHeight()-4);
		twitterPosition = new Vector3(facebookPosition.x+20+twitterButton.getWidth(), GameManager.screenHeight-gplusButton.getHeight()-4);
		gplusPosition = new Vector3(twitterPosition.x+20+twitterButton.getWidth(), GameManager.screenHeight-gplusButton.getHeight()-4);
		signInPosition = new Vector3(gplusPosition.x+20+gplusButton.getWidth()*3.55f, GameManager.screenHeight-(signInButton.getHeight()*4));
		// The right column is anchored at 96% of the width and 6% of the height, and each
		// following button is one bitmap height further on; on a 480 high screen with 60 pixel
		// buttons, sound is at y 28.8, music at 88.8 and vibration at 148.8.
		soundPosition = new Vector3(GameManager.screenWidth*0.96f, GameManager.screenHeight*0.06f);
		musicPosition = new Vector3(soundPosition.x, soundPosition.y+soundOffButton.getHeight());
		vibrationPosition = new Vector3(musicPosition.x, musicPosition.y+musicOnButton.getHeight());
		leaderboardPosition = new Vector3(vibrationPosition.x, vibrationPosition.y+vibrationOffButton.getHeight());
		achievementPosition = new Vector3(leaderboardPosition.x, leaderboardPosition.y+leaderboardButton.getHeight());
		savedGamesPosition = new Vector3(achievementPosition.x, achievementPosition.y+savedGamesButton.getHeight());
		buyFullGamePosition = new Vector3(GameManager.screenWidth*0.7f, GameManager.screenHeight*0.85f);
		moreGamesPosition = new Vector3(GameManager.screenWidth*0.93f, GameManager.screenHeight*0.25f);
	}
	
	/**
	 * Chooses between the one-shot intro and the looping menu. When GameController.profileLoaded
	 * is set, both skeletons play "menuPart1" once; otherwise buttons and background loop straight
	 * away with the state "default".
	 */
	private void startMenuAnimation(){
		if(GameController.profileLoaded){			
			playLetterSound();
			info("playing 1st Time");
			menuBackground.setAnimation("menuPart1", false);
			menuState = "menuPart1";
			menuButtons.setAnimation("menuPart1", false);
			
			// Clearing the flag here makes the intro play only on the first menu after the profile
			// loads.
			GameController.profileLoaded = false;
		}else{
			info("default playing");
			menuButtons.setAnimation("default", true);
			menuBackground.setAnimation("menuLooped", true);
			menuState = "default";
		}
	}
	
	/**
	 * Creates the background and button skeletons at half scale near the top centre, and the
	 * watch-ad skeleton at 0.4 scale near the upper right with an animation that matches ad
	 * availability.
	 */
	private void createSkeletons(){
		menuBackground = new SpineSkeleton("Images/GUI/MenuView/MenuBG/", "skeleton", 0.5f, this);
		menuButtons = new SpineSkeleton("Images/GUI/MenuView/MenuButtons/", "skeleton", 0.5f, this);

		menuBackground.skeleton.setPosition(GameManager.screenWidth/2+45, GameManager.screenHeight+10);
		menuButtons.skeleton.setPosition(GameManager.screenWidth/2+45, GameManager.screenHeight);
		
		watchAdSkeleton = new SpineSkeleton("Images/GUI/watchAd/", "skeleton", 0.4f, this);
		setWatchAdAnimation();
		watchAdSkeleton.skeleton.setPosition(GameManager.screenWidth*0.81f, GameManager.screenHeight*0.9f);
		
		hideBone = menuButtons.skeleton.findBone("bone11");
		hideTargetBone = menuButtons.skeleton.findBone("bone12");
		
		// Captured now, before update can move hideTargetBone off screen.
		hideTargetX = hideTargetBone.getX();
		hideTargetY = hideTargetBone.getY();
	}

	/**
	 * Loops the ready animation when either video spot "video1" or "video2" has loaded, and the
	 * no-video one otherwise; called at creation and after each watch-ad tap.
	 */
	private void setWatchAdAnimation(){		
		
		if(AdManager.isLoaded("video1") || AdManager.isLoaded("video2")){		
			watchAdSkeleton.setAnimation(AdAnimations.videoReadyAnimation, true);
		}else{
			watchAdSkeleton.setAnimation(AdAnimations.noVideoAnimation, true);
		}
		
		info("setWatchAdSkeleton");
	}
	
	/**
	 * Per-update work, in this order: deferred full game dialog, background intro,
	 * end-of-animation actions, the post-intro ramp, pending view requests, ad-free layout and the
	 * watch-ad skeleton.
	 */
	@Override
	public void update(){

    	// The dialog is shown from update rather than from the touch handler; the flag is cleared
    	// first so the dialog appears once per tap.
    	if(GameController.adsSuppressed && buyFullGameRequested){
    		buyFullGameRequested = false;
			Clock.showDialog("Buy Full Game ", "Please purchase full game to continue playing. Would you like to buy now? ", new String[]{"Yes", "No"});
    	}

		updateMenuAnimation();
		
		handleAnimationEnd();
		
		if(introFinished){
			introFrames++;
			
			// Raises the value passed as the last colour argument of the button draws by 3 per
			// update until it reaches 255; from 0 that takes 85 updates. Bitmap button taps work
			// once it passes 200, and the lock and watch-ad art appear at 180.
			if(GameController.coinCount < 255){
				GameController.coinCount += 3;
			}
			
			//try to load the ad after the menu appears. only once per instances of this view object
	    	if(!adRequested && !GameController.adsSuppressed){
	        	GameApp.instance.platform.loadAd((int) (GameManager.screenWidth*0.3f), (int) (GameManager.screenHeight*0.2f));
	    		adRequested = true;
	    	}
	    	
	    	// Starts the current track once, about 60 updates after the intro ends.
	    	if(introFrames > 60 && !musicStarted){
	    		MusicManager.playCurrent();
	    		musicStarted = true;
	    	}
		}
		
		// adShowPending is not cleared here, so requestView is called again on each later update.
		if(adShowPending){			
			GameController.requestView(pendingScreenId);
		}
		
		// Applied on every update while ads are disabled; it uses the saved start coordinates
		// because hideTargetBone itself is moved away.
		if(GameController.adsDisabled){
			hideBone.setX(hideTargetX);
			hideBone.setY(hideTargetY);
			
			hideTargetBone.setPosition(-100, -100);
		}
		
		//update watch ad skeleton
		if(watchAdSkeleton != null){
			watchAdSkeleton.update();
		}
	}
	
	/**
	 * In the "menuPart1" state a true result from the background's update is taken as the end of
	 * the one-shot intro: introFinished is set and the background switches to its loop. In any
	 * other state the background only advances and the ad load is tried here too. introFinished is
	 * set only on the intro path, so after a "default" start the ramp and delayed music in update
	 * do not run.
	 */
	private void updateMenuAnimation(){	
		if(menuState.equalsIgnoreCase("menuPart1")){
			if(menuBackground.update()){
				introFinished = true;
				menuBackground.setAnimation("menuLooped", true);
			}								
		}else{
			menuBackground.update();
			//try to Load the ad here
			if(!adRequested && !GameController.adsSuppressed){
	        	GameApp.instance.platform.loadAd((int) (GameManager.screenWidth*0.3f), (int) (GameManager.screenHeight*0.2f));				
				adRequested = true;
			}			
		}
	}
	
	/**
	 * Each branch advances menuButtons and, when its update returns true, performs the entry's
	 * action and sets the state to "temp" so it runs once. Boss Rush acts on the first update
	 * without waiting for its animation. States whose condition fails, such as "credits" while ads
	 * are suppressed, fall through to the last branch and only advance the skeleton.
	 */
	private void handleAnimationEnd(){
		if(menuState.equals("play")){
			if(menuButtons.update()){
				// Play hands over to paint, which shows "PLEASE WAIT" and schedules view 206.
				waitingForScreen = true;
				menuState = "temp";
			}
		}else if(menuState.equals("help")){
			if(menuButtons.update()){
				// Help leads to view 214 while ads are suppressed and to 203 otherwise.
				if(GameController.adsSuppressed){
					scheduleInterstitial(214);
				}else{
					scheduleInterstitial(203);
				}
				
				info("help animation");
				menuState = "temp";
			}
		}else if(menuState.equals("credits") && !GameController.adsSuppressed){
			if(menuButtons.update()){
				scheduleInterstitial(204);
				info("credit animation");
				menuState = "temp";
			}
		}else if(menuState.equals("moregames") && !GameController.adsSuppressed){
			if(menuButtons.update()){
				Clock.openUrl("http://www.games.example/moreapps.php");
				menuState = "temp";
			}
		}else if(menuState.equals("moregames") && GameController.adsSuppressed){
			if(menuButtons.update()){
				scheduleInterstitial(204);
				info("credit animation");
				menuState = "temp";
			}					
		}else if(menuState.equals("removeAds")){
			if(menuButtons.update()){
				IapManager.purchase("remove_ads", "");
				menuState = "temp";
			}
		}else if(menuState.equals("exit")){
			if(menuButtons.update()){
				showExitDialog();
				menuState = "temp";
			}
		}else if(menuState.equals("feedback")){
			if(menuButtons.update()){
				Clock.sendFeedback();
				menuState = "temp";
			}
		}else if(menuState.equals("bossRush")){
			// When unlocked, this turns on the alternate tiles, starts the Boss Rush stage set,
			// resets and reloads the shop state, and schedules view 206 behind the wait text; when
			// locked, it offers the purchase dialog.
			if(bossRushUnlocked){
				MapTheme.useAltTiles = bossRushUnlocked;
				StageManager.startBossRush();
				

				ShopManager.resetState();
				ShopManager.loadXp();
				ShopManager.registerItems();
				menuState = "temp";

				waitingForScreen = true;
				
				scheduleInterstitial(206);
			}else{
				showBossRushPrompt();
				menuState = "temp";
			}
		}else{
			menuButtons.update();
		}
	}
	
	/**
	 * Draws the about screen image first as a backdrop, then either a centred wait message, with
	 * its view scheduled again on every paint, or the two menu skeletons with the bitmap buttons
	 * on top.
	 */
	@Override
	public void paint(PolygonSpriteBatch batch, float interpolation){
		Bitmap.draw(batch, aboutScreenImage, 0, 0);
		
		if(waitingForScreen){
			drawCenteredText(batch, "PLEASE WAIT");
			scheduleInterstitial(206);
		}else if(openingShop){
			drawCenteredText(batch, "OPENING SHOP");
			// Clears the store's pending purchase flag before the shop view is scheduled.
			StoreScreen.purchasePending = false;
			scheduleInterstitial(209);
		}else{
			SpineSkeleton.draw(batch, menuBackground.skeleton);
			SpineSkeleton.draw(batch, menuButtons.skeleton);
			drawButtons(batch);	
		}
	}
	
	/**
	 * Draws the bitmap buttons over the skeletons, each with colour arguments 255, 255, 255 and
	 * GameController.coinCount, so they follow the ramp in update. Which buttons appear depends on
	 * ad suppression, sign-in state, the three settings toggles, gamesCenterEnabled and the ramp
	 * level.
	 */
	private void drawButtons(PolygonSpriteBatch batch){
		//facebook
		if(!GameController.adsSuppressed){
			Bitmap.draw(batch, facebookButton, (int) facebookPosition.x, (int) facebookPosition.y, 255, 255, 255,GameController.coinCount);
		
			//twitter				
			Bitmap.draw(batch, twitterButton, (int)twitterPosition.x, (int)twitterPosition.y, 255, 255, 255,GameController.coinCount);

			//g+
			Bitmap.draw(batch, gplusButton, (int)gplusPosition.x, (int)gplusPosition.y, 255, 255, 255,GameController.coinCount);
		}
		
		//shop
		Bitmap.draw(batch, Assets.shopButton, (int)Assets.shopButtonPosition.x, (int)Assets.shopButtonPosition.y, 255, 255, 255,GameController.coinCount);
		
		// The full game button appears only while ads are suppressed and the shop reports level -1
		// for item 221.
		if(GameController.adsSuppressed && ShopManager.getLevel(221) == -1){
			Bitmap.draw(batch, buyFullGameButton, (int)buyFullGamePosition.x, (int)buyFullGamePosition.y, 255, 255, 255,GameController.coinCount);
		}
		
		if(GameController.adsSuppressed){
			Bitmap.draw(batch, moreGamesButton, (int)moreGamesPosition.x, (int)moreGamesPosition.y, 255, 255, 255,GameController.coinCount);
		}
		
		//boss rush lock coords
		float lockY = (-lockAnchorBone.getY()+menuButtons.skeleton.getY()-lockButton.getHeight()/2*0.25f) - 20;
		// lockY negates the Y of bone14, adds the skeleton's Y and subtracts a quarter of half the
		// lock height plus 20; with bone Y 100, skeleton Y 480 and a 40 pixel lock this gives -100
		// + 480 - 5 - 20 = 355. lockX adds half the lock width and 50 to the bone's X.
		float lockX = (lockAnchorBone.getX()+lockButton.getWidth()/2) + 50;

		//draw lock area
		if(!bossRushUnlocked && GameController.coinCount >= 180){
			// Drawn one lock width right of lockX and 0.4 of its height less in Y, only while Boss
			// Rush is locked and the ramp has reached 180.
			Bitmap.draw(batch, lockButton, (int) lockX+lockButton.getWidth(), (int) lockY-lockButton.getHeight()*0.4f);
		}
		
		//sign in/sign out
		if(!GameController.adsSuppressed){
			if(Achievements.isSignedIn()){
				Bitmap.draw(batch, signOutButton, (int)signInPosition.x, (int)signInPosition.y, 255, 255, 255,GameController.coinCount);
			}else{
				Bitmap.draw(batch, signInButton, (int)signInPosition.x, (int)signInPosition.y, 255, 255, 255,GameController.coinCount);
			}
		}
		
		if(GameController.soundEnabled){
			// The sound and music icons are centred on their positions by subtracting half the
			// bitmap size.
			Bitmap.draw(batch, soundOnButton, (int) soundPosition.x-soundOffButton.getWidth()/2, (int)soundPosition.y-soundOffButton.getHeight()/2, 255, 255, 255,GameController.coinCount);
		}else{
			Bitmap.draw(batch, soundOffButton, (int)soundPosition.x-soundOffButton.getWidth()/2, (int)soundPosition.y-soundOffButton.getHeight()/2, 255, 255, 255,GameController.coinCount);
		}
		if(GameController.musicEnabled){
			Bitmap.draw(batch, musicOnButton, (int) musicPosition.x-musicOnButton.getWidth()/2, (int)musicPosition.y-musicOnButton.getHeight()/2, 255, 255, 255,GameController.coinCount);	
		}else{
			Bitmap.draw(batch, musicOffButton, (int)musicPosition.x-musicOnButton.getWidth()/2, (int)musicPosition.y-musicOnButton.getHeight()/2, 255, 255, 255,GameController.coinCount);
		}
		
		if(!GameController.adsSuppressed){
			if(GameController.vibrationEnabled){
				Bitmap.draw(batch, vibrationOnButton, (int) vibrationPosition.x-vibrationOnButton.getWidth()/2, (int) vibrationPosition.y-vibrationOnButton.getHeight()/2, 255, 255, 255,GameController.coinCount);
			}else{
				Bitmap.draw(batch, vibrationOffButton, (int) vibrationPosition.x-vibrationOffButton.getWidth()/2, (int) vibrationPosition.y-vibrationOnButton.getHeight()/2, 255, 255, 255,GameController.coinCount);
			}
		}

		if(!GameController.adsSuppressed && !gamesCenterEnabled){
			Bitmap.draw(batch, leaderboardButton, (int) leaderboardPosition.x-leaderboardButton.getWidth()/2, (int) leaderboardPosition.y-leaderboardButton.getHeight()/2, 255, 255, 255,GameController.coinCount);
			Bitmap.draw(batch, achievementButton, (int) achievementPosition.x-achievementButton.getWidth()/2, (int) achievementPosition.y-achievementButton.getHeight()/2, 255, 255, 255,GameController.coinCount);
		}
		
		if(!GameController.adsSuppressed){
			Bitmap.draw(batch, savedGamesButton, (int) savedGamesPosition.x-savedGamesButton.getWidth()/2, (int) savedGamesPosition.y-savedGamesButton.getHeight()/2, 255, 255, 255,GameController.coinCount);
		}
		
		//draw watch add skeleton
		if(GameController.coinCount >= 180 && !GameController.adsLocked && !GameController.adsSuppressed){
			// Shown only after the ramp reaches 180 and while ads are neither locked nor
			// suppressed.
			SpineSkeleton.draw(batch, watchAdSkeleton.skeleton);
		}
	}
	
	/**
	 * Centres the text horizontally by halving the screen width minus its measured width; on an
	 * 800 wide screen a 200 wide text starts at x 300, at half the screen height.
	 */
	private void drawCenteredText(PolygonSpriteBatch batch, String text){
		float textWidth = menuFont.measureWidth(text)*1.0f;
		float centerX = (GameManager.screenWidth-textWidth)*0.5f;
		float centerY = 0.5f*GameManager.screenHeight;
    	menuFont.draw(text, batch, centerX, centerY, 255, 255, 255, 255, 1.0f);
	}

	@Override
	public void keyPressed(int key){
	
	}

	@Override
	public void keyReleased(int key) {}
	
	/**
	 * Handles a tap in three stages: bitmap buttons, then bounding boxes on the button and
	 * watch-ad skeletons, then the background skeleton. The bitmap stage runs only once the ramp
	 * passes 200 and no button animation is running. In its else-if chain the first matching
	 * rectangle wins, and only the shop and saved games matches return before the skeleton checks.
	 */
	@Override
	public void pointerPressed(int pointer, int screenX, int screenY) {
		
		// The excluded states are those with a button animation running; "temp", "default",
		// "menuPart1" and "bossRush" still accept taps.
		if(GameController.coinCount > 200 && !menuState.equals("play") && !menuState.equals("help") && !menuState.equals("exit") && !menuState.equals("removeAds") && !menuState.equals("credits") && !menuState.equals("moregames") && !menuState.equals("feedback") && !menuState.equals("more") && !menuState.equals("back")){
			//check whether any button is hit
			//facebook button clicked
			if(!GameController.adsSuppressed && screenX > facebookPosition.x && screenX < facebookPosition.x + facebookButton.getWidth() && screenY  > facebookPosition.y && screenY < facebookPosition.y + facebookButton.getHeight()){
				SocialShare.shareFacebook();
				GameController.playMenuClick();
			}else if(GameController.adsSuppressed && screenX > buyFullGamePosition.x && screenX < buyFullGamePosition.x + buyFullGameButton.getWidth() && screenY > buyFullGamePosition.y && screenY < buyFullGamePosition.y + buyFullGameButton.getHeight()/2){
				if(ShopManager.getLevel(221) == -1){
					
					// Only flags the request: update shows the dialog on its next call, and the
					// answer is then read in onBackKeyPressed.
					buyFullGameRequested = true;
					//the next dialog answer belongs to the full game offer
					pendingDialogId = 201;
					
				}
			}else if(GameController.adsSuppressed && screenX > moreGamesPosition.x && screenX < moreGamesPosition.x + moreGamesButton.getWidth() && screenY > moreGamesPosition.y && screenY < moreGamesPosition.y + moreGamesButton.getHeight()/2){
				Clock.openUrl("amzn://apps/android?");
				
			}else if(!GameController.adsSuppressed && screenX > twitterPosition.x && screenX< twitterPosition.x+ twitterButton.getWidth() && screenY > twitterPosition.y && screenY < twitterPosition.y + twitterButton.getHeight()){
				info("click twitter");
				GameController.playMenuClick();
				SocialShare.shareTwitter();
			}else if(!GameController.adsSuppressed && screenX > gplusPosition.x && screenX< gplusPosition.x+ gplusButton.getWidth() && screenY > gplusPosition.y && screenY < gplusPosition.y + gplusButton.getHeight()){
				info("click gplus");
				GameController.playMenuClick();
				SocialShare.shareGooglePlus();
			}else if(!GameController.adsSuppressed && screenX > signInPosition.x && screenX < signInPosition.x + signInButton.getWidth() && screenY > signInPosition.y && screenY < signInPosition.y + signInButton.getHeight()){
				GameController.playMenuClick();
				// Sign-out runs on the touch thread and sign-in on a new thread; each stores the
				// intended connection state under "shouldConnectGPGS" as "true" or "false".
				if(Achievements.isSignedIn()){
					Achievements.signOut();
					Storage.write("shouldConnectGPGS", "false");
				}else{
					(new Thread(new Runnable(){
						 @Override
						 public void run(){
						    		Achievements.signIn();
						    		Storage.write("shouldConnectGPGS", "true");
						    	}
						    })).start();
				}
			}else if(screenX  > soundPosition.x-soundOffButton.getWidth()/2 && screenX < soundPosition.x + soundOffButton.getWidth()/2 && screenY  > soundPosition.y-soundOffButton.getWidth()/2 && screenY < soundPosition.y + soundOffButton.getHeight()/2){
				GameController.playMenuClick();
				// Flips the setting and stores it as the text "true" or "false"; the sound effects
				// here check this flag before playing.
				GameController.soundEnabled = !GameController.soundEnabled;
				Storage.write("isSoundEnabled", ""+GameController.soundEnabled);
			}else if(screenX  > musicPosition.x-musicOffButton.getWidth()/2 && screenX < musicPosition.x + musicOffButton.getWidth()/2 && screenY  > musicPosition.y-musicOffButton.getWidth()/2 && screenY < musicPosition.y + musicOffButton.getHeight()/2){
				GameController.playMenuClick();
				GameController.musicEnabled = !GameController.musicEnabled;
				Storage.write("isMusicEnabled", ""+GameController.musicEnabled);
				
				// Music is paused or resumed right away instead of waiting for the next track.
				if(!GameController.musicEnabled){
					MusicManager.pauseMusic();
				}else{
					MusicManager.resumeMusic();
				}
			}else if(!GameController.adsSuppressed && !gamesCenterEnabled && screenX  > leaderboardPosition.x-leaderboardButton.getWidth()/2 && screenX < leaderboardPosition.x + leaderboardButton.getWidth()/2 && screenY  > leaderboardPosition.y-leaderboardButton.getWidth()/2 && screenY < leaderboardPosition.y + leaderboardButton.getHeight()/2){
				GameController.playMenuClick();
				Achievements.showLeaderboards();
			}else if(screenX  > vibrationPosition.x-vibrationOffButton.getWidth()/2 && screenX < vibrationPosition.x + vibrationOffButton.getWidth()/2 && screenY  > vibrationPosition.y-vibrationOffButton.getWidth()/2 && screenY < vibrationPosition.y + vibrationOffButton.getHeight()/2){
				// Unlike the other toggles, this one plays no click.
				GameController.vibrationEnabled = !GameController.vibrationEnabled;
				Storage.write("isVibrationEnabled", ""+GameController.vibrationEnabled);
			}else if(!GameController.adsSuppressed && !gamesCenterEnabled && screenX  > achievementPosition.x-achievementButton.getWidth()/2 && screenX < achievementPosition.x + achievementButton.getWidth()/2 && screenY  > achievementPosition.y-achievementButton.getWidth()/2 && screenY < achievementPosition.y + achievementButton.getHeight()/2){
				GameController.playMenuClick();
				Achievements.showAchievements();
			}else if(screenX > Assets.shopButtonPosition.x && screenX < Assets.shopButtonPosition.x+Assets.shopButton.getWidth() && screenY  > Assets.shopButtonPosition.y && screenY < Assets.shopButtonPosition.y+Assets.shopButton.getHeight()){								
				GameController.playMenuClick();
				// paint then shows "OPENING SHOP" and schedules view 209; returning skips the
				// skeleton hit tests, so the same tap cannot also start a menu entry.
				openingShop = true;
				
				return;
			}else if(screenX  > savedGamesPosition.x-savedGamesButton.getWidth()/2 && screenX < savedGamesPosition.x + savedGamesButton.getWidth()/2 && screenY  > savedGamesPosition.y-savedGamesButton.getWidth()/2 && screenY < savedGamesPosition.y + savedGamesButton.getHeight()/2){
				GameController.playMenuClick();								
				SavedGames.show(); 
				
				return;
			}
		}
		
		//check touch on sprite parts
		String buttonHit = null;
		String watchAdHit = null;
		
		// The hit tests are wrapped so that a failure leaves both names null; watchAdHit is acted
		// on at the end of the method.
		try{
			buttonHit = PlatformUtils.hitAttachmentName(screenX, screenY, menuButtons);
			watchAdHit = PlatformUtils.hitAttachmentName(screenX, screenY, watchAdSkeleton);
		}catch (Exception e){
			e.printStackTrace();
		}
		
		//this will tell whether the bounding box is attached to a part in the skeleton
		if(buttonHit != null){					
			// With the sub-menu closed, the boxes start the main entries; each sets a one-shot
			// animation and a state that handleAnimationEnd finishes.
			if(!moreMenuOpen){
				if(!menuState.equals("play") && !menuState.equals("help") && !menuState.equals("exit") && !menuState.equals("removeAds") && !menuState.equals("credits") && !menuState.equals("moregames") && !menuState.equals("feedback") && !menuState.equals("more") && !menuState.equals("back")){
					if(buttonHit.equalsIgnoreCase("PlayBoundingBox")){
						menuState = "play";
						if(GameController.soundEnabled){
							playSound.play();	
						}						
						menuButtons.setAnimation("play", false);
						// Play clears the alternate tiles that Boss Rush turns on.
						MapTheme.useAltTiles = false;
					}else if(buttonHit.equalsIgnoreCase("HelpBoundingBox")){
						GameController.playMenuClick();
						menuState = "help";
						menuButtons.setAnimation("help", false);							
					}else if(buttonHit.equalsIgnoreCase("moreBoundingBox")){	
						
						GameController.playMenuClick();
						
						// With ads suppressed, the "more" box goes straight to the more-games
						// animation instead of opening the sub-menu.
						if(!GameController.adsSuppressed){
							moreMenuOpen = true;
							menuButtons.setAnimation("more", false);
						}else{
							menuButtons.setAnimation("moregames", false);
							menuState = "moregames";
						}						
					}else if(buttonHit.equalsIgnoreCase("removeAdsBoundingBox")){					
						GameController.playMenuClick();
						menuButtons.setAnimation("removeAds", false);
						menuState = "removeAds";
					}else if(buttonHit.equalsIgnoreCase("ExitBoundingBox")){					
						GameController.playMenuClick();
						menuButtons.setAnimation("exit", false);
						menuState = "exit";
					}else if(buttonHit.equalsIgnoreCase("bossRush")){
						GameController.playMenuClick();						
						menuButtons.setAnimation("bossRush", false);
						menuState = "bossRush";
					}						
				}
					
			}else {
				// In the sub-menu the same boxes are reused: play becomes credits, help becomes
				// feedback, more becomes more games, exit closes the sub-menu with "back", and
				// Boss Rush stays the same. This branch does nothing while ads are suppressed.
				if(!GameController.adsSuppressed && !menuState.equals("play") && !menuState.equals("help") && !menuState.equals("exit") && !menuState.equals("credits") && !menuState.equals("moregames") && !menuState.equals("feedback") && !menuState.equals("more") && !menuState.equals("back") && !menuState.equals("bossRush")){
					if(buttonHit.equalsIgnoreCase("PlayBoundingBox")){					
						GameController.playMenuClick();
						menuButtons.setAnimation("credits", false);
						menuState = "credits";										
					}else if(buttonHit.equalsIgnoreCase("HelpBoundingBox")){
						GameController.playMenuClick();
						menuButtons.setAnimation("feedback", false);
						menuState = "feedback";
					}else if(buttonHit.equalsIgnoreCase("moreBoundingBox")){					
						GameController.playMenuClick();
						menuButtons.setAnimation("moregames", false);
						menuState = "moregames";
					}else if(buttonHit.equalsIgnoreCase("ExitBoundingBox")){					
						GameController.playMenuClick();
						// Closing the sub-menu leaves menuState unchanged, so the "back" animation
						// is advanced by the last branch of handleAnimationEnd.
						moreMenuOpen = false;
						menuButtons.setAnimation("back", false);
					}else if(buttonHit.equalsIgnoreCase("bossRush")){
						GameController.playMenuClick();						
						menuButtons.setAnimation("bossRush", false);
						menuState = "bossRush";
					}
				}
			}
			
			info("collissionBOxBUtton " + buttonHit);
		}
		
		//check for bounding box in the main skeleton
		String backgroundHit = PlatformUtils.hitAttachmentName(screenX, screenY, menuBackground);
		if(backgroundHit != null){
			if(backgroundHit.equalsIgnoreCase("CollisionRect2")){
				
			}
		}
		
		//check for bounding box in watch ad skeleton
		if(watchAdHit != null && !GameController.adsLocked && !GameController.adsSuppressed){
			// A hit on the watch-ad skeleton plays an ad when ads are allowed, then refreshes its
			// animation to match the videos still loaded.
			GameController.playMenuClick();
			GameController.showDefaultAd();
			setWatchAdAnimation();
		}		
	}
	
	/**
	 * Clears both static flags; unlockBossRush sets bossRushUnlocked again.
	 */
	public static void resetState(){
		bossRushUnlocked = false;
		gamesCenterEnabled = false;
		
		info("----menuView initStat----");
	}
	
	/**
	 * Marks the Boss Rush dialog as open, so onBackKeyPressed routes a "YES" answer to
	 * tryBuyBossRush; the price shown comes from GameConfig.bossRushPrice.
	 */
	private void showBossRushPrompt(){
		String[] buttons = new String[]{"YES", "NO"};
		bossRushDialogShown = true;
		Clock.showDialog("BossRush", "Do you want to buy Boss Rush for " +  (GameConfig.bossRushPrice) + " Dog tags ?", buttons);
	}

	@Override
	public void pointerReleased(int pointer, int screenX, int screenY) {}

	@Override
	public void pointerDragged(int pointer, int screenX, int screenY) {}

	/**
	 * Back closes the sub-menu when it is open, playing its "back" animation, and otherwise asks
	 * whether to quit.
	 */
	@Override
	public void onBackKey() {
		if(moreMenuOpen){
			GameController.playMenuClick();
			moreMenuOpen = false;
			menuButtons.setAnimation("back", false);
		}else{
			showExitDialog();
		}
	}
	
	/**
	 * The flag lets onBackKeyPressed treat the first button as a quit confirmation.
	 */
	public void showExitDialog(){
		String[] buttons = new String[]{"YES", "NO"};
		exitDialogShown = true;
		Clock.showDialog("Exit", "Are you sure you want to quit?", buttons);
	}
	
	@Override
	public void pause() {}

	@Override
	public void resume() {}
	
	//dispose all variables
	@Override
	public void release() {
		//dispose Images
		Disposer.disposeTexture(baseButton);
		// Release frees the textures, skeletons and sound effects, nulls the fields, unloads every
		// atlas package and the platform resources, then sets the ramp value to 255.
		Disposer.disposeTexture(facebookButton);
		Disposer.disposeTexture(twitterButton);
		Disposer.disposeTexture(gplusButton);
		Disposer.disposeTexture(signInButton);
		Disposer.disposeTexture(signOutButton);
		Disposer.disposeTexture(soundOffButton);
		Disposer.disposeTexture(musicOffButton);
		Disposer.disposeTexture(soundOnButton);
		Disposer.disposeTexture(musicOnButton);
		Disposer.disposeTexture(leaderboardButton);
		Disposer.disposeTexture(achievementButton);
		
		//dispose Skeleton
		Disposer.disposeAsset(menuBackground);
		Disposer.disposeAsset(menuButtons);		
		Disposer.disposeAsset(watchAdSkeleton); 
		
		Disposer.disposeNow(letterSound);
		Disposer.disposeNow(playSound);
		
		letterSound = null;
		playSound = null;
		
		baseButton = null;
		facebookButton = null;
		twitterButton = null;
		gplusButton = null;
		signInButton = null;
		signOutButton = null;
		soundOffButton = null;
		musicOffButton = null;
		soundOnButton = null;
		musicOnButton = null;
		leaderboardButton = null;
		achievementButton = null;
		
		basePosition = null;
		facebookPosition = null;
		twitterPosition = null;
		gplusPosition = null;
		signInPosition = null;
		menuBackground = null;
		menuButtons = null;
		watchAdSkeleton = null;
		
		savedGamesButton = null;
		savedGamesButton = null;
		
		//dispose atlas
		Bitmap.unloadAllPackages();
		//unload all resources
		GameApp.instance.platform.releaseResources();
		
		// With the ramp value at 255, getResult returns 0, and a later menu built without the
		// intro starts with bitmap taps enabled, since 255 passes the 200 gate.
		GameController.coinCount = 255;
	}
	
	@Override
	public void paintGUI(PolygonSpriteBatch batch){}
	
	@Override
	public void handleSwipe(int direction, int mouseState){}
	
	/**
	 * Receives the index of the answered dialog button; in every dialog shown here, index 0 is the
	 * Yes button. The full game offer is checked first through pendingDialogId; otherwise the
	 * exit, blocked purchase, Boss Rush and dog tag flags decide what follows.
	 */
	@Override
	public void onBackKeyPressed(int buttonIndex) {
		GameController.playMenuClick();
		// pendingDialogId is set to -999 before acting, so a later dialog's answer is not read as
		// this offer.
		if(GameController.adsSuppressed && pendingDialogId == 201){
			pendingDialogId = -999;
			if(buttonIndex == 0){
				//start pending purchase
				ShopManager.startStorePurchase(221, null);
			}		
		}else{
			if(buttonIndex == 0 && exitDialogShown){
				exitDialogShown = false;
				MusicManager.unloadCurrentMusic();
				
				info("------Dogtags on exit = " + ShopManager.dogTagCount);
				
				Clock.exitApp();
			}
			
			// Cleared for any answer, so "NO" also ends the exit dialog.
			exitDialogShown = false;
			
			//check any other dialog which has been shown
			if(IapManager.purchaseBlocked){
				IapManager.purchaseBlocked = false;
			}else if(IapManager.purchaseBlocked){
				IapManager.purchaseBlocked = false;
			}else if(buttonIndex == 0 && bossRushDialogShown){
				tryBuyBossRush();
			}else if(buttonIndex == 0 && buyDogTagsDialogShown && !GameController.resumeGame){
				GameController.requestView(209);
				StoreScreen.setScreen(StoreScreen.dogTagScreen);
				StoreScreen.menuButton.advanceFrame();
			}
		}
	}
	
	/**
	 * Pays for Boss Rush when the shop holds at least GameConfig.bossRushPrice, buying item 52 and
	 * unlocking. Otherwise it swaps the dialog flags so the next "Yes" goes to the dog tag store,
	 * and shows either that question or, while resuming a game, an alert.
	 */
	private void tryBuyBossRush(){
		if(ShopManager.hasXpAtLeast(GameConfig.bossRushPrice)){
			//continue purchase
			ShopManager.purchaseItem(52, null);
			//try unlock the boss rush
			unlockBossRush(true);
		}else{
			//buy more dogtags
			bossRushDialogShown = false;
			buyDogTagsDialogShown = true;
			
			if(!GameController.resumeGame){
				Clock.showDialog("Not enough DogTags", "Do you want to Buy more Dog tags?",
						new String[] { "Yes", "No" });
			}else{
				Clock.showAlert("Sorry", "You don't have enough Dog tags to buy this item.");
			}
		}
	}
	
	/**
	 * Turns on the alternate tiles, sets the static flag and writes "true" under
	 * GameConfig.bossRushKey so the unlock persists.
	 */
	public static void unlockBossRush(boolean showText){
		MapTheme.useAltTiles = true;	
		bossRushUnlocked = true;
		
		//persist
		Storage.write(GameConfig.bossRushKey, ""+bossRushUnlocked);
	}
 
	@Override
	public void onEvent(int l, float time, String eventName) {
		info("animationEvent");
	}

	/**
	 * Reports 0 only while the ramp value is exactly 255, as after release, and -1 otherwise.
	 */
	@Override
	public int getResult() {
		return GameController.coinCount == 255 ? 0 : -1;
	}
	
	/**
	 * Spot ids are lowercased, so any id containing "video" in any case switches the watch-ad
	 * skeleton to its "tvFruit" loop.
	 */
	@Override
	public void onSpotCompleted(String adSpotId){
		super.onSpotCompleted(adSpotId);
		
		info("!!!viewMenu Add Download completed " + adSpotId);
		
		adSpotId = adSpotId.toLowerCase();
		
		if(watchAdSkeleton != null && adSpotId.contains("video")) {
			watchAdSkeleton.setAnimation("tvFruit", true);
		}
	}
	
	/**
	 * Falls back to the "loading" loop only when a video spot fails while "tvFruit" is showing.
	 */
	@Override
	public void onSpotFailed(String adSpotId){
		super.onSpotFailed(adSpotId);
		
		adSpotId = adSpotId.toLowerCase();
		
		if(watchAdSkeleton != null && watchAdSkeleton.currentName.equalsIgnoreCase("tvFruit")){
			if(adSpotId.contains("video")) {
				watchAdSkeleton.setAnimation("loading", true);
			}
		}
	}
	
	/**
	 * Records the target view, then a new thread waits 100 ms through Clock.sleep and raises
	 * adShowPending, which update turns into GameController.requestView(pendingScreenId). Each
	 * call starts its own thread, and paint calls this on every frame while waiting or opening the
	 * shop.
	 */
	public void scheduleInterstitial(int nextView){
		pendingScreenId = nextView;
    	(new Thread(){
			 @Override
			 public void run(){
				 Clock.sleep(100);
				    	
				 adShowPending = true;
			 }
		 }).start();
	}
}
