/*
 * Provides the shared base for store sub-screens. Drawing goes from render to the subclass's
 * drawContent, and input and lifecycle callbacks are left abstract. The instance fields track one
 * active pointer and a horizontal scroll offset. dragItems changes that offset during a touch
 * drag, and scrollItems changes it each frame to ease the row back inside the screen edges. The
 * popup skeleton data and its atlas are static, so loadAssets fills them once for every screen.
 */
package com.brilerio.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameScreen;
import com.brilerio.engine.SpineElement;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SkeletonCallback;
import com.brilerio.shooter.Assets;

public abstract class BaseScreen implements SkeletonCallback

{

    // -999 means no pointer is being tracked
    protected int activePointer = -999;

    /**
     * X of the previous drag event; dragItems subtracts it from the new x to get the movement
     * since that event.
     */
    protected int lastX;

    /**
     * Running sum of absolute scroll offsets since touch down, which subclasses compare to a limit
     * to tell a tap from a drag.
     */
    protected int dragDistance;

    /**
     * Only read by toString here.
     */
    protected int screenId;
    public static SkeletonData popupSkeleton;
    public static TextureAtlas popupAtlas;
    public StoreScreen game;
    private final GameScreen context;

    public BaseScreen(int screenId, GameScreen context){
        this.screenId = screenId;
        this.context = context;
    }

    public static void loadAssets() {
        loadSkeletons();
    }

    private static void loadSkeletons() {
        // The null check on the atlas makes later calls reuse the first load.
        if (popupAtlas == null) {
            popupAtlas = Assets.loadAtlas("Images/storeScreen/popUps/" + "skeleton" + ".atlas");
            SkeletonJson json = new SkeletonJson(popupAtlas);
            json.setScale(1f);
            popupSkeleton = json.readSkeletonData(Gdx.files.internal("Images/storeScreen/popUps/" + "skeleton" + ".json"));
        }
    }

    public void render(PolygonSpriteBatch batch) {
        drawContent(batch);
    }

    protected abstract void drawContent(PolygonSpriteBatch batch);

    protected abstract void update();

    public abstract void touchDown(int pointer, int x, int y);

    public abstract void touchUp(int pointer, int x, int y);

    public abstract void touchDragged(int pointer, int x, int y);

    public abstract void show();

    public abstract void hide();

    public abstract void refreshItems();

    public abstract void resume();

    public abstract void dispose();

    @Override

    public String toString() {
        return "Screen: " + screenId;
    }

    /**
     * Assigns flashTimer values by index: 50 for the first item, 100 for the second, 150 for the
     * third, and so on. An empty array is left unchanged.
     */
    public static void layoutItems(SpineElement[] items) {
        int posX = 50;
        for (int x = 0; x < items.length; x++) {
            items[x].flashTimer = posX;
            posX += 50;
        }
    }

    public float scrollOffset = 0;

    public void dragItems(int x, int y, SpineElement[] items) {
        scrollOffset = PlatformUtils.lerp(scrollOffset, x - lastX, 0.5f);
        lastX = x;
        // Offsets above 100 end the call before dragDistance grows or any item moves, though lastX
        // is already updated; negative offsets have no such limit.
        if (scrollOffset > 100) return;

        dragDistance += (int) Math.abs(scrollOffset);

        for (SpineElement item : items) {
            item.translate(scrollOffset, 0);
        }
    }


    /**
     * A null array is skipped, but a non-null one needs at least one item, since the first and
     * last items bound the row. Example: if the first item's left edge is 50 and the offset is 0,
     * then 50 > 30, so the lerp target is 30 - 50 = -20, pulling the row left.
     */
    public void scrollItems(SpineElement[] items, float timeStep) {
        if (items != null) {
            // pull the row back when it is scrolled past either edge, else let it slow down
            if (items[0].getLeft() + scrollOffset > 30) {
                scrollOffset = (int) PlatformUtils.lerp(0, 30 + -items[0].getLeft(), timeStep);
            } else if (items[items.length - 1].getRight() + scrollOffset < (GameManager.screenWidth - 30)) {
                scrollOffset = (int)PlatformUtils.lerp(
                        0, GameManager.screenWidth - items[items.length - 1].getRight() - 30, timeStep);
            } else {
                scrollOffset = PlatformUtils.lerp(scrollOffset, 0, 0.01f);
            }

            for (SpineElement item : items) {
                item.translate(scrollOffset, 0);
            }
        }
    }


}
