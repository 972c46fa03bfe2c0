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
import com.brilerio.engine.TileMap;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;
import com.brilerio.shooter.enemy.Drill;
import com.brilerio.shooter.enemy.HomingMissile;

/**
 * Enemy that walks, flips on a timer and shoots; variant 0 fires drills aimed at the player, every
 * other variant fires homing missiles in two-play bursts.
 */
public class GunnerEnemy2 extends Enemy {
  // Enemy variant identifier (0 or 1)
  int variant;

  // Timer for automatic horizontal flipping behavior
  int flipTimer2;

  // Current aiming rotation of the weapon in degrees
  float aimAngle;

  // Stores the initial aim angle for resetting after actions
  float initialAngle;

  // Flag used to signal that the enemy is ready to shoot
  boolean readyToFire;

  /**
   * Set once the land animation starts; from then the dying body stops falling and
   * ground-snapping.
   */
  boolean shootQueued;

  // Burst counter for multi-shot firing pattern
  int burstCount;

  // Vertical offset applied when snapping to the ground
  public int offsetX;

  // Id passed to addScore on defeat
  private int shootAnim;

  // State flags
  private boolean dying;
  private boolean recoiling; // True while playing recoil animation

  // Timer controlling delay between shots
  private FrameTimer recoilTimer;

  // Death effect animation
  private BlastExplosion effect2;

  // Tint used for damage feedback
  Color tint;

  // Timestamp of last hit (used to reset tint after flash)
  private long lastHitTime;

  // Root bone of the skeleton
  public Bone rootBone14;

  /**
   * Creates a hostile guard enemy at the given position.
   * Initializes animation state, physics bounds, and movement variables.
   */
  public GunnerEnemy2(GameplayScreen world, int screenX, int screenY, int variant) {
    try {
      // Store variant type (controls behavior + animation set)
      this.variant = variant;

      nextId++;

      // Enemy starts active and alive
      alive = true;

      // Default movement settings
      defaultSpeed = walkSpeed;
      defaultFacingLeft = !facingLeft;

      tint = new Color();

      // -----------------------------
      // Skeleton + Animation Setup
      // -----------------------------

      SpineSkeleton skeleton;

      // Only 0 selects the first skeleton; every other variant value takes the second one.
      if (variant == 0) {
        width = 1148;
        skeleton = new SpineSkeleton(this, Assets.gunnerAtlas, Assets.gunnerSkeleton);
        // Each gunner keeps the reward id of its own variant.
        shootAnim = GameConfig.gunnerReward;
        effect2 = new BlastExplosion(this);
        offsetX = 13;
      } else {
        width = 1136;
        skeleton = new SpineSkeleton(this, Assets.gunner2Atlas, Assets.gunner2Skeleton);
        effect2 = new BlastExplosion(this);
        shootAnim = GameConfig.gunner2Reward;
        offsetX = 3;
      }

      board = new AnimationState2(this, skeleton);

      // Advance animations a few frames
      for (int i = 0; i < 3; i++) {
        board.update();
      }

      defaultSpeed = walkSpeed;
      defaultFacingLeft = !facingLeft;

      rootBone14 = board.tileSet.skeleton.findBone("root");
      // -----------------------------
      // Core Object Setup
      // -----------------------------

      // Reference to the gameplay screen
      difficulty = world;

      position = new Vector3();
      position.x = screenX;
      position.y = (GameManager.screenHeight * .1f);

      velocity = new Vector3();

      // Movement speed
      walkSpeed = 2f;

      column = 0;
      row = 0;

      // Base health pool
      health = 5;

      facingLeft = true;

      readyToFire = false;
      // -----------------------------
      // Weapon Setup
      // -----------------------------

      findMuzzle(); // Locate weapon bone for projectile origin
      findBones();

      // -----------------------------
      // Animation State
      // -----------------------------

      board.setTile(GameConfig.gunnerRun, false, -1);

      // Optional respawn handling
      if (canRespawn || (StageManager.flipped && StageManager.mapLoaded)) {
        // Clearing mapLoaded means only the first gunner built after a flipped map load gets
        // respawn handling, unless canRespawn is set.
        facingLeft = tryRespawn(facingLeft);
        StageManager.mapLoaded = false;
      }

      // Align enemy vertically on ground
      position.y = board.getHeight() + GameManager.screenHeight * .05f;

      // Variant 1 ignores the skeleton-based height and sits at 15% of screen height, e.g. 108 on
      // a 720-high screen.
      if (variant == 1) {
        position.y = (int) (GameManager.screenHeight * .15f);
      }
      cooldown++;

      // Started at once, so the first shot waits a full interval; update stops it once it elapses,
      // and it is restarted per shot or per burst.
      recoilTimer = new FrameTimer(2.0f);
      recoilTimer.start();
      // Collision bounds for physics interactions
      bounds = new Rect(this, column, row);
      bounds.setFromSpriteCenter(this, column, row);
    } catch (Exception e) {
      e.printStackTrace();
    }
    SoundManager.loadMachaBee();
    // Runs after the try block; onComplete restores aimAngle to this value after each variant 0
    // shot.
    initialAngle = muzzleBone.getRotation();
  }

