/*
 * Ground walker that moves a fixed step each update, falls under gravity and snaps to floor tiles.
 * It turns around at floor edges or on contact with widths 32 to 35. Each hit subtracts the
 * attacker's timer from health4, and a killing hit halts the walker, shows the burst effect and
 * drops bounds. When that effect ends, the next update awards points once and flags removal. It
 * replaces the base update entirely, so none of the base tile or velocity steps run.
 */
package com.brilerio.shooter.enemy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.GroundHit;
import com.brilerio.engine.Level;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.TileMap;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.ParticleEffect;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.ShopManager;
import com.brilerio.shooter.SoundManager;

public class Patroller extends BaseEnemy {
	public int					direction;
	private int					patrolRange;
	public int					baseSpeed;
	public Vector3				targetPos;
	public int					health4;
	private boolean				effectFinished, onGround, snapToSlope, sloped, elevated;
	public boolean				defaultFacing;
	public boolean				facingRight;
	public boolean				patrols;
	public boolean				mounted, hidden, jumping;
	boolean						turning;
	public boolean				flag;
	public boolean				halted;
	Vector3						drawPos = new Vector3();
	public ParticleEffect		bodySprite2;
	public Bone					bone;

	public Patroller(float x, float y, boolean facingRight, boolean patrols) {
		super(x, y);
		hidden = false;
		flag = false;
		invincible = false;
		width = 1146;
		height = 520;
		alive = true;
		position = new Vector3();
		targetPos = new Vector3();
		position.x = x;
		// The bottom edge (y + h/2) lands at TileMap.tileHeight + y.
		position.y = TileMap.tileHeight + y - board.getHeight() / 2;
		board.setTile(GameConfig.chottaBomb, false, -1);
		this.patrols = patrols;
		velocity = new Vector3();
		// Step size in x per update; applyStep subtracts it, so with facingRight true, x drops by
		// 3 each update.
		direction = 3;
		health4 = GameConfig.patrollerHealth;
		row = 0;
		patrolRange = 200;
		this.facingRight = facingRight;
		if (!facingRight) { direction = -direction; }
		turning = false;
		// Three extra animation steps on top of the four in initAnimation.
		for (int i = 0; i < 3; i++) {
			board.update();
		}
		SoundManager.playSound(GameConfig.truck);
		bone = board.tileSet.skeleton.findBone("root");
		bodySprite2 = new ParticleEffectFrames(Assets.burstEffect);
		bodySprite2.addListener(this);
		bounds = new Rect(this, column, row);
		bounds.setFromSpriteCenter(this, column, row);
	}

	public void reset() {
		velocity.x = targetPos.x;
		velocity.y = targetPos.y;
		direction = baseSpeed;
		facingRight = defaultFacing;
	}

	@Override
	public void initAnimation() {
		SpineSkeleton skeleton = new SpineSkeleton(this, Assets.patrollerSkeleton, Assets.patrollerAtlas);
		board = new AnimationState2(this, skeleton);
		for (int i = 0; i < 4; i++) {
			advanceAnimation();
		}
	}

	@Override
	public void update() {
		health = health4;
		applyScroll();
		// checkBounds inside applyScroll already awards points once the effect has finished, and
		// scored stops a second award here.
		if (effectFinished && !scored) {
			awardPoints(GameConfig.patrollerPoints);
		}
		// A halted walker stays in place while its burst plays.
		if (!halted) {
			applyStep();
			applyGravity();
			onGround = checkFloor();
		}
		board.tileSet.skeleton.setFlipX(facingRight);
		board.update();
		if (mounted) {
			drawPos.x = position.x;
			drawPos.y = position.y - bodySprite.animation.getHeight() * 1f;
			bodySprite2.update(drawPos, -Player.cameraShiftX, -Player.verticalShift, 0);
		}
		if (bounds != null) {
			bounds.setFromSpriteCenter(this, column, row);
			bounds.bottom -= board.getHeight() / 4;
			bounds.top -= 40;
		}
	}
	
	@Override
	public void draw(PolygonSpriteBatch batch) {
		if (!hidden) {
			if (bounds != null) {
				bounds.draw(batch);
				PlatformUtils.drawPlatformAt(batch, position.x + board.getWidth(), position.y + board.getHeight() / 4, board.getWidth() * 2, board.getHeight());
			}
			if (mounted) {
				bodySprite2.draw(batch);
			} else {
				SpineSkeleton.draw(batch, board.tileSet.skeleton);
			}
		}
	}

	// Snaps to the floor tile below; a patroller turns around when the floor ends
	public boolean checkFloor() {
		// Probes at the feet, which is the centre y plus half the sprite height.
		GroundHit hit = GameplayScreen.tiledBackground.tileAt(position.x, position.y + board.getHeight() / 2, 0);
		if (hit != null && checkTile(hit)) {
			onGround = true;
			if (!facingRight && !onGround) {
				facingRight = true;
				direction = -direction;
			}
			// The slope snap is one-shot: the centre lands 5 units plus the tile's getHitScale
			// value past the tile's y less half the height, and the flag stays cleared until
			// checkTile sees another slope tile.
			if (snapToSlope) {
				position.y = (hit.position.y - board.getHeight() / 2) + 5;
				float angle = GameConfig.getHitScale(hit.tileValue);
				position.y += angle;
				snapToSlope = false;
			} else {
				position.y = hit.position.y - board.getHeight() / 2;
				// Elevated tiles push the sprite 7 units further in y.
				if (elevated) {
					position.y += 7;
				}
			}
		} else {
			// Walkers that do not patrol keep their direction and fall.
			if (patrols) {
				facingRight = (facingRight ? false : true);
				direction = -direction;
			}
		}
		return false;
	}

