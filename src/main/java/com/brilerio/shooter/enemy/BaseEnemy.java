/*
 * Shared behaviour for shots and flying enemies that move in a straight line, get hit, play an
 * explosion effect and then remove themselves. Each update first cancels the camera scroll, then
 * applies velocity, checks tiles and the screen edges, and finally advances the skeleton animation
 * and refreshes bounds. collidesWith uses the width and height codes of both objects to decide
 * whether a hit is ignored, passes through, or does damage. Damage switches to an explosion effect
 * through activate, and when that effect completes it sets discharged, so the next checkBounds
 * raises StageManager.objectRemoved. The static hit limits are shared by every instance until
 * resetStatics restores them.
 */
package com.brilerio.shooter.enemy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.GroundHit;
import com.brilerio.engine.Level;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.ObjectMap;
import com.brilerio.platform.ParticleEffect;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.platform.ParticleEffectListener;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SkeletonCallback;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;

public abstract class BaseEnemy extends GameObject implements SkeletonCallback, ParticleEffectListener {
	/**
	 * True while the explosion effect plays in place of the skeleton; draw, updateBone and the hit
	 * handlers branch on it.
	 */
	public boolean								active10;
	public boolean								defeated;
	public boolean								invincible;
	/**
	 * Private latch set by activate and read only at the start of update.
	 */
	private boolean								brk;
	/**
	 * Set when the active explosion finishes, after which checkBounds flags the object for
	 * removal.
	 */
	public boolean                             discharged;
	/**
	 * Set by die, which keeps playWarning silent for tile deaths.
	 */
	public boolean                             fired;
	public boolean								scored;
	public ParticleEffect						bodySprite;
	public ParticleEffect						altSprite;
	/**
	 * One-shot flag shared by all instances: while it is set, effect types 1128 and 1131 keep the
	 * default explosion, and the next attachSprite clears it.
	 */
	public static boolean						dirty;
	public GameplayScreen						stage = GameplayScreen.gs;
	// Hits a shot absorbs before it is used up: 522 hitLimit, 505 tailSkin, 519 sunAngle, 523 err
	// (ShopManager.applyUpgradeBonus raises them with items 38, 19, 20 and 37).
	public static int							hitLimit = 3;
	public static int							tailSkin = 4;
	public static int							sunAngle = 4;
	public static int                           err = 5;
	public int									burstCount = 0;
	/**
	 * Targets already hit by a width-500 shot of height 504 or 506, so that each effect-range
	 * target is notified only once per shot.
	 */
	public ObjectMap<Object, Object>			pending = new ObjectMap<Object, Object>();

	/**
	 * initAnimation and initSprites run before bounds is built; a subclass override of either runs
	 * before that subclass's own field initializers.
	 */
	public BaseEnemy(float x, float y) {
		position = new Vector3(x, y);
		velocity = new Vector3();
		timer = 1;
		alive = true;
		initAnimation();
		initSprites();
		bounds = new Rect(this, column, column);
	}
	
	/**
	 * Puts the upgrade-raised limits and dirty back to their defaults.
	 */
	public static void resetStatics() {
		hitLimit = 3;
		tailSkin = 4;
		sunAngle = 4;
		err = 5;
		dirty = false;
	}

	public void initSprites() {
		bodySprite = new ParticleEffectFrames(Assets.explosionEffect);
		bodySprite.addListener(this);
		bodySprite.effectType = 2;
		altSprite = new ParticleEffectFrames(Assets.altExplosionEffect);
		altSprite.addListener(this);
		altSprite.effectType = 3;
	}

	public void initAnimation() {
		SpineSkeleton skeleton = new SpineSkeleton(this, Assets.enemySkeleton, Assets.enemyAtlas);
		board = new AnimationState2(this, skeleton);
	}

	/**
	 * Turns an angle in degrees and a speed into a velocity, with y negated. With mirror false and
	 * angle 0 the velocity becomes (-speed, 0) and the angle is reflected. The field speed keeps
	 * the normalized angle, which updateBone uses as the effect's rotation and attachSprite uses
	 * as its offset direction.
	 */
	public void launch(float speed, boolean mirror, float angle) {
		velocity.x = PlatformUtils.cosDegrees(angle) * speed;
		velocity.y = -(PlatformUtils.sinDegrees(angle) * speed);
		if (!mirror) {
			velocity.x = -velocity.x;
			angle = PlatformUtils.reflectAngle(angle);
		}
		this.speed = PlatformUtils.normalizeAngle(angle);
		for (int i = 0; i < 4; i++) {
			advanceAnimation();
		}
	}

