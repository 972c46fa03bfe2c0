/*
 * Runs the libGDX application: create() sets up the sprite batch and skeleton renderer, storage,
 * assets, the GameManager and the analytics session, then starts the game. Each render() call runs
 * a fixed 16 ms update step as many times as the elapsed time allows, then draws the scene and the
 * HUD with two separate projection matrices. Keyboard, touch and controller events are turned into
 * numeric action codes for GameManager.keyPressed/keyReleased. Touch positions are first scaled
 * into an 800x480 virtual space and also fed to the swipe detector. The static loading flags and
 * backgroundRunning decide whether updates run here, pause the game, or are left to a separate
 * thread.
 */
package com.brilerio.platform;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.esotericsoftware.spine.SkeletonMeshRenderer;
import com.brilerio.analytics.EventLogger;
import com.brilerio.engine.Assets;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.InputState;
import com.brilerio.riextensions.utilities.ThreadUtils;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.ShopManager;

import java.util.Random;

/**
 * The static instance field points at whichever object was constructed last, and the constructor
 * sets it before libGDX calls create().
 */
public class GameApp extends ApplicationAdapter implements InputProcessor, ControllerListener {
    private final int cacheSmall = 8;
    private final int cacheLarge = 16;

    /**
     * While loading is true and no background thread is running, updateGame pauses the game once
     * and drawFrame shows the wait screen. loadStarted makes sure that pause happens only once per
     * loading period. Both stay set until resetLoadFlags clears them.
     */
    public static boolean loading = false, loadStarted = false;
    public static GameApp instance;

    public PlatformServices platform;
    public SwipeDetector inputListener;

    // gdx
    public PolygonSpriteBatch batch;
    public SkeletonMeshRenderer skeletonRenderer;

    public GameManager game;
    /**
     * Set in create() to the thread that runs the libGDX lifecycle callbacks.
     */
    public static long mainThreadId;

    /**
     * Real window size in pixels, stored by resize(). The touch handlers divide by these to map
     * screen pixels into the virtual space.
     */
    int windowWidth;
    int windowHeight;

    /**
     * lastUpdateMillis starts at 0, so the first frame's delta is huge and gets clamped by
     * render(). accumulatorMs carries the milliseconds left over that are less than one tick.
     */
    long lastUpdateMillis, accumulatorMs;

    /**
     * These hold the cameras' combined Matrix4 objects themselves, captured by reference in
     * create(), so they reflect whatever the cameras last wrote into them.
     */
    private Matrix4 sceneMatrix;
    private Matrix4 uiMatrix;

    /**
     * Codes passed to game.keyPressed/keyReleased. Keys 1 to 9 map to 104 to 112, 0 maps to 113,
     * directions map to 114 to 117, and letters and menu keys map to 150 to 158. The codes 159 and
     * 23 are passed as literals in the handlers.
     */
    public final int actionCode101 = 101;
    public final int actionCode102 = 102;
    public final int actionCode103 = 103;
    public final int actionCode104 = 104;
    public final int actionCode105 = 105;
    public final int actionCode106 = 106;
    public final int actionCode107 = 107;
    public final int actionCode108 = 108;
    public final int actionCode109 = 109;
    public final int actionCode110 = 110;
    public final int actionCode111 = 111;
    public final int actionCode112 = 112;
    public final int actionCode113 = 113;
    public final int actionCode114 = 114;
    public final int actionCode115 = 115;
    public final int actionCode116 = 116;
    public final int actionCode117 = 117;

    public final int actionCode150 = 150;
    public final int actionCode151 = 151;
    public final int actionCode152 = 152;
    public final int actionCode153 = 153;
    public final int actionCode154 = 154;
    public final int actionCode155 = 155;
    public final int actionCode156 = 156;
    public final int actionCode157 = 157;
    public final int actionCode158 = 158;
    /**
     * frameCounter sums one instant frame-rate sample per drawn frame, and framesInWindow counts
     * those samples. fps holds their average over the last window of about one second.
     */
    private int frameCounter, framesInWindow;
    private int fps;
    private long lastFrameTime, fpsWindowStart = 0;
    public boolean showFps = false;

