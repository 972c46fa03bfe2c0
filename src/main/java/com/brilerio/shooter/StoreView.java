/*
 * Runs a three-tab shop screen (bundles, powers and dog tags) on a Spine skeleton whose bones
 * place the scrolling tiles, prices, names and lock icons. The constructor loads the skeleton and
 * textures through initAssets and then selects a tab. Each frame in state 1, update turns drag
 * input into a scroll target, eases moveBone toward it, settles boxName on the tile nearest the
 * centre and shows a lock on each slot whose flag in purchased is set. Tapping a tile sets state
 * 2, which shows a confirmation dialog. Confirming sends the purchase to IapManager or ShopManager
 * according to the current tab, and loadPurchases then re-reads that tab's flags from Storage. The
 * skeleton, state and purchased are static, so every instance shares them until resetStatics or
 * release clears them.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.BitmapFont;
import com.brilerio.engine.Element2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameScreen;
import com.brilerio.engine.Label;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.IapManager;
import com.brilerio.platform.Clock;
import com.brilerio.platform.GameApp;
import com.brilerio.platform.Logger;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.platform.Storage;

/**
 * StoreView - Main store screen displaying tabs (Bundles, Powers, Dog Tags) with items.
 *
 * <p>Renders a Spine skeleton with scrollable store boxes, shows a confirmation dialog
 * before a purchase and reads the purchase state of each box from Storage.
 */
public class StoreView extends GameScreen {

    // Screen state
    private static int state;
    /** Per-item purchased flags, indexed 0-9 */
    public static boolean[] purchased;
    /**
     * Read once by the constructor, which compares it with "dogtages", and then set back to null
     * so a later construction does not see it again.
     */
    public static String pendingScreen;
    /**
     * Assigned in purchaseBox from the digit at index 3 of boxName.
     */
    public static int selectedIndex;
    public static String lastScreen;
    /**
     * Shared by all instances; its currentName, set through setAnimation, is the tab name that
     * every per-tab branch in this class checks.
     */
    private static SpineSkeleton skeleton;
    /**
     * Either "Box" plus the nearest tile index plus one, or "Box0" for index 10; it stays null
     * until updateSnapping first runs, and purchaseBox does nothing while it is null.
     */
    private String boxName;
    private int[] boxLevels;
    /**
     * Slot names passed to setAttachment by syncPurchaseKeys, one for each entry of purchased, so
     * the two arrays must have the same length.
     */
    private String[] purchaseKeys;
    private Vector3[] tileOriginsB;
    private Vector3[] tileOriginsA;
    private String[] boxTitles;
    private String[] boxSubtitles;
    /**
     * Bones name1 to name10 at indexes 0 to 9; paint places each tile's subtitle at the world
     * position of the matching bone.
     */
    private Bone[] nameBones;
    /**
     * Bones price1 to price10; paint skips a slot whose entry is null, which is what findBone
     * returns for a bone the skeleton lacks.
     */
    private Bone[] priceBones;
    private Bone watchAdBone;
    private Bitmap circleFgTexture;
    private Bitmap circleBgTexture;
    private Bitmap storeShopTexture;
    /**
     * Set by handleSwipe for direction codes 118 and 119 and cleared by each new press; while it
     * is true, pointerReleased skips the tile hit test, so a swipe does not select a box.
     */
    private boolean keyHeld;
    /**
     * Index from findClosestTile, recomputed only once scrolling has settled.
     */
    private int nearestBox;
    private Vector3 backPos;
    /**
     * Where the skeleton is placed; paint adds this offset to every bone world position to get
     * screen coordinates.
     */
    private Vector3 originPos;
    private Vector3 lastTextPos;
    private Vector3 bundlesPos;
    private Vector3 powersPos;
    private Vector3 dogTagsPos;
    private Vector3 buttonPos;
    private Element2 storeBackground;
    /**
     * Eleven tile bones; clampScroll reads index 0 and index visibleCount + 1, so visibleCount
     * must stay at or below 9.
     */
    private Bone[] tileBones;
    /**
     * Moving this bone's X scrolls all tiles together; update eases it toward scrollTarget.
     */
    private Bone moveBone;
    private Bone extraBox1Bone;
    private Bone extraBox2Bone;
    private Bone extraBox3Bone;
    private float[] tileScales;
    private boolean dragging;
    private int lastTouchX;
    private int dragDelta;
    /**
     * Collects drag movement and clamp corrections during a frame; update adds twice this value to
     * scrollTarget and then resets it to zero.
     */
    private int scrollVelocity;
    /**
     * Target X for moveBone; the constructor starts it at the bone's own X, and each tab switch
     * sets it back to 0.
     */
    private float scrollTarget;
    /**
     * Result of the last spend in unlockPower, which chooses between the two messages update
     * shows; update resets it to false after each message.
     */
    boolean purchaseSucceeded = false;
    /**
     * Number of tiles on the current tab (7 for bundles, 9 for powers and dog tags); it sizes
     * boxTitles and boxSubtitles and bounds the label loop in paint, so it must be set before the
     * title setters run.
     */
    private int visibleCount;
    private Bitmap aboutTexture;
    private Bitmap dogTagTexture;
    private Bitmap dogTagSelectedTexture;
    private Bitmap plusTexture;
    private BitmapFont font;
    private Bitmap mainCharacterTexture;
    private Vector3 mainCharacterPos;
    private Bitmap backButtonTexture;
    private Bitmap bundlesTexture;
    private Bitmap bundlesSelectedTexture;
    private Bitmap powersTexture;
    private Bitmap powersSelectedTexture;
    private Bitmap dogTagsTexture;
    private Bitmap buttonTexture;

    /**
     * Set by unlockPower so that the next update in state 1 shows the result message once.
     */
    boolean purchaseResultPending;
    /**
     * Set by onBackKey; the menu switch happens in update, not inside the key callback.
     */
    boolean reloadRequested;
    /**
     * Attachment name found under the last release; it is kept while the dialog is open so that a
     * confirm can act on it.
     */
    String selectedBox;
    /**
     * Dialog body label holding the product description; paint draws it in state 2, and closing
     * the dialog sets it to null.
     */
    Label boxShadowSprite;

    /**
     * Dialog title label holding the product name or subtitle; it is centred horizontally in paint
     * from its width.
     */
    Label boxSprite;

    /**
     * Puts every static field back to its starting value, including StoreItem.scale, so that a new
     * screen does not inherit the skeleton, flags or state from an earlier one.
     */
    public static void resetStatics() {
        skeleton = null;
        purchased = null;
        pendingScreen = null;
        selectedIndex = 0;
        lastScreen = null;
        state = 0;
        StoreItem.scale = 1.0f;
    }

