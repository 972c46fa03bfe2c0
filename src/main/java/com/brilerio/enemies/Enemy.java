/*
 * Shared enemy behaviour for a side-scrolling shooter: per-kind defaults, gravity and ground
 * snapping against the tile map, turning, knockback, boss-phase following, scoring and spawning
 * more enemies. The kind of enemy is chosen by comparing the inherited width against numeric ids,
 * the same ids the spawn methods map to concrete subclasses. Every turn negates walkSpeed and
 * turnSpeed together with flipping facingLeft, which keeps their signs in step. Most decisions
 * read global flags on Player, StageManager and EnemyBossVomit; active7 switches enemies into
 * carrying and releasing by the boss plane.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.FrameAnimation;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.GroundHit;
import com.brilerio.engine.Level;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.TileMap;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;
import com.brilerio.platform.ParticleEffect;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.shooter.Actor;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.MapTheme;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.ShopManager;
import com.brilerio.shooter.SoundManager;

public abstract class Enemy extends GameObject
{
  /**
   * Shared by every enemy instance. tickCooldown lowers it only during the boss phase, and
   * resetCooldown zeroes it.
   */
  public static int cooldown;
  int hitCount;
  int shotCount;
  int flipTimer;
  int lifeTimer;
  boolean grounded;
  protected Bone muzzleBone;
  boolean flag;
  int idleTimer;
  boolean stunned;
  float lastAimAngle;
  
  public Bone gunBone;
  
  public boolean hitSide;
  boolean bounced;
  public boolean hitPlatform;
  
  boolean announced;
  
  
  private Bone rootBone;
  private float angleToPlayer;
  
  
  private boolean knockedBack;
  private int knockbackDir;
  /**
   * Horizontal push per frame while knockedBack is set. handleKnockback sets it to 24, or 5 for
   * the strong hit, and applyKnockbackMove decays it toward zero.
   */
  private float knockbackForce = 24.0f;
  
  
  public int sightRange = 100;
  public int attackRange = 140;
  
  
  GameplayScreen difficulty = GameplayScreen.instance;
  
  public Vector3 savedPos;
  int state = 1;
  
  
  
  /**
   * Subtracted from x on each applyKnockbackDecay call. It starts at -5, so the enemy first moves
   * right by 5.
   */
  float recoil;
  /**
   * Step subtracted from x each frame while running on fire. Every turn flips its sign along with
   * walkSpeed.
   */
  public float turnSpeed;
  
  boolean inRange;
  
  
  int maxHealth;
  
  
  Vector3 gunPos;
  
  
  ParticleEffect effect;
  
  /**
   * Kind ids. isRangedType tests membership in rangedIds, and the spawn methods pick a random
   * entry to choose which subclass to create.
   */
  int[] rangedIds;
  int[] projectileIds;
  int[] meleeIds;
  
  
  /**
   * While true in the boss phase, applyScroll pins the enemy to the boss plane. It is cleared when
   * turnAtTarget reports true or the boss releases.
   */
  public boolean attachedToBoss;
  boolean canRespawn;
  public float walkSpeed;
  public boolean damaged;
  public float defaultSpeed;
  public boolean speedSaved;
  
  float boneX;
  float boneY;
  
  boolean touchingGround;
  public boolean facingLeft;
  public boolean defaultFacingLeft;
  
  
  
  
  public boolean visible;
  
  
  boolean dashing;
  
  
  int chaseRange;
  
  
  
  int cooldownTimer;
  
  boolean landed;
  boolean wallHit;
  
  
  int stepCount;
  
  
  boolean turned;
  
  public Enemy()
  {
    position = new Vector3();
    velocity = new Vector3();
    savedPos = new Vector3();

    state = 1; 
    // Starts at the fall-speed cap that applyGravity clamps to.
    velocity.y = 10;
    recoil = -5;
    turnSpeed = 4;
    inRange = false; 
    maxHealth = 100;
    

    gunPos = new Vector3();
    
    effect = new ParticleEffectFrames(Assets.effectData);
    effect.restart();
    
    rangedIds = new int[] { 1121, 1131, 1119 };
    projectileIds = new int[] { 1129, 1127, 1123, 1120, 1149, 1124 };
    meleeIds = new int[] { 1129, 1128, 1127, 1123, 1120, 1122, 1149 };
    
    
    attachedToBoss = true;

    
    // Respawn eligibility is decided once, here. It needs the random draw to equal 1 and none of
    // the boss, spawn-mode, level-cleared or spawn-lock flags to be set; tryRespawn checks it
    // later.
    if(Clock.randomInt(2) == 1 && !EnemyBossVomit.active7 && !StageManager.spawnEnabled && !Player.levelCleared && !StageManager.spawnLocked)
    {
      canRespawn = true;
    }
  }
  
  /**
   * Grants the same amount as XP and score, doubled with touch input (50 becomes 100), and can
   * show floating "+amount" text at the enemy.
   */
  public void addScore(int amount, boolean showText)
  {
    damaged = true;
    if(GameplayScreen.isTouchEnabled) amount *= 2;
    
    
    ShopManager.addXp(amount);
    
    
    
    Player.score += amount;
    
    if(showText)
    {
      // The text is written into the shared GameplayScreen.levelName field before being shown.
      GameplayScreen.levelName = String.valueOf(amount);
      
      // Kind 1130 places the text one board height below its position; other kinds use the
      // position itself.
      if(width == 1130)
      {
        StageManager.particles.add("+" + GameplayScreen.levelName, 1500, new Vector3(position.x, position.y + board.getHeight()), GameplayScreen.offscreenPosition);
      }
      else
      {
        StageManager.particles.add("+" + GameplayScreen.levelName, 1500, new Vector3(position.x, position.y), GameplayScreen.offscreenPosition);
      }
    }
  }
  
  
  public static void resetCooldown()
  {
    Enemy.cooldown = 0;
  }
  
  /**
   * True only for a non-null hit whose tile value is listed in tileIdsQ.
   */
  public boolean isSolidTile(GroundHit info)
  {
    return (info != null) && PlatformUtils.containsInt(GameConfig.tileIdsQ, info.tileValue);
  }
  
  /**
   * Applies starting speed, chase range, health and facing for the kinds that have values here.
   * Kind 1130 gets speed 3, health 30, faces right and has no initial fall.
   */
  public void checkStateDefaults()
  {
    if(this.width == 1132)
    {
      this.row = 0;
      walkSpeed = 1;
      chaseRange = 300;
      // Under the active map theme, tryRespawn may move the enemy and returns the new facing. If
      // it still faces left, the walk speed of 1 becomes -1.
      if(MapTheme.active) { facingLeft = tryRespawn(facingLeft); if(facingLeft) walkSpeed = -walkSpeed;  }
      cooldownTimer = 100;
      health = 60;
      dashing = true;
    }
    else if(this.width != 1130)
    {
      if(this.width == 1124)
      {
      }
      else if(this.width == 1123)
      {
      }
      else if(this.width == 1149)
      {
      }
      else if(this.width == 1129)
      {
      }
      else if(this.width == 1127)
      {
      }
      else if(this.width == 1128)
      {
      }
      else if(this.width == 1126)
      {
      }
      else if(this.width == 1131)
      {
      }
      else if(this.width == 1125)
      {
        // Kind 1125 builds a fresh FrameAnimation for itself before its stats are set.
        board = new FrameAnimation(this);
        
        walkSpeed = 3;
        this.row = 0;
 
        facingLeft = true;
        chaseRange = 500;
        health = 1;
        dashing = true;
      }
    }
    else
    {
      this.row = 0;
      walkSpeed = 3;
      health = 30;
      facingLeft = false;
      velocity.y = 0;
    }
  }
  
  
  /**
   * Both bounds are exclusive: an angle of exactly 30 or 140, as angleBetweenPoints measures it
   * from player to enemy, counts as not near.
   */
  public boolean isNearPlayer() { return PlatformUtils.angleBetweenPoints(GameplayScreen.gameWorld.player.position, position) > 30
      && PlatformUtils.angleBetweenPoints(GameplayScreen.gameWorld.player.position, position) < 140;
  }
  
  
  
  @Override
  public void update()
  {

    if(this.width == 1130)
    {

    }
    else if(this.width == 1132)
    {

    }
    else if(this.width == 1124)
    {

    
    }
    else if(this.width == 1123)
    {

    }
    else if(this.width == 1129)
    {

    }
    else if(this.width == 1149)
    {

    }
    else if(this.width == 1127)
    {

    }
    else if(this.width == 1128)
    {
    }
    else if(this.width == 1126)
    {

    }
    else if(this.width == 1131)
    {

    }
  }
  

  /**
   * Must run before updateGunAim, which reads this bone's world position without a null check.
   */
  protected void findMuzzle() { muzzleBone = board.tileSet.skeleton.findBone("muzzle"); }
  /**
   * If the skeleton has no "gun_bone", gunBone stays null and updateGunAim leaves gun rotation
   * alone.
   */
  protected void findBones()
  {
	  rootBone = board.tileSet.skeleton.findBone("root");
	  gunBone = board.tileSet.skeleton.findBone("gun_bone");
	  if(gunBone == null) {} 
  }
  
  /**
   * Sets speed opposite to twice the impulse, so a boss speed of 3 gives -6. Kind 1114 is left
   * unchanged.
   */
  public void applyImpulse(float impulse)
  {
   
    if(this.width != 1114) { speed = -impulse * 2.0f; }
  }
  
  protected void onPrepare() { }
  @Override
  public void draw(PolygonSpriteBatch batch) { }
  
  /**
   * Does nothing during respawn or intro. It flips the skeleton to the current facing and takes
   * the muzzle point relative to the enemy's position; kind 1141 uses the position itself. It then
   * aims from there to the player, adds the per-kind offset and mirrors the result before rotating
   * the gun bone.
   */
  protected void updateGunAim()
  {
    if(Player.respawning || Player.introActive) return;
    
    board.tileSet.skeleton.setFlipX(facingLeft);
    boneX = position.x + muzzleBone.getWorldX();
    boneY = position.y + muzzleBone.getWorldY();
    if(width == 1141) {
    	boneX = position.x;
    	boneY = position.y;
    }
    angleToPlayer = (float) PlatformUtils.angleBetweenPoints(new Vector3(boneX, boneY), GameplayScreen.gameWorld.player.position);
    
    
    if(width == 1129) 
    {

    }
    
    if(width == 1128 && width != 1117) {}
    
    if(gunBone != null)
    {
      float angle = PlatformUtils.mirrorAngle(angleToPlayer + getGunOffset());
      
      gunBone.setRotation(angle);
    }
    
    
  }
  
  /**
   * Angle offset added before mirroring, with its sign following facing. For example, kind 1118
   * gives -30 facing left and +30 facing right. Kinds 1120, 1117 and 1128 give 0 while their board
   * is in a neutral aim state. Unlisted kinds give 0.
   */
  private int getGunOffset()
  {
    int offset = -40;
    int alt = -50;
    
    switch(this.width)
    {
      case 1118: offset = facingLeft ? -30 : 30; break;
      case 1116: offset = facingLeft ? -50 : 50; break;
      case 1115: offset = facingLeft ? -40 : 40; break;
      case 1129: offset = facingLeft ? -40 : 40; break;
      case 1155: offset = facingLeft ? alt : 50; break;
      case 1120:
        if(board.width == GameConfig.STATE_CHARGE_AIM_NEUTRAL) offset = 0;
        else offset = facingLeft ? alt : 50;
      break;
      case 1117:
      case 1128:
        if(board.width == GameConfig.STATE_AIM_NEUTRAL) offset = 0;
        // otherwise the same offset as enemy 1120
        else offset = board.width == GameConfig.STATE_CHARGE_AIM_NEUTRAL ? 0 : (facingLeft ? alt : 50); break;
      case 1123: 
      case 1149: if(facingLeft) {} offset = 0; break;
      case 1127: if(facingLeft) {} offset = 0; break;
    default: offset = 0;
    }
    return offset;
  }
  

  

  
  /**
   * Stores the angle last computed by updateGunAim.
   */
  protected void saveAimAngle()
  {
    lastAimAngle = angleToPlayer;
  }
  

  


  
  @Override
  public boolean collidesWith(GameObject object) { return false; }

  
  /**
   * On contact the enemy reverses and is pushed out of the other object's tile-set bounds on the
   * side it was facing. Facing left with the object to the left, x becomes maxX plus the gap from
   * x to its own left edge, so its left edge sits on the object's right edge.
   */
  @Override
  public void onCollide(GameObject object) { walkSpeed = -walkSpeed;
  
  if(facingLeft && object.position.x < position.x)
  {
    float offset = position.x - bounds.left;
    position.x = offset + object.board.tileSet.bounds.getMaxX();
  }
  else if(!facingLeft && object.position.x > position.x)
  {
    float offset = bounds.right - position.x;
    position.x = object.board.tileSet.bounds.getMinX() - offset;
  }
  
  turnSpeed = -turnSpeed;
  facingLeft = !facingLeft;
  }
  
  
  
  
  /**
   * Acts only when both grounded and touchingGround are set. Clearing bounds makes checkWallBounce
   * skip all later wall tests for this enemy.
   */
  public void onDefeated()
  {
    if(grounded && touchingGround) {
      bounds = null;
      SoundManager.pauseSound(GameConfig.enemyOnFire);
    }
    
   
    
  }
  
  
  @Override
  public void onComplete(int animId) { }
  
  /**
   * Linear scan of rangedIds; it stops at the first match.
   */
  public boolean isRangedType()
  {
	boolean found = false;
	for(int i = 0; i < rangedIds.length; i++)
	{
		if(width == rangedIds[i]) { found = true; break; }
	}
	
	return found;
  }
  
  /**
   * idleTimer is held at zero only while the player respawns or the intro runs.
   */
  public void resetIdleTimer() { if(Player.respawning || Player.introActive) { idleTimer = 0; } }
  
  
  /**
   * Converts the position into screen space by subtracting the camera shifts, then runs the edge,
   * offscreen and idle checks. During the boss phase it also drives boss carrying, for every kind
   * except 1114.
   */
  public void applyScroll()
  {
	  position.x = this.position.x - Player.cameraShiftX;
	  position.y = this.position.y - Player.verticalShift;
	    
	    bounceAtEdges();
	    
	    checkOffscreen();
	    
	    
	    resetIdleTimer();

	    if(EnemyBossVomit.active7 && width != 1114)
	    {
	      applyImpulse(GameplayScreen.gameWorld.bossPlane.speed);
	      // When the boss reaches its release state, an enemy not already dying on fire starts
	      // running on fire, detaches and drops to zero health.
	      if(GameplayScreen.gameWorld.bossPlane.board.width == GameConfig.STATE_BOSS_RELEASE && board.width != GameConfig.dieOnFire)
	      {
	        this.board.setTile(GameConfig.runOnFire, false, -1);
	        attachedToBoss = false;
	        health = 0;
	      }

	      // While still attached, the enemy is pinned 75 above the boss body bone's world y. Both
	      // axes are offset by the boss's last velocity.
	      if(turnAtTarget()) attachedToBoss = false;
	      else
	      {
	        float targetY = GameplayScreen.gameWorld.bossPlane.position.y + (GameplayScreen.gameWorld.bossPlane.bodyBone.getWorldY()) - 75;
	        position.x = position.x - EnemyBossVomit.lastVelocityX;
	        position.y = targetY - EnemyBossVomit.lastVelocityY;
	      }
	    }
  }

  
  /**
   * savedPos is read back as a velocity here. Speed and facing return to the values saved in
   * defaultSpeed and defaultFacingLeft.
   */
  public void resetToDefaults()
  {
    velocity.x = savedPos.x;
    velocity.y = savedPos.y;
    walkSpeed = defaultSpeed;
    facingLeft = defaultFacingLeft;
  }
  

  
  /**
   * Acts only while the scene is locked. An enemy past either horizontal screen edge and heading
   * away from the player turns around: for example, facing left at x below 0 with the player to
   * its right, it turns right.
   */
  public void bounceAtEdges()
  {
    if(Player.sceneLocked)
    {
      if(position.x > GameManager.screenWidth || position.x < 0)
      {
        if(facingLeft && position.x < GameplayScreen.gameWorld.player.position.x)
        {
          facingLeft = facingLeft ? false : true;
          walkSpeed = -walkSpeed;
          turnSpeed = -turnSpeed;
        }
        else if(!facingLeft && position.x > GameplayScreen.gameWorld.player.position.x)
        {
          facingLeft = facingLeft ? false : true;
          walkSpeed = -walkSpeed;
          turnSpeed = -turnSpeed;
        }
      }
    }
  }
  
  

  

  

  // Returns true when the enemy should no longer follow the boss.
  public boolean turnAtTarget()
  {
    // Detached enemies only update facing and report true. Attached ones turn back (false) once x
    // is left of the boss by at least a quarter of the boss width, or at or past boss x plus 0.18
    // of it. For a boss at 400 with width 200, that happens at x 350 or below, or x 436 or above.
    // Ranged kinds instead report true at those limits when the boss is in the lower half of the
    // screen (y grows downward, as gravity adds to it).
    boolean finished = true;
    
    if(!attachedToBoss) updateFacing();
    else
    {
      if(position.x < GameplayScreen.gameWorld.bossPlane.position.x &&
          Math.abs(position.x - (GameplayScreen.gameWorld.bossPlane.position.x)) >= GameplayScreen.gameWorld.bossPlane.board.getWidth() * 0.25f && attachedToBoss)
      {
        if(isRangedType() && (GameplayScreen.gameWorld.bossPlane.position.y >= GameManager.screenHeight / 2)) finished = true;
        else
        {
          facingLeft = facingLeft ? false : true;
          walkSpeed = -walkSpeed;
          turnSpeed = -turnSpeed;
          finished = false;
        }
      }
      else if(position.x >= GameplayScreen.gameWorld.bossPlane.position.x + GameplayScreen.gameWorld.bossPlane.board.getWidth() * 0.18f && attachedToBoss)
      {
        if(isRangedType() && (GameplayScreen.gameWorld.bossPlane.position.y >= GameManager.screenHeight / 2)) finished = true;
        else
        {
          facingLeft = facingLeft ? false : true;
          walkSpeed = -walkSpeed;
          turnSpeed = -turnSpeed;
          finished = false;
        }
      }
      else finished = false;
    }
    
    return finished;
  }
  
  /**
   * Only raises the global StageManager.objectRemoved flag; this method does not remove the enemy
   * itself.
   */
  public void checkOffscreen()
  {
    if(position != null && board != null)
    {
      if(isOutOfBounds(position, board)) StageManager.objectRemoved = true;
      else { }
    }
  }
  
  /**
   * Applies outside the boss phase, or for ranged kinds, or while running on fire. The clamp comes
   * after the move, so a velocity of 10 becomes 11, the enemy moves 11, and the velocity is then
   * capped back to 10.
   */
  public void applyGravity()
  {
    if(!EnemyBossVomit.active7 || isRangedType() || board.width == GameConfig.runOnFire)
    {
      velocity.y = velocity.y + 1;
      position.y = position.y + velocity.y;
      if(velocity.y > 10) velocity.y = 10;
    }
  }
  
 
  /**
   * Skipped once bounds is null. Kinds 1122 and 1119 probe 5 units left of their position. A solid
   * tile turns the enemy, changes any downward velocity to an upward 3, and returns true.
   */
  public boolean checkWallBounce()
  {
    boolean result = false;
    
    
    if(bounds != null)
    {
      GameplayScreen.tiledBackground.tileAt(position.x, position.y, 0);
      
      GroundHit wallInfo;
      if(this.width == 1122 || this.width == 1119) wallInfo = GameplayScreen.tiledBackground.tileAt(position.x - 5, position.y, 0);
      else wallInfo = GameplayScreen.tiledBackground.tileAt(position.x, position.y, 0);
      if(wallInfo != null)
      {
        // The returned hit is shifted in place into screen space, the same space the enemy
        // position uses.
        wallInfo.position.x = wallInfo.position.x - Player.cameraShiftX;
        wallInfo.position.y = wallInfo.position.y - Player.verticalShift;
      }
      
      if(isSolidTileAt(wallInfo))
      {
        facingLeft = !facingLeft ? true : false;
        if(velocity.y > 0) velocity.y = -3;
        walkSpeed = -walkSpeed;
        turnSpeed = -turnSpeed;
        result = true;
      }
    }
    
    
    return result;
  }
  
  /**
   * Runs the wall check first and does nothing more while rising. Otherwise it probes the tile at
   * the feet (y plus half the board height). On ground it snaps the enemy onto the tile. Just
   * after walking off a ledge, it hops and turns unless a roll or dash animation is running or it
   * is on fire.
   */
  public boolean updateGroundSnap()
  {
	  
	checkWallBounce();

    if(velocity.y < 0) {}
    else if(!EnemyBossVomit.active7 || isRangedType() || board.width == GameConfig.runOnFire)
    {
      // these enemies do not turn at ledges while in these animations
      boolean active = (this.width == 1131 && (board.width == GameConfig.STATE_ROLL_START || board.width == GameConfig.STATE_ROLL)) ||
          (this.width == 1121 && (board.width == GameConfig.STATE_DASH_START || board.width == GameConfig.STATE_DASH)) ||
            this.width == 1119 && flag;
      
      GroundHit groundInfo = GameplayScreen.tiledBackground.tileAt(position.x, position.y + board.getHeight() / 2, 0);
      
      
      if(groundInfo != null && checkTileTypes(groundInfo))
      {
        // The previous value limits the forced left turn to the first frame of landing, and only
        // while landed is false.
        boolean wasTouchingGround = touchingGround;
        touchingGround = true;
        
        if(StageManager.spawnEnabled && !facingLeft && !landed && !wasTouchingGround)
        {
          facingLeft = true;
          walkSpeed = -walkSpeed;
          turned = true;
        }
        if(EnemyBossVomit.active7 && !facingLeft && !landed && !wasTouchingGround)
        {
          facingLeft = true;
          walkSpeed = -walkSpeed;
          turned = true;
        }
        
        if(wallHit)
        {
          // wallHit was just set by checkTileTypes for this same tile. Wall tiles use a per-tile
          // scale in place of the fixed 3, and kinds 1115 and 1124 sit a further 0.15 tile lower.
          position.y = groundInfo.position.y - board.getHeight() / 2 + GameConfig.getHitScale(groundInfo.tileValue);
          if(this.width == 1115 || this.width == 1124)
          {
            position.y += TileMap.tileHeight * 0.15f;
          }
          
          wallHit = false;
        }
        else position.y = groundInfo.position.y - (board.getHeight() / 2) + 3;

        // Cleared on ground so that the next ledge can turn the enemy again.
        bounced = false;
      }
      else if(canLandOnGround() && !active && board.width != GameConfig.runOnFire && touchingGround)
      {
        if(!knockedBack) {
          // A hop of 6 per ledge, skipped while a knockback is moving the enemy.
          velocity.y = 6;
        }
        
        if(!bounced) {
          facingLeft = !facingLeft;
          walkSpeed = -walkSpeed;
          turnSpeed = -turnSpeed;
        }
        
        bounced = true;
      }
    }
    
    
    
    return false;
  }
  
  /**
   * Outside both spawn mode and the boss phase this is always true; in either of them it requires
   * touchingGround.
   */
  public boolean canLandOnGround() { return (touchingGround && StageManager.spawnEnabled || touchingGround && EnemyBossVomit.active7) || (!StageManager.spawnEnabled && !EnemyBossVomit.active7); }
  

  
  /**
   * Being closer than chaseRange sets inRange and being farther clears it; a distance exactly
   * equal keeps the previous value. While stunned, the value is frozen. Respawn, intro or the
   * player's big-hit animation clear it.
   */
  public void updateInRange()
  {
    if(!Player.respawning && !Player.introActive && GameplayScreen.gameWorld.player.board.width != GameConfig.hitBig)
    {
      if(!Player.respawning && !Player.introActive && GameplayScreen.gameWorld.player.board.width != GameConfig.hitBig && !stunned)
      {
        if(Math.abs(position.x - (GameplayScreen.gameWorld.player.position.x)) < chaseRange && !inRange) inRange = true;
        else if(Math.abs(position.x - (GameplayScreen.gameWorld.player.position.x)) > chaseRange && inRange) inRange = false;
      }
    }
    else inRange = false;
  }
  
  /**
   * Each enemy calling this during the boss phase lowers the shared counter by one, stopping at
   * zero.
   */
  public void tickCooldown()
  {
    if(EnemyBossVomit.active7)
    {
      cooldown--;
      if(cooldown <= 0) cooldown = 0;
    }
  }
  

  
  /**
   * Strict bounds: a position exactly on a screen edge counts as outside.
   */
  public boolean isInsideScreen() { return position.x > 0 && position.x < GameManager.screenWidth && position.y > 0 && position.y < GameManager.screenHeight; }
  
  
  /**
   * Turns the enemy to face the player once it is more than 60 units away horizontally. Detached
   * ranged kinds in the boss phase skip the inRange test, attached ones never turn here, and all
   * others also need inRange. Nothing turns during respawn, the player's big hit, or while running
   * on fire.
   */
  public void updateFacing()
  {
      if(EnemyBossVomit.active7 && isRangedType() && !attachedToBoss)
      {
          if(!Player.respawning && GameplayScreen.gameWorld.player.board.width != GameConfig.hitBig && board.width != GameConfig.runOnFire)
          {
            if(facingLeft && position.x < GameplayScreen.gameWorld.player.position.x && isFarFromPlayer())
            {
              facingLeft = facingLeft ? false : true;
              walkSpeed = -walkSpeed;
              turnSpeed = -turnSpeed;
            }
            else if(!facingLeft && position.x > GameplayScreen.gameWorld.player.position.x && isFarFromPlayer())
            {
              facingLeft = facingLeft ? false : true;
              walkSpeed = -walkSpeed;
              turnSpeed = -turnSpeed;
            }
          }
        }
      else if(EnemyBossVomit.active7 && isRangedType() && attachedToBoss) { }
      else if(!Player.respawning && GameplayScreen.gameWorld.player.board.width != GameConfig.hitBig && board.width != GameConfig.runOnFire)
      {
        
        if(facingLeft && position.x < GameplayScreen.gameWorld.player.position.x && inRange && isFarFromPlayer())
        {
          facingLeft = facingLeft ? false : true;
          walkSpeed = -walkSpeed;
          turnSpeed = -turnSpeed;
        }
        else if(!facingLeft && position.x > GameplayScreen.gameWorld.player.position.x && inRange && isFarFromPlayer())
        {
          facingLeft = facingLeft ? false : true;
          walkSpeed = -walkSpeed;
          turnSpeed = -turnSpeed;
        }
      }
    
  }
  
  /**
   * A distance of exactly 60 counts as near.
   */
  public boolean isFarFromPlayer()
  {
    return Math.abs(position.x - (GameplayScreen.gameWorld.player.position.x)) > 60;
  }

 
  
  
  /**
   * Facing left with the starting -5, x grows by 5, then 4.85, and so on, reaching 0 after about
   * 34 calls. Facing right, a negative recoil is zeroed after one step, and a positive one shrinks
   * by 0.15 per call.
   */
  public void applyKnockbackDecay()
  {
    position.x = position.x - recoil;
    
    if(!facingLeft) {
      recoil -= 0.15f;
      if(recoil < 0) recoil = 0;
    }
    else {
      recoil += 0.15f;
      if(recoil > 0) recoil = 0;
    }
  }
  
  /**
   * When eligible and not standing on a tileIdsS tile, the enemy is lifted half a screen and moved
   * just past the opposite edge, then dropped onto ground below. From the right half, for example
   * x 500 on an 800-wide screen, it goes to -20, reverses speeds and returns false, so it faces
   * right. From the left half it goes to 820 with facing unchanged.
   */
  public boolean tryRespawn(boolean flipped)
  {
    if(canRespawn && !EnemyBossVomit.active7 && !StageManager.spawnEnabled && !Actor.paused)
    {
      if(!isOverSafeTile())
      {
        position.y = position.y - GameManager.screenHeight / 2;

        if(position.x >= GameManager.screenWidth / 2)
        {
          position.x = -20;
          relocateAboveGround();
          turnSpeed = -turnSpeed;
          walkSpeed = -walkSpeed;
          flipped = false;
        }
        else
        {
          position.x = GameManager.screenWidth + 20;
          relocateAboveGround();
        }
      }
    }
    
    return flipped;
  }
  
  /**
   * True within 10 units of either horizontal screen edge.
   */
  public boolean isOutOfRange(float x)
  {
    return x < 10 || x > GameManager.screenWidth - 10;
  }
  
  /**
   * Rests the enemy's bottom on the found tile. If no hit exists, y is left where it was.
   */
  private void relocateAboveGround()
  {
	GroundHit info = findGroundBelow();

    if(info != null)
    {
      position.y = info.position.y - board.getHeight() / 2;
    }
  }
  
  // Steps down one tile at a time until a ground tile is found or the screen bottom is passed.
  private GroundHit findGroundBelow()
  {
    
    // Starts at the feet and steps one tile height at a time; with 32-high tiles and feet at 100,
    // it probes 100, 132, 164 and so on. Null hits keep the search going. After giving up, it
    // returns the last probe, which can be a non-platform tile.
    Vector3 checkPos = new Vector3();
    checkPos.x = position.x;
    checkPos.y = position.y + board.getHeight() / 2;
    
    
    GroundHit info = GameplayScreen.tiledBackground.tileAt(checkPos.x, checkPos.y, 0);
    while(!isPlatformTile(info))
    {
      checkPos.y += TileMap.tileHeight;
      
      if(checkPos.y > GameManager.screenHeight)
      {
        Logger.log(" - CANNOT FIND GROUND", (short) 2);
        break;
      }
      
      info = GameplayScreen.tiledBackground.tileAt(checkPos.x, checkPos.y, 0);
    }
    
    
    return info;
  }

  
  private boolean isPlatformTile(GroundHit info) { return info != null && PlatformUtils.containsInt(GameConfig.tileIdsR, info.tileValue); }
  

  
  /**
   * The distance comes from the argument, not the field. The result also requires inRange and a
   * position inside the screen.
   */
  public boolean isWithinRange(boolean patrolMode, int chaseRange)
  {
    return Math.abs(position.x - (GameplayScreen.gameWorld.player.position.x)) < chaseRange && inRange && isInsideScreen();
  }
  
  /**
   * Works only while the board is running on fire. It plays the fear sound once, applies gravity
   * and ground snapping, reverses every 100 frames and steps by turnSpeed. It keeps the fire
   * effect ahead of the body, 0.2 board widths for kinds 1121 and 1120 and 0.3 for others, raised
   * by 0.4 of the effect's height. From frame 230 on, it requests the die-on-fire animation.
   */
  public void updateDashing()
  {
    if(board.width == GameConfig.runOnFire)
    {
      if(!announced) { announced = true; SoundManager.playSound(GameConfig.fearMale); }
      
      applyGravity();
      updateGroundSnap();
      if(flipTimer >= 100)
      {
        facingLeft = !facingLeft;
        turnSpeed = -turnSpeed;
        flipTimer = 0;
      }
      
      
      
      position.x = position.x - turnSpeed;

      if(facingLeft)
      {
        if(this.width == 1121 || this.width == 1120)
        {
          gunPos.x = position.x - board.getWidth() * 0.2f;
        }
        else gunPos.x = position.x - board.getWidth() * 0.3f;
      }
      else
      {
        if(this.width == 1121 || this.width == 1120)
        {
          gunPos.x = position.x + board.getWidth() * 0.2f;
        }
        else gunPos.x = position.x + board.getWidth() * 0.3f;
      }
      gunPos.y = position.y - effect.animation.getHeight() * 0.4f;
      
      effect.update(gunPos, Player.cameraShiftX, Player.verticalShift, 0);
      
      if(lifeTimer >= 230) board.setTile(GameConfig.dieOnFire, false, 1);
      
      flipTimer++;
      lifeTimer++;
    }
  }
  
  /**
   * Outside the boss phase, respawn and intro, it turns to face a player more than 60 units away
   * without needing inRange.
   */
  public void turnAtPlayerOutside()
  {
    if(!EnemyBossVomit.active7 && !Player.respawning && !Player.introActive)
    {
      if(facingLeft && position.x < GameplayScreen.gameWorld.player.position.x && isFarFromPlayer())
      {
        facingLeft = facingLeft ? false : true;
        walkSpeed = -walkSpeed;
        turnSpeed = -turnSpeed;
      }
      else if(!facingLeft && position.x > GameplayScreen.gameWorld.player.position.x && isFarFromPlayer())
      {
        facingLeft = facingLeft ? false : true;
        walkSpeed = -walkSpeed;
        turnSpeed = -turnSpeed;
      }
    }
  }
  
  /**
   * Stunning freezes inRange in updateInRange. It has no effect during the boss phase.
   */
  public void setStunned()
  {
    if(!EnemyBossVomit.active7) stunned = true;
  }
  
  /**
   * Only objects with height 504 cause knockback. A speed of exactly 90 also launches the enemy
   * upward at 20 with a weaker force of 5. The push is away from the player: a player at or right
   * of the enemy gives direction -1.
   */
  public boolean handleKnockback(GameObject object)
  {
    boolean handled = false;
    if(object.height == 504)
    {
      handled = true;
      knockedBack = true;
      knockbackForce = 24.0f;
      if(object.speed == 90.0f) {
    	  velocity.y = -20;
    	  knockbackForce = 5f;
      }
      if(GameplayScreen.gameWorld.player.position.x >= position.x) knockbackDir = -1;
      else knockbackDir = 1;
    }
    return handled;
  }
  
  /**
   * Moves by force times direction, eases the force toward zero, and undoes the move if the tile
   * half a board width ahead, a quarter height down, is blocked. The int cast ends knockback once
   * the force drops below 1.
   */
  public void applyKnockbackMove()
  {
    if(knockedBack)
    {
      float velocity = knockbackForce * knockbackDir;
      position.x += velocity;
      knockbackForce = PlatformUtils.lerp(knockbackForce, 0.0f, 0.05f);
      
      GroundHit info = GameplayScreen.tiledBackground.tileAt(position.x + board.getWidth() / 2 * knockbackDir, position.y + board.getHeight() / 4, 0);
      if(isBlockedTile(info)) position.x -= velocity;
      if((int) knockbackForce == 0) knockedBack = false;
    }
  }
  
  private boolean isBlockedTile(GroundHit info) { return info != null && PlatformUtils.containsInt(GameConfig.tileIdsT, info.tileValue); }
  
  // True when the given area lies well outside the visible screen.
  public boolean isOutOfBounds(Vector3 pos, Level level)
  {
    // Uses half-extents around the centre. On an 800 by 480 screen, the area is outside when right
    // is below -400, left is past 1600, top is past 960 or bottom is below -1200.
    float right = pos.x + level.getWidth() / 2;
    float left = pos.x - level.getWidth() / 2;
    float top = pos.y - level.getHeight() / 2;
    float bottom = pos.y + level.getHeight() / 2;

    
    return right < -GameManager.screenWidth / 2 || left > GameManager.screenWidth * 2 || top > GameManager.screenHeight * 2 || bottom < GameManager.screenHeight * -2.5f;
  }

  /**
   * Same test as isSolidTile: a non-null hit with its value in tileIdsQ.
   */
  public boolean isSolidTileAt(GroundHit wallInfo) { return wallInfo != null && PlatformUtils.containsInt(GameConfig.tileIdsQ, wallInfo.tileValue); }

  // Returns whether the tile is ground; also flags wall and platform contacts.
  public boolean checkTileTypes(GroundHit groundInfo)
  {
    // The first matching ground id ends the scan. The wall and platform flags are only ever set
    // here, never cleared. Because both ground and platform lists are tileIdsR, every valid tile
    // also sets hitPlatform.
    boolean typeValid = false;
    
    final int[] GROUNDS = GameConfig.tileIdsR;
    final int[] WALLS = GameConfig.tileIdsV;
    final int[] PLATS = GameConfig.tileIdsR;
    
    for(int i = 0; i < GROUNDS.length; i++)
    {
      if(groundInfo.tileValue == GROUNDS[i])
      {
        typeValid = true;
        for(int j = 0; j < WALLS.length; j++)
        {
            if(groundInfo.tileValue == WALLS[j])
            {
              wallHit = true;
              hitSide = true;
            }
        }
        for(int j = 0; j < PLATS.length; j++)
        {
            if(groundInfo.tileValue == PLATS[j])
            {
              hitPlatform = true;
            }
        }
        break;
      }
    }
    
    return typeValid;
  }

  /**
   * A random rangedIds entry picks the subclass, and a second random value offsets x. With an
   * offset of 2, a DashEnemy appears at x minus 4, a DashingEnemy at x plus 4, and an EnemyShooter
   * at x minus 10.
   */
  public void spawnRangedShot(int x, int y) { 
	  
    int random = Clock.randomRange(0, rangedIds.length);
    int range = Clock.randomRange(0, 3);
    if(rangedIds[random] == 1121)
    {
      StageManager.gameObjects.add(new DashEnemy(GameplayScreen.instance, x - range * 2, y));
    }
    else if(rangedIds[random] == 1131)
    {
      StageManager.gameObjects.add(new DashingEnemy(GameplayScreen.instance, range * 2 + x, y));
    }
    else if(rangedIds[random] == 1119)
    {
      StageManager.gameObjects.add(new EnemyShooter(GameplayScreen.instance, x - range * 5, y));
    }
  }
  
  /**
   * A random projectileIds entry picks the subclass and its variant, and a second random value
   * offsets x by ten per step. With an offset of 1 and id 1129, a DiverEnemy appears at x plus 10.
   */
  public void spawnProjectile(int x, int y)
  {
    int random = Clock.randomRange(0, projectileIds.length);
    int range = Clock.randomRange(0, 3);
    
    if(projectileIds[random] == 1129)
    {
      StageManager.gameObjects.add(new DiverEnemy(GameplayScreen.instance, range * 10 + x, y));
    }
    else if(projectileIds[random] == 1123)
    {
      StageManager.gameObjects.add(new EnemyDiver(GameplayScreen.instance, x - range * 10, y, EnemyDiver.VARIANT_RED));
    }
    else if(projectileIds[random] == 1149)
    {
      StageManager.gameObjects.add(new EnemyDiver(GameplayScreen.instance, x - range * 10, y, EnemyDiver.VARIANT_BLUE));
    }
    else if(projectileIds[random] == 1120)
    {
      StageManager.gameObjects.add(new ChargerEnemy(GameplayScreen.instance, range * 10 + x, y));
    }
    else if(projectileIds[random] == 1127)
    {
      StageManager.gameObjects.add(new ShooterEnemy(GameplayScreen.instance, x - range * 10, y, ShooterEnemy.VARIANT_A));
    }
    else if(projectileIds[random] == 1150)
    {
      StageManager.gameObjects.add(new ShooterEnemy(GameplayScreen.instance, x - range * 10, y, ShooterEnemy.VARIANT_B));
    }
    else if(projectileIds[random] == 1124)
    {
      StageManager.gameObjects.add(new PatrolWalker(GameplayScreen.instance, range * 10 + x, y, PatrolWalker.variantLeft));
    }
    else if(projectileIds[random] == 1151)
    {
      StageManager.gameObjects.add(new PatrolWalker(GameplayScreen.instance, range * 10 + x, y, PatrolWalker.variantRight));
    }
  }

  
  /**
   * Checks the tile at the feet against tileIdsS. A match makes tryRespawn leave the enemy where
   * it is.
   */
  private boolean isOverSafeTile()
  {
    GroundHit info = GameplayScreen.tiledBackground.tileAt(position.x, position.y + board.getHeight() / 2, 0);

	boolean blocked = false;

    if(info != null && PlatformUtils.containsInt(GameConfig.tileIdsS, info.tileValue))
    {
      blocked = true;
    }

    return blocked;
  }
}