    boolean optionG = false;
    public boolean optionH = false;
    public Random random = new Random();
    public boolean backgroundRunning = false;
    boolean paused = false;
    public boolean exitRequested = false;
    /**
     * Length of one update step. render() runs floor(accumulatorMs / 16) updates per frame.
     */
    final int tickMs = 16; //time step
    static float tmpColor[] = new float[3];
    /**
     * When true, onDialogResult treats the next dialog answer as an exit confirmation instead of
     * passing it to the game.
     */
    boolean backPending = false;

    int lastDialogResult = -1;

    /**
     * GL objects are not built here. They wait for create(), which libGDX calls once the graphics
     * context exists.
     */
    public GameApp(PlatformServices platform) {
        instance = this;
        this.platform = platform;
    }

    /**
     * Clearing both flags lets updateGame call game.update again. It also makes a later loading
     * period trigger a fresh pause.
     */
    public static void resetLoadFlags() {
        loading = false;
        loadStarted = false;
    }

    @Override
    public void create() {
        mainThreadId = Thread.currentThread().getId();

        // This object receives controller events and keyboard/touch events, so the handlers below
        // are the only input entry points here.
        Controllers.addListener(this);
        Gdx.input.setInputProcessor(this);
        batch = new PolygonSpriteBatch();
        skeletonRenderer = new SkeletonMeshRenderer();
        // The skeleton renderer is told its textures use straight alpha, not premultiplied alpha.
        skeletonRenderer.setPremultipliedAlpha(false);

        // The fixed virtual size of 800x480 is published as static values before storage, assets
        // and the GameManager are set up.
        GameManager.screenWidth = getVirtualWidth();
        GameManager.screenHeight = getVirtualHeight();

        // Storage is initialised first because shouldShowRate and later code read stored values
        // through it. Assets load before the GameManager is constructed.
        Storage.init();
        Assets.loadAll();
        game = new GameManager();
        EventLogger.startSession();

        // The matrices are read only after the GameManager has been constructed, because
        // GameManager.device supplies the cameras.
        sceneMatrix = GameManager.device.camera.combined;
        uiMatrix = GameManager.device.hudCamera.combined;

        game.startGame();
    }

    @Override
    public void resize(int width, int height) {
        // The viewports are reached through GameManager.device, so they are only updated once a
        // game exists. Passing true re-centres each camera on the new size.
        if (game != null) {
            GameManager.device.viewport.update(width, height, true);
            GameManager.device.hudViewport.update(width, height, true);
        }
        this.windowWidth = width;
        this.windowHeight = height;
    }

    @Override
    public void render() {
        long now = System.currentTimeMillis();
        long frame = now - lastUpdateMillis;
        lastUpdateMillis = now;

        // A gap longer than 80 ms, such as the first frame or a return from the background, counts
        // as a single tick, so no long burst of catch-up updates runs. For example, a 50 ms frame
        // with 6 ms carried over gives 56 ms, which means three updates with 8 ms left.
        if (frame > 80) frame = tickMs;
        accumulatorMs += frame;

        while (accumulatorMs >= tickMs) {
            updateGame();
            accumulatorMs -= tickMs;
        }

        drawFrame();
    }

    void updateGame() {
        // During loading without a background thread, the only action is the one-time
        // game.pause(). Otherwise the game updates here unless the background thread is already
        // doing so.
        if (loading && backgroundRunning == false) {
            if (loadStarted == false) {
                game.pause();
                loadStarted = true;
            }
        } else {
            if (!backgroundRunning) {
                game.update();
            } else if (GameController.adsSuppressed && InputState.gamepadMode)
                InputState.reset();

            // The swipe detector advances once per fixed tick, not once per drawn frame.
            if (inputListener != null)
                inputListener.update();
        }
    }

    void drawFrame() {
        if(loading && backgroundRunning==false) {
            batch.begin();
            // Fills the whole virtual screen with opaque black, then centres white text. For the
            // horizontal position, x = 800/2 minus half the text width.
            Bitmap.draw(batch,0,0,getVirtualWidth(),getVirtualHeight(),0,0,0,255);
            Bitmap.drawText(batch,"Please wait...",getVirtualWidth()/2-Bitmap.textWidth("Please wait...")/2,getVirtualHeight()/2-Bitmap.getFontHeight()/2,255,255,255,255);
            batch.end();
        }
        else
        {
            batch.begin();
            // The scene is drawn with the world camera's matrix. The HUD and the fps overlay are
            // then drawn with the HUD matrix inside the same begin/end pair.
            batch.setProjectionMatrix(sceneMatrix);
            game.paint(batch, 0);

            batch.setProjectionMatrix(uiMatrix);
            game.paintGUI(batch);

            drawFps(batch);
            batch.end();
        }

        
    }

