/*
 * Level selection screen that loads a Spine skeleton whose tile bones form a horizontally
 * scrolling strip of levels, restores per-level lock flags and clear ticks from Storage, and turns
 * taps into a level start, an unlock purchase dialog or a screen change. Touch callbacks only
 * record intent in fields (scrollOffset, unlockPending, pendingScreen), and update applies it,
 * with updateState clamping, snapping and easing the strip before it refreshes tile scales, locks
 * and ticks. The constructor must run loadResources through initLevels first, since every later
 * method reads the bones and arrays created there. Unlocking takes three steps: pointerReleased
 * sets pendingLevel, update opens the dialog, and onBackKeyPressed spends dog tags and saves the
 * flag.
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

public class LevelSelectScreen2 extends GameScreen {
    // true when the level can be played
    public static boolean[] levelUnlocked;
    /**
     * Unlock price per level, indexed by level number minus one; only the first eight levels have
     * a price, and paint and the unlock dialog index it this way. scaleLevelCosts divides these
     * values in place, so resetStatics rebuilds the array to undo that.
     */
    public static int[] levelCosts = {0, 2000, 2000, 0, 2000, 2000, 0, 2000};
    /**
     * 1-based level chosen by the last successful tap, parsed from the tile attachment name;
     * loadSelectedMap and MusicManager read it.
     */
    public static int selectedLevel;
    /**
     * Map resource path set by loadSelectedMap; it is left unchanged for levels outside 1 to 8.
     */
    public static String mapPath;
    public static Element2 playButton;
    private int[] slots;
    private String[] lockNames;
    private String[] tickNames;
    private Vector3[] fgPositions;
    private Vector3[] bgPositions;
    private Bitmap fgCircle;
    private Bitmap bgCircle;
    /**
     * Set by handleSwipe between a press and its release so the release is not handled as a tap;
     * cleared on every press.
     */
    private boolean ignoreInput;
    private int selectedIndex;
    private Bitmap characterTexture;
    private Vector3 characterPos;
    /**
     * Set by pointerReleased and consumed by the next update, which opens the unlock dialog
     * outside the touch callback.
     */
    private boolean unlockPending;
    boolean hardModePending;
    /**
     * 1-based level awaiting purchase; every use subtracts one to index levelCosts and
     * levelUnlocked, and zero means none.
     */
    int pendingLevel;
    /**
     * Keeps the dialog from opening twice and tells onBackKeyPressed that a dialog result belongs
     * to an unlock.
     */
    boolean unlockDialogOpen;
    float tileScale;
    private SpineSkeleton skeleton;
    /**
     * Root bone moved by scrolling; the world x of each tile bone, compared with zero, decides
     * which tile is selected and how large it is drawn.
     */
    private Bone dragBone;
    private Bone[] tileBones;
    private float[] tileScales;
    private boolean dragging;
    private int touchStartX;
    private int dragDelta;
    private int scrollOffset;
    /**
     * x that dragBone eases toward; scrollOffset is folded into it once per update.
     */
    private float scrollTarget;
    /**
     * Attachment name of the centred tile, "Box" followed by a number; compared with the hit
     * attachment to recognise a tap on the selected tile.
     */
    private String selectedTile;
    public String modeName = "Mode";
    /**
     * Screen id to request on the next update; -1 means none.
     */
    private int pendingScreen = -1;
    private int buttonId = 1;
    private Bitmap backgroundTexture;
    private Bitmap promoTexture;
    private Bitmap pauseTexture;
    private Vector3 bottomBarSize;
    private Bitmap buttonsTexture;
    private Bitmap dogTagTexture;
    private Bitmap backButtonTexture;
    Bitmap priceTagTexture;
    private Vector3 backButtonPos;
    /**
     * Number of tiles that take part in selection, scaling and lock loading, fewer than the 11
     * tile bones.
     */
    private int visibleCount;
    public Element2 leftArrow;
    public Element2 rightArrow;

    /**
     * loadResources, reached through initLevels, allocates levelUnlocked again, so the array made
     * here is replaced before any flag is read.
     */
    LevelSelectScreen2() {
        levelUnlocked = new boolean[11];
        backgroundTexture = new Bitmap("Images/GUI/aboutView/about_screen.png");
        promoTexture = new Bitmap("Images/GUI/LevelSelectView/JA2_promo.png");
        pauseTexture = new Bitmap("Images/GUI/GamePlayView/PauseScreen/pause-screen.png");
        bottomBarSize = new Vector3(GameManager.screenWidth / 4, GameManager.screenHeight / 8);
        buttonsTexture = new Bitmap("Images/GUI/PlayerSelectionView/buttons_02.png");
        playButton = Element2.createFromRegion(buttonId, (int) (GameManager.screenWidth * 0.87f), (int) (GameManager.screenHeight * 0.07f), buttonsTexture);
        dogTagTexture = new Bitmap("Images/GUI/PlayerSelectionView/dog_tag.png");
        backButtonTexture = new Bitmap("Images/GUI/aboutView/back_button.png");
        priceTagTexture = new Bitmap("Images/GUI/LevelSelectView/price_tag.png");
        backButtonPos = new Vector3(0, backButtonTexture.getHeight());
        visibleCount = 9;
        // initLevels loads the skeleton and lock flags; bossRushStage is set to 3 only afterwards,
        // so the stage checks inside initLevels see the value left from before this screen was
        // built.
        initLevels();
        GameplayScreen.bossRushStage = 3;
        GameConfig.applyDifficultyTable();
        leftArrow = Element2.createAnimatedFromRegions(0, (int) ((GameManager.screenWidth * 0.3) / 2), (int) (GameManager.screenHeight * 0.8), new Bitmap[]{new Bitmap("Images/storeScreen/buttons/left.png"), new Bitmap("Images/storeScreen/buttons/leftPressed.png")});
        rightArrow = Element2.createAnimatedFromRegions(0, (int) (GameManager.screenWidth * 0.82f), (int) (GameManager.screenHeight * 0.8), new Bitmap[]{new Bitmap("Images/storeScreen/buttons/right.png"), new Bitmap("Images/storeScreen/buttons/rightPressed.png")});
    }

    /**
     * Restores static state to defaults, including the unscaled costs, so a fresh run does not
     * inherit an earlier level choice or cost scaling.
     */
    public static void resetStatics() {
        levelCosts = new int[]{0, 2000, 2000, 0, 2000, 2000, 0, 2000};
        levelUnlocked = null;
        selectedLevel = 0;
        mapPath = null;
        playButton = null;
    }

    private void initLevels() {
        EventLogger.logEvent("levelSelectViewDelta", null, false);
        // loadResources must come first, because it creates the skeleton, lockNames and
        // levelUnlocked that the loop below writes to.
        loadResources();
        // The background texture loaded by the constructor is disposed and loaded again from the
        // same path.
        Disposer.disposeTexture(backgroundTexture);
        backgroundTexture = new Bitmap("Images/GUI/aboutView/about_screen.png");
        // Overrides the start value taken from dragBone in loadResources, so the strip first eases
        // toward x 300.
        scrollTarget = 300;
        for (int i = 0; i < visibleCount; i++) {
            String isLock = Storage.read("isLockDelta:" + (i + 1));
            // On boss rush stage 1 the fourth lock slot, and on stage 2 the last visible one, get
            // the "More" attachment; nothing here undoes it.
            if (GameplayScreen.bossRushStage == 1 && i == 3)
                skeleton.skeleton.setAttachment(lockNames[i], "More");
            else if (GameplayScreen.bossRushStage == 2 && i == visibleCount - 1)
                skeleton.skeleton.setAttachment(lockNames[i], "More");

            // Storage key n holds the flag for levelUnlocked[n - 1]. With no saved value only the
            // first level starts unlocked; a saved value goes through Boolean.parseBoolean, so
            // anything but "true" in any letter case reads as locked.
            if (isLock == null) {
                if (i != 0) {
                    levelUnlocked[i] = false;
                } else {
                    levelUnlocked[i] = true;
                }
            } else {
                levelUnlocked[i] = Boolean.parseBoolean(Storage.read("isLockDelta:" + (i + 1)));
            }
        }
        characterTexture = new Bitmap("Images/GUI/main_character.png");
        characterPos = new Vector3(0, 0);
        Clock.resetTimer();
        // unlockTiles starts at index 1, so the first lock attachment is only cleared here.
        if (levelUnlocked[0]) skeleton.skeleton.setAttachment("lock", null);
    }

    /**
     * Per-frame scroll step. The pending offset is clamped before the snap adds its own
     * correction, then both are folded into scrollTarget and cleared so each offset applies once.
     */
    private void updateState() {
        clampScroll();
        updateSelection();
        scrollTarget += scrollOffset;
        scrollOffset = 0;
        // Eases the root bone toward scrollTarget with factor 0.1, so the strip glides over
        // several frames; updateSelection waits until it is within 5 units.
        dragBone.setX(PlatformUtils.lerp(dragBone.getX(), scrollTarget, 0.1f));
        updateTileScales();
        // Lock and tick attachments are refreshed every frame from the current flags, so an unlock
        // made in onBackKeyPressed shows without a reload.
        unlockTiles();

        showTicks();
        skeleton.update();
    }

    /**
     * Uses pendingLevel - 1 to pick the price; pointerReleased only sets unlockPending when
     * pendingLevel is at most levelCosts.length.
     */
    private void showUnlockDialog() {
        if (!unlockDialogOpen) {
            unlockDialogOpen = true;
            String[] buttons = new String[]{"YES", "NO"};
            Clock.showDialog("Unlock Level", "Do you  want to Unlock level with " + levelCosts[pendingLevel - 1] + " Dogtags??", buttons);
        }
    }

    @Override
    public void update() {
        // A pending screen change wins and ends the frame without scrolling; pendingScreen is
        // reset so the request is sent once.
        if (pendingScreen != -1) {
            GameController.requestView(pendingScreen);
            pendingScreen = -1;
            return;
        }
        if (unlockPending) {
            showUnlockDialog();
            unlockPending = false;
        }
        updateState();
    }

    /**
     * Snaps only when the finger is up and the strip has nearly settled: picks the tile nearest x
     * 0 and adds the negative of its world x to scrollOffset, pulling that tile to the centre.
     * Example: a closest tile at world x 40 adds -40.
     */
    private void updateSelection() {
        if (!dragging && Math.abs(dragBone.getX() - scrollTarget) < 5) {
            selectedIndex = findClosestTile();
            scrollOffset += -(int) tileBones[selectedIndex].getWorldX();
            int tileNumber = selectedIndex;
            if (tileNumber == 9) {
                selectedTile = "Box0";
            } else {
                selectedTile = "Box" + (tileNumber + 1);
            }
        }
    }

    /**
     * Keeps the strip between its end tiles: if the pending offset would push the last visible
     * tile below x 0, or the first above x 0, the offset is replaced by exactly what brings that
     * tile to 0. Example: last tile at 100 with offset -300 gives 100 - 300 < 0, so the offset
     * becomes -100.
     */
    private void clampScroll() {
        if (tileBones[visibleCount - 1].getWorldX() + scrollOffset < 0) {
            scrollOffset = -(int) tileBones[visibleCount - 1].getWorldX();
        } else if (tileBones[0].getWorldX() + scrollOffset > 0) {
            scrollOffset = -(int) tileBones[0].getWorldX();
        }
    }

    /**
     * Maps the 1-based selectedLevel to a MapTheme and map file; only level 3 also sets
     * MapTheme.active, and values outside 1 to 8 change nothing.
     */
    public static void loadSelectedMap() {
        if (selectedLevel == 1) {
            MapTheme.setTheme(5, 1);
            mapPath = "/maps/dockyard1.txt";
        } else if (selectedLevel == 2) {
            MapTheme.setTheme(6, 1);
            mapPath = "/maps/railTrack1.txt";
        } else if (selectedLevel == 3) {
            MapTheme.setTheme(4, 3);
            mapPath = "/maps/night3.txt";
            MapTheme.active = true;
        } else if (selectedLevel == 4) {
            MapTheme.setTheme(5, 2);
            mapPath = "/maps/dockyard2.txt";
        } else if (selectedLevel == 5) {
            MapTheme.setTheme(3, 3);
            mapPath = "/maps/desert3.txt";
        } else if (selectedLevel == 6) {
            MapTheme.setTheme(3, 4);
            mapPath = "/maps/desert4.txt";
        } else if (selectedLevel == 7) {
            MapTheme.setTheme(2, 3);
            mapPath = "/maps/subway3.txt";
        } else if (selectedLevel == 8) {
            MapTheme.setTheme(6, 2);
            mapPath = "/maps/railTrack2.txt";
        }
    }

    /**
     * Eleven slot circles from 5% to 105% of screen width in steps of 10%, all at 90% of height;
     * background and foreground positions are equal, and paint centres the foreground circle on
     * the background one.
     */
    private void initTilePositions() {
        bgPositions[0] = new Vector3(GameManager.screenWidth * 0.05f, GameManager.screenHeight * 0.9f);
        bgPositions[1] = new Vector3(GameManager.screenWidth * 0.15f, GameManager.screenHeight * 0.9f);
        bgPositions[2] = new Vector3(GameManager.screenWidth * 0.25f, GameManager.screenHeight * 0.9f);
        bgPositions[3] = new Vector3(GameManager.screenWidth * 0.35f, GameManager.screenHeight * 0.9f);
        bgPositions[4] = new Vector3(GameManager.screenWidth * 0.45f, GameManager.screenHeight * 0.9f);
        bgPositions[5] = new Vector3(GameManager.screenWidth * 0.55f, GameManager.screenHeight * 0.9f);
        bgPositions[6] = new Vector3(GameManager.screenWidth * 0.65f, GameManager.screenHeight * 0.9f);
        bgPositions[7] = new Vector3(GameManager.screenWidth * 0.75f, GameManager.screenHeight * 0.9f);
        bgPositions[8] = new Vector3(GameManager.screenWidth * 0.85f, GameManager.screenHeight * 0.9f);
        bgPositions[9] = new Vector3(GameManager.screenWidth * 0.95f, GameManager.screenHeight * 0.9f);
        bgPositions[10] = new Vector3(GameManager.screenWidth * 1.05f, GameManager.screenHeight * 0.9f);
        fgPositions[0] = new Vector3(GameManager.screenWidth * 0.05f, GameManager.screenHeight * 0.9f);
        fgPositions[1] = new Vector3(GameManager.screenWidth * 0.15f, GameManager.screenHeight * 0.9f);
        fgPositions[2] = new Vector3(GameManager.screenWidth * 0.25f, GameManager.screenHeight * 0.9f);
        fgPositions[3] = new Vector3(GameManager.screenWidth * 0.35f, GameManager.screenHeight * 0.9f);
        fgPositions[4] = new Vector3(GameManager.screenWidth * 0.45f, GameManager.screenHeight * 0.9f);
        fgPositions[5] = new Vector3(GameManager.screenWidth * 0.55f, GameManager.screenHeight * 0.9f);
        fgPositions[6] = new Vector3(GameManager.screenWidth * 0.65f, GameManager.screenHeight * 0.9f);
        fgPositions[7] = new Vector3(GameManager.screenWidth * 0.75f, GameManager.screenHeight * 0.9f);
        fgPositions[8] = new Vector3(GameManager.screenWidth * 0.85f, GameManager.screenHeight * 0.9f);
        fgPositions[9] = new Vector3(GameManager.screenWidth * 0.95f, GameManager.screenHeight * 0.9f);
        fgPositions[10] = new Vector3(GameManager.screenWidth * 1.05f, GameManager.screenHeight * 0.9f);
    }

    /**
     * Scale falls linearly from 1.0 at world x 0 to 0.5 at 300 units either side, then stays at
     * 0.5. Example: a tile at x 150 gives (300 - 150) / 600 + 0.5 = 0.75; one at x 450 gives 0.25
     * before clamping, so 0.5.
     */
    private void updateTileScales() {
        int centerX = 300;
        int range = 600;
        for (int i = 0; i < visibleCount; i++) {
            float tileX = tileBones[i].getWorldX();
            float distance = centerX - Math.abs(tileX);
            float scale = distance / range;
            scale = 0.5f + scale;
            tileScale = PlatformUtils.clampToRange(scale, 0.5f, 1.0f);
            tileBones[i].setScale(tileScale);
        }
    }

    /**
     * Linear scan for the visible tile whose world x is nearest 0; ties keep the lower index,
     * because only a strictly smaller distance replaces the minimum.
     */
    int findClosestTile() {
        int minIndex = 0;
        float minDistance = Math.abs(tileBones[0].getWorldX());
        int i = 1;
        while (i < visibleCount) {
            if (Math.abs(tileBones[i].getWorldX()) < minDistance) {
                minDistance = Math.abs(tileBones[i].getWorldX());
                minIndex = i;
            }
            i++;
        }
        return minIndex;
    }

    @Override
    public void paint(PolygonSpriteBatch polygonSpriteBatch, float alpha) {
        // Background is centred: with a 1280 wide screen and a 1024 wide texture it starts at x
        // 128.
        Bitmap.draw(polygonSpriteBatch, backgroundTexture, (GameManager.screenWidth / 2) - (backgroundTexture.getWidth() / 2), (GameManager.screenHeight / 2) - (backgroundTexture.getHeight() / 2));
        Bitmap.draw(polygonSpriteBatch, characterTexture, characterPos.x, characterPos.y);
        SpineSkeleton.draw(polygonSpriteBatch, skeleton.skeleton);
        // All 11 slot circles are drawn, with the foreground highlight only over the one matching
        // selectedIndex.
        for (int i = 0; i < slots.length; i++) {
            Bitmap.draw(polygonSpriteBatch, bgCircle, bgPositions[i].x, bgPositions[i].y);
            if (selectedIndex == i)
                Bitmap.draw(polygonSpriteBatch, fgCircle, fgPositions[i].x + bgCircle.getWidth() / 2 - fgCircle.getWidth() / 2, fgPositions[i].y + bgCircle.getHeight() / 2 - fgCircle.getHeight() / 2);
        }
        // Stops at visibleCount - 1, which is 8, the length of levelCosts, so levelCosts[i] stays
        // in range. Tags are placed from the tile bone's local position plus dragBone's x so they
        // travel with the strip, and scaled by the tile's scale so they shrink with it.
        for (int i = 0; i < visibleCount - 1; i++) {
            if (!levelUnlocked[i]) {
                Bitmap.draw(polygonSpriteBatch, priceTagTexture, (int) (tileBones[i].getX() + dragBone.getX() + 470), (int) (tileBones[i].getY() + 90), priceTagTexture.getWidth() / 2, priceTagTexture.getHeight() / 2, 0, 0.6f * tileBones[i].getScaleX(), 0.6f * tileBones[i].getScaleX());
                StoreScreen.drawCountText(polygonSpriteBatch, StoreScreen.countFont, levelCosts[i], StoreScreen.dogTagImage, (int) (tileBones[i].getX() + dragBone.getX() + 580), (int) (tileBones[i].getY() + 123), 0.55f * tileBones[i].getScaleX(), 0.55f * tileBones[i].getScaleY());
            } else if ((!levelUnlocked[i] || levelCosts[i] == 0) && GameController.slotKills[i] != 1) {
                Bitmap.draw(polygonSpriteBatch, priceTagTexture, (int) (tileBones[i].getX() + dragBone.getX() + 470), (int) (tileBones[i].getY() + 90), priceTagTexture.getWidth() / 2, priceTagTexture.getHeight() / 2, 0, 0.6f * tileBones[i].getScaleX(), 0.6f * tileBones[i].getScaleX());
                StoreScreen.drawText(polygonSpriteBatch, StoreScreen.countFont, "free", (int) (tileBones[i].getX() + dragBone.getX() + 580), (int) (tileBones[i].getY() + 123), 0.55f * tileBones[i].getScaleX(), 0.55f * tileBones[i].getScaleY());

            }
        }
        Bitmap.draw(polygonSpriteBatch, backButtonTexture, 0, backButtonPos.y - backButtonTexture.getHeight());
        int stringWidth = StoreScreen.countFont.measureWidth("SELECT LEVEL");
        int stringHeight = StoreScreen.countFont.getLineHeight();
        int xPos = GameManager.screenWidth / 2 - stringWidth / 2;
        int yPos = (int) (GameManager.screenHeight * 0.08f - stringHeight / 2);
        // Makes a negative centred position positive when the text is wider than the screen or the
        // line taller than the top band.
        xPos = Math.abs(xPos);
        yPos = Math.abs(yPos);
        StoreScreen.countFont.draw("SELECT LEVEL", polygonSpriteBatch, xPos, yPos, 255, 255, 255, 255, 1);
        // The play button is hidden while resumeGame is set, and pointerReleased ignores it under
        // the same condition.
        if (!GameController.resumeGame) {
            playButton.draw(polygonSpriteBatch);
        }
        StoreScreen.drawCoinCount(polygonSpriteBatch, StoreScreen.countFont, dogTagTexture, playButton.getX(), playButton.getY(), 0.7f, 1.0f);
        Bitmap.draw(polygonSpriteBatch, Assets.closeButton, Assets.closeButtonPos.x, Assets.closeButtonPos.y);
    }

    @Override
    public void paintGUI(PolygonSpriteBatch polygonSpriteBatch) {
        // Arrows are drawn only when adsSuppressed is set.
        if (GameController.adsSuppressed) {
            leftArrow.draw(polygonSpriteBatch);
            rightArrow.draw(polygonSpriteBatch);
        }
    }

    @Override
    public void keyPressed(int keyCode) {
    }

    @Override
    public void keyReleased(int keyCode) {
    }

    /**
     * Every press starts a drag and clears ignoreInput; touchStartX is the reference
     * pointerDragged measures from.
     */
    @Override
    public void pointerPressed(int index, int x, int y) {
        ignoreInput = false;
        dragging = true;
        touchStartX = x;

        // A press inside the close button rectangle queues screen 209 for the next update; the
        // drag state set above still applies.
        if (x > Assets.closeButtonPos.x && x < Assets.closeButtonPos.x + Assets.closeButton.getWidth()
                && y > Assets.closeButtonPos.y && y < Assets.closeButtonPos.y + Assets.closeButton.getHeight()) {
            GameController.playMenuClick();
            GameplayScreen.bossRushCount = 205;
            pendingScreen = 209;
        }
    }

    public void goBack() {
        GameController.playMenuClick();
        pendingScreen = 211;

    }

    @Override
    public void pointerReleased(int index, int x, int y) {
        dragging = false;
        if (!ignoreInput) {
            if (!ignoreInput) {
                // Releases in the outer quarters scroll one step: on a 1280 wide screen, x above
                // 960 moves the strip by -300 and x below 320 by +300. This assigns rather than
                // adds, replacing any drag offset not yet consumed.
                if (x > GameManager.screenWidth * 0.75f) {
                    scrollOffset = -300;
                } else if (x < GameManager.screenWidth * 0.25f) {
                    scrollOffset = 300;
                }
            }
            String hitAttachment = PlatformUtils.hitAttachmentName(x, y, skeleton);
            // Acts only when the released point hits the attachment of the centred tile, so a tap
            // on a side tile only scrolls.
            if (hitAttachment != null && selectedTile != null && selectedTile.equals(hitAttachment) && !ignoreInput) {
                if (levelUnlocked[selectedIndex]) {
                    // The level number is the single character after "Box".
                    selectedLevel = Integer.parseInt(selectedTile.substring(3, 4));
                    Logger.info("Select Level " + selectedLevel);
                    GameController.playMenuClick();
                    // Level 1 on boss rush stage 1 goes through the story screen first; every
                    // other start goes straight to screen 202. Both reset Player statics and set
                    // sessionCounter to 2, which MusicManager uses to pick the track from
                    // selectedLevel.
                    if (selectedLevel == 1 && GameplayScreen.bossRushStage == 1) {
                        GameController.sessionCounter = 2;
                        StoryView.setStory(1);
                        Player.resetStatics();
                        pendingScreen = 207;
                    } else {
                        GameController.sessionCounter = 2;
                        Player.resetStatics();
                        pendingScreen = 202;
                    }
                } else {
                    if (selectedTile != null) {
                        // Locked tile: records the 1-based level and flags the dialog; the bound
                        // check keeps levelCosts[pendingLevel - 1] in range for the dialog and the
                        // purchase.
                        pendingLevel = Integer.parseInt(selectedTile.substring(3, 4));
                        if (!unlockPending && pendingLevel <= levelCosts.length) {
                            unlockPending = true;
                        }
                    }
                }
            }
            if (hitAttachment != null && selectedTile != null && selectedTile.equals("Box11") && hitAttachment.equals("Box10") && GameplayScreen.bossRushStage == 3) {
                GameController.playMenuClick();
                onSecretBox();
            } else if (hitAttachment != null && selectedTile != null && selectedTile.equals("Box11") && hitAttachment.equals("Box10") && GameplayScreen.bossRushStage == 2) {
                GameController.playMenuClick();
                hardModePending = true;
                Clock.showDialog("Next Mode!", "Do you want To play Hard Mode ?", new String[]{"Yes", "No"});
                // Returns before the back and play button checks, so the hard mode dialog is the
                // only effect of this tap.
                return;
            } else if (x > 0 && x < backButtonPos.x + backButtonTexture.getWidth() && y < backButtonTexture.getHeight() && y > 0) {
                goBack();
            }

            // The play button opens the store at once with requestView rather than through
            // pendingScreen.
            if (playButton.containsPoint(x, y) && !GameController.resumeGame) {
                GameController.playMenuClick();
                GameController.requestView(209);
                StoreScreen.setScreen(StoreScreen.dogTagScreen);
                StoreScreen.menuButton.advanceFrame();
            }
        }
    }

    private void onSecretBox() {
    }

    @Override
    public void pointerDragged(int index, int x, int y) {
        // Each move adds the change since the previous event and resets the reference, so
        // scrollOffset accumulates until updateState consumes it.
        if (dragging) {
            dragDelta = x - touchStartX;
            scrollOffset += dragDelta;
            touchStartX = x;
        }
    }

    @Override
    public void onBackKey() {
        goBack();
    }

    @Override
    public void handleSwipe(int direction, int gesture) {
        // Only these two direction codes suppress the tap handling of the coming release.
        if (direction == 118 || direction == 119)
            ignoreInput = true;
    }

    /**
     * Creates the skeleton and every per-tile array, all sized for 11 tiles; must run before
     * updateState or paint.
     */
    private void loadResources() {
        tileBones = new Bone[11];
        tileScales = new float[11];
        skeleton = new SpineSkeleton("Images/GUI/LevelSelectView/", "skeleton", 0.8f, this);
        fgCircle = new Bitmap("Images/GUI/LevelSelectView/circleFg.png");
        bgCircle = new Bitmap("Images/GUI/LevelSelectView/circleBg.png");
        slots = new int[11];
        bgPositions = new Vector3[11];
        fgPositions = new Vector3[11];
        initTilePositions();
        skeleton.setAnimation("default2", true);
        skeleton.skeleton.setPosition(GameManager.screenWidth / 2 - 10, GameManager.screenHeight - 50);
        // Bones are found by the names "tile1" to "tile11", so index i holds tile i + 1.
        for (int i = 0; i < 11; i++) {
            tileBones[i] = skeleton.skeleton.findBone("tile" + (i + 1));
        }
        for (int i = 0; i < 11; i++) {
            tileScales[i] = 0.7f;
        }
        dragBone = skeleton.skeleton.findBone("moveBone");
        scrollTarget = dragBone.getX();
        // Replaces the flag array made in the constructor; initLevels then fills it.
        levelUnlocked = new boolean[11];
        lockNames = new String[10];
        lockNames[0] = "lock";
        lockNames[1] = "lock2";
        lockNames[2] = "lock3";
        lockNames[3] = "lock4";
        lockNames[4] = "lock5";
        lockNames[5] = "lock6";
        lockNames[6] = "lock7";
        lockNames[7] = "lock8";
        lockNames[8] = "lock9";
        lockNames[9] = "lock10";
        tickNames = new String[10];
        tickNames[0] = "tick";
        // Tick names follow the lock pattern: "tick" for the first, then "tick2" to "tick10".
        for (int i = 1; i < tickNames.length; i++) {
            tickNames[i] = "tick" + (i + 1);
        }
        // Saved clear states are a comma-separated list of integers copied in order into
        // GameController.slotKills; a 1 shows a tick and hides the free tag. A non-numeric entry
        // makes Integer.parseInt throw.
        String value = Storage.read("LEVEL_CLEARED_MISSION_2_NEW");
        if (value != null) {
            String[] slotData = value.split(",");
            for (int i = 0; i < slotData.length; i++) {
                GameController.slotKills[i] = Integer.parseInt(slotData[i]);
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
     * Disposes the skeleton and textures, then nulls the references, so update and paint would
     * fail afterwards. mapPath is static, so clearing it here also affects other readers.
     */
    @Override
    public void release() {
        Disposer.disposeAsset(skeleton);
        Disposer.disposeTexture(backgroundTexture);
        Disposer.disposeTexture(fgCircle);
        Disposer.disposeTexture(bgCircle);
        Disposer.disposeTexture(backButtonTexture);
        Disposer.disposeRect(backButtonPos);
        Disposer.disposeTexture(characterTexture);
        Disposer.disposeTexture(promoTexture);
        Disposer.disposeTexture(pauseTexture);
        Disposer.disposeTexture(buttonsTexture);
        Disposer.disposeTexture(dogTagTexture);
        Disposer.disposeTexture(priceTagTexture);
        leftArrow.dispose();
        rightArrow.dispose();
        characterPos = null;
        bgCircle = null;
        fgCircle = null;
        slots = null;
        skeleton = null;
        tileBones = null;
        dragBone = null;
        backgroundTexture = null;
        mapPath = null;
        lockNames = null;
        tickNames = null;
    }

    /**
     * Clears the lock attachment of each unlocked level from index 1 up; index 0 is handled in
     * initLevels, and nothing here puts a lock back.
     */
    public void unlockTiles() {
        for (int i = 1; i < lockNames.length; i++) {
            if (levelUnlocked[i]) {
                skeleton.skeleton.setAttachment(lockNames[i], null);
            }
        }
    }

    /**
     * Shows "red_tick" on each of the ten tick slots whose slotKills entry is 1; the attachment is
     * never removed here.
     */
    public void showTicks() {
        for (int i = 0; i < tickNames.length; i++) {
            if (GameController.slotKills[i] == 1) {
                skeleton.skeleton.setAttachment(tickNames[i], "red_tick");
            }
        }
    }

    /**
     * Completes the unlock dialog: keyCode 0 with enough dog tags saves "true" under the 1-based
     * storage key, sets the flag and deducts the price; keyCode 0 without enough shows a notice
     * instead. Any other key only closes the dialog, and with no unlock dialog open nothing
     * happens. Example: pendingLevel 2 writes isLockDelta:2 and sets levelUnlocked[1].
     */
    @Override
    public void onBackKeyPressed(int keyCode) {
        if (keyCode == 0 && unlockDialogOpen && ShopManager.hasXpAtLeast(levelCosts[pendingLevel - 1])) {
            unlockDialogOpen = false;
            Storage.write("isLockDelta:" + pendingLevel, "true");
            levelUnlocked[pendingLevel - 1] = true;
            ShopManager.reduceXp(levelCosts[pendingLevel - 1]);
            pendingLevel = 0;
            return;
        } else if (keyCode == 0 && unlockDialogOpen && !ShopManager.hasXpAtLeast(levelCosts[pendingLevel - 1])) {
            unlockDialogOpen = false;
            Clock.showDialog("Not Enough Dog-tags", "You Do not Have Enough Dog-tags");
            pendingLevel = 0;
            return;

        }
        if (unlockDialogOpen) {
            unlockDialogOpen = false;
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
     * Divides each cost in place with integer truncation; calling it twice divides twice, so with
     * scale 2 a 2000 cost becomes 1000 then 500, until resetStatics restores the defaults.
     */
    public static void scaleLevelCosts() {
        for (int i = 0; i < levelCosts.length; i++) {
            levelCosts[i] /= GameConfig.scale;
        }
    }
}
