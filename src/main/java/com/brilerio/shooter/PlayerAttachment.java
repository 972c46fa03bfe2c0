/*
 * Spine object showing the player's parachute that switches to a landing animation based on the
 * player's state. While parachuting it snaps each frame to Player.prevX and Player.prevY; in
 * either landing animation it only scrolls with the camera. Once either landing completes,
 * hasFired stays true and is copied into StageManager.objectRemoved on each update.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.SpineSkeleton;

/**
 * Spine animation that follows the player and is removed once its drop or land animation has completed.
 */
public class PlayerAttachment extends GameObject {

    private boolean hasFired;

    GameplayScreen owner;

    public PlayerAttachment(GameplayScreen s, float x, float y) {

        SpineSkeleton skeleton = new SpineSkeleton(this, Assets.skeletonPath, Assets.skeletonName);
        this.position = new Vector3(x, y - 10);
        this.board = new AnimationState2(this, skeleton);
        board.setTile(GameConfig.playerOnParachute, false, -1);
        // Three animation steps pose the parachute animation before the first draw.
        for (int i = 0; i < 3; ++i) {
            board.update();
        }
        owner = s;
    }

    @Override
    public void onEvent(int id, float animationTime, String eventName) {

    }

    @Override
    public void onComplete(int animationId) {
        if (animationId == GameConfig.playerLandManual || animationId == GameConfig.playerLandAuto) {
            hasFired = true;
        }
    }

    @Override
    public void update() {
        updateAnimationState();
        // Assigned each frame, so the shared flag holds this attachment's value right after its
        // update.
        StageManager.objectRemoved = hasFired;
        updatePosition();
        board.update();
    }

    public void updatePosition() {
        if (board.width == GameConfig.playerOnParachute) {
            this.position.x = Player.prevX;
            this.position.y = Player.prevY;
        } else if (board.width == GameConfig.playerLandManual) {
            position.x -= Player.cameraShiftX;
            position.y -= Player.verticalShift;
            position.y += 1.7f;
        } else {
            position.x -= Player.cameraShiftX;
            position.y -= Player.verticalShift;
        }
    }

    /**
     * The player's jump animation starts the manual landing unless the automatic one already
     * began; otherwise the player being on ground starts the automatic landing unless the manual
     * one began. Once either starts the other is blocked, and setTile is called again on each
     * frame its condition holds.
     */
    public void updateAnimationState() {
        if ((GameplayScreen.gameWorld.player.board.width == GameConfig.jump
                || GameplayScreen.gameWorld.player.board.width == GameConfig.jump)
                && board.width != GameConfig.playerLandAuto) {
            board.setTile(GameConfig.playerLandManual, false, 1);
        } else if (GameplayScreen.gameWorld.player.onGround && board.width != GameConfig.playerLandManual) {
            board.setTile(GameConfig.playerLandAuto, false, 1);
        }
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        SpineSkeleton.draw(batch, board.tileSet.skeleton);
    }

    @Override
    public boolean collidesWith(GameObject o) {
        return false;
    }

}
