package com.brilerio.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.ParticleEffect;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.platform.ParticleEffectListener;
import com.brilerio.platform.SkeletonCallback;
import com.brilerio.shooter.Assets;

//==================================================================================================
//BASE EFFECT
// An explosion skeleton played over its owner, with particle effects that follow the five
// explosion bones. The subclass loads the skeleton and the sparks and picks the animation;
// built on the same pattern as BlastExplosion.
//==================================================================================================
public abstract class BaseEffect extends GameObject implements SkeletonCallback, ParticleEffectListener {
	//SKELLS
	public Bone rootBone;
	public boolean animStarted;
	public boolean active5;

	//REFERENCE
	public GameObject owner;
	public boolean flipped;

	//MISC VARS---------------------------------------------------------------
	public ParticleEffect[] sparks;
	public ParticleEffect[] smoke;
	public Bone[] explosionBones;
	public Vector3[] positions;

	int tickCount = 0;

	/**
	 * Allocates five of each array to match the bones explosion1 to explosion5. The effect starts
	 * at a copy of the owner's position. The subclass fills sparks and positions.
	 */
	public BaseEffect(GameObject owner) {
		this.owner = owner;
		this.sparks = new ParticleEffect[5];
		this.smoke = new ParticleEffect[5];
		this.explosionBones = new Bone[5];
		this.positions = new Vector3[5];
		this.position = new Vector3(this.owner.position);

		// This must run after the bones array is allocated above, because it fills that array.
		loadSkeleton();

		for(int i = 0; i < 5; i++) {
			this.smoke[i] = new ParticleEffectFrames(Assets.blastEndEffect);
			this.smoke[i].addListener(this);
		}
	}

	public abstract void loadSkeleton();

	public abstract void startAnimation();

	@Override
	public void draw(PolygonSpriteBatch pBatch) {
		// Nothing draws while active5 is false.
		if(active5) {
			for(int i = 0; i < 5; i++) {
				sparks[i].draw(pBatch);
				smoke[i].draw(pBatch);
			}
		}
	}

	@Override
	public boolean collidesWith(GameObject obj) {
		// The effect never reports a collision.
		return false;
	}

	@Override
	public void onComplete(int animIndex) {
	}

	@Override
	public void onComplete(ParticleEffect pEffect) {
	}

	@Override
	public void onEmissionEnd(ParticleEffect pEffect) {
	}
}
