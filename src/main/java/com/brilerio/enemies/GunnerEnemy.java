package com.brilerio.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.GroundHit;
import com.brilerio.engine.Level;
import com.brilerio.engine.Rect;
import com.brilerio.engine.RandomBag;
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
import com.brilerio.shooter.enemy.Rocket2;
import com.brilerio.shooter.enemy.Shell;
import com.brilerio.shooter.enemy.TwoGunsEnemy;

/**
 * A walking gunner for spawn types 154, 155 and 156. state2 drives it: 1 walk, 6 aim, 3 recoil, 2
 * double fire, 4 burst fire, 5 dead. States 2 and 4 advance only through animation callbacks.
 */
public class GunnerEnemy extends Enemy {
	
	/**
	 * Static, so it holds the health value of the most recently configured gunner. configure
	 * copies it into health straight away.
	 */
	private static int projectileId;
	private int state2;
	private int killScore;
	private Bone rootBone;
	private Bone gunBone;
	private Bone handBone;
	private Bone elbowBone;
	public int deadAnim;
	public int turnLeftAnim;
	public int turnRightAnim;
	public int shootAnim;
	public int attackAnim;
	public int windupAnim;
	private Bone farBone;
	private Bone nearBone;
	private float targetAngle;
	private float currentAngle;
	private float angleStep;
	private int spawnType;
	private static final Color hitTint = new Color(1f, 0.271f, 0f, 1);
	Color tint;
	long lastHitTime;
	Vector3 spareVector;
	private RandomBag attackPicker;
	private float facing;
	private int shotsLeft;
	private float restAngle;
	private Player player;
	private FrameTimer pauseTimer;
	private float shotX;
	private float shotY;
	private FrameTimer flashTimer = new FrameTimer(1);
	private BlastExplosion overlay;
	private float moveSpeed;
	private FrameTimer removeTimer = new FrameTimer(6);
	private boolean dead;
	
	public GunnerEnemy(GameplayScreen difficulty, int tx, int ty, int type) {
		this.difficulty = difficulty;
		nextId++;
		
		this.player = GameplayScreen.gameWorld.player;
		
		this.width = 1126;
		this.spawnType = type;
		this.alive = true;
		
		// Set up skeleton
		SpineSkeleton skele = new SpineSkeleton(this, Assets.gunnerSkeleton, Assets.gunnerAtlas);
		
		board = new AnimationState2(this, skele);
		
		// Cheap way to get bones
		for(int i = 0; i < 3; i++){
			board.update();
		}
		
		// Position
		this.position = new Vector3();
		this.spareVector = new Vector3();
		this.velocity = new Vector3(3f, 0f);
		this.chaseRange = 400;
		
		// Start not facing left
		this.facingLeft = false;
		
		findMuzzle();
		findBones();
		
		tint = new Color(1f, 1f, 1f, 1f);
		
		// bounds
		this.bounds = new Rect(this, column, row);
		
		position.x = tx;
		// Coordinates grow downward, so this places the gunner one tile height above the spawn
		// cell.
		position.y = ty - TileMap.tileHeight - 0;
		this.active = true;
		
		overlay = new BlastExplosion(this);
		
		configure(type);
		
		// Set score
		if(type == 156){
			killScore = GameConfig.gunner156Score;
		}
		else if(type == 155){
			killScore = GameConfig.gunner155Score;
		}
		else if(type == 154){
			killScore = GameConfig.gunner154Score;
		}
	}
	
	@Override
	protected void findBones() {
		super.findBones();
		
		// Find required bones from skeleton
		this.rootBone = board.tileSet.skeleton.getRootBone();
		
		this.farBone = board.tileSet.skeleton.findBone("BoneFar");
		this.nearBone = board.tileSet.skeleton.findBone("BoneNear");

		this.gunBone = board.tileSet.skeleton.findBone("bone8");
		this.handBone = board.tileSet.skeleton.findBone("bone6");
		this.elbowBone = board.tileSet.skeleton.findBone("bone7");
	}
	
