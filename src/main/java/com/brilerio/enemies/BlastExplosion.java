/*
 * Shows a Spine blast animation tied to an owner object and places ten particle effects: one blast
 * effect and one end effect for each of five skeleton bones. The constructor builds the skeleton
 * through initBones and creates both effect sets, and nothing updates or draws until active5 is
 * set. Each active update picks the animation once, follows the owner, advances the skeleton and
 * moves each bone's pair of effects with an offset chosen by the owner's width value. Skeleton
 * events restart single blast effects with a sound, shake the device, or fire all end effects
 * once, and onComplete sets finished for a listed set of owner widths.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Logger;
import com.brilerio.platform.ParticleEffect;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.platform.ParticleEffectListener;
import com.brilerio.platform.SkeletonCallback;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConst;
import com.brilerio.shooter.SoundManager;

//==================================================================================================
//BLAST EXPLOSION
// Plays a blast animation over its owner, with particle effects that follow the five
// explosion bones. The animation chosen depends on the owner's type.
//==================================================================================================
public class BlastExplosion extends GameObject implements SkeletonCallback, ParticleEffectListener {
	//SKELLS
	public Bone rootBone;
	/**
	 * Becomes true after the first playBlastAnimation call, so setTile is issued only once per
	 * explosion.
	 */
	public boolean animStarted;
	/**
	 * Gates both update and draw; until it is true the explosion neither advances nor renders.
	 */
	public boolean active5;
	/**
	 * Set by the skeleton completion callback, but only for the owner widths listed in onComplete.
	 */
	public boolean finished;
	
	//REFERENCE
	public GameObject owner;
	/**
	 * Copied into the skeleton's X flip on every active update.
	 */
	public boolean flipped;
	/**
	 * Latch that keeps the end burst in onEvent from firing more than once.
	 */
	public boolean burstDone;
	/**
	 * Set when the skeleton sends event code 111.
	 */
	public boolean ended;
	/**
	 * Read only when the owner width is 1143, where 579, 580 and 581 select an animation and any
	 * other value selects none.
	 */
	public int variant;
	
	//MISC VARS---------------------------------------------------------------
	public ParticleEffect[] effect;
	public ParticleEffect[] effect2;
	public Bone[] bones;
	public Vector3[] positions;
	
	int tickCount = 0;
	
	/**
	 * The owner must be non-null, since its position is read here and its width drives every later
	 * branch.
	 */
	public BlastExplosion(GameObject owner) {
		this.burstDone = false;
		
		this.owner = owner;
		this.effect = new ParticleEffect[5];
		this.effect2 = new ParticleEffect[5];
		this.bones = new Bone[5];
		this.positions = new Vector3[5];
		this.position = new Vector3();
		
		this.position = new Vector3(this.owner.position);
		
		// Creates board and resolves the five bones, which update, onEvent and the effect
		// placement all read.
		initBones();
		
		for(int i = 0; i < 5; i++) {
			// Each effect registers this object as its listener before first use.
			this.effect[i] = new ParticleEffectFrames(Assets.blastEffect);
			this.effect[i].addListener(this);
			this.positions[i] = new Vector3();
		}
		
		for(int i = 0; i < 5; i++) {
			this.effect2[i] = new ParticleEffectFrames(Assets.blastEndEffect);
			this.effect2[i].addListener(this);
		}
		
	}
	
	@Override
	public void update() {
		if(active5) {
			tickCount++;
			
			// Runs every tick, but only the first call chooses an animation.
			playBlastAnimation();
			
			position.x = this.owner.position.x;
			// The explosion anchor tracks the owner each tick, 70 units below its y.
			position.y = this.owner.position.y - 70;
			
			board.tileSet.skeleton.setFlipX(flipped);
			
			// The skeleton is advanced before the loop so the bone coordinates read below belong
			// to this tick.
			board.update();
			for(int i = 0; i < 5; i++) {
				// Each effect point is bone offset plus anchor plus a per-width shift; for width
				// 1114, a bone at (12, 40) with the anchor at (300, 200) puts the pair at (312,
				// 130). Widths not listed get no shift.
				if(owner.width == 1112) {
					positions[i].x = bones[i].getX() + position.x;
					positions[i].y = bones[i].getY() + position.y - 30;
				} else if(owner.width == 1113) {
					positions[i].x = bones[i].getX() + position.x;
					positions[i].y = bones[i].getY() + position.y - 30;
				} else if(owner.width == 1114) {
					positions[i].x = bones[i].getX() + position.x;
					positions[i].y = bones[i].getY() + position.y - 110;
				} else if(owner.width == 1130 || owner.width == 1143) {
					positions[i].x = bones[i].getX() + position.x - 30;
					positions[i].y = bones[i].getY() + position.y - 30;
				} else if(owner.width == 1133) {
					positions[i].x = bones[i].getX() + position.x;
					positions[i].y = bones[i].getY() + position.y;
				} else if(owner.width == 1138) {
					positions[i].x = bones[i].getX() + position.x - 10;
					positions[i].y = bones[i].getY() + position.y + 30;
				} else if(owner.width == 1152) {
					positions[i].x = bones[i].getX() + position.x - 10;
					positions[i].y = bones[i].getY() + position.y + 50;
				} else {
					positions[i].x = bones[i].getX() + position.x;
					positions[i].y = bones[i].getY() + position.y;
				}
				
				// Both effects of a slot share positions[i], so a bone's blast and end effect draw
				// at the same point.
				effect[i].update(positions[i], 0, 0, 0);
				effect2[i].update(positions[i], 0, 0, 0);
				
				
			}
			
		}
		
	}

	@Override
	public void draw(PolygonSpriteBatch pBatch) {
		// Only the particle effects are drawn here; the blast skeleton itself is not passed to the
		// batch.
		if(active5) {
			
	        for(int i = 0; i < 5; i++) {
	        	effect[i].draw(pBatch);
	        	effect2[i].draw(pBatch);
	        }
	        
	        
		}
		
	}

	public void initBones() {
		// Bones are looked up as explosion1 to explosion5 and stored at indices 0 to 4, so event
		// codes 1 to 5 map to slots 0 to 4.
		SpineSkeleton skellybones = new SpineSkeleton(this, Assets.blastAtlas, Assets.blastSkeleton);
		this.board = new AnimationState2(this, skellybones);
		
		this.rootBone = board.tileSet.skeleton.findBone("root");
		
		for(int i = 0; i < 5; i++) {
			bones[i] = board.tileSet.skeleton.findBone("explosion" + (i+1));
		}
		
		
	}
	
	@Override
	public boolean collidesWith(GameObject obj) {
		
		// The explosion never reports a collision with anything.
		return false;
	}

	@Override
	public void onComplete(int animIndex) {
		Logger.log("In THe animation state complete of BlastExplosion", (short) 1);
		
		// animIndex is not checked, so any completed animation finishes the blast for these
		// widths; an owner of width 1140, or any width not listed, never sets finished here.
		if(owner.width == 1112 || owner.width == 1130 || 
				owner.width == 1114 || owner.width == 1138 ||
				owner.width == 1113 || owner.width == 1141 ||
				owner.width == 1142 || owner.width == 32 ||
				owner.width == 39 || owner.width == 1137 ||
				owner.width == 1143 || owner.width == 1132 ||
				owner.width == 1126 || owner.width == 1133 ||
				owner.width == 1145 || owner.width == 1148 ||
				owner.width == 1136 || owner.width == 1147 ||
				owner.width == 1158 || owner.width == 1157 ||
				owner.width == 1152 || owner.width == 11530 ||
				owner.width == 41) {
			finished = true;
		}
	}

	public void playBlastAnimation() {
		// The animation is chosen on the first call only. Width 1152 uses TENTACLE_BLAST2 only
		// while EnemyBossCrawlerV2.stunned2 is set, and BOSS_BLAST1 otherwise. With width 1143, a
		// variant outside 579 to 581 sets no animation.
		if(!animStarted) {
			// Branches are tested in order and the first match wins; a 1152 owner reaches the
			// final else while the crawler is not stunned.
			if(owner.width == 1112) {
				board.setTile(GameConst.BANDAGE_BLAST, false, 1);
	    	} else if(owner.width == 1113) {
	    		board.setTile(GameConst.RAT_BLAST, false, 1);
	    	} else if(owner.width == 1133) {
	    		board.setTile(GameConst.BUFFALO_BUZZER_BLAST, false, 1);
	    	} else if(owner.width == 1130) {
	    		board.setTile(GameConst.BUZZER_BLAST2, false, 1);
	    	} else if(owner.width == 1132 || owner.width == 1145) {
	    		board.setTile(GameConst.BLAST_CRAWLER, false, 1);
	    	} else if(owner.width == 1126 || owner.width == 1140) {
	    		board.setTile(GameConst.GEM_CART_BLAST, false, 1);
	    	} else if(owner.width == 1138 || (owner.width == 1152 && EnemyBossCrawlerV2.stunned2)) {
	    		board.setTile(GameConst.TENTACLE_BLAST2, false, 1);
	    	} else if(owner.width == 1114) {
	    		board.setTile(GameConst.ARRAY_HEAD_BLAST, false, 1);
	    	} else if(owner.width == 1141) {
	    		board.setTile(GameConst.ARRAY_CSS_BLAST, false, 1);
	    	} else if(owner.width == 1142) {
	    		board.setTile(GameConst.TUNNELMAN_BLAST, false, 1);
	    	} else if(owner.width == 32 || owner.width == 39 || owner.width == 11530 || owner.width == 41) {
	    		board.setTile(GameConst.ARRAY_LAYER_BLAST, false, 1);
	    	} else if(owner.width == 1137) {
	    		board.setTile(GameConst.BLAST_1137, false, 1);
	    	} else if(owner.width == 1143) {
	    		if(variant == 579) {
	    			board.setTile(GameConst.BOSS_BLAST1, false, 1);
	    		} else if(variant == 580) {
	    			board.setTile(GameConst.BOSS_BLAST1, false, 1);
	    		} else if(variant == 581) {
	    			board.setTile(GameConst.BOSS_BLAST1, false, 1);
	    		}
	    		
	    	} else {
	    		board.setTile(GameConst.BOSS_BLAST1, false, 1);
	    	}
			
		}
		
		// Set outside the branch, so the 1143 case that chose no animation is never retried.
		animStarted = true;
	}

	@Override
	public void onComplete(ParticleEffect pEffect) {
		
	}

	@Override
	public void onEmissionEnd(ParticleEffect effect2) {
	}

	@Override
	public void onEvent(int arg0, float effectLoop, String arg2) {
		// Codes 100 and 99 shake the device with different arguments; for owner width 1158 they
		// skip the shake and fall into the chain below, which matches neither code but can still
		// start the end burst.
		if(arg0 == 100 && owner.width != 1158) {
			GameManager.device.shake(1000, 30.0f);
			
		} else if(arg0 == 99 && owner.width != 1158) {
			GameManager.device.shake(999, 10.0f);
		} else {
			if(arg0 == 1 && effectLoop != 1) {
				// Codes 1 to 5 restart the blast effect of slot code minus one and play the
				// explosion sound, except on the final event where effectLoop is 1. The position
				// set here lacks the per-width shift, and the next update overwrites it.
				effect[0].restart();
	    		positions[0].x = bones[0].getX() + position.x;
	    		positions[0].y = bones[0].getY() + position.y;
	    		SoundManager.playSound(GameConst.EXPLOSION_SOUND);
			} else if(arg0 == 2 && effectLoop != 1) {
				effect[1].restart();
	    		positions[1].x = bones[1].getX() + position.x;
	    		positions[1].y = bones[1].getY() + position.y;
	    		SoundManager.playSound(GameConst.EXPLOSION_SOUND);
			} else if(arg0 == 3 && effectLoop != 1) {
				effect[2].restart();
	    		positions[2].x = bones[2].getX() + position.x;
	    		positions[2].y = bones[2].getY() + position.y;
	    		SoundManager.playSound(GameConst.EXPLOSION_SOUND);
			} else if(arg0 == 4 && effectLoop != 1) {
				effect[3].restart();
	    		positions[3].x = bones[3].getX() + position.x;
	    		positions[3].y = bones[3].getY() + position.y;
	    		SoundManager.playSound(GameConst.EXPLOSION_SOUND);
	    	} else if(arg0 == 5 && effectLoop != 1) {
	    		effect[4].restart();
	    		positions[4].x = bones[4].getX() + position.x;
	    		positions[4].y = bones[4].getY() + position.y;
	    		SoundManager.playSound(GameConst.EXPLOSION_SOUND);
			} else if (arg0 == 111) {
	    		// Code 111 sets ended whatever effectLoop holds.
	    		ended = true;
	    	}
			
			// On the final event, fire the end effect at all five bones once
			if(effectLoop == 1 && owner.width != 1140 && this.burstDone == false) {
				// An owner of width 1140 never gets the end burst, and burstDone is set before the
				// loop so any later final event skips it.
				this.burstDone = true;
				
				for(int i = 0; i < 5; i++) {
		    		effect2[i].restart();
		    		positions[i].x = bones[i].getX() + position.x;
		    		positions[i].y = bones[i].getY() + position.y;
				}
				
				// The running explosion sound is paused before the final explosion sound starts.
				SoundManager.pauseSound(GameConst.EXPLOSION_SOUND);
				SoundManager.playSound(GameConst.FINAL_EXPLOSION_SOUND);
			}
		}
		
	}

	
	
}
