/*
 * Runs a flying enemy whose flight pattern, health, score and animations are chosen by a variant
 * code (579, 580 or 581) at construction. Each update shifts the plane by the camera scroll, then
 * runs the current phase. Phase 1 is a swoop steered by treating speed as an angle; phase 2 is a
 * horizontal pass that fires one BouncingEnemy per pass; phase 3 is a pass that drops enemies on a
 * timer; phase 4 is the post-death fall. Passes in phases 2 and 3 turn around beyond the screen
 * edges once cooldown ticks. die() scores, stops the flight sounds and switches to phase 4.
 * Removal waits until the death animation is current and the plane leaves the extended bounds.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.GroundHit;
import com.brilerio.engine.Level;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.ShopManager;
import com.brilerio.shooter.SoundManager;
import com.brilerio.shooter.enemy.BouncingEnemy;

/**
 * Plane enemy.
 * Its flight pattern and attack depend on the variant code it is spawned with.
 */
public class PlaneEnemy extends GameObject {

    private static final Color bulletColor = new Color(1f, 0.271f, 0f, 1f);

    /**
     * Static, so shared by every plane. setLevel overwrites it with the health constant of the
     * last plane constructed.
     */
    private static int variant = 1;
    /**
     * Computed once from the screen size when the class loads. flightY is the swoop start height,
     * and turnX and ceilingY are thresholds in updateTurn.
     */
    private static final float flightY = GameManager.screenHeight * 0.1f;
    private static final float turnX = GameManager.screenWidth * 0.75f;
    private static final float ceilingY = GameManager.screenHeight * 0.15f;

    /**
     * Set by die(). It blocks further damage and makes update drop bounds.
     */
    private boolean killed;
    /**
     * Alternates the fly and levitate sounds in the swoop, so each swap happens once per crossing.
     */
    private boolean alarmPlayed;

    long hitTime;
    /**
     * 1 swoop, 2 single-shot pass, 3 bombing pass, 4 falling after death.
     */
    public int phase;
    public boolean enabled;
    /**
     * Horizontal step per update for phases 2 and 3.
     */
    public int flySpeed;
    public int defaultSpeed;
    public int turnAnim;
    public int deathAnim;
    public int idleAnim;
    /**
     * +1 right, -1 left. It sets the skeleton flip and the side flag given to fired shots.
     */
    private int direction;
    /**
     * Limits phase 2 to one shot per pass; reverseDirection re-arms it.
     */
    private boolean fired;
    /**
     * Once set by a ground-tile hit, the fall stops for good.
     */
    private boolean landed;
    /**
     * cooldown gates turnarounds and swoop restarts, and attackTimer paces bomb drops in phase 3.
     */
    private FrameTimer cooldown = new FrameTimer(0);
    private FrameTimer attackTimer = new FrameTimer(1);
    /**
     * Scales the vertical part of the swoop velocity in swing.
     */
    private float amplitude = 5;
    private GameplayScreen level;
    public Vector3 targetVelocity;
    private Bone rootBone;
    private Bone flashBone;
    Color tint;
    private BlastExplosion effects;
    /**
     * Scales the horizontal part of the swoop velocity; updateTurn raises it to 16.
     */
    private float speedScale;
    public int scoreValue;

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------

    public PlaneEnemy(GameplayScreen level, int startX, int startY, int variantCode) {
        width = 1143;
        nextId++;
        this.level = level;
        alive = true;

        position = new Vector3(startX, startY);
        velocity = new Vector3(1, 1);
        targetVelocity = new Vector3();

        SpineSkeleton spineSkeleton = new SpineSkeleton(this, Assets.planeAtlas, Assets.planeSkeletonData);
        board = new AnimationState2(this, spineSkeleton);
        rootBone = board.tileSet.skeleton.getRootBone();
        flashBone = board.tileSet.skeleton.findBone("flash2");

        tint = new Color(1, 1, 1, 1);
        effects = new BlastExplosion(this);
        bounds = new Rect(this, column, row);
        bounds.setFromSpriteCenter(this, column, row);

        speedScale = 5;
        // In phase 1, speed is an angle in degrees used by swing. A value of 360 gives a velocity
        // of (5, 0), straight rightward.
        speed = 360;

        // Any other code leaves scoreValue at 0 and matches no branch in setLevel.
        if (variantCode == 579) {
            scoreValue = GameConfig.patrolPlaneScore;
        } else if (variantCode == 580) {
            scoreValue = GameConfig.bomberPlaneScore;
        } else if (variantCode == 581) {
            scoreValue = GameConfig.swoopPlaneScore;
        }

        // Must follow the creation of board, because setLevel starts the idle animation on it.
        setLevel(variantCode);

        for (int i = 0; i < 5; i++) {
            board.update();
        }

        effects.variant = variantCode;
    }