	/**
	 * Only types 154 to 156 set the attack pool and health. Any other type passes a null
	 * pickerIds.
	 */
	private void configure(int type) {
		int[] pickerIds = null;
		
		// The set-up call must come before startIdle below, which plays the turn animation ids it
		// assigns.
		if(type == 156){
			// fireAttack maps these ids as 6 aim, 2 double, 4 burst. Only type 156 sets attackAnim
			// and shootAnim, which attack 6 needs.
			pickerIds = new int[]{4, 2, 6};
			setupTypeC();
			projectileId = GameConfig.gunner156Health;
		}
		else if(type == 155){
			pickerIds = new int[]{4};
			isOverSafeTile();
			projectileId = GameConfig.gunner155Health;
		}
		else if(type == 154){
			pickerIds = new int[]{2};
			findGroundBelow();
			projectileId = GameConfig.gunner154Health;
		}
		
		// Attacks this type can pick from
		this.attackPicker = new RandomBag(pickerIds);
		
		// Health comes from the per-type value
		this.health = projectileId;
		
		// Initial animation
		startIdle();
	}
	
	// Sets stuff up for initial idle state
	private void startIdle(){
		// Mark state
		this.state2 = 1;
		// The gunner walks for 2 to 3 timer units before its next attack.
		float faceTarget = Clock.randomFloat(2.0f, 3.0f);
		
		pauseTimer = new FrameTimer(faceTarget);
		pauseTimer.start();
		
		// Pick a start direction
		this.moveSpeed = pickDirection();
		
		// Update direction
		facePlayer();
		
		// Update animation and speed
		this.velocity.x = 1.0f * moveSpeed;
		
		// velocity.x is -1 or 1 from pickDirection, so the gunner walks one unit per frame.
		playTurnAnim(facing, velocity.x);
	}
	
	/**
	 * Returns the direction toward the player. A draw of 1 to 3 reverses it, so the gunner
	 * sometimes walks away.
	 */
	private int pickDirection(){
		// Get player position
		int threshold = 3;
		int dir;
		
		if(player.position.x < position.x){
			dir = -1;
		}
		else{
			dir = 1;
		}
		
		int chance = Clock.randomInt(1, 11);
		
		if(chance <= threshold){
			dir = -dir;
		}
		
		return dir;
	}
	
	// Play turn animation based on direction of movement
	private void playTurnAnim(float facing, float velocityX){
		// The product is positive when moving the way it faces. Facing -1 with velocity -1 gives 1
		// and plays turnRightAnim.
		if(facing * velocityX > 0){
			board.setTile(this.turnRightAnim, false, -1);
		}
		else{
			board.setTile(this.turnLeftAnim, false, -1);
		}
	}
	
	private void facePlayer(){
		// Always pick a direction towards the player
		if(player.position.x < position.x){
			facing = -1;
		}
		else{
			facing = 1;
		}
	}
	
	@Override
	public void applyGravity(){
		// Falling stops once health reaches zero.
		if(this.health > 0){
			// If blasted, and it wasn't a gunner type, ignore this
			if(!EnemyBossVomit.active7 || isRangedType() || board.width == GameConfig.stunAnim){
				// Gravity
				this.velocity.y += 1;
				this.position.y += this.velocity.y;
				
				// Terminal velocity
				if(this.velocity.y > 10){
					// The cap comes after the move. At full speed a frame moves 11 before velocity
					// drops back to 10.
					this.velocity.y = 10;
				}
			}
		}
	}

	@Override
	public void update() {
		// Reset colour if necessary
		resetTint();

		// Check if defeated
		onDefeated();
		
		// Update bounds with scroll if necessary
		applyScroll();
		
		// Drop bounds once defeated
		clearTargetIfGone();
		
		// Remove when off screen
		checkOffscreen();
		
		// Apply gravity
		applyGravity();
		
		// Check ground
		updateGroundSnap();
		
		// Move along ground
		if(this.state2 == 1){
			// Re-face the player every walking frame so the turn animation follows the player's
			// side.
			facePlayer();
			playTurnAnim(facing, velocity.x);
			moveByVelocity();
			bounceAtEdges2();	
			
			// Attack when the pause timer runs out
			if(pauseTimer.tick()){
				fireAttack();
			}
		}
		else if(this.state2 == 6){
			rotateAim();
			
			// Within 5 degrees counts as aimed, and flashTimer only ticks while aimed.
			boolean aimed = isNear(currentAngle, targetAngle);
			boolean signalFired = false;
			
			if(aimed){
				signalFired = flashTimer.tick();
			}
			
			// Signal to recoil
			if(aimed && signalFired){
				startRecoil();
			}
		}
		else if(this.state2 == 3){
			rotateAim();
			
			// If near, back to idle
			if(isNear(currentAngle, targetAngle)){
				// Idle resumes only once onComplete has swapped the shoot animation for attackAnim
				// and the gun has eased within 5 degrees of restAngle.
				if(board.width == attackAnim){
					startIdle();
				}
			}
		}
		else if(this.state2 == 2){
			
		}
		
		// Remove when off screen
		checkOffscreen();
		
		// Adjust the root bone
		this.rootBone.setScale(0.98f);

		// Reverse based on facing
		this.board.tileSet.skeleton.setFlipX(facing == 1.0f ? true : false);

		// Update animations
		this.board.update();
		
		// Update bounds or removal once the overlay is done
		updateOverlayState();
		
		// Update spritesheet overlay
		overlay.update();
	}
	
