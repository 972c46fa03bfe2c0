/*
 * Defines a ground enemy that walks, stops to fire lasers toward the player, and dies when hit by
 * objects of width 500. The constructor picks one of two skins by variant, records width 1123 or
 * 1149, and starts in the assembly animation. The attack loop runs across two methods:
 * getGunOffset turns idle into hold and hold into ready, while onComplete turns ready into
 * assembly and assembly back into idle with a stun. Each skeleton event outside the death
 * animation spawns a Laser at the muzzle. On death the diver slides sideways at a decaying speed,
 * and when the death animation ends it raises StageManager.objectRemoved.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.GroundHit;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConst;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;
import com.brilerio.shooter.enemy.Laser;

public class EnemyDiver extends Enemy {
	private static int idleAnim = GameConst.DIVER_SCORE;
	/**
	 * Any variant other than VARIANT_RED gets the blue skin and width 1149.
	 */
	public static int VARIANT_RED = 0;
	public static int VARIANT_BLUE = 1;
	int stepCount;
	float targetX;
	float targetY;
	int cooldown2 = 50;
	
	public Bone rootBone4;
	
	
	/**
	 * Serves as the horizontal slide speed of the death animation: applyKnockbackDecay subtracts
	 * it from position.x each tick.
	 */
	float verticalSpeed;

	
	public EnemyDiver(GameplayScreen screen, int startX, int startY, int variant) {
		
		// Any failure while building is printed and rethrown unchecked, so the constructor never
		// returns a half-built diver.
		try {
			Enemy.nextId++;
			if(variant == VARIANT_RED) {
				this.width = 1123;
			} else {
				this.width = 1149;
			}
			
			this.alive = true;
			
			SpineSkeleton skeletonData = null;
			
			if(variant == VARIANT_RED) {
				skeletonData = new SpineSkeleton(this, Assets.diverAtlas, Assets.diverSkeleton);
			} else {
				skeletonData = new SpineSkeleton(this, Assets.diverBlueAtlas, Assets.diverBlueSkeleton);
			}
			
			
			this.board = new AnimationState2(this, skeletonData);
			
			for(int i = 0; i < 3; i++) {
				board.update();
			}
			
			this.rootBone4 = board.tileSet.skeleton.findBone("root");
			
			this.difficulty = screen;
			this.velocity = new Vector3();
			this.position = new Vector3();
		    this.position.x = startX;
		    // Aligns the bottom to startY: with startY 400 and a board height of 60, y becomes
		    // 373.
		    this.position.y = startY - board.getHeight()/2 + 3;
		    
		    board.setTile(GameConst.DYNAMITE_ASSEMBLY_MODE, false, 2);
		    
		    this.health = 1;
		    this.column = 0;
	        this.row = 10;
	        
	        this.facingLeft = true;
	        this.chaseRange = 200;
	        this.walkSpeed = 2;
	        
	        this.verticalSpeed = -5;
	        // Starting stunned blocks the idle-to-hold switch until isOverSafeTile counts past
	        // attackRange.
	        this.stunned = true;
	        
	        if(this.canRespawn)
	        	this.facingLeft = this.tryRespawn(this.facingLeft);
	        
	        this.cooldown++;
	        
	        this.findMuzzle();
	        findBones();
	        this.onPrepare();
	        
	        this.bounds = new Rect(this, this.column, this.row);
			this.bounds.setFromSpriteCenter(this, this.column, this.row);
	        
		} catch (Exception e ) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		
	}

	@Override
	public void update() {
		if(health <= 0) {
			if(!this.damaged) {
			this.addScore(GameConst.DIVER_SCORE, false);
			}
			
		}
		onDefeated();
		
		applyScroll();
		applyGravity();
		updateInRange();
		
		getGunOffset();
		updateGroundSnap();
		applyKnockbackDecay();
		updateDashing();
		isOverSafeTile();
		applyKnockbackMove();
		
		
			if(!Player.respawning && isNearPlayer()) {
				updateGunAim();
			}
		
		this.stepCount++;
		
		
		
		
		// Flip, skeleton advance and bounds refresh run in this order so the bounds follow this
		// tick's pose.
		board.tileSet.skeleton.setFlipX(facingLeft);
		
		board.update();
		
		
		if(bounds != null) {
			bounds.setFromSpriteCenter(this, column, row);
		}
		
	}
	
	@Override
	public void draw(PolygonSpriteBatch pBatch) {
		
		
		 if(!this.hitSide && !this.hitPlatform) {
	        	PlatformUtils.drawPlatformAt( pBatch,  this.position.x + board.getWidth()/2, this.position.y + board.getHeight()/2, board.getWidth(), board.getHeight());
	     }
			
			
		
		
        SpineSkeleton.draw(pBatch, board.tileSet.skeleton);
        
        if(board.width == GameConst.COWBOY_DIE) {
        	effect.draw(pBatch);
        }
        
        if(this.bounds != null) {
        	bounds.draw(pBatch);
        }
		
	}
	
	/**
	 * While idle and not triggered, the diver walks left by walkSpeed each tick, and hold moves
	 * straight to ready on the next call. When the player leaves twice chaseRange (400 with the
	 * default 200), or is respawning or in the intro, the diver is forced back to idle unless a
	 * death animation is playing.
	 */
	public void getGunOffset() {
		if(isWithinRange(facingLeft, chaseRange) && 
				GameplayScreen.instance.player.board.width != GameConst.PLAYER_KNOCKBACK
				&& board.width == GameConst.DYNAMITE_IDLE  && !Player.respawning && !Player.introActive && !this.stunned) {
	        
			board.setTile(GameConst.DYNAMITE_HOLD_MODE, false, 1);
			updateFacing();
			this.stunned = false;
			
			
		} else if(board.width == GameConst.DYNAMITE_IDLE) {
			position.x = position.x - walkSpeed;
		} else if(board.width == GameConst.DYNAMITE_HOLD_MODE) {
			board.setTile(GameConst.DYNAMITE_READY_MODE, false, 1);
		}

	   
		
		if((!isWithinRange(facingLeft, chaseRange * 2) || Player.respawning || Player.introActive) && board.width != GameConst.BATTERY_PAIR_DEATH 
	    		&& board.width != GameConst.COWBOY_DIE2 && board.width != GameConst.COWBOY_DIE) {
	    	board.setTile(GameConst.DYNAMITE_IDLE, false, -1);
		}
		
	    
	}
	
	
	@Override
	public boolean collidesWith(GameObject obj) {
		
	
		
		// Only objects of width 500 deal damage, their timer truncated to int: health 1 hit with a
		// timer of 1.7 drops to 0. Height 506 starts COWBOY_DIE at once, while other hits knock
		// back only on a kill.
		if(obj.width == 500 && 
				board.width != GameConst.BATTERY_PAIR_DEATH
				&& board.width != GameConst.COWBOY_DIE2) {
			if(obj.height == 506) {
				board.setTile(GameConst.COWBOY_DIE, false, -1);
				this.health -= (int) obj.timer;
				if(this.health <= 0) relocateAboveGround();
			} else {
				health -= (int) obj.timer;
				if(health <= 0) {
					
					handleKnockback(obj);
					relocateAboveGround();
				}
			}
			
			
		}
		
		
	    
		return false;
	}
	
	/**
	 * Runs the kill sequence: score unless damaged, kill count, death animation, and a slide speed
	 * whose sign depends on facing.
	 */
	public void relocateAboveGround() {
		if(!damaged)
		this.addScore(GameConst.DIVER_SCORE, false);
		Player.killCount++;
		board.setTile(GameConst.BATTERY_PAIR_DEATH, false, 1);
    	grounded = true;
		// Facing left gives -5, so x first grows by 5 per tick; applyKnockbackDecay then adds 0.15
		// per tick until the speed clamps to 0 after about 34 ticks.
		this.verticalSpeed = facingLeft ? -5 : 5;
		SoundManager.playRandomEnemyDeath();
    	
    	
	}

	@Override
	public void onComplete(int p) {
		
		if(p == GameConst.DYNAMITE_FALL) {
			board.setTile(GameConst.DYNAMITE_READY_MODE, false, 1);
		} 
		
		if(p == GameConst.DYNAMITE_READY_MODE) {
			board.setTile(GameConst.DYNAMITE_ASSEMBLY_MODE, false, 1);
		} 
		
		
		
		// When assembly ends, the diver returns to looping idle and calls setStunned.
		if(p == GameConst.DYNAMITE_ASSEMBLY_MODE) {
			 board.setTile(GameConst.DYNAMITE_IDLE, false, -1);
			 this.setStunned();
			 
		 }
		
		// When either death animation ends, health is pinned to 0 and objectRemoved is raised.
		if(p == GameConst.BATTERY_PAIR_DEATH || p == GameConst.COWBOY_DIE2) {
				tickCooldown();
				health = 0;
				StageManager.objectRemoved = true;
			}
		
	}
	
	public void saveAimPosition() {
		
		// The laser origin is the muzzle bone's world offset added to the diver position; the
		// saved aim angle is mirrored before use.
		this.targetX = position.x + muzzleBone.getWorldX();
		this.targetY = position.y + muzzleBone.getWorldY();
		this.saveAimAngle();
		
		float convertedAngle = PlatformUtils.mirrorAngle(lastAimAngle);
		
        StageManager.gameObjects.add(new Laser(targetX, targetY, convertedAngle, !facingLeft, this.width));
		
	}
	
	
	/**
	 * While idle and stunned, the diver turns to face again every sightRange ticks and clears the
	 * stun after attackRange ticks, resetting both counters.
	 */
	public void isOverSafeTile() {
		if(board.width == GameConst.DYNAMITE_IDLE && this.stunned) {
			if(this.hitCount >= this.sightRange) {
				this.updateFacing();
				this.hitCount = 0;
			}
			this.hitCount++;
			
			this.shotCount++;
			
			if(this.shotCount >= this.attackRange) {
				this.stunned = false;
				this.hitCount = 0;
				this.shotCount = 0;
			}
		} 
		
		
	}
	
	@Override
	public void applyKnockbackDecay() {
		
	    
		if(board.width == GameConst.BATTERY_PAIR_DEATH) {
			// A solid tile found at half the board height from position.y stops the slide.
			GroundHit hit = GameplayScreen.tiledBackground.tileAt(position.x, position.y + board.getHeight()/2, 0.0f);

			if (hit != null) {
				if(this.isSolidTile(hit))
					this.verticalSpeed = 0;
			}
			
			 position.x = position.x - verticalSpeed;
			 
			 
			   
			   if(!facingLeft) {
					 verticalSpeed -= 0.15f;
					 if(verticalSpeed < 0) {
						 verticalSpeed = 0;
					 }
				   } else {
					   
					   verticalSpeed += 0.15f;
					   if(verticalSpeed > 0) {
						   verticalSpeed = 0;
					   }
				   }
			 
		}
		
		
	}

	@Override
	public void onEvent(int animIndex, float effectLoop, String arg2) {
		
		
		// Every skeleton event fires a laser except during the death animation.
		if(board.width != GameConst.BATTERY_PAIR_DEATH)
			saveAimPosition();
		
	}

}