	@Override
	public void update() {
		// One update after activate, bounds is dropped, and the later steps then skip the tile
		// check and the bounds refresh.
		if (brk) { bounds = null; }
		// Undoing the camera shift first keeps the object fixed in world space before its own
		// velocity is added.
		undoScroll();
		applyVelocity();
		checkTileHit();
		checkBounds();
		updateBone();
		advanceAnimation();
		if (bounds != null) {
			bounds.setFromSpriteCenter(this, column, row);
			// Hook for subclasses that runs only while bounds exists.
			onPassed();
		}
	}

	public void advanceAnimation() {
		board.update();
	}

	public void onPassed() {
	}

	public void updateBone() {
		if (active10) {
			bodySprite.update(position, -Player.cameraShiftX, -Player.verticalShift, speed);
		}
	}

	public void checkBounds() {
		// The object is flagged once it has left the screen or its explosion has finished.
		if (isOffScreen(position, board) || discharged) {
			StageManager.objectRemoved = true;
		}
	}
	
	/**
	 * left holds the right edge (x + w/2) and right holds the left edge, so the object counts as
	 * gone only when it is fully past a margin. With screenWidth 800 in the default branch, that
	 * means x + w/2 < -80 or x - w/2 > 960. Height 20 narrows the left margin to -40, and width
	 * 501 widens it to -400.
	 */
	public boolean isOffScreen(Vector3 v, Level level) {
		boolean b = false;
		float left = v.x + level.getWidth() / 2;
		float right = v.x - level.getWidth() / 2;
		float top = v.y - level.getHeight() / 2;
		float bottom = v.y + level.getHeight() / 2;
		if (height == 20) {
			if (left < -GameManager.screenWidth * 0.05f || right > GameManager.screenWidth * 1.5f || top > GameManager.screenHeight || bottom < -GameManager.screenHeight * 0.5f) {
				b = true;
			}
		} else if (width == 501) {
			if (left < GameManager.screenWidth * -0.5f || right > GameManager.screenWidth * 1.5f || top > GameManager.screenHeight || bottom < -GameManager.screenHeight * 0.5f) {
				b = true;
			}
		} else if (left < -GameManager.screenWidth * 0.1f || right > GameManager.screenWidth * 1.2f || top > GameManager.screenHeight || bottom < -GameManager.screenHeight * 0.5f) {
			b = true;
		}
		return b;
	}

	public void undoScroll() {
		position.x -= Player.cameraShiftX;
		position.y -= Player.verticalShift;
	}

	public void applyVelocity() {
		position.x += velocity.x;
		position.y += velocity.y;
	}

	public void checkTileHit() {
		if (bounds != null) {
			// Probes the tile under the object's centre; only tiles listed in GameConfig.tileIdsV
			// count.
			GroundHit hit = GameplayScreen.tiledBackground.tileAt(position.x, position.y, 0f);
			if (isTileValid(hit)) {
				// Tile 951 stops only width-500 objects, any other listed tile stops every object,
				// and heights 504 and 506 pass through all tiles.
				if (hit.tileValue == 951 && width == 500 && height != 504 && height != 506) {
					die();
				} else if (hit.tileValue != 951 && height != 504 && height != 506) {
					die();
				}
			}
		}
	}

	public boolean isTileValid(GroundHit hit) {
		return (hit != null && PlatformUtils.containsInt(GameConfig.tileIdsV, hit.tileValue));
	}

	@Override
	public void draw(PolygonSpriteBatch batch) {
		if (active10) {
			bodySprite.draw(batch);
		} else {
			drawBody(batch);
		}
	}

	/**
	 * Bounds are drawn beneath the skeleton.
	 */
	public void drawBody(PolygonSpriteBatch batch) {
		if (bounds != null) {
			bounds.draw(batch);
		}
		SpineSkeleton.draw(batch, board.tileSet.skeleton);
	}

