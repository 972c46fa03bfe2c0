package com.brilerio.engine;

import com.badlogic.gdx.math.Vector2;
import com.brilerio.platform.SpineSkeleton;

/**
 * Plays a Spine skeleton through the inherited fields, as FrameAnimation plays frames. tileSet
 * holds the skeleton, width the id of the animation last set, and player the object that hears
 * of completions and events. The skeleton is placed at the owner's position, the sprite centre.
 */
public class AnimationState2 extends Level
{
	private Vector2 boundsOffset = new Vector2();
	private Vector2 boundsSize = new Vector2();
	private long lastUpdateTime;
	private long frameTime;

	public AnimationState2(GameObject go, SpineSkeleton skeleton)
	{
		super();
		tileSet = skeleton;
		player = go;
		// No animation is set yet, so the first setTile starts one whatever its id.
		width = -1;
		lastUpdateTime = System.currentTimeMillis();
	}

	/**
	 * Loads dir/name.atlas and dir/name.json at the given scale; go hears of completions and
	 * events.
	 */
	public AnimationState2(GameObject go, String dir, String name, float scale)
	{
		this(go, new SpineSkeleton(dir, name, scale, go));
	}

	// Restarts when switching animations, or the same animation when restart is true
	public void setTile(int animationId, boolean restart, int loopCount)
	{
		if (width != animationId || restart)
		{
			tileSet.startAnimation(animationId, loopCount);
		}

		width = animationId;
	}

	public void update()
	{
		long now = System.currentTimeMillis();
		frameTime = now - lastUpdateTime;
		lastUpdateTime = now;

		tileSet.skeleton.setPosition(player.position.x, player.position.y);
		tileSet.update();
		// The size is taken once per update, from the attachments the pose shows. An empty pose
		// has size 0.
		tileSet.skeleton.getBounds(boundsOffset, boundsSize);
	}

	public int getWidth()
	{
		return Math.max(0, (int) boundsSize.x);
	}

	public int getHeight()
	{
		return Math.max(0, (int) boundsSize.y);
	}

	/**
	 * Milliseconds between the last two updates.
	 */
	public float getFrameTime()
	{
		return frameTime;
	}
}