    @Override
    public void pause() {
        // The paused flag is always recorded, but the game is only told once it exists.
        paused = true;
        if (this.game != null)
            this.game.pause();
    }

    @Override
    public void resume() {
        paused = false;
        if (this.game != null)
            this.game.resume();
    }

    @Override
    public void dispose() {
        // Unregisters from Controllers so no controller callbacks reach this object after
        // disposal.
        Controllers.removeListener(this);
        if (batch != null)
            batch.dispose();
    }

    private void drawFps(PolygonSpriteBatch batch) {
        if (showFps) {
            long now = System.currentTimeMillis();
            // The compound assignment converts back to int. A 16 ms frame adds 1000/16 = 62.5, so
            // from 0 the counter becomes 62.
            frameCounter += 1000f / (now - lastFrameTime);
            framesInWindow++;
            lastFrameTime = now;

            if (now - fpsWindowStart > 1000) {
                // Averages the samples once more than 1000 ms has passed since the window began.
                // For example, a sum of 3720 over 60 frames gives 62. The counters then restart.
                fps = (int) (frameCounter / framesInWindow);
                frameCounter = 0;
                framesInWindow = 0;
                fpsWindowStart = now;
            }
            Bitmap.drawText(batch, "fps: " + fps, 0, 0, 255, 0, 0, 255);
            // The second overlay line shows the batch's render-call count, one font height below
            // the fps line.
            Bitmap.drawText(batch, "rc: " + batch.renderCalls, 0, Bitmap.getFontHeight(), 255, 0, 0, 255);
            Logger.drawDebug(batch);
        }
    }

    /**
     * Fixed virtual width. The touch mapping, the wait screen and GameManager.screenWidth all use
     * it.
     */
    public int getVirtualWidth() {
        return 800;
    }

    public int getVirtualHeight() {
        return 480;
    }

    public void exitGame() {
        EventLogger.endSession();
        // Waits 100 ms between ending the analytics session and asking libGDX to exit.
        Clock.sleep(100);
        Gdx.app.exit();
    }

    boolean shouldShowRate() {
        // The launch count is stored as a string with a default of "0". A value that is not a
        // number makes parseInt throw NumberFormatException.
        int launch_intTemp = Integer.parseInt(ThreadUtils.getString("launchCount", "0"));
        if (GameController.adsSuppressed == false) {
            // A rate prompt is due when the launch count is a multiple of 8 and rateApp still
            // reads "NA". With 16 launches it is due, with 17 it is not, and a count of 0 also
            // qualifies. When adsSuppressed is set, ShopManager.getLevel(221) must also not be -1.
            if ((launch_intTemp % 8 == 0) && (Storage.readWithDefault("rateApp", "NA").equals("NA")))
                return true;
        } else if ((launch_intTemp % 8 == 0) && (Storage.readWithDefault("rateApp", "NA").equals("NA")) && ShopManager.getLevel(221) != -1)
            return true;
        return false;
    }

    public String getPlatformName() {
        return platform.getDeviceModel();
    }

    public String getPlatformVersion() {
        return platform.getVersionCode();
    }

    /**
     * The answer comes back asynchronously through onDialogResult as a button index.
     */
    public void showDialog(String message, String detail, String[] buttons) {
        platform.showChoiceDialog(message, detail, buttons);
    }

    public void onDialogResult(int buttonIndex) {
        // For an exit prompt, button 0 exits and any other index only clears the flag. Other
        // results go to game.onBackKeyPressed.
        if (backPending) {
            backPending = false;
            if (buttonIndex == 0)
                exitGame();
        } else
            game.onBackKeyPressed(buttonIndex);
    }

    /**
     * Shows a dialog with a single "Ok" button, so onDialogResult can only receive index 0 for it.
     */
    void showMessage(String firstText, String secondText) {
        String s[] = new String[1];
        s[0] = "Ok";
        showDialog(firstText, secondText, s);
    }

    void openStorePage() {
        platform.openStore();
    }