	@Override
	public boolean updateGroundSnap() {
		checkWallBounce();

		// The snap applies only while falling, never while rising.
		if (velocity.y < 0) {
			return false;
		}

		// bounds is nulled on defeat, which ends ground snapping.
		if(bounds == null){
			return false;
		}
		
		// If blasted, and it wasn't a gunner type, ignore this
		if(!EnemyBossVomit.active7 || isRangedType() || board.width == GameConfig.stunAnim){
			// Check ground
			GroundHit tile = GameplayScreen.tiledBackground.tileAt(position.x, bounds.bottom, 0);

			if (tile != null) {
				if (checkTileTypes(tile)) {
					touchingGround = true;
					
					if (wallHit) {
						// Puts the centre half a body height above the tile, so the bottom edge
						// rests on it.
						position.y = tile.position.y - bounds.getHeight() / 2;
						wallHit = false;
						
					} else {
						position.y = tile.position.y - bounds.getHeight() / 2;
					}

					bounced = false;
				}
			}
		}
		
		// Always reports false.
		return false;
	}
	
	private void clearTargetIfGone(){
		// grounded is only set in getGunOffset. Bounds clear on the update after death, which also
		// stops edge bouncing and bounds drawing.
		if(grounded){
			bounds = null;
		}
	}
	
	private boolean isNear(float v1, float v2){
		// The threshold is strict: a gap of exactly 5 is not near.
		if(Math.abs(v1 - v2) < 5){
			return true;
		}
		
		return false;
	}
	
	private void rotateAim(){
		currentAngle = PlatformUtils.lerp(currentAngle, targetAngle, angleStep);
		gunBone.setRotation(currentAngle);
	}
	
	private void fireAttack() {
		int index = attackPicker.next();
		
		// Initiate a fire state based on what's in the valueBag
		if (index == 6) {
			startAim();
		}
		else if(index == 2){
			startFireDouble();
		}
		else if(index == 4){
			startFireBurst();
		}
	}
	
	private void resetTint(){
		// Restores the normal tint 100 ms after the last hit.
		if(Clock.currentTimeMillis() - lastHitTime > 100){
			tint.set(1, 1, 1, 1);
		}
	}
	
	private void updateOverlayState(){
		// Bounds are refit from the sprite before advanceTarget shifts them, so the shift never
		// builds up across frames.
		if(!overlay.finished){
			if(bounds != null){
				bounds.setFromSpriteCenter(this, column, row);
				advanceTarget();
			}
		}
		else{
			// Signal that the object need to be drawn on top
			StageManager.moveToOverlay = true;
			
			// removeTimer starts in getGunOffset. After the overlay finishes, it counts 6 before
			// removal.
			if(removeTimer.tick()){
				StageManager.objectRemoved = true;
				Logger.info("removeObjTimer update: ");
			}
		}
	}
	
	private void advanceTarget(){
		// Shift the bounds bottom by spawn type
		if(spawnType == 155 || spawnType == 154){
			bounds.bottom += 5;
		}
		else{
			bounds.bottom += 50;
		}
	}
	
	@Override
	public boolean isOutOfBounds(Vector3 position, Level object) {
		float right = position.x + object.getWidth()/2;
		float left = position.x - object.getWidth()/2;
		float bottom = position.y - object.getHeight()/2;
		float top = position.y + object.getHeight()/2;

		// With a screen width of 800, the gunner is removed when right < -800 or left > 1600.
		// Vertically it goes when its bottom is past the screen height or its top is more than
		// half a screen above.
		if (right < -GameManager.screenWidth || left > GameManager.screenWidth * 2 || bottom > GameManager.screenHeight
				|| top < -GameManager.screenHeight * .5f)
			return true;

		return false;
	}

