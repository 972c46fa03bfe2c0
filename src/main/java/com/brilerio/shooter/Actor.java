/*
 * Places one of several numbered object types on the tile grid, choosing its sprite or skeleton
 * animation, width and box offsets in the constructor; after that, each update scrolls it with the
 * camera, ticks its animation and box, and raises the shared StageManager.objectRemoved flag once
 * it leaves the screen. Types 266 to 269 are launchers: each burst replays their skeleton
 * animation through four onComplete callbacks, and update waits 5000 on Clock between bursts.
 * Types 350, 1133, 1336 and 1337 own a BlastExplosion and lose health in collidesWith. The static
 * paused flag is shared by every instance.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.Color2;
import com.brilerio.engine.FrameAnimation;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Level;
import com.brilerio.engine.Vector3;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.TileMap;
import com.brilerio.enemies.BlastExplosion;
import com.brilerio.enemies.Enemy;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.Clock;
import com.brilerio.platform.SpineSkeleton;

public class Actor extends GameObject
{
    /**
     * Clock time of the last width-500 hit that left health above zero; update restores the WHITE
     * tint once more than 100 has passed since it.
     */
    long lastHitTime;

    /**
     * Number of update calls so far; types 350, 1336 and 1337 cannot deactivate from lost health
     * before 20 updates.
     */
    int frameCount;

    /**
     * Clock time at which the last burst ended; it starts at 0, so the first update starts a burst
     * at once whenever Clock.now() already exceeds 5000.
     */
    long lastBurstTime;

    /**
     * True while a launcher burst plays: update sets it when the rest period ends, onComplete
     * clears it after the last cycle, and draw renders the launcher skeleton only while it is
     * true.
     */
    boolean done;

    /**
     * Animation cycles finished in the current burst, reset to 0 when it reaches maxBursts.
     */
    int burstCount;

    /**
     * Set by collidesWith when a health-tracked object takes its last hit; the next update then
     * calls deactivate.
     */
    private boolean forceRemove;

    /**
     * Reused Color through which draw passes mode into the type 350 skeleton each frame, so no
     * Color is allocated per draw.
     */
    Color tint;

    final int timeout;

    /**
     * onComplete compares burstCount to this with ==, and burstCount starts at 0 and grows by one,
     * so the value must stay positive for a burst to end.
     */
    final int maxBursts;

    /**
     * Numeric kind passed by the caller; it selects sprites, width, box offsets, placement and the
     * branches taken in update and draw.
     */
    int type;

    /**
     * Together with tileX, the grid cell whose tileUsed entry removeIfFarOffscreen clears for
     * non-launchers.
     */
    int tileY;

    int tileX;

    /**
     * Hits left for objects whose width is 32, 39 or 41; 12 by default and 5 for type 1133, one
     * lost per contact with a width-500 object.
     */
    int health5;

    /**
     * Static, so shared by all instances: building a type 937 sets it, and any object passing
     * removeIfFarOffscreen's test clears it.
     */
    public static boolean paused;

    public GameplayScreen level;

    /**
     * Tint handed to the sprite draws: WHITE normally, RED for 100 on Clock after a hit.
     */
    Color2 mode;

    /**
     * Explosion helper, created only for types 350, 1133, 1336 and 1337 and null otherwise, so
     * code that reaches it must be limited to those types.
     */
    BlastExplosion behavior;

    /**
     * Being static, this clears the flag for every instance at once.
     */
    public static void resetPaused()
    {
        paused = false;
    }

    /**
     * Builds the animation for the type, loads its sprite set, sets width and the row and column
     * box offsets, then positions the object relative to (x, y) and fits bounds around the sprite.
     * Launchers get a rocket skeleton and nothing else; a type matching no branch keeps a
     * FrameAnimation with no sprites loaded.
     */
    public Actor(GameplayScreen screen, int x, int y, int type, int tileX, int tileY)
    {
        this.tint = new Color();
        this.timeout = 5000;

        this.maxBursts = 4;

        this.type = type;
        this.tileY = tileY;
        this.tileX = tileX;
        this.health5 = 12;

        this.level = screen;

        int i;

        this.position = new Vector3();
        // Launcher types get a Spine skeleton; all others start with a frame animation, which type
        // 350 replaces below.
        if (this.type != 267 && this.type != 266 && this.type != 268 && this.type != 269)
        {
            this.board = new FrameAnimation(this);
        }
        else
        {
            SpineSkeleton skeleton = new SpineSkeleton(this, Assets.rocketSpineAtlas, Assets.rocketSpineData);
            this.board = new AnimationState2(this, skeleton);
            // Advances the new skeleton three ticks before first use, the same warm-up type 350
            // gets below.
            for (i = 0; i < 3; ++i)
            {
                this.board.update();
            }
        }

        this.level = screen;
        if (type == 349)
        {
            this.mode = Color2.WHITE;
            // The width values set below act as identifiers as well as sizes: collidesWith tests
            // 32, 33, 34, 35, 37, 39 and 41 instead of type, so changing one changes collision
            // behaviour.
            this.width = 31;
            // Theme index 2 switches to the alternate sprite set; draw makes the same choice, so
            // the two must agree.
            if (MapTheme.themeIndex == 2)
            {
                this.board.loadSprites(Assets.type349SpritesTheme2, 400);
            }
            else
            {
                this.board.loadSprites(Assets.type349Sprites, 400);
            }
            // Offsets handed to Rect and setFromSpriteCenter at the end of the constructor and
            // again on every update.
            this.column = -3;
            this.row = -3;
        }
        else if (type == 350)
        {
            this.mode = Color2.WHITE;
            this.behavior = new BlastExplosion(this);
            this.width = 32;
            SpineSkeleton skeleton = new SpineSkeleton(this, Assets.type350SpineAtlas, Assets.type350SpineData);
            this.active = true;
            this.board = new AnimationState2(this, skeleton);
            for (i = 0; i < 3; ++i)
            {
                this.board.update();
            }
            if (MapTheme.themeIndex == 2)
            {
                this.board.setTile(GameConfig.cementBlock2Subway, true, -1);
            }
            else
            {
                this.board.setTile(GameConfig.cementBlock2, true, -1);
            }
            this.column = -3;
            this.row = -3;
        }
        else if (type == 336)
        {
            this.width = 33;
            this.board.loadSprites(Assets.type336Sprites, 400);
            this.column = 30;
        }
        else if (type == 915)
        {
            this.width = 34;
            this.board.loadSprites(Assets.type915Sprites, 400);
            this.column = 30;
        }
        else if (type == 351)
        {
            this.width = 35;
            this.board.loadSprites(Assets.type351Sprites, 400);
            this.column = -15;
        }
        else if (type == 1134)
        {
            this.width = 42;
            this.board.loadSprites(Assets.type1134Sprites, 400);
            this.column = -15;
        }
        else if (type == 1133)
        {
            this.mode = Color2.WHITE;
            this.behavior = new BlastExplosion(this);
            this.width = 41;
            this.board.loadSprites(Assets.type1133Sprites, 400);
            this.health5 = 5;
            this.column = -15;
        }
        else if (type == 692)
        {
            this.width = 37;
            this.board.loadSprites(Assets.type692Sprites, 400);
            this.column = 30;
        }
        else if (type == 937)
        {
            this.width = 36;
            this.board.loadSprites(Assets.type937Sprites, 400);
            this.visible = true;
            // Building a type 937 sets the shared paused flag, which stays set until some object
            // passes the far-offscreen test or resetPaused runs.
            Actor.paused = true;
        }
        else if (type == 1269)
        {
            this.width = 38;
            this.board.loadSprites(Assets.type1269Sprites, 400);
            this.visible = true;
        }
        else if (type == 1337)
        {
            this.mode = Color2.WHITE;
            this.behavior = new BlastExplosion(this);
            this.width = 39;
            this.board.loadSprites(Assets.type1337Sprites, 400);
            this.row = 0;
            this.column = 0;
        }
        else if (type == 1336)
        {
            this.mode = Color2.WHITE;
            this.behavior = new BlastExplosion(this);
            this.width = 39;
            this.board.loadSprites(Assets.type1336Sprites, 400);
            this.row = 0;
            this.column = 0;
        }
        else if (type == 1303)
        {
            this.width = 40;
            this.board.loadSprites(Assets.type1303Sprites, 400);
            this.visible = true;
        }
        // Vertical placement by type: 937 is lifted half its sprite height plus 10; 1336 and 1337
        // half a tile; 1269 is raised 1.75 tiles and lowered 1.5 below, a net 0.25 (8 with
        // 32-pixel tiles); every other type is centred so its sprite's top lands at y plus one
        // tile.
        if (type == 937)
        {
            this.position.x = x;
            this.position.y = y + this.board.getHeight() / 2 + 10;
        }
        else if (type != 1336 && type != 1337)
        {
            if (type == 1269)
            {
                this.position.x = x;
                this.position.y = y + TileMap.tileHeight * 1.75f;
            }
            else
            {
                this.position.x = x;
                this.position.y = y + TileMap.tileHeight - this.board.getHeight() / 2;
            }
        }
        else
        {
            this.position.x = x;
            this.position.y = y + TileMap.tileHeight * 0.5f;
        }
        if (type == 350)
        {
            // Adds back the half height subtracted above, so type 350 is centred at y plus one
            // tile.
            this.position.y += this.board.getHeight() / 2;
        }
        else if (type == 1269)
        {
            this.position.y -= TileMap.tileHeight * 1.5f;
        }
        // The box is fitted only after position and offsets are final, since it is placed from the
        // sprite centre.
        this.bounds = new Rect(this, this.row, this.column);
        this.bounds.setFromSpriteCenter(this, this.row, this.column);
    }

    /**
     * Raises the shared objectRemoved flag once the explosion helper reports finished; update
     * calls it only for types that own a behavior.
     */
    private void endLevelIfDone()
    {
        if (this.behavior.finished)
        {
            StageManager.objectRemoved = true;
        }
    }

    /**
     * For non-launchers it first clears tileUsed layer 0 at this object's cell; it clears the
     * shared paused flag whatever the type that leaves.
     */
    public void removeIfFarOffscreen()
    {
        if (this.isFarOffscreen(this.position, this.board))
        {
            if (!this.isRocket())
            {
                GameplayScreen.tiledBackground.tileUsed[0][this.tileX][this.tileY] = false;
            }
            Actor.paused = false;
            StageManager.objectRemoved = true;
        }
    }

    /**
     * update calls this only for launchers; the missile sound is paused before the removal flag is
     * raised.
     */
    public void despawnIfOffscreen()
    {
        if (this.isOffscreen(this.position, this.board))
        {
            SoundManager.pauseSound(GameConfig.helicopterMissile);
            StageManager.objectRemoved = true;
        }
    }

    /**
     * Tests the sprite box centred on position against a margin around the screen: half a screen
     * width to the left, one extra width to the right, and two screen heights above and below.
     * With an 800 by 480 screen the object is far off once its right edge is below -400, its left
     * edge above 1600, its bottom below -960 or its top above 960.
     */
    public boolean isFarOffscreen(Vector3 position, Level sprite)
    {
        float right = (float)(position.x + sprite.getWidth() / 2);
        float left = (float)(position.x - sprite.getWidth() / 2);
        float bottom = (float)(position.y - sprite.getHeight() / 2);
        float top = (float)(position.y + sprite.getHeight() / 2);
        return right < (float)(-GameManager.screenWidth / 2) || left > 2.0f * GameManager.screenWidth || bottom < -2.0f * GameManager.screenHeight || top > 2.0f * GameManager.screenHeight;
    }

    /**
     * Same box test as isFarOffscreen but with a full screen width on the left and one screen
     * height below, so it fires sooner at the bottom and later at the left.
     */
    public boolean isOffscreen(Vector3 position, Level sprite)
    {
        float right = (float)(position.x + sprite.getWidth() / 2);
        float left = (float)(position.x - sprite.getWidth() / 2);
        float bottom = (float)(position.y - sprite.getHeight() / 2);
        float top = (float)(position.y + sprite.getHeight() / 2);
        return right < (float)(-GameManager.screenWidth * 1.0f) || left > 2.0f * GameManager.screenWidth || bottom < -1.0f * GameManager.screenHeight || top > 2.0f * GameManager.screenHeight;
    }

    /**
     * Horizontally the box must be wholly past the left or right edge, but vertically its bottom
     * dipping below 0 or its top rising above screenHeight is enough.
     */
    public boolean isOutsideViewport(Vector3 position, Level sprite)
    {
        float right = (float)(position.x + sprite.getWidth() / 2);
        float left = (float)(position.x - sprite.getWidth() / 2);
        float bottom = (float)(position.y - sprite.getHeight() / 2);
        float top = (float)(position.y + sprite.getHeight() / 2);
        return right < (float)(-GameManager.screenWidth * 0.0f) || left > 1.0f * GameManager.screenWidth || bottom < -0.0f * GameManager.screenHeight || top > 1.0f * GameManager.screenHeight;
    }

    /**
     * Runs once per frame in a fixed order: tint reset, launcher timing, explosion helper,
     * deactivation check, then scroll, offscreen removal, animation tick and box refresh. The box
     * widenings come last because setFromSpriteCenter rebuilds the box each frame and would
     * discard them.
     */
    @Override
    public void update()
    {
        // The red hit flash ends once more than 100 on Clock has passed since lastHitTime.
        if (Clock.now() - this.lastHitTime > 100L && (this.type == 1133 || this.type == 350 || this.type == 1336 || this.type == 1337))
        {
            this.mode = Color2.WHITE;
        }
        if (this.isRocket())
        {
            this.despawnIfOffscreen();
            // After a rest longer than 5000, a new burst starts by playing the launcher's
            // direction track; onComplete counts its cycles from here.
            if (Clock.now() - this.lastBurstTime > 5000L && !this.done)
            {
                this.done = true;
                if (this.type == 267)
                {
                    this.board.setTile(GameConfig.directionDown, true, 1);
                }
                else if (this.type == 266)
                {
                    this.board.setTile(GameConfig.directionUp, true, 1);
                }
                else if (this.type == 269)
                {
                    this.board.setTile(GameConfig.directionRight, true, 1);
                }
                else if (this.type == 268)
                {
                    this.board.setTile(GameConfig.directionLeft, true, 1);
                }
            }
        }
        if (this.type == 1133 || this.type == 350 || this.type == 1336 || this.type == 1337)
        {
            this.behavior.update();
            this.endLevelIfDone();
        }
        // && binds tighter than ||, so forceRemove alone triggers deactivation; the health branch
        // also needs 20 updates and leaves out type 1133, which is deactivated only through
        // forceRemove.
        if (this.health5 <= 0 && this.frameCount >= 20 && (this.type == 350 || this.type == 1336 || this.type == 1337) || this.forceRemove)
        {
            this.deactivate();
        }
        ++this.frameCount;
        // Scrolling before the offscreen test means the test sees this frame's position.
        this.applyScroll();
        this.removeIfFarOffscreen();
        this.board.update();
        if (this.bounds != null)
        {
            this.bounds.setFromSpriteCenter(this, this.row, this.column);
        }
        // Only applied while bounds exists, since deactivate drops it.
        if ((this.type == 937 || this.type == 938 || this.type == 936 || this.type == 2002 || this.type == 2003 || this.type == 2001) && this.bounds != null)
        {
            this.bounds.top += 50;
        }
        if (this.type == 1133 && this.bounds != null)
        {
            this.bounds.right += 50;
        }
    }

    /**
     * Drops the collision box, which the null checks in update and draw respect, and sets the
     * helper's active5 flag, which draw reads to hide the sprites of types 1336 and 1337.
     */
    private void deactivate()
    {
        this.bounds = null;
        this.behavior.active5 = true;
    }

    /**
     * Most types blit frame 0 of their sprite array at a fixed fraction of the animation size from
     * position, for example x minus 30 for a 50-wide sprite at 0.6. bounds.draw comes first, so
     * the box is drawn beneath the sprite.
     */
    @Override
    public void draw(PolygonSpriteBatch batch)
    {
        if (this.bounds != null && this.type != 349)
        {
            this.bounds.draw(batch);
        }
        if (this.type == 937)
        {
            Bitmap.draw(batch, Assets.type937Sprites[0], (int) this.position.x, (int) this.position.y + TileMap.tileHeight - this.board.getHeight() / 2 + 3);
        }
        else if (this.type == 349)
        {
            if (MapTheme.themeIndex == 2)
            {
                Bitmap.draw(batch, Assets.type349SpritesTheme2[0], (int)(this.position.x - this.board.getWidth() / 2), (int)(this.position.y + this.board.getHeight() * 0.1f), mode);
            }
            else
            {
                Bitmap.draw(batch, Assets.type349Sprites[0], (int)(this.position.x - this.board.getWidth() / 2), (int)(this.position.y + this.board.getHeight() * 0.1f), mode);
            }
        }
        else if (this.type == 350)
        {
            // Type 350 hides its skeleton once burstDone is set but keeps drawing the helper.
            if (!this.behavior.burstDone)
            {
                // Copies mode into the reused tint so the red flash also colours the skeleton.
                this.tint.set(mode.red, mode.green, mode.blue, mode.alpha);
                this.board.tileSet.skeleton.setColor(this.tint);
                SpineSkeleton.draw(batch, this.board.tileSet.skeleton);
            }
            this.behavior.draw(batch);
        }
        else if (this.type == 336)
        {
            Bitmap.draw(batch, Assets.type336Sprites[0], (int)(this.position.x - this.board.getWidth() * 0.6f), (int)(this.position.y - this.board.getHeight() * 0.3f));
        }
        else if (this.type == 915)
        {
            Bitmap.draw(batch, Assets.type915Sprites[0], (int)(this.position.x - this.board.getWidth() * 0.6f), (int)(this.position.y - this.board.getHeight() * 0.6f));
        }
        else if (this.type == 351)
        {
            Bitmap.draw(batch, Assets.type351Sprites[0], (int)(this.position.x - this.board.getWidth() * 0.6f), (int)(this.position.y - this.board.getHeight() * 0.4f));
        }
        else if (this.type == 1133)
        {
            if (!this.behavior.burstDone)
            {
                Bitmap.draw(batch, Assets.type1133Sprites[0], (int)(this.position.x - this.board.getWidth() * 0.5f), (int)(this.position.y - this.board.getHeight() * 0.5f), mode);
            }
            this.behavior.draw(batch);
        }
        else if (this.type == 1134)
        {
            Bitmap.draw(batch, Assets.type1134Sprites[0], (int) (this.position.x - this.board.getWidth() * 0.5f), (int) (this.position.y - this.board.getHeight() * 0.5f));
        }
        else if (this.type == 692)
        {
            Bitmap.draw(batch, Assets.type692Sprites[0], (int)(this.position.x - this.board.getWidth() * 0.6f), (int)(this.position.y - this.board.getHeight() * 0.6f));
        }
        else if (this.type == 1269)
        {
            Bitmap.draw(batch, Assets.type1269Sprites[0], (int)(this.position.x - this.board.getWidth() * 0.6f), (int)(this.position.y - this.board.getHeight() * 0.6f));
        }
        else if (this.type == 1303)
        {
            Bitmap.draw(batch, Assets.type1303Sprites[0], (int)(this.position.x - this.board.getWidth() * 0.6f), (int)(this.position.y - this.board.getHeight() * 0.6f));
        }
        else if (this.type == 1337)
        {
            // Types 1336 and 1337 hide their sprite on active5, which deactivate sets.
            if (!this.behavior.active5)
            {
                Bitmap.draw(batch, Assets.type1337Sprites[0], (int)(this.position.x - this.board.getWidth() * 0.6f), (int)(this.position.y - this.board.getHeight() * 0.6f), mode);
            }
            this.behavior.draw(batch);
        }
        else if (this.type == 1336)
        {
            if (!this.behavior.active5)
            {
                Bitmap.draw(batch, Assets.type1336Sprites[0], (int)(this.position.x - this.board.getWidth() * 0.6f), (int)(this.position.y - this.board.getHeight() * 0.6f), mode);
            }
            this.behavior.draw(batch);
        }
        else if (this.isRocket() && this.done)
        {
            SpineSkeleton.draw(batch, this.board.tileSet.skeleton);
        }
    }

    // Launcher types that fire in bursts.
    private boolean isRocket()
    {
        return this.type == 267 || this.type == 266 || this.type == 268 || this.type == 269;
    }

    // Replays the burst animation that belongs to the given launcher type.
    private void playTypeSound(int type)
    {
        switch (type)
        {
            case 266:
                this.board.setTile(GameConfig.directionUp, true, 1);
                break;
            case 267:
                this.board.setTile(GameConfig.directionDown, true, 1);
                break;
            case 268:
                this.board.setTile(GameConfig.directionLeft, true, 1);
                break;
            case 269:
                this.board.setTile(GameConfig.directionRight, true, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Always returns false; all of its effect lies in side effects keyed on the two widths. A
     * width-500 contact costs one health for widths 32, 39 and 41: while health stays above zero
     * it flashes red, and at zero or below it sets forceRemove. Example: type 1133 starts at 5, so
     * its fifth such hit sets forceRemove.
     */
    @Override
    public boolean collidesWith(GameObject other)
    {
        if (GameConfig.isEffectRange(other.width) || other.width == 1159)
        {
            // Widths 32 to 35 and 37 never bounce enemies or pass the width-1159 contact on.
            if (this.width != 33 && this.width != 32 && this.width != 34 && this.width != 35 && this.width != 37)
            {
                if (other instanceof Enemy)
                {
                    this.bounce((Enemy) other);
                }
                else if (other.width == 1159)
                {
                    other.onCollide(other);
                }
            }
        }
        if (other.width == 500 && (this.width == 32 || this.width == 39 || this.width == 41))
        {
            this.health5--;
        }
        // The if branch runs unless this is a health-tracked width hit by width 500 with health at
        // zero or below; that remaining case falls to the else.
        if ((this.width != 32 && this.width != 39 && this.width != 41) || this.health5 > 0 || other.width != 500)
        {
            if ((this.width == 32 || this.width == 39 || this.width == 41) && this.health5 > 0 && other.width == 500)
            {
                this.mode = Color2.RED;
                this.lastHitTime = Clock.now();
            }
        }
        else
        {
            this.forceRemove = true;
        }
        return false;
    }

    /**
     * Reverses the enemy's walkSpeed and facing, and moves this object so its box edge meets the
     * enemy's sprite bounds on the side the enemy came from. It reads this.bounds, so it expects
     * the box still to exist.
     */
    public void bounce(Enemy enemy)
    {
        enemy.walkSpeed = -enemy.walkSpeed;
        if (enemy.facingLeft && enemy.position.x < this.position.x)
        {
            // Keeps the gap between centre and left box edge, so the left edge lands on the
            // enemy's max X.
            float offset = this.position.x - this.bounds.left;
            this.position.x = offset + enemy.board.tileSet.bounds.getMaxX();
        }
        else if (!enemy.facingLeft && enemy.position.x > this.position.x)
        {
            float offset = this.bounds.right - this.position.x;
            // Mirror case: the right box edge lands on the enemy's min X, its max X minus its
            // width.
            this.position.x = enemy.board.tileSet.bounds.getMaxX() - enemy.board.tileSet.bounds.getWidth() - offset;
        }
        enemy.facingLeft = !enemy.facingLeft;
    }

    /**
     * Each finished launcher cycle replays the direction track; on the fourth, the counter resets,
     * done clears, the rest timer restarts and the directionAny track replaces the replay just
     * started.
     */
    @Override
    public void onComplete(int trackIndex)
    {
        if (this.isRocket())
        {
            this.burstCount++;
            this.playTypeSound(this.type);
            if (this.burstCount == this.maxBursts)
            {
                this.burstCount = 0;
                this.done = false;
                this.lastBurstTime = Clock.now();
                this.board.setTile(GameConfig.directionAny, false, -1);
            }
        }
    }

    // Follows the camera scroll of the player.
    public void applyScroll()
    {
        // Applied on every update, so the object moves opposite to the player's shift.
        this.position.x -= Player.cameraShiftX;
        this.position.y -= Player.verticalShift;
    }

    @Override
    public void onEvent(int eventId, float value, String name)
    {
        // Plays the missile sound on an animation event unless board.width equals directionAny or
        // isOutsideViewport reports the sprite outside the screen.
        if (this.board.width != GameConfig.directionAny && !this.isOutsideViewport(this.position, this.board))
        {
            SoundManager.playSound(GameConfig.helicopterMissile);
        }
    }
}