	@Override
	public boolean collidesWith(GameObject other) {
		boolean shouldDie = false;
		// Contact with width 600 marks this object defeated, which silences playWarning, even when
		// the pair is otherwise ignored.
		if (other.width == 600) {
			defeated = true;
		}
		// The pairs listed here never interact: same width, width 103, height 509, visible
		// objects, and the width 500 and 501 combinations shown.
		if ((other.height == 20 || other.height == 503) && width == 500 || (height == 20 && width == 501 && other.width == 32) || other.width == width || other.width == 103 || other.height == 509 || other.visible) {
			return false;
		} else if (width == 500) {
			if (other.width == 501 && other.height == 4552154) {
				return false;
			} else if (height == 504) {
				// Pass-through shot: each effect-range target is notified once and tracked in
				// pending, other objects are notified on every contact, and the shot itself is
				// never damaged.
				if (GameConfig.isEffectRange(other.width) && pending.get(other) == null) {
					pending.put(other, 99);
					other.collidesWith(this);
					return false;
				} else if (!GameConfig.isEffectRange(other.width)) {
					other.collidesWith(this);
				}
				return false;
			} else if (height == 506) {
				if (GameConfig.isEffectRange(other.width) && pending.get(other) == null) {
					pending.put(other, 99);
					other.collidesWith(this);
					return false;
				} else if (!GameConfig.isEffectRange(other.width)) {
					other.collidesWith(this);
				}
				return false;
			} else if (height == 505) {
				// Each effect-range hit is counted, and the shot passes through until the count
				// reaches its limit. 505 is the rocket, whose limit tailSkin the Rocket Gun upgrade
				// (item 19) raises: with tailSkin 4, the fourth counted hit goes on to damage.
				if (GameConfig.isEffectRange(other.width)) { burstCount++; }
				other.collidesWith(this);
				if (burstCount < tailSkin) return false;
			} else if (height == 522) {
				if (GameConfig.isEffectRange(other.width)) { burstCount++; }
				other.collidesWith(this);
				if (burstCount < hitLimit) return false;
			} else if (height == 519) {
				if (GameConfig.isEffectRange(other.width)) { burstCount++; }
				other.collidesWith(this);
				if (burstCount < sunAngle) return false;
			} else if (height == 523) {
				if (GameConfig.isEffectRange(other.width)) { burstCount++; }
				other.collidesWith(this);
				if (burstCount < err) return false;
			} else if (height == 502 || height == 503 || height == 516) {
				other.collidesWith(this);
			}
		}
		// isMinorHit filters out hits that must not do damage; the other object's width becomes
		// the effect type handed to attachSprite.
		if (!isMinorHit(other)) {
			shouldDie = handleDamage(other.width);
		}
		return shouldDie;
	}

	/**
	 * Returns true only when there is no effect to play, after running onDetach; otherwise it
	 * starts the effect once and keeps the object alive.
	 */
	public boolean handleDamage(int effectType) {
		boolean shouldDie;
		if (bodySprite == null) {
			onDetach();
			shouldDie = true;
		} else {
			if (!active10) {
				attachSprite(effectType);
			}
			shouldDie = false;
		}
		return shouldDie;
	}

	/**
	 * Used for tile hits; fired is set first so that activate's warning sound stays silent.
	 */
	public void die() {
		fired = true;
		if (bodySprite == null) {
			onDetach();
			StageManager.objectRemoved = true;
		} else {
			if (!active10) {
				activate();
			}
		}
	}

	public void onDetach() {
	}

	public void attachSprite(int type) {
		// Effect type 1137 against GameConfig.exemptEnemyType leaves the object untouched.
		if (type != 1137 || height != GameConfig.exemptEnemyType) {
			// Sound-group types switch to altSprite and shift x back by half of its width along
			// the angle; for example, with width 60 and angle 0, x drops by 30.
			if (GameConfig.isSoundGroup(type) && altSprite != null && !(isSpecialCode(type) && dirty)) {
				float w = altSprite.animation.getWidth();
				w *= -0.5f;
				position.x = position.x + w * PlatformUtils.cosDegrees(speed);
				bodySprite = altSprite;
			}
			if (dirty) { dirty = false; }
			activate();
		}
	}

	private boolean isSpecialCode(int effectType) {
		return effectType == 1128 || effectType == 1131;
	}

	/**
	 * Halts the object and restarts its current effect; brk makes the next update drop bounds.
	 */
	public void activate() {
		playWarning();
		active10 = true;
		brk = true;
		bodySprite.restart();
		velocity.x = 0;
		velocity.y = 0;
	}

	public void playWarning() {
		// Only the default effect (type 2) plays a sound, and not after die or after contact with
		// width 600.
		if (bodySprite.effectType == 2 && !fired && !defeated) {
			SoundManager.playSound(GameConfig.explosionSmall);
		}
	}

	/**
	 * Returns true to skip damage in two cases: width 500 against 600, and width 501 against
	 * effect-range objects. Otherwise it returns true only when this height is not 522 and the
	 * other width is 358.
	 */
	public boolean isMinorHit(GameObject other) {
		boolean b = true;
		if (!(width == 500 && other.width == 600) && !(width == 501 && GameConfig.isEffectRange(other.width))) {
			if (height == 522) {
				b = false;
			} else if (other.width != 358) {
				b = false;
			}
		}
		return b;
	}

	@Override
	public void onEvent(int trackIndex, float type, String event) {
	}

	@Override
	public void onComplete(int type) {
	}

	@Override
	public void onEmissionEnd(ParticleEffect effect) {
	}

	@Override
	public void onComplete(ParticleEffect effect) {
		if (active10) {
			discharged = true;
		}
	}
}
