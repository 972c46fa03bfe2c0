/*
 * A multi-phase boss enemy driven by a mode state machine. update() runs once per frame: it
 * applies scroll and gravity, ticks the current mode, pushes the hand bones toward the player,
 * fades the hit flash and advances the skeleton animation. Most mode changes come from the
 * animation callbacks onComplete and onEvent, which draw the next attack from a RandomBag of Mode
 * ordinals and move through setMode (exit, then enter). collidesWith lowers health, and at 70% and
 * 30% of maxHealth3 it swaps the attack pool. DIE waits for the blast to finish, then clears the
 * static scene flags that the constructor set.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.GroundHit;
import com.brilerio.engine.RandomBag;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.TileMap;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.BossMusic;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.LevelSelectScreen2;
import com.brilerio.shooter.LevelSelectView;
import com.brilerio.shooter.MapTheme;
import com.brilerio.shooter.MusicManager;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;
import com.brilerio.shooter.enemy.Beam;
import com.brilerio.shooter.enemy.BombDropper;
import com.brilerio.shooter.enemy.HomingMissile;
import com.brilerio.shooter.enemy.RadialBurst;
import com.brilerio.shooter.enemy.TurretEnemy;

public class EnemyBossGiantRobo extends Enemy {
	
	/**
	 * The order here matters: maxHealth3 must hold the starting health before scaledMaxHealth
	 * reads it for dieScore. For example, a starting health H without alt tiles gives a dieScore
	 * of 2H.
	 */
	public EnemyBossGiantRobo(float offsetX, float offsetY) {
		super();
		width  = 1157;
		nextId++;
		active4 = true;
		
		health = getGunOffset();
		maxHealth3 = health;
		dieScore = scaledMaxHealth();
		position = new Vector3(400, (GameManager.screenHeight+100));
		body = new SpineSkeleton(this, Assets.SKELETON_ATLAS, Assets.SKELETON_JSON) ;
		board = new AnimationState2(this, body);
		
		// These three animation updates run before bindHands and the marker lookups read bone
		// coordinates, so those reads see the advanced pose.
		for(int i = 0; i < 3; i++) {
			board.update();
		}
		BossMusic.startWithDefaultDelay();
		
		// The pool holds Mode ordinals, not modes; nextAttack maps each drawn number back through
		// Mode.values().
		attackPattern = new int[] { indexOfMode(Mode.EYES_LASER), indexOfMode(Mode.FULL_SCREEN_MISILE), indexOfMode(Mode.THROW_PARASHOO_BOMB_MODE), indexOfMode(Mode.HAND_STOMP_ATTACK)};
		attackQueue = new RandomBag(attackPattern);
		blast = new BlastExplosion(this);
		bounds = new Rect(this,column,row);
		active  = true;
		
		bounds.setFromSpriteCenter(this, column, row);
		// Registers this boss globally; finishDefeat clears the reference once the death blast has
		// finished.
		difficulty.bossRobot = this;
		bindHands();
		// These starting hand positions use the constructor offsets; updateEyesLaser later
		// replaces both with world coordinates.
		rightHandPos = new Vector3((handBoneRight.getX()+offsetX), (handBoneRight.getY()+offsetY));
		leftHandPos = new Vector3(handBoneLeft.getX()+offsetX, handBoneLeft.getY()+offsetY);
		// The companion laser object lives in the stage list on its own; update copies this boss's
		// y into it every frame.
		lazer = new EnemyBossGiantRoboLazer(position.x, position.y, this);
		StageManager.gameObjects.add(lazer);
		spawnPoint = new Vector3(position.x, position.y);
		// Both static flags stay true for the whole fight and are reset only in finishDefeat.
		GameplayScreen.loadingStarted = true;
		Player.sceneLocked            = true;
		SoundManager.loadGiantRobo();
		// The fight starts in ENTRY, where gravity is skipped and descend lowers y by 2 per tick
		// until it reaches 140. With a screenHeight of 480 the start y is 580, so entry takes
		// (580-140)/2 = 220 ticks.
		enterEntry();
		HealthBar.setValues(width, health);
		
		//markers
		markerA = board.tileSet.skeleton.findBone("mark1");
		// The mark bones give the stomp target positions for moveTargetToBone; the three numbered
		// bones give the spawn points used by spawnHandEffect.
		markerB = board.tileSet.skeleton.findBone("mark2");
		markerC = board.tileSet.skeleton.findBone("mark3");
		markerD = board.tileSet.skeleton.findBone("mark4");
		stompBoneA = board.tileSet.skeleton.findBone("bone68");
		stompBoneB = board.tileSet.skeleton.findBone("bone69");
		stompBoneC = board.tileSet.skeleton.findBone("bone70");
		
	}

	/**
	 * With alt tiles the score is a fixed config value; otherwise it is twice maxHealth3.
	 */
	private int scaledMaxHealth() {
		return MapTheme.useAltTiles ? GameConfig.tuneOu : maxHealth3*2;
	}
	
	/**
	 * Starting health is chosen by priority: alt tiles first, then session 3, then session 2 with
	 * level 8, then the default. Session 3 reads LevelSelectView while session 2 reads
	 * LevelSelectScreen2. In session 3 every level except 8 gets HEALTH_NORMAL_3; for example,
	 * level 5 gets HEALTH_NORMAL_3.
	 */
	public int getGunOffset() {
		if (MapTheme.useAltTiles) {
			return  GameConfig.tuneNn;
		}
		if(GameController.sessionCounter==3) {
			return (LevelSelectView.selectedLevel==3)?GameConfig.HEALTH_NORMAL_3:(LevelSelectView.selectedLevel==8)?GameConfig.HEALTH_NORMAL_8:GameConfig.HEALTH_NORMAL_3;
		}
		if(GameController.sessionCounter==2) {
			if(LevelSelectScreen2.selectedLevel==8) {
				return GameConfig.HEALTH_SPECIAL;
			}
		}
		return GameConfig.HEALTH_DEFAULT;
	}
	
	/**
	 * Records the hands' local rest positions; placeHands offsets from these every frame, so this
	 * must run before the first update.
	 */
	private void bindHands() {
		handBoneLeft = board.tileSet.skeleton.findBone("bone40");
		handLeftRest = new Vector3(handBoneLeft.getX(), handBoneLeft.getY());
		handBoneRight = board.tileSet.skeleton.findBone("bone41");
		handRightRest = new Vector3(handBoneRight.getX(), handBoneRight.getY());	
	}
	
	
	/**
	 * setMode does not assign mode itself; each enter method does. A mode with no enter case, such
	 * as ENTRY, would run its exit step and leave mode unchanged.
	 */
	protected void setMode(Mode newMode) {
		exitMode(mode);
		enterMode(newMode);
	}
	
	private void enterMode(Mode newMode) {
		switch(newMode) {
		case DANCE:relocateAboveGround();
		break;
		case EYES_LASER:enterEyesLaser();
		break;
		case DIE:enterDie();
		break;
		case FULL_SCREEN_MISILE:enterFullScreenMissile();
		break;
		case STAND:  enterStand();
		break;
		case THROW_PARASHOO_BOMB_MODE: enterBombThrow(); 
		break;
		case SKULL_CIRCLE_ATTACK: enterSkullCircle();
		break;
		case SKULL_STAND:enterSkullStand();
		break;
		case SKULL_CHASING_BOMB_ATTACK:enterSkullChase();
		break;
		case HAND_STOMP_ATTACK:enterHandStomp();
		break;
		default:
			break;
		}
	}
	
	/**
	 * Moves down 2 units per tick during ENTRY; at y of 140 or less the boss switches to STAND
	 * directly, without running an exit step.
	 */
	private void descend() {
		position.y = position.y-2;
		Logger.info("Position.y "+position.y);
		if(position.y<=140) {
			enterStand();
		}
	}
	
	/**
	 * Finds the position by comparing names, so the result equals mode.ordinal(); the 0 fallback
	 * is not reachable for a non-null mode.
	 */
	int indexOfMode(Mode mode) {
		for(int id = 0; id < Mode.values().length; id++) {
			if(Mode.values()[id].toString().equals(mode.toString())) {
				return id;
			}
		}
		return 0;
	}
	
	/**
	 * Runs each frame for the current mode. ENTRY is handled only here, and several attacks have
	 * empty ticks because their work happens in animation callbacks.
	 */
	private void tickMode() {
		switch(mode) {
		case DANCE:findGroundBelow();
		break;
		case EYES_LASER:updateEyesLaser();
		break;
		case DIE:updateDie();
		break;
		case FULL_SCREEN_MISILE:updateFullScreenMissile();
		break;
		case STAND:updateStand();
		break;
		case THROW_PARASHOO_BOMB_MODE:updateBombThrow();
		break;
		case SKULL_CIRCLE_ATTACK:updateSkullCircle();
		break;
		case SKULL_STAND:updateSkullStand();
		break;
		case SKULL_CHASING_BOMB_ATTACK:updateSkullChase();
		break;
		case HAND_STOMP_ATTACK:updateHandStomp();
		break;
		case ENTRY: descend();
		break;
		default:
			break;
		}
	}
	 
	/**
	 * ENTRY and HAND_STOMP_ATTACK have no exit step, and SKULL_STAND shares the empty exitStand.
	 */
	private void exitMode(Mode mode) {
		switch(mode) {
		case DANCE:isOverSafeTile();
		break;
		case EYES_LASER:resetEyesLaser();;
		break;
		case FULL_SCREEN_MISILE:exitFullScreenMissile();
		break;
		case DIE:exitDie();
		break;
		case STAND:exitStand();
		break;
		case THROW_PARASHOO_BOMB_MODE:resetBombThrow();
		break;
		case SKULL_CIRCLE_ATTACK:exitSkullCircle();
		break;
		case SKULL_STAND:exitStand();
		break;
		case SKULL_CHASING_BOMB_ATTACK: exitSkullChase();
		break;
		default:
			break;
		}
	}
	
	
	/**
	 * The attack pools store positions in this order, so values() must resolve them against the
	 * same declaration.
	 */
	protected enum Mode {
		DANCE,
		EYES_LASER,
		FULL_SCREEN_MISILE,
		THROW_PARASHOO_BOMB_MODE,
		DIE,
		STAND,
		SKULL_STAND,
		SKULL_CIRCLE_ATTACK,
		SKULL_CHASING_BOMB_ATTACK,
		HAND_STOMP_ATTACK,
		ENTRY
	}
	
	/**DANCE START/*******************************/
	public void relocateAboveGround() {
		mode = Mode.DANCE;
		board.setTile(GameConfig.dancerStand, false, 1);
		danceCount = 0;
	}
	
	public void findGroundBelow() {
	}
	
	public void isOverSafeTile() {
		danceCount = 0;
	}
	/**DANCE END/*******************************/
	
	/**DIE START/*******************************/
	public void enterDie() {
		mode = Mode.DIE;
		BossMusic.stop();
		board.setTile(GameConfig.skullDie, false, -1);
		if (MapTheme.useAltTiles) {
			Player.bossKills++;
		}
		addScore(dieScore, true);
		if (GameplayScreen.instance.currentState!=null) {
			GameplayScreen.instance.currentState.onEnter();
		}
	}
	
	/**
	 * Checks every frame whether the blast has finished. Until the blast is active, the boss
	 * falls, and the blast is switched on once y passes 0.75 × screenHeight.
	 */
	public void updateDie() {
		finishDefeat();
		if(!blast.active5) {
			applyGravity();
			if(position.y > 0.75f * GameManager.screenHeight) {
				blast.active5 = true;
			}
		}
	}
	
	/**
	 * After phase three starts, gravity is off in every mode except DIE. In DIE the velocity grows
	 * by 0.1 per tick and is capped only after it is applied, so 0.95 becomes 1.05, moves the boss
	 * 1.05 and is then clamped to 1.0.
	 */
	@Override
	public void applyGravity() {
		if (!phaseThreeStarted || mode==Mode.DIE) {
			if (mode!=Mode.DIE) {
				super.applyGravity();
			} else {
				velocity.y += 0.1f;
				position.y += velocity.y;
				if (velocity.y>1.0f) velocity.y = 1.0f;
			}
		}
	}
	
	public void exitDie() {
	}
	/**DIE END/*******************************/

	/**EYES_LASER START/*******************************/
	public void enterEyesLaser() {
		mode = Mode.EYES_LASER;
		laserTimer = 0;
		board.setTile(GameConfig.ANIM_EYES_LASER, false, 1);
		lazer.relocateAboveGround();
	}
	
	/**
	 * Hand positions are recomputed in world space each tick. Each active side aims at the player,
	 * shifted by -270 and clamped, then eases 5% of the way per tick; for example, a smoothed 0
	 * with a target of 40 becomes 2. An inactive side keeps its last rotation.
	 */
	public void updateEyesLaser() {
		rightHandPos = new Vector3(position.x+handBoneRight.getWorldX(),position.y+handBoneRight.getWorldY());
		leftHandPos = new Vector3(position.x+handBoneLeft.getWorldX(), position.y+handBoneLeft.getWorldY());
		if(rightLaserActive) {
			rightAimAngle = (float)(PlatformUtils.angleBetweenPoints(rightHandPos, GameplayScreen.gameWorld.player.position))	;
			rightAimAngle = rightAimAngle + -270;
			rightAimAngle = clampAim(rightAimAngle);
			rightAimSmoothed = 	PlatformUtils.lerp(rightAimSmoothed, rightAimAngle, 0.05f);
		}
		
		if(leftLaserActive) {
			leftAimAngle = (float)(PlatformUtils.angleBetweenPoints(leftHandPos, GameplayScreen.gameWorld.player.position))	;
			leftAimAngle = leftAimAngle + -270;
			leftAimAngle = clampAim(leftAimAngle);
			leftAimSmoothed = PlatformUtils.lerp(leftAimSmoothed, leftAimAngle, 0.05f);
		}
		  
		lazer.lazerRightBone.setRotation(rightAimSmoothed);
		lazer.lazerLeftBone.setRotation(leftAimSmoothed);

		lazer.lazerRightBone.setScale(1.4f);
		lazer.lazerLeftBone.setScale(1.4f);
	}
	
	public void resetEyesLaser() {
		laserTimer = 0;
	}
	
	/**
	 * The allowed range is -80 to 86 and is not symmetric; for example, 100 becomes 86 and -95
	 * becomes -80.
	 */
	public float clampAim(float aimAngle) {
		if(aimAngle<-80) {
			aimAngle = -80;
		}else if (aimAngle>86) {
			aimAngle = 86;
		}
		return aimAngle;
	}
	/**EYES_LASER END/*******************************/

	/**FULL_SCREEN_MISILE START/*******************************/
	
	public void enterFullScreenMissile() {
		mode = Mode.FULL_SCREEN_MISILE;
		board.setTile(GameConfig.shootStartLeft, false, 1);
	}
	
	public void updateFullScreenMissile() {
		
	}
	
	public void exitFullScreenMissile() {
	
	}
	
	/**FULL_SCREEN_MISILE END/*******************************/

	/**BOMB_THROW START/*******************************/
	
	public void enterBombThrow() {
		attackTimer.stop();
		canMove = false;
		mode = Mode.THROW_PARASHOO_BOMB_MODE;
		board.setTile(GameConfig.shootStartRight, false, 1);
		bombX = 0;
		for(int i = 0; i < 15; i++) {
			bombSlots[i]=(int)bombX;
			bombX += board.getFrameTime() * 0.4f;
			if(bombX > 800f) {
				bombX =  25f;
			}
		}
		bombOrder = new RandomBag(bombSlots);
	}
	
	/**
	 * Works in two stages. While attackTimer is idle, bombTimer (started by shootLoopRight events)
	 * spawns one bomb per tick until 15 have dropped, then starts the 2.0 wait. When the wait
	 * ends, the next attack is chosen unless a phase-transition animation is playing.
	 */
	public void updateBombThrow() {
		if(attackTimer.isRunning()) {
			if(attackTimer.tick()) {
				if(board.width!=GameConfig.ANIM_TO_PHASE2 && board.width!=GameConfig.ANIM_TO_PHASE3) {
					attackTimer.stop();
					nextAttack();
				}
			}
		}else {
			if(bombTimer.tick()) {
				if(attackCount==15) {
					board.setTile(GameConfig.dancerStand, true, -1);
					attackTimer.start();
					bombTimer.stop();
				}else {
					bombTimer.start();
					attackCount++;
					spawnBomb();
				}
			}
		}
	}
	/**
	 * attackCount is reset only here, on exit, so every throw starts counting from zero.
	 */
	public void resetBombThrow() {
		attackTimer.stop();
		attackCount = 0;
	}
	
	
	/**BOMB_THROW END/*******************************/

	/**STAND_START/*******************************/
	
	public void enterStand() {
		mode = Mode.STAND;
		stepIndex = 0;
		board.setTile(GameConfig.dancerStand, true, 1);
	}
	
	/**
	 * Assigns mode directly; going through setMode would pass the still-null mode to exitMode,
	 * whose switch throws NullPointerException on null.
	 */
	public void enterEntry() {
		mode = Mode.ENTRY;
		board.setTile(GameConfig.dancerStand, true, -1);
	}
	
	public void updateStand() {
		
	}
	
	public void exitStand() {
	
	}
	

	/**STAND_END/*******************************/

	/*SKULL START*/
	private void enterSkullStand() {
		board.setTile(GameConfig.skullStand, true, 1);
		mode = Mode.SKULL_STAND;
		skullTimer = 0;
		if(!(skullTimerA.isRunning() || skullTimerB.isRunning()))skullTimerA.start();
	}
	
	/**
	 * Alternates two 7.0 timers. Under A the boss eases 3% per tick toward the player, 230 below
	 * the player's y, and is floored at the board height; from x 0 with the player at 100 it moves
	 * to 3. Under B it drifts 0.5% per tick toward (400, 80).
	 */
	private void updateSkullStand() {
		if(skullTimerA.isRunning()) {
			if(skullTimerA.tick()) {
				skullTimerA.stop();
				skullTimerB.start();
			}
			position.x = PlatformUtils.lerp(position.x, GameplayScreen.gameWorld.player.position.x, 0.03f);
			position.y = PlatformUtils.lerp(position.y, (GameplayScreen.gameWorld.player.position.y-230), 0.03f);
			if(position.y < board.getHeight()) {
				position.y = board.getHeight();
			}
		}else if(skullTimerB.isRunning()) {
			if(skullTimerB.tick()) {
				skullTimerB.stop();
				skullTimerA.start();
			}
			position.x = PlatformUtils.lerp(position.x, 400, 0.005f);
			position.y = PlatformUtils.lerp(position.y, 80, 0.005f);
		}
	}
	
	/**
	 * With stompCount going 0, 1, 2, the animation plays three times before SKULL_STAND. Each
	 * unclaimed event fires a RadialBurst.
	 */
	private void enterSkullCircle() {
		stompCount = 0;
		board.setTile(GameConfig.skullCircleAttack, true, 1);
		mode = Mode.SKULL_CIRCLE_ATTACK;
	}
	
	private void updateSkullCircle() {
		
	}
	
	private void exitSkullCircle() {
		
	}
	
	/**
	 * The three extra updates advance the pose before markerA is read, so the first target uses
	 * the new animation. Events 11–14 then retarget, and events 68–70 spawn turrets.
	 */
	private void enterHandStomp() {
		board.setTile(GameConfig.handStomp, true, 1);
		mode = Mode.HAND_STOMP_ATTACK;
		lazer.getGunOffset();
		board.update();
		board.update();
		board.update();
		moveTargetToBone(markerA);

	}
	
	private void updateHandStomp() {
		
	}
	
	/**
	 * Plays three times, like the circle attack, and each unclaimed event adds a HomingMissile at
	 * the boss.
	 */
	private void enterSkullChase() {
		chaseCount = 0;
		board.setTile(GameConfig.skullChaser, true, 1);
		mode = Mode.SKULL_CHASING_BOMB_ATTACK;
	}
	
	private void updateSkullChase() {
		
	}
	
	private void exitSkullChase() {
		
	}
	
	
	/**
	 * Gravity and ground snapping run only while not touching ground and not in ENTRY. Hand bones
	 * are set after the mode tick and before board.update, and the bounds are rebuilt after the
	 * animation advances.
	 */
	@Override
	public void update() {
		Logger.info("Position "+position.y);
		applyScroll();
		if(!touchingGround && mode!=Mode.ENTRY) {
			applyGravity();
			updateGroundSnap();
		}
		blast.update();
		lazer.position.y = position.y;
		tickMode();
		placeHands();
		// The red tint lasts one hitFlash period (0.1) and is then restored to baseColor.
		if(hitFlash.tick()) {
			hitFlash.stop();
			tint = baseColor;
		}
		board.update();
		bounds.setFromSpriteCenter(this, column, row);
		BossMusic.updateSpawner();
	}
	
	/**
	 * Pushes both hands 6.5 units from rest along the angle to the player: x by sin and y by -cos.
	 * With no player the angle is 0, so the hands sit at rest y minus 6.5.
	 */
	public void placeHands() {
		double angle =0;
		if (GameplayScreen.gameWorld.player != null) {
			angle = PlatformUtils.angleBetweenPoints(position, GameplayScreen.gameWorld.player.position);		
		}
		float lx = handLeftRest.x+PlatformUtils.sinDegrees((float)(angle))*6.5f;
		float ly = handLeftRest.y+-PlatformUtils.cosDegrees((float)(angle))*6.5f;
		handBoneLeft.setX(lx);
		handBoneLeft.setY(ly);
		
		float rx = handRightRest.x+PlatformUtils.sinDegrees((float)(angle))*6.5f;
		float ry = handRightRest.y+-PlatformUtils.cosDegrees((float)(angle))*6.5f;
		handBoneRight.setX(rx);
		handBoneRight.setY(ry);
	}
	
	/**
	 * Probes the tile half the board height plus 3.7 tiles below position. If checkTileTypes
	 * accepts it, the boss snaps onto it and touchingGround is set. Every path returns false, and
	 * an upward velocity skips the probe.
	 */
	@Override
	public boolean updateGroundSnap() {
		checkWallBounce();
		if(velocity.y<0) return false;
		if(EnemyBossVomit.active7 && !isRangedType() && board.width!=GameConfig.ANIM_ALT_IDLE)return false;
		if((width==1131 && (board.width==GameConfig.ANIM_MOVE_A||board.width==GameConfig.ANIM_MOVE_B)) || (width==1121 &&(board.width==GameConfig.ANIM_MOVE_C || board.width==GameConfig.ANIM_MOVE_D)) || width==1119) {
			if(flag) {
				
			}else {
				
			}
		}
		GroundHit groundHit = GameplayScreen.tiledBackground.tileAt(position.x,position.y+(board.getHeight()*0.5f+(TileMap.tileHeight*3.7f)), 0);
		if(groundHit!=null) {
			if(checkTileTypes(groundHit)) {
				touchingGround = true;
				position.y = groundHit.position.y-board.getHeight()*0.5f-(TileMap.tileHeight*3.7f);
				bounced = false;
			}
		}
		return false;
	}
	
	/**
	 * Only objects whose width is 500 deal damage, equal to their timer value. With a maxHealth3
	 * of 1000, phase two starts below 700 and phase three below 300. Death is checked only on hits
	 * where neither phase branch fires.
	 */
	@Override
	public boolean collidesWith(GameObject object) {
		if(mode!=Mode.DIE && object.width==500){
			Logger.info("..............    DAMAGE       : "+health);
			health-=(int)object.timer;
			tint = hurtColor;
			hitFlash.start();
			if(health < (0.7f * (float)maxHealth3) && !phaseTwoStarted) {
				phaseTwoStarted = true;
				board.setTile(GameConfig.ANIM_TO_PHASE2, false, 1);
				// Phase two removes the hand stomp from the attack pool.
				attackPattern = new int[] {indexOfMode(Mode.EYES_LASER), indexOfMode(Mode.FULL_SCREEN_MISILE), indexOfMode(Mode.THROW_PARASHOO_BOMB_MODE)};
				attackQueue.setValues(attackPattern);
				lazer.active8 = true;
			}else if(phaseTwoStarted && !phaseThreeStarted && health < (0.3f * (float)maxHealth3)) {
				phaseThreeStarted = true;
				board.setTile(GameConfig.ANIM_TO_PHASE3, false, 1);
				// Phase three pools only the two skull attacks.
				attackQueue.setValues(new int[] {indexOfMode(Mode.SKULL_CHASING_BOMB_ATTACK), indexOfMode(Mode.SKULL_CIRCLE_ATTACK)});
			}else if(health<=0) {
				setMode(Mode.DIE);
			}
		}
		return false;
	}
	
	
	/**
	 * Runs only once the blast has finished: it deactivates the boss, releases the scene flags,
	 * clears the global reference and switches the music back to phase 1.
	 */
	private void finishDefeat() {
		if(blast.finished) {
			active4 = false;
			GameplayScreen.loadingStarted = false;		
			Player.sceneLocked            = false;
			StageManager.objectRemoved    = true;
			difficulty.bossRobot = null;
			if (MapTheme.useAltTiles) {
				difficulty.storeLevelState();
			}
			MusicManager.playForPhase(1);
		}
	}
	
	/**
	 * The color is set after drawing, so a tint change shows on the next draw. After the burst,
	 * only the blast is drawn.
	 */
	@Override
	public void draw(PolygonSpriteBatch batch) {
		if(!blast.burstDone) {
			SpineSkeleton.draw(batch, board.tileSet.skeleton);
			board.tileSet.skeleton.setColor(tint);
		}
		blast.draw(batch);
		if (weaponsDrawn) 	bounds.draw(batch);
	}
	
	public void drawHealth(PolygonSpriteBatch batch) {
		if(!blast.burstDone) {
			HealthBar.draw(batch, health);
		}
	}
	
	/**
	 * Event ids first pick a sound or a laser toggle; any other id is dispatched by the current
	 * animation. Ids 68–70 are also checked after the chain, so a stomp id plays through both.
	 */
	@Override
	public void onEvent(int tracknum, float time, String event) {
		
		if (tracknum==57) {
			SoundManager.playSound(GameConfig.giantRoboHandAnticipation);
		}else if (tracknum==50) {
			SoundManager.playSound(GameConfig.giantRoboLaser);
		}else if (tracknum==58) {
			SoundManager.playSound(GameConfig.giantRoboHandStomp);
		}else if (tracknum==52) {
			SoundManager.playSound(GameConfig.giantRoboMultishot);
		}else if (tracknum==53) {
			SoundManager.playSound(GameConfig.giantRoboBigShot);
		}else if (tracknum==1) {
			// events 1-4 switch the left and right eye lasers on and off
			leftAimAngle = (float)(PlatformUtils.angleBetweenPoints(leftHandPos, GameplayScreen.gameWorld.player.position))	;
			leftAimAngle = leftAimAngle + -270;
			leftAimSmoothed = clampAim(leftAimAngle);
			leftAimAngle = leftAimSmoothed;
			leftLaserActive = true;
		}else if (tracknum==2) {
			leftLaserActive = false;
		}else if (tracknum==3) {
			rightLaserActive = true;
			rightAimAngle = (float)(PlatformUtils.angleBetweenPoints(rightHandPos, GameplayScreen.gameWorld.player.position))	;
			rightAimAngle = rightAimAngle + -270;
			rightAimSmoothed = clampAim(rightAimAngle);
			rightAimAngle = rightAimSmoothed;
		}else if (tracknum==4) {
			rightLaserActive = false;
		}else {
			
			if(board.width==GameConfig.shootLoopLeft) {
				new BombDropper();
			}else if(board.width==GameConfig.shootLoopRight) {
				bombTimer.start();
			}else if(board.width==GameConfig.skullCircleAttack) {
				SoundManager.playSound(GameConfig.skullAttack);
				new RadialBurst();
			}else if(board.width==GameConfig.skullChaser) {
				StageManager.gameObjects.add(new HomingMissile(position.x, position.y, 0, false, 0));
			}else if(board.width==GameConfig.handStomp) {
				if(tracknum==11) {
					moveTargetToBone(markerA);
				}else if(tracknum==12) {
					moveTargetToBone(markerB);
				}else if(tracknum==13) {
					moveTargetToBone(markerC);
				}else if(tracknum==14) {
					moveTargetToBone(markerD);
				}

			}
		}

		if(tracknum==68) {
			spawnHandEffect(68);
		}else if(tracknum==69){
			spawnHandEffect(69);
		}else if(tracknum==70){
			spawnHandEffect(70);
		}

	}
	
	/**
	 * The spawn point is the stomp bone's world position plus the boss position; only ids 68–70
	 * reach this method.
	 */
	private void spawnHandEffect(int tracknum) {
		float x  =0,y = 0;
		if(tracknum==68) {
			x = position.x + stompBoneA.getWorldX();
			y = position.y + stompBoneA.getWorldY();
		}else if(tracknum==69) {
			x = position.x + stompBoneB.getWorldX();
			y = position.y + stompBoneB.getWorldY();
		}else if(tracknum==70) {
			x = position.x + stompBoneC.getWorldX();
			y = position.y + stompBoneC.getWorldY();
		}
		SoundManager.playSound(GameConfig.giantRoboHandStomp);
		TurretEnemy alloc = new TurretEnemy(x, y);
		StageManager.gameObjects.add(alloc);
	}
	
	/**
	 * Converts the bone's world position into stage coordinates for the laser target.
	 */
	private void moveTargetToBone(Bone stompBone) {
		lazer.targetPos.x = stompBone.getWorldX() + position.x;
		lazer.targetPos.y = stompBone.getWorldY() + position.y;
	} 

	/**
	 * Chains animations into each other. Shoot sequences go start, loop, end; skull attacks count
	 * repeats; phase-transition animations hand off to DANCE or SKULL_STAND. The final branch
	 * tests the current animation, not the id.
	 */
	@Override
	public void onComplete(int tracknum) {
		if(tracknum==GameConfig.dancerStandToDance) {
			board.setTile(GameConfig.dancerDance, true, 1);
		}else if(tracknum==GameConfig.dancerDance) {
			if(danceCount>maxRepeats) {
				nextAttack();
			}else {
				danceCount++;
				board.setTile(GameConfig.dancerDance, true, 1);
			}
		}else if (tracknum==GameConfig.dancerStand) {
			if(mode!=Mode.DANCE) {
				if(stepIndex>maxRepeats) {
					nextAttack();
				}else {
					stepIndex++;
					board.setTile(GameConfig.dancerStand, true, 1);
				}
			}else {
				board.setTile(GameConfig.dancerStandToDance, true, 1);
			}
		}else if(tracknum==GameConfig.shootStartLeft) {
			board.setTile(GameConfig.shootLoopLeft, false, 1);
		}else if(tracknum==GameConfig.shootLoopLeft) {
			board.setTile(GameConfig.shootEndLeft, false, 1);
		}else if(tracknum==GameConfig.shootEndLeft) {
			relocateAboveGround();
		}else if(tracknum==GameConfig.shootStartRight) {
			board.setTile(GameConfig.shootLoopRight, false, 1);
		}else if(tracknum==GameConfig.shootLoopRight) {
			board.setTile(GameConfig.shootEndRight, false, 1);
		}else if(tracknum==GameConfig.shootEndRight) {
			board.setTile(GameConfig.dancerStand, true, -1);
		}else if(tracknum==GameConfig.ANIM_EYES_LASER) {
			startStand(maxRepeats);
		}else if(tracknum==GameConfig.ANIM_TO_PHASE2) {
			setMode(Mode.DANCE);
		}else if(tracknum==GameConfig.skullCircleAttack) {
			if(stompCount>=2) {
				enterSkullStand();
			}else {
				stompCount++;
				board.setTile(GameConfig.skullCircleAttack, true, 1);
			}
		}else if(tracknum==GameConfig.skullChaser) {
			if(chaseCount>=2) {
				enterSkullStand();
			}else {
				chaseCount++;
				board.setTile(GameConfig.skullChaser, true, 1);
			}
		}else if(tracknum==GameConfig.ANIM_TO_PHASE3) {
			enterSkullStand();
		}else if(tracknum==GameConfig.skullStand) {
			nextAttack();
		}else if(board.width==GameConfig.handStomp) {
			startStand(maxRepeats);
		}
		
	}
	
	/**
	 * enterStand zeroes stepIndex, so setting it to max afterwards must follow setMode. With max
	 * at 2, dancerStand plays twice before the next attack.
	 */
	private void startStand(int max) {
		danceCount = max;
		int next =Clock.nextInt()%2;
		setMode(Mode.STAND);
		stepIndex = max;
	}
	
	/**
	 * Draws are refused in DIE and while either phase-transition animation plays, so these
	 * transitions cannot be cut short.
	 */
	private void nextAttack() {
		if (mode==Mode.DIE || board.width==GameConfig.ANIM_TO_PHASE2 || board.width==GameConfig.ANIM_TO_PHASE3)  return;
		int index = attackQueue.next();
		setMode(Mode.values()[ index ]);
	}
	
	private void spawnBomb() {
		// x comes from the shuffled slots, and the start y is a random negative value between 10
		// and 70.
		Beam bomb = new Beam(bombOrder.next(), -Clock.randomInt(10, 70), 180f, false);
		bomb.startFiring(1f);
		bomb.setAccel(Clock.randomFloat(2f, 3f), 2.52f);
		StageManager.gameObjects.add(bomb);
		bombX += board.getFrameTime() * 0.6f;
		Logger.info(" POSITION "+bombX);
	}
	
	/**CLASS ATTRIBUTE START**************************************************************************************************************************************************/
	
	int laserTimer,attackCount,stepIndex,danceCount,stompCount,chaseCount;
	boolean rightLaserActive,canMove,leftLaserActive;
	private boolean weaponsDrawn;
	/**
	 * maxRepeats sets how many repeats DANCE and STAND play before nextAttack.
	 */
	private int maxRepeats = 2, skullTimer;
	private float bombX;
	FrameTimer skullTimerA = new FrameTimer(7.0f), skullTimerB = new FrameTimer(7.0f), hitFlash = new FrameTimer(0.1f), bombTimer = new FrameTimer(0.08f);
	float rightAimAngle,leftAimAngle,leftAimSmoothed, rightAimSmoothed;
	
	/**
	 * The 15 slots match the 15-bomb cap in updateBombThrow.
	 */
	int[] bombSlots = new int[15], attackPattern;
	RandomBag bombOrder, attackQueue;
	
	FrameTimer attackTimer = new FrameTimer(2.0f);
	
	/**
	 * Each flag is only ever set to true, so each phase change happens once.
	 */
	boolean phaseTwoStarted, phaseThreeStarted;
	Color baseColor = Color.WHITE;
	Color hurtColor = Color.RED;
	Color tint = baseColor;
	public boolean active4;
	
	
	/**
	 * The health thresholds for both phases are fractions of this value.
	 */
	int maxHealth3;
	private int dieScore;
	
	private final SpineSkeleton body;
	
	private BlastExplosion blast;
	
	EnemyBossGiantRoboLazer lazer;
	
	/**
	 * mode is null until enterEntry runs in the constructor.
	 */
	Mode mode;
	private Vector3 spawnPoint;
	public Bone markerA, markerB, markerC, markerD;
	
	
	/**CLASS ATTRIBUTE END***************************************************************************************************************************************************/
	
	Bone stompBoneA, stompBoneB, stompBoneC, handBoneLeft, handBoneRight;
	private Vector3 rightHandPos,leftHandPos;
	Vector3 handLeftRest, handRightRest;
	
}