    /**
     * The flag is set before the thread starts, so updateGame stops calling game.update at once.
     * The thread then calls game.update back to back, with no fixed step, until backgroundRunning
     * becomes false.
     */
    public void startBackgroundUpdates() {
        backgroundRunning = true;
        new Thread() {
            @Override
            public void run() {
                while (backgroundRunning) {
                    game.update();
                }
            }
        }.start();
    }

    /**
     * There are two mapping tables. The first applies only when adsSuppressed and
     * GameManager.loaded are both true, and the rest fall through to the second. In libGDX,
     * DPAD_LEFT and LEFT share one keycode, as do the other arrows. In the first table, without
     * gamepad mode, UP gives 116, DOWN gives 117, RIGHT gives 114 and LEFT gives 115. With gamepad
     * mode, LEFT gives 116, RIGHT gives 117, UP gives 114 and DOWN gives 115.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (GameController.adsSuppressed && GameManager.loaded) {
            if (keycode == Input.Keys.DPAD_LEFT && InputState.gamepadMode || keycode == Input.Keys.LEFT && InputState.gamepadMode || keycode == Input.Keys.UP && InputState.gamepadMode == false)
                game.keyPressed(actionCode116);
            else if (keycode == Input.Keys.DPAD_RIGHT && InputState.gamepadMode || keycode == Input.Keys.RIGHT && InputState.gamepadMode || keycode == Input.Keys.DOWN && InputState.gamepadMode == false)
                game.keyPressed(actionCode117);
            else if (keycode == Input.Keys.UP || (keycode == Input.Keys.RIGHT && !InputState.gamepadMode))
                game.keyPressed(actionCode114);
            else if (keycode == Input.Keys.DOWN || (keycode == Input.Keys.LEFT && !InputState.gamepadMode))
                game.keyPressed(actionCode115);
            else if (keycode == Input.Keys.A || (keycode == Input.Keys.MEDIA_FAST_FORWARD && !InputState.gamepadMode))
                game.keyPressed(actionCode150);
            else if (keycode == Input.Keys.S || keycode == Input.Keys.MENU)
                game.keyPressed(actionCode151);
            else if (keycode == Input.Keys.D)
                game.keyPressed(actionCode152);
            else if (keycode == Input.Keys.W)
                game.keyPressed(actionCode153);
            else if (keycode == Input.Keys.J)
                game.keyPressed(actionCode154);
            else if (keycode == Input.Keys.K)
                game.keyPressed(actionCode155);
            else if (keycode == Input.Keys.M || (keycode == Input.Keys.MEDIA_PLAY_PAUSE && !InputState.gamepadMode) || (keycode == Input.Keys.MENU && !InputState.gamepadMode))
                game.keyPressed(actionCode156);
            else if (keycode == Input.Keys.N)
                game.keyPressed(actionCode157);
            else if (keycode == Input.Keys.NUM_0)
                game.keyPressed(actionCode113);
            else if (keycode == Input.Keys.NUM_1)
                game.keyPressed(actionCode104);
            else if (keycode == Input.Keys.NUM_2)
                game.keyPressed(actionCode105);
            else if (keycode == Input.Keys.NUM_3)
                game.keyPressed(actionCode106);
            else if (keycode == Input.Keys.NUM_4)
                game.keyPressed(actionCode107);
            else if (keycode == Input.Keys.NUM_5)
                game.keyPressed(actionCode108);
            else if (keycode == Input.Keys.NUM_6)
                game.keyPressed(actionCode109);
            else if (keycode == Input.Keys.NUM_7)
                game.keyPressed(actionCode110);
            else if (keycode == Input.Keys.NUM_8)
                game.keyPressed(actionCode111);
            else if (keycode == Input.Keys.NUM_9)
                game.keyPressed(actionCode112);
            else if (keycode == Input.Keys.ESCAPE)
                game.keyPressed(actionCode158);
            else if (keycode == Input.Keys.E)
                game.keyPressed(159);
            else if (keycode == Input.Keys.CENTER)
                game.keyPressed(23);

        } else if (keycode == Input.Keys.DPAD_LEFT) {
            // In the second table, the arrows map directly: left to 116, right to 117, up to 114
            // and down to 115.
            game.keyPressed(actionCode116);
        } else if (keycode == Input.Keys.DPAD_RIGHT) {
            game.keyPressed(actionCode117);
        } else if (keycode == Input.Keys.DPAD_UP) {
            game.keyPressed(actionCode114);
        } else if (keycode == Input.Keys.DPAD_DOWN) {
            game.keyPressed(actionCode115);
        } else if (keycode == Input.Keys.A) {
            // In gamepad mode, S sends 159 here, the same as E. Outside gamepad mode, S falls
            // through to 151.
            game.keyPressed(actionCode150);
        } else if (keycode == Input.Keys.E || (keycode == Input.Keys.S && InputState.gamepadMode))
            game.keyPressed(159);
        else if (keycode == Input.Keys.S)
            game.keyPressed(actionCode151);
        else if (keycode == Input.Keys.D)
            game.keyPressed(actionCode152);
        else if (keycode == Input.Keys.W)
            game.keyPressed(actionCode153);
        else if (keycode == Input.Keys.J)
            game.keyPressed(actionCode154);
        else if (keycode == Input.Keys.K)
            game.keyPressed(actionCode155);
        else if (keycode == Input.Keys.M)
            game.keyPressed(actionCode156);
        else if (keycode == Input.Keys.N)
            game.keyPressed(actionCode157);
        else if (keycode == Input.Keys.NUM_0)
            game.keyPressed(actionCode113);
        else if (keycode == Input.Keys.NUM_1)
            game.keyPressed(actionCode104);
        else if (keycode == Input.Keys.NUM_2)
            game.keyPressed(actionCode105);
        else if (keycode == Input.Keys.NUM_3)
            game.keyPressed(actionCode106);
        else if (keycode == Input.Keys.NUM_4)
            game.keyPressed(actionCode107);
        else if (keycode == Input.Keys.NUM_5)
            game.keyPressed(actionCode108);
        else if (keycode == Input.Keys.NUM_6)
            game.keyPressed(actionCode109);
        else if (keycode == Input.Keys.NUM_7)
            game.keyPressed(actionCode110);
        else if (keycode == Input.Keys.NUM_8)
            game.keyPressed(actionCode111);
        else if (keycode == Input.Keys.NUM_9)
            game.keyPressed(actionCode112);
        else if (keycode == Input.Keys.ESCAPE)
            game.keyPressed(actionCode158);

        else if (keycode == Input.Keys.CENTER)
            game.keyPressed(23);
        // Every key is reported as handled, including keys that match no mapping.
        return true;
    }

    /**
     * Mirrors keyDown with keyReleased. The table is chosen again at release time, so the released
     * code follows the flags as they stand when the key comes up.
     */
    @Override
    public boolean keyUp(int keycode) {
        if (GameController.adsSuppressed && GameManager.loaded) {
            if (keycode == Input.Keys.DPAD_LEFT && InputState.gamepadMode || keycode == Input.Keys.LEFT && InputState.gamepadMode || keycode == Input.Keys.UP && InputState.gamepadMode == false)
                game.keyReleased(actionCode116);
            else if (keycode == Input.Keys.DPAD_RIGHT && InputState.gamepadMode || keycode == Input.Keys.RIGHT && InputState.gamepadMode || keycode == Input.Keys.DOWN && InputState.gamepadMode == false)
                game.keyReleased(actionCode117);
            else if (keycode == Input.Keys.UP || (keycode == Input.Keys.RIGHT && !InputState.gamepadMode))
                game.keyReleased(actionCode114);
            else if (keycode == Input.Keys.DOWN || (keycode == Input.Keys.LEFT && !InputState.gamepadMode))
                game.keyReleased(actionCode115);
            else if (keycode == Input.Keys.A || (keycode == Input.Keys.MEDIA_FAST_FORWARD && !InputState.gamepadMode))
                game.keyReleased(actionCode150);
            else if (keycode == Input.Keys.S || keycode == Input.Keys.MENU)
                game.keyReleased(actionCode151);
            else if (keycode == Input.Keys.D)
                game.keyReleased(actionCode152);
            else if (keycode == Input.Keys.W)
                game.keyReleased(actionCode153);
            else if (keycode == Input.Keys.J)
                game.keyReleased(actionCode154);
            else if (keycode == Input.Keys.K)
                game.keyReleased(actionCode155);
            else if (keycode == Input.Keys.M || (keycode == Input.Keys.MEDIA_PLAY_PAUSE && !InputState.gamepadMode) || (keycode == Input.Keys.MENU && !InputState.gamepadMode))
                game.keyReleased(actionCode156);
            else if (keycode == Input.Keys.N)
                game.keyReleased(actionCode157);

            else if (keycode == Input.Keys.NUM_0)
                game.keyReleased(actionCode113);
            else if (keycode == Input.Keys.NUM_1)
                game.keyReleased(actionCode104);
            else if (keycode == Input.Keys.NUM_2)
                game.keyReleased(actionCode105);
            else if (keycode == Input.Keys.NUM_3)
                game.keyReleased(actionCode106);
            else if (keycode == Input.Keys.NUM_4)
                game.keyReleased(actionCode107);
            else if (keycode == Input.Keys.NUM_5)
                game.keyReleased(actionCode108);
            else if (keycode == Input.Keys.NUM_6)
                game.keyReleased(actionCode109);
            else if (keycode == Input.Keys.NUM_7)
                game.keyReleased(actionCode110);
            else if (keycode == Input.Keys.NUM_8)
                game.keyReleased(actionCode111);
            else if (keycode == Input.Keys.NUM_9)
                game.keyReleased(actionCode112);
            else if (keycode == Input.Keys.ESCAPE)
                game.keyReleased(actionCode158);
            else if (keycode == Input.Keys.E)
                game.keyReleased(159);

            else if (keycode == Input.Keys.CENTER)
                game.keyReleased(23);

        } else if (keycode == Input.Keys.DPAD_LEFT)
            game.keyReleased(actionCode116);
        else if (keycode == Input.Keys.DPAD_RIGHT)
            game.keyReleased(actionCode117);
        else if (keycode == Input.Keys.DPAD_UP)
            game.keyReleased(actionCode114);
        else if (keycode == Input.Keys.DPAD_DOWN)
            game.keyReleased(actionCode115);
        else if (keycode == Input.Keys.A)
            game.keyReleased(actionCode150);
        else if (keycode == Input.Keys.E || (keycode == Input.Keys.S && InputState.gamepadMode))
            game.keyReleased(159);
        else if (keycode == Input.Keys.S)
            game.keyReleased(actionCode151);
        else if (keycode == Input.Keys.D)
            game.keyReleased(actionCode152);
        else if (keycode == Input.Keys.W)
            game.keyReleased(actionCode153);
        else if (keycode == Input.Keys.J)
            game.keyReleased(actionCode154);
        else if (keycode == Input.Keys.K)
            game.keyReleased(actionCode155);
        else if (keycode == Input.Keys.M)
            game.keyReleased(actionCode156);
        else if (keycode == Input.Keys.N)
            game.keyReleased(actionCode157);
        else if (keycode == Input.Keys.NUM_0)
            game.keyReleased(actionCode113);
        else if (keycode == Input.Keys.NUM_1)
            game.keyReleased(actionCode104);
        else if (keycode == Input.Keys.NUM_2)
            game.keyReleased(actionCode105);
        else if (keycode == Input.Keys.NUM_3)
            game.keyReleased(actionCode106);
        else if (keycode == Input.Keys.NUM_4)
            game.keyReleased(actionCode107);
        else if (keycode == Input.Keys.NUM_5)
            game.keyReleased(actionCode108);
        else if (keycode == Input.Keys.NUM_6)
            game.keyReleased(actionCode109);
        else if (keycode == Input.Keys.NUM_7)
            game.keyReleased(actionCode110);
        else if (keycode == Input.Keys.NUM_8)
            game.keyReleased(actionCode111);
        else if (keycode == Input.Keys.NUM_9)
            game.keyReleased(actionCode112);
        else if (keycode == Input.Keys.ESCAPE)
            game.keyReleased(actionCode158);

        else if (keycode == Input.Keys.CENTER)
            game.keyReleased(23);
        // As in keyDown, every key event is consumed.
        return true;
    }