	/**
	 * Returns true only for tiles in tileIdsR, and while matching it also sets the slope flags for
	 * tileIdsV members and elevated for tileIdsU members. elevated is reset on every call, whereas
	 * snapToSlope is cleared only by checkFloor after use.
	 */
	public boolean checkTile(GroundHit hit) {
		boolean s = false;
		int[] groundTiles = GameConfig.tileIdsR;
		int[] slopeTiles = GameConfig.tileIdsV;
		int[] elevatedTiles = GameConfig.tileIdsU;
		elevated = false;
		for (int i = 0; i < groundTiles.length; i++) {
			if (hit.tileValue == groundTiles[i]) {
				int t;
				for (t = 0; t < slopeTiles.length; t++) {
					if (hit.tileValue == slopeTiles[t]) {
						snapToSlope = true;
						sloped = true;
					}
				}
				t = 0;
				while (t < elevatedTiles.length) {
					if (hit.tileValue == elevatedTiles[t]) {
						elevated = true;
					}
					t++;
				}
				s = true;
				break;
			}
		}
		return s;
	}

	@Override
	public boolean collidesWith(GameObject effect) {
		// Contacts with widths 32 to 35 reverse the walker, and the health loss below still
		// applies to them.
		if (effect.width == 33 || effect.width == 32 || effect.width == 34 || effect.width == 35) {
			facingRight = (facingRight ? false : true);
			direction = -direction;
		}
		// Damage is the other object's timer cast to int; a BaseEnemy shot has timer 1, so health
		// 3 takes three such hits.
		health4 -= (int) effect.timer;
		// Only width 500 can kill through health; width 600 kills outright.
		if ((effect.width == 500 && health4 <= 0) || effect.width == 600) {
			halted = true;
			bodySprite2.restart();
			active10 = true;
			mounted = true;
			// Dropping bounds stops both the bounds refresh and the platform drawing.
			bounds = null;
			Player.killCount++;
			SoundManager.pauseSound(GameConfig.truck);
			SoundManager.playSound(GameConfig.explosionBig);
		}
		// Always false, because removal waits for the burst to finish.
		return false;
	}

	@Override
	public void onEvent(int index, float type, String event) {
	}

	@Override
	public void onComplete(int index) {
	}

	@Override
	public void onComplete(ParticleEffect effect) {
		// The next applyScroll sees this flag, awards points and flags removal.
		effectFinished = true;
	}

	public void applyScroll() {
		position.x -= Player.cameraShiftX;
		position.y -= Player.verticalShift;
		checkBounds();
	}
	
	@Override
	public boolean isOffScreen(Vector3 v, Level level) {
		boolean b = false;
		float left = v.x + level.getWidth() / 2;
		float right = v.x - level.getWidth() / 2;
		float top = v.y - level.getHeight() / 2;
		float bottom = v.y + level.getHeight() / 2;
		// Same margins as the base width-501 branch: with screenWidth 800, the walker is off
		// screen once x + w/2 < -400 or x - w/2 > 1200.
		if (left < -GameManager.screenWidth / 2 || right > GameManager.screenWidth * 1.5f || top > GameManager.screenHeight || bottom < -GameManager.screenHeight * 0.5f) {
			b = true;
		}
		return b;
	}

	@Override
	public void checkBounds() {
		if (isOffScreen(position, board) || effectFinished) {
			if (effectFinished && !scored) {
				awardPoints(GameConfig.patrollerPoints);
			}
			StageManager.objectRemoved = true;
			flag = true;
			// The truck loop started in the constructor is paused when the walker leaves.
			SoundManager.pauseSound(GameConfig.truck);
		}
	}

	/**
	 * Points double when touch input is enabled, so 50 becomes 100, and the amount goes to XP, to
	 * the score and, as text, to GameplayScreen.levelName.
	 */
	public void awardPoints(int points) {
		scored = true;
		if (GameplayScreen.isTouchEnabled) {
			points = points * 2;
		}
		ShopManager.addXp(points);
		Player.score += points;
		GameplayScreen.levelName = String.valueOf(points);
	}

	private void applyStep() {
		position.x = position.x - direction;
	}

	public void applyGravity() {
		// Fall speed grows by 1 and is applied before the clamp, so one step can move 11 before
		// velocity is held at 10; checkFloor then snaps the walker back onto the ground.
		velocity.y = velocity.y + 1f;
		position.y = position.y + velocity.y;
		if (velocity.y > 10) {
			velocity.y = 10;
		}
	}
}