  /**
   * Main AI + physics update loop.
   *
   * Controls movement, shooting logic, and death handling.
   */
  @Override
  public void update() {

    // Reset tint after short hit effect duration
    if (Clock.now() - lastHitTime > 100) {
      tint = Color.WHITE;
    }

    // Handle death reward trigger
    if (health <= 0 && !damaged) {
      addScore(shootAnim, false);
    }

    // Update defeat / cleanup logic
    onDefeated();

    applyScroll();

    flagLevelDirty();
    // While dying or dead the body has no bounds and falls under gravity until the land animation
    // begins.
    if (board.width == GameConfig.gunnerDie || board.width == GameConfig.gunnerDeadAnim
        || board.width == GameConfig.gunnerLandAnim || board.width == GameConfig.gunner2DeadAnim) {
      if (!shootQueued) {
        bounds = null;
        applyGravity();

        updateGroundSnap();
      }
      // Variant 1 never plays the land animation; variant 0 switches to it once on first ground
      // contact, since the current-animation check blocks repeats.
      if (touchingGround && (board.width != GameConfig.gunnerLandAnim) && variant != 1) {
        shootQueued = true;
        board.setTile(GameConfig.gunnerLandAnim, false, 1);
      }
    }
    // Runs in every state: movement needs the walk animation, but flipTimer2 keeps counting during
    // death too.
    getGunOffset();

    if (!Player.respawning) {
      if (board.width != GameConfig.gunnerDie && board.width != GameConfig.gunnerDeadAnim
          && board.width != GameConfig.gunnerLandAnim && board.width != GameConfig.gunner2DeadAnim) {
        // The interval counts only while alive and the player is not respawning; stopping the
        // timer leaves readyToFire as the single pending shot.
        if (recoilTimer.tick()) {
          readyToFire = true;
          recoilTimer.stop();
        }
      }
    }

    updateDashing();
    applyKnockbackMove();

    // Apply facing direction to animation system
    board.tileSet.skeleton.setFlipX(facingLeft);

    // Advance animation timeline
    board.update();

    // Sync collision bounds with current sprite frame
    if (bounds != null) {
      bounds.setFromSpriteCenter(this, column, row);
    }
    if (effect2 != null && effect2.active5) {
      effect2.update();
    }

    if (variant == 0) {
      aimAtPlayer();
    }
  }

  /**
   * Resolves movement based on tile-map collisions.
   */
  @Override
  public boolean updateGroundSnap() {
    checkWallBounce();
    // Skip ground snapping for negative vertical velocity, and while the boss is
    // active unless this is a ranged type or in the effect animation
    if (velocity.y < 0)
      return false;

    if (EnemyBossVomit.active7 && !isRangedType() && board.width != GameConfig.effectAnim)
      return false;

    // Query the tilemap at the entity's current location
    GroundHit hit = GameplayScreen.tiledBackground.tileAt(position.x, position.y + board.getHeight() / 2, 0.0f);

    if (hit != null && checkTileTypes(hit)) {
      if (StageManager.spawnEnabled && !facingLeft && !landed
          && !touchingGround) {
        facingLeft = true;
        walkSpeed = -walkSpeed;
        turned = true;
      }
      if (EnemyBossVomit.active7 && !facingLeft && !landed
          && !touchingGround) {
        facingLeft = true;
        walkSpeed = -walkSpeed;
        turned = true;
      }
      touchingGround = true;
      if (wallHit) {
        // Snap entity to slope surface height
        position.y = hit.position.y - board.getHeight() / 2 + GameConfig.getHitScale(hit.tileValue);
        if (width == 1115 || width == 1124) {
          position.y = position.y + TileMap.tileHeight * .15f;
        }
        wallHit = false;
      } else {
        // E.g. tile top 400, skeleton height 100, variant 0: 400 - 50 + 13 = 363.
        position.y = hit.position.y - board.getHeight() / 2 + offsetX;
      }

      bounced = false;
    }
    // Always returns false; callers see landing only through touchingGround.
    return false;
  }

