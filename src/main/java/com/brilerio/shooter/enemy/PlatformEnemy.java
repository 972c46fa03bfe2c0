/*
 * Runs an enemy that walks along ground tiles, scrolls with the camera and reverses direction at
 * obstacles, ledges and certain colliders. Each update scrolls and checks removal first. A living
 * enemy then walks, may turn toward the player, falls and snaps to the ground tile. After that it
 * flips and updates the skeleton, moves the death effect and rebuilds bounds. A killing hit in
 * collidesWith switches to emitting the death effect. That effect's completion sets removed, and
 * the next checkBounds flags removal.
 */
package com.brilerio.shooter.enemy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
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
import com.brilerio.shooter.EffectIds;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.MapTheme;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.ShopManager;
import com.brilerio.shooter.SoundManager;

public class PlatformEnemy extends BaseEnemy {

	private boolean platformHit, lowerOffset;
	private boolean onGround;
	public boolean movingRight;
	private boolean edgeTurned;
	/**
	 * dead stops walking and falling; emitting swaps skeleton drawing for the effect; removed is
	 * set by onComplete.
	 */
	public boolean dead, grounded, emitting, savedFacing, removed;
	public ParticleEffect effect;
	public Bone root;
	Vector3 effectPos = new Vector3();
	/**
	 * Subtracted from x each frame by walk(): 3 moves x down by 3 per frame, -3 moves it up by 3.
	 */
	public int direction, savedDirection;
	/**
	 * Read back into velocity, not position, by restoreState().
	 */
	public Vector3 savedPos;
	boolean followPlayer;
	private int scrollLimit;

	public PlatformEnemy(float x, float y) {
		super(x, y);
		active = false;
		width = 1159;
		height = 513;
		savedPos = new Vector3();
		position = new Vector3();
		position.x = x;
		// Places the board so its centre sits half its height from TileMap.tileHeight + y.
		position.y = TileMap.tileHeight + y - board.getHeight()/2;
		alive = true;
		board.setTile(GameConfig.cementBlock2, false, -1);
		velocity = new Vector3();
		direction = 3;
		health = GameConfig.PLATFORM_ENEMY_HEALTH;
		row = 0;
		scrollLimit = 200;
		movingRight = true;
		followPlayer = false;

		// The skeleton is advanced three times before the root bone is looked up and bounds are
		// built from the sprite.
		for (int i = 0; i < 3; i++) board.update();

		if (!MapTheme.active && StageManager.flipped && StageManager.mapLoaded) {
		}

		this.root = board.tileSet.skeleton.findBone("root");
		effect = new ParticleEffectFrames(EffectIds.ENEMY_EFFECT_ALT);
		effect.addListener(this);
		bounds = new com.brilerio.engine.Rect(this, column, row);
		bounds.setFromSpriteCenter(this, column, row);
	}

	/**
	 * Sets facing and the sign of direction together: right gives 3, left gives -3.
	 */
	public PlatformEnemy(float x, float y, boolean right) {
		this(x,y);
		this.movingRight = right;
		if (right) {
			direction = 3;
		} else {
			direction = -3;
		}
	}

	public void restoreState() {
		velocity.x = savedPos.x;
		velocity.y = savedPos.y;
		direction = savedDirection;
		movingRight = savedFacing;
	}

	@Override
	public void update() {
		// Scrolling first means the walk, ground sampling and removal check all use this frame's
		// screen coordinates.
		scrollAndCheck();

		if (!dead) {
			walk();
			turnTowardsPlayer();
			applyGravity();

			onGround = checkGround();
		}

		if (bounds != null) bounds.top -= 40;
		// The skeleton is mirrored while movingRight is true.
		board.tileSet.skeleton.setFlipX(movingRight);
		board.update();
		if (emitting) {
			effectPos.x = position.x;
			// The death effect sits one full animation height below the body.
			effectPos.y = position.y - bodySprite.animation.getHeight() * 1;
			effect.update(effectPos,
				- Player.cameraShiftX, -Player.verticalShift, 0);
		}


		if (bounds != null) {
			bounds.setFromSpriteCenter(this, column, row);
			// After rebuilding from the sprite centre, the bottom edge is moved by a quarter of
			// the board height.
			bounds. bottom -= board.getHeight()/4;
		}
	}

	@Override
	public void onCollide(GameObject other) {
		// Reverses walking and pushes this enemy out so its bounds edge meets the other's tile
		// bounds. Example: x 100, bounds.left 60, other maxX 80 gives x 120, so the left edge
		// lands on 80.
		direction = -direction;
		if (movingRight && other.position.x < position.x) {
			float originPointToLeftSide = position.x - bounds.left;
			position.x = originPointToLeftSide + other.board.tileSet.bounds.getMaxX();
		} else if (!movingRight && other.position.x > position.x) {
			float originPointToRightSide = bounds.right - position.x;
			position.x = other.board.tileSet.bounds.getMinX() - originPointToRightSide;
		}
		movingRight = !movingRight;
	}

	@Override
	public void draw(PolygonSpriteBatch batch) {
		if (bounds != null) {
			bounds.draw(batch);
			PlatformUtils.drawDebugRect(batch,position.x + board.getWidth()/2, position.y + board.getHeight()/4, board.getWidth(), board.getHeight());
		}

		if (emitting) {
			effect.draw(batch);
		} else {
			 SpineSkeleton.draw(batch, board.tileSet.skeleton);
		}
	}


