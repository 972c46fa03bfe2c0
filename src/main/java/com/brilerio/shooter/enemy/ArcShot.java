/*
 * Fires a lobbed shot whose tile depends on explosionSize. Its horizontal speed scales with the
 * distance to the player. Each applyVelocity call slows the horizontal speed and adds gravity to
 * the vertical speed, and onDetach plays a small explosion and leaves a TurretEnemy where the shot
 * ends.
 */
package com.brilerio.shooter.enemy;

import com.brilerio.engine.StageManager;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;
import com.brilerio.platform.PlatformUtils;

public class ArcShot extends BaseEnemy {

    public ArcShot(float posX, float posY, float angle, boolean reversed, int explosionSize) {
        super(posX, posY);
        width = 501;
        height = 20;

        if (explosionSize == 1142) {
            board.setTile(GameConfig.oneGrenade, false, -1);
        } else if (explosionSize == 1155) {
            board.setTile(GameConfig.fireBomb, false, -1);
        } else {
            board.setTile(GameConfig.lightGrenade, false, -1);
        }

        Player player = GameplayScreen.gameWorld.player;
        // The speed is one twenty-first of the horizontal gap, so a shot spawned 420 units from
        // the player starts at 20 per call.
        float speed = Math.abs(posX - player.position.x) / 21f;

        launch(speed, reversed, 45f + angle);
        // This overrides the vertical speed that launch set. With +0.2 added per call, it reaches
        // 0 after 50 calls and is then capped at 10.
        velocity.y = -10f;
    }

    @Override
    public void initSprites() {
        bodySprite = null;
    }

    @Override
    public void applyVelocity() {
        position.x += velocity.x;

        // A lerp toward 0 at 0.03 keeps 97% of the speed each call, so 20 becomes 19.4, then 18.8.
        velocity.x = PlatformUtils.lerp(velocity.x, 0, 0.03f);

        velocity.y += 0.2f;
        if (velocity.y > 10f) {
            velocity.y = 10f;
        }
        position.y += velocity.y;
    }

    @Override
    public void updateBone() {
        if (active10) {
            bodySprite.update(position, -Player.cameraShiftX, -Player.verticalShift, 0f);
        }
    }

    @Override
    public void onDetach() {
        SoundManager.playSound(GameConfig.explosionSmall);
        StageManager.gameObjects.add(new TurretEnemy(position.x, position.y));
    }
}