  private void aimAtPlayer() {

    if (!readyToFire)
      return;
    // Rifle aim (actual muzzle tracking)
    float dx = Math.abs(GameplayScreen.gameWorld.player.position.x - position.x);
    // Both deltas are absolute, so the aim ignores which side the player is on; facing is set
    // separately by relocateAboveGround.
    float dy = Math.abs(GameplayScreen.gameWorld.player.position.y - position.y);

    // A dy of zero makes the float ratio infinite, or NaN when dx is also zero.
    aimAngle = PlatformUtils.atanDegrees(dx / dy) - 70;

    // speed carries the aim to the projectile code; onComplete zeroes it after the shoot
    // animation.
    speed = aimAngle;
  }

  /**
   * Renders the enemy sprite and debug hitbox (if enabled).
   */
  @Override
  public void draw(PolygonSpriteBatch spriteBatch) {

    if (effect2 != null) {
      if (!effect2.burstDone) {
        if (!hitSide && !hitPlatform) {
          PlatformUtils.drawPlatformAt(spriteBatch, position.x + board.getWidth() / 2,
              position.y + board.getHeight() / 2, board.getWidth(), board.getHeight());
        }
        SpineSkeleton.draw(spriteBatch, board.tileSet.skeleton);
        board.tileSet.skeleton.setColor(tint);
      }

      if (effect2.active5) {
        effect2.draw(spriteBatch);
      }
    } else {
      SpineSkeleton.draw(spriteBatch, board.tileSet.skeleton);
      board.tileSet.skeleton.setColor(tint);
    }

    board.tileSet.skeleton.setColor(tint);

    if (board.width == com.brilerio.shooter.GameConfig.effectAnim) {
      effect.draw(spriteBatch);
    }
    // Draw collision bounds if enabled
    if (bounds != null)
      bounds.draw(spriteBatch);
  }

  /**
   * Core movement and shooting controller.
   *
   * Switches between moving, aiming, and shooting states.
   */
  public void getGunOffset() {
    // Start shooting when ready and the player can be targeted
    if (GameplayScreen.gameWorld.player.board.width != com.brilerio.shooter.GameConfig.hitBig
        && !Player.respawning && !Player.introActive && readyToFire
        && board.width == GameConfig.gunnerRun) {
      Logger.info("set Shoot State");

      // Clearing the flag first allows one shoot animation per timer cycle; relocateAboveGround
      // turns the gunner toward the player before it fires.
      readyToFire = false;
      relocateAboveGround();

      if (variant == 0) {
        recoiling = true;
        board.setTile(GameConfig.gunnerShoot, false, 1);
        // Variant 0 restarts the interval as soon as it shoots; variant 1 restarts it in
        // onComplete after its burst.
        recoilTimer.start();
      } else {
        board.setTile(GameConfig.gunner2ShootAnim, false, 1);
      }
    } else {
      if (board.width == GameConfig.gunnerRun)
        position.x = position.x - walkSpeed;
    }

    // Automatic horizontal movement behavior
    flipTimer2++;
    // Counts updates: on a 1280-wide screen the limit is 512, so the gunner reverses when
    // flipTimer2 reaches 513.
    if (flipTimer2 > GameManager.screenWidth * .4f) {
      flipTimer2 = 0;
      facingLeft = !facingLeft;
      walkSpeed = -walkSpeed;
    }
  }

  /**
   * Flips the gunner to face the player.
   */
  public void relocateAboveGround() {

    // Mirror logic based on facing direction
    if (facingLeft) {
      if (position.x < GameplayScreen.gameWorld.player.position.x) {
        flipTimer2 = 0;
        facingLeft = !facingLeft;
        walkSpeed = -walkSpeed;
        turnSpeed = -turnSpeed;
      }
    } else {
      if (position.x > GameplayScreen.gameWorld.player.position.x) {
        flipTimer2 = 0;
        facingLeft = !facingLeft;
        walkSpeed = -walkSpeed;
        turnSpeed = -turnSpeed;
      }
    }

  }

  /**
   * Locates the muzzle bone used for projectile origin.
   */
  @Override
  protected void findMuzzle() {

    if (variant == 0) {
      muzzleBone = board.tileSet.skeleton.findBone("bullet");
    } else {
      muzzleBone = board.tileSet.skeleton.findBone("bone19");
    }
  }

