/*
 * Shows the utilities page of the store as a Spine skeleton whose bones mark where each
 * purchasable item sits. The constructor loads the skeleton and item images. show then rebuilds
 * the item array from the bone positions, adding a seventh remove-ads item only when neither
 * GameController.resumeGame nor GameController.adsSuppressed is set. Each frame, update advances
 * the items and lets the base class scroll them, while touch events drive dragging, taps and
 * button presses. With ads suppressed, the StoreScreen scroll buttons move the row instead of a
 * finger drag, through static flags shared with StoreScreen.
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
import com.brilerio.platform.Clock;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.platform.Validator;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.ShopManager;
import com.brilerio.shooter.Disposer;

public class UtilitiesScreen extends BaseScreen implements Validator {
    /**
     * Loaded by loadUtilitiesSkeleton when null; resume disposes the atlas and sets this field
     * back to null.
     */
    TextureAtlas utilitiesAtlas;
    SkeletonData utilitiesSkeleton;


    Bone doubleJumpBone;
    Bone oneUpBone;
    Bone twoUpBone;
    Bone fiveUpBone;
    Bone bossRushBone;
    Bone dogtagsBone;
    Bone removeAdsBone;

    /**
     * Built by createItems, so update, drawContent and the touch handlers need show to have run
     * first.
     */
    ShopItemPallet[] items;

    private Bitmap oneUpTexture, twoUpTexture, fiveUpTexture, bossRushTexture, doubleJumpTexture, dogtagsTexture, removeAdsTexture;


    SpineSkeleton skeletonActor;

    /**
     * The context must be a StoreScreen, since it is cast to one. The atlas, skeleton data and
     * textures are loaded before the SpineSkeleton is built from them, and the skeleton is centred
     * on the screen.
     */
    public UtilitiesScreen(int screenId, GameScreen context) {
        super(screenId, context);
        game = (StoreScreen) context;
        loadUtilitiesSkeleton();
        loadTextures();

        skeletonActor = new SpineSkeleton(this, utilitiesAtlas, utilitiesSkeleton);
        skeletonActor.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
    }

    private void loadUtilitiesSkeleton() {
        if (utilitiesAtlas == null) {
            utilitiesAtlas = Assets.loadAtlas("Images/storeScreen/utilities/" + "skeleton" + ".atlas");
            SkeletonJson json = new SkeletonJson(utilitiesAtlas);
            json.setScale(1f);
            utilitiesSkeleton = json.readSkeletonData(Gdx.files.internal("Images/storeScreen/utilities/" + "skeleton" + ".json"));
        }
    }

    /**
     * Each item's position is its bone offset added to the skeleton position, with the bone y
     * negated. Every bone name looked up in findBones must exist in the skeleton data, because
     * Spine's findBone returns null for an unknown name and the getX call here would then throw.
     */
    public void createItems() {
        findBones();

        ShopItemPallet[] shopSlotTemp;

        // Clearing the tracked pointer means a touch left over from before show cannot block input
        // on the new items.
        activePointer = -999;

        // the remove-ads item is only offered outside of these two modes
        if (!GameController.resumeGame && !GameController.adsSuppressed)
            shopSlotTemp = new ShopItemPallet[]{
                    ShopItemPallet.create(66,
                            oneUpBone.getX() + skeletonActor.skeleton.getX(),
                            -oneUpBone.getY() + skeletonActor.skeleton.getY(),
                            this,
                            oneUpTexture,
                            new String[]{"Gives you 1 additional life,"},
                            "One Up"),
                    ShopItemPallet.create(77, twoUpBone.getX() + skeletonActor.skeleton.getX(), -twoUpBone.getY() + skeletonActor.skeleton.getY(), this,
                            twoUpTexture,
                            new String[]{"Gives you 2 additional life,"},
                            "Two Up"),
                    ShopItemPallet.create(99, fiveUpBone.getX() + skeletonActor.skeleton.getX(), -fiveUpBone.getY() + skeletonActor.skeleton.getY(), this,
                            fiveUpTexture,
                            new String[]{"Gives you 5 additional life,"},
                            "Five Up"),
                    ShopItemPallet.create(218, doubleJumpBone.getX() + skeletonActor.skeleton.getX(), -doubleJumpBone.getY() + skeletonActor.skeleton.getY(), this,
                            doubleJumpTexture,
                            new String[]{ShopManager.getProductTitle(218)},
                            "Double Jump"),
                    ShopItemPallet.create(211, dogtagsBone.getX() + skeletonActor.skeleton.getX(), -dogtagsBone.getY() + skeletonActor.skeleton.getY(), this,
                            dogtagsTexture,
                            new String[]{ShopManager.getProductTitle(211)},
                            "Double Dogtags"),
                    ShopItemPallet.create(52, bossRushBone.getX() + skeletonActor.skeleton.getX(), -bossRushBone.getY() + skeletonActor.skeleton.getY(), this,
                            bossRushTexture,
                            new String[]{"unlocks boss rush mini game"},
                            "BossRush"),
                    ShopItemPallet.create(201, removeAdsBone.getX() + skeletonActor.skeleton.getX(), -removeAdsBone.getY() + skeletonActor.skeleton.getY(), this,
                            removeAdsTexture,
                            new String[]{ShopManager.getProductTitle(201)},
                            "Remove Ad"),
            };
        else
            shopSlotTemp = new ShopItemPallet[]{
                    ShopItemPallet.create(66,
                            oneUpBone.getX() + skeletonActor.skeleton.getX(),
                            -oneUpBone.getY() + skeletonActor.skeleton.getY(),
                            this,
                            oneUpTexture,
                            new String[]{"Gives you 1 additional life,"},
                            "One Up"),
                    ShopItemPallet.create(77, twoUpBone.getX() + skeletonActor.skeleton.getX(), -twoUpBone.getY() + skeletonActor.skeleton.getY(), this,
                            twoUpTexture,
                            new String[]{"Gives you 2 additional life,"},
                            "Two Up"),
                    ShopItemPallet.create(99, fiveUpBone.getX() + skeletonActor.skeleton.getX(), -fiveUpBone.getY() + skeletonActor.skeleton.getY(), this,
                            fiveUpTexture,
                            new String[]{"Gives you 5 additional life,"},
                            "Five Up"),
                    ShopItemPallet.create(218, doubleJumpBone.getX() + skeletonActor.skeleton.getX(), -doubleJumpBone.getY() + skeletonActor.skeleton.getY(), this,
                            doubleJumpTexture,
                            new String[]{ShopManager.getProductTitle(218)},
                            "Double Jump"),
                    ShopItemPallet.create(211, dogtagsBone.getX() + skeletonActor.skeleton.getX(), -dogtagsBone.getY() + skeletonActor.skeleton.getY(), this,
                            dogtagsTexture,
                            new String[]{ShopManager.getProductTitle(211)},
                            "Double Dogtags"),
                    ShopItemPallet.create(52, bossRushBone.getX() + skeletonActor.skeleton.getX(), -bossRushBone.getY() + skeletonActor.skeleton.getY(), this,
                            bossRushTexture,
                            new String[]{"unlocks boss rush mini game"},
                            "BossRush"),
            };

        // When the seventh item is present it sits at index 6, which touchUp relies on for the
        // remove-ads check.
        items = shopSlotTemp;

        layoutItems(items);
    }


    /**
     * Every texture is loaded on each construction, including the remove-ads image even when that
     * item is left out.
     */
    private void loadTextures() {
        oneUpTexture = new Bitmap("Images/products/utilities/1up.png");
        twoUpTexture = new Bitmap("Images/products/utilities/2up.png");
        fiveUpTexture = new Bitmap("Images/products/utilities/5up.png");
        bossRushTexture = new Bitmap("Images/products/utilities/boss_rush.png");
        doubleJumpTexture = new Bitmap("Images/products/utilities/DoubleJump.png");
        dogtagsTexture = new Bitmap("Images/products/utilities/Tagx2.png");
        removeAdsTexture = new Bitmap("Images/products/utilities/RemoveAds.png");
    }

    private void findBones() {
        oneUpBone = skeletonActor.skeleton.findBone("Lives1UP");
        twoUpBone = skeletonActor.skeleton.findBone("Lives2UP");
        fiveUpBone = skeletonActor.skeleton.findBone("Lives5UP");

        bossRushBone = skeletonActor.skeleton.findBone("bossRush");
        doubleJumpBone = skeletonActor.skeleton.findBone("DoubleJump");
        dogtagsBone = skeletonActor.skeleton.findBone("DoubleDogtags");

        removeAdsBone = skeletonActor.skeleton.findBone("RemoveAds");
    }


    /**
     * Per frame, every item updates first. With ads suppressed, a held scroll button then moves
     * the row. Only while no pointer is tracked does scrollItems pull the row back inside the
     * edges, with step 0.1.
     */
    @Override
    protected void update() {
        for (ShopItemPallet slot : items) {
            slot.update();
        }

        if (GameController.adsSuppressed)
            continueScroll();

        if (activePointer == -999) {
            scrollItems(items, 0.1f);
        }

    }

    @Override

    protected void drawContent(PolygonSpriteBatch batch) {
        SpineSkeleton.draw(batch, skeletonActor.skeleton);

        for (ShopItemPallet itemPallet: items)

            itemPallet.draw(batch);

    }

    @Override

    public void hide() {

    }

    @Override

    public void show() {
        createItems();

    }

    @Override

    public void touchDown(int pointer, int x, int y) {
        // With ads suppressed the scroll buttons are live. Pressing one sets its StoreScreen flag,
        // which continueScroll reads each frame, and sets frameIndex 1 until touchUp resets it to
        // 0.
        if (GameController.adsSuppressed) {
            if (StoreScreen.scrollLeftButton.containsPoint(x, y)){
                StoreScreen.leftPressed = true;
                StoreScreen.scrollLeftButton.frameIndex = 1;
            }
            else if (StoreScreen.scrollRightButton.containsPoint(x, y)){
                StoreScreen.rightPressed = true;
                StoreScreen.scrollRightButton.frameIndex = 1;
            }
        }

        // Only the first pointer down is tracked; later pointers are ignored until it is released.
        // lastX is not reset when ads are suppressed, because then drags come from continueScroll,
        // whose x values are the running StoreScreen.scrollOffset rather than a finger position.
        if (activePointer == -999) {
            activePointer = pointer;
            if (!GameController.adsSuppressed)
                lastX = x;
            dragDistance = 0;
        }
    }

    @Override

    public void touchUp(int pointer, int x, int y) {
        // Releasing the tracked pointer frees it. A release with dragDistance above 10 ends here,
        // so it is not handled as a tap: for example, three drag events of offset 4 each give 12.
        if (activePointer == pointer) {
            activePointer = -999;
            // a drag is not a tap
            if (dragDistance > 10) return;
        }

        // Buttons are tested in a fixed order, and the menu and play branches end the call, so a
        // release over them never reaches the items.
        if (StoreScreen.menuButton.containsPoint(x, y)) {
            GameController.playMenuClick();
            StoreScreen.setScreen(StoreScreen.dogTagScreen);
            return;
        } else if (StoreScreen.playButton.containsPoint(x, y)) {
            refreshItems();
            return;
        } else if (GameController.adsSuppressed && StoreScreen.scrollLeftButton.containsPoint(x, y)){
            StoreScreen.leftPressed = false;
            StoreScreen.scrollLeftButton.frameIndex = 0;
        } else if (GameController.adsSuppressed && StoreScreen.scrollRightButton.containsPoint(x, y)){
            StoreScreen.rightPressed = false;
            StoreScreen.scrollRightButton.frameIndex = 0;
        }

        for (ShopItemPallet item : items) {
            // The index-6 check runs only under the same flags that made createItems add the
            // seventh item, so items[6] exists here. If ads are already disabled, a tap on that
            // item sets StoreScreen.ignoreNextBack, shows a message and ends the call.
            if (!GameController.adsSuppressed && !GameController.resumeGame && item == items[6]) {
                if (GameController.adsDisabled && item.containsPoint(x, y)) {
                    StoreScreen.ignoreNextBack = true;
                    Clock.showMessage("Already Purchased", "You have Already Purchased Remove Ads");
                    return;
                }
            }
            item.containsPoint(x, y);
        }

        if (StoreScreen.playButton.containsPoint(x, y)) {
            refreshItems();
        }

    }

    @Override

    public void touchDragged(int pointer, int x, int y) {
        if (activePointer == pointer) {
            dragItems(x, y, items);
        }
    }

    /**
     * Plays the click, then sets every item's state to 3 unless the first item is already in state
     * 3.
     */
    @Override
    public void refreshItems() {
        GameController.playMenuClick();

        if (items[0].getState() != 3)
            for (ShopItemPallet item : items)
                item.setState(3);

    }

    /**
     * Frees the utilities atlas through Disposer and clears the field.
     */
    @Override

    public void resume() {
        Disposer.disposeAtlas(utilitiesAtlas);
        utilitiesAtlas = null;

    }

    /**
     * Calls refreshLabels on every item, so items must already be built.
     */
    @Override

    public void dispose() {
        for (ShopItemPallet item : items)
            item.refreshLabels();
    }

    /**
     * Skeleton animation callbacks do nothing on this screen.
     */
    @Override
    public void onComplete(int trackIndex) {

    }

    @Override
    public void onEvent(int trackIndex, float time, String name) {

    }



    /**
     * Returns false for every element.
     */
    @Override
    public boolean accepts(Element2 element) {
        return false;
    }

    /**
     * Switches StoreScreen to a null screen, with the cast picking the BaseScreen overload, and
     * then returns false.
     */
    @Override
    public boolean blocks(Element2 element) {
        StoreScreen.setScreen((BaseScreen) null);
        return false;
    }

    /**
     * Runs each frame while ads are suppressed. A held left button adds 3 to
     * StoreScreen.scrollOffset and a held right button subtracts 3. The new value goes to
     * touchDragged as the x position, so dragItems moves the row by the change since the last x:
     * with lastX at 6 and left held, x becomes 9 and the movement is 3. Passing activePointer as
     * the pointer always passes touchDragged's check, even when it is -999.
     */
    public void continueScroll(){
        if (StoreScreen.leftPressed) {
            StoreScreen.scrollOffset += 3;
            touchDragged(activePointer, StoreScreen.scrollOffset, 0);

        }
        else if (StoreScreen.rightPressed) {
            StoreScreen.scrollOffset -= 3;
            touchDragged(activePointer, StoreScreen.scrollOffset, 0);
        }
    }
}
