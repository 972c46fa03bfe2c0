/*
 * Plays a sliced frame animation in place of emitted particles, while keeping the start, stop and
 * listener state of ParticleEffect. One constructor loads frames from a path and slices them by
 * tileWidth; the other shares the tile array and indices of another ParticleEffectFrames, and
 * throws for any other source type. update copies position and rotation, advances the animation,
 * and sends onComplete once the last frame is reached; after that, update and drawing stop.
 */
package com.brilerio.platform;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.brilerio.engine.FrameAnimation;
import com.brilerio.engine.Vector3;

public class ParticleEffectFrames extends ParticleEffect {

	/**
	 * Centre point, refreshed by each update and used by drawParticles.
	 */
	Vector3 position;
	float rotation;
	
	public ParticleEffectFrames(String path, int tileWidth) {

		this.path = path;

		animation = new FrameAnimation(null);

		animation.loadTiles(SpriteFrame.loadFrames(path), tileWidth);

		position = new Vector3();

	}

	public ParticleEffectFrames(ParticleEffect p) {

		try {
		path = p.path;
		} catch (Exception e) {
			Logger.info("Path Not Found For Particle Effect");
		}
		
		if (p instanceof ParticleEffectFrames) {

			ParticleEffectFrames pf = (ParticleEffectFrames) p;

			
			this.animation = new FrameAnimation(null);
			animation.tiles = pf.animation.tiles;
			animation.tileIndices = pf.animation.tileIndices;

			this.scaleX = p.scaleX;
			this.scaleY = p.scaleY;

			position = new Vector3(pf.position.x, pf.position.y);
			rotation = pf.rotation;

		} else {

			Logger.info("particleFrames: " + p.path);
			throw new IllegalArgumentException("argument is not of type ParticleEffectFrames");
			
		}

	}

	@Override
	public void restart() {
		
		stop();
		elapsed = 0;
		
		completed = false;
		finished = false;
		// Rewinds the animation to its first tile; stop only marks the effect stopped and leaves
		// the frame unchanged.
		animation.setTile(0, true, 1);
		
	}
	
	@Override
	public void stop() {
	
		elapsed = -1;
		
	}
	
	@Override
	public void update(Vector3 pos, float wz, float wh, float rotation) {

		if (finished || elapsed == -1) {
			
			return;
			
		}
		
		elapsed += 16;

		position.x = pos.x;
		position.y = pos.y;

		this.rotation = rotation;

		animation.update();

		// The effect is complete once the last frame of the animation is reached
		if (animation.height == animation.tiles[0].length-1 && animation.tileSize == 0) {

			if (!finished && listeners != null) {

				int max = listeners.size();
				for (int i=0; i<max; i++) {

					ParticleEffectListener listen = (ParticleEffectListener) listeners.get(i);
					finished = true;
					listen.onComplete(this);
					
				}

			}

		}

	}

	@Override
	public void drawParticles(PolygonSpriteBatch b) {

		if (!finished) {
			// The draw position is offset by half the animation's size so that position marks the
			// centre.
			Bitmap.draw(b, animation.tiles[animation.width][animation.height], position.x - animation.getWidth() / 2, position.y - animation.getHeight() / 2, animation.getWidth() / 2, animation.getHeight() / 2, scaleX, scaleY, rotation);
		}
	}

}
