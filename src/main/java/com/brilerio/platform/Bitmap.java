/*
 * Wraps a libGDX texture or texture-atlas region in a vertically flipped Sprite, and offers static
 * helpers for drawing images, sub-regions, rectangles, lines and text that all funnel into one
 * master draw method. The constructor first searches the atlas packages held in the shared
 * atlasPackages map, filled by loadAtlasPackage, and loads a standalone PNG only when no region
 * matches. GL resources requested off the main thread are created by a runnable posted with
 * Gdx.app.postRunnable while the caller polls every 5 ms. initStatic must run before the
 * rectangle, line and text helpers, which rely on pixelBitmap, font, tint and sharedSprite.
 */
package com.brilerio.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.brilerio.engine.BitmapFont;
import com.brilerio.engine.Color2;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class Bitmap {

	/**
	 * Set from GameApp.instance in initStatic.
	 */
	static GameApp app;
	public String path;
	public Sprite sprite;
	public Texture texture;
	/**
	 * Volatile so the constructor's polling loop sees the true written by the main-thread
	 * runnable; texture is assigned before that write, so it is ready once the loop exits.
	 */
	volatile boolean textureLoaded = false;
	/**
	 * True when texture belongs to an atlas page; dispose then leaves it to unloadAtlasPackage.
	 */
	private boolean fromAtlas;
	/**
	 * Stretched through its scale factors to draw filled rectangles and lines.
	 */
	static Bitmap pixelBitmap;
	public static boolean debugEnabled = false;
	public static BitmapFont font;
	/**
	 * Shared by every draw call; each call overwrites all four channels before using it.
	 */
	static Color tint;
	/**
	 * Reused for every sub-region draw, so those draws create no Sprite per call.
	 */
	static Sprite sharedSprite;
	/**
	 * Keys are normalised atlas paths such as packs/ui.atlas; stays null until the first
	 * loadAtlasPackage call.
	 */
	static ObjectMap atlasPackages;

	/**
	 * If an IOException is thrown, it is logged and the fields assigned after the failing
	 * statement stay unset, e.g. a missing font leaves app and sharedSprite null.
	 */
	public static void initStatic() {
		Logger.info("----Bitmap initStat----");
		tint = new Color(Color.WHITE);
		try {
			pixelBitmap = new Bitmap("donotdelete/pixel");
			font = new BitmapFont("/donotdelete/font");
			app = GameApp.instance;
			sharedSprite = new Sprite();
		} catch (IOException e) {
			Logger.logException("Bitmap->static initializer", e);
			Clock.logException("Bitmap->static initializer", e);
		}
	}

	/**
	 * Leaves every field unset; copyRegion fills them in.
	 */
	public Bitmap() {
	}

	/**
	 * Normalises the path before lookup: Content/ui/button becomes Content/ui/button.png and then
	 * ui/button.png, while /donotdelete/pixel becomes donotdelete/pixel.png.
	 */
	public Bitmap(final String path) {
		String filePath=path;
		if (!filePath.endsWith(".png")) {
			filePath = filePath + ".png";
		}
		if (filePath.startsWith("Content/")) {
			filePath = filePath.replace("Content/", "");
		}
		if (filePath.startsWith("/")) {
			filePath = filePath.substring(1);
		}

		this.path = filePath;
		this.path.replace('/', '\\');

		// An atlas region wins over a file on disk; findRegion strips .png and the atlas directory
		// prefix before matching.
		TextureAtlas.AtlasRegion region = findRegion(filePath);
		if (region != null) {
			this.sprite = new Sprite(region);
			this.texture = sprite.getTexture();
			this.fromAtlas = true;
		}
		else {
			// Texture creation needs the GL context, so a worker thread hands it to the main
			// thread and blocks; the main thread must load directly, since it would never run a
			// runnable it is itself waiting on.
			if (Thread.currentThread().getId() != GameApp.mainThreadId) {
				this.textureLoaded = false;
				final String texturePath = filePath;
				//initialise this on the main thread
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run () {
						texture = new Texture(Gdx.files.internal(texturePath));
						textureLoaded = true;
					}
				});
				while (!this.textureLoaded) {
					Clock.sleep(5);
				}
			} else {
				this.texture = new Texture(Gdx.files.internal(filePath));
			}
				
			// The sprite spans the whole texture, from pixel (0,0) to its full width and height.
			this.sprite = new Sprite(this.texture, 0, 0, this.texture.getWidth(),
					this.texture.getHeight());
		}
		// Flipped vertically so images appear upright under the y-down cameras made with
		// setToOrtho(true); copyRegion and the sub-region draw path repeat this flip.
		this.sprite.flip(false, true);
		// For atlas bitmaps this sets the filter on the shared page texture, affecting every
		// region on it.
		this.applyLinearFilter();
	}

	/**
	 * The boolean argument is ignored.
	 */
	public Bitmap(String path, boolean bool) {
		this(path);
	}

	/**
	 * Truncates the sprite's float size to int.
	 */
	public int getWidth() {
		return (int) this.sprite.getWidth();
	}

	public int getHeight() {
		return (int) this.sprite.getHeight();
	}

	public static void clearScreen() {
		// color buffer bit
		Gdx.gl.glClear(16384);
	}

	/**
	 * Truncates toward zero, so 10.9 draws at 10 and -0.5 at 0.
	 */
	public static void draw(PolygonSpriteBatch p_batch, Bitmap bitmap, float x,
			float y) {
		draw(p_batch, bitmap, (int) x, (int) y);
	}

	public static void draw(PolygonSpriteBatch p_batch, Bitmap bitmap, int x,
			int y) {
		// The -1 sentinels select the whole sprite; colour is opaque white, origin (0,0), no
		// rotation, scale 1.
		draw(p_batch, bitmap, x, y, -1, -1, -1, -1, 255, 255, 255, 255, 0, 0,
				0, 1, 1);
	}

	public static void draw(PolygonSpriteBatch p_batch, Bitmap bitmap, int x,
			int y, int r, int g, int b, int a) {
		draw(p_batch, bitmap, x, y, -1, -1, -1, -1, r, g, b, a, 0, 0, 0, 1, 1);
	}

	public static void draw(PolygonSpriteBatch p_batch, Bitmap bitmap, int x,
			int y, Color2 color) {
		draw(p_batch, bitmap, x, y, -1, -1, -1, -1, color.red, color.green,
				color.blue, color.alpha, 0, 0, 0, 1, 1);
	}

	public static void draw(PolygonSpriteBatch p_batch, Bitmap bitmap, int x,
			int y, float originx, float originy, float angle, float scalex,
			float scaley) {
		draw(p_batch, bitmap, x, y, -1, -1, -1, -1, 255, 255, 255, 255,
				originx, originy, angle, scalex, scaley);
	}

	/**
	 * Master draw: colour channels are 0-255 and are divided by 255, so 128 gives about 0.502; u
	 * and v are offsets inside the bitmap's own region, and only when all four of u, v, width and
	 * height are -1 is the whole sprite drawn, any other mix taking the sub-region path.
	 */
	public static void draw(PolygonSpriteBatch p_batch, Bitmap bitmap, int x,
			int y, int u, int v, int width, int height, int r, int g, int b,
			int a, float originx, float originy, float angle, float scalex,
			float scaley) {
		// Logs the path of each drawn bitmap while debugEnabled is set.
		if (debugEnabled) {
			Logger.info(bitmap.path);
		}
		// drawLine passes an angle it has already negated, so the two negations cancel and the
		// sprite receives the plain atan2 angle.
		angle = -angle;
		tint.r = r / 255f;
		tint.g = g / 255f;
		tint.b = b / 255f;
		tint.a = a / 255f;
		if (u == -1 && v == -1 && width == -1 && height == -1) {
			bitmap.sprite.setColor(tint);
			bitmap.sprite.setPosition(x, y);

			// Each setter runs only when its value differs from what the sprite already holds, so
			// an unchanged transform does not make the sprite rebuild its vertices.
			if (bitmap.sprite.getOriginX() != originx
					|| bitmap.sprite.getOriginY() != originy) {
				bitmap.sprite.setOrigin(originx, originy);
			}
			if (bitmap.sprite.getRotation() != angle) {
				bitmap.sprite.setRotation(angle);
			}
			if (bitmap.sprite.getScaleX() != scalex
					|| bitmap.sprite.getScaleY() != scaley) {
				bitmap.sprite.setScale(scalex, scaley);
			}
			bitmap.sprite.draw(p_batch);
		} else {
			// Flip is cleared first because Sprite.flip swaps the texture coordinates, and while
			// set getRegionX and getRegionY would report the opposite edge; the saved flags are
			// restored once the region is read.
			boolean xFlip = bitmap.sprite.isFlipX();
			boolean yFlip = bitmap.sprite.isFlipY();

			bitmap.sprite.setFlip(false, false);
			// The first setRegion binds the texture, the second selects pixels relative to the
			// bitmap's region: a region at (64,32) with u=8, v=4 reads from texture pixel (72,36).
			sharedSprite.setRegion(bitmap.texture);
			sharedSprite.setRegion(bitmap.sprite.getRegionX() + u,
					bitmap.sprite.getRegionY() + v, width, height);
			// Sizes are made positive because a negative width or height only mirrors the texture
			// coordinates in setRegion.
			sharedSprite.setSize(Math.abs(width), Math.abs(height));
			sharedSprite.flip(false, true);
			bitmap.sprite.setFlip(xFlip, yFlip);

			sharedSprite.setColor(tint);
			sharedSprite.setPosition(x, y);

			if (sharedSprite.getOriginX() != originx
					|| sharedSprite.getOriginY() != originy) {
				sharedSprite.setOrigin(originx, originy);
			}
			if (sharedSprite.getRotation() != angle) {
				sharedSprite.setRotation(angle);
			}
			if (sharedSprite.getScaleX() != scalex
					|| sharedSprite.getScaleY() != scaley) {
				sharedSprite.setScale(scalex, scaley);
			}
			sharedSprite.draw(p_batch);
		}

	}

	/**
	 * Draws a filled rectangle by passing width and height as the scale of pixelBitmap, e.g. 50
	 * and 10 for a 50 by 10 bar, with origin (0,0) so it extends toward larger x and y from (x,y).
	 */
	public static void draw(final PolygonSpriteBatch p_batch, final float x,
			final float y, final int width, final int height, final int r,
			final int g, final int b, final int a) {
		draw(p_batch, pixelBitmap, (int) x, (int) y, -1, -1, -1, -1, r, g, b, a,
				0, 0, 0, width, height);
	}

	public static void drawText(PolygonSpriteBatch p_batch, String text, float x,
			float y, int r, int g, int b, int a) {
		font.draw(text, p_batch, (int) x, (int) y, r, g, b, a);
	}

	public static void drawText(PolygonSpriteBatch p_batch, String text, int x, int y,
			int r, int g, int b, int a, float alpha) {
		font.draw(text, p_batch, x, y, r, g, b, a, alpha);
	}

	public static int textWidth(String text) {
		return font.measureWidth(text);
	}

	public static int getFontHeight() {
		return font.getLineHeight();
	}

	public static void drawLine(PolygonSpriteBatch p_batch, float x1, float y1, float x2,
			float y2, int thickness, int r, int g, int b, int a) {
		// From (0,0) to (3,4), atan2 gives about 53.13 degrees, stored as -53.13 and negated back
		// in draw; the length 5 becomes the x scale, thickness the y scale, and the start point
		// the pivot.
		float angle = -(float) (Math.atan2(y2 - y1,
				x2 - x1) * 180.0 / Math.PI);
		float lineSize = (float) Math.sqrt(Math.pow(x2 - x1, 2)
				+ Math.pow(y2 - y1, 2));

		draw(p_batch, pixelBitmap, (int) x1, (int) y1, -1, -1, -1, -1, r, g, b, a,
				0, 0, angle, lineSize, thickness);
	}

	/**
	 * The copy shares the source texture instead of owning a new one, so when neither is from an
	 * atlas, disposing either releases the texture the other still draws.
	 */
	public static Bitmap copyRegion(Bitmap bitmap, int x, int y, int width,
			int height) {
		Bitmap copy = new Bitmap();
		copy.path = bitmap.path;
		copy.texture = bitmap.texture;
		copy.fromAtlas = bitmap.fromAtlas;
		// The source sprite is flipped, so getRegionY reports its bottom edge and subtracting the
		// height recovers the top: a region at y=100 with height 50 reports 150, giving 100 + y.
		copy.sprite = new Sprite(copy.texture, bitmap.sprite.getRegionX() + x,
				bitmap.sprite.getRegionY()
						- bitmap.getHeight() + y, width, height);
		copy.sprite.flip(false, true);

		return copy;
	}

	public void dispose() {
		// Atlas textures belong to their TextureAtlas and are released by unloadAtlasPackage.
		if (!this.fromAtlas) {
			this.texture.dispose();
		}
	}

	/**
	 * Draws a SpriteFrame's bitmap with its offset (offsetX, offsetY) rotated by angle through
	 * PlatformUtils.cosDegrees and sinDegrees and added to (x,y), so the offset turns with the
	 * frame.
	 */
	public static void draw(final PolygonSpriteBatch p_batch,
			final SpriteFrame frame, final float x, final float y,
			final float originx, final float originy, final float scalex,
			final float scaley, final float angle) {
		final Bitmap bitmap = frame.region;
		final int centerx = (int) (frame.offsetX * PlatformUtils.cosDegrees(angle)
				+ x + frame.offsetY * PlatformUtils.sinDegrees(angle));
		final int centery = (int) (y - frame.offsetX * PlatformUtils.sinDegrees(angle) + frame.offsetY * PlatformUtils.cosDegrees(angle));

		draw(p_batch, bitmap, centerx, centery, -1, -1, -1, -1, 255, 255, 255, 255,
				originx, originy, angle, scalex, scaley);
	}

	/**
	 * Strict comparisons treat points on the border as outside: for a 32-wide bitmap at 0, x of 0
	 * and 32 both fail.
	 */
	public static boolean containsPoint(float x, float y, Bitmap bitmap,
			float xTopLeft, float yTopLeft) {
		return x > xTopLeft
				&& y > yTopLeft
				&& x < xTopLeft + bitmap.getWidth()
				&& y < yTopLeft + bitmap.getHeight();
	}

	/**
	 * Half-sizes use integer division, so a 33-wide bitmap reaches 16 pixels each side of xCenter.
	 */
	public static boolean containsPointCentered(float x, float y, Bitmap bitmap,
			float xCenter, float yCenter) {
		return x > xCenter - bitmap.getWidth() / 2
				&& y > yCenter - bitmap.getHeight() / 2
				&& x < xCenter + bitmap.getWidth() / 2
				&& y < yCenter + bitmap.getHeight() / 2;
	}

	/**
	 * Mirrors through a scale of -1 around origin (0,0), so a flipped image lies on the opposite
	 * side of (x,y) from an unflipped one.
	 */
	public static void drawFlipped(PolygonSpriteBatch p_batch, Bitmap bitmap, float x,
			float y, boolean flipX, boolean flipY) {
		draw(p_batch, bitmap, (int) x, (int) y, -1, -1, -1, -1, 255, 255, 255, 255,
				0, 0, 0, (flipX ? -1 : 1), (flipY ? -1 : 1));
	}

	/**
	 * Normalises the name so /packs/ui.png, packs/ui and packs/ui.atlas all become the key
	 * packs/ui.atlas, the same form unloadAtlasPackage produces.
	 */
	public static void loadAtlasPackage(String path) {
		if (atlasPackages == null) {
			atlasPackages = new ObjectMap<String, TextureAtlas>();
		}
		if (path.endsWith(".png")) {
			path = path.replace(".png", "");
		}
		if (!path.endsWith(".atlas")) {
			path = path + ".atlas";
		}
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		Logger.log("***Loading Package..." + path, Logger.m_INFO);
		
		// Off the main thread the atlas is created and stored by a runnable on the main thread
		// while this thread polls its flag every 5 ms.
		if (Thread.currentThread().getId() != GameApp.mainThreadId) {
			// Each call waits on its own completion flag.
			final AtomicBoolean loaded = new AtomicBoolean(false);
			final String atlasName = path;
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run () {
					atlasPackages.put(atlasName, new TextureAtlas(atlasName));
					loaded.set(true);
				}
			});
			while (!loaded.get()) {
				Clock.sleep(5);
			}
		} else {
			// TextureAtlas(String) resolves the path as an internal file.
			atlasPackages.put(path, new TextureAtlas(path));
		}
	}
	public static void unloadAtlasPackage(String path) {
		if (path.endsWith(".png")) {
			path = path.replace(".png", "");
		}
		if (!path.endsWith(".atlas")) {
			path = path + ".atlas";
		}
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		// A name that was never loaded only logs a warning.
		if (!atlasPackages.containsKey(path)) {
			Logger.log("Package not found: " + path, Logger.m_WARNING);
		} else {
			TextureAtlas atlas = (TextureAtlas) atlasPackages.remove(path);
			atlas.dispose();
		}
	}
	/**
	 * keys() returns a snapshot array, so entries can be removed while looping over it.
	 */
	public static void unloadAllPackages() {
		if (atlasPackages != null) {
			Object[] keys = atlasPackages.keys();
			for (int i = 0; i < keys.length; i++) {
				unloadAtlasPackage((String) keys[i]);
			}
		}
	}
	/**
	 * Each atlas key's directory is stripped from the path before lookup: with key packs/ui.atlas,
	 * packs\button.png becomes packs/button, then button.
	 */
	public static boolean hasRegion(String path) {
		if (atlasPackages != null) {
			path = path.replace('\\', '/');
			path = path.replace(".png", "");
			Object[] keys = atlasPackages.keys();
			for (int i = 0; i < keys.length; i++) {
				TextureAtlas atlas = (TextureAtlas) atlasPackages.get(keys[i]);
				String regionName = path.replace(((String) keys[i]).substring(0,
						((String) keys[i]).lastIndexOf("/") + 1), "");
				// Stops at the first atlas that holds the name; HashMap order decides which one
				// when several do.
				if (atlas.findRegion(regionName) != null) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}
	/**
	 * Same matching as hasRegion, returning the region itself; with no packages loaded it logs and
	 * returns null, which sends the constructor to load a standalone file.
	 */
	public static TextureAtlas.AtlasRegion findRegion(String path) {
		if (atlasPackages != null) {
			path = path.replace('\\', '/');
			path = path.replace(".png", "");
			Object[] keys = atlasPackages.keys();
			for (int i = 0; i < keys.length; i++) {
				TextureAtlas atlas = (TextureAtlas) atlasPackages.get(keys[i]);
				String regionName = path.replace(((String) keys[i]).substring(0,
						((String) keys[i]).lastIndexOf("/") + 1), "");
				if (atlas.findRegion(regionName) != null) {
					return atlas.findRegion(regionName);
				}
			}
			return null;
		} else {
			Logger.info("Package null for : " + path);
			return null;
		}
	}
	/**
	 * If the loaded atlas's own image is packed as a region of a loaded package, each of its
	 * regions is moved onto the package texture, offset by that parent region: a parent at (256,0)
	 * and a child at (10,20) give (266,20).
	 */
	public static TextureAtlas loadAtlas(String path) {
		TextureAtlas atlas = loadAtlasRaw(path);

		if (hasRegion(path.replace(".atlas", ""))) {
			TextureAtlas.AtlasRegion region = findRegion(path
					.replace(".atlas", ""));
			Array regions = atlas.getRegions();
			for (int i = 0; i < regions.size; i++) {
				TextureAtlas.AtlasRegion r = ((TextureAtlas.AtlasRegion) regions.get(i));
				int u = region.getRegionX() + r.getRegionX();
				int v = region.getRegionY() + r.getRegionY();
				int width = r.getRegionWidth();
				int height = r.getRegionHeight();
				r.setRegion(region.getTexture());
				r.setRegion(u, v, width, height);
			}
		}

		return atlas;
	}
	/**
	 * A local reference carries the result out of the Runnable.
	 */
	private static TextureAtlas loadAtlasRaw(final String path) {
		// Null in the reference means the atlas is not created yet; a worker thread polls until
		// the main thread sets it.
		final AtomicReference<TextureAtlas> result = new AtomicReference<TextureAtlas>();

		//if already on the main thread, we can go ahead and create it
		if (java.lang.Thread.currentThread().getId() != GameApp.instance.mainThreadId) {
			//initialise this on the main thread
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run () {
					result.set(new TextureAtlas(Gdx.files.internal(path)));
				}
			});
			//make this thread wait until atlas has been created
			while (result.get() == null) {
				Clock.sleep(5);
			}
		} else {
			result.set(new TextureAtlas(Gdx.files.internal(path)));
		}

		return result.get();
	}

	/**
	 * Uses the same main-thread handoff as the atlas loaders, with its own completion flag.
	 */
	public void applyLinearFilter() {
		//if already on the main thread, the filter can be set directly
		if (java.lang.Thread.currentThread().getId() != GameApp.instance.mainThreadId) {
			// A fresh flag per call keeps concurrent callers from sharing completion state.
			final AtomicBoolean filterSet = new AtomicBoolean(false);
			//set the filter on the main thread
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run () {
					texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
					filterSet.set(true);
				}
			});
			//make this thread wait until the filter has been set
			while (!filterSet.get()) {
				Clock.sleep(5);
			}
		} else {
			this.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	}

}
