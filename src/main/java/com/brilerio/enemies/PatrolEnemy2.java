package com.brilerio.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.GroundHit;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Clock;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;
import com.brilerio.shooter.enemy.Dart;
import com.brilerio.shooter.enemy.HomingMissile2;
import com.brilerio.shooter.enemy.Rocket;

/**
 * Only variants 4, 565 and 566 get animations, health and a starting state; any other value leaves
 * state4 at 0, which update never handles.
 */
public class PatrolEnemy2 extends Enemy {
  // Current gameplay state (controls what the enemy is doing)
  private int state4;

  /** Looping move animation */
  public int attackAnim;

  /** Death animation */
  public int attackEndAnim;

  /** Looping animation during which missiles are launched */
  public int strikeAnim;
  /** Wind-up animation before firing darts */
  public int windupAnim;

  /** Death effect */
  private BlastExplosion effect3;

  /** Id passed to addScore on defeat */
  private int animId;

  /** Current rotation of the gun (angle in degrees) */
  private float currentAngle;

  /**
   * Arm angle when a turn began; the windup's completion rotates back to it.
   */
  private float baseAngle;
  /** Target rotation we want the gun to rotate towards */
  private float targetAngle;

  /** How fast the gun rotates each frame (used for smooth movement) */
  private float turnSpeed2;

  /**
   * Rockets left in the current bomber burst.
   */
  int burstLeft = 0;

  /** Timers */
  FrameTimer attackTimer = new FrameTimer(2);
  FrameTimer turnTimer = new FrameTimer(1.0f);

  // Set once the attack timer has elapsed
  boolean attackReady;

  // Timing for shooting
  long lastShotTime;
  long nextShotTime;
  long hitFlashTime;

  // Visual color tint (used for hit effect)
  Color tint;
  static final Color redColor = new Color(1.0f, 0.0f, 0.0f, 1.0f);

  // Bones (used to attach effects or weapons to animation)
  public Bone headBone;
  private Bone armBone;
  private Bone forearmBone;

  private Bone gunBoneA; // first gun muzzle
  private Bone gunBoneB; // second gun muzzle

  private Bone muzzleBone3;

  // Set when health reaches zero
  private boolean dead;
  private int variant;

  // Movement limits (when enemy turns around)
  private static final float rightBound = GameManager.screenWidth * .7f;
  /**
   * Read once at class load: on a 1280-wide screen the bounds are 384 and 896.
   */
  private static final float leftBound = GameManager.screenWidth * .3f;

