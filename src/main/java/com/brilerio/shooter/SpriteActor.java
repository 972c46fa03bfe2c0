/*
 * A scenery object that scrolls opposite to the player's camera shift and draws two frame tiles
 * tinted by map theme. The type argument picks a variant by setting width to 100 or 101. That
 * value then selects which sprite frames load and whether the object flags removal when off
 * screen.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.FrameAnimation;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Level;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.TileMap;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Bitmap;

public class SpriteActor extends GameObject
{
	int[] colors = new int[] { 255, 255, 255, 255 };
	public GameplayScreen owner;

	public SpriteActor(GameplayScreen owner, int x, int y,int type)
	{
		// Order matters here. setType must run before initAnimation, which reads width, and
		// initAnimation must run before the type 7 offset, which reads board.
		setType(type);
		initAnimation();
		this.owner = owner;

		position = new Vector3();
		position.x = x;

		// Type 7 is pushed half its board width further out: rightward when spawned past the right
		// edge, otherwise leftward.
		if (type == 7)
		{
			if (x > GameManager.screenWidth)
				position.x += (board.getWidth() / 2);
			else
				position.x -= (board.getWidth() / 2);
		}

		// y is measured from one tile height, so y = 0 puts the centre at TileMap.tileHeight.
		position.y = TileMap.tileHeight + y;

		// Theme indexes other than 1 and 3 keep the white tint.
		if (MapTheme.themeIndex == 1)
			colors = new int[] { 118, 81, 62, 255 };
		else if (MapTheme.themeIndex == 3)
			colors = new int[] { 255, 93, 84, 255 };
	}

	private void initAnimation()
	{
		board = new FrameAnimation(this);

		if (width == 100)
			board.loadSprites(Assets.spriteFramesA, 400);
		else if (width == 101)
			board.loadSprites(Assets.spriteFramesB, 400);

		// Frames C are loaded for every variant, after A or B.
		board.loadSprites(Assets.spriteFramesC, 400);
		board.setTile(1, false, 1);
	}

	private void setType(int type)
	{
		if (type == 6)
			width = 100;
		else if (type == 7)
			width = 101;
	}

	@Override
	public void update()
	{
		moveWithPlayer();
		// Only the width-100 variant raises the shared StageManager.objectRemoved flag. The
		// width-101 variant is never flagged here.
		if (width == 100
			&& isOutOfBounds(position, board))
			StageManager.objectRemoved = true;
	}

	@Override
	public void onEvent(int eventCode, float eventValue, String eventText)
	{

	}

	private boolean isOutOfBounds(Vector3 position, Level board)
	{
		float right = position.x+(board.getWidth()/2);
		float left = position.x-(board.getWidth()/2);
		float top = position.y-(board.getHeight()/2);
		float bottom = position.y+(board.getHeight()/2);

		// The box is centred on position. The bottom test allows up to half a screen above the
		// top: with screenHeight 720 and board height 100, y = -420 gives bottom -370, which is
		// below -360, so the object counts as out.
		if (right < 0 || left > GameManager.screenWidth || top > GameManager.screenHeight || bottom < -(GameManager.screenHeight * 0.5f))
			return true;
		
		return false;
	}

	@Override
	public void draw(PolygonSpriteBatch batch)
	{
		// When alternative tiles are in use, this object draws nothing.
		if (!MapTheme.useAltTiles)
		{
			Bitmap.draw(batch, board.tiles[0][0].region, 
				(int) (position.x - board.tiles[0][0].originalWidth / 2),
					(int) (position.y - board.tiles[0][0].originalHeight / 2), 
					colors[0], colors[1], colors[2], colors[3]);
			Bitmap.draw(batch, board.tiles[1][0].region,
					(int) (position.x - board.tiles[1][0].originalWidth / 2),
					(int) (position.y - board.tiles[1][0].originalHeight / 2),
					colors[0], colors[1], colors[2], colors[3]);
		}
	}

	@Override
	public boolean collidesWith(GameObject gameObject)
	{
		// Always false, so this object never takes part in collisions.
		return false;
	}

	@Override
	public void onComplete(int animCode)
	{
	}

	public void moveWithPlayer()
	{
		// horizontal
		position.x -= Player.cameraShiftX;

		// vertical
		position.y -= Player.verticalShift;
	}
}
