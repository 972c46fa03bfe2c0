/*
 * Spine-skeleton enemy shot that plays a sound on spawn, follows its launch angle and trails a
 * particle effect tied to the skeleton's "tale" bone. Each frame, updateBone moves that trail, and
 * also a body particle effect while active10 is set, reading the inherited speed as an angle in
 * degrees. checkBounds flags removal once the actor is far outside the screen. Damage only
 * activates it, and die spawns an Explosion through onDetach.
 */
package com.brilerio.shooter.enemy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.Level;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.ParticleEffect;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;

/**
 * Spine-animated enemy with a particle effect following its "tale" bone.
 */
public class TaleActor extends BaseEnemy {
    
    Vector3 offset = new Vector3();
    Bone rootBone;
    private Bone taleBone;
    private ParticleEffect skeleton;
    private Vector3 drawPosition;

    public TaleActor(float x, float y, float angle, boolean facingLeft) {
        super(x, y);
        // spawn sound
        SoundManager.playSound(GameConfig.bazookaShot);
        width = 501;
        height = 505;
        this.board.setTile(GameConfig.playerRocket, false, -1);
        rootBone = this.board.tileSet.skeleton.getRootBone();
        taleBone = this.board.tileSet.skeleton.findBone("tale");
        launch(13, facingLeft, angle);
        // updateBone and drawBody use this trail effect every frame, so both depend on it being
        // created and restarted here.
        skeleton = new ParticleEffectFrames(Assets.TALE_PARTICLES);
        drawPosition = new Vector3();
        this.skeleton.restart();
    }
    
    /**
     * Same actor with width 500 and GameConfig.TALE_TIMER as its timer; the isExtension value
     * itself is never read.
     */
    public TaleActor(float x, float y, float angle, boolean facingLeft, boolean isExtension) {
        this(x, y, angle, facingLeft);
        this.width = 500;
        timer = GameConfig.TALE_TIMER;
    }
    
    @Override
    public void updateBone() {
        if (this.active10) {
            this.offset.x = this.position.x;
            this.offset.y = (this.position.y - (this.bodySprite.animation.getHeight() * 0.5f));
            this.bodySprite.update(offset, -Player.cameraShiftX, -Player.verticalShift, 0);
        }
        // The trail sits at the tale bone's world position, pulled back by 0.4 of the effect width
        // along the angle. Example: an effect 100 wide at speed 0 gives distance −40, so x is
        // position.x + boneX − 40 and y is position.y + boneY.
        float distance = skeleton.animation.getWidth() * -0.4f;
        drawPosition.x = (position.x + taleBone.getWorldX()) + (distance * PlatformUtils.cosDegrees(speed));
        drawPosition.y = (position.y + taleBone.getWorldY()) - (distance * PlatformUtils.sinDegrees(speed));
        skeleton.update(drawPosition, -Player.cameraShiftX, -Player.verticalShift, speed);
    }

    @Override
    public void advanceAnimation() {
        rootBone.setScale(0.8f);
        super.advanceAnimation();
    }

    @Override
    public void drawBody(PolygonSpriteBatch spriteBatch) {
        if (bounds != null) {
            bounds.draw(spriteBatch);
        }
        skeleton.draw(spriteBatch);
        SpineSkeleton.draw(spriteBatch, this.board.tileSet.skeleton);
    }
    
    /**
     * Flags the actor once it is out of view and drops its bounds once it is off screen.
     */
    @Override
    public void checkBounds() {
        // discharged triggers both steps at once, without waiting for either position test.
        if (this.isOutOfView(this.position, this.board) || this.discharged) {
            StageManager.objectRemoved = true;
        }
        if (this.isOffScreen(this.position, this.board) || this.discharged) {
            this.bounds = null;
        }
    }
    
    /**
     * Checks whether the box around the given position lies well outside the screen.
     */
    private boolean isOutOfView(Vector3 v, Level b) {
        // The margins reach half a screen width past the left and right edges and half a screen
        // height on the negative y side. Example on an 800 by 480 screen: the box is out when
        // right < −400, left > 1200, bottom > 480 or top < −240.
        float right = v.x + b.getWidth() / 2;
        float left = v.x - b.getWidth() / 2;
        float bottom = v.y - b.getHeight() / 2;
        float top = v.y + b.getHeight() / 2;
        return right < GameManager.screenWidth * -0.5f || left > GameManager.screenWidth * 1.5f || bottom > GameManager.screenHeight || top < -GameManager.screenHeight * 0.5f;
    }
    

    @Override
    public void initSprites() {
        this.bodySprite = new ParticleEffectFrames(Assets.TALE_BODY_PARTICLES);
        this.bodySprite.addListener(this);
    }

    @Override
    public boolean handleDamage(int damage) {
        // The first hit activates the actor, later hits change nothing, and false is returned
        // every time.
        if (!this.active10) {
            this.activate();
        }
        return false;
    }
    
    @Override
    public void die() {
        // onDetach runs first so the Explosion is queued before removal is flagged.
        this.onDetach();
        StageManager.objectRemoved = true;
    }
    
    @Override
    public void onDetach() {
        StageManager.gameObjects.add(new Explosion(position.x, position.y));
    }

    @Override
    public void playWarning() {
        SoundManager.playSound(GameConfig.reloadFx);
    }

}
