/*
 * A yellow Spine-animated tank that walks in from its spawn side and halts at a quarter or
 * three-quarter screen mark. From there it loops an attack animation that releases a Patroller on
 * each animation event. phase tracks walking (1), attacking (2) and dead (3). Damage lowers
 * hitPoints until die() starts the BlastExplosion and the die animation. Each frame, update()
 * copies hitPoints into health, turns toward the player before moving, and requests removal when
 * it leaves the play area or when the explosion ends.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Level;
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
import com.brilerio.shooter.enemy.Patroller;

public class ThrowingSpiderTank extends Enemy {

	public Bone rootBone18;
	private BlastExplosion explosion;

	/**
	 * These four statics are shared by every ThrowingSpiderTank, and each constructor overwrites
	 * them.
	 */
	protected static int stateAnim;
	protected static int stateTimer;
	protected static float resetTimer;
	public static boolean resetRequested;
	public int idleAnim;
	public int attackAnim;
	public int deathAnim;

	private long lastHitTime;
	private FrameTimer frameTimer = new FrameTimer(0.0F);
	private Player player;
	private static final Color hitTint = new Color(1, 0.271f, 0, 1);
	private Color tint;
	
	/**
	 * Remains 0 until the constructor sets it to 1, after checkAggro has already run.
	 */
	int phase;
	protected int hitPoints;
	
	public ThrowingSpiderTank(GameplayScreen aDifficulty, int x, int y) {
		width = 1145; 		
		alive = true;
		nextId++;
		stateAnim = GameConfig.tankYellowWalkForward; 		
		difficulty = aDifficulty;
		player = GameplayScreen.gameWorld.player;
		resetRequested = true;
		position = new Vector3();
		// Builds the board before the next lines read its height, and sets the yellow animation
		// ids before idleAnim is applied.
		isOverSafeTile();	
		position.x = x; 
		position.y = TileMap.tileHeight + y - (this.board.getHeight() / 2);
		tint = new Color(1,1,1,1);
		findMuzzle();
		findBones();
		inRange = true;
		chaseRange = 260;
		// phase is still 0 here, so checkAggro cannot start an attack yet.
		checkAggro();
		phase = 1;
		SoundManager.playSound(GameConfig.tankWalk);		
		// At or right of mid-screen the tank faces left; walkSpeed 2 is subtracted each frame, so
		// it moves left.
		if (position.x >= GameManager.screenWidth/2) {
			facingLeft = true;
			walkSpeed = 2;
		} else {
			facingLeft = false;
			walkSpeed = -2;
		}
		if (canRespawn) {
			facingLeft = tryRespawn(facingLeft);
			StageManager.mapLoaded = false;
		}
		// hitPoints is set after the respawn step, from the same GameConfig value stored in
		// stateAnim.
		hitPoints = GameConfig.tankYellowWalkForward;
		Logger.log("TANK Throwing Spider HP in constructor : " + hitPoints, (short) 1);
		explosion = new BlastExplosion (this);
		bounds = new Rect (this, column, row);
		bounds.setFromSpriteCenter(this, column, row);		
	}

	/**
	 * Resets the static state shared by all instances; it needs no object.
	 */
	public static void getGunOffset() {
		resetRequested = false;
		stateTimer = 0;
		resetTimer = 0;
	}

	/**
	 * Sets the yellow idle, attack and death animation ids that isOverSafeTile and die() use.
	 */
	public void relocateAboveGround() {
		idleAnim = GameConfig.tankYellowStand;
		attackAnim = GameConfig.tankYellowFireCannon;
		deathAnim = GameConfig.tankYellowDie;
		}

	@Override
	public void findBones() {
		rootBone18 = board.tileSet.skeleton.findBone("root");
		gunBone = board.tileSet.skeleton.findBone("muzzle");	
	}
	
	/**
	 * Empty, though update() still calls it last.
	 */
	public void findGroundBelow() {	
		}

	public void isOverSafeTile() {
		relocateAboveGround();
		SpineSkeleton skeleton = new SpineSkeleton(this, Assets.tankAtlas, Assets.tankSkeleton);
		board = new AnimationState2(this, skeleton);
		rootBone18 = board.tileSet.skeleton.getRootBone();
		for (int i = 0; i < 5; i++)
			board.update();
		board.setTile(idleAnim, false, -1);		
	}

	@Override
	public void update() {
		// health mirrors hitPoints every frame, so collidesWith lowers hitPoints rather than
		// health.
		health = hitPoints;
		Logger.log("TANK Throwing Spider HP : " + hitPoints, (short) 1);
		clearTargetWhenDone();
		fadeHitFlash();
		applyScroll();
		checkAggro();
		updateFacing();
		// updateFacing runs before moveWhenIdle here, so a turn changes this frame's step.
		moveWhenIdle();
		checkOffscreen();
		this.board.update();
		board.tileSet.skeleton.setFlipX(facingLeft);
		updateAi();
		findGroundBelow();
	}

	/**
	 * grounded is set by die(), so from death on bounds stays null.
	 */
	private void clearTargetWhenDone() {
		if (grounded)
			bounds = null;
	}
	
	@Override
	public void updateFacing() {
		// No turning while the player respawns or while the player board width equals
		// hitBig.
		if (Player.respawning || player.board.width == GameConfig.hitBig)
			return;
		// Turn towards player
		if (facingLeft && position.x < player.position.x) {
			// Reversing walkSpeed keeps the walk aimed at the player: facing right at x 500 with
			// the player at 420 turns left, and walkSpeed -2 becomes 2.
			facingLeft = facingLeft ? false : true;
			walkSpeed = -walkSpeed;
			turnSpeed = -turnSpeed;
		} else if (!facingLeft && position.x > player.position.x) {
			facingLeft = facingLeft ? false : true;
			walkSpeed = -walkSpeed;
			turnSpeed = -turnSpeed;
		}
	}
	
	private void moveWhenIdle() {
		if (phase == 1) {
		position.x -= walkSpeed;
		}
	}

	private void fadeHitFlash() {
		if (Clock.now() - lastHitTime > 100) {
			tint.set(1, 1, 1, 1);
		}
	}

	/**
	 * Bounds track the sprite until the explosion finishes; after that, an overlay move and
	 * removal are requested every frame.
	 */
	private void updateAi() {
		explosion.update();
		if (!explosion.finished) {
			if (bounds != null) {
				bounds.setFromSpriteCenter(this, column, row);
			}
		} else {
			StageManager.moveToOverlay = true;
			StageManager.objectRemoved = true;
		}
		
	}
	
	/**
	 * Once off the play area, this stops the shot and rocket sounds and flags removal.
	 */
	@Override
	public void checkOffscreen() {
		if (isOutOfBounds(position, board)) {
			resetRequested = false;
			SoundManager.pauseSound(GameConfig.enemyShotSound);
			SoundManager.pauseSound(GameConfig.tankRocket);
			Logger.info("stop");
			StageManager.objectRemoved = true;
		}
	}
	
	/**
	 * Bounds reach one screen width past the left edge and a second screen width past the right
	 * edge. For example, with screenWidth 800, a tank is out once its right edge is below -800 or
	 * its left edge is beyond 1600.
	 */
	@Override
	public boolean isOutOfBounds(Vector3 pos, Level level) {
		float right = pos.x + level.getWidth() / 2;
		float left = pos.x -  level.getWidth() / 2;
		float bottom = pos.y - level.getHeight() / 2;
		float top = pos.y + level.getHeight() / 2;
		return right < -GameManager.screenWidth
				|| left > GameManager.screenWidth * 2
				|| bottom > GameManager.screenHeight
				|| top < -GameManager.screenHeight * .5f;
	}

	/**
	 * The skeleton and platform stop drawing after the burst is done; the explosion keeps drawing.
	 */
	@Override
	public void draw(PolygonSpriteBatch batch) {
		if (!explosion.burstDone) {
			if (!hitSide && !hitPlatform) {
			PlatformUtils.drawPlatformAt(batch, position.x + board.getWidth(), position.y, board.getWidth() * 2, board.getHeight());
			}
			SpineSkeleton.draw(batch, board.tileSet.skeleton);
		}
		if (bounds != null) {
			bounds.draw(batch);
		}
		board.tileSet.skeleton.setColor(tint);
		explosion.draw(batch);
	}

	/**
	 * Phase 3 ignores further hits, so die() runs once; a timer of 4 cuts hitPoints from 6 to 2.
	 */
	@Override
	public boolean collidesWith(GameObject other) {
		if (other.width == 500 && phase != 3) {
			hitPoints -= (int) other.timer;
			if (hitPoints <= 0) {
				die();
			} else {
				tint.set(hitTint.r, hitTint.g, hitTint.b, hitTint.a);
				lastHitTime = Clock.now();
			}
		}
		return false;
	}

	public void die() {
		grounded = true;
		addScore(GameConfig.spiderScore, true);
		try { 
			// If the shake throws, the exception is printed and death continues.
			GameManager.device.shake(2999, 10.0F); 
		} catch (Exception e) { 
			e.printStackTrace();
		}
		phase = 3;
		explosion.active5 = true;
		board.setTile(deathAnim, false, 1);
		SoundManager.pauseSound(GameConfig.tankRocket);
		SoundManager.pauseSound(GameConfig.tankWalk);
	}
	
	/**
	 * Each completed attack animation calls startAttack again, so attacking repeats until death.
	 */
	@Override
	public void onComplete(int animId) {
		if (animId == attackAnim) {
			SoundManager.pauseSound(GameConfig.tankRocket);
			startAttack();
		}
	}
	
	/**
	 * Acts only in phase 1: with screenWidth 1000, a left-facing tank attacks once x reaches 750
	 * or less, and a right-facing one at 250 or more.
	 */
	private void checkAggro() {
		// Start the attack once the tank has moved far enough onto the screen
		if (player.board.width != GameConfig.hitBig && !Player.respawning && !Player.introActive 
				&& phase == 1) {
			if (position.x <= GameManager.screenWidth * .75f && facingLeft) {
				startAttack();
				SoundManager.pauseSound(GameConfig.tankWalk);
			} else if (position.x >= GameManager.screenWidth * .25f && !facingLeft) {
				startAttack();
				SoundManager.pauseSound(GameConfig.tankWalk);	
			}
		}
	}
	
	/**
	 * The Patroller starts at the muzzle bone's world position offset by the tank's position.
	 */
	public void fireProjectile() {
		boneX = position.x + muzzleBone.getWorldX();
		boneY = position.y + muzzleBone.getWorldY();
		saveAimAngle();
		PlatformUtils.mirrorAngle(lastAimAngle);

		// Moves the spawn point 20 units further in the facing direction.
		if (facingLeft) {
			boneX -= 20;
		} else {
			boneX += 20;
		}
		
		StageManager.gameObjects.add(new Patroller(boneX, boneY, facingLeft, false));
		SoundManager.playSound(GameConfig.enemyShotSound);		
	}
	
	@Override
	public void onEvent(int trackId, float time, String eventName) {
		// Any event while the attack animation is active spawns a Patroller.
		if (board.width == attackAnim) {
			fireProjectile();
		}
	}

	/**
	 * Setting phase 2 halts moveWhenIdle and prevents checkAggro from triggering again.
	 */
	private void startAttack() {
		SoundManager.playSound(GameConfig.tankRocket);
		phase = 2;
		board.setTile(attackAnim, true, 1);
	}
	
}
