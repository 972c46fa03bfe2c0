/*
 * Runs the store hub screen. It builds a horizontally scrollable strip of category buttons from
 * the bones of a Spine skeleton, and each button's id opens one of several sub-screens kept in
 * static fields. Touch, update and drawing follow the same priority: an overlay set through
 * setOverlay comes first, then the current sub-screen, and only when neither exists does the strip
 * itself take touches, scroll and draw. setScreen hides the old sub-screen and shows the new one,
 * and null returns to the strip. A back press sets a flag that update() handles on the next frame,
 * and dialog answers can request a full rebuild of panels, bones and buttons the same way. Atlases
 * and skeleton data are loaded into statics only while those statics are null, so release() or
 * clearStatics() forces a fresh load.
 */
package com.brilerio.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.brilerio.engine.BitmapFont;
import com.brilerio.engine.Element2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameScreen;
import com.brilerio.engine.SpineElement;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SkeletonCallback;
import com.brilerio.platform.SoundEffect;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.platform.Validator;
import com.brilerio.riextensions.admanager.AdManager;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.Disposer;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.GunSwitcherView;
import com.brilerio.shooter.MapTheme;
import com.brilerio.shooter.ShopManager;
import com.brilerio.store2.PurchaseScreen;

import java.io.IOException;

