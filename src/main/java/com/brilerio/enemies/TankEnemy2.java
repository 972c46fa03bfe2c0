/*
 * A Spine-animated tank that walks in from the side of the screen it spawned on. It stops at a
 * quarter or three-quarter mark and then loops an attack animation, firing a HomingShot from the
 * muzzle bone on animation events. phase drives behaviour: 1 walking, 2 attacking, 3 dead.
 * collidesWith subtracts damage from hitPoints, and die() moves to phase 3 and starts the
 * BlastExplosion. Each frame, update() mirrors hitPoints into health, checks aggro, moves, turns
 * toward the player and requests removal when offscreen or when the explosion finishes.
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
import com.brilerio.shooter.enemy.HomingShot;

public class TankEnemy2 extends Enemy {

	public Bone rootBone17;
	private BlastExplosion explosion;

	/**
	 * Static, like the three fields below, so they are shared by every TankEnemy2 and overwritten
	 * by each constructor.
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
	
	protected int hitPoints;
	/**
	 * 1 while walking, 2 while attacking, 3 once dead; it stays 0 until the constructor sets it to
	 * 1.
	 */
	private int phase;
	
	float patrolX; 
	
	public TankEnemy2(GameplayScreen aDifficulty, int x, int y) {
		width = 1145; 
		stateAnim = GameConfig.tankGreenWalkForward; 		
		alive = true;
		nextId++;
		difficulty = aDifficulty;
		player = GameplayScreen.gameWorld.player;
		resetRequested = true;
		position = new Vector3();
		// This must run before position.y is set, because that line reads board.getHeight(). It
		// sets the animation ids before the idle animation is applied.
		isOverSafeTile();	
		position.x = x; 
		position.y = y + TileMap.tileHeight - (this.board.getHeight() / 2);
		tint = new Color(1,1,1,1);
		findMuzzle();
		findBones();
		inRange = true;
		chaseRange = 260;
		// phase is still 0 here, so the phase == 1 test in checkAggro fails and no attack starts
		// during construction. player must already be set because it is read.
		checkAggro();
		// hitPoints starts from the same GameConfig value that is stored in stateAnim.
		hitPoints = GameConfig.tankGreenWalkForward;
		phase = 1;
		SoundManager.playSound(GameConfig.tankWalk);		
		// A spawn at or right of mid-screen faces left with walkSpeed 2, which moveWhenIdle
		// subtracts. With screenWidth 800 and x 600, patrolX becomes 640.
		if (position.x >= GameManager.screenWidth/2) {
			facingLeft = true;
			walkSpeed = 2;
			patrolX = GameManager.screenWidth * 0.80f;
		} else {
			facingLeft = false;
			walkSpeed = -2;
			patrolX = GameManager.screenWidth * 0.20f;
		}
		if (canRespawn) {
			facingLeft = tryRespawn(facingLeft);
			StageManager.mapLoaded = false;
		}
		explosion = new BlastExplosion (this);
		bounds = new Rect (this, column, row);
		bounds.setFromSpriteCenter(this, column, row);		
	}

	/**
	 * Resets the static state shared by all tanks; it needs no instance.
	 */
	public static void getGunOffset() {
		resetRequested = false;
		stateTimer = 0;
		resetTimer = 0;
	}

	/**
	 * Sets the green idle, attack and death animation ids, which isOverSafeTile needs before it
	 * applies idleAnim.
	 */
	public void relocateAboveGround() {
		idleAnim = GameConfig.tankGreenStand;
		attackAnim = GameConfig.tankGreenFireCannon;
		deathAnim = GameConfig.tankGreenDie;
		}

	@Override
	public void findBones() {
		rootBone17 = board.tileSet.skeleton.findBone("root");
		gunBone = board.tileSet.skeleton.findBone("muzzle");
		
	}
	
	/**
	 * Empty, though update() still calls it last.
	 */
	public void findGroundBelow() {
		}

	@Override
	public void updateFacing() {

		// No turning while the player respawns or while the player board width equals
		// hitBig.
		if (Player.respawning || player.board.width == GameConfig.hitBig)
			return;
		// Turn towards player
		if (facingLeft && this.position.x < player.position.x) {
			// Negating walkSpeed keeps moveWhenIdle heading toward the player. A tank facing left
			// at x 300 with the player at 350 turns right, and walkSpeed 2 becomes -2.
			facingLeft = facingLeft ? false : true;
			walkSpeed = -walkSpeed;
			turnSpeed = -turnSpeed;
		} else if (!facingLeft && this.position.x > player.position.x) {
			facingLeft = facingLeft ? false : true;
			walkSpeed = -walkSpeed;
			turnSpeed = -turnSpeed;
		}
	}
	
	public void isOverSafeTile() {
		relocateAboveGround();
		SpineSkeleton skeleton = new SpineSkeleton(this, Assets.tankAtlas, Assets.tankSkeleton);
		board = new AnimationState2(this, skeleton);
		rootBone17 = board.tileSet.skeleton.getRootBone();
		for (int i = 0; i < 5; i++)
			board.update();
		board.setTile(idleAnim, false, -1);
		
	}

	@Override
	public void update() {
		Logger.log("TANK HP : " + health, (short) 1);
		// health is overwritten from hitPoints every frame, so damage has to go to hitPoints.
		health = hitPoints;
		clearTargetWhenDone();
		fadeHitFlash();
		applyScroll();
		checkAggro();
		moveWhenIdle();
		checkOffscreen();
		updateFacing();
		// The animation advances before this frame's flip is applied to the skeleton.
		this.board.update();
		board.tileSet.skeleton.setFlipX(facingLeft);
		updateAi();
		findGroundBelow();	
	}

	/**
	 * die() sets grounded, so from death on bounds stays null.
	 */
	private void clearTargetWhenDone() {
		if (grounded)
			bounds = null;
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
	 * While the explosion runs, bounds follow the sprite. Once it finishes, an overlay move and
	 * removal are requested on every later frame.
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
	
	@Override
	public void checkOffscreen() {
		if (isOutOfBounds(position, board)) {
			resetRequested = false;
			StageManager.objectRemoved = true;
			SoundManager.pauseSound(GameConfig.tankRocket);
			SoundManager.pauseSound(GameConfig.tankWalk);
		}
	}
	
	/**
	 * The tank may travel a whole screen past the left edge before removal. With screenWidth 800,
	 * it goes once its right edge is below -800 or its left edge is above 1600.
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
	 * After the explosion's burst is done, the skeleton and platform are no longer drawn, but
	 * bounds and the explosion still are.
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

	@Override
	public boolean collidesWith(GameObject other) {
		// Hits are ignored in phase 3, so die() runs once. A timer of 3 takes hitPoints from 10 to
		// 7.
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
		addScore(GameConfig.tankScore, true);
		grounded = true;
		try { 
			// A failing shake is caught and printed, so the rest of the death sequence still runs.
			GameManager.device.shake(2999, 10.0F); 
		} catch (Exception e) { 
			e.printStackTrace();
		}
		phase = 3;
		explosion.active5 = true;
		board.setTile(deathAnim, false, 1);
		SoundManager.pauseSound(GameConfig.tankRocket);
		SoundManager.pauseSound(GameConfig.tankWalk);
		Player.killCount++;
	}
	
	/**
	 * A finished attack animation restarts the attack, so the tank keeps attacking until it dies.
	 */
	@Override
	public void onComplete(int animId) {
		if (animId == attackAnim) {
			SoundManager.pauseSound(GameConfig.tankRocket);
			startAttack();
		}
	}

	/**
	 * This acts only in phase 1, so it triggers at most once. With screenWidth 800, a left-facing
	 * tank attacks at x 600 or less and a right-facing one at x 200 or more.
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
	 * The muzzle bone's world position is added to the tank's position. The saved aim angle is
	 * mirrored before the HomingShot is built with it.
	 */
	public void fireProjectile() {
		boneX = position.x + muzzleBone.getWorldX();
		boneY = position.y + muzzleBone.getWorldY();
		saveAimAngle();
		float correctedAngle = PlatformUtils.mirrorAngle(lastAimAngle);

		StageManager.gameObjects.add(new HomingShot(boneX, boneY, correctedAngle, facingLeft));
		SoundManager.playSound(GameConfig.enemyShotSound);
	}

	@Override
	public void onEvent(int trackId, float time, String eventName) {
		// Any event during the attack animation fires a shot, whatever its track or name.
		if (this.board.width == attackAnim) {
			fireProjectile();
		}
	}

	/**
	 * phase 2 stops moveWhenIdle and keeps checkAggro from starting another attack.
	 */
	private void startAttack() {
		SoundManager.playSound(GameConfig.tankRocket);
		phase = 2;
		board.setTile(attackAnim, true, 1);
	}
	
}