  public PatrolEnemy2(GameplayScreen world, int x, int y, int variant) {

    try {
      nextId++;
      width = 1130;
      alive = true;

      this.variant = variant;

      checkStateDefaults();
      // Skeleton setup (Spine animation)
      SpineSkeleton skeleton = new SpineSkeleton(this, Assets.patrolAtlas, // atlas
          Assets.patrolSkeleton); // skeleton data

      // Animation state + controller
      board = new AnimationState2(this, skeleton);

      if (variant == 4) {
        animId = GameConfig.bomberReward;
      } else {
        if (variant == 565) {
          animId = GameConfig.aimerReward;
        } else {
          if (variant == 566) {
            animId = GameConfig.launcherReward;
          }
        }
      }
      // Advance animation shortly after spawn
      for (int i = 0; i < 3; i++) {
        board.update();
      }

      // Position spawn point
      position.x = x;
      position.y = y;

      // Default horizontal velocity
      velocity.x = 3.0f;
      velocity.y = 3.0f;
      // Enemy ready to function
      active = true;

      headBone = board.tileSet.skeleton.getRootBone(); // used for projectiles / effects
      tint = new Color(1, 1, 1, 1);

      // Find hand and muzzle bones
      findMuzzle();
      findBones();
      // Cache bone references (used for rotation + fire points)
      armBone = board.tileSet.skeleton.findBone("bone9");
      forearmBone = board.tileSet.skeleton.findBone("bone10");

      gunBoneA = board.tileSet.skeleton.findBone("bone8");
      gunBoneB = board.tileSet.skeleton.findBone("bone13");
      // Same bone as forearmBone, so homing missiles leave from the forearm.
      muzzleBone3 = board.tileSet.skeleton.findBone("bone10");

      // Collision bounds
      bounds = new Rect(this, column, row);

      // Start this enemy's sound
      SoundManager.playSound(GameConfig.patrolLoopSound);
      effect3 = new BlastExplosion(this);

      applyVariant(variant);

    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  private void applyVariant(int variant) {
    if (variant == 4) {
      // Variant B must run first because setupVariantA plays attackAnim, which B assigns.
      setupVariantB();
      setupVariantA();
      health = GameConfig.bomberHealth;
      animId = GameConfig.bomberReward;
    } else if (variant == 565) {
      setupVariantD();
      beginAttack();
      health = GameConfig.aimerHealth;
      animId = GameConfig.aimerReward;
    } else if (variant == 566) {
      setupVariantC();
      beginStrike();
      health = GameConfig.launcherHealth;
      animId = GameConfig.launcherReward;
    }
  }

  // Patrol state that drops rockets
  private void setupVariantA() {
    state4 = 6;
    board.setTile(attackAnim, false, -1);
  }

  // Run every frame
  @Override
  public void update() {

    // Reset color after hit flash
    if (Clock.now() - hitFlashTime > 100) {
      tint.set(1f, 1f, 1f, 1f);
    }

    applyScroll();
    // Main state logic
    if (state4 == 6) {
      // Allow horizontal motion
      getGunOffset();
      relocateAboveGround();
      if (isInsideScreen()) {
        tryShoot();
      }

    } else if (state4 == 7) {
      // Latched: the attack timer is not ticked again until beginAttack clears attackReady.
      if (!attackReady && attackTimer.tick()) {
        attackReady = true;
      }
      boolean playerInRange = inRange();
      // Patrol until inside the bounds
      if (!playerInRange) {
        patrol();
      }
      if (playerInRange && attackReady) {
        beginAttackTurn();
      }
    } else if (state4 == 2) {

      // Rotate arms toward target
      rotateArms();
      boolean aligned = isNear(currentAngle, targetAngle);
      boolean tickComplete = false;
      // turnTimer is ticked only on aligned frames, so the arms must stay within tolerance for
      // aiming to begin.
      if (aligned) {
        tickComplete = turnTimer.tick();
      }

      if (aligned && tickComplete) {
        beginAim();
      }
    } else if (state4 == 3) {

      // Rotate arms toward target
      rotateArms();
      // Return to approaching once aligned and back in the move animation
      if (isNear(currentAngle, targetAngle)) {
        // Needs both: onComplete has restored attackAnim after the windup and the arms are back
        // near baseAngle.
        if (board.width == attackAnim) {
          beginAttack();
        }
      }
    } else if (state4 == 5) {
      getGunOffset();
      relocateAboveGround();
    } else if (state4 == 9) {
      updateFalling();
    }

    // Apply facing direction (flip sprite)
    board.tileSet.skeleton.setFlipX(facingLeft);

    // Advance animation
    board.update();

    // Update collision bounds to current frame center
    if (bounds != null) {
      bounds.setFromSpriteCenter(this, column, row);
    }

    // Always update effect
    effect3.update();

    syncLevelFlag();
  }

  // Rotates arms smoothly toward target angle
  private void rotateArms() {
    // turnSpeed2 is 0.05 while turning and returning, 0.01 during the windup.
    currentAngle = PlatformUtils.lerp(currentAngle, targetAngle, turnSpeed2);

    armBone.setRotation(currentAngle);
    forearmBone.setRotation(currentAngle);
  }

  // Check if two angles are close enough (within tolerance)
  private boolean isNear(float a, float b) {
    // Strictly under 5 degrees with no wraparound, so 355 and 0 count as far apart.
    return Math.abs(a - b) < 5;
  }

  // Move left/right like a patrol
  private void patrol() {
    if (position.x < leftBound) {
      // Move right
      facingLeft = true;
      // facingLeft is true while moving right, the same convention faceTarget and
      // relocateAboveGround use.
      velocity.x = 2;
    } else if (position.x > rightBound) {
      // Move left
      facingLeft = false;
      velocity.x = -2;
    }

    // Between the bounds the current velocity is kept.
    getGunOffset();
  }

  // Check if inside the patrol bounds
  private boolean inRange() {
    boolean inRange = position.x > leftBound && position.x < rightBound;
    return inRange;
  }

  private void tryShoot() {
    long now = Clock.now();

    // Start new burst after random delay
    if (burstLeft <= 0 && now - nextShotTime >= Clock.randomBetween(1000, 2000)) {
      burstLeft = 3;
    }

    // Shoot quickly in a burst
    if (burstLeft > 0 && now - lastShotTime >= 200 && !Player.respawning) {
      isOverSafeTile();
      lastShotTime = now;
      burstLeft--;

      if (burstLeft <= 0) {
        nextShotTime = now;
      }
    }
  }

  // Death behavior
  private void updateFalling() {
    if (dead && !touchingGround) {
      getGunOffset();
      applyGravity();
      velocity.y = velocity.y - 0.9f;
      position.y = position.y - velocity.y * 0.9f;

      GroundHit hit = GameplayScreen.tiledBackground.tileAt(position.x, position.y + board.getHeight() / 2, 0.0f);
      if (hit != null) {
        if (checkTileTypes(hit)) {
          touchingGround = true;
        }
      }
    }
  }

  @Override
  public void draw(PolygonSpriteBatch spriteBatch) {

    // Draw the body until the death burst is done
    if (!effect3.burstDone) {
      if (bounds != null)
        bounds.draw(spriteBatch);
      SpineSkeleton.draw(spriteBatch, board.tileSet.skeleton);
      board.tileSet.skeleton.setColor(tint);
      if (!hitSide && !hitPlatform) {
        PlatformUtils.drawPlatformAt(spriteBatch, position.x + board.getWidth() / 2,
            position.y + board.getHeight() / 2, board.getWidth(), board.getHeight());
      }
    }
    effect3.draw(spriteBatch);
  }

  // Move horizontally by the current velocity
  public void getGunOffset() {
    position.x = (position.x + (velocity.x));
  }

  // Disable level entity when finished
  private void syncLevelFlag() {
    // Runs every frame after the effect finishes, pausing both loop sounds each time.
    if (effect3.finished) {
      StageManager.objectRemoved = true;
      SoundManager.pauseSound(GameConfig.patrolLoopSound);
      SoundManager.pauseSound(GameConfig.patrolAltSound);
    }
  }

  public void relocateAboveGround() {
    if (!dead) {
      float rightWall = GameManager.screenWidth;
      float leftWall = GameManager.screenWidth * .05f;
      // E.g. 1280 wide: clamped to 64..1280, reversing at each wall.
      if (position.x > rightWall) {
        position.x = rightWall;
        velocity.x = -2;
        facingLeft = false;
      } else if (position.x < leftWall) {
        position.x = leftWall;
        velocity.x = 2;
        facingLeft = true;
      }

    }

  }

  // Handle getting hit
  @Override
  public boolean collidesWith(GameObject other) {
    if (other.width == 500) {
      // Damage is the other object's timer truncated to int.
      health -= (int) other.timer;

      // If no health left → die
      if (health <= 0) {
        findGroundBelow();
      } else {
        // Otherwise flash red briefly
        tint.set(redColor.r, redColor.g, redColor.b, redColor.a);
        hitFlashTime = Clock.now();
      }
    }
    // Always returns false.
    return false;
  }

  // Death animation setup
  public void findGroundBelow() {
    addScore(animId, false);
    GameManager.device.shake(2999, 10.0F);
    effect3.active5 = true;
    SoundManager.pauseSound(GameConfig.patrolLoopSound);
    Player.killCount++;
    board.setTile(attackEndAnim, false, 1); // play death animation
    bounds = null; // remove collision
    speed = 15;
    state4 = 9;
    dead = true;

    // Drifts 3 in the facing direction: positive when facingLeft is true.
    velocity.x = 3;
    if (!facingLeft) {
      velocity.x = -3;
    }
  }

  // When animations finish
  @Override
  public void onComplete(int trackIndex) {
    if (trackIndex != attackEndAnim && trackIndex == windupAnim) {
      // After the windup the arms ease back to the start angle while the move animation loops;
      // state stays 3 until they get there.
      targetAngle = baseAngle;
      turnSpeed2 = .05f;
      board.setTile(attackAnim, false, -1);
    }
  }

  @Override
  public void onEvent(int trackIndex, float deltaTime, String eventName) {

    // Homing missiles fire only while strikeAnim plays; in state 3 every event fires a dart pair.
    if (state4 == 5) {
      // Launch missiles during the strike animation while on screen
      if (board.width == strikeAnim) {
        if (!GameplayScreen.skipOverlay && isInsideScreen()) {
          fireHoming();
        }
      }
    } else if (state4 == 3) {
      if (isInsideScreen()) {
        fireSpread();
      }
    }
  }

  /**
   * Launches at a fixed 170 degrees, not aimed at the player.
   */
  private void fireHoming() {
    boneX = position.x + muzzleBone3.getWorldX();
    boneY = position.y + muzzleBone3.getWorldY();

    // Add projectile to game world
    StageManager.gameObjects.add(new HomingMissile2(boneX, boneY, 170.0f, facingLeft, true));
  }

  private void beginAttack() {
    state4 = 7;
    // Restarting the timer makes each approach wait a full interval before the next turn.
    attackTimer.start();
    board.setTile(attackAnim, false, -1);
    attackReady = false;

  }

  private void beginAttackTurn() {

    // Face player
    faceTarget();

    state4 = 2;

    // Get direction to player
    Vector3 start = new Vector3();
    start.x = muzzleBone.getWorldX() + position.x;
    start.y = muzzleBone.getWorldY() + position.y;
    // When facingLeft the angle is mirrored as 540 minus it, e.g. 30 becomes 510.
    float angleToPlayer = (float) PlatformUtils.angleBetweenPoints(start, GameplayScreen.gameWorld.player.position);

    // Flip angle if facing left
    float rawAngle = facingLeft ? 360 - angleToPlayer + 180 : angleToPlayer;

    // Start rotation from current angle
    baseAngle = PlatformUtils.normalizeAngle(armBone.getRotation());
    // currentAngle starts from the arm's normalized angle so the turn begins where the arm is.
    currentAngle = baseAngle;
    targetAngle = rawAngle;

    turnSpeed2 = .05f;

    turnTimer.start();

  }

  private void faceTarget() {
    facingLeft = position.x < GameplayScreen.gameWorld.player.position.x;
  }

  private void beginAim() {

    state4 = 3;
    board.setTile(windupAnim, false, 1);
    // Shifts the target 20 degrees and turns five times slower during the windup.
    targetAngle -= 20f;
    turnSpeed2 = .01f;

  }

  private void beginStrike() {
    state4 = 5;
    board.setTile(strikeAnim, false, -1);

  }

  // Spawn projectiles from both gun tips
  private void fireSpread() {

    SoundManager.playSound(GameConfig.dartFireSound);

    // Fire from both muzzles
    boneX = gunBoneA.getWorldX() + position.x;
    boneY = gunBoneA.getWorldY() + position.y;
    // Both darts share currentAngle; their direction flag is true when facingLeft is false.
    StageManager.gameObjects.add(new Dart(boneX, boneY, currentAngle, !facingLeft));

    boneX = gunBoneB.getWorldX() + position.x;
    boneY = gunBoneB.getWorldY() + position.y;
    StageManager.gameObjects.add(new Dart(boneX, boneY, currentAngle, !facingLeft));
  }

  public void isOverSafeTile() {
    if (!dead) {
      boneX = position.x + muzzleBone.getWorldX();
      boneY = position.y + muzzleBone.getWorldY();

      saveAimAngle();

      // Rockets go straight at 270 degrees and are skipped while skipOverlay is set.
      if (!GameplayScreen.skipOverlay) {
        StageManager.gameObjects.add(new Rocket(boneX, boneY, 270, false));
      }
    }
  }

  private void setupVariantB() {
    attackAnim = GameConfig.sitRunningBomb;
    attackEndAnim = GameConfig.bomberDie;
  }

  private void setupVariantC() {
    attackAnim = GameConfig.runBazooka;
    attackEndAnim = GameConfig.bazookaDie;
    strikeAnim = GameConfig.shootBazooka;
  }

  private void setupVariantD() {
    attackAnim = GameConfig.runRifle;
    attackEndAnim = GameConfig.rifleDie;
    windupAnim = GameConfig.shootRifle;
  }
}
