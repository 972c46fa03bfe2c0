/*
 * Runs a Spine-animated bike enemy that rolls horizontally, plays engine sounds while inside a
 * wide window around the screen, and blinks out after being destroyed. Each update runs the shared
 * Enemy steps, then getGunOffset moves it by walkSpeed during the driving and wheelie animations
 * and, for variant 1 within chaseRange, starts a wheelie that onComplete turns into a faster
 * looped one. Hits from width-500 items lower health; at zero, relocateAboveGround plays the exit
 * animation, whose completion sets charging. Draw then counts chargeTimer and alternates drawn and
 * skipped frames, and update flags removal after 180 counted frames.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Level;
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
import com.brilerio.shooter.SoundManager;

public class BikeEnemy extends Enemy {
	
	/**
	 * Reassigned from GameConfig.SPAWN_SOUND by every constructor and passed as the score id to
	 * addScore when a bike is destroyed.
	 */
	private static int spawnSoundId;
	/**
	 * Set by onComplete when the exit animation ends; while it is set, draw advances chargeTimer
	 * and blinks the bike instead of drawing it normally.
	 */
	private boolean charging;
	private int chargeTimer;
	/**
	 * Flips every three draw calls during charging, choosing between calls that draw the bike and
	 * calls that skip it.
	 */
	private boolean wheelieFlag;
	private int blinkCount;
	public Bone rootBone;
	boolean startFacingLeft;
	/**
	 * Chosen once from Clock.nextInt(2): 0 raises walkSpeed to 4.5, any other value lowers health
	 * to 2, and only 1 lets getGunOffset start a wheelie.
	 */
	int variant;
	private BlastExplosion effects;
	  
	public BikeEnemy(GameplayScreen gameplayScreen, int x, int y) {
		// Any exception is printed and rethrown, so construction fails instead of leaving the
		// fields after that point unset.
		try {
		nextId++;
		width = 1140;
		spawnSoundId = GameConfig.SPAWN_SOUND;
		alive = true;
		if (Assets.bikeAtlas == null) {
			Assets.loadBikeAssets();
		}
		SpineSkeleton spine = new SpineSkeleton(this,Assets.bikeAtlas,Assets.bikeJson);
		board = new AnimationState2(this,spine);
		/* update needs to be called to setup bones */
		for(int i = 0; i < 3; i++){
			board.update();
		}
		rootBone = board.tileSet.skeleton.findBone("root");
		difficulty = gameplayScreen;
		position = new Vector3();
		position.x = x;
		// Offsets the given y by half the skeleton height plus 3; y 400 with height 100 places the
		// bike at 353.
		position.y = y - board.getHeight() / 2 + 3;
		velocity = new Vector3();
		walkSpeed = 4;
		recoil = -5f;
		column = -40;
		row = 20;
		health = 3;
		chaseRange = 350;
		facingLeft = true;
		startFacingLeft = true;
		variant = Clock.nextInt(2);
		
		Logger.info("randomNumber " + variant);
		if (variant == 0) {
			walkSpeed = 4.5f;
		}
		else {
			health = 2;
		}
		// mapLoaded is cleared right after use, so a flipped map load sends only the first enemy
		// built afterwards through tryRespawn unless canRespawn is set.
		if (canRespawn || (StageManager.flipped && StageManager.mapLoaded)) {
			facingLeft = tryRespawn(facingLeft);
			StageManager.mapLoaded = false;
		}
		
		board.setTile(GameConfig.driving,false,-1);
		bounds = new Rect(this, row,row);
		bounds.setFromSpriteCenter(this, column,row);
		effects = new BlastExplosion(this);
		// The bike starts silent; isOverSafeTile starts the run sound on a later update once it is
		// inside the window in a driving or looped wheelie animation.
		SoundManager.pauseSound(GameConfig.bikeWheelee);
		SoundManager.pauseSound(GameConfig.bikeRun);
		
		}catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	@Override
	public void update() {
		applyScroll();
		onDefeated();
		getGunOffset();
		applyGravity();
		updateGroundSnap();
		isOverSafeTile();
		findGroundBelow();
		updateInRange();
		
		
		// chargeTimer is advanced in draw, not here, so the 180 counts are draw calls made during
		// the blink phase; removal is then signalled through StageManager.objectRemoved.
		if (chargeTimer >= 180 && charging) {
			charging = false;
			chargeTimer = 0;
			StageManager.objectRemoved = true;
		}

		board.tileSet.skeleton.setFlipX(facingLeft);
		board.update();
		if (bounds != null) {
			bounds.setFromSpriteCenter(this, 40,row);
		}
		effects.update();
	}
	

	/**
	 * Pauses both engine sounds whenever the bike is outside the window tested by isOutOfBounds.
	 */
	private void findGroundBelow() {
		if (isOutOfBounds(position,board)) {
			SoundManager.pauseSound(GameConfig.bikeRun);
			SoundManager.pauseSound(GameConfig.bikeWheelee);
		}
	}


	/**
	 * Plays the run sound only if it isn't already playing, the animation is driving or the looped
	 * wheelie, and the bike is inside the window.
	 */
	private void isOverSafeTile() {
		if (!SoundManager.isPlaying(GameConfig.bikeRun)) {
			if (board.width == GameConfig.driving || board.width == GameConfig.wheelieLooped) {
				if (!isOutOfBounds(position,board)) {
					SoundManager.playSound(GameConfig.bikeRun);
				}
			}
		}
	}
	
	@Override
	public boolean isOutOfBounds(Vector3 position, Level object) {
		// The Level argument is unused; with screenWidth 800 any x strictly between -800 and 1600
		// counts as inside, and y is tested the same way against screenHeight.
		if (position.x < GameManager.screenWidth * 2 && position.x > -GameManager.screenWidth && position.y < GameManager.screenHeight * 2 && position.y > -GameManager.screenHeight) {
			return false;
		}
		return true;
	}
	@Override
	public void draw(PolygonSpriteBatch batch) {
		effects.draw(batch);
		// blinkCount rises once per call and wheelieFlag flips whenever it reaches 3 and resets,
		// so after four hidden calls the bike and its platform are drawn for three calls, then
		// hidden for three, repeating.
		if (charging) {
			chargeTimer++;
			if (wheelieFlag) {
				PlatformUtils.drawPlatformAt(batch,position.x + board.getWidth() - 10, position.y, board.getWidth()*1.5f, board.getHeight());
				SpineSkeleton.draw(batch,board.tileSet.skeleton);
				if (bounds != null) {
					bounds.draw(batch);
				}
				if (blinkCount == 3 && wheelieFlag) {
					wheelieFlag = false;
					blinkCount = 0;
				}
				
			} 
			else {
				if (blinkCount == 3 && !wheelieFlag) {
						wheelieFlag = true;
						blinkCount = 0;
			
				}
			}

			blinkCount++;
		}
		else {
			// The platform graphic is drawn only when neither hitSide nor hitPlatform is set; in
			// the looped wheelie its x offset depends on facing.
			if (!hitSide && !hitPlatform) {
				if (board.width == GameConfig.wheelieLooped) {
					if (!facingLeft) {
						PlatformUtils.drawPlatformAt(batch, position.x + board.getWidth()/2, position.y + board.getHeight()/2, board.getWidth() * 2, board.getHeight());
					}
					else {
						PlatformUtils.drawPlatformAt(batch,position.x + board.getWidth() + 10, position.y + board.getHeight()/2, board.getWidth() * 2, board.getHeight());
					}
				}
				else{
					PlatformUtils.drawPlatformAt(batch,position.x + board.getWidth(), position.y + board.getHeight()/2, board.getWidth() * 2, board.getHeight());
				}
			}
			SpineSkeleton.draw(batch,board.tileSet.skeleton);
			if (bounds != null) {
				bounds.draw(batch);
			}
		}
	}

	/**
	 * Subtracts walkSpeed from x during the driving and wheelie animations, so a positive speed
	 * moves left. Variant 1 within chaseRange starts wheelieStart, unless the exit or looped
	 * wheelie is already playing or the player is shielded, respawning or in the intro.
	 */
	public void getGunOffset() {
		
		if (board.width ==  GameConfig.driving || board.width ==  GameConfig.wheelieStart|| board.width ==  GameConfig.wheelieLooped ) {
			position.x = position.x - walkSpeed;
		}
		if (isWithinRange(facingLeft,chaseRange) && board.width != GameConfig.EXIT_ANIM  && board.width != GameConfig.wheelieLooped && !Player.shielded && !Player.respawning && !Player.introActive && variant == 1) {
			board.setTile(GameConfig.wheelieStart, false, 1);
			SoundManager.pauseSound(GameConfig.bikeRun);
			if (!SoundManager.isPlaying(GameConfig.bikeWheelee)) {
				SoundManager.playSound(GameConfig.bikeWheelee);
			}
		}
	}
	
	@Override
	public boolean collidesWith(GameObject item) {
		// Items of width 32 to 35 reverse facing and negate walkSpeed and turnSpeed, so movement
		// carries on in the other direction.
		if (item.width == 33 || item.width == 32 || item.width == 34 || item.width == 35) {
			facingLeft = !facingLeft;
			walkSpeed = -walkSpeed;
			turnSpeed = -turnSpeed;
		}
		// Width-500 items subtract their timer, truncated to int, from health; this is skipped
		// during the exit animation so a destroyed bike isn't destroyed again. Health 3 hit with
		// timer 2.0 drops to 1, and the next such hit reaches -1 and calls relocateAboveGround.
		if (item.width == 500 && board.width != GameConfig.EXIT_ANIM) {
				health -= (int)item.timer;
				if (health <= 0) {
					relocateAboveGround();
				}
			}
		return false;
	}
	
	

	/**
	 * Handles destruction: awards score, silences the run sound, counts the kill, activates the
	 * blast effect, shakes the device and plays the exit animation, whose completion starts
	 * charging.
	 */
	public void relocateAboveGround() {
		addScore(spawnSoundId,false);
		SoundManager.pauseSound(GameConfig.bikeRun);
		Player.killCount++;
		effects.active5 = true;
		GameManager.device.shake(2999, 10.0F);
		board.setTile(GameConfig.EXIT_ANIM, false, 1);
		grounded = true;
		SoundManager.playRandomEnemyDeath();
		
	}
	

	@Override
	public void onComplete(int trackIndex) {
		// Finishing wheelieStart loops the wheelie at speed 7; a left-facing bike gets +7 because
		// getGunOffset subtracts walkSpeed, so either way it speeds on in the direction it faces.
		if (trackIndex == GameConfig.wheelieStart) {
			board.setTile(GameConfig.wheelieLooped, false, -1);
			Logger.info("play SOUND_BIKE");
			if (facingLeft) {
				walkSpeed = 7f;
			}
			else {
				walkSpeed = -7f;
			}
		}
		else if (trackIndex == GameConfig.EXIT_ANIM) {
			charging = true;
		}
		
	}

	@Override
	public void onEvent(int trackIndex, float time, String event) {
	}

}