	public boolean checkGround() {
		// Samples the tile at x and at y plus half the board height. A solid tile snaps y onto
		// that tile's y with offsets. No tile, or a non-solid one, reverses facing and direction.
		GroundHit h = GameplayScreen.tiledBackground.tileAt(position.x, position.y + board.getHeight() / 2, 0);

		if (h != null && isSolidTile(h)) {
			onGround = true;
			if (!movingRight && !onGround) {
				movingRight = true;
				direction = -direction;
			}

			if (edgeTurned) {
				// platform edge detection
				position.y = h.position.y - board.getHeight()/2 + 5 + GameConfig.getHitScale(h.tileValue);
				edgeTurned = false;
			} else {
				position.y = h.position.y - board.getHeight()/2;

				if (lowerOffset) {
					// Tiles flagged by isSolidTile are offset by a further 7.
					position.y += 7;
				}
			}
		} else { // no ground detected:
			// Equivalent to negating movingRight.
			movingRight = !movingRight ? true: false;
			direction = -direction;
		}

		return false;
	}

	// also flags edge tiles and tiles that need a lower offset
	public boolean isSolidTile(GroundHit h) {
		// Checks membership in tileIdsV and, on a match, flags edge and low-offset tiles.
		// lowerOffset is reset on every call, but edgeTurned is only cleared by checkGround after
		// it has used it.
		int tileIndex = h.tileValue;
		int[] solidTiles = GameConfig.tileIdsV;
		int[] platformEdgeEnemy = GameConfig.tileIdsR;

		int[] lowOffsetTiles = GameConfig.tileIdsV;
		boolean found = false;
		lowerOffset = false;
		for (int i = 0; i < solidTiles.length; i++) {
			if (tileIndex == solidTiles[i]) {
				found = true;
				for (int j = 0; j < platformEdgeEnemy.length; j++) {
					if (h.tileValue == platformEdgeEnemy[j]) {

						edgeTurned = true;
						platformHit = true;
					}
				}
				for (int o = 0; o < lowOffsetTiles.length; o++) {
					if (tileIndex == lowOffsetTiles[o]) {
						lowerOffset = true;
					}
				}
				// Stops at the first match, so duplicate ids are not counted twice.
				break;
			}
		}

		return found;
	}

	@Override
	public boolean collidesWith(GameObject other) {

		// Colliders with any of these four widths make the enemy reverse.
		if (other.width == 33 || other.width == 32 || other.width == 34 || other.width == 35) {
			movingRight = !movingRight ? true: false;
			direction = -direction;
		}

		// Every collision subtracts the other object's timer, as an int, from health.
		health -= (int) other.timer;
		// && binds tighter than ||: width 500 kills only once health reaches 0 (health 3, timer 5
		// gives -2 and dies), while width 600 kills at any health. ScreenBoundEnemy's
		// five-argument constructor produces width 500 with its timer set.
		if (other.width == 500 && health <= 0 || other.width == 600) {
			addScore(GameConfig.PLATFORM_ENEMY_SCORE);
			dead = true;
			effect.restart();
			active10 = true;
			emitting = true;
			// Dropping bounds also makes update and draw skip the bounds rectangle.
			bounds = null;
			Player.killCount ++;
			SoundManager.playSound(GameConfig.enemyDie2);
		}
		return false;
	}

	public void addScore(int type) {
		int points = type;
		// Touch play doubles the award: 50 becomes 100, added to both XP and score.
		if (GameplayScreen.isTouchEnabled) points *= 2;
		ShopManager.addXp(points);
		Player.score += points;
		// levelName is overwritten with the points just awarded.
		GameplayScreen.levelName = String.valueOf(points);
	}

	@Override
	public void attachSprite(int playerDamage) {
	}

	public void scrollAndCheck() {
		position.x = position.x - Player.cameraShiftX;
		position.y = position.y - Player.verticalShift;

		checkBounds();
	}

	public void turnTowardsPlayer() {
		// Acts only when followPlayer is set, the player is not respawning and the player's board
		// width is not GameConfig.hitBig. It flips when moving right with the player at greater x,
		// or moving left with the player at smaller x.
		if (!Player.respawning && !(GameplayScreen.gameWorld.player.board.width == GameConfig.hitBig)) {
			if (movingRight && position.x < (GameplayScreen.gameWorld.player.position.x) && followPlayer) {
				movingRight = !movingRight ? true: false;
				direction = -direction;
			} else if (!movingRight && position.x > (GameplayScreen.gameWorld.player.position.x) && followPlayer) {
				movingRight = !movingRight ? true: false;
				direction = -direction;
			}
		}
	}

	@Override
	public boolean isOffScreen(Vector3 position2, Level sprite) {
		float rightSide = position2.x + sprite.getWidth()/2;
		float leftSide = position2.x - sprite.getWidth()/2;
		float bot = position2.y - sprite.getHeight() / 2;
		float top = position2.y + sprite.getHeight() / 2;

		// Margins: half a screen width past the left edge, 1.5 widths to the right, one height and
		// half a height vertically. With width 800, the enemy is out once its right edge is below
		// -400 or its left edge is above 1200.
		boolean outside = rightSide < -GameManager.screenWidth / 2 ||
			leftSide > 1.5f * GameManager.screenWidth ||
			bot > GameManager.screenHeight ||
			top < -0.5f * GameManager.screenHeight;

		return outside;
	}

	@Override
	public void checkBounds() {
		// Also flags removal once the death effect has completed.
		if (isOffScreen(position, board) || removed) {
			StageManager.objectRemoved = true;
		}
	}

	@Override
	public void onEvent(int type, float pow, String name) {
	}

	private void walk() {
		position.x = position.x - direction;
	}

	public void applyGravity() {
		// velocity.y is raised before moving and capped after, so at the cap each step moves 11
		// (10 + 1) before it is reset to 10.
		velocity.y = velocity.y + 1;
		position.y += velocity.y;

		if (velocity.y > 10) velocity.y = 10;
	}

	@Override
	public void onComplete(ParticleEffect effect) {
		removed = true;
	}




}
