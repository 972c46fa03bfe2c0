/*
 * Runs a level-select screen in which a Spine skeleton's tile bones form a carousel that slides
 * horizontally as its move bone eases toward a target x built from drags, edge taps and snapping.
 * Each frame, update applies pending input through updateScene, which bounds the scroll, snaps to
 * the tile nearest world x 0, rescales tiles and syncs lock and tick attachments. Unlock flags
 * live in the static levelUnlocked array, loaded from Storage keys "isLockBravo:N" and written
 * back when the unlock dialog's answer arrives in onBackKeyPressed. Input handlers never switch
 * screens directly except the menu button; they set nextScreen, which the next update passes to
 * GameController.requestView.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.analytics.EventLogger;
import com.brilerio.engine.Element2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameScreen;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.platform.Storage;
import com.brilerio.store.StoreScreen;

public class LevelSelectView extends GameScreen {

    /**
     * Unlock prices per 0-based tile index; the first two tiles cost nothing. paint shows them on
     * price tags, and the unlock dialog reads them at levelToUnlock - 1. scaleCosts divides them
     * in place and reset restores them.
     */
    public static int[] dogtagCosts = new int[]{0, 0, 4000, 4000, 4000, 4000, 4000, 4000};
    /**
     * Static unlock flags by 0-based tile index, rebuilt with 11 slots by initialize and filled
     * for the first levelCount entries by loadLevelState.
     */
    public static boolean[] levelUnlocked;
    /**
     * 1-based level number parsed from the centred box name when an unlocked tile is tapped;
     * loadSelectedMap reads it.
     */
    public static int selectedLevel;
    public static String mapPath;
    public static Element2 menuButton;
    /**
     * Attachment name of the settled tile, "Box" plus one digit; pointerReleased compares it with
     * the touched attachment, and it stays null until the carousel first settles.
     */
    private String selectedBoxName;
    private int[] indicatorSlots;
    private String[] lockSlotNames;
    private String[] tickSlotNames;
    private Vector3[] indicatorBgPositions;
    private Vector3[] indicatorFgPositions;
    private Bitmap characterImage;
    private Bitmap circleFgImage;
    private boolean swipeBlocked;
    private int selectedTileIndex;
    private Bitmap circleBgImage;
    private Vector3 characterPosition;
    /**
     * Set on a tap of a locked tile and consumed by update, so the dialog opens from the frame
     * loop rather than from the touch handler.
     */
    private boolean unlockRequested;
    boolean hardModePrompted;
    /**
     * 1-based level number awaiting purchase, so its cost index is one less; set back to 0 once a
     * yes answer is handled.
     */
    int levelToUnlock;
    /**
     * Keeps showUnlockDialog from opening a second dialog until onBackKeyPressed receives an
     * answer.
     */
    boolean unlockDialogOpen;

    public Element2 leftButton;
    public Element2 rightButton;
    float tileScale;
    private SpineSkeleton levelSkeleton;
    private Bone moveBone;
    private Bone[] tileBones;
    private float[] tileBaseScales;
    private boolean dragging;
    private int lastTouchX;
    /**
     * Pixel offset collected during a frame from drags, edge taps and snapping; updateScene adds
     * it to targetX and zeroes it.
     */
    private int scrollDelta;
    private int dragDelta;
    /**
     * X the move bone eases toward; the move bone carries every tile bone with it.
     */
    private float targetX;
    public String modeLabel;
    private int menuButtonId;
    /**
     * Value -1 means stay on this screen; any other value is handed to GameController.requestView
     * by the next update.
     */
    int nextScreen;
    private Bitmap backgroundImage;
    private Bitmap promoImage;
    private Bitmap pauseScreenImage;
    private Vector3 promoPosition;
    private Bitmap menuButtonImage;
    private Bitmap dogTagImage;
    private Bitmap backButtonImage;
    Bitmap priceTagImage;
    private Vector3 backButtonPosition;
    /**
     * Tile loops and unlock loading run to levelCount, while the arrays built in initialize hold
     * 11 entries.
     */
    private int levelCount;

    /**
     * Order matters: loadLevelState builds the skeleton and unlock flags, and only afterwards are
     * bossRushStage set to 3 and the difficulty table applied, so the lock attachments chosen
     * during loading see the stage value that was set before construction.
     */
    LevelSelectView() {
        this.modeLabel = "Mode";
        this.menuButtonId = 1;
        this.nextScreen = -1;
        levelUnlocked = new boolean[11];
        this.backgroundImage = new Bitmap("Images/GUI/aboutView/about_screen.png");
        this.promoImage = new Bitmap("Images/GUI/LevelSelectView/JA2_promo.png");
        this.pauseScreenImage = new Bitmap("Images/GUI/GamePlayView/PauseScreen/pause-screen.png");
        this.promoPosition = new Vector3(GameManager.screenWidth / 4, GameManager.screenHeight / 8);
        this.menuButtonImage = new Bitmap("Images/GUI/PlayerSelectionView/buttons_02.png");
        // The menu button sits at 87% of the width and 7% of the height, and paint also anchors
        // the dog-tag count at its position.
        menuButton = Element2.createFromRegion(this.menuButtonId, (int) (GameManager.screenWidth * 0.87f), (int) (GameManager.screenHeight * 0.07f), this.menuButtonImage);
        this.dogTagImage = new Bitmap("Images/GUI/PlayerSelectionView/dog_tag.png");
        this.backButtonImage = new Bitmap("Images/GUI/aboutView/back_button.png");
        this.priceTagImage = new Bitmap("Images/GUI/LevelSelectView/price_tag.png");
        // With y equal to the image height, paint draws the back button at y 0, matching the hit
        // box in pointerReleased.
        this.backButtonPosition = new Vector3(0.0f, this.backButtonImage.getHeight());
        this.levelCount = 9;
        loadLevelState();
        GameplayScreen.bossRushStage = 3;
        GameConfig.applyDifficultyTable();
        this.leftButton = Element2.createAnimatedFromRegions(0, (int) (GameManager.screenWidth * 0.3d / 2.0d), (int) (GameManager.screenHeight * 0.8d), new Bitmap[]{new Bitmap("Images/storeScreen/buttons/left.png"), new Bitmap("Images/storeScreen/buttons/leftPressed.png")});
        this.rightButton = Element2.createAnimatedFromRegions(0, (int) (GameManager.screenWidth * 0.82f), (int) (GameManager.screenHeight * 0.8d), new Bitmap[]{new Bitmap("Images/storeScreen/buttons/right.png"), new Bitmap("Images/storeScreen/buttons/rightPressed.png")});
    }

    /**
     * Restores the statics to their initial values; paint and pointerReleased use menuButton and
     * levelUnlocked, so a new instance must be constructed before this screen runs again.
     */
    public static void reset() {
        dogtagCosts = new int[]{0, 0, 4000, 4000, 4000, 4000, 4000, 4000};
        levelUnlocked = null;
        selectedLevel = 0;
        mapPath = null;
        menuButton = null;
    }

    /**
     * Calls initialize first because the loop below uses the skeleton and lockSlotNames it
     * creates. Setting targetX to 300 afterwards replaces the start position initialize read from
     * the move bone, so the first frames ease the carousel toward 300.
     */
    private void loadLevelState() {
        EventLogger.logEvent("levelSelectViewBravo", null, false);
        initialize();
        Disposer.disposeTexture(this.backgroundImage);
        this.backgroundImage = new Bitmap("Images/GUI/aboutView/about_screen.png");
        this.targetX = 300.0f;
        for (int index = 0; index < this.levelCount; index++) {
            // Keys use the 1-based level number, and the value "true" written by onBackKeyPressed
            // marks the level as unlocked.
            String bravoFlag = Storage.read("isLockBravo:" + (index + 1));
            // While bossRushStage is 1 the fourth tile's lock slot shows the "More" attachment;
            // while it is 2, the last tile's does.
            if (GameplayScreen.bossRushStage == 1 && index == 3) {
                this.levelSkeleton.skeleton.setAttachment(this.lockSlotNames[index], "More");
            } else if (GameplayScreen.bossRushStage == 2 && index == this.levelCount - 1) {
                this.levelSkeleton.skeleton.setAttachment(this.lockSlotNames[index], "More");
            }
            // Without a stored flag only the first level starts unlocked
            if (bravoFlag == null) {
                if (index != 0) {
                    levelUnlocked[index] = false;
                } else {
                    levelUnlocked[index] = true;
                }
            } else {
                // Boolean.parseBoolean gives true only for "true", ignoring case, so any other
                // stored text leaves the level locked.
                levelUnlocked[index] = Boolean.parseBoolean(Storage.read("isLockBravo:" + (index + 1)));
            }
        }
        this.characterImage = new Bitmap("Images/GUI/main_character.png");
        this.characterPosition = new Vector3(0.0f, 0.0f);
        Clock.dismissLoading();
        // applyLockOverlays starts at index 1, so the first tile's "lock" attachment is cleared
        // only here.
        if (levelUnlocked[0]) {
            this.levelSkeleton.skeleton.setAttachment("lock", null);
        }
    }

    /**
     * Bounding runs before snapping so a drag cannot push the end tiles past centre. The snap
     * offset is then added in the same frame before the pending offset is folded into targetX.
     */
    private void updateScene() {
        clampScroll();
        updateSelection();
        this.targetX += this.scrollDelta;
        this.scrollDelta = 0;
        // Moves 10% of the remaining gap each frame: from 0 toward 300 the bone goes to 30, then
        // 57, then 81.3, and updateSelection waits until the gap is under 5.
        this.moveBone.setX(PlatformUtils.lerp(this.moveBone.getX(), this.targetX, 0.1f));
        updateTileScales();
        applyLockOverlays();
        showTicks();
        this.levelSkeleton.update();
    }

    /**
     * The message shows the cost at levelToUnlock - 1; for level 3 that is dogtagCosts[2], 4000.
     */
    private void showUnlockDialog() {
        if (!this.unlockDialogOpen && this.levelToUnlock <= dogtagCosts.length) {
            this.unlockDialogOpen = true;
            String[] options = new String[]{"YES", "NO"};
            Clock.showDialog("Unlock Level", "Do you  want to Unlock level with " + dogtagCosts[this.levelToUnlock - 1] + " Dogtags??", options);
        }
    }

    /**
     * A pending screen change is requested once and then cleared so it is not requested again.
     * That frame skips the scene update.
     */
    @Override
    public void update() {
        if (this.nextScreen == -1) {
            if (this.unlockRequested) {
                this.unlockRequested = false;
                showUnlockDialog();
            }
            updateScene();
            return;
        }
        GameController.requestView(this.nextScreen);
        this.nextScreen = -1;
    }

    // Once the scroll has settled, snap to the tile closest to the centre
    private void updateSelection() {
        if (!this.dragging && Math.abs(this.moveBone.getX() - this.targetX) < 5.0f) {
            this.selectedTileIndex = findClosestTile();
            // Adding the tile's negated world x moves targetX so that tile ends at world x 0, the
            // point every distance in findClosestTile, clampScroll and updateTileScales is
            // measured from; a tile at 120 gives -120.
            this.scrollDelta += -((int) this.tileBones[this.selectedTileIndex].getWorldX());
            // Index 9 maps to "Box0" so every name keeps a single digit after "Box", which
            // pointerReleased reads with substring(3, 4).
            if (this.selectedTileIndex == 9) {
                this.selectedBoxName = "Box0";
            } else {
                this.selectedBoxName = "Box" + (this.selectedTileIndex + 1);
            }
        }
    }

    /**
     * Stops the last tile from passing world x 0 to the left and the first from passing it to the
     * right. For example, with the last tile at 50 and a pending -80, the sum -30 is below 0, so
     * the offset becomes -50 and that tile stops exactly at 0.
     */
    private void clampScroll() {
        if (this.tileBones[this.levelCount - 1].getWorldX() + this.scrollDelta < 0.0f) {
            this.scrollDelta = -((int) this.tileBones[this.levelCount - 1].getWorldX());
        } else if (this.tileBones[0].getWorldX() + this.scrollDelta > 0.0f) {
            this.scrollDelta = -((int) this.tileBones[0].getWorldX());
        }
    }

    /**
     * Maps selectedLevel 1 to 8 to a theme pair and map file. Any other value leaves mapPath and
     * the theme unchanged. Only level 3 sets MapTheme.active, and no branch clears it.
     */
    public static void loadSelectedMap() {
        if (selectedLevel == 1) {
            MapTheme.setTheme(6, 3);
            mapPath = "/maps/mission3/railTrack3.txt";
        } else if (selectedLevel == 2) {
            MapTheme.setTheme(3, 5);
            mapPath = "/maps/mission3/desert5.txt";
        } else if (selectedLevel == 3) {
            MapTheme.setTheme(4, 4);
            mapPath = "/maps/mission3/night4.txt";
            MapTheme.active = true;
        } else if (selectedLevel == 4) {
            MapTheme.setTheme(5, 3);
            mapPath = "/maps/mission3/dockyard3.txt";
        } else if (selectedLevel == 5) {
            MapTheme.setTheme(1, 3);
            mapPath = "/maps/mission3/snow3.txt";
        } else if (selectedLevel == 6) {
            MapTheme.setTheme(0, 3);
            mapPath = "/maps/mission3/desert3.txt";
        } else if (selectedLevel == 7) {
            MapTheme.setTheme(2, 4);
            mapPath = "/maps/mission3/subway4.txt";
        } else if (selectedLevel == 8) {
            MapTheme.setTheme(0, 4);
            mapPath = "/maps/mission3/jungle4.txt";
        }
    }

    /**
     * Eleven page-indicator dots on one row at 90% of the height, spaced 10% of the width apart
     * starting at 5%. The foreground positions repeat the background ones, and paint centres the
     * smaller circle over them.
     */
    private void initPositions() {
        this.indicatorBgPositions[0] = new Vector3(GameManager.screenWidth * 0.05f, GameManager.screenHeight * 0.9f);
        this.indicatorBgPositions[1] = new Vector3(GameManager.screenWidth * 0.15f, GameManager.screenHeight * 0.9f);
        this.indicatorBgPositions[2] = new Vector3(GameManager.screenWidth * 0.25f, GameManager.screenHeight * 0.9f);
        this.indicatorBgPositions[3] = new Vector3(GameManager.screenWidth * 0.35f, GameManager.screenHeight * 0.9f);
        this.indicatorBgPositions[4] = new Vector3(GameManager.screenWidth * 0.45f, GameManager.screenHeight * 0.9f);
        this.indicatorBgPositions[5] = new Vector3(GameManager.screenWidth * 0.55f, GameManager.screenHeight * 0.9f);
        this.indicatorBgPositions[6] = new Vector3(GameManager.screenWidth * 0.65f, GameManager.screenHeight * 0.9f);
        this.indicatorBgPositions[7] = new Vector3(GameManager.screenWidth * 0.75f, GameManager.screenHeight * 0.9f);
        this.indicatorBgPositions[8] = new Vector3(GameManager.screenWidth * 0.85f, GameManager.screenHeight * 0.9f);
        this.indicatorBgPositions[9] = new Vector3(GameManager.screenWidth * 0.95f, GameManager.screenHeight * 0.9f);
        this.indicatorBgPositions[10] = new Vector3(GameManager.screenWidth * 1.05f, GameManager.screenHeight * 0.9f);
        this.indicatorFgPositions[0] = new Vector3(GameManager.screenWidth * 0.05f, GameManager.screenHeight * 0.9f);
        this.indicatorFgPositions[1] = new Vector3(GameManager.screenWidth * 0.15f, GameManager.screenHeight * 0.9f);
        this.indicatorFgPositions[2] = new Vector3(GameManager.screenWidth * 0.25f, GameManager.screenHeight * 0.9f);
        this.indicatorFgPositions[3] = new Vector3(GameManager.screenWidth * 0.35f, GameManager.screenHeight * 0.9f);
        this.indicatorFgPositions[4] = new Vector3(GameManager.screenWidth * 0.45f, GameManager.screenHeight * 0.9f);
        this.indicatorFgPositions[5] = new Vector3(GameManager.screenWidth * 0.55f, GameManager.screenHeight * 0.9f);
        this.indicatorFgPositions[6] = new Vector3(GameManager.screenWidth * 0.65f, GameManager.screenHeight * 0.9f);
        this.indicatorFgPositions[7] = new Vector3(GameManager.screenWidth * 0.75f, GameManager.screenHeight * 0.9f);
        this.indicatorFgPositions[8] = new Vector3(GameManager.screenWidth * 0.85f, GameManager.screenHeight * 0.9f);
        this.indicatorFgPositions[9] = new Vector3(GameManager.screenWidth * 0.95f, GameManager.screenHeight * 0.9f);
        this.indicatorFgPositions[10] = new Vector3(GameManager.screenWidth * 1.05f, GameManager.screenHeight * 0.9f);
    }

    // Tiles shrink with their distance from the centre, between half and full size
    private void updateTileScales() {
        for (int index = 0; index < this.levelCount; index++) {
            // Distance 0 gives 300/600 + 0.5 = 1.0, distance 150 gives 0.75, and distance 300
            // gives 0.5; at 450 the formula gives 0.25, which is clamped up to 0.5.
            this.tileScale = (300.0f - Math.abs(this.tileBones[index].getWorldX())) / 600.0f + 0.5f;
            this.tileScale = PlatformUtils.clampToRange(this.tileScale, 0.5f, 1.0f);
            this.tileBones[index].setScale(this.tileScale);
        }
    }

    /**
     * Linear scan for the tile whose world x is nearest 0; the strict comparison keeps the lower
     * index on a tie.
     */
    int findClosestTile() {
        int closestIndex = 0;
        float minDistance = Math.abs(this.tileBones[0].getWorldX());
        for (int index = 1; index < this.levelCount; index++) {
            if (Math.abs(this.tileBones[index].getWorldX()) < minDistance) {
                minDistance = Math.abs(this.tileBones[index].getWorldX());
                closestIndex = index;
            }
        }
        return closestIndex;
    }

    /**
     * Draws back to front: centred background, character, skeleton, page dots, price tags, back
     * button, title, menu button, dog-tag count and store button.
     */
    @Override
    public void paint(PolygonSpriteBatch batch, float deltaTime) {
        Bitmap.draw(batch, this.backgroundImage, (GameManager.screenWidth / 2) - (this.backgroundImage.getWidth() / 2), (GameManager.screenHeight / 2) - (this.backgroundImage.getHeight() / 2));
        Bitmap.draw(batch, this.characterImage, this.characterPosition.x, this.characterPosition.y);
        SpineSkeleton.draw(batch, this.levelSkeleton.skeleton);
        for (int index = 0; index < this.indicatorSlots.length; index++) {
            Bitmap.draw(batch, this.circleBgImage, this.indicatorBgPositions[index].x, this.indicatorBgPositions[index].y);
            // The foreground circle is drawn only on the dot of the selected tile, centred on its
            // background circle.
            if (this.selectedTileIndex == index) {
                Bitmap.draw(batch, this.circleFgImage, (this.indicatorFgPositions[index].x + (this.circleBgImage.getWidth() / 2)) - (this.circleFgImage.getWidth() / 2), (this.indicatorFgPositions[index].y + (this.circleBgImage.getHeight() / 2)) - (this.circleFgImage.getHeight() / 2));
            }
        }
        // Stops one short of levelCount, so the last tile never gets a tag.
        for (int index2 = 0; index2 < this.levelCount - 1; index2++) {
            if (!levelUnlocked[index2]) {
                // The tag follows its tile by using the bone's local x plus the move bone's x, and
                // it shrinks with the tile's scale at 60% of it.
                Bitmap.draw(batch, this.priceTagImage, (int) (this.tileBones[index2].getX() + this.moveBone.getX() + 470.0f), (int) (this.tileBones[index2].getY() + 90.0f), this.priceTagImage.getWidth() / 2, this.priceTagImage.getHeight() / 2, 0.0f, this.tileBones[index2].getScaleX() * 0.6f, 0.6f * this.tileBones[index2].getScaleX());
                StoreScreen.drawCountText(batch, StoreScreen.countFont, dogtagCosts[index2], StoreScreen.dogTagImage, (int) (this.tileBones[index2].getX() + this.moveBone.getX() + 580.0f), (int) (this.tileBones[index2].getY() + 123.0f), 0.55f * this.tileBones[index2].getScaleX(), 0.55f * this.tileBones[index2].getScaleY());
            } else if ((!levelUnlocked[index2] || dogtagCosts[index2] == 0) && GameController.slotTimes[index2] != 1) {
                Bitmap.draw(batch, this.priceTagImage, (int) (this.tileBones[index2].getX() + this.moveBone.getX() + 470.0f), (int) (this.tileBones[index2].getY() + 90.0f), this.priceTagImage.getWidth() / 2, this.priceTagImage.getHeight() / 2, 0.0f, this.tileBones[index2].getScaleX() * 0.6f, 0.6f * this.tileBones[index2].getScaleX());
                StoreScreen.drawText(batch, StoreScreen.countFont, "free", (int) (this.tileBones[index2].getX() + this.moveBone.getX() + 580.0f), (int) (this.tileBones[index2].getY() + 123.0f), 0.55f * this.tileBones[index2].getScaleX(), 0.55f * this.tileBones[index2].getScaleY());
            }
        }
        Bitmap.draw(batch, this.backButtonImage, 0.0f, this.backButtonPosition.y - this.backButtonImage.getHeight());
        // Half the text width minus half the screen width, taken as an absolute value, centres the
        // title when it is narrower than the screen: width 1280 with text 300 gives x 490.
        int labelX = Math.abs((StoreScreen.countFont.measureWidth("SELECT LEVEL") / 2) - (GameManager.screenWidth / 2));
        int labelY = (int) Math.abs((StoreScreen.countFont.getLineHeight() / 2) - (GameManager.screenHeight * 0.08f));
        StoreScreen.countFont.draw("SELECT LEVEL", batch, labelX, labelY, 255, 255, 255, 255, 1.0f);
        if (!GameController.resumeGame) {
            menuButton.draw(batch);
        }
        // The count is drawn at the menu button's position even when resumeGame hides the button.
        StoreScreen.drawCoinCount(batch, StoreScreen.countFont, this.dogTagImage, menuButton.getX(), menuButton.getY(), 0.7f, 1.0f);
        Bitmap.draw(batch, Assets.storeButtonImage, Assets.storeButtonPosition.x, Assets.storeButtonPosition.y);
    }

    @Override
    public void paintGUI(PolygonSpriteBatch batch) {
        // The arrow buttons are drawn only while GameController.adsSuppressed is set.
        if (GameController.adsSuppressed) {
            this.leftButton.draw(batch);
            this.rightButton.draw(batch);
        }
    }

    @Override
    public void keyPressed(int keycode) {
    }

    @Override
    public void keyReleased(int keycode) {
    }

    /**
     * Every touch starts a drag from its x and clears any swipe flag left by handleSwipe. A press
     * inside the store button's bounds also queues a screen change for the next update.
     */
    @Override
    public void pointerPressed(int pointer, int x, int y) {
        this.swipeBlocked = false;
        this.dragging = true;
        this.lastTouchX = x;
        if (x > Assets.storeButtonPosition.x && x < Assets.storeButtonPosition.x + Assets.storeButtonImage.getWidth() && y > Assets.storeButtonPosition.y && y < Assets.storeButtonPosition.y + Assets.storeButtonImage.getHeight()) {
            GameController.playMenuClick();
            GameplayScreen.bossRushCount = 205;
            this.nextScreen = 209;
        }
    }

    /**
     * Shared by the back button hit box and the back key.
     */
    public void returnToMenu() {
        GameController.playMenuClick();
        this.nextScreen = 211;
    }

    /**
     * A release flagged by handleSwipe is ignored. Otherwise a release in the right quarter pages
     * the carousel by -300 and one in the left quarter by +300. These assignments replace any drag
     * offset not yet applied.
     */
    @Override
    public void pointerReleased(int pointer, int x, int y) {
        this.dragging = false;
        if (this.swipeBlocked) {
            return;
        }
        if (!this.swipeBlocked) {
            if (x > GameManager.screenWidth * 0.75f) {
                this.scrollDelta = -300;
            } else if (x < GameManager.screenWidth * 0.25f) {
                this.scrollDelta = 300;
            }
        }
        // A tap counts only on the tile that has already settled in the centre; a tap on a
        // neighbour just pages or drags.
        String touchedRegion = PlatformUtils.hitAttachmentName(x, y, this.levelSkeleton);
        if (touchedRegion != null && this.selectedBoxName != null && this.selectedBoxName.equals(touchedRegion) && !this.swipeBlocked) {
            if (levelUnlocked[this.selectedTileIndex]) {
                // The digit after "Box" becomes the level number: "Box5" gives 5.
                selectedLevel = Integer.parseInt(this.selectedBoxName.substring(3, 4));
                Logger.info("Select Level " + selectedLevel);
                GameController.playMenuClick();
                // Level 1 while bossRushStage is 1 goes through the story screen after setting
                // story 1; every other level goes straight to the queued screen. Both paths reset
                // Player statics first.
                if (selectedLevel != 1 || GameplayScreen.bossRushStage != 1) {
                    GameController.sessionCounter = 3;
                    Player.resetStatics();
                    this.nextScreen = 202;
                } else {
                    GameController.sessionCounter = 3;
                    StoryView.setStory(1);
                    Player.resetStatics();
                    this.nextScreen = 207;
                }
            } else if (this.selectedBoxName != null) {
                // For a locked tile the same digit becomes the purchase target. For example, a
                // centred locked "Box3" queues a dialog for dogtagCosts[2].
                this.levelToUnlock = Integer.parseInt(this.selectedBoxName.substring(3, 4));
                this.unlockRequested = true;
            }
        }
        String selectedBox = this.selectedBoxName;
        if (touchedRegion != null && selectedBox != null && selectedBox.equals("Box11") && touchedRegion.equals("Box10") && GameplayScreen.bossRushStage == 3) {
            GameController.playMenuClick();
            onSecretBox();
        } else if (touchedRegion != null && selectedBox != null && selectedBox.equals("Box11") && touchedRegion.equals("Box10") && GameplayScreen.bossRushStage == 2) {
            GameController.playMenuClick();
            this.hardModePrompted = true;
            Clock.showDialog("Next Mode!", "Do you want To play Hard Mode ?", new String[]{"Yes", "No"});
            return;
        } else if (x > 0 && x < this.backButtonPosition.x + this.backButtonImage.getWidth() && y < this.backButtonImage.getHeight() && y > 0) {
            returnToMenu();
        }
        // Unlike the other buttons, this one requests the store view immediately, opens it on the
        // dog-tag page and advances the store's menu button frame.
        if (menuButton.containsPoint(x, y) && !GameController.resumeGame) {
            GameController.playMenuClick();
            GameController.requestView(209);
            StoreScreen.setScreen(StoreScreen.dogTagScreen);
            StoreScreen.menuButton.advanceFrame();
        }
    }

    private void onSecretBox() {
    }

    /**
     * Each move adds the x change since the previous event: moving from 400 to 370 adds -30.
     * clampScroll bounds the total on the next frame.
     */
    @Override
    public void pointerDragged(int pointer, int x, int y) {
        if (this.dragging) {
            this.dragDelta = x - this.lastTouchX;
            this.scrollDelta += this.dragDelta;
            this.lastTouchX = x;
        }
    }

    @Override
    public void onBackKey() {
        returnToMenu();
    }

    /**
     * Either keycode marks the gesture as a swipe, so the following release skips paging and tile
     * selection; the next press clears the flag.
     */
    @Override
    public void handleSwipe(int keycode, int moving) {
        if (keycode == 118) {
            this.swipeBlocked = true;
        }
        if (keycode == 119) {
            this.swipeBlocked = true;
        }
    }

    /**
     * Builds the skeleton at 0.8 scale, finds bones "tile1" to "tile11" and "moveBone" by name,
     * and starts targetX at the move bone's current x. Lock and tick slot names follow the pattern
     * "lock", "lock2", and so on. It also replaces levelUnlocked with a fresh all-false array.
     */
    private void initialize() {
        int index;
        this.tileBones = new Bone[11];
        this.tileBaseScales = new float[11];
        this.levelSkeleton = new SpineSkeleton("Images/GUI/LevelSelectView/", "skeleton", 0.8f, this);
        this.circleFgImage = new Bitmap("Images/GUI/LevelSelectView/circleFg.png");
        this.circleBgImage = new Bitmap("Images/GUI/LevelSelectView/circleBg.png");
        this.indicatorSlots = new int[11];
        this.indicatorBgPositions = new Vector3[11];
        this.indicatorFgPositions = new Vector3[11];
        initPositions();
        this.levelSkeleton.setAnimation("default3", true);
        this.levelSkeleton.skeleton.setPosition((GameManager.screenWidth / 2) - 10, GameManager.screenHeight - 50);
        for (int index2 = 0; index2 < 11; index2++) {
            this.tileBones[index2] = this.levelSkeleton.skeleton.findBone("tile" + (index2 + 1));
        }
        for (int index3 = 0; index3 < 11; index3++) {
            this.tileBaseScales[index3] = 0.7f;
        }
        this.moveBone = this.levelSkeleton.skeleton.findBone("moveBone");
        this.targetX = this.moveBone.getX();
        levelUnlocked = new boolean[11];
        this.lockSlotNames = new String[10];
        this.lockSlotNames[0] = "lock";
        this.lockSlotNames[1] = "lock2";
        this.lockSlotNames[2] = "lock3";
        this.lockSlotNames[3] = "lock4";
        this.lockSlotNames[4] = "lock5";
        this.lockSlotNames[5] = "lock6";
        this.lockSlotNames[6] = "lock7";
        this.lockSlotNames[7] = "lock8";
        this.lockSlotNames[8] = "lock9";
        this.lockSlotNames[9] = "lock10";
        this.tickSlotNames = new String[10];
        this.tickSlotNames[0] = "tick";
        for (index = 1; index < this.tickSlotNames.length; index++) {
            this.tickSlotNames[index] = "tick" + (index + 1);
        }
        // The stored comma-separated integers are copied into GameController.slotTimes from index
        // 0; an entry that is not an integer makes Integer.parseInt throw NumberFormatException.
        String bossRushRewards = Storage.read("LEVEL_CLEARED_MISSION_3_NEW");
        if (bossRushRewards != null) {
            String[] comma = bossRushRewards.split(",");
            for (index = 0; index < comma.length; index++) {
                GameController.slotTimes[index] = Integer.parseInt(comma[index]);
            }
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Disposes the skeleton, textures and arrow buttons, drops references, and clears the static
     * mapPath.
     */
    @Override
    public void release() {
        Disposer.disposeAsset(this.levelSkeleton);
        Disposer.disposeTexture(this.backgroundImage);
        Disposer.disposeTexture(this.circleFgImage);
        Disposer.disposeTexture(this.circleBgImage);
        Disposer.disposeTexture(this.backButtonImage);
        Disposer.disposeRect(this.backButtonPosition);
        Disposer.disposeTexture(this.characterImage);
        Disposer.disposeTexture(this.promoImage);
        Disposer.disposeTexture(this.pauseScreenImage);
        Disposer.disposeTexture(this.menuButtonImage);
        Disposer.disposeTexture(this.dogTagImage);
        Disposer.disposeTexture(this.priceTagImage);
        this.leftButton.dispose();
        this.rightButton.dispose();
        this.characterPosition = null;
        this.circleBgImage = null;
        this.circleFgImage = null;
        this.indicatorSlots = null;
        this.levelSkeleton = null;
        this.moveBone = null;
        this.backgroundImage = null;
        this.lockSlotNames = null;
        this.tickSlotNames = null;
        this.tileBones = null;
        mapPath = null;
    }

    /**
     * Runs every frame and removes the lock attachment of each unlocked tile from index 1 on;
     * locked tiles keep theirs, and nothing here puts a lock back.
     */
    public void applyLockOverlays() {
        for (int index = 1; index < this.lockSlotNames.length; index++) {
            if (!levelUnlocked[index]) {
                continue;
            } else {
                this.levelSkeleton.skeleton.setAttachment(this.lockSlotNames[index], null);
            }
        }
    }

    /**
     * Runs every frame and shows "red_tick" wherever GameController.slotTimes holds 1; ticks are
     * only added, never removed.
     */
    public void showTicks() {
        for (int index = 0; index < this.tickSlotNames.length; index++) {
            if (GameController.slotTimes[index] == 1) {
                this.levelSkeleton.skeleton.setAttachment(this.tickSlotNames[index], "red_tick");
            }
        }
    }

    // Answer to the unlock dialog; option 0 is "YES"
    @Override
    public void onBackKeyPressed(int index) {
        // A yes with enough dog tags stores "true" under the level's key, flips its flag and
        // deducts the cost. A yes without enough shows a message instead. Any other answer only
        // closes the dialog state below.
        if (index == 0 && this.unlockDialogOpen && ShopManager.hasXpAtLeast(dogtagCosts[this.levelToUnlock - 1])) {
            this.unlockDialogOpen = false;
            Storage.write("isLockBravo:" + this.levelToUnlock, "true");
            levelUnlocked[this.levelToUnlock - 1] = true;
            ShopManager.reduceXp(dogtagCosts[this.levelToUnlock - 1]);
            this.levelToUnlock = 0;
        } else if (index == 0 && this.unlockDialogOpen && !ShopManager.hasXpAtLeast(dogtagCosts[this.levelToUnlock - 1])) {
            this.unlockDialogOpen = false;
            Clock.showMessage("Not Enough Dog-tags", "You Do not Have Enough Dog-tags");
            this.levelToUnlock = 0;
        }
        if (this.unlockDialogOpen) {
            this.unlockDialogOpen = false;
        }
    }

    @Override
    public int getResult() {
        return 1;
    }

    @Override
    public void onSpotCompleted(String spotName) {
    }

    @Override
    public void onSpotFailed(String spotName) {
    }

    /**
     * Divides each cost in place by GameConfig.scale, so repeated calls compound: with scale 2,
     * 4000 becomes 2000 and then 1000. reset restores the original table.
     */
    public static void scaleCosts() {
        for (int index = 0; index < dogtagCosts.length; index++) {
            dogtagCosts[index] /= GameConfig.scale;
        }
    }
}
