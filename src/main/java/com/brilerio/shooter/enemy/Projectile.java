/*
 * Enemy shot that starts at a given point, is pushed along its launch angle, picks a sprite frame
 * from that angle and is drawn rotated by it. The code reads speed as an angle in degrees for the
 * start offset, the frame choice and the draw rotation. Sound plays on creation, and onComplete
 * flags the stage for object removal.
 */
package com.brilerio.shooter.enemy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.FrameAnimation;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.SoundManager;
import com.brilerio.engine.StageManager;

/**
 * Projectile enemy launched at an angle, drawn rotated by that angle.
 */
public class Projectile extends BaseEnemy {
    // projectile enemy that is launched at an angle
    public Projectile(float x, float y, float angle, boolean playerLeft) {
        super(x, y);
        // Width 501 marks the plain variant for undoScroll; the extension constructor changes it
        // to 500.
        width = 501;
        height = 504;
        timer = GameConfig.PROJECTILE_TIMER;
        
        this.board.setTile(0, false, -1);
        this.launch(0, playerLeft, angle);
        
        // Offset the start position along the launch angle
        float offset = playerLeft ? 5 : -5;
        // Moves the start forward by 0.44 of the frame width along the angle, and shifts y by a
        // 5-unit offset whose sign depends on playerLeft, plus half the frame height along the
        // angle. Example: at speed 0, x grows by 0.44 × width and y drops by 5 when playerLeft is
        // true.
        this.position.x = x + this.board.getWidth() * .44f * PlatformUtils.cosDegrees(speed);
        this.position.y = y - (offset * PlatformUtils.cosDegrees(speed)) - (this.board.getHeight() * 0.5f * PlatformUtils.sinDegrees(speed));
        onPassed();
        
        SoundManager.playSound(GameConfig.shotgunShot);
    }
    
    /**
     * Runs the full constructor and then sets width to 500, which undoScroll tests to tell the
     * variants apart; the isExtension value itself is never read.
     */
    public Projectile(float x, float y, float angle, boolean playerLeft, boolean isExtension) {
        this(x, y, angle, playerLeft);
        this.width = 500;
    }

    @Override
    public void initAnimation() {
        this.board = new FrameAnimation(this);
        this.board.loadSprites(Assets.PROJECTILE_SPRITES, 250);
        this.board.setTile(0, true, 1);
    }
    
    @Override
    public void initSprites() { }

    @Override
    public void draw(PolygonSpriteBatch spriteBatch) {
        if (bounds != null) {
            bounds.draw(spriteBatch);
        }
        Bitmap.draw(spriteBatch, board.tiles[board.width][board.height], (int) (position.x - (board.getWidth() / 2)), (int) (position.y - (board.getHeight() / 2)), board.getWidth() / 2, board.getHeight() / 2, 1.0f, 1.0f, speed);
    }
    
    // picks the frame column/row from the travel angle
    @Override
    public void onPassed() {
        // Angles up to 45 or from 315 on, and angles from 135 to 225, both choose column 10.
        // Exactly 90 or 270 chooses column −20 and row 20. Any other angle, such as 100, leaves
        // column and row unchanged.
        if (speed <= 45 || speed >= 315) {
            column = 10;
        } else if (speed <= 225 && speed >= 135) {
            column = 10;
        } else if (speed == 90 || speed == 270) {
            column = -20;
            row = 20;
        }
    }

    @Override
    public void onComplete(int flag) {
        StageManager.objectRemoved = true;
    }
    
    @Override
    public void undoScroll() {
        // the variant built with the extra flag skips the base behaviour
        if (this.width == 501) {
            super.undoScroll();
        }
    }
    
    @Override
    public void onDetach() {
        this.bounds = null;
    }
}
