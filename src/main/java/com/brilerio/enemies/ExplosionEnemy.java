/*
 * Attaches an explosion animation to a game object. The constructor creates five particle emitters
 * and five position vectors, and loadSkeleton finds the root bone and the bones explosion1 to
 * explosion5. While active5 is set, each update starts the animation once, follows the owner's
 * position, applies flipped, and moves the five spark and smoke emitters to their bones. Animation
 * events on tracks 1 to 5 restart the matching spark emitter.
 */
package com.brilerio.enemies;

import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.ParticleEffect;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;

public class ExplosionEnemy extends BaseEffect {

	public ExplosionEnemy(GameObject entity) {
		super(entity);
		// Indices 0 to 4 are used throughout, so every per-bone array here needs at least five
		// slots.
		for (int i = 0; i < 5; i++) { 
			sparks[i] = new ParticleEffect(Assets.EXPLOSION_PARTICLE, this);
			sparks[i].addListener(this);
			positions[i] = new Vector3();
		}
	}

	@Override
	public void update() {

		if (active5) {
			tickCount++;
			startAnimation();
			position.x = owner.position.x;
			position.y = owner.position.y;
			board.tileSet.skeleton.setFlipX(flipped);
			board.update();
			for (int i = 0; i < 5; i++) {
				// The bone coordinates are offset by the effect position; for example, a bone at
				// (30, -10) with position (400, 200) gives (430, 190).
				positions [i].x = explosionBones [i].getX() + position.x;
				positions [i].y = explosionBones [i].getY() + position.y;
				sparks [i].update(positions [i], 0, 0, 0);
				smoke [i].update(positions [i], 0, 0, 0);
			}
		}
	}

	@Override
	public void loadSkeleton() {			
		
		SpineSkeleton skeleton = new SpineSkeleton(this, Assets.EXPLOSION_ATLAS, Assets.EXPLOSION_SKELETON);			
		
		board = new AnimationState2(this, skeleton);
		rootBone = board.tileSet.skeleton.findBone("root");
		
		for (int i = 0; i < 5; i++) {
			explosionBones [i] = board.tileSet.skeleton.findBone("explosion" + (i + 1));
		}		
	}

	// animation events 1 to 5 fire the emitter at the matching explosion bone
	@Override
	public void onEvent(int track, float time, String event) {
		// Each branch also writes the position at once, so the restarted emitter begins at its
		// bone before the next update. An event at time exactly 1 is ignored, and the event name
		// is not read.
		if (track == 1 && time != 1) {						
			sparks [0].restart();
			
			positions [0].x = explosionBones [0].getX() + position.x;
			positions [0].y = explosionBones [0].getY() + position.y;
		} else if (track == 2 && time != 1) {			
			sparks [1].restart();
			
			positions [1].x = explosionBones [1].getX() + position.x;
			positions [1].y = explosionBones [1].getY() + position.y;
		} else if (track == 3 && time != 1) {						
			sparks [2].restart();
			
			positions [2].x = explosionBones [2].getX() + position.x;
			positions [2].y = explosionBones [2].getY() + position.y;
		} else if (track == 4 && time != 1) {				
			sparks [3].restart();
			
			positions [3].x = explosionBones [3].getX() + position.x;
			positions [3].y = explosionBones [3].getY() + position.y;
		} else if (track == 5 && time != 1) {
			sparks [4].restart();
			
			positions [4].x = explosionBones [4].getX() + position.x;
			positions [4].y = explosionBones [4].getY() + position.y;
		}
	}

	// picks the explosion animation once, by the owner's type id
	@Override
	public void startAnimation() {
		if (!animStarted) {				
			// Scales the whole skeleton by 1.5 before the animation is picked.
			rootBone.setScale(1.5f);				
			if (owner.width == 1112) {
				board.setTile(GameConfig.skullSmoke, false, -1);
			} else if (owner.width == 1113) {
				board.setTile(GameConfig.sunSmoke, false, -1);
			} else if (owner.width == 1138 || owner.width == 1152) {
				board.setTile(GameConfig.antBossSmoke, false, -1);
			} else if (owner.width == 1114) {
				board.setTile(GameConfig.planeSmoke, false, -1);
			}	else if (owner.width == 1137) {
				board.setTile(GameConfig.bugBossSmoke, false, -1);
			}
		}			
		// Set even when no width matched, so an unlisted width gets no animation and the check is
		// not repeated.
		animStarted = true;
	}
}
