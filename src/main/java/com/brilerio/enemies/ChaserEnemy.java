/*
 * A chaser enemy drawn with a Spine skeleton. The constructor loads the skeleton and runs three
 * board updates, then places the chaser from x and y and fills its five animation id fields. Each
 * update runs the shared Enemy steps and lets isOverSafeTile choose melee, attack or walk by
 * range, then flips the skeleton and rebuilds the bounds. Hits from width-500 objects lower
 * health, and the first time health falls to 1 or below the chaser swaps to its enraged ids and
 * sets the bounds column to 90. onComplete chains the animations and finishes removal after death,
 * and every Spine event may fire a pellet.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;
import com.brilerio.shooter.enemy.BaseEnemy;
import com.brilerio.shooter.enemy.Pellet;

public class ChaserEnemy extends Enemy {

    /**
     * Each chaser's own ids: its constructor sets the normal set, and its enrage switches them.
     */
    public int walkAnim, attackAnim, idleAnim, deathAnim, hitAnim;
    private static int idleAnimId = GameConfig.chaserIdle;
    /**
     * Set once, the first time collidesWith sees health at 1 or below. From then on a frontal hit
     * is no longer blocked, and clampPosition stops extending the bounds.
     */
    private boolean enraged;

    public Bone root;

    boolean facingRight;
    /**
     * Counts update ticks since isOverSafeTile last chose the melee or attack tile.
     */
    int chaseTimer;
    public ChaserEnemy(GameplayScreen gp, int x, int y) {
		try {

			// Bumps nextId once for each chaser built.
			nextId += 1;

			this.width = 1128;
			this.alive = true;
			SpineSkeleton spine;
			
		
			spine = new SpineSkeleton(this, Assets.atlasC, Assets.jsonC);
			
			
			this.board = new AnimationState2(this, spine);

			// Three board updates run before the root bone is looked up and before the height is
			// read for placement.
			for (int i = 0; i < 3; i++) {
				board.update();
			}
			root = board.tileSet.skeleton.findBone("root");

			this.difficulty = gp;

			this.position = new Vector3();
			this.position.x = x;
			// Example: with y 400 and a skeleton 200 tall, position.y = 400 - 100 + 3 = 303.
			this.position.y = y - (board.getHeight() / 2) + 3;

			this.velocity = new Vector3();

			
			this.walkSpeed = 2;
			this.column = 0;
			this.row = 0;
			this.health = 5;
			this.chaseRange = 250;
			// stepCount starts equal to the chase range of 250.
			this.stepCount = this.chaseRange;
			this.facingLeft = true;
			this.facingRight = true;
			this.chaseTimer = 0;

			findMuzzle();
			findBones();

			// Must run before the hitAnim tile below, or hitAnim would still be 0.
			relocateAboveGround();

			// The chaser starts on the hit tile, and its completion in onComplete moves it to
			// walkAnim.
			board.setTile(hitAnim, false, 1);

			// Clearing mapLoaded means later chasers, until the next load, take this path only
			// through canRespawn.
			if (this.canRespawn || (StageManager.flipped && StageManager.mapLoaded)) {
				this.facingLeft = tryRespawn(this.facingLeft);
				StageManager.mapLoaded = false;
			}

			this.cooldown++;

			this.bounds = new Rect(this, this.column, this.row);
			this.bounds.setFromSpriteCenter(this, this.column, this.row);

		} catch (Exception e) {
			// A load failure is printed and rethrown unchecked, so construction fails rather than
			// returning a partly set chaser.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

    /**
     * Sets all five id fields to 0.
     */
    public void getGunOffset() {
        walkAnim = 0;
        attackAnim = 0;
        idleAnim = 0;
        deathAnim = 0;
        hitAnim = 0;
        }
      
      /**
       * Loads the normal knife-and-shield ids. idleAnim is assigned only here, so the enraged set
       * keeps this idle.
       */
      public void relocateAboveGround() {
        walkAnim = GameConfig.runWithKnifeAndShield;
        attackAnim = GameConfig.attackWithKnifeAndShield;
        hitAnim = GameConfig.hitTile;
        deathAnim = GameConfig.dieWithKnifeAndShield;
        idleAnim = GameConfig.idleShieldKnife;
      }
      // switches to the enraged animation set
      public void findGroundBelow() {
        walkAnim = GameConfig.runWithKnife;
        attackAnim = GameConfig.attackWithKnife;
        hitAnim = GameConfig.enragedHitTile;
        // deathAnim is the same in both sets.
        deathAnim = GameConfig.dieWithKnifeAndShield;

      }
      
    @Override
    public void update() {
    	// Score is requested on every tick while health is at or below zero and damaged is false.
    	if (this.health <= 0 && !this.damaged) {
			this.addScore(GameConfig.chaserIdle, false);
		}
		
        onDefeated();
        applyScroll();
        applyGravity();
        updateGroundSnap();
        isOverSafeTile();
      
      
        // Facing stops updating while the death tile is current.
        if (board.width != deathAnim) {
          updateFacing();
        }
        updateInRange();
       
		// Aim updates pause during the player's respawn and while this chaser is dying.
		if (!Player.respawning && board.width != deathAnim) {
			updateGunAim();
		}
        
        
        updateDashing();
        applyKnockbackMove();
        chaseTimer++;
        // The skeleton takes facingLeft before the board update poses it.
        board.tileSet.skeleton.setFlipX(this.facingLeft);
        board.update();
        // The bounds are rebuilt from the sprite on each tick, and clampPosition then extends
        // them.
        if (bounds != null) {
          bounds.setFromSpriteCenter(this, this.column, this.row);
          clampPosition();
        }
      }
      
      /**
       * Extends the hit box 35 units on the facing side, except during the idleKnife tile or once
       * enraged. Example: facing left with bounds.left at 100, it becomes 65.
       */
      private void clampPosition() {
		if (board.width != GameConfig.idleKnife && !enraged) {
			if (this.facingLeft) {

				bounds.left -= 35;
			} else {

				bounds.right += 35;
			}
		}
	}
      
      @Override
      public void draw(PolygonSpriteBatch batch) {
        	// The platform graphic is drawn only while neither hitSide nor hitPlatform is set.
        	if (!hitSide && !hitPlatform) {
    			PlatformUtils.drawPlatformAt(batch, position.x + board.getWidth() / 2, position.y + board.getHeight() / 2,
    					board.getWidth(), board.getHeight());
    		}
        	
        	SpineSkeleton.draw(batch, board.tileSet.skeleton);
    		// The hurt effect is overlaid only during the hurt tile.
    		if (board.width == GameConfig.hurtTile) {
    			effect.draw(batch);
    		}
    		if (bounds != null) {
    			bounds.draw(batch);
    		}
        }
      /**
       * A player in range, with no block from the player's hitBig tile, a respawn, the intro, or
       * this chaser's death, hurt, dead or enrage tile, gets melee when near and attackAnim
       * otherwise, and chaseTimer resets. Otherwise a walking chaser steps by walkSpeed. Out of
       * range, or during respawn or intro, it falls back to walkAnim unless a death-type tile
       * plays.
       */
      public void isOverSafeTile() {
        boolean withInRange = isWithinRange(this.facingLeft, this.chaseRange);

        if (GameplayScreen.gameWorld.player.board.width != GameConfig.hitBig && !Player.respawning && !Player.introActive
            && withInRange && board.width != deathAnim && board.width != GameConfig.hurtTile
            && board.width != GameConfig.deadTile && board.width != GameConfig.idleShieldKnifeRemove) {
          if (this.isNearPlayer()) {
            board.setTile(GameConfig.meleeTile, false, -1);
          } else {
            
              board.setTile(attackAnim, false, -1);
           
          }
          this.chaseTimer = 0;

        } else if (board.width == walkAnim) {

          // With walkSpeed 2 this moves left 2 per tick; after collidesWith negates it to -2, it
          // moves right.
          this.position.x -= this.walkSpeed;
        }
        if (!withInRange || Player.respawning || Player.introActive) {

          if (board.width != deathAnim && board.width != GameConfig.hurtTile && board.width != GameConfig.deadTile
              && board.width != GameConfig.idleShieldKnifeRemove) {
            board.setTile(walkAnim, false, -1);

          }

        }

      }
      
      @Override
      public boolean collidesWith(GameObject obj) {
    	  // turn around when touching these object types
		if (obj.width == 33 || obj.width == 32 || obj.width == 34 || obj.width == 35 ||	obj.width == 37) {
			// Facing, walkSpeed and turnSpeed flip together, so the direction and the walk step
			// stay in agreement.
			this.facingLeft = !this.facingLeft;
			this.walkSpeed = -this.walkSpeed;
			this.turnSpeed = -this.turnSpeed;
		}
		// Hits are ignored entirely while the enrage tile is current.
		if (board.width != GameConfig.idleShieldKnifeRemove ) {
			if (obj.width == 500 && board.width != GameConfig.deadTile && board.width != GameConfig.hurtTile) {

				// Before enraging, a frontal hit only sets BaseEnemy.dirty and keeps health. Any
				// other hit sets health to 0 first, so the subtraction below takes it negative.
				if (this.isHitFromFront(obj) && !enraged) {
					BaseEnemy.dirty = true;
				} else {
						health =  0;

				}
				// Objects of height 505 or 519 zero health even after a blocked frontal hit.
				if (obj.width == 500 && obj.height == 505) {
					health = 0;
			
				}
				if (obj.width == 500 && obj.height == 519) {
					health = 0;
				
				}

				// Height-506 hits play the hurt tile and call die() directly, skipping the enrage
				// check and the knockback.
				if (obj.height == 506) {
					board.setTile(GameConfig.hurtTile, false, -1);
					health -= (int) obj.timer;
					if (health <= 0) die();
				} else {

					// A hit from behind reaches this line with health already 0, so damage 1
					// leaves -1, which also meets the enrage check below.
					health -= (int) obj.timer;

					// With damage 1, the fourth frontal hit brings health from 5 to 1 and enrages,
					// switching this chaser's ids and moving the bounds column to 90.
					if (health <= 1 && !this.enraged) {
						SoundManager.playSound(GameConfig.enrageSound);
						board.setTile(GameConfig.idleShieldKnifeRemove,false, 1);
						findGroundBelow();
						this.enraged = true;
						this.column = 90;
					} 
					// A damaging hit swaps idleAnim and attackAnim when either is current. After
					// enraging, attackAnim already holds the knife-only id.
					if (this.board.width == this.idleAnim) {
						
						board.setTile(this.attackAnim, false, 1);
					
					} 
					else if (this.board.width == this.attackAnim) {
						
						board.setTile(this.idleAnim, false, 1);
						
					}

					if (health <= 0) {
						// Knockback is applied while health is at zero or below, before die().
						handleKnockback(obj);
					}

					if (health <= 0 && board.width != GameConfig.idleShieldKnifeRemove) {
						die();
					}
				}
			}
		}
		// Every path returns false, so the chaser reacts only through these side effects.
		return false;
    }
    /**
     * A hit is frontal when the object's bounds start left of position.x while facing left, or end
     * right of it otherwise. An object without bounds is never frontal. Example: facing left at x
     * 300, bounds.left 280 is frontal and 320 is not.
     */
    private boolean isHitFromFront(GameObject o) {
          boolean result = true;
          if(o.bounds == null)
          	result = false;
          else if(this.facingLeft) {
              if(!(o.bounds.left < this.position.x)) {
                result = false;
              }
          } else {
              if(!(o.bounds.right > this.position.x)) {
                result = false;
              }
          }
          
          return result;
      }
      /**
       * Adds score unless damaged, counts the kill and starts deathAnim. onComplete finishes
       * removal when that animation ends.
       */
      public void die() {
    	  if (!damaged) {
      			this.addScore(GameConfig.chaserIdle, false);
      		}
          Player.killCount++;
  		board.setTile(deathAnim, false,1);
          grounded = true;
          SoundManager.playRandomEnemyDeath();
      }
      @Override
      public void onComplete(int index) {
		
	
		// These checks are independent ifs, so one completion can match several ids and the last
		// matching setTile applies.
		if (index == idleAnim) {
			board.setTile(attackAnim, false, 1);
		}
		if (index == GameConfig.idleShieldKnifeRemove) {
			board.setTile(attackAnim, false, 1);
		}
		if (index == attackAnim) {
			board.setTile(walkAnim, false, -1);
		}
		if (index == hitAnim) {
			board.setTile(walkAnim, false, -1);
		}
		// When the death or dead tile ends, the chaser ticks the cooldown, pins health at 0 and
		// raises StageManager.objectRemoved.
		if (index == deathAnim || index == GameConfig.deadTile) {
			tickCooldown();
	            health = 0;
	            StageManager.objectRemoved = true;
	            
		}

	}
      public void updateShotTarget() {
        saveAimAngle();

        // A pellet is fired only during attackAnim or the melee tile. It starts at the muzzle
        // bone's world offset from position, uses the mirrored saved aim angle, and is passed
        // !facingLeft.
        if (this.board.width == this.attackAnim || this.board.width == GameConfig.meleeTile) {

          this.boneX = this.position.x + this.muzzleBone.getWorldX();
          this.boneY = this.position.y + this.muzzleBone.getWorldY();
          float outAngle = PlatformUtils.mirrorAngle(lastAimAngle);
          StageManager.gameObjects.add(new Pellet(this.boneX, this.boneY, outAngle, !this.facingLeft));
        }

      }
      @Override
      public void onEvent(int trackIndex, float time, String value) {

		// Every event goes here regardless of its track, time or value, and updateShotTarget
		// ignores it outside the attack tiles.
		updateShotTarget();

	}

  

  }
