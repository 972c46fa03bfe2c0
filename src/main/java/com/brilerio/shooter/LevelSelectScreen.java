/*
 * Shows a horizontally scrolling strip of eleven level tiles drawn by a Spine skeleton, lets the
 * player drag or tap to bring one to the focus point, and turns a tap on the focused unlocked tile
 * into a level choice. initResources builds the skeleton, bone lookups and name tables, and
 * loadLevelSelect then reads the unlock flags from Storage, so that order is required. Each update
 * first applies any deferred screen change and shows a pending purchase dialog. It then runs
 * updateFrame, which turns the scroll offset gathered by the pointer callbacks into a new target
 * for moveBone and refreshes scales, locks and ticks. The static unlocked, selectedLevel and
 * mapPath fields are shared with MapTheme and other screens.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.analytics.EventLogger;
import com.brilerio.engine.GameManager;
import com.brilerio.store.StoreScreen;
import com.brilerio.store2.PurchaseScreen;

public class LevelSelectScreen extends com.brilerio.engine.GameScreen {
    /**
     * Indexed by tile, so index i belongs to the tile whose Storage key is "isLock:" + (i + 1);
     * MapTheme.unlockLevel writes into this same array and key.
     */
    public static boolean[] unlocked;
    /**
     * Digit parsed from the focused box name in pointerReleased, so the tenth tile gives 0;
     * selectMapForLevel turns it into a theme and map file.
     */
    public static int selectedLevel;
    /**
     * Set by selectMapForLevel, and nulled by clearStatics and release.
     */
    public static String mapPath;

    public static com.brilerio.engine.Element2 playButton;
    private String[] lockNames;
    private String[] tickNames;
    private com.brilerio.engine.Vector3[] fgPositions;
    private com.brilerio.engine.Vector3[] bgPositions;
    private com.brilerio.platform.Bitmap circleFg;
    private com.brilerio.platform.Bitmap circleBg;
    /**
     * Set by handleSwipe for key codes 118 and 119 and cleared by the next pointerPressed; while
     * it is set, pointerReleased does nothing.
     */
    private boolean inputLocked;
    /**
     * Index of the tile closest to world X 0, refreshed only once the strip has settled; paint
     * highlights it and pointerReleased checks its unlock flag.
     */
    private int nearestIndex;
    private com.brilerio.platform.Bitmap backButtonTexture;
    private com.brilerio.engine.Vector3 backPos;
    private com.brilerio.platform.Bitmap mainCharacter;
    private com.brilerio.engine.Vector3 characterPos;
    private com.brilerio.platform.Bitmap pauseImage;
    private com.brilerio.engine.Vector3 titlePos;
    /**
     * Number of tiles walked by the load, clamp, scale and search loops; the arrays themselves are
     * sized 11.
     */
    private int tileCount;
    boolean pendingMission2;
    boolean pendingMission3;
    private boolean showPurchasePrompt;
    /**
     * Holds 4 while the level 4 purchase dialog is open; onBackKeyPressed sets it to -999 once the
     * answer arrives.
     */
    private int pendingBlockedLevel;
    private com.brilerio.platform.SpineSkeleton skeletonAnim;
    private com.esotericsoftware.spine.Bone moveBone;
    private com.esotericsoftware.spine.Bone[] tileBones;
    private float[] tileScales;
    /**
     * True between a press and a release; pointerDragged only adds movement while it is set, and
     * snapping waits until it is false.
     */
    private boolean dragging;
    private int lastTouchX;
    /**
     * Horizontal movement between the last two drag events.
     */
    private int dragDelta;
    /**
     * Pixel shift gathered from drags, edge taps, clamping and snapping, folded into scrollX once
     * per frame and then reset to zero.
     */
    private int scrollOffset;
    /**
     * Target X for moveBone, which is eased toward it each frame.
     */
    private float scrollX;
    /**
     * "Box" + (nearestIndex + 1), except index 9, which gives "Box0"; compared with the attachment
     * name under a tap.
     */
    private String hoverBoxName;
    private int[] tileIds;
    public String modeName = "Mode";
    /**
     * View id to request on the next update; -1 means none.
     */
    public int pendingScreen = -1;
    private int buttonIndex = 1;
    private com.brilerio.platform.Bitmap aboutBackground;
    private com.brilerio.platform.Bitmap promoImage;
    private com.brilerio.platform.Bitmap playButtonTexture;
    private com.brilerio.platform.Bitmap dogTagTexture;
    public com.brilerio.engine.Element2 leftButton;
    public com.brilerio.engine.Element2 rightButton;

    /**
     * unlocked is allocated here but replaced inside loadLevelSelect by initResources;
     * bossRushStage is set to 3 only after loadLevelSelect, so the animation picked in
     * initResources follows the stage value already in GameplayScreen.
     */
    LevelSelectScreen() {
        unlocked = new boolean[11];
        aboutBackground = new com.brilerio.platform.Bitmap("Images/GUI/aboutView/about_screen.png");
        promoImage = new com.brilerio.platform.Bitmap("Images/GUI/LevelSelectView/JA2_promo.png");
        pauseImage = new com.brilerio.platform.Bitmap("Images/GUI/GamePlayView/PauseScreen/pause-screen.png");

        titlePos = new com.brilerio.engine.Vector3(
                (int) (GameManager.screenWidth / 4),
                (int) (GameManager.screenHeight / 8));

        backButtonTexture = new com.brilerio.platform.Bitmap("Images/GUI/aboutView/back_button.png");
        dogTagTexture = new com.brilerio.platform.Bitmap("Images/GUI/PlayerSelectionView/dog_tag.png");
        backPos = new com.brilerio.engine.Vector3(0.0f, backButtonTexture.getHeight());

        tileCount = 11;
        loadLevelSelect();
        GameplayScreen.bossRushStage = 3;
        GameConfig.applyDifficultyTable();
        // Left and right arrow buttons with normal and pressed frames; paintGUI draws them only
        // when adsSuppressed is set.
        leftButton = com.brilerio.engine.Element2.createAnimatedFromRegions(0, (int) ((GameManager.screenWidth * 0.3) / 2), (int) (GameManager.screenHeight * (0.8)),
                new com.brilerio.platform.Bitmap[]{new com.brilerio.platform.Bitmap("Images/storeScreen/buttons/left.png"),
                                new com.brilerio.platform.Bitmap("Images/storeScreen/buttons/leftPressed.png")
                });
        rightButton = com.brilerio.engine.Element2.createAnimatedFromRegions(0, (int) (GameManager.screenWidth * (0.82f)), (int) (GameManager.screenHeight * (0.8)),
                new com.brilerio.platform.Bitmap[]{new com.brilerio.platform.Bitmap("Images/storeScreen/buttons/right.png"),
                        new com.brilerio.platform.Bitmap("Images/storeScreen/buttons/rightPressed.png")
                });
    }

    /**
     * Nulls the shared statics; MapTheme.unlockLevel checks for a null unlocked array and skips
     * its write.
     */
    public static void clearStatics() {
        unlocked = null;
        selectedLevel = 0;
        mapPath = null;
        playButton = null;
    }

    /**
     * Gives a fresh, all-false unlock array and leaves playButton as it was.
     */
    public static void initStatics() {
        unlocked = new boolean[11];
        mapPath = null;
        selectedLevel = 0;
    }

    private void loadLevelSelect() {
        EventLogger.logEvent("levelSelectView", null, false);
        // Must run first: it creates skeletonAnim, which the end of this method uses, and
        // reallocates unlocked, which the loop below fills.
        initResources();
        Disposer.disposeTexture(aboutBackground);
        aboutBackground = new com.brilerio.platform.Bitmap("Images/GUI/aboutView/about_screen.png");
        playButtonTexture = new com.brilerio.platform.Bitmap("Images/GUI/PlayerSelectionView/buttons_02.png");
        playButton = com.brilerio.engine.Element2.createFromRegion(buttonIndex, (int) (GameManager.screenWidth * (0.87f)), (int) (GameManager.screenHeight * (0.07f)),
                playButtonTexture);
        // With three unlocked tiles, for example, the start target becomes 515 - 3 * 315 = -430.
        scrollX = 515f; // start from level 1, next tile - 315
        for (int i = 0; i < tileCount; i++) {
            // A missing key makes only tile 1 unlocked; otherwise the stored text is parsed, so
            // "true" unlocks the tile and any other text locks it.
            if (com.brilerio.platform.Storage.read("isLock:" + (i + 1)) == null) {
                if (i != 0) {
                    unlocked[i] = false;
                } else {
                    unlocked[i] = true;
                }
            } else {
                unlocked[i] = Boolean.parseBoolean(com.brilerio.platform.Storage.read("isLock:" + (i + 1)));
            }
            if (unlocked[i]) {
                scrollX -= 315f;
            }
        }
        mainCharacter = new com.brilerio.platform.Bitmap("Images/GUI/main_character.png");
        characterPos = new com.brilerio.engine.Vector3(0, 0);
        com.brilerio.platform.Clock.refresh();

        // Tile 1's lock attachment is removed here because applyLocks starts at index 1.
        if (unlocked[0]) {
            skeletonAnim.skeleton.setAttachment("lock", null); // tile 1
        }
    }

    /**
     * Clamping must see the raw offset before snapping adds to it. The offset must also be folded
     * into scrollX and reset in the same frame, or scrollX would keep growing by it on every later
     * frame.
     */
    private void updateFrame() {
        clampScroll();
        snapToNearestTile();
        scrollX += scrollOffset;
        scrollOffset = 0;
        // Moves the bone 10% of the remaining distance per frame, so a gap of 300 shrinks to 270,
        // then 243; snapping waits until the gap is under 5.
        moveBone.setX(com.brilerio.platform.PlatformUtils.lerp(moveBone.getX(), scrollX, 0.1f));
        scaleTiles();
        applyLocks();
        applyTicks();
        skeletonAnim.update();
    }

    @Override
    public void update() {
        // Screen changes from input callbacks are deferred to here, and the early return skips
        // updateFrame on the frame the view is requested.
        if (pendingScreen != -1) {
            GameController.requestView(pendingScreen);
            pendingScreen = -1;
            return;
        }
        // The flag is cleared before the dialog is shown, so it appears once per blocked tap; the
        // answer comes back through onBackKeyPressed.
        if (GameController.adsSuppressed && showPurchasePrompt) {
            showPurchasePrompt = false;
            com.brilerio.platform.Clock.showDialog("Unlock Full Game",
                    "Please purchase full game to continue playing. Would you like to buy now? ",
                    new String[]{"Yes", "No"});
        }
        updateFrame();
    }

    /**
     * Runs only while no finger is down and moveBone has nearly reached its target. The added
     * offset brings the nearest tile's world X to 0, so a tile at 120 yields -120, and updateFrame
     * adds that to scrollX.
     */
    private void snapToNearestTile() {
        if (!dragging && Math.abs(moveBone.getX() - scrollX) < 5f) {
            nearestIndex = findNearestTile();
            scrollOffset += -(int) tileBones[nearestIndex].getWorldX();

            // Index 9 is named "Box0" so that its single digit parses to selectedLevel 0; index 10
            // becomes "Box11".
            if (nearestIndex == 9) {
                hoverBoxName = "Box0";
            } else {
                hoverBoxName = "Box" + (nearestIndex + 1);
            }
        }
    }

    /**
     * Stops the strip passing its ends. If the pending shift would move the last tile left of 0 or
     * the first tile right of 0, it is replaced by the shift that puts that tile exactly at 0.
     */
    private void clampScroll() {
        if (tileBones[tileCount - 1].getWorldX() + scrollOffset < 0) {
            scrollOffset = -(int) tileBones[tileCount - 1].getWorldX();
        } else if (tileBones[0].getWorldX() + scrollOffset > 0) {
            scrollOffset = -(int) tileBones[0].getWorldX();
        }
    }

    /**
     * Maps selectedLevel to a terrain code and variant for MapTheme.setTheme and to a map file,
     * two variants per terrain; 0 stands for the tenth tile and gives subway variant 2. Any other
     * value leaves the theme and mapPath unchanged.
     */
    public static void selectMapForLevel() {
        if (selectedLevel == 1) {
            MapTheme.setTheme(4, 1);
            mapPath = "/maps/night1.txt";
        } else if (selectedLevel == 2) {
            MapTheme.setTheme(4, 2);
            mapPath = "/maps/night2.txt";
        } else if (selectedLevel == 3) {
            MapTheme.setTheme(1, 1);
            mapPath = "/maps/snow1.txt";
        } else if (selectedLevel == 4) {
            MapTheme.setTheme(1, 2);
            mapPath = "/maps/snow2.txt";
        } else if (selectedLevel == 5) {
            MapTheme.setTheme(3, 1);
            mapPath = "/maps/desert1.txt";
        } else if (selectedLevel == 6) {
            MapTheme.setTheme(3, 2);
            mapPath = "/maps/desert2.txt";
        } else if (selectedLevel == 7) {
            MapTheme.setTheme(0, 1);
            mapPath = "/maps/jungle1.txt";
        } else if (selectedLevel == 8) {
            MapTheme.setTheme(0, 2);
            mapPath = "/maps/jungle2.txt";
        } else if (selectedLevel == 9) {
            MapTheme.setTheme(2, 1);
            mapPath = "/maps/subway1.txt";
        } else if (selectedLevel == 0) {
            MapTheme.setTheme(2, 2);
            mapPath = "/maps/subway2.txt";
        }
    }

    /**
     * Places the eleven indicator circles in a row at 90% of screen height, starting at 5% of the
     * width and spaced 10% apart, so the last sits at 105%; the foreground and background slots
     * share coordinates.
     */
    private void layoutTilePositions() {
        bgPositions[0] = new com.brilerio.engine.Vector3((float) (GameManager.screenWidth * 0.05f), (float) (GameManager.screenHeight * (0.9f)));
        bgPositions[1] = new com.brilerio.engine.Vector3((float) (GameManager.screenWidth * 0.15f), (float) (GameManager.screenHeight * (0.9f)));
        bgPositions[2] = new com.brilerio.engine.Vector3((float) (GameManager.screenWidth * 0.25f), (float) (GameManager.screenHeight * (0.9f)));
        bgPositions[3] = new com.brilerio.engine.Vector3((float) (GameManager.screenWidth * 0.35f), (float) (GameManager.screenHeight * (0.9f)));
        bgPositions[4] = new com.brilerio.engine.Vector3((float) (GameManager.screenWidth * 0.45f), (float) (GameManager.screenHeight * (0.9f)));
        bgPositions[5] = new com.brilerio.engine.Vector3((float) (GameManager.screenWidth * 0.55f), (float) (GameManager.screenHeight * (0.9f)));
        bgPositions[6] = new com.brilerio.engine.Vector3((float) (GameManager.screenWidth * 0.65f), (float) (GameManager.screenHeight * (0.9f)));
        bgPositions[7] = new com.brilerio.engine.Vector3((float) (GameManager.screenWidth * 0.75f), (float) (GameManager.screenHeight * (0.9f)));
        bgPositions[8] = new com.brilerio.engine.Vector3((float) (GameManager.screenWidth * 0.85f), (float) (GameManager.screenHeight * (0.9f)));
        bgPositions[9] = new com.brilerio.engine.Vector3((float) (GameManager.screenWidth * 0.95f), (float) (GameManager.screenHeight * (0.9f)));
        bgPositions[10] = new com.brilerio.engine.Vector3((float) (GameManager.screenWidth * 1.05f), (float) (GameManager.screenHeight * (0.9f)));

        fgPositions[0] = new com.brilerio.engine.Vector3((float) (GameManager.screenWidth * 0.05f), (float) (GameManager.screenHeight * (0.9f)));
        fgPositions[1] = new com.brilerio.engine.Vector3((float) (GameManager.screenWidth * 0.15f), (float) (GameManager.screenHeight * (0.9f)));
        fgPositions[2] = new com.brilerio.engine.Vector3((float) (GameManager.screenWidth * 0.25f), (float) (GameManager.screenHeight * (0.9f)));
        fgPositions[3] = new com.brilerio.engine.Vector3((float) (GameManager.screenWidth * 0.35f), (float) (GameManager.screenHeight * (0.9f)));
        fgPositions[4] = new com.brilerio.engine.Vector3((float) (GameManager.screenWidth * 0.45f), (float) (GameManager.screenHeight * (0.9f)));
        fgPositions[5] = new com.brilerio.engine.Vector3((float) (GameManager.screenWidth * 0.55f), (float) (GameManager.screenHeight * (0.9f)));
        fgPositions[6] = new com.brilerio.engine.Vector3((float) (GameManager.screenWidth * 0.65f), (float) (GameManager.screenHeight * (0.9f)));
        fgPositions[7] = new com.brilerio.engine.Vector3((float) (GameManager.screenWidth * 0.75f), (float) (GameManager.screenHeight * (0.9f)));
        fgPositions[8] = new com.brilerio.engine.Vector3((float) (GameManager.screenWidth * 0.85f), (float) (GameManager.screenHeight * (0.9f)));
        fgPositions[9] = new com.brilerio.engine.Vector3((float) (GameManager.screenWidth * 0.95f), (float) (GameManager.screenHeight * (0.9f)));
        fgPositions[10] = new com.brilerio.engine.Vector3((float) (GameManager.screenWidth * 1.05f), (float) (GameManager.screenHeight * (0.9f)));
    }

    /**
     * Scale falls linearly with distance from world X 0: x 0 gives 1.0, x 150 gives 0.75, and from
     * 300 onward the clamp holds it at 0.5.
     */
    private void scaleTiles() {
        for (int i = 0; i < tileCount; i++) {
            float scale = (300f - Math.abs(tileBones[i].getWorldX())) / 600f + 0.5f;
            scale = com.brilerio.platform.PlatformUtils.clampToRange(scale, 0.5f, 1.0f);
            tileBones[i].setScale(scale);
        }
    }

    /**
     * Linear scan for the smallest absolute world X; on a tie the lower index is kept.
     */
    int findNearestTile() {
        int nearestIndex = 0;
        float nearestDistance = Math.abs(tileBones[0].getWorldX());

        for (int i = 1; i < tileCount; i++) {
            if (Math.abs(tileBones[i].getWorldX()) < nearestDistance) {
                nearestDistance = Math.abs(tileBones[i].getWorldX());
                nearestIndex = i;
            }
        }
        return nearestIndex;
    }

    @Override
    public void paint(PolygonSpriteBatch batch, float delta) {
        com.brilerio.platform.Bitmap.draw(batch, aboutBackground, (GameManager.screenWidth / 2) - (aboutBackground.getWidth() / 2),
                (GameManager.screenHeight / 2) - (aboutBackground.getHeight() / 2));
        com.brilerio.platform.Bitmap.draw(batch, mainCharacter, characterPos.x, characterPos.y);
        com.brilerio.platform.SpineSkeleton.draw(batch, skeletonAnim.skeleton);
        // tileIds has eleven entries, one per indicator; only the nearest tile's indicator gets
        // the foreground circle, centred on its background circle.
        for (int i = 0; i < tileIds.length; i++) {
            com.brilerio.platform.Bitmap.draw(batch, circleBg, bgPositions[i].x, bgPositions[i].y);

            if (nearestIndex == i) {
                com.brilerio.platform.Bitmap.draw(batch, circleFg, fgPositions[i].x + (circleBg.getWidth() / 2) - (circleFg.getWidth() / 2), fgPositions[i].y + (circleBg.getHeight() / 2) - (circleFg.getHeight() / 2));
            }
        }

        com.brilerio.platform.Bitmap.draw(batch, backButtonTexture, 0, backPos.y - backButtonTexture.getHeight());

        String title = "SELECT LEVEL";
        // Centres the title horizontally and puts it near 8% of the screen height, offset by half
        // the line height.
        int titleX = (int)Math.abs((StoreScreen.countFont.measureWidth(title)/2) - (GameManager.screenWidth / 2));
        int titleY = (int) Math.abs((StoreScreen.countFont.getLineHeight()/2) - (GameManager.screenHeight *0.08f));
        StoreScreen.countFont.draw(title, batch, titleX, titleY, 255, 255, 255, 255, 1.0f);

        // While a game is being resumed, the play button is neither drawn nor, in pointerReleased,
        // clickable.
        if (!GameController.resumeGame)
            playButton.draw(batch);

        // The coin count is placed from the play button's position even when the button itself is
        // hidden.
        StoreScreen.drawCoinCount(batch, StoreScreen.countFont, dogTagTexture, playButton.getX(), playButton.getY(), 0.7f, 1.0f);

        com.brilerio.platform.Bitmap.draw(batch, Assets.badgeTexture, Assets.badgePosition.x, Assets.badgePosition.y);

    }

    @Override
    public void paintGUI(PolygonSpriteBatch batch) {
        // The arrow buttons are drawn only when adsSuppressed is set.
        if (GameController.adsSuppressed) {
            leftButton.draw(batch);
            rightButton.draw(batch);
        }
    }

    @Override
    public void keyPressed(int x) {
    }

    @Override
    public void keyReleased(int x) {
    }

    @Override
    public void pointerPressed(int x, int i, int x1) {
        // Any touch clears the lock set by handleSwipe. The second argument is the horizontal
        // coordinate.
        inputLocked = false;
        dragging = true;
        // Starting point for the drag deltas in pointerDragged.
        lastTouchX = i;
    }

    /**
     * Requests view 211 through pendingScreen, so the switch happens on the next update.
     */
    public void openMainMenu() {
        GameController.playMenuClick();
        pendingScreen = 211;
    }

    @Override
    public void pointerReleased(int x, int screenX1, int y) {
        dragging = false;
        // A release after a locking key code, with no press in between, is dropped entirely.
        if (inputLocked) return;
            try {
                if (!inputLocked) {

                    // Taps in the outer quarters step the strip by 300 pixels: the right quarter
                    // moves the tiles left to bring in the next one, and the left quarter does the
                    // reverse. clampScroll still limits the step at the ends.
                    if (screenX1 > GameManager.screenWidth * .75f) {
                        scrollOffset = -300;
                    } else if (screenX1 < GameManager.screenWidth * .25f) {
                        scrollOffset = 300;
                    }
                }
                // Name of the skeleton attachment under the release point, or null; a level is
                // chosen only if it matches the focused tile's box name.
                String touchedName = com.brilerio.platform.PlatformUtils.hitAttachmentName(screenX1, y, skeletonAnim);

                if (touchedName != null && hoverBoxName != null && hoverBoxName.equals(touchedName)) {
                    if (!inputLocked) {
                        if (unlocked[nearestIndex]) {
                            // Takes the one character after "Box", so "Box5" gives 5 and "Box0"
                            // gives 0.
                            selectedLevel = Integer.parseInt(hoverBoxName.substring(3, 4));
                            com.brilerio.platform.Logger.info("Select Level " + selectedLevel);

                            GameController.playMenuClick();

                            // Level 4 is held back behind a purchase dialog, which update shows on
                            // the next frame. pendingBlockedLevel tells onBackKeyPressed which
                            // dialog answered.
                            if (GameController.adsSuppressed && selectedLevel == 4 && ShopManager.getLevel(221) == -1) {
                                showPurchasePrompt = true;
                                pendingBlockedLevel = 4;
                                return;
                            }
                            // Level 1 in stage 1 goes through the story view (207) first, and
                            // every other choice goes straight to view 202; both paths reset
                            // Player statics and set sessionCounter to 1.
                            if (selectedLevel == 1 && GameplayScreen.bossRushStage == 1) {
                                GameController.sessionCounter = 1;
                                StoryView.setStory(1);
                                Player.resetStatics();
                                pendingScreen = 207;
                            } else {
                                GameController.sessionCounter = 1;
                                Player.resetStatics();
                                pendingScreen = 202;

                            }
                        } else if (hoverBoxName != null && touchedName != null && hoverBoxName.equals("Box11") && touchedName.equals("Box10")) {
                            GameController.playMenuClick();
                            pendingScreen = 211;
                            return;
                        }
                    }
                }
                String box11 = hoverBoxName;
                // This test runs whether or not the focused box matched. Failing it, the back
                // button area in the top-left corner and then the badge are tested, and only the
                // first hit acts.
                if (touchedName != null && box11 != null && box11.equals("Box11") && touchedName.equals("Box10")) {
                    GameController.playMenuClick();
                    pendingScreen = 211;
                } else if (screenX1 > 0 && screenX1 < (backPos.x + (backButtonTexture.getWidth())) && y < (backButtonTexture.getHeight()) && y > 0) {
                    openMainMenu();
                } else if (screenX1 > Assets.badgePosition.x && screenX1 < (Assets.badgePosition.x + Assets.badgeTexture.getWidth())
                        && y > Assets.badgePosition.y && y < (Assets.badgePosition.y + Assets.badgeTexture.getHeight())) {
                    GameController.playMenuClick();
                    GameplayScreen.bossRushCount = 205;
                    pendingScreen = 209;
                }

                // Checked apart from the branches above, so one tap can both queue a pendingScreen
                // and request view 209 directly here.
                if (playButton.containsPoint(screenX1, y) && !GameController.resumeGame) {
                    GameController.playMenuClick();
                    GameController.requestView(209);
                    StoreScreen.setScreen(StoreScreen.dogTagScreen);
                    StoreScreen.menuButton.advanceFrame();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    @Override
    public void pointerDragged(int x, int screenX1, int y) {
        // Each event adds its movement since the last event to scrollOffset, so moving from 400 to
        // 370 adds -30.
        if (!dragging) return;
        dragDelta = screenX1 - lastTouchX;
        scrollOffset += dragDelta;
        lastTouchX = screenX1;
    }

    @Override
    public void onBackKey() {
        // The back key has the same effect as the on-screen back button.
        openMainMenu();
    }

    @Override
    public void handleSwipe(int keyCode, int character) {
        // These key codes block touch releases until the next pointerPressed.
        if (keyCode == 118 || keyCode == 119) {
            inputLocked = true;
            return;
        }
    }

    /**
     * Creates the skeleton, indicator layout and name tables, looks up the eleven tileN bones and
     * moveBone, and loads the cleared flags into GameController.slotScores.
     */
    private void initResources() {
        int i;
        tileBones = new com.esotericsoftware.spine.Bone[11];
        tileScales = new float[11];

        skeletonAnim = new com.brilerio.platform.SpineSkeleton("Images/GUI/LevelSelectView/",
                "skeleton", 0.80f, this);

        circleFg = new com.brilerio.platform.Bitmap("Images/GUI/LevelSelectView/circleFg.png");
        circleBg = new com.brilerio.platform.Bitmap("Images/GUI/LevelSelectView/circleBg.png");
        tileIds = new int[11];
        bgPositions = new com.brilerio.engine.Vector3[11];
        fgPositions = new com.brilerio.engine.Vector3[11];
        layoutTilePositions();

        // Stages 1, 2 and 3 each loop a different animation; for any other stage no animation is
        // set here.
        if (GameplayScreen.bossRushStage == 1) {
            skeletonAnim.setAnimation("default4", true);
        } else if (GameplayScreen.bossRushStage == 2) {
            skeletonAnim.setAnimation("default33", true);
        } else if (GameplayScreen.bossRushStage == 3) {
            skeletonAnim.setAnimation("default", true);
        }

        skeletonAnim.skeleton.setPosition(GameManager.screenWidth/2 - 10, GameManager.screenHeight-50);

        for (i = 0; i < 11; i++) {
            tileBones[i] = skeletonAnim.skeleton.findBone("tile" + (i + 1));
        }
        for (i = 0; i < 11; i++) {
            tileScales[i] = 0.7f;
        }

        moveBone = skeletonAnim.skeleton.findBone("moveBone");
        // loadLevelSelect overwrites this start value right after this method returns.
        scrollX = moveBone.getX();

        // Reallocated all false here; loadLevelSelect fills it next.
        unlocked = new boolean[11];
        // Lock names for tiles 1 to 10; tile 11 has no entry in this table.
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
        // Yields tick2 through tick10 after the plain "tick" of tile 1.
        for (i = 1; i < tickNames.length; i++) {
            tickNames[i] = "tick" + (i + 1);
        }

        // The stored value is a comma-separated list whose j-th number goes to slotScores[j]; a
        // non-numeric entry throws NumberFormatException here.
        String cleared = com.brilerio.platform.Storage.read("LEVEL_CLEARED_MISSION_1_NEW");
        if(cleared!=null){
            String[] clearedItemsArray = cleared.split(",");
            for (int j = 0; j < clearedItemsArray.length; j++) {
                GameController.slotScores[j] = Integer.parseInt(clearedItemsArray[j]);
            }
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void release() {
        // Frees the skeleton, textures and buttons, then nulls references, including the static
        // mapPath.
        Disposer.disposeAsset(skeletonAnim);
        Disposer.disposeTexture(aboutBackground);
        Disposer.disposeTexture(circleFg);
        Disposer.disposeTexture(circleBg);
        Disposer.disposeTexture(backButtonTexture);
        Disposer.disposeRect(backPos);
        Disposer.disposeTexture(mainCharacter);
        Disposer.disposeTexture(playButtonTexture);
        Disposer.disposeTexture(dogTagTexture);
        Disposer.disposeTexture(pauseImage);
        Disposer.disposeTexture(promoImage);
        leftButton.dispose();
        rightButton.dispose();

        characterPos = null;
        circleBg = null;
        circleFg = null;
        tileIds = null;
        skeletonAnim = null;
        moveBone = null;
        aboutBackground = null;
        lockNames = null;
        tickNames = null;
        tileBones = null;
        mapPath = null;
    }

    /**
     * Runs every frame: for indices 1 to 9 it removes the lock attachment of each unlocked tile,
     * and no lock is ever put back here.
     */
    public void applyLocks() {
        for (int i = 1; i < lockNames.length; i++) {
            if (unlocked[i]) {
                skeletonAnim.skeleton.setAttachment(lockNames[i], null);
            }
        }
    }

    /**
     * Shows the red tick on each of the first ten tiles whose slotScores entry is 1; other values
     * leave the attachment as it was.
     */
    public void applyTicks() {
        for (int i = 0; i < tickNames.length; i++) {
            if (GameController.slotScores[i] == 1) {
                skeletonAnim.skeleton.setAttachment(tickNames[i], "red_tick");
            }
        }
    }

    @Override
    public void onBackKeyPressed(int i) {
        // The level 4 purchase dialog is handled first; setting -999 consumes it so a later answer
        // is not read as another purchase, and only an answer of 0 starts the store flow for item
        // 221.
        if (GameController.adsSuppressed && pendingBlockedLevel == 4) {
            pendingBlockedLevel = -999;
            if (i == 0)
                ShopManager.startStorePurchase(221,
                        PurchaseScreen.create(221, null));
            return;
        }
        // On answer 0, a pending mission switch sets the boss rush stage, reapplies the difficulty
        // table and reloads the tiles; if both flags are set, mission 2 runs last and stays in
        // effect.
        if (i == 0) {
            if (pendingMission3) {
                GameplayScreen.bossRushStage = 3;
                GameConfig.applyDifficultyTable();
                tileCount = 11;
                loadLevelSelect();
            }

            if (pendingMission2) {
                GameplayScreen.bossRushStage = 2;
                GameConfig.applyDifficultyTable();
                tileCount = 11;
                loadLevelSelect();
            }
        }

        // Both flags are cleared whatever the answer was.
        pendingMission3 = false;
        pendingMission2 = false;

    }

    @Override
    public int getResult() {
        return 1;
    }

    @Override
    public void onSpotCompleted(String text) {
    }

    @Override
    public void onSpotFailed(String s) {

    }
}