	@Override
	public void draw(PolygonSpriteBatch batch) {
		// Draw, but don't draw when done
		if(!overlay.burstDone){
			PlatformUtils.drawPlatformAt(batch,
					this.position.x + board.getWidth() / 2, 
					this.position.y + board.getHeight() / 2,
					this.board.getWidth(),
					this.board.getHeight());
			
			SpineSkeleton.draw(batch, this.board.tileSet.skeleton);

			if(bounds != null){
				bounds.draw(batch);
			}
			
			board.tileSet.skeleton.setColor(tint);
		}
		
		// Draw spritesheet overlay
		overlay.draw(batch);
	}
	
	@Override
	public void checkOffscreen() {
		// Pauses the shell and rocket sounds this gunner may have started.
		if (this.isOutOfBounds(position, board)) {
			SoundManager.pauseSound(GameConfig.shellSound);
			SoundManager.pauseSound(GameConfig.rocketSound);
			StageManager.objectRemoved = true;
		}
	}
	
	private void moveByVelocity() {
		this.position.x += this.velocity.x;
	}
	
	private void bounceAtEdges2() {
		// Off screen adjust
		int bufferZone = 30;
		
		if(bounds != null){
			// Check direction and camera
			if(facing == 1){
				if(bounds.right > GameManager.screenWidth/2 + bufferZone){
					facePlayer();
					this.velocity.x = -1 * 1.0f;
				}
			}
			if(facing == -1){
				if(bounds.left < GameManager.screenWidth/2 - bufferZone){
					facePlayer();
					this.velocity.x = 1 * 1.0f;
				}
			}
			
			// Fully past a screen edge
			if(facing == 1 && bounds.left < 0 || facing == -1 && bounds.right > (GameManager.screenWidth)){
				int direction = player.position.x < position.x ? -1: 1;
				facePlayer();
				this.velocity.x = direction * 1.0f;
			}
		}
	}

	@Override
	public boolean collidesWith(GameObject object) {
		// Player shot
		if(object.width == 500 && board.width != this.deadAnim){
			this.health -= (int)(object.timer);
			
			if(health <= 0){
				getGunOffset();
			}
			// Else temp colour swap
			else{
				tint.set(hitTint.r, hitTint.g, hitTint.b, hitTint.a);
				lastHitTime = Clock.currentTimeMillis();
			}
		}
		
		return false;
	}
	
	/**
	 * State 5 has no branch in update, so walking and attacks stop after this.
	 */
	public void getGunOffset() {
		// Score
		addScore(killScore, false);
		
		// Enemy killed
		Player.killCount++;

		state2 = 5;
		
		// Draw top of the spritesheet
		overlay.active5 = true;
		removeTimer.start();
		
		// Base animation set
		board.setTile(deadAnim, false, 1);
		
		// grounded marks defeat; the next update clears bounds.
		dead = true;
		
		// Mark as defeated
		this.grounded = true;
	}
	
	public void relocateAboveGround() {
		// The shell leaves from the muzzle position, moved 10 lower.
		shotX = position.x + muzzleBone.getWorldX();
		shotY = position.y + muzzleBone.getWorldY();
		
		// Offset slightly
		shotY += 10;
		
		saveAimAngle();
		
		// Create casing
		SoundManager.playSound(GameConfig.shellSound);
		
		// startAim stored targetAngle 65 below the clamped aim. Adding 65 back returns the shell
		// angle to the aim's 150 to 210 frame.
		StageManager.gameObjects.add(new Shell(shotX, shotY, 65 + currentAngle, (facing == -1 ? true : false)));
	}

	public void fireFromBone(Bone bone){
		// Get either muzzle bone position
		shotX = position.x + bone.getWorldX();
		shotY = position.y + bone.getWorldY();

		// Only burst (4) and double (2) fire from bones; any other state ignores the event.
		if(state2 == 4) {
			fireSideProjectile();
		}else if(state2 == 2) {
			fireBullet();
		}
	}

	private void fireBullet(){
		SoundManager.playSound(GameConfig.rocketSound);
		
		// Fixed angle, whatever the player's position.
		float angle = 190;
		StageManager.gameObjects.add(new Rocket2(shotX, shotY, angle, (facing == -1 ? true : false), width));
	}
	
	// Fire straight ahead in the facing direction
	private void fireSideProjectile(){
		float angle;
		
		// 0 when facing right, 180 when facing left.
		if(facing == 1){
			angle = 0;
		}
		else{
			angle = 180;
		}
		
		StageManager.gameObjects.add(new TwoGunsEnemy(shotX, shotY, angle, false, true));
	}

