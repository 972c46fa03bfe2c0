/*
 * Draws and animates a laser that belongs to one EnemyBossGiantRobo, and does so only while the
 * boss's board.width equals the lazerAim or lazerFire constant. The two public starter methods
 * switch this object's own animation to aim or fire. While aiming, a target marker is drawn at
 * targetPos under the laser skeleton. The boss's health bar is drawn through this object every
 * frame. Collisions during those phases cost the player a life and hand the result on to the boss.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;

public class EnemyBossGiantRoboLazer extends Enemy {
    public boolean active8;
    float scale = 0.5f;
    EnemyBossGiantRobo boss;
    Bitmap targetSprite;
    Bone lazerLeftBone;
    Vector3 targetPos;
    Bone lazerRightBone;

    /**
     * Width is set to 1156 and the Spine skeleton is built from the laser assets before the bounds
     * are created. Position comes from the arguments, and the boss reference is used for every
     * phase check.
     */
    public EnemyBossGiantRoboLazer(float startX, float startY, EnemyBossGiantRobo giantRobo) {
        super();
        this.width = 1156;
        this.boss = giantRobo;

        SpineSkeleton skeleton = new SpineSkeleton(this, Assets.laserAtlas, Assets.laserSkeleton);
        this.board = new AnimationState2(this, skeleton);

        this.position.x = startX;
        this.position.y = startY;
        this.active = true;

        this.bounds = new Rect(this, this.column, this.row);
        this.targetSprite = new Bitmap("Images/GameObjects/boss/giantRoboBoss/Target.png");
        // Both laser bones are looked up by name once. The Spine findBone call returns null when
        // the skeleton has no bone of that name.
        this.lazerLeftBone = this.board.tileSet.skeleton.findBone("lazer.L");
        this.targetPos = new Vector3();
        this.lazerRightBone = this.board.tileSet.skeleton.findBone("lazer.R");
    }

    /**
     * Only starts the lazerAim animation on this laser's own animation state.
     */
    public void getGunOffset() {
        this.board.setTile(GameConfig.lazerAim, true, 1);
    }

    public void relocateAboveGround() {
        this.board.setTile(GameConfig.lazerFire, true, 1);
    }

    @Override
    public void update() {
        // Outside the two laser phases the animation is frozen and the bounds are not refreshed.
        if (this.boss.board.width == GameConfig.lazerAim || this.boss.board.width == GameConfig.lazerFire) {
            this.board.update();
            this.bounds.setFromSpriteCenter(this, this.column, this.row);
        }

        if (this.boss == null) {
            StageManager.objectRemoved = true;
        }
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        if (this.boss.board.width == GameConfig.lazerAim || this.boss.board.width == GameConfig.lazerFire) {
            if (this.boss.board.width == GameConfig.lazerAim) {
                // The marker is drawn at half size and centred on targetPos. For a 128x64 sprite
                // at (400,300), the corner is (400-0.5*128/2, 300-0.5*64/2) = (368,284), and the
                // drawn size is 64x32.
                Bitmap.draw(batch, this.targetSprite,
                        (int) (this.targetPos.x - this.scale * this.targetSprite.getWidth() / 2.0f),
                        (int) (this.targetPos.y - this.scale * this.targetSprite.getHeight() / 2.0f),
                        0.0f, 0.0f, 0.0f, this.scale, this.scale);
            }

            SpineSkeleton.draw(batch, this.board.tileSet.skeleton);
        }

        if (this.boss != null) {
            this.boss.drawHealth(batch);
        }
    }

    @Override
    public void onEvent(int index, float time, String name) {
    }

    @Override
    public boolean collidesWith(GameObject other) {
        // hits only count while the boss runs one of the lazer animations
        if ((this.boss.board.width == GameConfig.lazerAim || this.boss.board.width == GameConfig.lazerFire)
                && other.width == 600 && GameplayScreen.gameWorld.player.canAct()) {
            // The life is taken before delegating, so the player loses it whatever
            // boss.collidesWith returns.
            GameplayScreen.gameWorld.player.loseLife();
            return boss.collidesWith(other);
        }

        return false;
    }
}