  /**
   * Handles collision interactions.
   *
   * Responds to hits and direction-reversing objects.
   */
  @Override
  public boolean collidesWith(GameObject other) {
    boolean hit = false;

    // Reverse direction on these object types
    if (other.width == 33 || other.width == 32 || other.width == 34 || other.width == 35) {
      facingLeft = !facingLeft;
      walkSpeed = -walkSpeed;
      turnSpeed = -turnSpeed;
    }

    // Player projectile hit
    if (other.width == 500 && board.width != GameConfig.despawnAnim) {

      // Instant kill when the projectile's type is 505 or 519
      if (other.width == 500 && other.height == 505) {
        health = 0;
      }
      if (other.width == 500 && other.height == 519) {
        health = 0;
      }

      // Apply projectile damage
      health -= (int) other.timer;

      // Visual damage feedback
      tint = Color.RED;
      lastHitTime = Clock.now();

      // Handle death state once
      if (health <= 0 && !dying) {
        effect2.active5 = true;
        board.setTile(GameConfig.gunnerDie, false, 1);
        SoundManager.pauseSound(GameConfig.pistol);
        dying = true;
        column = 90;
      }

      if (health <= 0) {
        handleKnockback(other);
      }
    }

    // Always returns false.
    return hit;
  }

  /**
   * Handles defeat animation and score reward.
   */
  public void findGroundBelow() {
    if (!damaged) {
      addScore(GameConfig.gunnerKillReward, false);
    }
    Player.killCount++;
    // Trigger death animation
    board.setTile(GameConfig.gunnerDie, false, 1);
    effect2.active5 = true;
    grounded = true;
  }

  /**
   * Called when an animation finishes playing.
   */
  @Override
  public void onComplete(int completedState) {

    // Return to idle after shooting animation
    if (completedState == GameConfig.gunnerShoot) {
      recoiling = false;
      aimAngle = initialAngle;
      speed = 0;
      board.setTile(GameConfig.gunnerRun, false, -1);
    } else if (completedState == GameConfig.gunner2ShootAnim) {
      // Replays the shoot animation once, so each variant 1 burst is two plays before the timer
      // restarts.
      if (burstCount >= 1) {
        burstCount = 0;

        recoilTimer.start();
        board.setTile(GameConfig.gunnerRun, false, -1);
      } else {
        burstCount++;
        board.setTile(GameConfig.gunner2ShootAnim, true, 1);
      }

    }

    // Switch to the dead pose after the death animation
    if (completedState == GameConfig.gunnerDie) {
      bounds = null;
      if (variant == 0) {
        board.setTile(GameConfig.gunnerDeadAnim, false, -1);
      } else {
        board.setTile(GameConfig.gunner2DeadAnim, false, -1);
      }
    }

    // Remove the second variant once it has landed or despawned
    if (completedState == GameConfig.gunnerLandAnim || completedState == GameConfig.despawnAnim) {
      // Only non-zero variants are removed here; variant 0 waits for flagLevelDirty after its
      // death effect finishes.
      if (variant != 0) {
        tickCooldown();
        health = 0;
        StageManager.objectRemoved = true;
      }
    }
  }

  /**
   * Flags removal once the death effect has finished.
   */
  private void flagLevelDirty() {
    if (effect2 != null && effect2.finished) {
      StageManager.objectRemoved = true;
    }
  }

  /**
   * Fires a drill from the muzzle bone.
   */
  public void isOverSafeTile() {

    updateFacing();

    saveAimAngle();
    boneX = position.x + muzzleBone.getWorldX();
    boneY = position.y + muzzleBone.getWorldY();

    Logger.info("Position    " + position);
    saveAimAngle();
    int rotateAmount;
    PlatformUtils.mirrorAngle(muzzleBone.getRotation());
    // E.g. aimAngle -25 gives a drill angle of -55 when facing left and -45 when facing right.
    if (!facingLeft)
      rotateAmount = 20;
    else
      rotateAmount = 30;
    StageManager.gameObjects.add(new Drill(boneX, boneY, aimAngle - rotateAmount, board.tileSet.skeleton.getFlipX() == false, false));

  }

  /**
   * Handles animation events (used to trigger shooting frames).
   */
  @Override
  public void onEvent(int trackIndex, float deltaTime, String eventName) {
    // Track 51 plays the fire sound whether or not the gunner is on screen.
    if (variant == 0 && trackIndex == 51) {
      SoundManager.playSound(GameConfig.pistol);
    }

    if (isOnScreen()) {
      if (variant == 0) {
        // Tracks 50 and 51 never spawn a drill; variant 1 fires a missile on every event while on
        // screen.
        if (trackIndex != 51 && trackIndex != 50) {
          isOverSafeTile();
        }
      } else {
        fireMissile();
      }
    }
  }

  private void fireMissile() {

    updateFacing();

    saveAimAngle();
    boneX = position.x + muzzleBone.getWorldX();
    boneY = position.y + muzzleBone.getWorldY();

    Logger.info("Position    " + position);
    saveAimAngle();

    float angle = speed;

    HomingMissile pMissile = new HomingMissile(boneX, boneY, angle, facingLeft == false ? true : false, 0);
    StageManager.gameObjects.add(pMissile);

  }
}
