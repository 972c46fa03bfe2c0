/*
 * Falling projectile whose downward speed grows each frame; it scrolls with the camera and
 * identifies itself with width 5001. It flags itself for removal after touching a width-5002
 * object or on leaving an extended screen area. On leaving, it also clears its slot in
 * tiledBackground.tileUsed at layer 0, indexed by rowIndex and laneIndex.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.FrameAnimation;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Bitmap;

public class Projectile extends GameObject {

    public GameplayScreen game;
    int laneIndex;
    int rowIndex;
    boolean hitEnemy;
    ItemDrop target;

    public Projectile(GameplayScreen s, int x, int y, ItemDrop target) {
        width = 5001;
        game = s;
        this.target = target;
        position = new Vector3();
        board = new FrameAnimation(this);
        board.loadSprites(Assets.projectileFrames, 300);
        board.setTile(0, false, 1);
        // The given x and y are offset by half the sprite's width and height before being stored
        // as position.
        position.x = x + board.getWidth() / 2;
        position.y = y + board.getHeight() / 2;
        board.update();
        velocity = new Vector3();
        // Starts at 2 and update adds 1 before each move, e.g. 3, 4 and 5 over the first three
        // frames, covering 12 units before camera scroll.
        velocity.y = 2;

        bounds = new Rect(this, 0, 0);
    }

    @Override
    public void onEvent(int id, float animationTime, String eventName) {
    }

    @Override
    public void onComplete(int animationId) {
    }

    @Override
    public void update() {
        velocity.y += 1f;
        position.y += velocity.y;

        // Once hitEnemy is set, the removal flag is raised on every later update; nothing here
        // clears it.
        if (hitEnemy) {
            StageManager.objectRemoved = true;
        }
        applyPlayerScroll();
        removeIfOffscreen();
        board.update();

        bounds.setFromSpriteCenter(this, 0, 0);
    }

    public void removeIfOffscreen() {
        if (isOffscreen(position)) {
            GameplayScreen.tiledBackground.tileUsed[0][rowIndex][laneIndex] = false;
            StageManager.objectRemoved = true;
        }
    }

    public void applyPlayerScroll() {
        position.x -= Player.cameraShiftX;
        position.y -= Player.verticalShift;
    }

    public boolean isOffscreen(Vector3 pos) {
        // The area extends well beyond the screen: x from -W to 2W and y from -2H to 2H, bounds
        // inclusive. Example on 1920x1080: x = -1921 or y = 2161 counts as off-screen, x = -1920
        // does not.
        if (pos.x < -GameManager.screenWidth
                || pos.x > GameManager.screenWidth * 2.0f
                || pos.y < -GameManager.screenHeight * 2.0f
                || pos.y > GameManager.screenHeight * 2.0f)
            return true;
        return false;
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        // Draws frame 0 of projectileFrames at the truncated position, then the bounds.
        Bitmap.draw(batch, Assets.projectileFrames[0], (int) position.x, (int) position.y);
        bounds.draw(batch);
    }

    @Override
    public boolean collidesWith(GameObject o) {
        // Only a width-5002 object marks a hit, and no collision is reported back.
        if (o.width == 5002) {
            hitEnemy = true;
        }
        return false;
    }
}
