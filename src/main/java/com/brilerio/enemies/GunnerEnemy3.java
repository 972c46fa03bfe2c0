/*
 * Drives a hovering Spine gunner through integer states that pick its animation, movement and
 * attacks. It walks in during state 1 until it reaches the middle half of the screen, idles in
 * state 5, and on each stateTimer tick outside state 4 draws state 2 or 3 from a RandomBag; those
 * animation chains return to state 5 in onComplete. Below half health the shield effect runs,
 * after which checkRetreat switches to state 4: easing toward 15% screen height, pacing and firing
 * Rocket2 on animation event track 10. At zero health state 6 drops bounds, and removal is flagged
 * when the hit flash finishes.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.Color2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.RandomBag;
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
import com.brilerio.shooter.enemy.Rocket2;

public class GunnerEnemy3 extends Enemy {
	  /**
	   * Static and reset to 20 by each constructor; update compares health with half of it, 10, to
	   * start the retreat.
	   */
	  private static int maxHealth;
	  private static final Color2 hitFlashColor;

	  static {

	    hitFlashColor = new Color2( 255, 271, 0, 255 );

	    }

	  /**
	   * Clock time of the last non-lethal hit; update sets hitColor back to white once more than
	   * 100 units have passed since it.
	   */
	  long lastHitTime;
	  Bone gunBone;
	  Bone armBone;
	  float aimAngle;
	  float armAngle;
	  /**
	   * Set when checkRetreat moves to state 4 and not cleared anywhere in this class, so that
	   * move happens at most once.
	   */
	  boolean armReady;
	  /**
	   * Vertical goal for state 4, set to 15% of screenHeight; screenHeight 480 gives 72.
	   */
	  float targetY;
	  boolean retreating;

	  private Bone rootBone;

	  /**
	   * Stays 0, so entering state 1 sets velocity.x to 0 and state 1 moves only through the
	   * direct walkSpeed step in updateState.
	   */
	  private float speedScale = 0;
	  private RandomBag stateChooser;
	  private int flipTimer;
	  /**
	   * Set on each stateTimer tick and cleared by getGunOffset when it starts a shot.
	   */
	  private boolean shootPending;
	  /**
	   * Arm bone rotation read in findBones; the eased aim angle is added on top of it in state 4.
	   */
	  private float armRestAngle;
	  
	  Color tint;
	  Color2 hitColor;
	  private Player player;
	  private BlastExplosion hitFlash;
	  private BlastExplosion shield;
	  private FrameTimer stateTimer;
	  /**
	   * Values used: 1 walks in with hoverFly, 2 plays WARN_ANIM, 3 runs the ATTACK chain, 4 aims
	   * and fires, 5 plays DAMAGED_ANIM, 6 follows death.
	   */
	  private int state;

	  public GunnerEnemy3(GameplayScreen gameplayScreen, float x, float y ) {
		  
	    super();
	    difficulty = gameplayScreen;
	    nextId++;
	    position = new Vector3(x,y);
	    width = 1158;
	    alive = true;
	    defaultSpeed = walkSpeed;
		defaultFacingLeft = !facingLeft;
	    SpineSkeleton skeleton = new SpineSkeleton( this, Assets.gunnerAtlas, Assets.gunnerJson );
		board = new AnimationState2(this,skeleton);
	    tint = new Color();
	    hitColor = Color2.BLACK;

	    /* update needs to be called to setup bones */
	    for (int i = 0; i < 3; i++) {
	    	board.update();
	    }
	    
	    velocity = new Vector3( 3f, 0 );
	    player = GameplayScreen.gameWorld.player;
	   

	    bounds = new Rect(this, column,row);
	    active = true;
	    
	    hitFlash = new BlastExplosion(this);
	    maxHealth = 20;
	    health = maxHealth;
	    facingLeft = false;
	    
	    hitFlash = new BlastExplosion(this);
	    
	    shield = new BlastExplosion(this);
	    walkSpeed = 2;
	    stateTimer = new FrameTimer( 2.0F );
	    
	    // findBones has to run before the shield is placed, since the placement reads gunBone.
	    findBones();
	    
	    shield.position.x = gunBone.getWorldX() + this.position.x;
	    shield.position.y = gunBone.getWorldY() + this.position.y;
	    alive = true;
	    
	    // Mixing both directions blends the switch from aiming to shooting and back over 0.1.
	    board.tileSet.mix(GameConfig.AIM_ANIM,GameConfig.hoverShoot,0.1f);
	    board.tileSet.mix(GameConfig.hoverShoot,GameConfig.AIM_ANIM,0.1f);
	    // Turns to face the player before state 1 begins, so its per-frame step heads toward them;
	    // a player to the left makes facingLeft true and walkSpeed -2.
	    relocateAboveGround();
	    state = 1;
		startState();
	    // Builds stateChooser before the timer starts, since pickNextState draws from it on the
	    // first tick.
	    isOverSafeTile();
	    stateTimer.start();
	  
	    }
 
	  private void isOverSafeTile() {
		 stateChooser = new RandomBag( new int[] { 2, 3, } );
	  }
	  
	  /**
	   * Applies the entry animation and velocity for states 1, 4 and 5, restarting stateTimer for
	   * 4 and 5; any other state value changes nothing here.
	   */
	  private void startState() {
		 switch (state) {
		 case 1: 
			 board.setTile(GameConfig.hoverFly,false, -1);
			 velocity.x = walkSpeed * speedScale;
			 break;
		 case 4: 
			 board.setTile(GameConfig.AIM_ANIM,false, -1);
			 velocity.x = walkSpeed;
			 stateTimer.start();
			 break;
		 case 5:
			 board.setTile(GameConfig.DAMAGED_ANIM,false, -1);
			 stateTimer.start();
			 break;
		 }
	  }
	  
	  @Override
	  protected void findBones() {
		    rootBone = board.tileSet.skeleton.getRootBone();
		    muzzleBone = board.tileSet.skeleton.findBone( "bone19" );
		    armBone = board.tileSet.skeleton.findBone( "bone6" );
		    
		    gunBone = board.tileSet.skeleton.findBone( "bone2" );
		    
		    // Storing the rest rotation lets state 4 set the arm as armAngle plus this value
		    // instead of overwriting its pose.
		    armRestAngle = armBone.getRotation();
		    
		  }

	  @Override
	  public void update() {
		    
		    if( Clock.now() - lastHitTime > 100 ) {

		    	hitColor = Color2.WHITE;
		  	}
		    
		    updateState();
		    // Starts the retreat below half health, under 10 of 20, outside state 4;
		    // shield.active5 stays set afterwards, which stops this running again every frame.
		    if (health < (maxHealth/2) && state != 4  && !shield.active5) {
				beginRetreat();
			}
		    checkHitFlashFinished();
		    checkRetreat();
		    
		    hitFlash.update();
		    shield.update();
		    
		    board.update();

		    // The timer only ticks while no overlay is skipped, the player isn't respawning, the
		    // gunner is alive and neither effect is active; a tick in state 4 only arms a shot.
		    if (!GameplayScreen.skipOverlay && !Player.respawning && state != 6 && !shield.active5 && !hitFlash.active5) {
		    	if (stateTimer.tick() ) {
		    		shootPending = true;
		    		if (state != 4) {
		    			pickNextState();
		    		}
		    	}
		    }
		    
		    // When skipOverlay is set, every state except 1 is forced into state 5 unless the
		    // scene is locked.
		    if (state != 1 && !Player.sceneLocked) {
		    	if (GameplayScreen.skipOverlay) {
		    		state = 5;
		    		board.setTile(GameConfig.DAMAGED_ANIM,false, -1);
		    	}
		    }
		    
		   
		    board.tileSet.skeleton.setFlipX(!facingLeft);

		    if( bounds != null )
		      bounds.setFromSpriteCenter( this,column,row );
		    
		     if (state == 6) {
		    	 if (bounds != null) {
		    		 bounds.top = GameManager.screenHeight - 2;
		    		 bounds.bottom = GameManager.screenHeight;
		    		 bounds.left = 0;
		    		 bounds.right = 2;
		    		 
		    	 }
		    	 velocity.x = 0;
		     }
		  }
	  
	  
	  private void aimAtPlayer() {
		    // aimAngle is 360 minus angleBetweenPoints, mirrored to 180 minus that when facing
		    // left, then clamped to [-9, 39] facing left or [8, 48] facing right. A result of 330
		    // gives 30, kept facing right but becoming 150 and clamped to 39 facing left.
		    aimAngle = (360 - (float) PlatformUtils.angleBetweenPoints( position, GameplayScreen.gameWorld.player.position ));
		    if( facingLeft )
		      aimAngle = 180 - aimAngle;
		    
		    if (facingLeft) {
		    	if (aimAngle < -9) {
		    		aimAngle = -9;
		    	}
		    	else {
		    		if (aimAngle > 39) {
		    			aimAngle = 39;
		    		}
		    	}
		    }
		    else {
		    	if (aimAngle < 8) {
		    		aimAngle = 8;
		    	}
		    	else {
		    		if (aimAngle > 48) {
		    			aimAngle = 48;
		    		}
		    	}
		    }
	  }
	  
	  private void checkRetreat() {
		  // Runs once the shield burst is done and armReady is still false: ends the retreat,
		  // clears the shield, and starts state 4 with AIM_ANIM and a fresh timer.
		  if ((state != 4) && (shield.burstDone && !armReady)) {
			  retreating = false;
			  armReady = true;
			  shield.active5 = false;
			  state = 4;
			  targetY = (int)((GameManager.screenHeight) * 0.15f);
				board.setTile(GameConfig.AIM_ANIM,false, -1);
				stateTimer.start();
			  
		  }
	  }
	  
	  private void beginRetreat() {
		  retreating = true;
		  shield.active5 = true;
	  }
	  
	  
	  
	  private void pickNextState() {
		  // Replaces the current state with 2 or 3 from the bag built in isOverSafeTile; the
		  // animation for the new state is started by updateState.
		  state = stateChooser.next();
	  }
	  
	  private void updateState() {
	  	// State 1 walks by walkSpeed and faces the player every frame; states 1 and 5 apply
	  	// scroll, gravity and ground snap, while the others only scroll and snap or aim.
	  	if( state == 1 ) {
			applyScroll();
		    applyGravity();
		    updateGroundSnap();
		    // With screenWidth 800 the band is x from 200 to 600; entering it switches to state 5
		    // and zeroes velocity, though the facing check and one more walkSpeed step still run
		    // this frame.
		    if (position.x <= GameManager.screenWidth * 0.75f &&  position.x >= GameManager.screenWidth * 0.25) {
		    	state = 5;
		    	enterIdle();
			}
			relocateAboveGround();
		    position.x += walkSpeed;
		} 
		else if (state == 5) {
			applyScroll();
			applyGravity();
			updateGroundSnap();
			relocateAboveGround();
		}
	  	else if( state == 2 ) { 
	  		enterWindup();
	  		applyScroll();
	  		aimAtPlayer();
	  		updateGroundSnap();
		}
	  	else if( state == 3 ) {
		      applyScroll();
		      // Starts ATTACK1 only if no attack animation is playing, leaving onComplete to step
		      // through ATTACK2 to ATTACK4.
		      if( board.width !=  GameConfig.ATTACK1_ANIM && board.width !=  GameConfig.ATTACK2_ANIM && board.width != GameConfig.ATTACK3_ANIM && board.width != GameConfig.ATTACK4_ANIM ) {
		    	  board.setTile(GameConfig.ATTACK1_ANIM,false, 1);
 		      }
		      updateGroundSnap();
		} else if( state == 4 ) {
			// The aim is recomputed only while hoverShoot plays; during AIM_ANIM the arm keeps
			// easing toward the last value.
			if (board.width == GameConfig.hoverShoot) {
				aimAtPlayer();
			}
		      applyScroll();
		      getGunOffset();
		      armAngle = PlatformUtils.lerp( armAngle, aimAngle, 0.1f );
		      armBone.setRotation( armAngle + armRestAngle );
		      // Eases y toward targetY with factor 0.01 each frame, so the gunner settles at 15%
		      // screen height gradually.
		      position.y = PlatformUtils.lerp(position.y, targetY, 0.01F);
		    } 
	  	else if( state == 6 ) {
		      applyScroll();
		      findGroundBelow();
		    }
	  }
	  
	  public void getGunOffset() {
		    // A pending shot starts only during AIM_ANIM and while the player isn't in hitBig,
		    // respawning or in the intro: it turns toward the player and plays hoverShoot once.
		    // Otherwise AIM_ANIM paces x by walkSpeed.
		    if( GameplayScreen.gameWorld.player.board.width != GameConfig.hitBig  && !Player.respawning && !Player.introActive && shootPending) {
		      if( board.width == GameConfig.AIM_ANIM ) {
		    	  if( board.width != GameConfig.hoverShoot ) {
		    		 Logger.info("set Shoot State"); 
		    		 shootPending = false;		    		  
		    		  relocateAboveGround();
		    		  board.setTile(GameConfig.hoverShoot, false, 1);
		    	  }
		      }
		    }
		    else {
		    	if( board.width == GameConfig.AIM_ANIM ) {
		    	position.x = position.x + walkSpeed;
		    	}
		    }
		    // flipTimer grows on each call and turns the gunner after more than 0.4 of screenWidth
		    // calls, 321 at width 800; relocateAboveGround resets it when it turns toward the
		    // player.
		    flipTimer++;
		    if (flipTimer > GameManager.screenWidth * 0.4f) {
		    	flipTimer = 0;
		    	facingLeft = facingLeft ? false : true;
		    	walkSpeed = -walkSpeed;
		    }
		  }
	  
	  public void relocateAboveGround() {
		    // Turns to face the player, negating walkSpeed and turnSpeed and resetting flipTimer,
		    // only when the player is on the side behind the gunner.
		    if( ( facingLeft && ( position.x < GameplayScreen.gameWorld.player.position.x ) ) ) {
		      	flipTimer = 0;
		    	facingLeft = facingLeft ? false : true;
		    	walkSpeed = -walkSpeed;
		      turnSpeed = -turnSpeed;
		    } else
		      if( ( !facingLeft && ( position.x > GameplayScreen.gameWorld.player.position.x ) ) ) {
			      	flipTimer = 0;
			    	facingLeft = facingLeft ? false : true;
			    	walkSpeed = -walkSpeed;
			      turnSpeed = -turnSpeed;
		      }
		  }
	  
	  private void enterWindup() {
		    if( board.width !=  GameConfig.WARN_ANIM ) {
		   		board.setTile(GameConfig.WARN_ANIM,false, 1);
		    }
		  }
	  
	  private void enterIdle() {
		    board.setTile(GameConfig.DAMAGED_ANIM,false, -1);
		    velocity.x = 0;
		  }
	 
	  /**
	   * A finished hit flash flags the object for removal and deactivates the flash.
	   */
	  private void checkHitFlashFinished() {
		  if (hitFlash.finished) {
			  StageManager.objectRemoved = true;
			  hitFlash.active5 = false;
		  }
	  }
	  
	  @Override
	  public boolean collidesWith( GameObject item ) {
		  
		  // Damage is ignored in state 6 and while retreating, between beginRetreat and
		  // checkRetreat. The timer is truncated to int and subtracted: health 20 with timer 3.0
		  // becomes 17 and starts the hit tint; reaching 0 or less calls findGroundBelow.
		  if( state != 6 && item.width == 500  && !retreating) {
		      Logger.info("////////////   " + health);
		      health -= (int) item.timer;
		      if( health <= 0 ) {
			        findGroundBelow();
			      }
			      else {
			    	  hitColor = hitFlashColor;
			    	  lastHitTime = Clock.now();
			      }
			    }

		    return false;
		  }
	
	/**
	 * Handles death: stops movement, starts the hit flash, marks the gunner inactive and removes
	 * its bounds so collisions stop.
	 */
	public void findGroundBelow() {
		  
		  velocity.x = 0;
		  hitFlash.active5 = true;
	      active = false;
	      bounds = null;
		    // The state check keeps the score to one award, since state 6's update calls this
		    // method again every frame.
		    if( state != 6 ) {
		      addScore( GameConfig.DEATH_EFFECT,true );
		    }
		    state = 6;
		    resetAttack();
		  }
	  
	  private void resetAttack() {
		    velocity.x = 0;
		  }

	  @Override
	  public void draw( PolygonSpriteBatch batch ) {
		  
		  // The skeleton stops drawing once the hit flash burst is done; the tint is set after
		  // drawing, so a colour change shows on the next draw.
		  if (!hitFlash.burstDone) {
			  SpineSkeleton.draw( batch, board.tileSet.skeleton );
		  }
		  tint.set( hitColor.red, hitColor.green, hitColor.blue, hitColor.alpha );
		    board.tileSet.skeleton.setColor( tint );
		    
		    shield.draw(batch);
		    
		    hitFlash.draw(batch);
		  }

	  @Override
	  public void onEvent( int trackIndex, float time, String event ) {
		  // Rockets come only from event track 10.
		  if( trackIndex == 10 ) {
			  updateFacing();
			  saveAimAngle();
		      PlatformUtils.mirrorAngle( muzzleBone.getRotation() );
		      int c = 5;
		      if(facingLeft) {
		    	  c = -5;
		      }
		      // The rocket spawns at the muzzle bone's world position plus 5 on both axes, or -5
		      // facing left, at angle c minus aimAngle; aimAngle 30 gives -25 facing right or -35
		      // facing left.
		      Rocket2 rocket = new Rocket2(   	  		  
		    		  muzzleBone.getWorldX() + position.x + c, muzzleBone.getWorldY() + position.y + c,  c + (-aimAngle),board.tileSet.skeleton.getFlipX(),width );
		      StageManager.gameObjects.add( rocket );
		    } 
		  }

	  @Override
	  public void onComplete( int trackIndex ) {
		  // Finishing the windup or the last attack animation returns to state 5; each earlier
		  // attack animation chains to the next.
		  if( trackIndex == GameConfig.WARN_ANIM) {
			  
				  state = 5;
				  startState();
			  }
		  else
		  if( trackIndex == GameConfig.ATTACK1_ANIM) {
			  board.setTile(GameConfig.ATTACK2_ANIM, false, 1 );
		  }
		  else
		  if( trackIndex == GameConfig.ATTACK2_ANIM) {
			  board.setTile(GameConfig.ATTACK3_ANIM, false, 1 );
		  }
		  else
		  if( trackIndex == GameConfig.ATTACK3_ANIM) {
			  board.setTile(GameConfig.ATTACK4_ANIM, false, 1 );
		  }
		  else
		  if( trackIndex == GameConfig.ATTACK4_ANIM) {
			  state = 5;
			  startState();
		  }
		  else
		  if( trackIndex == GameConfig.hoverShoot) {
			  // After a shot the arm restarts from 0 and AIM_ANIM loops again; the next shot waits
			  // for shootPending.
			  armAngle = 0;
			  aimAngle = armRestAngle;
			  board.setTile(GameConfig.AIM_ANIM, false, -1 );
		  }
		  
	}

	}