	@Override
	public void onComplete(int track) {
		if(track != deadAnim){
			if(track == windupAnim){
				// shotsLeft starts at 1 and counts windup plays. Burst stops at 2, so the windup
				// plays twice; double stops at 1, so it plays once.
				if(state2 == 4){
					nextAttackStep(track, 2);
				}
				else if(state2 == 2){
					nextAttackStep(track, 1);
				}
			}
			// Firing anim done
			else if(track == shootAnim){
				// Set the target angle
				targetAngle = restAngle;
				// Eases the gun back to restAngle at step 0.05 while attackAnim plays. Update
				// returns to idle once it is near.
				angleStep = 0.05f;
				// Set the animation
				board.setTile(attackAnim, false, -1);
			}
		}
	}
	
	private void nextAttackStep(int track, int type){
		// Start next step, or idle if done
		if(shotsLeft == type){
			startIdle();
		}
		else{
			shotsLeft++;

			board.setTile(track, true, 1);
		}
	}

	@Override
	public void onEvent(int track, float time, String s) {
		if(board.width == windupAnim){
			// Track 0 fires from the far bone, any other track from the near bone.
			if(track == 0){
				fireFromBone(farBone);
			}
			else{
				fireFromBone(nearBone);
			}
		}
		else if(board.width == shootAnim){
			relocateAboveGround();
		}
	}
	
	private void startFireBurst(){
		facePlayer();
		this.state2 = 4;
		shotsLeft = 1;
		board.setTile(windupAnim, true, 1);
	}
	
	private void startFireDouble(){
		facePlayer();
		this.state2 = 2;
		shotsLeft = 1;
		board.setTile(windupAnim, true, 1);
	}
	
	private void startAim(){
		facePlayer();
		state2 = 6;
		
		Vector3 gunPos = new Vector3();
		gunPos.x = muzzleBone.getWorldX() + position.x;
		gunPos.y = muzzleBone.getWorldY() + position.y;
		
		// Aim is clamped to 30 either side of 180, giving 150 to 210.
		float targetRad = 30;
		
		float angle = (float)PlatformUtils.angleBetweenPoints(gunPos, GameplayScreen.gameWorld.player.position);
		
		// Mirror if facing right
		if(facing == 1){
			// Facing right with an angle of 350 gives 190.
			angle = (360 - angle) + 180;
		}
		
		// Confine base angle start
		if(angle < 180 - targetRad){
			angle = 180 - targetRad;
		}
		else if(angle > 180 + targetRad){
			angle = 180 + targetRad;
		}
		
		// Work out resting angle, for recoil
		// Constant
		restAngle = PlatformUtils.normalizeAngle(gunBone.getRotation());
		
		// Adjusted
		currentAngle = restAngle;
		// restAngle is captured just above and restored after the shot in onComplete.
		targetAngle = angle - 65;
		angleStep = 0.05f;
		
		// Base animation set
		board.setTile(attackAnim, false, -1);
		
		// Set a timer before firing
		flashTimer.start();
	}
	
	private void startRecoil(){
		facePlayer();
		state2 = 3;

		// Shoot anim
		board.setTile(shootAnim, false, 1);
		
		// Pull the target angle back
		targetAngle -= 20;
		// Recoil pulls back 20 at step 0.01, slower than the 0.05 aim.
		angleStep = 0.01f;
	}
	
	// Animation ids per enemy type
	public void findGroundBelow(){
		// Types 154 and 155 set no attackAnim or shootAnim, so those stay at zero.
		turnRightAnim = GameConfig.gunner154TurnRightAnim;
		turnLeftAnim = GameConfig.gunner154TurnLeftAnim;
		windupAnim = GameConfig.gunner154WindupAnim;
		deadAnim = GameConfig.gunner154DeadAnim;
	}
	
	public void isOverSafeTile(){
		turnRightAnim = GameConfig.gunner155TurnRightAnim;
		turnLeftAnim = GameConfig.gunner155TurnLeftAnim;
		windupAnim = GameConfig.gunner155WindupAnim;
		deadAnim = GameConfig.gunner155DeadAnim;
	}
	
	public void setupTypeC(){
		attackAnim = GameConfig.gunner156AttackAnim;
		turnRightAnim = GameConfig.gunner156TurnRightAnim;
		turnLeftAnim = GameConfig.gunner156TurnLeftAnim;
		shootAnim = GameConfig.gunner156ShootAnim;
		windupAnim = GameConfig.gunner156WindupAnim;
		deadAnim = GameConfig.gunner156DeadAnim;
	}
}