    /**
     * Replaces the current velocity with targetVelocity and resets flySpeed to defaultSpeed.
     */
    public void applyInput() {
        velocity.x = targetVelocity.x;
        velocity.y = targetVelocity.y;
        flySpeed = defaultSpeed;
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    private void setLevel(int code) {
        // Each branch sets the shared variant, the starting pattern, the animation set and health.
        if (code == 579) {
            variant = GameConfig.patrolPlaneHealth;
            startPatrol();
            setAnimSetOne();
            health = GameConfig.patrolPlaneHealth;
        } else if (code == 580) {
            variant = GameConfig.bomberPlaneHealth;
            startStrafe();
            setAnimSetTwo();
            health = GameConfig.bomberPlaneHealth;
        } else if (code == 581) {
            variant = GameConfig.swoopPlaneHealth;
            resetFlight();
            setAnimSetThree();
            health = GameConfig.swoopPlaneHealth;
            // Changes the rectangle row passed to setFromSpriteCenter for swoop planes only.
            row = 70;
        }
        // The fly sound and idle loop start for every code, including unknown ones.
        SoundManager.playSound(GameConfig.planeFly);
        board.setTile(idleAnim, false, -1);
    }

    private void startPatrol() {
        // Enters at x -10 moving right at 4 per update.
        position.x = -10f;
        direction = 1;
        flySpeed = 4;
        phase = 2;
        velocity.x = flySpeed * direction;
        velocity.y = 0;
        cooldown.start();
        fired = false;
    }

    private void startStrafe() {
        position.x = -10f;
        direction = 1;
        flySpeed = 4;
        // Same entry as the patrol, but in phase 3 with the bomb timer started.
        phase = 3;
        velocity.x = flySpeed * direction;
        velocity.y = 0;
        cooldown.start();
        attackTimer.start();
    }

    private void resetFlight() {
        // Restarts the swoop at x -20 and flightY with angle 360, so it first moves straight
        // right.
        phase = 1;
        position.y = flightY;
        speedScale = 5;
        position.x = -20f;
        amplitude = 5;
        speed = 360;
        cooldown.start();
    }

    // -------------------------------------------------------------------------
    // Update
    // -------------------------------------------------------------------------

    @Override
    public void update() {
        boolean defaultFlip = true;
        clearGunIfDead();
        resetFlash();
        scrollWithPlayer();

        if (phase == 1) {
            swing();
            // skipOverlay zeroes this frame's motion before it is applied.
            if (GameplayScreen.skipOverlay) {
                velocity.x = 0;
                velocity.y = 0;
            }
            applyVelocity();
            updateTurn();
            resetIfOffscreen();
            // The first time the swoop is back at x <= 0, it swaps the levitate sound for the fly
            // sound.
            if (position.x <= 0 && !alarmPlayed) {
                SoundManager.pauseSound(GameConfig.planeLevitate);
                SoundManager.playSound(GameConfig.planeFly);
                alarmPlayed = true;
            }
        } else if (phase == 2) {
            advanceFlight();
            // Fires once per pass, only when fully on screen and past 20% of the width going right
            // (or below 80% going left). With a width of 1280, a right-moving plane fires after x
            // > 256.
            if (canShoot() && isPastTurnPoint() && !fired) {
                fired = true;
                fireShot();
            }
        } else if (phase == 3) {
            advanceFlight();
            if (canShoot() && attackTimer.tick()) {
                // Bomb drops are skipped while StageManager reports many enemies, though the timer
                // still ticks.
                if (!StageManager.manyEnemies) {
                    dropBomb();
                }
            }
        } else if (phase == 4) {
            fallAndLand();
        }

        checkOutOfBounds();
        // direction 1 draws unflipped and -1 draws flipped.
        board.tileSet.skeleton.setFlipX(direction != -1 ? !defaultFlip : defaultFlip);
        board.update();

        if (bounds != null) {
            bounds.setFromSpriteCenter(this, column, row);
        }

        effects.update();
    }

    private void clearGunIfDead() {
        if (killed) bounds = null;
    }

    private void resetIfOffscreen() {
        // A swoop restarts only when fully past the left edge, its angle still above 140, and
        // cooldown has ticked.
        if (position.x + board.getWidth() / 2 < 0 && speed > 140 && cooldown.tick()) {
            resetFlight();
        }
    }

    private boolean isPastTurnPoint() {
        return (direction == 1 && position.x > GameManager.screenWidth * 0.2f)
                || (direction == -1 && position.x < GameManager.screenWidth * 0.8f);
    }

    public void addScore(int points) {
        // Doubles points when touch is enabled; 100 becomes 200 and shows as "+200" above the
        // plane.
        if (GameplayScreen.isTouchEnabled) points *= 2;
        ShopManager.addXp(points);
        Player.score += points;
        // The points string is stored in GameplayScreen.levelName and reused as the particle text.
        GameplayScreen.levelName = "" + points;
        StageManager.particles.add(
                "+" + GameplayScreen.levelName,
                1500,
                new Vector3(position.x, position.y + board.getHeight()),
                GameplayScreen.offscreenPosition
        );
    }

    private void checkOutOfBounds() {
        // Clears the effect's finished flag every update.
        if (effects.finished) {
            effects.finished = false;
        }
        // Removal needs the death animation to be current as well, so a living plane beyond the
        // turn points is kept.
        if (isOutOfBounds(position, board) && isDeathAnimPlaying()) {
            StageManager.objectRemoved = true;
            SoundManager.pauseSound(GameConfig.planeFly);
            SoundManager.pauseSound(GameConfig.planeLevitate);
        }
    }

    public boolean isOutOfBounds(Vector3 position, Level target) {
        float rightEdge = position.x + target.getWidth() / 2;
        float leftEdge = position.x - target.getWidth() / 2;
        float bottomEdge = position.y - target.getHeight() / 2;
        float topEdge = position.y + target.getHeight() / 2;
        // Wider than the gunner's area. With a width of 1280 and a plane width of 200, leaving on
        // the left means x < -740.
        return rightEdge < (-GameManager.screenWidth / 2)
                || leftEdge > GameManager.screenWidth * 2
                || bottomEdge > GameManager.screenHeight * 2
                || topEdge < GameManager.screenHeight * -2.5f;
    }

    private void dropBomb() {
        // Spawns an enemy at the flash bone, with coordinates truncated to int.
        int bombX = (int) (position.x + flashBone.getWorldX());
        int bombY = (int) (position.y + flashBone.getWorldY());
        StageManager.spawnHumanEnemy(level, bombX, bombY);
    }

    private void fireShot() {
        float shotX = position.x + flashBone.getWorldX();
        float shotY = position.y + flashBone.getWorldY();
        // Shoots at angle 270; the last argument is true when the plane moves right.
        StageManager.gameObjects.add(new BouncingEnemy(shotX, shotY, 270, direction == 1));
    }

    private void advanceFlight() {
        if (GameplayScreen.skipOverlay) {
            velocity.x = 0;
            velocity.y = 0;
        }
        // Moves by last frame's velocity, then restores x velocity from flySpeed and direction.
        applyVelocity();
        // checkTurnAround runs after this, so a stop it sets is the velocity applied on the next
        // frame.
        velocity.x = flySpeed * direction;
        checkTurnAround();
    }

    private void checkTurnAround() {
        // Turn points lie 20% of the width beyond each edge. With 1280, they are x > 1536 going
        // right or x < -256 going left.
        if (direction == 1 && position.x > GameManager.screenWidth * 1.2f) {
            handleTurnPoint();
        } else if (direction == -1 && position.x < GameManager.screenWidth * -0.2f) {
            handleTurnPoint();
        }
    }

    private void handleTurnPoint() {
        // Holds still at the turn point until cooldown ticks, then reverses.
        if (cooldown.tick()) {
            reverseDirection();
        } else {
            stopHorizontal();
        }
    }

    private void stopHorizontal() {
        velocity.x = 0;
    }

    private void reverseDirection() {
        direction = -direction;
        // A new pass may fire again.
        fired = false;
    }

    private void swing() {
        // Treats speed as an angle. At 270, velocity is (0, 5) with amplitude 5; at 180 with
        // speedScale 16, it is (-16, 0).
        velocity.x = speedScale * PlatformUtils.cosDegrees(speed);
        velocity.y = amplitude * -PlatformUtils.sinDegrees(speed);
    }

    private void updateTurn() {
        // Past ceilingY, the angle eases toward 180. Once it is at or below 195, the plane
        // switches to the turn animation and the faster speedScale of 16.
        if (position.y > ceilingY) {
            speed = PlatformUtils.lerp(speed, 180, 0.03f);
            if (speed <= 195) {
                speedScale = 16;
                board.setTile(turnAnim, false, -1);
            }
        } else if (position.x > turnX) {
            // Crossing turnX swaps the fly sound for the levitate sound once.
            if (alarmPlayed) {
                SoundManager.pauseSound(GameConfig.planeFly);
                SoundManager.playSound(GameConfig.planeLevitate);
                alarmPlayed = false;
            }
            // Eases the angle toward 270, bending the swoop.
            speed = PlatformUtils.lerp(speed, 270, 0.03f);
        }
    }

    private void applyVelocity() {
        position.x += velocity.x;
        position.y += velocity.y;
    }

    private void scrollWithPlayer() {
        // Shifts by the camera each frame, so the plane stays fixed relative to the scrolling
        // level.
        position.x -= (float) Player.cameraShiftX;
        position.y -= Player.verticalShift;
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        // Once the burst is done, only the effects are drawn.
        if (!effects.burstDone) {
            if (bounds != null) bounds.draw(batch);
            SpineSkeleton.draw(batch, board.tileSet.skeleton);
            board.tileSet.skeleton.setColor(tint);
            PlatformUtils.drawPlatformAt(
                    batch,
                    position.x + board.getWidth() / 2,
                    position.y + board.getHeight() / 2,
                    board.getWidth(),
                    board.getHeight()
            );
        }
        effects.draw(batch);
    }

    @Override
    public boolean collidesWith(GameObject other) {
        // Takes damage only from objects whose width is 500, and only while not killed.
        if (other.width == 500 && !killed) {
            health -= (int) other.timer;
            if (health <= 0) {
                die();
            } else {
                tint.set(bulletColor.r, bulletColor.g, bulletColor.b, bulletColor.a);
                hitTime = Clock.now();
            }
        }
        return false;
    }

    public void die() {
        Logger.info("Kill Plane " + scoreValue);
        Player.killCount++;
        addScore(scoreValue);
        GameManager.device.shake(2999, 10);
        SoundManager.pauseSound(GameConfig.planeFly);
        SoundManager.pauseSound(GameConfig.planeLevitate);
        effects.active5 = true;
        board.setTile(deathAnim, false, 1);
        killed = true;
        // Nudges the angle and sets a horizontal drift of 4 along direction for the fall.
        speed += 15;
        velocity.x = 4 * direction;
        phase = 4;
    }

    private boolean isDeathAnimPlaying() {
        return board.width == deathAnim;
    }

    /**
     * No animation events or completions drive planes; all behavior comes from position, timers
     * and phase.
     */
    @Override
    public void onEvent(int trackIndex, float time, String eventName) { }

    @Override
    public void onComplete(int trackIndex) { }

    private boolean canShoot() {
        // Shooting requires the rectangle fully inside the screen horizontally; a null rectangle
        // after death disables it.
        return bounds != null && bounds.left > 0 && bounds.right < GameManager.screenWidth;
    }

    private void resetFlash() {
        if (Clock.now() - hitTime > 100L) {
            tint.set(1f, 1f, 1f, 1f);
        }
    }

    private void fallAndLand() {
        // Runs only while the death animation is current and no ground has been hit.
        if (!landed && isDeathAnimPlaying()) {
            applyVelocity();
            applyGravity();
            velocity.y -= 0.7f;
            // Starting from velocity.y 0: gravity raises it to 1, the subtraction leaves 0.3, and
            // position.y drops by 0.21.
            position.y -= velocity.y * 0.7f;
            GroundHit hit = GameplayScreen.tiledBackground.tileAt(
                    position.x,
                    position.y + board.getHeight() / 2,
                    0
            );
            if (hit != null && isGroundCollision(hit)) {
                landed = true;
            }
        }
    }

    private boolean isGroundCollision(GroundHit hit) {
        return hit != null
                && PlatformUtils.containsInt(GameConfig.tileIdsR, hit.tileValue);
    }

    private void applyGravity() {
        velocity.y += 1;
        // Caps the gravity-driven vertical speed at 10.
        if (velocity.y > 10) {
            velocity.y = 10;
        }
    }

    // -------------------------------------------------------------------------
    // Animation selectors
    // -------------------------------------------------------------------------

    public void setAnimSetOne() {
        idleAnim = GameConfig.planeGreenFly;
        deathAnim = GameConfig.planeGreenDie;
    }

    public void setAnimSetTwo() {
        idleAnim = GameConfig.planeBlueFly;
        deathAnim = GameConfig.planeBlueDie;
    }

    public void setAnimSetThree() {
        idleAnim = GameConfig.planeWhiteFly;
        deathAnim = GameConfig.planeWhiteDie;
        // Only the swoop set assigns turnAnim, which updateTurn uses in phase 1.
        turnAnim = GameConfig.planeWhiteBoost;
    }

}