    @Override
    public boolean keyTyped(char character) {

        // Character input is not used; returning false reports it as unhandled.
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Maps window pixels into the 800x480 virtual space. In a 1600x960 window, a touch at
        // (800,480) becomes (400,240).
        x = (int) (getVirtualWidth() * x / (float) windowWidth);
        y = (int) (getVirtualHeight() * y / (float) windowHeight);
        game.pointerPressed(pointer, x, y);

        if (inputListener != null) {
            // Any swipe still open on this pointer is ended before the new press is recorded as
            // its starting point.
            inputListener.endSwipe(pointer);
            inputListener.record(pointer, x, y);
        }
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        x = (int) (getVirtualWidth() * x / (float) windowWidth);
        y = (int) (getVirtualHeight() * y / (float) windowHeight);
        game.pointerReleased(pointer, x, y);

        if (inputListener != null) {
            // The release point is recorded first, so the swipe detector sees the final position
            // before its state for this pointer is reset.
            inputListener.record(pointer, x, y);
            inputListener.reset(pointer);
        }
        return true;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        // Uses the same scaling as touchDown, so the game and the swipe detector see virtual
        // coordinates throughout.
        x = (int) (getVirtualWidth() * x / (float) windowWidth);
        y = (int) (getVirtualHeight() * y / (float) windowHeight);
        game.pointerDragged(pointer, x, y);
        if (inputListener != null) {
            inputListener.record(pointer, x, y);
        }
        return true;

    }