public class StoreScreen
        extends GameScreen implements SkeletonCallback, Validator {
    public static SpineSkeleton overlayPanelV;
    public static SpineSkeleton overlayPanelW;
    public static SpineSkeleton overlayPanelX;
    public static SpineSkeleton overlayPanelY;
    public static SpineSkeleton overlayPanelZ;
    public static SpineSkeleton overlayPanelAa;
    public static SpineSkeleton overlayPanelAb;
    public static SpineSkeleton overlayPanelAc;
    /**
     * Shared store font, loaded at most once by loadFont; clearStatics nulls it so the next
     * loadFont reads the file again.
     */
    public static BitmapFont countFont;

    public static SoundEffect coinLabel;


    /**
     * Icon that paintGUI passes to drawCoinCount beside the dog tag count.
     */
    public static Bitmap dogTagImage;

    /**
     * The two frames of menuButton, in this order, which advanceFrame steps through.
     */
    public static Bitmap buttonImages[];

    /**
     * Bones of the shop skeleton that place the category buttons; findBones sets them on
     * construction and on every rebuild.
     */
    Bone characterBone;
    Bone upgradeBone;
    Bone gunBone;
    Bone utilityBone;
    Bone dogTagBone;

    /**
     * The strip of category buttons, moved by drags and by the arrow buttons and eased by
     * dogTagsScreen.scrollItems; createCategoryButtons replaces the whole array.
     */
    SpineElement[] categoryButtons;

    /**
     * Optional overlay set through setOverlay. While it is non-null it takes every touch, it
     * updates before the current sub-screen and draws after it, and handleBack does not refresh
     * the sub-screen.
     */
    com.brilerio.store2.BaseScreen overlay;

    /**
     * Set by onBackKeyPressed; the next update() rebuilds the strip, opens dogTagScreen and clears
     * it.
     */
    static boolean rebuildPending;

    /**
     * X value that applyScroll feeds to pointerDragged. It moves by 3 each frame while an arrow is
     * held, and only its difference from lastTouchX moves the strip.
     */
    public static int scrollOffset;

    /**
     * Full-screen background drawn first in paintGUI at 0,0; release() disposes it.
     */
    public static Bitmap aboutBackground;
    private Bitmap playButtonImage;
    private Bitmap backButtonImage;        // Back button image
    private Bitmap charactersCategoryImage;
    private Bitmap upgradesCategoryImage;
    private Bitmap gunsCategoryImage;

    private Bitmap utilitiesCategoryImage;
    private Bitmap dogTagsCategoryImage;
    public static TextureAtlas shopAtlas;
    public static SkeletonData shopSkeleton;
    public static TextureAtlas paletteAtlas;
    public static SkeletonData paletteSkeleton;

    /**
     * Six skeletons built from the palette skeleton data, with this screen as callback;
     * createPanels recreates all of them.
     */
    SpineSkeleton panelF;
    SpineSkeleton panelG;
    SpineSkeleton panelH;

    SpineSkeleton panelI;
    SpineSkeleton panelJ;
    SpineSkeleton panelK;

    public static Element2 playButton;

    /**
     * pointerPressed hit-tests the rectangle that starts here and has the image's width and
     * height.
     */
    private Vector3 backButtonPosition;        // Back button position

    public static Element2 menuButton;
    /**
     * The active sub-screen, or null while the category strip is showing. Change it only through
     * setScreen so that hide and show stay paired.
     */
    public static BaseScreen currentScreen;
    public static BaseScreen charactersScreen;
    public static BaseScreen upgradesScreen;
    public static BaseScreen gunStoreScreen;
    public static BaseScreen missionScreen;
    public static BaseScreen utilitiesScreen;
    public static BaseScreen dogTagScreen;
    /**
     * Built with id -1 and never passed to setScreen by this class; update() uses it only to ease
     * categoryButtons while its activePointer is -999.
     */
    public static BaseScreen dogTagsScreen;
    /**
     * -999 means no pointer is tracking a strip drag. pointerPressed claims it only when free, so
     * a second finger cannot take over a drag in progress.
     */
    int touchPointer = -999;
    int lastTouchX;
    /**
     * Sum of absolute horizontal moves since the press; above 10 the release counts as a drag, not
     * a tap.
     */
    int dragDistance;
    /**
     * X given to the spinning character root, raised by 6 or 5 each frame in update().
     */
    int scrollTick;


    SpineSkeleton scrollView;
    /**
     * Dialog updated, drawn and fed touches only while showingAbout is set; its purchasePrompted
     * flag picks a branch in onBackKeyPressed.
     */
    public GunSwitcherView adDialog;

    public static Element2 scrollLeftButton;    // Scroll left button
    public static Element2 scrollRightButton;    // Scroll right button
    /**
     * While adsSuppressed is set, applyScroll reads these two flags every frame.
     */
    public static boolean leftPressed;        // Left scroll button status flag
    public static boolean rightPressed;        // Right scroll button status flag

    /**
     * Set at the end of the constructor and nulled by clearStatics and release; setScreen(null)
     * and setOverlay reach the screen through it.
     */
    public static StoreScreen instance;

    /**
     * One-shot: onBackKeyPressed clears it and returns before any other check.
     */
    public static boolean skipNextClick = false;
    public static boolean clickBlocked = false;
    public static boolean tapPending = false;


    /**
     * While true, pointerDragged ignores touches, pointerPressed and pointerReleased stop after
     * their arrow and dialog handling, and handleBack does nothing; update() clears it once a root
     * passes its limit.
     */
    public boolean spinning;
    /**
     * These pick which character root update() moves; only the first set flag in its if-else chain
     * moves on each frame.
     */
    public boolean spinClassic;
    public boolean spinRobo;
    public boolean spinBlade;
    public boolean spinSanta;
    public boolean spinGirl;
    public boolean spinBruce;
    public boolean spinRoger;
    public boolean spinScarlett;
    public boolean spinRobbott;
    /**
     * Text ids computed once when the class loads, from the names that labels also lists in order,
     * followed by a trailing null.
     */
    public static final int comingTextId = Clock.toTextId("coming");


    public static final int defaultTextId = Clock.toTextId("default");
    public static final int defaultTextId2 = Clock.toTextId("default2");

    public static final int goingTextId = Clock.toTextId("going");
    public static final String[] labels = new String[]{"coming", "default", "going", null};

    /**
     * True while the character selection opened from the play button is shown; paintGUI then draws
     * the character skins unless showingAbout is set.
     */
    public static boolean inCategory = false;
    boolean pendingRefresh;
    /**
     * Set by openPurchase when it opens missionScreen, cleared by both reset paths in
     * onBackKeyPressed.
     */
    public static boolean purchasePending = false;
    /**
     * Shows the back button image and adDialog, and changes what a tap on the play button opens.
     */
    public static boolean showingAbout = false;
    public static boolean ignoreNextBack = false;
    public static boolean ignoreNextBack2 = false;

    public StoreScreen() {
        // Identifies this view to the screen system; other views are requested with numbers such
        // as 201 and 202.
        screenId = 209;
        aboutBackground = new Bitmap("Images/GUI/aboutView/about_screen.png");
        // main dog tag image
        StoreScreen.dogTagImage = new Bitmap("Images/GUI/PlayerSelectionView/dog_tag.png");
        StoreScreen.buttonImages = new Bitmap[]{new Bitmap("Images/GUI/PlayerSelectionView/buttons_02.png"),
                new Bitmap("Images/GUI/PlayerSelectionView/buttons_01.png")};
        backButtonImage = new Bitmap("Images/GUI/GamePlayView/ClearScreen/clear_next.png");
        //create animated buttons
        scrollLeftButton = Element2.createAnimatedFromRegions(
                0 /*ID*/,
                (int) (GameManager.screenWidth * 0.12f / 2.0f) /*X*/,
                GameManager.screenHeight / 2 /*Y*/,
                //buttons
                new Bitmap[]{
                        new Bitmap("Images/storeScreen/buttons/left.png"),
                        new Bitmap("Images/storeScreen/buttons/leftPressed.png")
                });
        // The left arrow sits at 6% of the width (0.12 / 2) and this one at 93%; on a 1280 by 720
        // screen that is x 76 and x 1190, both at y 360.
        scrollRightButton = Element2.createAnimatedFromRegions(
                0 /*ID*/,
                (int) (GameManager.screenWidth * 0.93f) /*X*/,
                GameManager.screenHeight / 2 /*Y*/,
                //buttons
                new Bitmap[]{
                        new Bitmap("Images/storeScreen/buttons/right.png"),
                        new Bitmap("Images/storeScreen/buttons/rightPressed.png")
                });

        // X is 0 and y is the screen height minus the image height, e.g. 720 - 64 = 656.
        backButtonPosition = new Vector3(0, (GameManager.screenHeight - backButtonImage.getHeight()));


        // Loaded here, ahead of createCategoryButtons, which builds its buttons with
        // ShopItemPallet.create.
        ShopItemPallet.loadSkeletons();


        // Fills the shop and palette atlases and skeleton data, which scrollView and createPanels
        // below read.
        StoreScreen.loadSkeletons();

        initScreens();

        scrollView = new SpineSkeleton(this, StoreScreen.shopAtlas, StoreScreen.shopSkeleton);
        // createCategoryButtons adds skeleton.getX() and skeleton.getY() to each bone offset, so this
        // call must come before it.
        scrollView.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
        // Must run before playButton is created, since it assigns playButtonImage, and before
        // createCategoryButtons, which uses the category images.
        initCategoryImages();

        // Placed at half its image size from the origin, with bounds twice the image size.
        playButton = Element2.createSingleFrame(
                7 /*ID*/,
                playButtonImage.getWidth() / 2 /*X*/,
                playButtonImage.getHeight() / 2 /*Y*/,
                playButtonImage, //Image
                playButtonImage.getWidth() * 2.0f, // Width - double resize
                playButtonImage.getHeight() * 2.0f); // Height - double resize

        // At 87% across and 7% up the screen, e.g. (1113, 50) on 1280 by 720; drawCoinCount below
        // uses the same point.
        menuButton = Element2.createAnimatedFromRegions(
                8 /*ID*/,
                (int) (GameManager.screenWidth * 0.87f) /*X*/,
                (int) (GameManager.screenHeight * 0.07f) /*Y*/,
                buttonImages);
        // Sized to 95% of the screen width and 90% of its height.
        adDialog = new GunSwitcherView(null, GameManager.screenWidth * 0.95f, GameManager.screenHeight * 0.90f);
        createPanels();
        // findBones must come before createCategoryButtons, which reads every bone; both rebuild
        // paths keep this same order of panels, bones, buttons.
        findBones();
        createCategoryButtons();
        BaseScreen.loadAssets();
        AdManager.showSpot("start");
        // Set only after everything else is built, so code that reaches the screen through
        // instance sees a finished object.
        instance = this;
        touchPointer = -999;
        // When resuming, the menu button starts one frame in, and initScreens and
        // createCategoryButtons leave out the dog tag screen and button.
        if (GameController.resumeGame) {
            menuButton.advanceFrame();
        }
    }

    /**
     * Loads countFont once. An IOException is printed and leaves countFont null, so a later call
     * tries the load again.
     */
    public static void loadFont() {
        try {
            if (StoreScreen.countFont == null) {
                StoreScreen.countFont = new BitmapFont("Images/storeScreen/font/storeFont1");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the play button image and the five category images, then makes sure the store font is
     * loaded.
     */
    private void initCategoryImages() {
        // category images
        playButtonImage = new Bitmap(
                "Images/GUI/aboutView/back_button.png");


        charactersCategoryImage = new Bitmap("Images/products/category/Characters.png");
        gunsCategoryImage = new Bitmap("Images/products/category/guns");
        upgradesCategoryImage = new Bitmap("Images/products/category/upgrades.png");
        utilitiesCategoryImage = new Bitmap("Images/products/category/utilities.png");
        dogTagsCategoryImage = new Bitmap("Images/products/category/dogtags.png");

        loadFont();


    }

    /**
     * dogTagScreen is created only when not resuming, which matches the dog tag button being left out
     * in createCategoryButtons. dogTagsScreen drives the strip easing in update.
     */
    private void initScreens() {
        StoreScreen.charactersScreen = new CharacterSelectScreen(1, this);
        StoreScreen.utilitiesScreen = new UtilitiesScreen(3, this);
        StoreScreen.upgradesScreen = new StorePowerUpScreen(2, this);
        StoreScreen.gunStoreScreen = new GunStoreScreen(5, this);
        if (!GameController.resumeGame) {
            StoreScreen.dogTagScreen = new DogTagStoreScreen(6, this);
        }
        StoreScreen.missionScreen = new MissionSelectScreen(4, this);
        // Second CharacterSelectScreen, given id -1; it serves only to ease the strip in update().
        StoreScreen.dogTagsScreen = new CharacterSelectScreen(-1, this);

    }

    /**
     * Each button's position is its bone offset plus the scroll skeleton position, with the bone's
     * f() negated. The ids match the cases in accepts(): -3 opens gunStoreScreen and -6 opens
     * dogTagScreen. This runs again on every rebuild and replaces categoryButtons.
     */
    private void createCategoryButtons() {
        // Example: with the characters bone at (-300, 50) and scrollView at (640, 360), the button
        // lands at (-300 + 640, -50 + 360) = (340, 310).
        ShopItemPallet charactersBtn = ShopItemPallet.create(-1, characterBone.getX() + scrollView.skeleton.getX(),
                -characterBone.getY() + scrollView.skeleton.getY(), null,
                charactersCategoryImage, null, "Characters");

        ShopItemPallet gunBtn = ShopItemPallet.create(-3, gunBone.getX() + scrollView.skeleton.getX(),
                -gunBone.getY() + scrollView.skeleton.getY(), null,
                gunsCategoryImage, null, "Guns");

        ShopItemPallet upgradesBtn = ShopItemPallet.create(-2, upgradeBone.getX() + scrollView.skeleton.getX(),
                -upgradeBone.getY() + scrollView.skeleton.getY(), null,
                upgradesCategoryImage, null, "Upgrades");

        ShopItemPallet utilitiesBtn = ShopItemPallet.create(-5, utilityBone.getX() + scrollView.skeleton.getX(),
                -utilityBone.getY() + scrollView.skeleton.getY(), null,
                utilitiesCategoryImage, null, "Utilities");


        ShopItemPallet dogTagBtn = ShopItemPallet.create(-6, dogTagBone.getX() + scrollView.skeleton.getX(),
                -dogTagBone.getY() + scrollView.skeleton.getY(), null,
                dogTagsCategoryImage, null, "Dog Tags");

        // Every button reports to this screen, so its id reaches the switch in accepts().
        charactersBtn.setListener(this);
        gunBtn.setListener(this);
        upgradesBtn.setListener(this);
        utilitiesBtn.setListener(this);
        dogTagBtn.setListener(this);

        // The guns button keeps the icon offset and name that create gives it; the other four get
        // the values set here.
        charactersBtn.iconOffset.y = 50;
        upgradesBtn.iconOffset.y = 40;
        utilitiesBtn.iconOffset.y = 40;
        dogTagBtn.iconOffset.y = 40;

        // Upgrades and utilities use a row gap of 100, the other three 10.
        charactersBtn.rowGap = 10;
        gunBtn.rowGap = 10;
        upgradesBtn.rowGap = 100;
        utilitiesBtn.rowGap = 100;
        dogTagBtn.rowGap = 10;

        charactersBtn.name = "character";
        upgradesBtn.name = "power";
        utilitiesBtn.name = "utilities";
        dogTagBtn.name = "fruitPacks";


        // Without resumeGame the dog tag button is included. With it, dogTagScreen is never created,
        // so the button is left out.
        if (!GameController.resumeGame) {
            categoryButtons = new SpineElement[]{
                    charactersBtn,
                    gunBtn,
                    upgradesBtn,
                    utilitiesBtn,
                    dogTagBtn,
            };
        } else {
            categoryButtons = new SpineElement[]{
                    charactersBtn,
                    gunBtn,
                    upgradesBtn,
                    utilitiesBtn

            };
        }

        // Lays out whichever array was chosen above, four or five buttons.
        BaseScreen.layoutItems(categoryButtons);
    }


    /**
     * Spine's findBone returns null for an unknown name, and createCategoryButtons dereferences
     * all five bones, so these names must exist in the shop skeleton.
     */
    private void findBones() {

        characterBone = scrollView.skeleton.findBone("characters");
        gunBone = this.scrollView.skeleton.findBone("guns");
        upgradeBone = this.scrollView.skeleton.findBone("Upgrades");
        utilityBone = this.scrollView.skeleton.findBone("Utilities");
        dogTagBone = this.scrollView.skeleton.findBone("dogtags");


    }


    /**
     * Each call builds six fresh palette skeletons and drops the previous ones; it needs
     * paletteAtlas and paletteSkeleton to be loaded first.
     */
    private void createPanels() {
        this.panelF = new SpineSkeleton(
                this,
                StoreScreen.paletteAtlas,
                StoreScreen.paletteSkeleton);
        this.panelG = new SpineSkeleton(
                this,
                StoreScreen.paletteAtlas,
                StoreScreen.paletteSkeleton);
        this.panelH = new SpineSkeleton(
                this,
                StoreScreen.paletteAtlas,
                StoreScreen.paletteSkeleton);
        this.panelK = new SpineSkeleton(
                this,
                StoreScreen.paletteAtlas,
                StoreScreen.paletteSkeleton);
        this.panelI = new SpineSkeleton(
                this,
                StoreScreen.paletteAtlas,
                StoreScreen.paletteSkeleton);
        this.panelJ = new SpineSkeleton(
                this,
                StoreScreen.paletteAtlas,
                StoreScreen.paletteSkeleton);

    }


    //! Loads resources from assets
    private static void loadSkeletons() {

        // Each loader is guarded by its own atlas null check, so calling this again after a load
        // does nothing.
        loadPaletteSkeleton();
        loadShopSkeleton();
    }

    /**
     * Only paletteAtlas is checked, so the skeleton data is read again exactly when the atlas was
     * nulled, as release() and clearStatics() both do for the pair.
     */
    public static void loadPaletteSkeleton() {
        if (StoreScreen.paletteAtlas == null) {
            StoreScreen.paletteAtlas = Assets.loadAtlas("Images/storeScreen/palette/skeleton" + ".atlas");
            SkeletonJson skeletonJson;
            skeletonJson = new SkeletonJson(
                    StoreScreen.paletteAtlas); // This loads skeleton JSON data, which is stateless.
            // Scale 1 keeps bone coordinates in the units they were authored in, and
            // createCategoryButtons adds them straight to screen positions.
            skeletonJson.setScale(1.0f);
            StoreScreen.paletteSkeleton = skeletonJson.readSkeletonData(
                    Gdx.files.internal("Images/storeScreen/palette/skeleton" + ".json"));
        } // Parse the file.
    }

    /**
     * Same pattern as loadPaletteSkeleton for the shop skeleton that scrollView and findBones use.
     */
    public static void loadShopSkeleton() {
        if (StoreScreen.shopAtlas == null) {
            StoreScreen.shopAtlas = Assets.loadAtlas("Images/storeScreen/shop/skeleton" + ".atlas");
            SkeletonJson skeletonJson;
            skeletonJson = new SkeletonJson(
                    StoreScreen.shopAtlas); // This loads skeleton JSON data, which is stateless.
            skeletonJson.setScale(1.0f);
            StoreScreen.shopSkeleton = skeletonJson.readSkeletonData(
                    Gdx.files.internal("Images/storeScreen/shop/skeleton" + ".json"));
        } // Parse the file.
    }

    /**
     * Per-frame step: arrow scrolling, then a deferred back press, then either a rebuild or the
     * normal update of overlay, sub-screen or strip, and finally the strip easing.
     */
    @Override
    public void update() {
        // Arrow scrolling runs before anything else, so the strip moves even on a frame that
        // rebuilds.
        if (GameController.adsSuppressed) {
            applyScroll();
        }

        // onBackKey only sets this flag; the back action runs here, in frame order, before the
        // rest of update.
        if (pendingRefresh) {
            pendingRefresh = false;
            handleBack();
        }

        // A rebuild replaces the panels, bones and category buttons, then opens dogTagScreen. It
        // skips the normal update for that frame.
        if (rebuildPending) {
            createPanels();
            findBones();
            createCategoryButtons();
            setScreen(dogTagScreen);
            rebuildPending = false;
        } else {
            // The overlay updates before the sub-screen beneath it.
            if (overlay != null) {
                overlay.update();
            }
            if (currentScreen != null) {

                if (showingAbout) {
                    adDialog.update();
                }
                currentScreen.update();

                // Character spin: the root picked by the first set spin flag is placed at
                // scrollTick, which then grows by 6 for the first four characters and 5 for the
                // rest.
                if (spinning && inCategory && currentScreen == charactersScreen) {
                    if (spinClassic) {
                        CharacterSelectScreen.classicRoot.setX(scrollTick);
                        scrollTick += 6;
                    } else if (spinRobo) {
                        CharacterSelectScreen.roboRoot.setX(scrollTick);
                        scrollTick += 6;
                    } else if (spinBlade) {
                        CharacterSelectScreen.bladeRoot.setX(scrollTick);
                        scrollTick += 6;
                    } else if (spinSanta) {
                        CharacterSelectScreen.santaRoot.setX(scrollTick);
                        scrollTick += 6;
                    } else if (spinGirl) {
                        CharacterSelectScreen.girlRoot.setX(scrollTick);
                        scrollTick += 5;
                    } else if (spinBruce) {
                        CharacterSelectScreen.bruceRoot.setX(scrollTick);
                        scrollTick += 5;
                    } else if (spinRoger) {
                        CharacterSelectScreen.rogerRoot.setX(scrollTick);
                        scrollTick += 5;
                    } else if (spinScarlett) {
                        CharacterSelectScreen.scarlettRoot.setX(scrollTick);
                        scrollTick += 5;
                    } else if (spinRobbott) {
                        CharacterSelectScreen.robbottRoot.setX(scrollTick);
                        scrollTick += 5;
                    }

                    // Every root is tested, each against its own distance from the right edge: the
                    // full width for classic and robo, and 100, 150, 250 or 205 pixels short of it
                    // for the rest. On a 1280-wide screen the girl root stops at 1030; starting
                    // from scrollTick 0 at 5 per frame, it reaches that on the 207th frame.
                    if (CharacterSelectScreen.classicRoot.getX() >= GameManager.screenWidth ||
                            CharacterSelectScreen.roboRoot.getX() >= GameManager.screenWidth ||
                            CharacterSelectScreen.bladeRoot.getX() >= GameManager.screenWidth - 100 ||
                            CharacterSelectScreen.santaRoot.getX() >= GameManager.screenWidth - 150 ||
                            CharacterSelectScreen.girlRoot.getX() >= GameManager.screenWidth - 250 ||
                            CharacterSelectScreen.bruceRoot.getX() >= GameManager.screenWidth - 205 ||
                            CharacterSelectScreen.rogerRoot.getX() >= GameManager.screenWidth - 205 ||
                            CharacterSelectScreen.scarlettRoot.getX() >= GameManager.screenWidth - 205 ||
                            CharacterSelectScreen.robbottRoot.getX() >= GameManager.screenWidth - 205) {


                        // Ending the spin clears every spin flag, turns on showingAbout, loads the
                        // pallet skeletons and opens gunStoreScreen.
                        inCategory = false;
                        spinning = false;

                        spinClassic = false;
                        spinRobo = false;
                        spinBlade = false;
                        spinSanta = false;
                        spinGirl = false;
                        spinBruce = false;
                        spinRoger = false;
                        spinScarlett = false;
                        spinRobbott = false;

                        showingAbout = true;
                        ShopItemPallet.loadSkeletons();

                        inCategory = false;
                        setScreen(gunStoreScreen);
                        // Returning here skips the strip easing below for this frame.
                        return;

                    }
                }
            } else {
                // With no sub-screen, the strip's skeleton and each button animate.
                this.scrollView.update();
                for (SpineElement spineElement : categoryButtons) {
                    {
                        spineElement.update();
                    }
                }
            }
            // Eases the strip only while dogTagsScreen has no active pointer, whether or not a
            // sub-screen is showing.
            if (dogTagsScreen.activePointer == -999) {
                dogTagsScreen.scrollItems(categoryButtons, 0.1f);
            }


        }


    }

    /**
     * The world layer draws nothing; the whole screen is drawn in paintGUI.
     */
    @Override
    public void paint(PolygonSpriteBatch spriteBatch, float v) {
    }

    /**
     * Draw order is layer order: background, play button, back button, then sub-screen or strip,
     * overlay, menu button and count, tip, dialog and arrows on top.
     */
    @Override
    public void paintGUI(PolygonSpriteBatch spriteBatch) {
        Bitmap.draw(
                spriteBatch, // Sprite batch
                aboutBackground, // Image
                0, // X
                0); // Y
        playButton.draw(spriteBatch);
        // Drawn at 0.8 scale around its centre and shifted 15 left and 5 along y from
        // backButtonPosition.
        if(showingAbout){
            Bitmap.draw(spriteBatch, backButtonImage,
                    (int)backButtonPosition.x - 15, // POSITION X
                    (int)backButtonPosition.y + 5, // POSITION Y
                    backButtonImage.getWidth()/2, // ANCHOR X
                    backButtonImage.getHeight()/2, // ANCHOR Y
                    0, // ROTATION
                    0.8f, // SCALE X
                    0.8f); // SCALE Y
        }
        if (currentScreen != null) {

            currentScreen.render(spriteBatch);
            // The skins are drawn in a fixed order, so later ones (classic last) cover earlier
            // ones.
            if (inCategory && !showingAbout) {
                if (CharacterSelectScreen.bruceSkin != null) {
                    SpineSkeleton.draw(spriteBatch, CharacterSelectScreen.bruceSkin.skeleton);
                }
                if (CharacterSelectScreen.robbottSkin != null) {
                    SpineSkeleton.draw(spriteBatch, CharacterSelectScreen.robbottSkin.skeleton);
                }
                if (CharacterSelectScreen.girlSkin != null) {
                    SpineSkeleton.draw(spriteBatch, CharacterSelectScreen.girlSkin.skeleton);
                }
                if (CharacterSelectScreen.santaSkin != null) {
                    SpineSkeleton.draw(spriteBatch, CharacterSelectScreen.santaSkin.skeleton);
                }
                if (CharacterSelectScreen.bladeSkin != null) {
                    SpineSkeleton.draw(spriteBatch, CharacterSelectScreen.bladeSkin.skeleton);
                }
                if (CharacterSelectScreen.roboSkin != null) {
                    SpineSkeleton.draw(spriteBatch, CharacterSelectScreen.roboSkin.skeleton);
                }
                if (CharacterSelectScreen.scarlettSkin != null) {
                    SpineSkeleton.draw(spriteBatch, CharacterSelectScreen.scarlettSkin.skeleton);
                }
                if (CharacterSelectScreen.rogerSkin != null) {
                    SpineSkeleton.draw(spriteBatch, CharacterSelectScreen.rogerSkin.skeleton);

                }
                if (CharacterSelectScreen.classicSkin != null) {
                    SpineSkeleton.draw(spriteBatch, CharacterSelectScreen.classicSkin.skeleton);
                }
            }
        } else {
            SpineSkeleton.draw(spriteBatch, scrollView.skeleton);
            // Returning here with no buttons also skips the overlay, menu button, count, dialog
            // and arrows.
            if (categoryButtons == null) {
                return;
            }
            for (SpineElement spineElement : categoryButtons) {
                spineElement.draw(spriteBatch);
            }

        }

        if (overlay != null) {
            overlay.render(spriteBatch);
        }


        menuButton.draw(spriteBatch);
        // The count is centred on the menu button at 0.7 scale, with the dog tag icon at full size
        // beside it.
        drawCoinCount(
                spriteBatch,
                countFont,
                dogTagImage,
                menuButton.getX(),
                menuButton.getY(),
                .7f,
                1);

        // Requires dogTagScreen to be current and not resuming, the only case where initScreens
        // builds it.
        if (!GameController.resumeGame && currentScreen == dogTagScreen) {

            countFont.draw("Tip : Any purchase will remove ads",
                    spriteBatch,
                    (int) (GameManager.screenWidth * .16f),
                    (int) (GameManager.screenHeight * .92f),
                    255,
                    255,
                    255,
                    255,
                    0.6f);
        }
        // The dialog is drawn after the sub-screen and overlay so that it sits above them.
        if (StoreScreen.showingAbout) {
            this.adDialog.draw(spriteBatch);

        }
        // The arrows appear only while adsSuppressed is set, the same condition under which they
        // respond to touches and applyScroll runs.
        if (GameController.adsSuppressed) {
            scrollLeftButton.draw(spriteBatch);
            scrollRightButton.draw(spriteBatch);
        }


    }

    /**
     * Draws the formatted ShopManager.dogTagCount centred on (x, y) at the given scale, and the
     * coin image at full anchor-0 size times spacing, starting 1.3 image widths to the right of x.
     * Example: text 120 wide at scale 0.7 starts at x - 42, and with a line height of 40 it sits
     * at y - 14.
     */
    public static void drawCoinCount(PolygonSpriteBatch spriteBatch, BitmapFont font, Bitmap coinImage, float x, float y, float scale, float spacing) {
        String coinString = "" + PlatformUtils.formatNumber(ShopManager.dogTagCount);

        Bitmap.draw(spriteBatch, coinImage,
                (int) (coinImage.getWidth() * 1.3f + x), // POSITION X
                (int) (y - coinImage.getHeight() / 2), // POSITION Y
                0, // ANCHOR X
                0, // ANCHOR Y
                0, // ROTATION
                spacing, // SCALE X
                spacing);

        font.draw(coinString,
                spriteBatch,
                x - ((font.measureWidth(coinString) / 2) * scale),
                y - ((font.getLineHeight() / 2) * scale),
                255,
                255,
                255,
                255,
                scale);
    }

    /**
     * Formats count like drawCoinCount and draws it centred on (x, y) at the given scale.
     */
    public static void drawCountText(PolygonSpriteBatch spriteBatch, BitmapFont font, int count, Bitmap coinImage, float x, float y, float scale, float spacing) {
        String coinString = "" + PlatformUtils.formatNumber(count);

        font.draw(coinString,
                spriteBatch,
                x - ((font.measureWidth(coinString) / 2) * scale),
                y - ((font.getLineHeight() / 2) * scale),
                255,
                255,
                255,
                255,
                scale);
    }

    /**
     * Draws the icon centred on (x + 28, y - 10), scaled by spacing, then the label centred on (x,
     * y), passing true as the extra argument to BitmapFont.draw.
     */
    public static void drawLabelWithIcon(PolygonSpriteBatch spriteBatch, BitmapFont font, String label, Bitmap icon, float x, float y, float scale, float spacing) {


        Bitmap.draw(spriteBatch, icon,
                (int) x + 28, // POSITION X
                (int) y - 10, // POSITION Y
                icon.getWidth() / 2, // ANCHOR X
                icon.getHeight() / 2, // ANCHOR Y
                0, // ROTATION
                spacing, // SCALE X
                spacing);

        font.draw(label,
                spriteBatch,
                x - ((font.measureWidth(label) / 2) * scale),
                y - ((font.getLineHeight() / 2) * scale),
                255,
                255,
                255,
                255,
                scale, true);
    }

    /**
     * Centres text on (x, y): x minus half the scaled width, y minus half the scaled line height.
     */
    public static void drawText(PolygonSpriteBatch spriteBatch, BitmapFont font, String text, float x, float y, float scale, float spacing) {


        font.draw(text,
                spriteBatch,
                x - ((font.measureWidth(text) / 2) * scale),
                y - ((font.getLineHeight() / 2) * scale),
                255,
                255,
                255,
                255,
                scale);
    }

    @Override
    public void keyPressed(int arg0) {
    }

    @Override
    public void keyReleased(int arg0) {
    }

    /**
     * A press first arms an arrow button or passes the point to the dialog; then, unless spinning,
     * it goes to the about back button, the overlay, the sub-screen or the strip drag, in that
     * priority.
     */
    @Override
    public void pointerPressed(int pointer, int polygonX, int polygonY) {


        if (GameController.adsSuppressed) {
            if (scrollLeftButton.containsPoint(polygonX, polygonY)) {
                leftPressed = true;
                // Frame 1 is the pressed image given when the arrow was built.
                scrollLeftButton.frameIndex = 1;
            } else if (scrollRightButton.containsPoint(polygonX, polygonY)) {
                rightPressed = true;
                scrollRightButton.frameIndex = 1;
            }
        }
        if (StoreScreen.showingAbout) {
            // The dialog receives this as its release on the press itself.
            this.adDialog.onTouchReleased(polygonX, polygonY);
        }

        if (spinning) {
            return;
        }


        // Checks to see if back button on about page is touched
        if (polygonX > backButtonPosition.x && polygonX < backButtonPosition.x + backButtonImage.getWidth() &&
                polygonY < backButtonPosition.y + backButtonImage.getHeight() && polygonY > backButtonPosition.y && StoreScreen.showingAbout) {
            GameController.playMenuClick();
            StoreScreen.showingAbout = false;
            // Leaving the about state opens either view 202 or missionScreen, depending on
            // MapTheme.useAltTiles.
            openPurchase();


        } else if (overlay != null) {
            overlay.touchDown(pointer, polygonX, polygonY);
        } else if (currentScreen != null) {
            currentScreen.touchDown(pointer, polygonX, polygonY);
        } else {
            if (this.touchPointer == -999) {
                this.touchPointer = pointer;
                // While adsSuppressed is set, lastTouchX is left to follow the scrollOffset values
                // from applyScroll, so a real press does not make the next arrow step jump.
                if (!GameController.adsSuppressed) {
                    this.lastTouchX = polygonX;
                }
                this.dragDistance = 0;
            }
        }


    }

    /**
     * Hides the old screen before showing the new one. Passing null returns to the strip and
     * resets its buttons through instance, so it needs a constructed screen.
     */
    public static void setScreen(BaseScreen screen) {
        if (currentScreen != null) {
            currentScreen.hide();
        }
        if (screen != null) {
            screen.show();
        } else {
            instance.resetCategoryButtons();
        }
        currentScreen = screen;
    }

    /**
     * Each button is set to state 0 and then updated once.
     */
    public void resetCategoryButtons() {
        if (categoryButtons != null) {
            for (SpineElement spineElement : categoryButtons) {
                {
                    spineElement.setState(0);
                    spineElement.update();
                }
            }

        }
    }

    /**
     * A release clears the arrow state and then, unless spinning, decides between the end of a
     * drag and a tap on the menu button, the sub-screen, the play button or the strip.
     */
    @Override
    public void pointerReleased(int pointer, int polygonX, int polygonY) {

        if (GameController.adsSuppressed) {
            // Both arrows are cleared together, whichever one was held.
            if (this.leftPressed || this.rightPressed) {
                this.leftPressed = false;
                scrollLeftButton.frameIndex = 0;
                this.rightPressed = false;
                scrollRightButton.frameIndex = 0;
            }
        }

        if (spinning) {
            return;
        }

        // Example: dragging 4 pixels right and then 8 left gives a dragDistance of 12, so the
        // release ends the drag and no tap is handled.
        if (this.touchPointer == pointer) {
            this.touchPointer = -999;
            if (this.dragDistance > 10) {
                return;
            }
        }

        if (overlay != null) {
            overlay.touchUp(pointer, polygonX, polygonY);
        } else {


            // There is no return after switching to dogTagScreen. currentScreen is now dogTagScreen, so
            // the same release is also passed to its touchUp below.
            if (menuButton.containsPoint(polygonX, polygonY) && currentScreen != missionScreen && currentScreen != dogTagScreen && !inCategory && !showingAbout && !GameController.resumeGame) {
                GameController.playMenuClick();
                menuButton.advanceFrame();
                setScreen(dogTagScreen);
            }
            // A sub-screen takes the release, so the play button and strip are checked only with
            // no sub-screen.
            if (currentScreen != null) {
                currentScreen.touchUp(pointer, polygonX, polygonY);
            } else if (playButton.containsPoint(polygonX, polygonY)) {
                if (currentScreen == missionScreen) {
                    GameController.playMenuClick();
                    showingAbout = true;
                    setScreen(gunStoreScreen);
                } else if (showingAbout) {
                    GameController.playMenuClick();
                    inCategory = true;
                    setScreen(charactersScreen);
                } else {
                    GameController.playMenuClick();
                    // Otherwise it leaves the store for view 201, the same view handleBack uses.
                    GameController.requestView(201);
                }

            } else {

                // Each strip button gets the release point; its result is not read here.
                for (SpineElement spineElement : categoryButtons) {

                    spineElement.containsPoint(polygonX, polygonY);
                }

            }
        }
    }

    /**
     * Drags go to the overlay, else to the sub-screen, else to the strip, but only for the pointer
     * that started the strip drag.
     */
    @Override
    public void pointerDragged(int pointer, int polygonX, int polygonY) {
        if (spinning) {
            return;
        }

        if (overlay != null) {
            overlay.touchDragged(pointer, polygonX, polygonY);
        } else if (currentScreen != null) {
            currentScreen.touchDragged(pointer, polygonX, polygonY);
        } else if (this.touchPointer == pointer) {
            dragScroll(polygonX, polygonY, categoryButtons);
        }
    }

    /**
     * Moves every item by the change in x since the last call and adds its absolute size to
     * dragDistance, so back-and-forth motion still counts. Example: lastTouchX 200 and a new x of
     * 185 move each item by -15 and add 15.
     */
    public void dragScroll(int polygonX, int polygonY, SpineElement[] arr) {
        int dx = polygonX - this.lastTouchX;
        this.lastTouchX = polygonX;

        this.dragDistance += Math.abs(dx);

        for (SpineElement item : arr) {
            item.translate(dx, 0.0f);
        }

    }

    /**
     * With MapTheme.useAltTiles set it requests view 202; otherwise it shows missionScreen and
     * marks a purchase as pending.
     */
    public void openPurchase() {
        if (MapTheme.useAltTiles) {
            GameController.requestView(202);
        } else {
            setScreen(missionScreen);
            StoreScreen.purchasePending = true;
        }
    }

    /**
     * Only sets a flag, so the back action runs in update() on the next frame.
     */
    @Override
    public void onBackKey() {
        pendingRefresh = true;
    }

    /**
     * Ignored during skin selection inside the character category and during a spin. With a
     * sub-screen and no overlay it refreshes that screen's items; with no sub-screen it leaves for
     * view 201.
     */
    private void handleBack() {
        if ((inCategory && CharacterSelectScreen.inSkinSelect) || spinning) {
            return;
        }
        GameController.playMenuClick();
        if (currentScreen != null) {
            if (overlay == null) {
                currentScreen.refreshItems();
            }
        } else {
            showingAbout = false;
            GameController.requestView(201);
        }
    }

    @Override
    public void handleSwipe(int i, int i1) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
    }

    /**
     * Nulls the shared resources without disposing them, so each null-guarded loader reads its
     * file again next time; the sub-screen references are kept.
     */
    public static void clearStatics() {
        StoreScreen.countFont = null;
        BaseScreen.popupAtlas = null;
        BaseScreen.popupSkeleton = null;
        ShopItemPallet.atlas = null;
        ShopItemPallet.skeletonData = null;

        rebuildPending = false;
        StoreScreen.aboutBackground = null;
        StoreScreen.shopAtlas = null;
        StoreScreen.shopSkeleton = null;
        StoreScreen.paletteAtlas = null;
        StoreScreen.paletteSkeleton = null;

        StoreScreen.playButton = null;

        StoreScreen.instance = null;

        StoreScreen.overlayPanelAc = null;
        StoreScreen.overlayPanelAb = null;
        StoreScreen.overlayPanelAa = null;
        StoreScreen.overlayPanelZ = null;
        StoreScreen.overlayPanelY = null;
        StoreScreen.overlayPanelX = null;
        StoreScreen.overlayPanelW = null;
        StoreScreen.overlayPanelV = null;

        StoreScreen.coinLabel = null;


        Logger.info("----scrollView initStat----");
    }

    /**
     * Disposes the background texture and both atlases, calls resume() on each non-null sub-screen
     * and then drops the references, so the loaders and initScreens must run again before reuse.
     */
    @Override
    public void release() {
        BaseScreen.popupAtlas = null;
        BaseScreen.popupSkeleton = null;
        ShopItemPallet.atlas = null;
        ShopItemPallet.skeletonData = null;


        Disposer.disposeTexture(StoreScreen.aboutBackground);
        StoreScreen.aboutBackground = null;
        Disposer.disposeAtlas(StoreScreen.shopAtlas);
        StoreScreen.shopAtlas = null;
        StoreScreen.shopSkeleton = null;
        Disposer.disposeAtlas(StoreScreen.paletteAtlas);
        StoreScreen.paletteAtlas = null;
        StoreScreen.paletteSkeleton = null;
        if (currentScreen != null) {
            currentScreen.resume();
        }
        if (charactersScreen != null) {
            charactersScreen.resume();
        }
        if (upgradesScreen != null) {
            upgradesScreen.resume();
        }
        if (gunStoreScreen != null) {
            gunStoreScreen.resume();
        }
        if (missionScreen != null) {
            missionScreen.resume();
        }
        if (utilitiesScreen != null) {
            utilitiesScreen.resume();
        }
        if (dogTagScreen != null) {
            dogTagScreen.resume();
        }
        StoreScreen.dogTagScreen = null;
        StoreScreen.utilitiesScreen = null;
        StoreScreen.missionScreen = null;
        StoreScreen.gunStoreScreen = null;
        StoreScreen.upgradesScreen = null;
        StoreScreen.charactersScreen = null;
        StoreScreen.currentScreen = null;
        StoreScreen.playButton = null;

        StoreScreen.instance = null;

        StoreScreen.overlayPanelAc = null;
        StoreScreen.overlayPanelAb = null;
        StoreScreen.overlayPanelAa = null;
        StoreScreen.overlayPanelZ = null;
        StoreScreen.overlayPanelY = null;
        StoreScreen.overlayPanelX = null;
        StoreScreen.overlayPanelW = null;
        StoreScreen.overlayPanelV = null;

        StoreScreen.coinLabel = null;
    }


    /**
     * Dialog answer handler, where buttonIndex 0 is yes. In order it checks the one-shot skip, the
     * stage-4 unlock prompt, the dialog's purchase prompt, and finally a rebuild request that
     * update() carries out.
     */
    @Override
    public void onBackKeyPressed(int buttonIndex) {
        if (StoreScreen.skipNextClick) {
            StoreScreen.skipNextClick = false;
            return;
        }

        // The stage goes back to -999 whichever button was chosen, so the prompt is handled only
        // once.
        if (GameController.adsSuppressed && MissionPallet.unlockStage == 4) {
            MissionPallet.unlockStage = -999;
            if (buttonIndex == 0) {
                ShopManager.startStorePurchase(221, PurchaseScreen.create(221, null));
            }
        } else if (this.adDialog != null && this.adDialog.purchasePrompted) {
            this.adDialog.purchasePrompted = false;
            if (buttonIndex == 0) { // yes
                StoreScreen.showingAbout = false;
                StoreScreen.inCategory = false;
                StoreScreen.purchasePending = false;
                // This path rebuilds at once and opens upgradesScreen, instead of leaving it to
                // update().
                createPanels();
                findBones();
                createCategoryButtons();
                StoreScreen.setScreen(upgradesScreen);
            }
        } else if (this.overlay == null) {
            // dogTagScreen.screenId is read only after !resumeGame has passed, the only case where
            // initScreens creates dogTagScreen.
            if (!StoreScreen.clickBlocked && buttonIndex == 0 && !ignoreNextBack && !ignoreNextBack2 && currentScreen != null && !GameController.resumeGame
                    && currentScreen.screenId != dogTagScreen.screenId) {
                StoreScreen.showingAbout = false;
                StoreScreen.inCategory = false;
                StoreScreen.purchasePending = false;
                rebuildPending = true;
                if (buttonIndex == 0) {
                    menuButton.advanceFrame();
                }
            }
            // These one-shot suppressions are cleared whether or not the rebuild was requested.
            StoreScreen.clickBlocked = false;
            StoreScreen.ignoreNextBack = false;
            ignoreNextBack2 = false;
        }
    }

    @Override
    public void onComplete(int i) {
    }

    @Override
    public void onEvent(int i, float v, String s) {
    }

    /**
     * Opens the sub-screen that matches the button id; an id with no case changes nothing. It
     * always returns true.
     */
    @Override
    public boolean accepts(Element2 element) {
        Logger.info("Clicked " + element.toString());
        switch (element.getId()) {
            case -1:
                StoreScreen.setScreen(charactersScreen);
                break;
            case -2:
                StoreScreen.setScreen(upgradesScreen);
                break;
            case -3:
                StoreScreen.setScreen(gunStoreScreen);
                break;
            case -4:
                StoreScreen.setScreen(missionScreen);
                break;
            case -5:
                StoreScreen.setScreen(utilitiesScreen);
                break;

            case -6:
                menuButton.advanceFrame();
                StoreScreen.setScreen(dogTagScreen);
                break;

        }
        return true;
    }

    /**
     * Does nothing until a StoreScreen has been constructed; passing null removes the overlay.
     */
    public static void setOverlay(com.brilerio.store2.BaseScreen overlay) {
        if (StoreScreen.instance != null) {
            StoreScreen.instance.overlay = overlay;
        }
    }


    /**
     * No element is ever blocked by this screen.
     */
    @Override
    public boolean blocks(Element2 element) {
        return false;
    }

    @Override
    public void onSpotCompleted(String s) {

    }

    @Override
    public void onSpotFailed(String s) {

    }

    /**
     * Each frame an arrow is held, scrollOffset moves by 3 and goes to pointerDragged as a new x.
     * With no finger tracked, touchPointer is -999, so the pointer passed here matches and the
     * strip moves by +3 for left or -3 for right.
     */
    public void applyScroll() {
        if (this.leftPressed) {
            scrollOffset += 3;
            this.pointerDragged(this.touchPointer, scrollOffset, 0);
        } else if (this.rightPressed) {
            scrollOffset -= 3;
            this.pointerDragged(this.touchPointer, scrollOffset, 0);
        }
    }


}
