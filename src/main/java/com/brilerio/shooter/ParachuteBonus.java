/*
 * A falling bonus crate that moves through box, box blast, powers and reward animations, and at
 * the end of the reward animation spawns one random parachute enemy at the beam1 bone. Collisions
 * drive the state: a width-500 object breaks the box and starts the drop timer, and a width-600
 * object during powers, once the spawn timer has set boosted, either arms the bonus or passes it
 * to GameController.showAd. arm queues the reward through needsLaunch. update scrolls with the
 * camera, applies gravity, snaps to floor tiles, ticks both timers and raises
 * StageManager.objectRemoved.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.enemies.FrameTimer;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.GroundHit;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;
import com.brilerio.platform.SpineSkeleton;

public class ParachuteBonus extends GameObject {
	// Animation IDs
	public static final int KEY_TV_FRUIT = Clock.idOf("tvFruit");
	public static final int ANIM_POWERS = Clock.idOf("powers");
	public static final int ANIM_BOX = Clock.idOf("box");
	public static final int ANIM_BOX_BLAST = Clock.idOf("boxblast");
	public static final int ANIM_REWARD = Clock.idOf("reward");
	public static final int ANIM_LOADING = Clock.idOf("loading");
	public static final int ANIM_DOUBLE_CANDIES = Clock.idOf("doubleCandies");
	public static final int TILE_TV_FRUIT = Clock.idOf("tvFruit");
	
	/**
	 * Set when spawnTimer fires; the width-600 collision branch requires it and clears it, so that
	 * branch acts at most once per arming.
	 */
	private boolean boosted;
	
	/**
	 * Started in the constructor; when it fires, update sets boosted and stops it, so the powers
	 * interaction is only accepted after this delay.
	 */
	private FrameTimer spawnTimer = new FrameTimer(1.0f);
	/**
	 * Started when the box breaks and again when the reward starts; when it fires, update raises
	 * StageManager.objectRemoved, so stopping it in the powers branch keeps the bonus alive.
	 */
	private FrameTimer dropTimer = new FrameTimer(12.0f);
	@SuppressWarnings("unused")
	private boolean needsLaunch, grounded, onSolid, onSoft;
	GameplayScreen world;
	boolean finished;
	@SuppressWarnings("unused")
	private int lastDirection = -1;
	/**
	 * Its world position, added to the bonus position, is where onComplete places the spawned
	 * enemy.
	 */
	private Bone beamBone;
	
	SpineSkeleton skeleton;
	
	public ParachuteBonus(GameplayScreen world, float x, float y) {
		this.position = new Vector3(x, y);
		velocity = new Vector3();
		// width serves as a type code here, the same way collidesWith tests other objects' widths
		// against 500 and 600.
		width = 358;

		skeleton = new SpineSkeleton(this, 
				Assets.BONUS_SKELETON, Assets.BONUS_ATLAS);
		board = new AnimationState2(this, skeleton);
		// board.width holds the current animation ID, which collidesWith and update compare
		// against the ANIM constants.
		board.setTile(ANIM_BOX, true, -1);
		board.update();
		
		beamBone = skeleton.skeleton.findBone("beam1");

		this.world = world;

		this.bounds = new Rect(this, 0, 0);

		if (bounds != null) {
			bounds.setFromSpriteCenter(this, column, row);
		}
		spawnTimer.start();
	}
	
	@Override
	public boolean collidesWith(GameObject object) {
		Logger.info("activated" + boosted + "   " + Clock.nameOf(board.width));
		// Breaking the box also starts the drop timer, so a bonus nobody interacts with raises the
		// removal flag once that timer fires.
		if(object.width == 500 && board.width == ANIM_BOX) {
			board.setTile(ANIM_BOX_BLAST, true, 1);
			SoundManager.playSound(GameConfig.boxBreakPowerUp);
			dropTimer.start();
		} else if(boosted && object.width == 600 && board.width == ANIM_POWERS) {
			dropTimer.stop();
			boosted = false;
			if(GameController.adsDisabled)
				arm();
			else
				GameController.showAd(this);
		} else if(board.width == ANIM_BOX_BLAST) {
			board.setTile(ANIM_POWERS, false, -1);
		}
		return false;
	}
	
	/**
	 * Launches with -15 vertical and 6 sideways; applyFall adds 0.5 per frame, so vertical speed
	 * passes zero after 30 frames and reaches its cap of 10 after 50.
	 */
	private void reset() {
		velocity.y = -15;
		velocity.x = 6;
		if(StageManager.flipped) lastDirection = 1;
		else lastDirection = -1;

		// Consumed by the next update, which starts the reward animation and the drop timer.
		needsLaunch = true;
	}
	
	@Override
	public void onComplete(int anim) {
		if (anim == ANIM_REWARD) {
			// The enemy appears at the beam1 bone's world offset added to the bonus position, and
			// the removal flag is raised in the same step.
			spawnParachutist(position.x + beamBone.getWorldX(), position.y + beamBone.getWorldY());
			StageManager.objectRemoved = true;
		} else if (anim == ANIM_BOX_BLAST) {
			board.setTile(ANIM_POWERS, false, -1);
		}
	}
	
	public void spawnParachutist(float x, float y) {
		// A roll of 0 spawns Enemy525; any other roll picks one of seven kinds with a second
		// randomInt(7), cases 0 to 6.
		int roll = Clock.randomInt(3);
		Logger.log("Random Int" + roll, (short) 1);
		if(roll == 0) {
			SpineSkeleton spine = new SpineSkeleton(null, Assets.PARACHUTIST_SKELETON, Assets.PARACHUTIST_ATLAS);
			Parachutist parachutist = new Enemy525(GameplayScreen.instance, (int) x, (int) y, spine);
			StageManager.gameObjects.add(parachutist);
			// Each spawned enemy receives the bonus's horizontal velocity through onHitFrom and
			// has its parachute cloth attachment cleared.
			parachutist.onHitFrom(velocity.x);
			parachutist.board.tileSet.skeleton.setAttachment("__parachute_cloth", null);
		} else {
			int kind = Clock.randomInt(7);
			
			switch(kind) {
			case 0:
				{
					SpineSkeleton spine = new SpineSkeleton(null, Assets.PARACHUTIST_SKELETON, Assets.PARACHUTIST_ATLAS);
					Parachutist parachutist = new Enemy503(GameplayScreen.instance, (int) x, (int) y, spine);
					StageManager.gameObjects.add(parachutist);
					parachutist.onHitFrom(velocity.x);
					parachutist.board.tileSet.skeleton.setAttachment("__parachute_cloth", null);
					// Every kind except Enemy525 and Enemy505 is shifted 10 along y after
					// spawning.
					parachutist.position.y += 10;
				}
				break;
			case 1:
				{
					SpineSkeleton spine = new SpineSkeleton(null, Assets.PARACHUTIST_SKELETON, Assets.PARACHUTIST_ATLAS);
					Parachutist parachutist = new Enemy504(GameplayScreen.instance, (int) x, (int) y, spine);
					StageManager.gameObjects.add(parachutist);
					parachutist.onHitFrom(velocity.x);
					parachutist.board.tileSet.skeleton.setAttachment("__parachute_cloth", null);
					parachutist.position.y += 10;
				}
				break;
			case 2:
				{
					SpineSkeleton spine = new SpineSkeleton(null, Assets.PARACHUTIST_SKELETON, Assets.PARACHUTIST_ATLAS);
					Parachutist parachutist = new Enemy505(GameplayScreen.instance, (int) x, (int) y, spine);
					StageManager.gameObjects.add(parachutist);
					parachutist.onHitFrom(velocity.x);
					parachutist.board.tileSet.skeleton.setAttachment("__parachute_cloth", null);
				}
				break;
			case 3:
				{
					SpineSkeleton spine = new SpineSkeleton(null, Assets.PARACHUTIST_SKELETON, Assets.PARACHUTIST_ATLAS);
					Parachutist parachutist = new Enemy516(GameplayScreen.instance, (int) x, (int) y, spine);
					StageManager.gameObjects.add(parachutist);
					parachutist.onHitFrom(velocity.x);
					parachutist.board.tileSet.skeleton.setAttachment("__parachute_cloth", null);
					parachutist.position.y += 10;
				}
				break;
			case 4:
				{
					SpineSkeleton spine = new SpineSkeleton(null, Assets.PARACHUTIST_SKELETON, Assets.PARACHUTIST_ATLAS);
					Parachutist parachutist = new PowerupFireEnemy(GameplayScreen.instance, (int) x, (int) y, spine);
					StageManager.gameObjects.add(parachutist);
					parachutist.onHitFrom(velocity.x);
					parachutist.board.tileSet.skeleton.setAttachment("__parachute_cloth", null);
					parachutist.position.y += 10;
				}
				break;
			case 5:
				{
					SpineSkeleton spine = new SpineSkeleton(null, Assets.PARACHUTIST_SKELETON, Assets.PARACHUTIST_ATLAS);
					Parachutist parachutist = new Enemy514(GameplayScreen.instance, (int) x, (int) y, spine);
					StageManager.gameObjects.add(parachutist);
					parachutist.onHitFrom(velocity.x);
					parachutist.board.tileSet.skeleton.setAttachment("__parachute_cloth", null);
					parachutist.position.y += 10;
				}
				break;
			case 6:
				{
					SpineSkeleton spine = new SpineSkeleton(null, Assets.PARACHUTIST_SKELETON, Assets.PARACHUTIST_ATLAS);
					Parachutist parachutist = new Enemy521(GameplayScreen.instance, (int) x, (int) y, spine);
					StageManager.gameObjects.add(parachutist);
					parachutist.onHitFrom(velocity.x);
					parachutist.board.tileSet.skeleton.setAttachment("__parachute_cloth", null);
					parachutist.position.y += 10;
				}
				break;
			}
		}
	
	}
	
	@Override
	public void onEvent(int eventTime, float time, String name) {
		if (skeleton.currentName.equalsIgnoreCase("reward") && eventTime == 1) {
		}
	}
	
	@Override
	public void update() {
		// Scrolling runs before the loading check, so the bonus keeps its place in the world while
		// loading plays; that branch only advances the animation and skips physics and timers.
		applyScroll();
		if(board.width == ANIM_LOADING) {
			board.update();
			return;
		}
		applyFall();
		grounded = snapToFloor();
		if (needsLaunch) {
			needsLaunch = false;
			startDrop();
		}

		// The drop timer firing, or finished being set through markDone, raises
		// StageManager.objectRemoved.
		if (dropTimer.tick()) {
			StageManager.objectRemoved = true;
		}
		if(spawnTimer.tick()) {
			boosted = true;
			spawnTimer.stop();
		}
		if(finished) {
			StageManager.objectRemoved = true;
		}

		board.update();

		// Bounds are rebuilt after every move so collisions use this frame's position.
		bounds.setFromSpriteCenter(this, column, row);
	}
	private void startDrop() {
		board.setTile(ANIM_REWARD, true, 1);
		dropTimer.start();
	}

	public void applyScroll() {
		position.x -= Player.cameraShiftX;
		position.y -= Player.verticalShift;
	}
	
	public boolean snapToFloor() {// tile surface test
		// Samples the tile at the bottom edge, half the animation height past the position.
		GroundHit hit = GameplayScreen.tiledBackground.tileAt(this.position.x, this.position.y + board.getHeight() / 2, 0);
		if (hit != null) {
			// Example with height 100 and a tile at y 500: a solid tile gives 440 plus the
			// configured hit scale, a soft tile 452, and any other matching tile 445.
			if (probeSurface(hit)) {
				grounded = true;
				if (onSolid) {
					this.position.y = hit.position.y - board.getHeight() / 2 - 10 + GameConfig.getHitScale(hit.tileValue);
					// onSolid is only cleared here, since probeSurface sets it but never resets
					// it.
					onSolid = false;
				} else {
					this.position.y = hit.position.y - board.getHeight() / 2 - 5;
					if(onSoft) {
						this.position.y += 7;
					}
				}
			}
		}
		return false;
	}
	
	public boolean probeSurface(GroundHit hit) {
		// Returns true only when the tile ID is in tileIdsR; only for those tiles is membership in
		// tileIdsV or tileIdsU checked, setting onSolid or onSoft.
		boolean didHit = false;
		int[] g = GameConfig.tileIdsR;
		int[] s = GameConfig.tileIdsV;
		int[] b = GameConfig.tileIdsU;
		// onSoft is reset on every probe, unlike onSolid, which snapToFloor clears after use.
		onSoft = false;
		for (int i = 0; i < g.length; i++) {
			if (hit.tileValue == g[i]) {
				for (int j = 0; j < s.length; j++) {
					if (hit.tileValue == s[j]) {
						onSolid = true;
					} 
				}
				for (int j = 0; j < b.length; j++) {
					if (hit.tileValue == b[j]) {
						onSoft = true;
					}
				}
				didHit = true;
				break;
			} 
		}
		return didHit;
	}
	
	private void applyFall() {
		if(!grounded) {
			// Gravity of 0.5 per frame with a terminal speed of 10; position only changes while
			// not grounded.
			velocity.y += .5f;
			if(velocity.y > 10) velocity.y = 10;
			position.y += velocity.y;
		}
	}
	
	@Override
	public void draw(PolygonSpriteBatch sb) {
		SpineSkeleton.draw(sb, board.tileSet.skeleton);

		bounds.draw(sb);
	}
	
	public void arm() {
		// Clearing boosted stops the powers collision from triggering again before the launch
		// velocity is applied and the reward is queued.
		boosted = false;
		reset();
	}

	public void markDone() {
		this.finished = true;
	}
}