    @Override
    public boolean mouseMoved(int arg0, int arg1) {
        // Mouse movement without a press is ignored.
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void connected(Controller controller) {

    }

    /**
     * Called when a Controller was disconnected.
     *
     * @param controller
     */
    @Override
    public void disconnected(Controller controller) {
    }

    @Override
    public boolean buttonDown(Controller controller, int buttonIndex) {

        // Controller button indices are compared against Input.Keys constants. The D-pad maps to
        // 150, 152, 153 and 151, and Y, B, X and A map to 155, 156, 154 and 157. Any other button
        // returns false.
        boolean handled = true;
        if (buttonIndex == Input.Keys.DPAD_LEFT) {
            game.keyPressed(actionCode150);
        } else if (buttonIndex == Input.Keys.DPAD_RIGHT) {
            game.keyPressed(actionCode152);
        } else if (buttonIndex == Input.Keys.DPAD_UP) {
            game.keyPressed(actionCode153);
        } else if (buttonIndex == Input.Keys.DPAD_DOWN)
            game.keyPressed(actionCode151);
        else if (buttonIndex == Input.Keys.BUTTON_Y)
            game.keyPressed(actionCode155);
        else if (buttonIndex == Input.Keys.BUTTON_B)
            game.keyPressed(actionCode156);
        else if (buttonIndex == Input.Keys.BUTTON_X)
            game.keyPressed(actionCode154);
        else if (buttonIndex == Input.Keys.BUTTON_A)
            game.keyPressed(actionCode157);
        else handled = false;
        // Only recognised buttons report the event as handled.
        return handled;
    }

    @Override
    public boolean buttonUp(Controller controller, int buttonIndex) {
        // Mirrors buttonDown, so each button releases the same code it pressed.
        boolean handled = true;
        if (buttonIndex == Input.Keys.DPAD_LEFT) {
            game.keyReleased(actionCode150);
        } else if (buttonIndex == Input.Keys.DPAD_RIGHT) {
            game.keyReleased(actionCode152);
        } else if (buttonIndex == Input.Keys.DPAD_UP) {
            game.keyReleased(actionCode153);
        } else if (buttonIndex == Input.Keys.DPAD_DOWN)
            game.keyReleased(actionCode151);
        else if (buttonIndex == Input.Keys.BUTTON_Y)
            game.keyReleased(actionCode155);
        else if (buttonIndex == Input.Keys.BUTTON_B)
            game.keyReleased(actionCode156);
        else if (buttonIndex == Input.Keys.BUTTON_X)
            game.keyReleased(actionCode154);
        else if (buttonIndex == Input.Keys.BUTTON_A)
            game.keyReleased(actionCode157);
        else handled = false;

        return handled;
    }

    @Override
    public boolean axisMoved(Controller controller, int axisIndex, float value) {

        // Analog sticks are not read, and every axis event is reported as unhandled.
        return false;
    }

    @Override
    public boolean povMoved(Controller controller, int povIndex, PovDirection value) {

        // POV hat events are ignored as well; the D-pad only works through buttonDown.
        return false;
    }

    @Override
    public boolean xSliderMoved(Controller controller, int sliderIndex, boolean value) {
        return false;
    }

    @Override
    public boolean ySliderMoved(Controller controller, int sliderIndex, boolean value) {
        return false;
    }

    @Override
    public boolean accelerometerMoved(Controller controller, int accelerometerIndex, Vector3 value) {
        return false;
    }

    /**
     * Exits immediately without showing a dialog or setting backPending.
     */
    void showExitPrompt() {
        exitGame();
    }
}
