/*
 * Wraps a Spine skeleton, its animation state and its texture atlas, picking animations by integer
 * index that Clock maps to and from names. Each constructor builds the skeleton, from given data
 * or from an atlas and JSON file in one directory, and registers a listener that sends animation
 * events to onEvent and loop completions to onLoopComplete. update must run once per frame: it
 * advances a fixed 1/60-second step scaled by timeScale and reports a finished finite-loop
 * animation once, to a callback and through its return value.
 */
package com.brilerio.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.GameScreen;

public class SpineSkeleton {
	/**
	 * Shared by every instance and by the static draw; each constructor reads it again from
	 * GameApp.
	 */
	static SkeletonRenderer renderer = GameApp.instance.skeletonRenderer;
	private static final Matrix4 savedTransform = new Matrix4();

	/**
	 * -1 means loop forever; any other value is the number of passes before the animation counts
	 * as finished.
	 */
	private int loopCount;
	/**
	 * Set by onLoopComplete and cleared by update once the completion has been reported.
	 */
	private boolean animationDone;
	private int loopsPlayed;
	public SkeletonJson skeletonJson;
	public Skeleton skeleton;
	public AnimationState animationState;
	public AnimationStateData stateData;
	public TextureAtlas atlas;
	String skeletonName;
	public String currentName;
	public int animation;
	public GameScreen handler;
	private SkeletonCallback eventListener;
	GameObject completionHandler;
	private float timeScale;
	boolean finished;

	public SkeletonBounds bounds = new SkeletonScreenBounds();

	boolean visible = false;

	/**
	 * Performs the mix between animations. The duration is the duration for the
	 * animation to fade away to another animation id, in seconds.
	 */
	public void mix(int fromAnim, int toAnim, float seconds) {
		Animation fromAnimation = stateData.getSkeletonData().findAnimation(Clock.nameOf(fromAnim));
		Animation toAnimation = stateData.getSkeletonData().findAnimation(Clock.nameOf(toAnim));
		// The duration handed to setMix is the seconds argument times 60, so 0.5 becomes 30.
		stateData.setMix(fromAnimation, toAnimation, 60.0f * seconds);
	}

	/**
	 * The passed animation cuts to the next animation
	 */
	public void setAnimation(String id, boolean repeatAnimation) {
		currentName = id;
		setAnimationByIndex(Clock.animationIndex(id), repeatAnimation);
	}

	public void setAnimationByIndex(int id, boolean repeatAnimation) {
		// true maps to -1, which Spine loops by itself; false plays a single pass.
		int loopCount = repeatAnimation ? -1 : 1;
		// currentName is not touched here, so it keeps whatever the last string-based call set.
		startAnimation(id, loopCount);
	}

	public void setAnimationRepeat(String id, int loopCount) {
		currentName = id;
		startAnimation(Clock.animationIndex(id), loopCount);
	}

	public void startAnimation(int id, int loopCount) {
		animation = id;
		this.loopCount = loopCount;
		// Only a loop count of -1 uses Spine's own looping; finite counts are replayed pass by
		// pass by onLoopComplete, which counts them in loopsPlayed.
		loopsPlayed = 0;
		animationState.setAnimation(0, Clock.nameOf(animation), loopCount == -1);
	}