    StoreView() {
        Logger.info("ENTER STORE VIEW ");

        // Set before initAssets because the title and subtitle arrays built there are sized by it;
        // with 8, slots 0 to 6 are filled and slot 7 stays null, which paint skips.
        visibleCount = 8;

        // Creates the skeleton and allocates purchased; loadPurchases, showBundles and the
        // storeBackground setup below need both.
        initAssets();

        // State 1 is the normal browsing mode in which update scrolls; state 2 is the dialog.
        state = 1;
        aboutTexture = new Bitmap("Images/GUI/aboutView/about_screen.png");

        dogTagTexture = new Bitmap("/Images/GUI/PlayerSelectionView/dog-tag.png");
        dogTagSelectedTexture = new Bitmap("/Images/GUI/StoreView/dog-tagsg.png");
        plusTexture = new Bitmap("/Images/GUI/StoreView/plus.png");

        // If the font fails to load, the stack trace is printed and font stays null.
        try {
            font = new BitmapFont("/Images/GUI/loading_bar/fonts");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after initAssets, so skeleton and purchased already exist and the flags for the
        // bundles animation set there are read.
        loadPurchases();

        mainCharacterTexture = new Bitmap("Images/GUI/main_character.png");
        mainCharacterPos = new Vector3(0,0);

        Clock.prepare();

        backButtonTexture = new Bitmap("Images/GUI/aboutView/back_button.png");
        bundlesTexture = new Bitmap("Images/GUI/StoreView/bundles.png");
        bundlesSelectedTexture = new Bitmap("Images/GUI/StoreView/bundlesg.png");
        // The tabs form one row along the top edge: bundles at x 15, powers just right of it, dog
        // tags right of powers. For a screen 720 high with tabs 80 high and 200 wide, bundles is
        // at (15, 640) and powers at (215, 640).
        bundlesPos = new Vector3(15, GameManager.screenHeight - bundlesTexture.getHeight());

        powersTexture = new Bitmap("Images/GUI/StoreView/powers.png");
        powersSelectedTexture = new Bitmap("Images/GUI/StoreView/powersg.png");
        powersPos = new Vector3(bundlesTexture.getWidth() + 15, GameManager.screenHeight - bundlesTexture.getHeight());

        dogTagsTexture = new Bitmap("Images/GUI/StoreView/dog-tags.png");
        buttonTexture = new Bitmap("Images/GUI/PlayerSelectionView/buttonew.png");

        dogTagsPos = new Vector3(powersPos.x + powersTexture.getWidth(), GameManager.screenHeight - bundlesTexture.getHeight());
        initPurchaseKeys();

        // The comparison uses ==, so it matches only when pendingScreen refers to the same String
        // instance as the literal.
        if(pendingScreen != null && pendingScreen == "dogtages")
        {
            showDogTags();
        }

        pendingScreen = null;

        // buttonPos is the button's centre; this places the button flush with the right and bottom
        // edges. For a 100 by 40 button on a 1280-wide screen, the centre is (1230, 20) and
        // pointerPressed accepts x from 1180 to 1280 and y from 0 to 40.
        buttonPos = new Vector3(GameManager.screenWidth - buttonTexture.getWidth() / 2, buttonTexture.getHeight() / 2);
        // showBundles sets the bundles animation, rebinds tileBones to the bones tile0 to tile10,
        // rebuilds the bundle labels and resets the scroll.
        showBundles();

        // Needs storeShopTexture, which initAssets loads.
        storeBackground = Element2.createFromRegion(0,
                (int) (GameManager.screenWidth * 0.5f),
                (int) (storeShopTexture.getHeight() * 0.65f), storeShopTexture);
    }

    /**
     * Static, and it does nothing until both skeleton and purchased exist. For each of the 10
     * slots it reads the key for the current tab, "isPurchasedB:", "isPurchasedP:" or
     * "isPurchasedD:" followed by 1 to 10, so slot 0 of the powers tab reads "isPurchasedP:1". If
     * currentName matches no tab, val stays null and every flag becomes false.
     */
    public static void loadPurchases()
    {
        if(skeleton != null) {

            if (purchased != null) {
                for (int i = 0; i < 10; i++) {
                    String val = null;

                    if (skeleton.currentName == "bundles") {
                        val = Storage.read("isPurchasedB:" + (i + 1));
                    } else if (skeleton.currentName == "powers") {

                        val = Storage.read("isPurchasedP:" + (i + 1));
                    } else if (skeleton.currentName == "dogTags") {
                        val = Storage.read("isPurchasedD:" + (i + 1));
                    }

                    // No stored value means the item has not been bought.
                    if (val == null) {
                        purchased[i] = false;
                    } else {
                        if (skeleton.currentName == "bundles") {
                            // Boolean.parseBoolean is true only for "true" in any letter case, so
                            // any other stored text leaves the slot unbought.
                            purchased[i] = Boolean.parseBoolean(Storage.read("isPurchasedB:" + (i + 1)));
                        } else if (skeleton.currentName == "powers") {
                            purchased[i] = Boolean.parseBoolean(Storage.read("isPurchasedP:" + (i + 1)));
                        } else if (skeleton.currentName == "dogTags") {
                            purchased[i] = Boolean.parseBoolean(Storage.read("isPurchasedD:" + (i + 1)));
                        }
                    }
                }
            }
        }
    }


    /**
     * Nothing runs while ShopManager.sessionFlag is set, including the back-key request. Scrolling
     * and the skeleton update run only in state 1, but a back request is honoured in any state.
     */
    @Override
    public void update() {

        if (!ShopManager.sessionFlag) {


            if (this.state == 1) {
                // The message follows a confirmed power purchase; both flags are cleared right
                // away, so the message appears only once.
                if (this.purchaseResultPending) {
                    if (this.purchaseSucceeded) {
                        Clock.showMessage("Congrats!!!", "Transaction Successful");
                    } else {
                        Clock.showMessage("Insufficient Dogtags", "Get More Dogtags");
                    }
                    this.purchaseSucceeded = false;
                    this.purchaseResultPending = false;
                }
                // clampScroll replaces scrollVelocity instead of adding to it, so when a tile is
                // past its limit, the correction takes the place of that frame's drag.
                this.clampScroll();
                this.updateSnapping();
                // Doubling then zeroing applies each frame's velocity once. For example, a 20
                // pixel drag adds 30 in pointerDragged and moves scrollTarget by 60 here.
                this.scrollTarget += this.scrollVelocity * 2.0f;
                this.scrollVelocity = 0;
                // moveBone moves toward scrollTarget with PlatformUtils.lerp and factor 0.08, so
                // the scroll eases over several frames instead of jumping.
                this.moveBone.setX(PlatformUtils.lerp(this.moveBone.getX(), this.scrollTarget, 0.08f));
                // Lock attachments are updated before skeleton.update, so flag changes from
                // loadPurchases show in the same frame.
                this.syncPurchaseKeys();
                this.skeleton.update();
            }
            // Checked outside the state test, so the back key also leaves from the dialog state.
            if (this.reloadRequested) {
                this.reloadRequested = false;
                this.returnToMenu();
            }
        }
    }

    /**
     * Recomputes the selection only when no drag is active and moveBone is within 5 units of its
     * target. With the bone at 102 and the target at 100, the gap of 2 passes, and a nearest index
     * of 3 gives "Box4".
     */
    private void updateSnapping() {
        if (!this.dragging && Math.abs(this.moveBone.getX() - this.scrollTarget) < 5.0f) {
            this.nearestBox = this.findClosestTile();
            // Index 10 is named Box0; every other index n becomes Box followed by n + 1.
            if (this.nearestBox == 10) {
                this.boxName = "Box0";
            } else {
                this.boxName = "Box" + (this.nearestBox + 1);
            }
        }
    }

    // Pushes the scroll back when the first or last tile moves too far off screen.
    private void clampScroll() {
        // The last tile checked is index visibleCount + 1, which is 8 on bundles and 10 on the
        // other tabs. On a 1280-wide screen, if that tile sits at world X 500, the velocity
        // becomes -500 + 640 = 140, pushing the row back right.
        if (tileBones[visibleCount + 1].getWorldX() < GameManager.screenWidth / 2) {
            scrollVelocity = -(int) tileBones[visibleCount + 1].getWorldX() + GameManager.screenWidth / 2;
        } else if (tileBones[0].getWorldX() > -GameManager.screenWidth / 2 && !skeleton.currentName.equalsIgnoreCase("bundles")) {
            scrollVelocity = -(int) tileBones[0].getWorldX() - GameManager.screenWidth / 2;
        } else if (tileBones[0].getWorldX() > -GameManager.screenWidth / 5) {
            scrollVelocity = -(int) tileBones[0].getWorldX() - GameManager.screenWidth / 5;
        }
    }

    /**
     * Fills both arrays with the same 11 points at 90 percent of screen height, x from 5 to 105
     * percent of width in 10 percent steps. On a 1000-wide screen that gives x = 50, 150, ...
     * 1050.
     */
    private void initPositions() {
        tileOriginsA[0] = new Vector3(GameManager.screenWidth * 0.05f, GameManager.screenHeight * 0.9f);
        tileOriginsA[1] = new Vector3(GameManager.screenWidth * 0.15f, GameManager.screenHeight * 0.9f);
        tileOriginsA[2] = new Vector3(GameManager.screenWidth * 0.25f, GameManager.screenHeight * 0.9f);
        tileOriginsA[3] = new Vector3(GameManager.screenWidth * 0.35f, GameManager.screenHeight * 0.9f);
        tileOriginsA[4] = new Vector3(GameManager.screenWidth * 0.45f, GameManager.screenHeight * 0.9f);
        tileOriginsA[5] = new Vector3(GameManager.screenWidth * 0.55f, GameManager.screenHeight * 0.9f);
        tileOriginsA[6] = new Vector3(GameManager.screenWidth * 0.65f, GameManager.screenHeight * 0.9f);
        tileOriginsA[7] = new Vector3(GameManager.screenWidth * 0.75f, GameManager.screenHeight * 0.9f);
        tileOriginsA[8] = new Vector3(GameManager.screenWidth * 0.85f, GameManager.screenHeight * 0.9f);
        tileOriginsA[9] = new Vector3(GameManager.screenWidth * 0.95f, GameManager.screenHeight * 0.9f);
        tileOriginsA[10] = new Vector3(GameManager.screenWidth * 1.05f, GameManager.screenHeight * 0.9f);
        tileOriginsB[0] = new Vector3(GameManager.screenWidth * 0.05f, GameManager.screenHeight * 0.9f);
        tileOriginsB[1] = new Vector3(GameManager.screenWidth * 0.15f, GameManager.screenHeight * 0.9f);
        tileOriginsB[2] = new Vector3(GameManager.screenWidth * 0.25f, GameManager.screenHeight * 0.9f);
        tileOriginsB[3] = new Vector3(GameManager.screenWidth * 0.35f, GameManager.screenHeight * 0.9f);
        tileOriginsB[4] = new Vector3(GameManager.screenWidth * 0.45f, GameManager.screenHeight * 0.9f);
        tileOriginsB[5] = new Vector3(GameManager.screenWidth * 0.55f, GameManager.screenHeight * 0.9f);
        tileOriginsB[6] = new Vector3(GameManager.screenWidth * 0.65f, GameManager.screenHeight * 0.9f);
        tileOriginsB[7] = new Vector3(GameManager.screenWidth * 0.75f, GameManager.screenHeight * 0.9f);
        tileOriginsB[8] = new Vector3(GameManager.screenWidth * 0.85f, GameManager.screenHeight * 0.9f);
        tileOriginsB[9] = new Vector3(GameManager.screenWidth * 0.95f, GameManager.screenHeight * 0.9f);
        tileOriginsB[10] = new Vector3(GameManager.screenWidth * 1.05f, GameManager.screenHeight * 0.9f);
    }

    /**
     * Returns the index from 0 to 9 whose tile bone has the smallest absolute world X, meaning the
     * tile nearest the skeleton's horizontal origin. Tile 10 is not checked, and the strict <
     * keeps the lower index on a tie.
     */
    int findClosestTile() {
        int closestIndex = 0;
        float minDist = Math.abs(this.tileBones[0].getWorldX());

        for (int i = 1; i < 10; ++i) {
            if (Math.abs(this.tileBones[i].getWorldX()) < minDist) {
                minDist = Math.abs(this.tileBones[i].getWorldX());
                closestIndex = i;
            }
        }

        return closestIndex;
    }


    @Override
    public void paint(PolygonSpriteBatch g, float interpolation) {


        // Draws from back to front: the centred about texture (x = screenWidth/2 -
        // textureWidth/2), the character, the skeleton, then the controls and labels on top.
        Bitmap.draw(g, aboutTexture, GameManager.screenWidth / 2 - aboutTexture.getWidth()/2, GameManager.screenHeight / 2 - aboutTexture.getHeight()/2);

        Bitmap.draw(g, mainCharacterTexture, mainCharacterPos.x, mainCharacterPos.y);
        SpineSkeleton.draw(g, skeleton.skeleton);


        Bitmap.draw(g, backButtonTexture,
                0, backPos.y - backButtonTexture.getHeight());


        storeBackground.draw(g);
        // The selected tab is drawn from its highlighted texture, shifted left and up and scaled
        // to 0.9; the other two use their plain textures. Every tab shares the y of the tab row.
        if(skeleton.currentName == "bundles") {
            Bitmap.draw(g, powersTexture, powersPos.x, powersPos.y);
            Bitmap.draw(g, dogTagsTexture, dogTagsPos.x, powersPos.y);
            Bitmap.draw(g, bundlesSelectedTexture, (int)bundlesPos.x - 20, (int)bundlesPos.y - 15,bundlesSelectedTexture.getWidth(),bundlesSelectedTexture.getHeight(),0  ,0.9f,0.9f);
        }
        else if(skeleton.currentName == "powers") {
            Bitmap.draw(g, bundlesTexture, bundlesPos.x, bundlesPos.y);
            Bitmap.draw(g, dogTagsTexture, dogTagsPos.x, powersPos.y);
            Bitmap.draw(g, powersSelectedTexture,(int)powersPos.x - 25,(int)powersPos.y - 15,powersSelectedTexture.getWidth(),powersSelectedTexture.getHeight(),0,0.9f,0.9f);
        }
        else if(skeleton.currentName == "dogTags") {
            Bitmap.draw(g, powersTexture, powersPos.x, powersPos.y);
            Bitmap.draw(g, bundlesTexture, bundlesPos.x, bundlesPos.y);
            Bitmap.draw(g, dogTagSelectedTexture,(int)dogTagsPos.x -30,(int)powersPos.y - 15,dogTagSelectedTexture.getWidth(),dogTagSelectedTexture.getHeight(),0,0.9f,0.9f);
        }


        // The three life packs exist only on the powers tab. "5 Lives" takes its x from extrabox3
        // and its y from extrabox1, "10 Lives" takes both from extrabox2, and "15 Lives" takes its
        // x from extrabox1 and its y from extrabox3.
        if(skeleton.currentName == "powers")
        {
            Bitmap.draw(g, buttonTexture,(int) (originPos.x + extraBox1Bone.getWorldX() - 10), (int)(originPos.y + extraBox1Bone.getWorldY() - buttonTexture.getHeight() * 0.31f), dogTagTexture.getWidth() / 2, dogTagTexture.getHeight() / 2, 1, 0.7f, 0.7f);
            this.font.draw("5 Lives", g, (int) (this.originPos.x + this.extraBox3Bone.getWorldX()) + (this.font.measureWidth(" 5 Lives") * 0.15f), (int) (originPos.y + extraBox1Bone.getWorldY()), 255, 255, 255, 255, 0.65f);

            Bitmap.draw(g, buttonTexture,(int) (originPos.x + extraBox2Bone.getWorldX() - 10), (int)(originPos.y + extraBox2Bone.getWorldY() - buttonTexture.getHeight() * 0.31f), dogTagTexture.getWidth() / 2, dogTagTexture.getHeight() / 2, 1, 0.7f, 0.7f);
            this.font.draw("10 Lives", g, (int) (this.originPos.x + this.extraBox2Bone.getWorldX()) + (this.font.measureWidth("10Lives") * 0.15f), (int) (originPos.y + extraBox2Bone.getWorldY()), 255, 255, 255, 255, 0.65f);


            Bitmap.draw(g, buttonTexture, (int) (originPos.x + extraBox3Bone.getWorldX() - (4)), (int)(originPos.y + extraBox3Bone.getWorldY() - buttonTexture.getHeight() * 0.31f), dogTagTexture.getWidth() / 2, dogTagTexture.getHeight() / 2, 1, 0.7f, 0.7f);
            this.font.draw("15 Lives", g, (int) (this.originPos.x + this.extraBox1Bone.getWorldX()) + (this.font.measureWidth("15 Lives") * 0.15f), (int) (originPos.y + extraBox3Bone.getWorldY()), 255, 255, 255, 255, 0.65f);
        }

        // A tile gets labels only if both its subtitle and its price bone are non-null. The
        // subtitle is drawn at the name bone, shifted left by 0.3 of its measured width and right
        // by 10; the title is drawn at the price bone, shifted left by 0.28 of its width. Both are
        // drawn 10 units down at scale 0.53.
        for (int z = 0; z < this.visibleCount; ++z) {
            if (this.boxSubtitles[z] != null) {
                if (priceBones[z] != null) {
                    font.draw(this.boxSubtitles[z], g, 10 + ((int) (this.originPos.x + nameBones[z].getWorldX()) - font.measureWidth(this.boxSubtitles[z]) * 0.3f), (int) (this.originPos.y + this.nameBones[z].getWorldY()) - 10, 255, 255, 255, 255, 0.53f);

                    font.draw(this.boxTitles[z], g, (int) (this.originPos.x + priceBones[z].getWorldX()) - font.measureWidth(this.boxTitles[z]) * 0.28f, (int) (this.originPos.y + this.priceBones[z].getWorldY()) - 10, 255, 255, 255, 255, 0.53f);
                }
            }
        }

        // Bundles tile 0 is the ad tile; its caption uses the name0 bone.
        if(skeleton.currentName == "bundles") {
            font.draw("Watch AD", g, 10 +((int) (this.originPos.x + watchAdBone.getWorldX()) - font.measureWidth("Watch AD") * 0.3f), (int) (this.originPos.y + this.watchAdBone.getWorldY()) - 10, 255, 255, 255, 255, 0.53f);
        }



        // Dialog overlay. The background is centred at 50 percent of width and 45 percent of
        // height, with the description label and title label placed relative to that background's
        // size, and confirm and cancel at their Assets positions.
        if (state == 2) {


            Bitmap.draw(g, Assets.boxBackground, GameManager.screenWidth * 0.5f - Assets.boxBackground.getWidth() / 2, GameManager.screenHeight * 0.45f - Assets.boxBackground.getHeight() / 2);

            boxShadowSprite.draw(g, GameManager.screenWidth * 0.56f - Assets.boxBackground.getWidth() / 2, GameManager.screenHeight * 0.65f - Assets.boxBackground.getHeight() / 2);

            boxSprite.draw(g, GameManager.screenWidth * 0.5f - boxSprite.width/2, GameManager.screenHeight * 0.55f - Assets.boxBackground.getHeight() / 2);


            Bitmap.draw(g, Assets.confirmButtonTexture, Assets.confirmPos.x, Assets.confirmPos.y);
            Bitmap.draw(g, Assets.cancelButtonTexture, Assets.cancelPos.x, Assets.cancelPos.y);
        }

        // Draws the dog tag counter in the lower right corner. lastX is screenWidth minus the text
        // width plus 10, and lastY is 10 percent of height minus the line height; at height 720
        // with a 30-unit line, lastY is 42 and the button is drawn at y 22.
        String text = String.valueOf(ShopManager.dogTagCount);

        float lastX = ((GameManager.screenWidth) - (font.measureWidth(text)));
        lastX = lastX+ 10;


        float lastY = ((GameManager.screenHeight*0.1f)-(float)font.getLineHeight());
        lastTextPos = new Vector3(lastX-dogTagTexture.getWidth(),(lastY));

        Bitmap.draw(g, buttonTexture, (GameManager.screenWidth*0.74f), (int) lastTextPos.y - 20);
        // The plus icon is shown only on the powers and dog tags tabs.
        if(skeleton.currentName != "bundles") {
            Bitmap.draw(g, plusTexture, GameManager.screenWidth * 0.94f, (int) lastTextPos.y - 12);
        }
        // The dog tag icon is drawn rotated by 270 next to the count, whose text starts one icon
        // width right of 75 percent of the screen width.
        Bitmap.draw(g, dogTagTexture, (int) (GameManager.screenWidth * 0.75f), (int) lastTextPos.y - 5, dogTagTexture.getWidth() / 2, dogTagTexture.getHeight() / 2, 270, 1, 1);


        this.font.draw(text, g, (int) (GameManager.screenWidth * 0.75f) + dogTagTexture.getWidth(), lastY, 255, 255, 255, 255, 0.73f);
        lastTextPos = new Vector3(lastX - dogTagTexture.getWidth(), (lastY));
    }

    @Override
    public void paintGUI(PolygonSpriteBatch g) {
    }

    @Override
    public void keyPressed(int numkey) {
    }

    @Override
    public void keyReleased(int numkey) {
    }

    @Override
    public void pointerPressed(int touchID, int touchX, int touchY) {


        // The restoring message does not stop this touch. The tab, button and drag handling below
        // still run, although update skips all scrolling while sessionFlag is set.
        if(ShopManager.sessionFlag)
        {
            Clock.showMessage("Restoring....", "Wait while Restoring Products ");

        }
        // Calls the platform on every press, before any hit test.
        GameApp.instance.platform.onTouch();
        // The tab tests are strict rectangles from each tab's lower-left position, so a touch
        // exactly on an edge misses. The first matching branch wins.
        if(touchX > bundlesPos.x && touchX < bundlesPos.x + bundlesTexture.getWidth()
                && touchY < bundlesPos.y + bundlesTexture.getHeight() && touchY > bundlesPos.y )
        {
            GameController.playMenuClick();
            showBundles();
        }
        else if(touchX > powersPos.x && touchX < powersPos.x + powersTexture.getWidth()
                && touchY < powersPos.y + powersTexture.getHeight() && touchY > powersPos.y)
        {
            GameController.playMenuClick();
            showPowers();
        }

        else if(touchX > dogTagsPos.x && touchX < dogTagsPos.x + dogTagsTexture.getWidth()
                && touchY < dogTagsPos.y + dogTagsTexture.getHeight() && touchY > dogTagsPos.y)
        {
            GameController.playMenuClick();
            showDogTags();
        }
        else if(touchX > buttonPos.x - buttonTexture.getWidth()/2 && touchX < buttonPos.x + buttonTexture.getWidth()/2
                && touchY < buttonPos.y + buttonTexture.getHeight()/2 && touchY > buttonPos.y - buttonTexture.getHeight()/2)
        {
            Logger.info("CLOCKECDDDDDDDDDDDDDD");
            GameController.playMenuClick();
            showDogTags();
        }
        else {
            this.keyHeld = false;
            this.dragging = true;
            this.lastTouchX = touchX;
        }
    }


    /**
     * With no boss rush count, view 201 is requested; otherwise bossRushCount itself is passed as
     * the view id.
     */
    public void returnToMenu() {
        if (GameplayScreen.bossRushCount == 0) {
            GameController.requestView(201);
        } else {
            GameController.requestView(GameplayScreen.bossRushCount);
        }

    }

    @Override
    public void pointerReleased(int touchID, int touchX, int touchY) {

        // In dialog state, cancel and confirm each close the dialog, drop both labels and go back
        // to state 1; only confirm then acts on selectedBox. Both tests run on the same release.
        if (state == 2) {
            if (touchX > Assets.cancelPos.x && touchX < Assets.cancelPos.x + Assets.cancelButtonTexture.getWidth() && touchY < Assets.cancelPos.y + Assets.cancelButtonTexture.getHeight() && touchY > Assets.cancelPos.y) {
                GameController.playMenuClick();
                Assets.closeDialog();
                boxShadowSprite = null;
                boxSprite = null;
                state = 1;
            }
            // state is set to 1 before handleBoxAction, so the power result that unlockPower marks
            // pending is shown by the next update.
            if (touchX > Assets.confirmPos.x && touchX < Assets.confirmPos.x + Assets.confirmButtonTexture.getWidth() && touchY < Assets.cancelPos.y + Assets.confirmButtonTexture.getHeight() && touchY > Assets.confirmPos.y) {
                GameController.playMenuClick();
                Assets.closeDialog();
                boxShadowSprite = null;
                boxSprite = null;
                state = 1;
                if(selectedBox != null) {
                    handleBoxAction(selectedBox);
                }
            }
        } else {


            // Ending the drag lets updateSnapping choose boxName once the scroll settles.
            this.dragging = false;
            if (!this.keyHeld) {
                this.selectedBox = PlatformUtils.hitAttachmentName(touchX, touchY, skeleton);
                Logger.info("Box " + this.selectedBox);
                if (this.selectedBox != null) {
                    // Life packs open the dialog directly, and only on the powers tab; every other
                    // hit is treated as a BoxN tile.
                    if ((this.selectedBox.equals("extrabox1") || this.selectedBox.equals("extrabox2") || this.selectedBox.equals("extrabox3"))
                            && skeleton.currentName == "powers") {
                        GameController.playMenuClick();
                        openExtraBox(this.selectedBox);
                    } else {
                        GameController.playMenuClick();
                        // Reads the single character at index 3, so "Box4" gives 4. A name with no
                        // digit there throws NumberFormatException, and a name shorter than four
                        // characters throws StringIndexOutOfBoundsException.
                        int boxNum = Integer.parseInt(this.selectedBox.substring(3, 4));
                        Logger.info("Box           " + this.selectedBox);
                        // Box0 is the ad tile; returning here also skips the back button test for
                        // this release.
                        if (boxNum == 0) {
                            GameController.showDefaultAd();
                            return;
                        }
                        // Box n maps to purchased[n - 1]; tiles already marked bought open no
                        // dialog.
                        if (!purchased[boxNum - 1]) {
                            purchaseBox(this.selectedBox);
                        }
                    }
                }
            }
            // The back button region runs from x 0 to backPos.x plus the texture width, and from y
            // 0 to the texture height.
            if (touchX > 0 && touchX < backPos.x + backButtonTexture.getWidth()
                    && touchY < backButtonTexture.getHeight() && touchY > 0) {
                GameController.playMenuClick();
                returnToMenu();
            }
        }
    }
    private void openExtraBox(String boxId) {
        // The state changes before the labels are built, so the dialog appears on the next paint.
        state = 2;
        Assets.openDialog();
        showExtraBox(boxId);
    }

    private void purchaseBox(String boxId) {
        // boxName comes from the snapped tile, so nothing opens until updateSnapping has run at
        // least once.
        if (this.boxName == null) {
            return;
        }

        // The assignment inside the call sets selectedIndex from the digit at index 3 of boxName.
        Storage.read("isPurchased:"+(selectedIndex = Integer.parseInt(this.boxName.substring(3, 4))));

        state = 2;
        Assets.openDialog();
        // Builds the dialog labels for boxId according to the current tab.
        handleBoxPurchase(boxId);
    }

    private void showExtraBox(String boxId) {
        if (skeleton.currentName == "powers") {
            setupExtraBoxSprites(boxId);
        }
    }

    /**
     * extrabox3 reads "5Lifes", extrabox2 reads "10Lifes" and extrabox1 reads "15Lifes" from
     * productCache, the same pairing of amounts that unlockPower spends. Any other id leaves both
     * labels unchanged.
     */
    private void setupExtraBoxSprites(String boxId) {
        if (boxId.equals("extrabox3")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    ((StoreItem) ShopManager.productCache.get("5Lifes")).getSubtitle(), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), ((StoreItem) ShopManager.productCache.get("5Lifes")).getDescription(),
                    0.7f);
        } else if (boxId.equals("extrabox2")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    ((StoreItem) ShopManager.productCache.get("10Lifes")).getSubtitle(), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), ((StoreItem) ShopManager.productCache.get("10Lifes")).getDescription(),
                    0.7f);
        } else if (boxId.equals("extrabox1")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    ((StoreItem) ShopManager.productCache.get("15Lifes")).getSubtitle(), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), ((StoreItem) ShopManager.productCache.get("15Lifes")).getDescription(),
                    0.7f);
        }
        if (boxSprite != null) {
            boxSprite.setAlignment(1);
        }
    }

    /**
     * Runs only from the confirm button and chooses the purchase path for the current tab.
     */
    private void handleBoxAction(String boxId) {
        Logger.info("Current State " + skeleton.currentName);
        if (skeleton.currentName == "bundles") {
            unlockBundle(boxId);
        } else if (skeleton.currentName == "powers") {
            unlockPower(boxId);
        } else if (skeleton.currentName == "dogTags") {
            unlockDogTag(boxId);
        }
    }

    /**
     * Chooses which product text fills the dialog, matching the tab that handleBoxAction will
     * later use.
     */
    private void handleBoxPurchase(String boxId) {
        Logger.info("Current State " + skeleton.currentName);
        if (skeleton.currentName == "bundles") {
            setupBundleSprites(boxId);
        } else if (skeleton.currentName == "powers") {
            setupPowerSprites(boxId);
        } else if (skeleton.currentName == "dogTags") {
            setupDogTagSprites(boxId);
        }
    }

    /**
     * Box1 and Box2 both show the Power2 entry, and Box3 to Box9 show Power3 to Power9. An
     * unmatched id leaves both labels as they were.
     */
    private void setupPowerSprites(String boxId) {
        if (boxId.equals("Box1")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    ((StoreItem) ShopManager.productCache.get("Power2")).getSubtitle(), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), ((StoreItem) ShopManager.productCache.get("Power2")).getDescription(),
                    0.7f);
        } else if (boxId.equals("Box2")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    ((StoreItem) ShopManager.productCache.get("Power2")).getSubtitle(), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), ((StoreItem) ShopManager.productCache.get("Power2")).getDescription(),
                    0.7f);
        } else if (boxId.equals("Box3")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    ((StoreItem) ShopManager.productCache.get("Power3")).getSubtitle(), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), ((StoreItem) ShopManager.productCache.get("Power3")).getDescription(),
                    0.7f);
        } else if (boxId.equals("Box4")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    ((StoreItem) ShopManager.productCache.get("Power4")).getSubtitle(), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), ((StoreItem) ShopManager.productCache.get("Power4")).getDescription(),
                    0.7f);
        } else if (boxId.equals("Box5")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    ((StoreItem) ShopManager.productCache.get("Power5")).getSubtitle(), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), ((StoreItem) ShopManager.productCache.get("Power5")).getDescription(),
                    0.7f);
        } else if (boxId.equals("Box6")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    ((StoreItem) ShopManager.productCache.get("Power6")).getSubtitle(), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), ((StoreItem) ShopManager.productCache.get("Power6")).getDescription(),
                    0.7f);
        } else if (boxId.equals("Box7")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    ((StoreItem) ShopManager.productCache.get("Power7")).getSubtitle(), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), ((StoreItem) ShopManager.productCache.get("Power7")).getDescription(),
                    0.7f);
        } else if (boxId.equals("Box8")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    ((StoreItem) ShopManager.productCache.get("Power8")).getSubtitle(), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), ((StoreItem) ShopManager.productCache.get("Power8")).getDescription(),
                    0.7f);
        } else if (boxId.equals("Box9")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    ((StoreItem) ShopManager.productCache.get("Power9")).getSubtitle(), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), ((StoreItem) ShopManager.productCache.get("Power9")).getDescription(),
                    0.7f);
        }
        if (boxSprite != null) {
            boxSprite.setAlignment(1);
        }
    }

    /**
     * BoxN maps to IapManager.productIds[N - 1] for Box1 to Box8. Here the title label holds the
     * product name and the body label its description.
     */
    private void setupBundleSprites(String boxId) {
        if (boxId.equals("Box1")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    IapManager.getName(IapManager.productIds[0]), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), IapManager.getDescription(IapManager.productIds[0]),
                    0.7f);
        } else if (boxId.equals("Box2")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    IapManager.getName(IapManager.productIds[1]), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), IapManager.getDescription(IapManager.productIds[1]),
                    0.7f);
        } else if (boxId.equals("Box3")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    IapManager.getName(IapManager.productIds[2]), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), IapManager.getDescription(IapManager.productIds[2]),
                    0.7f);
        } else if (boxId.equals("Box4")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    IapManager.getName(IapManager.productIds[3]), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), IapManager.getDescription(IapManager.productIds[3]),
                    0.7f);
        } else if (boxId.equals("Box5")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    IapManager.getName(IapManager.productIds[4]), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), IapManager.getDescription(IapManager.productIds[4]),
                    0.7f);
        } else if (boxId.equals("Box6")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    IapManager.getName(IapManager.productIds[5]), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), IapManager.getDescription(IapManager.productIds[5]),
                    0.7f);
        } else if (boxId.equals("Box7")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    IapManager.getName(IapManager.productIds[6]), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), IapManager.getDescription(IapManager.productIds[6]),
                    0.7f);
        } else if (boxId.equals("Box8")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    IapManager.getName(IapManager.productIds[7]), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), IapManager.getDescription(IapManager.productIds[7]),
                    0.7f);
        } else if (boxId.equals("Box9")) {

        }
        boxSprite.setAlignment(1);
    }

    /**
     * BoxN maps to IapManager.productIds[N - 1] for Box1 to Box9, the same indexes as
     * setDogTagTitles.
     */
    private void setupDogTagSprites(String boxId) {
        if (boxId.equals("Box1")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    IapManager.getName(IapManager.productIds[0]), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), IapManager.getDescription(IapManager.productIds[0]),
                    0.7f);
        } else if (boxId.equals("Box2")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    IapManager.getName(IapManager.productIds[1]), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), IapManager.getDescription(IapManager.productIds[1]),
                    0.7f);
        } else if (boxId.equals("Box3")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    IapManager.getName(IapManager.productIds[2]), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), IapManager.getDescription(IapManager.productIds[2]),
                    0.7f);
        } else if (boxId.equals("Box4")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    IapManager.getName(IapManager.productIds[3]), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), IapManager.getDescription(IapManager.productIds[3]),
                    0.7f);
        } else if (boxId.equals("Box5")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    IapManager.getName(IapManager.productIds[4]), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), IapManager.getDescription(IapManager.productIds[4]),
                    0.7f);
        } else if (boxId.equals("Box6")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    IapManager.getName(IapManager.productIds[5]), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), IapManager.getDescription(IapManager.productIds[5]),
                    0.7f);
        } else if (boxId.equals("Box7")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    IapManager.getName(IapManager.productIds[6]), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), IapManager.getDescription(IapManager.productIds[6]),
                    0.7f);
        } else if (boxId.equals("Box8")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    IapManager.getName(IapManager.productIds[7]), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), IapManager.getDescription(IapManager.productIds[7]),
                    0.7f);
        } else if (boxId.equals("Box9")) {
            boxSprite = new Label(font, Assets.boxBackground.getWidth(), Assets.boxBackground.getHeight(),
                    IapManager.getName(IapManager.productIds[8]), 0.7f);
            boxShadowSprite = new Label(font, (int) (Assets.boxBackground.getWidth() * 0.8f),
                    Assets.boxBackground.getHeight(), IapManager.getDescription(IapManager.productIds[8]),
                    0.7f);
        }
        boxSprite.setAlignment(1);
    }

    /**
     * Box1 to Box7 start an IapManager purchase of productIds 0 to 6 with a null second argument,
     * and Box8 and Box9 start none. The flags are then re-read from Storage for the bundles
     * prefix.
     */
    private void unlockBundle(String boxId) {
        if (boxId.equals("Box1")) {
            IapManager.purchase(IapManager.productIds[0], null);
        } else if (boxId.equals("Box2")) {
            IapManager.purchase(IapManager.productIds[1], null);
        } else if (boxId.equals("Box3")) {
            IapManager.purchase(IapManager.productIds[2], null);
        } else if (boxId.equals("Box4")) {
            IapManager.purchase(IapManager.productIds[3], null);
        } else if (boxId.equals("Box5")) {
            IapManager.purchase(IapManager.productIds[4], null);
        } else if (boxId.equals("Box6")) {
            IapManager.purchase(IapManager.productIds[5], null);
        } else if (boxId.equals("Box7")) {
            IapManager.purchase(IapManager.productIds[6], null);
        } else if (boxId.equals("Box9")) {

        }
        loadPurchases();
    }



    /**
     * The life packs spend 5, 10 or 15 through spendLpTokens. Box2 to Box4 call the three
     * ShopManager upgrade methods with their cost tiers. The boolean returned becomes
     * purchaseSucceeded.
     */
    private void unlockPower(String boxId) {
        if(boxId.equals("extrabox3"))
        {
            this.purchaseSucceeded =  ShopManager.spendLpTokens(5, true);
        }
        else if(boxId.equals("extrabox2"))
        {
            this.purchaseSucceeded = ShopManager.spendLpTokens(10, true);
        }
        else if(boxId.equals("extrabox1"))
        {
            this.purchaseSucceeded = ShopManager.spendLpTokens(15, true);
        }


        // Ids with no branch leave purchaseSucceeded as it was, which is false after each message,
        // so they produce the "Insufficient Dogtags" message.
        if (boxId.equals("Box2")) {
            this.purchaseSucceeded =  ShopManager.upgradeWithEx(ShopManager.xpCostTier2,  59, true);
        }
        else if (boxId.equals("Box3")) {
            this.purchaseSucceeded =   ShopManager.upgradeWithXp(ShopManager.xpCostTier5,     10, true);
        } else if (boxId.equals("Box4")) {
            this.purchaseSucceeded =   ShopManager.upgradeWithFz(ShopManager.xpCostTier7,     11, true);
        } else if (boxId.equals("Box5")) {
        } else if (boxId.equals("Box6")) {
        } else if (boxId.equals("Box7")) {
        } else if (boxId.equals("Box8")) {
        } else if (boxId.equals("Box9")) {
        }
        loadPurchases();
        // Set on every call, so update shows exactly one result message per confirmed power
        // purchase.
        this.purchaseResultPending = true;
    }

    /**
     * Box1 to Box9 map to productIds 0 to 8, the same indexes the dog tag labels use, and the
     * flags are re-read afterwards.
     */
    private void unlockDogTag(String boxId) {
        if (boxId.equals("Box1")) {
            IapManager.purchase(IapManager.productIds[0], null);
        } else if (boxId.equals("Box2")) {
            IapManager.purchase(IapManager.productIds[1], null);
        } else if (boxId.equals("Box3")) {
            IapManager.purchase(IapManager.productIds[2], null);
        } else if (boxId.equals("Box4")) {
            IapManager.purchase(IapManager.productIds[3], null);
        } else if (boxId.equals("Box5")) {
            IapManager.purchase(IapManager.productIds[4], null);
        } else if (boxId.equals("Box6")) {
            IapManager.purchase(IapManager.productIds[5], null);
        } else if (boxId.equals("Box7")) {
            IapManager.purchase(IapManager.productIds[6], null);
        } else if (boxId.equals("Box8")) {
            IapManager.purchase(IapManager.productIds[7], null);
        } else if (boxId.equals("Box9")) {
            IapManager.purchase(IapManager.productIds[8], null);
        }
        loadPurchases();
    }

    private void showDogTags()
    {
        // Set before the label setters because they allocate their arrays from this count.
        // setAnimation must precede loadPurchases, because loadPurchases picks its key prefix from
        // currentName.
        this.visibleCount = 9;

        skeleton.setAnimation("dogTags", true);
        setDogTagSubtitles();
        setDogTagTitles();
        loadPurchases();
        scrollTarget = 0;
    }

    /**
     * Uses the same order as showDogTags: count, animation, labels from productCache, flags, and
     * then the scroll reset.
     */
    private void showPowers()
    {
        this.visibleCount = 9;

        skeleton.setAnimation("powers", true);

        setPowerTitles();
        setPowerSubtitles();

        loadPurchases();
        scrollTarget = 0;
    }

    private void showBundles() {

        // With 7 tiles, clampScroll's right-hand limit reads tileBones[8].
        this.visibleCount = 7;

        skeleton.setAnimation("bundles", true);
        // Binds tile0 to tile10, whereas initAssets binds tile1 to tile11, so the tile bones in
        // use depend on whether showBundles has run.
        for(int i = 0; i < 11; i++)
        {
            tileBones[i] = skeleton.skeleton.findBone("tile"+i);
        }

        setBoxTitles();
        setBoxSubtitles();
        loadPurchases();
        scrollTarget = 0;
    }




    /**
     * Each move event adds 1.5 times the horizontal movement, cut to an int, so moving from x 100
     * to 120 adds 30. Several events in one frame add up until update consumes them.
     */
    @Override
    public void pointerDragged(int touchID, int touchX, int touchY) {
        if (this.dragging) {
            this.dragDelta = touchX - this.lastTouchX;
            this.scrollVelocity += (int) ((double) this.dragDelta * 1.5);
            this.lastTouchX = touchX;
        }
    }

    @Override
    public void onBackKey() {
        this.reloadRequested = true;
    }

    @Override
    public void handleSwipe(int direction, int swipeAngle) {
        // Only the direction codes 118 and 119 mark the gesture as a swipe.
        if (direction == 118 || direction == 119) {
            this.keyHeld = true;
        }
    }

    /**
     * Creates the skeleton before any bone lookup, sets the bundles animation so currentName is
     * known, and places the skeleton at originPos: x = screenWidth/2 - 10, y = screenHeight.
     */
    private void initAssets()
    {
        tileBones = new Bone[11];
        this.tileScales = new float[11];
        skeleton = new SpineSkeleton("Images/GUI/StoreView/", "skeleton", 1f,this);
        this.circleFgTexture = new Bitmap("Images/GUI/LevelSelectView/circleFg.png");
        this.circleBgTexture = new Bitmap("Images/GUI/LevelSelectView/circleBg.png");
        this.storeShopTexture = new Bitmap("Images/GUI/StoreView/store_Shop.png");

        boxLevels = new int[11];

        tileOriginsA = new Vector3[11];
        tileOriginsB = new Vector3[11];
        initPositions();

        skeleton.setAnimation("bundles", true);
        originPos = new Vector3(GameManager.screenWidth / 2 - 10, GameManager.screenHeight);
        skeleton.skeleton.setPosition(originPos.x, originPos.y);

        for(int i = 0; i < 11; i++)
        {
            // Binds the bones tile1 to tile11 to indexes 0 to 10.
            tileBones[i] = skeleton.skeleton.findBone("tile"+(i+1));
        }

        for (int i = 0; i < 11; ++i) {
            this.tileScales[i] = 0.7f;
        }
        this.moveBone = skeleton.skeleton.findBone("moveBone");
        this.extraBox1Bone = skeleton.skeleton.findBone("extrabox1");
        this.extraBox2Bone = skeleton.skeleton.findBone("extrabox2");
        this.extraBox3Bone = skeleton.skeleton.findBone("extrabox3");

        // Starting the target at the bone's current X keeps the first frames from scrolling.
        this.scrollTarget = this.moveBone.getX();
        // Allocated here, so a static loadPurchases call before construction finds it null and
        // does nothing.
        purchased = new boolean[10];
        this.purchaseKeys = new String[10];
        // These strings must match the slot names in the skeleton data exactly, spelling included,
        // for setAttachment to find the slots.
        this.purchaseKeys[0] = "purschased1";
        this.purchaseKeys[1] = "purschased2";
        this.purchaseKeys[2] = "purschased3";
        this.purchaseKeys[3] = "purschased4";
        this.purchaseKeys[4] = "purschased5";
        this.purchaseKeys[5] = "purschased6";
        this.purchaseKeys[6] = "purschased7";
        this.purchaseKeys[7] = "purschased8";
        this.purchaseKeys[8] = "purschased9";
        this.purchaseKeys[9] = "purschased10";

        loadPriceBones();
        loadNameBones();

        setBoxSubtitles();
        setBoxTitles();
    }

    /**
     * Fills only indexes 0 to 6 with prices of productIds 0 to 6, so visibleCount must be at least
     * 7; any slot from 7 on stays null and paint skips it.
     */
    private void setBoxTitles()
    {
        this.boxTitles = new String[this.visibleCount];
        this.boxTitles[0] = IapManager.getPrice(IapManager.productIds[0]);
        this.boxTitles[1] = IapManager.getPrice(IapManager.productIds[1]);
        this.boxTitles[2] = IapManager.getPrice(IapManager.productIds[2]);
        this.boxTitles[3] = IapManager.getPrice(IapManager.productIds[3]);
        this.boxTitles[4] = IapManager.getPrice(IapManager.productIds[4]);
        this.boxTitles[5] = IapManager.getPrice(IapManager.productIds[5]);
        this.boxTitles[6] = IapManager.getPrice(IapManager.productIds[6]);
    }

    /**
     * Fills the product names for productIds 0 to 6 under the same size rule as the prices.
     */
    private void setBoxSubtitles()
    {
        this.boxSubtitles = new String[this.visibleCount];
        this.boxSubtitles[0] = IapManager.getName(IapManager.productIds[0]);
        this.boxSubtitles[1] = IapManager.getName(IapManager.productIds[1]);
        this.boxSubtitles[2] = IapManager.getName(IapManager.productIds[2]);
        this.boxSubtitles[3] = IapManager.getName(IapManager.productIds[3]);
        this.boxSubtitles[4] = IapManager.getName(IapManager.productIds[4]);
        this.boxSubtitles[5] = IapManager.getName(IapManager.productIds[5]);
        this.boxSubtitles[6] = IapManager.getName(IapManager.productIds[6]);
    }

    /**
     * Requires visibleCount of at least 9. Slot 0 gets a blank title and slots 1 to 8 take Power2
     * to Power9 from productCache.
     */
    private void setPowerTitles()
    {
        this.boxTitles = new String[this.visibleCount];
        this.boxTitles[0] = " ";
        this.boxTitles[1] = ((StoreItem) ShopManager.productCache.get("Power2")).title;
        this.boxTitles[2] = ((StoreItem) ShopManager.productCache.get("Power3")).title;
        this.boxTitles[3] = ((StoreItem) ShopManager.productCache.get("Power4")).title;
        this.boxTitles[4] = ((StoreItem) ShopManager.productCache.get("Power5")).title;
        this.boxTitles[5] = ((StoreItem) ShopManager.productCache.get("Power6")).title;
        this.boxTitles[6] = ((StoreItem) ShopManager.productCache.get("Power7")).title;
        this.boxTitles[7] = ((StoreItem) ShopManager.productCache.get("Power8")).title;
        this.boxTitles[8] = ((StoreItem) ShopManager.productCache.get("Power9")).title;
    }

    /**
     * Slot 0's subtitle is the empty string, not null, so paint still draws the two empty strings
     * for that tile.
     */
    private void setPowerSubtitles()
    {
        this.boxSubtitles = new String[this.visibleCount];
        this.boxSubtitles[0] = "";
        this.boxSubtitles[1] = ((StoreItem) ShopManager.productCache.get("Power2")).subtitle;
        this.boxSubtitles[2] = ((StoreItem) ShopManager.productCache.get("Power3")).subtitle;
        this.boxSubtitles[3] = ((StoreItem) ShopManager.productCache.get("Power4")).subtitle;
        this.boxSubtitles[4] = ((StoreItem) ShopManager.productCache.get("Power5")).subtitle;
        this.boxSubtitles[5] = ((StoreItem) ShopManager.productCache.get("Power6")).subtitle;
        this.boxSubtitles[6] = ((StoreItem) ShopManager.productCache.get("Power7")).subtitle;
        this.boxSubtitles[7] = ((StoreItem) ShopManager.productCache.get("Power8")).subtitle;
        this.boxSubtitles[8] = ((StoreItem) ShopManager.productCache.get("Power9")).subtitle;
    }

    /**
     * Prices for productIds 0 to 8; the tile at index n shows the product that unlockDogTag buys
     * for Box n + 1.
     */
    private void setDogTagTitles()
    {
        this.boxTitles = new String[this.visibleCount];
        this.boxTitles[0] = IapManager.getPrice(IapManager.productIds[0]);
        this.boxTitles[1] = IapManager.getPrice(IapManager.productIds[1]);
        this.boxTitles[2] = IapManager.getPrice(IapManager.productIds[2]);
        this.boxTitles[3] = IapManager.getPrice(IapManager.productIds[3]);
        this.boxTitles[4] = IapManager.getPrice(IapManager.productIds[4]);
        this.boxTitles[5] = IapManager.getPrice(IapManager.productIds[5]);
        this.boxTitles[6] = IapManager.getPrice(IapManager.productIds[6]);
        this.boxTitles[7] = IapManager.getPrice(IapManager.productIds[7]);
        this.boxTitles[8] = IapManager.getPrice(IapManager.productIds[8]);
    }

    private void setDogTagSubtitles()
    {
        this.boxSubtitles = new String[this.visibleCount];
        this.boxSubtitles[0] = IapManager.getName(IapManager.productIds[0]);
        this.boxSubtitles[1] = IapManager.getName(IapManager.productIds[1]);
        this.boxSubtitles[2] = IapManager.getName(IapManager.productIds[2]);
        this.boxSubtitles[3] = IapManager.getName(IapManager.productIds[3]);
        this.boxSubtitles[4] = IapManager.getName(IapManager.productIds[4]);
        this.boxSubtitles[5] = IapManager.getName(IapManager.productIds[5]);
        this.boxSubtitles[6] = IapManager.getName(IapManager.productIds[6]);
        this.boxSubtitles[7] = IapManager.getName(IapManager.productIds[7]);
        this.boxSubtitles[8] = IapManager.getName(IapManager.productIds[8]);
    }

    /**
     * Maps price1 to price10 onto indexes 0 to 9; a bone missing from the skeleton leaves null.
     */
    private void loadPriceBones() {
        this.priceBones = new Bone[10];

        for (int i = 0; i < 10; ++i) {
            this.priceBones[i] = skeleton.skeleton.findBone("price" + (i + 1));
        }
    }

    /**
     * Loads name1 to name10 for the tile subtitles and name0 separately for the ad caption on the
     * bundles tab.
     */
    private void loadNameBones()
    {
        this.nameBones = new Bone[10];

        for(int i = 0; i < 10; ++i)
        {
            this.nameBones[i] = skeleton.skeleton.findBone("name"+(i+1));
        }

        this.watchAdBone = skeleton.skeleton.findBone("name0");
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Frees the skeleton and textures through Disposer and then drops the references. Because
     * skeleton and lastScreen are static, clearing them here also affects any other instance.
     */
    @Override
    public void release() {

        Disposer.disposeAsset(skeleton);

        Disposer.disposeTexture(aboutTexture);

        Disposer.disposeTexture(circleFgTexture);

        Disposer.disposeTexture(circleBgTexture);

        Disposer.disposeTexture(storeShopTexture);

        Disposer.disposeTexture(backButtonTexture);
        Disposer.disposeRect(backPos);
        Disposer.disposeTexture(mainCharacterTexture);
        Disposer.disposeTexture(dogTagsTexture);
        Disposer.disposeTexture(dogTagTexture);
        Disposer.disposeTexture(dogTagSelectedTexture);
        Disposer.disposeTexture(powersTexture);
        Disposer.disposeTexture(powersSelectedTexture);
        Disposer.disposeTexture(bundlesTexture);
        Disposer.disposeTexture(bundlesSelectedTexture);
        Disposer.disposeTexture(buttonTexture);


        storeShopTexture.dispose();


        this.mainCharacterTexture = null;
        this.mainCharacterPos = null;
        this.circleBgTexture = null;
        this.circleFgTexture = null;


        this.boxLevels = null;

        this.skeleton = null;

        this.moveBone = null;

        this.aboutTexture = null;

        this.purchaseKeys = null;

        this.tileBones =null;

        this.lastScreen = null;

        this.storeShopTexture = null;
        this.font = null;

        this.dogTagsTexture = null;
        this.dogTagTexture = null;
        this.dogTagSelectedTexture = null;
        this.powersTexture = null;
        this.powersSelectedTexture = null;
        this.bundlesTexture = null;
        this.bundlesSelectedTexture = null;
        this.buttonTexture = null;


        // Clears the purchase callback held by ShopManager.
        ShopManager.purchaseCallback = null;
    }

    public void initPurchaseKeys() {
        for (int i = 1; i < this.purchaseKeys.length; ++i) {
        }
    }

    /**
     * A bought slot shows the "lock" attachment and an unbought one has its attachment removed.
     * Because update calls this every frame in state 1, flag changes from loadPurchases appear
     * without further calls.
     */
    public void syncPurchaseKeys() {
        for (int i = 0; i < this.purchaseKeys.length; ++i) {
            if (!purchased[i]) {
                skeleton.skeleton.setAttachment(this.purchaseKeys[i], null);
            } else {
                skeleton.skeleton.setAttachment(this.purchaseKeys[i], "lock");
            }
        }
    }





    @Override
    public void onBackKeyPressed(int action) {
    }

    @Override
    public void onSpotFailed(String spotId) {
    }

    @Override
    public void onSpotCompleted(String spotId) {
    }

    /**
     * Product data read through ShopManager.productCache: title and subtitle fill the powers
     * tiles, while getSubtitle and getDescription fill the power and life-pack dialogs.
     * resetStatics sets scale back to 1.0.
     */
    public static class StoreItem {
        public static float scale = 1.0f;
        public String subtitle;
        public String title;
        private String description;

        public String getDescription() {
            return description;
        }

        public String getSubtitle() {
            return subtitle;
        }
    }
}
