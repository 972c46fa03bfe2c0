package com.brilerio.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.GroundHit;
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
import com.brilerio.shooter.enemy.PlatformEnemy;

/**
 * A ground enemy that faces the screen centre at spawn. It fires on every animation event and
 * slides when it dies.
 */
public class SwayingEnemy extends Enemy {
	public Bone rootBone;
	float swayOffset;
	public static int stateIdle = 0;
	public static int stateAlert = 1;
	private static int idleAnim = GameConfig.swayingScore;
	int hitCount;
	int startHealth = 50;
	
	public SwayingEnemy(GameplayScreen difficulty, int tx, int ty, int type) {
		super();
		
		try{
			nextId++;
			
			this.width = 1153;
			this.alive = true;
			
			// Setup skeleton
			SpineSkeleton skele = new SpineSkeleton(this, Assets.swayingSkeleton, Assets.swayingAtlas);
			
			board = new AnimationState2(this, skele);
			
			// Cheap way to get bones
			for(int i = 0; i < 3; i++){
				board.update();
			}
			
			// Get bones
			rootBone = board.tileSet.skeleton.findBone("root");
			
			// Initialize
			this.difficulty = difficulty;
			
			velocity = new Vector3();
			position = new Vector3();
			position.x = tx;
			// Provisional value, replaced once bounds exist.
			position.y = ty - board.getHeight()/2 + 3;
			
			walkSpeed = 3;
			health = 1;
			
			// Initialize as facing left to keep things simple
			this.column = 0;
			this.row = 10;
			this.facingLeft = true;
			
			chaseRange = 400;
			
			// Initial sway across
			swayOffset = -5;
			
			// When spawned on the left half, it faces right, with turnSpeed and speed2 negated to
			// match.
			if(tx < GameManager.screenWidth/2){
				this.facingLeft = this.facingLeft ? false : true;
				this.turnSpeed = -this.turnSpeed;
				
				walkSpeed = -walkSpeed;
			}
			
			cooldown += 1;
			
			// Get bones
			findMuzzle();
			findBones();
			
			onPrepare();
			
			// Play howl
			board.setTile(GameConfig.swayingHowlAnim, true, 1);
			
			hitCount = 0;
			
			// Bounds
			bounds = new Rect(this, column, row);
			bounds.setFromSpriteCenter(this, column, row);
			
			// Final height: the bottom edge sits at ty, using the bounds height.
			position.y = ty - bounds.getHeight()/2 - 0;
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void update(){
		if(health <= 0 && !damaged){
			addScore(GameConfig.swayingScore, false);
		}
		
		// Check if defeated
		onDefeated();
		
		// Update bounds with scroll if necessary
		applyScroll();
		
		// Apply gravity
		applyGravity();
		
		// Apply ground snap after
		updateGroundSnap();
		
		// Update sway position, ground snap will override if close to ground
		applyKnockbackDecay();
		
		// Check if close enough
		updateInRange();
		
		// Check for dashing mode
		updateDashing();
		
		applyKnockbackMove();
		
		// Turn towards the player
		findGroundBelow();
		
		this.board.tileSet.skeleton.setFlipX(facingLeft);
		
		this.board.update();
		
		if (bounds != null)
			bounds.setFromSpriteCenter(this, column, row);
	}
	
	private void findGroundBelow(){
		// Face the player unless stunned or knocked out
		if(GameplayScreen.gameWorld.player.position.x < position.x && board.width != GameConfig.stunAnim && board.width != GameConfig.knockoutAnim){
			this.turnSpeed = 4f;
			facingLeft = true;
		}
		else if(board.width != GameConfig.stunAnim && board.width != GameConfig.knockoutAnim){
			this.turnSpeed = -4f;
			facingLeft = false;
		}
	}

	@Override
	public void draw(PolygonSpriteBatch batch) {
		SpineSkeleton.draw(batch, this.board.tileSet.skeleton);
		
		if (this.board.width == GameConfig.stunAnim)
			this.effect.draw(batch);
		
		if (bounds != null)
			bounds.draw(batch);
	}
	
	@Override
	public boolean collidesWith(GameObject object){
		// No need for collision while knocked back
		if(object.width == 500 && board.width != GameConfig.swarmDie && board.width != GameConfig.knockoutAnim){
			// Dash
			if(object.height == 506){
				// A dash hit stuns and subtracts health, and calls getGunOffset at zero health.
				this.board.setTile(GameConfig.stunAnim, false, -1);
				this.health -= (int)(object.timer);
				if(this.health <= 0) getGunOffset();
			}
			else{
				// Health based on firepower
				this.health -= (int)(object.timer);
				
				if(health <= 0){
					handleKnockback(object);
					getGunOffset();
				}
			}
		}
		
		return false;
	}
	
	public void getGunOffset(){
		if(!this.damaged){
			// Score
			addScore(GameConfig.swayingScore, false);
		}
		
		// Add the death
		Player.killCount++;
		swayOffset = facingLeft ? -5 : 5;
		
		// Keeps the bottom edge fixed as the death animation changes height. A height going from
		// 100 to 80 moves y by +10.
		float yOffset = position.y + board.getHeight()/2;
		
		// Slide animation
		board.setTile(GameConfig.swarmDie, false, 1);
		
		position.y = yOffset - board.getHeight()/2;
		
		this.grounded = true;
		
		// Sounds
		SoundManager.playRandomEnemyDeath();
	}
	
	@Override
	public void onComplete(int track){
		// Slide back to howl start, or remove
		if(track == GameConfig.swarmDie || track == GameConfig.knockoutAnim){
			// Death or knockout ends in removal. Any other finished animation, such as the howl,
			// falls through to the loop.
			tickCooldown();
			health = 0;
			StageManager.objectRemoved = true;
		}
		else{
			hitCount = 0;
			
			board.setTile(GameConfig.swarmFly, true, 1);
			
			idleTimer = 0;
		}
	}
	
	public void relocateAboveGround() {
		boneX = position.x + muzzleBone.getWorldX();
		
		boneY = position.y + muzzleBone.getWorldY();
		
		// 40 above the muzzle, since y grows downward.
		boneY -= 40;
		
		saveAimAngle();
		
		float angle = PlatformUtils.mirrorAngle(lastAimAngle);
		StageManager.gameObjects.add(new PlatformEnemy(boneX, boneY,
				facingLeft));
	}
	
	@Override
	public void applyKnockbackDecay(){
		// Only the death animation slides.
		if(board.width == GameConfig.swarmDie){
			// Check ground ahead
			GroundHit tile = GameplayScreen.tiledBackground
					.tileAt(position.x, position.y + board.getHeight()/2, 0);
			
			if(tile != null){
				// Solid ground under the bottom edge stops the slide at once.
				if(isSolidTile(tile)){
					// Stop the slide on solid ground
					swayOffset = 0;
				}
			}
			
			// Apply movement
			position.x -= swayOffset;
			
			// Ease the slide back to zero from either direction
			if(!facingLeft){
				// Facing right, a negative offset such as the initial -5 drops below zero and is
				// zeroed after one step.
				swayOffset -= 0.15f;
				
				if(swayOffset < 0){
					swayOffset = 0;
				}
			}
			else{
				// Facing left, -5 rises by 0.15 a frame and reaches zero after 34 frames.
				swayOffset += 0.15f;
				
				if(swayOffset > 0){
					swayOffset = 0;
				}
			}
		}
	}

	@Override
	public void onEvent(int track, float time, String s) {
		// Every animation event spawns a PlatformEnemy, whichever track sent it.
		relocateAboveGround();
	}
}