	public SpineSkeleton(SkeletonCallback eventListener,
						 TextureAtlas atlas, SkeletonData skeletonData)  {
		super();
		renderer = GameApp.instance.skeletonRenderer;

		this.atlas = atlas;
		skeleton = new Skeleton(skeletonData);
		skeleton.setFlipY(true);

		stateData = new AnimationStateData(skeleton.getData());
		animationState = new AnimationState(stateData);
		animationState.addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void start(AnimationState.TrackEntry entry) {
			}

			@Override
			public void end(AnimationState.TrackEntry entry) {
			}

			@Override
			public void event(AnimationState.TrackEntry entry, Event event) {
				onEvent(entry.getTrackIndex(), event);
			}

			@Override
			public void complete(AnimationState.TrackEntry entry) {
				// count is the elapsed track time in whole passes, e.g. 2.4 s into a 1 s animation
				// gives 2; onLoopComplete does not use it.
				onLoopComplete(entry.getTrackIndex(), (int) (entry.getTrackTime() / entry.getAnimation().getDuration()));

			}
		});

		timeScale = 1f;
		this.finished = false;
		this.currentName = "";
		// No completion handler is set here, so update reports completion to this listener.
		this.eventListener = eventListener;
		
	}
	
	public SpineSkeleton(SkeletonCallback eventListener, SkeletonData skeletonData, TextureAtlas atlas) {
		this(eventListener, atlas, skeletonData);
	}

	/**
	 * Loads from a directory: "/anim/hero/" with a null name becomes "anim/hero" and name "hero",
	 * reading anim/hero/hero.atlas and anim/hero/hero.json; scale resizes the JSON data as it is
	 * read.
	 */
	public SpineSkeleton(String sourceFile, String skeletonName, float scale, GameObject halter)  {
		super();
		Logger.info("loading skeleton " + sourceFile);

		// Strip trailing slash
		if(sourceFile.endsWith("/")) {
			sourceFile = sourceFile.substring(0, sourceFile.length() - 1);
		}

		// Strip leading slash
		if(sourceFile.startsWith("/") ) {
			sourceFile = sourceFile.substring(1);
		}

		if(skeletonName == null) {
			int index = sourceFile.lastIndexOf("/");
			if(index == -1) {
				skeletonName = sourceFile;
			}
			else {
				// last path component, without the separator
				skeletonName = sourceFile.substring(index + 1);
			}
			
		}
		this.skeletonName = skeletonName;
		renderer = GameApp.instance.skeletonRenderer;

		atlas = Bitmap.loadAtlas( sourceFile + "/" + skeletonName + ".atlas");
		skeletonJson = new SkeletonJson(atlas);
		skeletonJson.setScale(scale);

		skeleton = new Skeleton(skeletonJson.readSkeletonData(Gdx.files.internal( sourceFile + "/" + skeletonName + ".json")));
		skeleton.setFlipY(true);

		stateData = new AnimationStateData(skeleton.getData());
		animationState = new AnimationState(stateData);
		animationState.addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void start(AnimationState.TrackEntry entry) {
			}

			@Override
			public void end(AnimationState.TrackEntry entry) {
			}

			@Override
			public void event(AnimationState.TrackEntry entry, Event event) {
				onEvent(entry.getTrackIndex(), event);
			}

			@Override
			public void complete(AnimationState.TrackEntry entry) {
				onLoopComplete(entry.getTrackIndex(), (int) (entry.getTrackTime() / entry.getAnimation().getDuration()));

			}
		});
		
		timeScale = 1f;
		this.finished = false;
		this.completionHandler = halter;
		// The game object serves as both completion handler and event listener, so it gets
		// onComplete and onEvent.
		this.eventListener = halter;
		this.currentName = "";
		
	}

	/**
	 * Stores the screen as handler only: animation events go to its onEvent; no completion
	 * handler is set, so the screen learns of completion from update()'s result.
	 */
	public SpineSkeleton(String sourceFile, String skeletonName, float scale, GameScreen halter)  {
		super();
		Logger.info("loading skeleton " + sourceFile);

		// Strip trailing slash
		if(sourceFile.endsWith("/")) {
			sourceFile = sourceFile.substring(0, sourceFile.length() - 1);
		}

		// Strip leading slash
		if(sourceFile.startsWith("/") ) {
			sourceFile = sourceFile.substring(1);
		}

		if(skeletonName == null) {
			int index = sourceFile.lastIndexOf("/");
			if(index == -1) {
				skeletonName = sourceFile;
			}
			else {
				// last path component, without the separator
				skeletonName = sourceFile.substring(index + 1);
			}
			
		}
		this.skeletonName = skeletonName;
		renderer = GameApp.instance.skeletonRenderer;

		atlas = Bitmap.loadAtlas( sourceFile + "/" + skeletonName + ".atlas");
		skeletonJson = new SkeletonJson(atlas);
		skeletonJson.setScale(scale);

		skeleton = new Skeleton(skeletonJson.readSkeletonData(Gdx.files.internal( sourceFile + "/" + skeletonName + ".json")));
		skeleton.setFlipY(true);

		stateData = new AnimationStateData(skeleton.getData());
		animationState = new AnimationState(stateData);
		animationState.addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void start(AnimationState.TrackEntry entry) {
			}

			@Override
			public void end(AnimationState.TrackEntry entry) {
			}

			@Override
			public void event(AnimationState.TrackEntry entry, Event event) {
				onEvent(entry.getTrackIndex(), event);
			}

			@Override
			public void complete(AnimationState.TrackEntry entry) {
				onLoopComplete(entry.getTrackIndex(), (int) (entry.getTrackTime() / entry.getAnimation().getDuration()));

			}
		});
		
		timeScale = 1f;
		finished = false;
		this.handler = halter;
		currentName = "";
		
	}
	
	/**
	 * Executed when an animation loop completes
	 * @param trackIndex
	 * @param count
	 */
	public void onLoopComplete(int trackIndex, int count) {
		// With loopCount 3 the first and second completions restart the animation and the third
		// sets finished and the latch; any later completion changes nothing.
		if(loopCount == -1) {
			// repeat indefinitely
			return;
		}
		else {
			loopsPlayed++;
			if(loopsPlayed < loopCount) {
				// Restarted on track 0 without Spine looping so that each pass raises its own
				// completion.
				animationState.setAnimation(0, Clock.nameOf(animation), false);
			}
			else if(loopsPlayed == loopCount) {
				finished = true;
				animationDone = true;
			}

		}
	}
	
	/**
	 * Executed when an event is fired inside an animation
	 * @param trackIndex
	 * @param event
	 */
	public void onEvent(int trackIndex, Event event) {
		// eventListener wins; the screen handler is reached only when no listener was given, as
		// with the GameScreen constructor. The event's int, float and string are passed as event,
		// weight and name.
		if(eventListener != null) {
			eventListener.onEvent(event.getInt(), event.getFloat(), event.getString());
		} else if(handler != null) {
			handler.onEvent(event.getInt(), event.getFloat(), event.getString());
		}
	}

	public boolean update() {
		// This local shadows the field; the field is set by onLoopComplete from inside the
		// animation state calls below.
		boolean animationDone = false;
		
		// Spine 3.5 adds the skeleton's x/y to every bone's world position, but the game reads
		// bone world positions as offsets from the skeleton, so bones are posed at 0,0 and draw
		// and bounds add the position back.
		float x = skeleton.getX(), y = skeleton.getY();
		skeleton.setPosition(0, 0);
		skeleton.updateWorldTransform();
		// A fixed step of 1/60 second per call, whatever the real frame time; a timeScale of 2
		// advances 1/30 second.
		animationState.update(0.016666668f * timeScale);
		animationState.apply(skeleton);
		skeleton.setPosition(x, y);
		bounds.update(skeleton, true);
		
		if(this.animationDone ) {
			// Clearing the field reports each completion once; the completion handler is preferred
			// over the event listener, and true is returned even when neither is set.
			this.animationDone = false;
			if(completionHandler != null) {
				completionHandler.onComplete(this.animation);
			}
			else if(eventListener != null) {
				eventListener.onComplete(animation);
			}
			animationDone = true;
		}
		return animationDone;
	}

	public static void draw(PolygonSpriteBatch batch, Skeleton skeleton) {
		if(Bitmap.debugEnabled) Logger.info("skeleton:" + skeleton.getData().getName());

		// Bones are posed at the origin in update, so the position is applied here as a
		// translation; translate changes the batch's own matrix, so a copy is saved first and
		// restored after drawing.
		savedTransform.set(batch.getTransformMatrix());
		batch.setTransformMatrix(batch.getTransformMatrix().translate(skeleton.getX(), skeleton.getY(), 0));
		renderer.draw(batch, skeleton);
		batch.setTransformMatrix(savedTransform);

	}

	public void setCompletionHandler(GameObject gameObject) {
		completionHandler = gameObject;
	}

	public void dispose() {
		// Disposes the atlas textures; the skeleton and animation state stay in place.
		atlas.dispose();
		atlas = null;
	}

	public void setTimeScale(float scale) {
		// The sign is dropped, so -0.5 runs at half speed forwards.
		timeScale = Math.abs(scale);
	}
}
