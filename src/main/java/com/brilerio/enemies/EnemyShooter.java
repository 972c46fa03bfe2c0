/*
 * Defines a walking enemy with width 1119 that shoots the player at close range and dies when hit
 * by objects of width 500. Through getGunOffset, update starts the shoot animation when the player
 * is within chaseRange, at nearly the same ground level and not shielded. Event 1 of the shoot
 * animation knocks the player back. Any other event sets flag, so findGroundBelow pushes the
 * shooter sideways by recoil until the shot animation ends. When the knockback or second die
 * animation completes, the shooter raises StageManager.objectRemoved.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.TileMap;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConst;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.ShopManager;
import com.brilerio.shooter.SoundManager;

public class EnemyShooter extends Enemy {
	private static int deathAnim = GameConst.SHOOTER_SCORE;
	float bobOffset;
	boolean canShoot;
	public Bone rootBone3;
	
	public EnemyShooter(GameplayScreen screen, int startX, int startY) {
		try {
		this.width = 1119;
		
		Enemy.nextId++;
		this.alive = true;
		
		SpineSkeleton skeletonData = new SpineSkeleton(this, Assets.shooterAtlas, Assets.shooterSkeleton);
		this.board = new AnimationState2(this, skeletonData);
		
		for(int i = 0; i < 3; i++) {
			board.update();
		}
		
		this.rootBone3 = board.tileSet.skeleton.findBone("root");
		
		this.difficulty = screen;
		this.position = new Vector3();
        this.position.x = startX;
        this.position.y = startY - board.getHeight()/2 + 3;
        this.velocity = new Vector3();
        
        
        this.walkSpeed = 2f;
        this.recoil = -8;
        this.bobOffset = -4;
        
        this.health = 1;
        this.chaseRange = 70;
        
        this.facingLeft = true;
        this.canShoot = true;
        
        findBones();
        
        this.cooldown++;
        
        // Starts running when isOutOfRange is false for the spawn x; the run animation hands over
        // to idle when it completes.
        if(!this.isOutOfRange(this.position.x)) {
        	board.setTile(GameConst.COWBOY_RUN, false, 1);
        } else {
        	board.setTile(GameConst.COWBOY_IDLE, false, -1);
        }
        
        this.bounds = new Rect(this, this.column, this.row);
       
		} catch (Exception e) {
			e. printStackTrace();
		}
	}

	@Override
	public void update() {
			if(health <= 0) {
				if(!this.damaged)
					this.addScore(GameConst.SHOOTER_SCORE, false);
			}
			onDefeated();
			
			applyScroll();
			applyGravity();
			updateGroundSnap();
			updateInRange();
			updateFacing(); 
			
			getGunOffset();
			
			updateDashing();
			
			updateInRange();
			
			findGroundBelow();
			
			applyKnockbackMove();
			
			// Knockback decay runs only during COWBOY_KNOCKBACK, which relocateAboveGround uses as
			// the death animation.
			if(board.width == GameConst.COWBOY_KNOCKBACK) {
				applyKnockbackDecay();
			}
			
			
			board.tileSet.skeleton.setFlipX(facingLeft);
			
			board.update();
			
			
			// Bounds are trimmed by 25 on the side behind the shooter: the left edge when facing
			// right, the right edge when facing left.
			if(bounds != null) {
				bounds.setFromSpriteCenter(this, column, row);
				if(!facingLeft) {
					bounds.left += 25;
				} else {
					bounds.right -= 25;
				}
			}
			
			
		}
	
	@Override
	public void draw(PolygonSpriteBatch pBatch) {
		// The null checks cover a constructor that stopped early, since it only prints its
		// exception.
		if(board != null) {
			if(position != null) {
				
				
		        if(!this.hitSide && !this.hitPlatform)
		        	PlatformUtils.drawPlatformAt( pBatch,  this.position.x + board.getWidth()/2, this.position.y + board.getHeight()/2, board.getWidth(), board.getHeight());
				
		        
		        SpineSkeleton.draw(pBatch, board.tileSet.skeleton);
		        
		        if(board.width == GameConst.COWBOY_DIE) {
		        	effect.draw(pBatch);
		        }
		        
		       if(this.bounds != null) {
		        	bounds.draw(pBatch);
		        }
			}
		}
	}
	
	public void getGunOffset() {
		
		
		// Idle moves by walkSpeed each tick; after a collision flip walkSpeed is negative, so the
		// same line then moves right.
		if(board.width == GameConst.COWBOY_IDLE) {
			position.x = position.x - walkSpeed;
		}
		
		
		// Shooting needs the two bounds bottoms within 15 units: bottoms of 100 and 112 qualify,
		// while 100 and 116 do not.
		if(isWithinRange(facingLeft, chaseRange) && board.width != GameConst.COWBOY_KNOCKBACK && !Player.shielded && 
				!Player.respawning && !Player.introActive &&
	    		board.width != GameConst.COWBOY_DIE && board.width != GameConst.COWBOY_DIE2 && bounds != null &&
	    		Math.abs(bounds.bottom - GameplayScreen.instance.player.bounds.bottom) < 15 && !GameplayScreen.skipOverlay) {
	    		
	        
			board.setTile(GameConst.COWBOY_SHOOT, false, 1);
			
		}

	   
	    
	}
	
	
	@Override
	public boolean collidesWith(GameObject obj) {
		
		// Touching an object of any of these widths reverses facing, walkSpeed and turnSpeed.
		if(obj.width == 33 || obj.width == 32 || obj.width == 34 || obj.width == 35 || obj.width == 37) {
			facingLeft = !facingLeft;
			walkSpeed = -walkSpeed;
			turnSpeed = -turnSpeed;
		}
		
		
		// Hits are ignored while the player is knocked back or the shooter is already dying, and
		// timer is truncated to give the damage.
		if(obj.width == 500 && 
				GameplayScreen.instance.player.board.width != GameConst.PLAYER_KNOCKBACK
				&& board.width != GameConst.COWBOY_DIE2 && board.width != GameConst.COWBOY_KNOCKBACK) {
			
			if(obj.height == 506) {
				board.setTile(GameConst.COWBOY_DIE, false, -1);
				health -= (int) obj.timer;
				if(health <= 0) relocateAboveGround();
			} else {
				health -= (int) obj.timer;
				if(health <= 0) {
					handleKnockback(obj);
					relocateAboveGround();
				}
			}
			
			
		} else if(obj.width == 600) {
			if(board.width != GameConst.COWBOY_KNOCKBACK && !Player.shielded && !Player.respawning
		    		 && board.width != GameConst.COWBOY_DIE && board.width != GameConst.COWBOY_DIE2) {
			}
			
		}
		

		
		
	    
		return false;
	}
	
	public void relocateAboveGround() {
		if(!damaged) {
			this.addScore(GameConst.SHOOTER_SCORE, false);
		}
		Player.killCount++;
		board.setTile(GameConst.COWBOY_KNOCKBACK, false, 1);
    	grounded = true;
		SoundManager.playRandomEnemyDeath();
    	
    	
	}

	@Override
	public void onComplete(int p) {
		// Clearing flag stops the sideways drift in findGroundBelow.
		if(p == GameConst.COWBOY_SHOOT) {
			board.setTile(GameConst.COWBOY_IDLE, false, -1);
			canShoot = true;
			flag = false;
			
		}
		
		if(p == GameConst.COWBOY_RUN) {
			 board.setTile(GameConst.COWBOY_IDLE, false, -1);
			 
		 }else if(p == GameConst.COWBOY_KNOCKBACK || p == GameConst.COWBOY_DIE2) {
				tickCooldown();
				health = 0;
				StageManager.objectRemoved = true;
			}
		
	}

	@Override
	public void onEvent(int param, float arg0, String arg1) {
		// Event 1 of the shoot animation hits the player: the loadout is reset, the player is
		// knocked back with slide 6 and friction 0.15, and the camera target is set two tiles
		// below the player. Any other event sets velocity.y to -8 and starts the drift.
		if(board.width == GameConst.COWBOY_SHOOT) {
			if(param == 1) {
				ShopManager.releaseLoadout();
				ShopManager.reloadLoadout();
				
				SoundManager.playPlayerDeath();
				GameplayScreen.instance.player.board.setTile(GameConst.PLAYER_KNOCKBACK, false, 1);
				GameplayScreen.instance.player.slideSpeed = 6;
				GameplayScreen.instance.player.slideFriction = 0.15f;
		    	
				GameplayScreen.instance.player.cameraTarget.y = GameplayScreen.instance.player.position.y - (TileMap.tileHeight*2);
		    	
			} else {
				velocity.y = -8;
				bobOffset = -4;
				flag = true;
				
				touchingGround = false;
			}
		}
		
		
		
	}
	
	/**
	 * With recoil -8, a left-facing shooter's x grows by 8 per tick while touchingGround stays
	 * false, and bobOffset only decays toward 0 by 0.15 per tick.
	 */
	public void findGroundBelow() {
		if(flag) {
			if(!touchingGround) {

				if(facingLeft)
					position.x = position.x - recoil;
				else
					position.x = position.x + recoil;

				  if(!facingLeft) {
						 bobOffset -= 0.15f;
						 if(bobOffset < 0) {
							 bobOffset = 0;
						 }
					   } else {
						   
						   bobOffset += 0.15f;
						   if(bobOffset > 0) {
							   bobOffset = 0;
						   }
					   }

			}

		}

	}

	
}
