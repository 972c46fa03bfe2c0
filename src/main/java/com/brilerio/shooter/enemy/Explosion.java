/*
 * Shows a short explosion animation at a point and removes itself. The constructor loads the
 * explosion frames, subtracts half the frame height from y, plays a sound and builds bounds.
 * update shifts it by the camera movement each frame, flags removal once it is fully off screen,
 * and advances the animation. onComplete flags removal when the animation ends. collidesWith
 * always answers false.
 */
package com.brilerio.shooter.enemy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Level;
import com.brilerio.engine.FrameAnimation;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.engine.Rect;
import com.brilerio.platform.Bitmap;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;

public class Explosion extends GameObject {


    private final int lifeTicks = 100;
    private final int expireTicks = 200;

    /**
     * draw renders at targetScaleX/Y. scaleX/Y only shift the draw corner and change only through
     * updateScale.
     */
    float targetScaleX = 1.8f;
    float targetScaleY = 1.8f;
    float scaleX = 1f;
    float scaleY = 1f;

    public Explosion(float x, float y) {
        width = 11399;
        position = new Vector3(x, y);
        board = new FrameAnimation(this);
        board.loadSprites(Assets.explosionFrames, 500);
        board.setTile(0, true, 1);

        position.y -= board.getHeight() / 2;
        SoundManager.playSound(GameConfig.explosionSmall);
        bounds = new Rect(this, column, row);
        visible = true;
    }

    public void setTargetScale(float x, float y) {
        targetScaleX = x;
        targetScaleY = y;
    }

    public void updateScale() {
        scaleX = targetScaleX;
        scaleY = targetScaleY;
    }

    @Override
    public void update() {
        applyScroll();
        if (isOffScreen(position, board)) {
            StageManager.objectRemoved = true;
        }
        board.update();
    }

    /**
     * Tests a box centred on the position. Removal needs the box fully past an edge; at the upper
     * side there is half a screen of slack. With a 480-pixel-high screen, bottom must drop below
     * -240.
     */
    private boolean isOffScreen(Vector3 objectPosition, Level objectBoard) {
        float right = objectPosition.x + objectBoard.getWidth() / 2;
        float left = objectPosition.x - objectBoard.getWidth() / 2;
        float top = objectPosition.y - objectBoard.getHeight() / 2;
        float bottom = objectPosition.y + objectBoard.getHeight() / 2;
        if (right < 0 || left > GameManager.screenWidth ||
                top > GameManager.screenHeight || bottom < -GameManager.screenHeight * 0.5f) {
            return true;
        }
        return false;
    }

    @Override
    public void draw(PolygonSpriteBatch sBatch) {
        // board.width and board.height serve as indices into the tile grid. The origin is half the
        // region size, so scaling pivots about the frame's centre.
        Bitmap.draw(sBatch, board.tiles[board.width][board.height],
                position.x - board.getWidth() / 2 * scaleX, position.y - board.getHeight() / 2 * scaleY,
                (board.tiles[board.width][board.height].region.getWidth() / 2),
                (board.tiles[board.width][board.height].region.getHeight() / 2),
                targetScaleX, targetScaleY, 0);
    }

    @Override
    public boolean collidesWith(GameObject other) {
        return false;
    }

    @Override
    public void onComplete(int id) {
        StageManager.objectRemoved = true;
    }

    @Override
    public void onEvent(int id, float time, String value) {
    }

    /**
     * Subtracting the player's camera and vertical shifts keeps the explosion at a fixed spot in
     * the world while the view moves.
     */
    public void applyScroll() {
        position.x -= Player.cameraShiftX;
        position.y -= Player.verticalShift;
    }

}
