/*
 * Runs a flying enemy that follows a looping path of points copied from shared path data, choosing
 * the "lineBelow" or "lineAbove" path by whether the clock tick count is even. Each update shifts
 * the copter and its private path points by the camera movement, steps it along the path, checks
 * removal, moves its two particle effects and advances the animation. A hit from an object of
 * width 500 or the expiry of dieTimer leads to die(), which switches drawing from the skeleton and
 * body effect to the death effect. The instance is flagged for removal when it leaves the screen
 * margins, when dieTimer stops running, or when the death effect reports completion.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Level;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.ObjectMap;
import com.brilerio.platform.ParticleEffect;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.platform.ParticleEffectListener;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.platform.Clock;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;
import com.brilerio.shooter.Vector22;

public class FireCopter extends GameObject implements ParticleEffectListener {
	private GameplayScreen world;
	private Vector3 effectOffset;
	
	private int health2;
	private ParticleEffect bodyEffect;
	private ParticleEffect deathEffect;
	private FrameTimer dieTimer;
	private boolean defeated;
	
	/**
	 * Private copies of the shared path, shifted each frame in scrollWithCamera so they stay fixed
	 * relative to the scrolling world.
	 */
	private Vector3[] pathPoints;
	private Vector22 pathTarget;
	private Vector22 pathSource;
	private int pathIndex;
	private final float spinRadius = 10;
	private boolean forceRemove;
	
	public FireCopter(float x, float y, boolean right){
		this.world = GameplayScreen.instance;
		
		this.width = 1144;
		
		position = new Vector3(x, y);
		
		effectOffset = new Vector3();
		
		velocity = new Vector3();
		velocity.x = (right == true ? 1 : -1) * 3;
		
		health2 = 2;
		
		dieTimer = new FrameTimer(10);
		dieTimer.start();
		
		// Initialize
		initSprite();
		initEffects();
    	// loadPath must run before initPath, because aimAtNextPoint reads pathPoints[0] and the
    	// position set above; it also replaces the velocity set earlier.
    	loadPath();
    	initPath();
    	
    	SoundManager.playSound(GameConfig.helicopterBlades);
    	
		// Bounds are created last, after the skeleton exists; die() later sets them to null, which
		// update and draw check for.
		bounds = new Rect(this, column, row);
	}
	
	private void initPath(){
    	pathTarget = new Vector22();
    	pathSource = new Vector22();
    	pathIndex = 0;
    	aimAtNextPoint();
    }
	
	private void aimAtNextPoint(){
		pathTarget.x = pathPoints[pathIndex].x;
		pathTarget.y = pathPoints[pathIndex].y;
		
		pathSource.x = position.x;
		pathSource.y = position.y;
		
		// Velocity becomes the normalized difference between the current position and the target,
		// scaled to a length of 3 per frame.
		Vector22 dir = Vector22.subtract(pathSource, pathTarget);
		dir.normalize();
		dir = Vector22.scale(dir, 3.0f);
		
		velocity.x = dir.x;
		velocity.y = dir.y;
	}
	
	private void advancePoint(){
		pathIndex++;
		
		// Loop
		if(pathIndex == pathPoints.length){
			pathIndex = 0;
		}
	}
	
	private boolean reachedPoint(){
		float x = position.x - pathTarget.x;
		float y = position.y - pathTarget.y;
		
		// Compares squared distance to avoid a square root, e.g. an offset of (3, 4) gives 25,
		// which is within 36, so the point counts as reached.
		if((x * x + y * y) <= 6.0f * 6.0f){
			return true;
		}
		
		return false;
	}
	
	private static ObjectMap<Object, Object> pathData;
	
	// Make this accessible in loading scripts
	public static void loadPathData() {
		try {
			// pathData must be loaded before any FireCopter is built, because loadPath reads from
			// it; on failure the exception is only printed and pathData is left unchanged.
			pathData = PlatformUtils.loadPolygonFile("FireCopterPath/FireCopterPath.map");
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	private void loadPath(){
		if(Clock.tickCount() % 2 == 0){
			pathPoints = copyPath((Vector3[])pathData.get("lineBelow"));
		}
		else{
			pathPoints = copyPath((Vector3[])pathData.get("lineAbove"));
		}
    }
	
	private static Vector3[] copyPath(Vector3[] src){
		Vector3[] copy = new Vector3[src.length];
		for(int i = 0; i < src.length; i++){
			// Each point gets a new Vector3, so the per-frame shifts in scrollWithCamera never
			// change the shared path data.
			copy[i] = new Vector3(src[i]);
		}
		return copy;
	}
	
	private void initEffects(){
		bodyEffect = new ParticleEffect(Assets.copterBodyEffect, this);
		bodyEffect.restart();
		
		deathEffect = new ParticleEffectFrames(Assets.copterDeathEffect);
		deathEffect.addListener(this);
	}
	
	private void initSprite(){
		SpineSkeleton skele = new SpineSkeleton(this, Assets.copterSkeleton, Assets.copterAtlas);
		
		board = new AnimationState2(this, skele);
		
		// Cheap way to get some bones
		for(int i = 0; i < 3; i++){
			board.update();
		}
		
		board.setTile(GameConfig.flying, false, -1);
	}
	
	@Override
	public void update(){
		scrollWithCamera();
		
		moveAlongPath();
		
		checkRemoval();
		
		updateEffects();
		
		board.update();
		
		checkDeathTimer();
		
		if(bounds != null){
			bounds.setFromSpriteCenter(this, column, row);
		}
		
		onFrameEnd();
	}
	
	private void checkDeathTimer(){
		if(dieTimer.tick()){
			die();
		}
	}
	
	private void onFrameEnd(){
	}
	
	private void updateEffects(){
		// Body effect ahead of the copter
		if(velocity.x < 0){
			// The offset is placed 10 units toward the side the copter is moving and 5 units up.
			effectOffset.x = position.x - 10;
		}
		else{
			effectOffset.x = position.x + 10;
		}
		
		effectOffset.y = position.y + 5;
		
		bodyEffect.update(effectOffset, Player.cameraShiftX, Player.verticalShift, speed);
		
		// Death effect below the centre
		effectOffset.x = position.x;
		// effectOffset is reused here, so the body effect must be updated before it is
		// overwritten.
		effectOffset.y = position.y - 0.5f * deathEffect.animation.getHeight();
		
		deathEffect.update(effectOffset, -Player.cameraShiftX, -Player.verticalShift, 0);
	}
	
	public void scrollWithCamera(){
		// Move the object based on camera movement/player movement
		this.position.x -= Player.cameraShiftX;
		this.position.y -= Player.verticalShift;
		
		// Path points move by the same shift as the position; otherwise the copter would steer
		// toward points that no longer match the scrolled world.
		for(int i = 0; i < pathPoints.length; i++){
			pathPoints[i].x -= Player.cameraShiftX;
			pathPoints[i].y -= Player.verticalShift;
		}
	}
	
	public void moveAlongPath(){
		position.x += velocity.x;
		position.y += velocity.y;
		
		if(reachedPoint()){
			advancePoint();
			aimAtNextPoint();
		}
	}
	
	public void checkRemoval(){
		if(this.isOffscreen(position, board) || forceRemove || !dieTimer.isRunning()){
			StageManager.objectRemoved = true;
		}
	}
	
	private boolean isOffscreen(Vector3 position, Level object) {
		float right = position.x + object.getWidth() / 2;
		float left = position.x - object.getWidth() / 2;
		float top = position.y + object.getHeight() / 2;
		float bottom = position.y - object.getHeight() / 2;

		// Keeps half a screen of margin on each side, e.g. with a screen width of 800 it is
		// offscreen once right is below -400 or left is above 1200.
		if (right < -GameManager.screenWidth * .5f || left > GameManager.screenWidth * 1.5f
			  || bottom > GameManager.screenHeight * 1.5f || top < -GameManager.screenHeight * .5f)
			return true;

		return false;
	}
	
	@Override
	public void draw(PolygonSpriteBatch batch){
		if(!defeated){
			if (bounds != null)
				bounds.draw(batch);
			
			SpineSkeleton.draw(batch, this.board.tileSet.skeleton);
			
			bodyEffect.draw(batch);
		}
		else{
			deathEffect.draw(batch);
		}
	}
	
	@Override
	public boolean collidesWith(GameObject object){
		if(object.width == 500){
			// Damage is the hitting object's timer truncated to int; with health2 starting at 2,
			// two hits of 1 defeat the copter.
			this.health2 -= (int)(object.timer);
			
			if(health2 <= 0){
				die();
			}
		}
		
		return false;
	}
	
	// Animation ended
	@Override
	public void onComplete(int track){}
	
	// Animation events
	@Override
	public void onEvent(int track, float time, String s){}
	
	// Set to defeated mode
	private void die(){
		// The guard stops a second call, from dieTimer or from another hit, from replaying the
		// sound and restarting the effect.
		if(!defeated){
			// Sound
			SoundManager.playSound(GameConfig.explosionSmall);
			
			// Set to defeated
			defeated = true;
			
			// Play the death effect
			deathEffect.restart();
			
			// Set bounds to null
			bounds = null;
		}
	}

	/**
	 * The listener is registered on deathEffect, so this callback flags removal once the death
	 * effect ends.
	 */
	@Override
	public void onComplete(ParticleEffect p) {
		// Death effect done
		StageManager.objectRemoved = true;
	}

	@Override
	public void onEmissionEnd(ParticleEffect p) {
		
	}
}
