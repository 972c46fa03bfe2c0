/*
 * A game object tied to one tile cell (row3, column3) that is placed from spawn coordinates,
 * scrolled against the player's camera on every update, and drawn with a sprite and offset chosen
 * by its integer kind. The constructor turns the spawn point into a per-kind anchor. update runs
 * move and then removeIfOffscreen, and draw reads that anchor together with shared statics such as
 * MapTheme.themeIndex and GameController.sessionCounter. Movement reads static shifts from Player
 * and MapTheme, so objects that share a scroll rule move in step. Going out of bounds clears the
 * cell's tileUsed flag and raises StageManager.objectRemoved, and collisions are always reported
 * as false.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.FrameAnimation;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.TileMap;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;

public class Projectile2 extends GameObject {
    /**
     * kind is the only selector for placement, sprite and scroll rule. A kind that none of the
     * checks lists keeps its raw spawn position, draws nothing and scrolls 1:1. row3 and column3
     * index layer 0 of tiledBackground, both for releasing tileUsed and for the texture lookup of
     * kinds 290 to 292, so they must lie inside that grid or those accesses throw
     * ArrayIndexOutOfBoundsException.
     */
    int kind,column3,row3;
    /**
     * Horizontal step per move call, used only by kinds 1270 and 1287. The constructor fixes it at
     * 0.4, and it does not depend on the camera.
     */
    float drift;
    public GameplayScreen world;
    /**
     * Fixed y of 260. Kinds 1268, 1285 and 1302 use it in place of the spawn y before they are
     * centred on it.
     */
    float groundY;
    /**
     * Both are rolled once per instance in the constructor, so an object keeps the same look for
     * its whole life. draw reads variant only for kind 341, with branches for 1 to 4, and
     * subVariant only for kind 33, with branches for 1 and 2.
     */
    int variant,subVariant;

    /**
     * The steps run in a fixed order: the x shift first, then the groundY override for kinds 1268,
     * 1285 and 1302, then the y offset chain. Example for kind 1268 with a 40 by 20 sprite1268 and
     * posX 300: x becomes 280, and y becomes 260 and then 250, so the anchor sits half the
     * sprite's size back from (300, 260).
     */
    public Projectile2(GameplayScreen world, int posX, int posY, int kind,int row3,int column3) {
        this.kind=kind;
        this.column3=column3;
        this.row3=row3;
        this.drift = 0.4f;
        this.board = new FrameAnimation(this);
        this.world = world;
        // Each instance gets its own Vector3, and move then changes it in place on every frame.
        position = new Vector3();
        groundY = 260;
        position.x = posX;
        // Subtracting half of the width of the sprite that draw uses for the kind shifts the
        // anchor back by that half. Example: posX 300 with a 64-wide sprite344 gives x 268. Kind
        // 352 is measured with sprite344 because draw renders sprite344 for it.
        if (kind == 352 || kind == 344) {
            position.x -= Assets.sprite344.getWidth() / 2;
        } else if (kind == 327 || kind == 325 || kind == 326) {
            position.x -= Assets.sprite327.getWidth() / 2;
        } else if (kind == 343 && GameController.sessionCounter==2 && LevelSelectScreen2.selectedLevel==3) {
            position.x -= Assets.sprite343.getWidth() / 2;
        } else if (kind == 342 && GameController.sessionCounter==2 && LevelSelectScreen2.selectedLevel==3) {
            position.x -= Assets.sprite342.getWidth() / 2;
        } else if (kind == 357 && GameController.sessionCounter==2 && LevelSelectScreen2.selectedLevel==3) {
            position.x -= Assets.sprite355.getWidth() / 2;
        } else if (kind == 356 && GameController.sessionCounter==2 && LevelSelectScreen2.selectedLevel==3) {
            position.x -= Assets.sprite339.getWidth() / 2;
        } else if (kind == 337) {
            // Kind 337 is measured with element 0 of its sprite array, the same frame that draw
            // renders.
            position.x -= Assets.sprites337[0].getWidth() / 2;
        }
        position.y = posY;
        // For these three kinds the incoming y is only logged and then replaced by groundY, so the
        // posY a caller passes has no effect on where they end up.
        if (kind == 1268 || kind == 1285 || kind == 1302){
            Logger.info("Position Y"+position.y);
            position.y =  groundY;
        }
        // Vertical offsets are whole or fractional tile heights, applied after any groundY
        // override, and the else-if chain gives each kind at most one of them. Example with
        // tileHeight 32: kind 1319 gets y + 128, kind 1301 gets y - 48, and kind 328 gets y + 16.
        if (kind == 328 || kind == 329 || kind == 1304) {
            position.y += TileMap.tileHeight * 0.5f;
        } else if (kind == 1268) {
            position.y -= Assets.sprite1268.getHeight() / 2;
            position.x -= Assets.sprite1268.getWidth() / 2;
        } else if (kind == 1285) {
            position.y -= Assets.sprite1285.getHeight() / 2;
            position.x -= Assets.sprite1285.getWidth() / 2;
        } else if (kind == 1302) {
            position.y -= Assets.sprite1302.getHeight() / 2;
            position.x -= Assets.sprite1302.getWidth() / 2;
        } else if (kind == 1301||kind == -999) {
            position.y -= TileMap.tileHeight * 1.5f;
        } else if (kind == 1290) {
            position.y -= TileMap.tileHeight * 3f;
        } else if (kind == 1306 || kind == 1288|| kind == 1252) {
            position.y += TileMap.tileHeight * 1.5f;
        } else if (kind == 1319 || kind == 1320 ||kind == 1321 || kind == 1322) {
            position.y += TileMap.tileHeight * 4f;
        } else if (kind == 1305 || kind == 1289) {
            position.y += TileMap.tileHeight * 1f;
        } else if (kind == 1291) {
            position.y += TileMap.tileHeight * 3f;
        } else if (kind == 1308) {
            position.y += TileMap.tileHeight * 3.2f;
        } else if (kind == 1286) {
            position.y += TileMap.tileHeight * 1.3f;
        } else if (kind == 1131) {
            position.y += TileMap.tileHeight;
        } else if (kind == 1152 ||  kind == 1135) {
            position.y -= TileMap.tileHeight;
        }
        variant = Clock.randomInt(1, 5);
        subVariant = Clock.randomInt(1,3);
    }

    @Override
    public void update() {
        // move runs before the bounds test, so removal is judged on the position this frame has
        // just produced.
        move();
        removeIfOffscreen();
    }

    @Override
    public boolean collidesWith(GameObject gameObject) {
        if (gameObject.width == 600) {

        }
        // The result is false for every object passed in, whatever its width, so no other object
        // ever registers a hit with this one.
        return false;
    }

    /**
     * Both callbacks ignore their arguments, so events and completions delivered to this object
     * change nothing.
     */
    @Override
    public void onEvent(int id, float value, String type) {
    }

    @Override
    public void onComplete(int id) {
    }

    /**
     * This only signals removal and does not perform it. The cell [0][row3][column3] in
     * tiledBackground.tileUsed is set back to false, and the shared StageManager.objectRemoved
     * flag is raised for whatever code reads it.
     */
    public void removeIfOffscreen() {
        if (isOffscreen(position)) {
            GameplayScreen.tiledBackground.tileUsed[0][row3][column3]=false;
            StageManager.objectRemoved = true;
        }
    }

    /**
     * The strict comparisons define a box that runs from one screen width left of zero to two
     * widths right of it, and two screen heights either way vertically. A point exactly on an edge
     * counts as on screen. Example with an 800 by 480 screen: x = -800 stays, x = -800.5 is off,
     * and y = 961 is off.
     */
    public boolean isOffscreen(Vector3 currentPosition) {
        return currentPosition.x < -GameManager.screenWidth || currentPosition.x > GameManager.screenWidth * 2.0f
                || currentPosition.y < -GameManager.screenHeight * 2.0f || currentPosition.y > GameManager.screenHeight * 2.0f;
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        // This is the first of two independent chains. Kinds 938, 2003, 936, 2001 and 2002 are
        // drawn here, and none of them appears in the chain below, so each of them gets exactly
        // this one sprite. Kind 2001 is centred horizontally here rather than in the constructor.
        if (kind == 938) {
            Bitmap.draw(batch, Assets.sprite938, (int) position.x, (int) (position.y + TileMap.tileHeight) + 10);
        } else if (kind == 2003){
            Bitmap.draw(batch, Assets.sprite2003, (int) position.x, (int) (position.y + TileMap.tileHeight / 2) + 4 + 10);
        } else if (kind == 936){
            Bitmap.draw(batch, Assets.sprite936, (int) position.x, (int) position.y + TileMap.tileHeight + 12);
        } else if (kind == 2001){
            Bitmap.draw(batch, Assets.sprite2001, (int) (position.x - Assets.sprite2001.getWidth() / 2), (int) position.y + TileMap.tileHeight + 12);
        } else if (kind == 2002){
            Bitmap.draw(batch, Assets.sprite2002, (int) position.x , (int) position.y + TileMap.tileHeight + 10);
        }

        // In the second chain at most one branch runs. Most branches offset the sprite from
        // position.y by a share of its own height: for example, a 100-high sprite327 at y 260 is
        // drawn at y 170, because 260 - 90 = 170.
        if (kind == 327) {
            Bitmap.draw(batch, Assets.sprite327, (int) position.x, (int) (position.y - Assets.sprite327.getHeight() * 0.9f));
        } else if (kind == 325) {
            Bitmap.draw(batch, Assets.sprite325, (int) position.x, (int) (position.y - Assets.sprite325.getHeight() * 0.9f));
        } else if (kind == 326) {
            Bitmap.draw(batch, Assets.sprite326, (int) position.x, (int) (position.y - Assets.sprite326.getHeight() * 0.9f));
        } else if (kind == 328) {
            // The constructor already added half a tile to kinds 328 and 329. Here they add two
            // and a half tiles and subtract the sprite height, so their total offset from the
            // spawn y is three tiles minus that height.
            Bitmap.draw(batch, Assets.sprite328, (int) position.x, (int) (position.y - Assets.sprite328.getHeight() + TileMap.tileHeight * 2.5));
        } else if (kind == 329) {
            Bitmap.draw(batch, Assets.sprite329, (int) position.x, (int) (position.y - Assets.sprite329.getHeight() + TileMap.tileHeight * 2.5));
        } else if (kind == 330) {
            Bitmap.draw(batch, Assets.sprite330, (int) position.x, (int) (position.y - Assets.sprite330.getHeight() * 0.8f));
        } else if (kind == 347) {
            Bitmap.draw(batch, Assets.sprite347, (int) position.x, (int) (position.y - Assets.sprite347.getHeight() + TileMap.tileHeight * 3));
        } else if (kind == 341) {
            // variant picks one of four sprites, and all four are anchored at 95% of their own
            // height.
            if (variant == 1) {
                Bitmap.draw(batch, Assets.sprite341_1, (int) position.x, (int) (position.y - Assets.sprite341_1.getHeight() * 0.95f));
            } else if (variant == 2) {
                Bitmap.draw(batch, Assets.sprite341_2, (int) position.x, (int) (position.y - Assets.sprite341_2.getHeight() * 0.95f));
            } else if (variant == 3) {
                Bitmap.draw(batch, Assets.sprite341_3, (int) position.x, (int) (position.y - Assets.sprite341_3.getHeight() * 0.95f));
            } else if (variant == 4) {
                Bitmap.draw(batch, Assets.sprite341_4, (int) position.x, (int) (position.y - Assets.sprite341_4.getHeight() * 0.95f));
            }
        } else if (kind == 307 || kind == 902) {
            // MapTheme.themeIndex is a shared static, so every instance switches to its alternate
            // sprite together. This pair tests for 1, while most other pairs below test for 0.
            if (MapTheme.themeIndex == 1) {
                Bitmap.draw(batch, Assets.spriteTypeOne, (int) position.x, (int) (((int) position.y) - Assets.spriteTypeOne.getHeight() + TileMap.tileHeight));
            } else {
                Bitmap.draw(batch, Assets.spriteDefault, (int) position.x, (int) (((int) position.y) - Assets.spriteDefault.getHeight()) + TileMap.tileHeight);
            }
        } else if (kind == 161) {
            // Kind 161 is pushed along x by a fifth of a tile width, which is 8 pixels when
            // tileWidth is 40.
            Bitmap.draw(batch, Assets.sprite161, (int) (position.x + TileMap.tileWidth * 0.2f), (int) position.y - Assets.sprite161.getHeight() + TileMap.tileHeight);
        } else if (kind == 344) {
            Bitmap.draw(batch, Assets.sprite344, (int) position.x, (int) position.y - Assets.sprite344.getHeight());
        } else if (kind == 343) {
            Bitmap.draw(batch, Assets.sprite343, (int) position.x, (int) position.y - Assets.sprite343.getHeight() * 0.9f);
        } else if (kind == 342) {
            Bitmap.draw(batch, Assets.sprite342, (int) position.x, (int) position.y - Assets.sprite342.getHeight() * 0.9f);
        } else if (kind == 345) {
            Bitmap.draw(batch, Assets.sprite345, (int) position.x, (int) position.y - Assets.sprite345.getHeight() + TileMap.tileHeight);
        } else if (kind == 346) {
            // Some kinds are offset along x by whole tiles: 346 by one tile, and 334, 332, 335 and
            // 333 by two.
            Bitmap.draw(batch, Assets.sprite346, (int) position.x + TileMap.tileWidth, (int) position.y - Assets.sprite346.getHeight() + TileMap.tileHeight);
        } else if (kind == 334) {
            Bitmap.draw(batch, Assets.sprite334, (int) position.x + (TileMap.tileWidth * 2), (int) position.y - Assets.sprite334.getHeight());
        } else if (kind == 332) {
            Bitmap.draw(batch, Assets.sprite332, (int) position.x + (TileMap.tileWidth * 2), (int) position.y - Assets.sprite332.getHeight());
        } else if (kind == 335) {
            Bitmap.draw(batch, Assets.sprite335, (int) position.x + (TileMap.tileWidth * 2.0f), (int) position.y - Assets.sprite335.getHeight() + TileMap.tileHeight * 3);
        } else if (kind == 333) {
            Bitmap.draw(batch, Assets.sprite333, (int) position.x + (TileMap.tileWidth * 2.0f), (int) position.y - Assets.sprite333.getHeight() + TileMap.tileHeight * 3);
        } else if (kind == 281) {
            Bitmap.draw(batch, Assets.sprite281, (int) position.x, (int) position.y - Assets.sprite281.getHeight() + TileMap.tileHeight * 2.5f);
        } else if (kind == 282) {
            // Kind 282 reuses sprite281 at the same position as kind 281, but draws it through
            // drawFlipped with the flags true and false.
            Bitmap.drawFlipped(batch, Assets.sprite281, (int) position.x, (int) position.y - Assets.sprite281.getHeight() + TileMap.tileHeight * 2.5f, true, false);
        } else if (kind == 279){

        } else if (kind == 33){
            // Only element 0 of each frame array is drawn and no frame index is kept here, so kind
            // 33 shows a still image. subVariant picks which of the two arrays it comes from.
            if(subVariant==1){
                Bitmap.draw(batch, Assets.sprites33A[0], (int) position.x, (int) position.y);
            }else if(subVariant==2){
                Bitmap.draw(batch, Assets.sprites33B[0], (int) position.x, (int) position.y);
            }
        } else if (kind == 280) {

        } else if (kind == 355) {
            Bitmap.draw(batch, Assets.sprite355, (int) position.x, (int) position.y - Assets.sprite355.getHeight() * 0.8f);
        } else if (kind == 339) {
            Bitmap.draw(batch, Assets.sprite339, (int) position.x, (int) position.y - Assets.sprite339.getHeight() * 0.8f);
        } else if (kind == 1152) {
            Bitmap.draw(batch, Assets.sprite1152, (int) position.x, (int) position.y - Assets.sprite1152.getHeight() * 0.4f + TileMap.tileHeight);
        } else if (kind == 1135) {
            // Kind 1135 shares the constructor's minus-one-tile offset with 1152 and reuses
            // sprite1152, but anchors it at 0.8 of its height instead of 0.4.
            Bitmap.draw(batch, Assets.sprite1152, (int) position.x, (int) position.y - Assets.sprite1152.getHeight() * 0.8f + TileMap.tileHeight);
        } else if (kind == 1131) {
            Bitmap.draw(batch, Assets.sprite1131, (int) position.x, (int) position.y - Assets.sprite1131.getHeight() * 0.4f);
        } else if (kind == 289) {
            Bitmap.draw(batch, Assets.sprite289, (int) position.x, (int) position.y - Assets.sprite289.getHeight() / 2);
        } else if (kind == 323) {
            Bitmap.draw(batch, Assets.sprite323, (int) position.x, (int) position.y - Assets.sprite323.getHeight() / 2);
        } else if (kind == 1154) {
            // From here several offsets are added rather than subtracted, which places these
            // sprites on the other side of position.y. Kind 1117 moves three full sprite heights.
            Bitmap.draw(batch, Assets.sprite1154, (int) position.x, (int) position.y + Assets.sprite1154.getHeight() / 2);
        } else if (kind == 1117) {
            Bitmap.draw(batch, Assets.sprite1117, (int) position.x, (int) position.y + Assets.sprite1117.getHeight() * 3.0f);
        } else if (kind == 1151) {
            Bitmap.draw(batch, Assets.sprite1151, (int) position.x, (int) position.y + Assets.sprite1151.getHeight() * 0.3f);
        } else if (kind == 1130) {
            Bitmap.draw(batch, Assets.sprite1130, (int) position.x, (int) position.y - Assets.sprite1130.getHeight() * 0.27f);
        } else if (kind == 1153) {
            Bitmap.draw(batch, Assets.sprite1153, (int) position.x, (int) position.y + Assets.sprite1153.getHeight() * 1.1f);
        } else if (kind == 323) {
            Bitmap.draw(batch, Assets.sprite323, (int) position.x, (int) position.y - Assets.sprite323.getHeight() / 2);
        } else if (kind == 357) {
            // Kinds 357 and 356 reuse the sprites of 355 and 339, but shift by +0.1 of the height
            // where those kinds use -0.8.
            Bitmap.draw(batch, Assets.sprite355, (int) position.x, (int) position.y + Assets.sprite355.getHeight() * 0.1f);
        } else if (kind == 356) {
            Bitmap.draw(batch, Assets.sprite339, (int) position.x, (int) position.y + Assets.sprite339.getHeight() * 0.1f);
        } else if (kind == 340) {
            Bitmap.draw(batch, Assets.sprite323, (int) position.x, (int) position.y + Assets.sprite323.getHeight() * 0.7f);
        } else if (kind == 1170) {
            Bitmap.draw(batch, Assets.sprite1153, (int) position.x, (int) position.y + Assets.sprite1153.getHeight() * 2.7f);
        } else if (kind == 1171) {
            Bitmap.draw(batch, Assets.sprite1154, (int) position.x, (int) position.y + Assets.sprite1154.getHeight() * 2.1f);
        } else if (kind == 306) {
            // Kinds 306, 353, 354 and 352 take their offset from sprite323's height even though
            // they draw other sprites, so changing the size of sprite323 moves all four of them.
            Bitmap.draw(batch, Assets.sprite289, (int) position.x, (int) position.y + Assets.sprite323.getHeight() * 0.7f);
        } else if (kind == 353) {
            Bitmap.draw(batch, Assets.sprite345, (int) position.x, (int) position.y + Assets.sprite323.getHeight() * 0.7f);
        } else if (kind == 354) {
            Bitmap.draw(batch, Assets.sprite346, (int) position.x, (int) position.y + Assets.sprite323.getHeight() * 0.7f);
        } else if (kind == 352) {
            Bitmap.draw(batch, Assets.sprite344, (int) position.x, (int) position.y - TileMap.tileHeight - Assets.sprite323.getHeight() * 0.7f);
        } else if (kind == 284) {
            Bitmap.draw(batch, Assets.sprite284, (int) position.x, (int) position.y - Assets.sprite284.getHeight() + TileMap.tileHeight * 1.5f);
        } else if (kind == 883) {
            // Like kinds 33 and 337, kind 883 draws only element 0 of its frame array.
            Bitmap.draw(batch, Assets.sprites883[0], (int) position.x, (int) position.y - Assets.sprites883[0].getHeight());
        } else if (kind == 337) {
            Bitmap.draw(batch, Assets.sprites337[0], (int) position.x, (int) position.y - Assets.sprites337[0].getHeight() + TileMap.tileHeight * 1.5f);
        } else if (kind == 927) {
            // Kind 927 is shifted along x by a quarter of its own width plus 4 pixels, so a
            // 64-wide sprite moves 20.
            Bitmap.draw(batch, Assets.sprite927, (int) (position.x + Assets.sprite927.getWidth() / 4) + 4, (int) position.y);
        } else if (kind == 549 || kind == 930) {
            // A themeIndex of 0 selects the base sprite and any other value selects the Alt one.
            // The fixed pixel nudges differ per theme, here 52 against 50.
            if (MapTheme.themeIndex == 0) {
                Bitmap.draw(batch, Assets.sprite549, (int) (position.x - 2f), (int) (position.y - 52f) - Assets.sprite549.getHeight() + TileMap.tileHeight);
            } else {
                Bitmap.draw(batch, Assets.sprite549Alt, (int) (position.x - 2f), (int) (position.y - 50f) - Assets.sprite549Alt.getHeight() + TileMap.tileHeight);
            }
        } else if (kind == 1000 || kind == 1011) {
            if (MapTheme.themeIndex == 0) {
                // Under theme 0, kind 1000 draws one sprite. Under any other theme it draws
                // sprite1000Alt and also sprite528Alt three tiles away, so one object produces two
                // images.
                Bitmap.draw(batch, Assets.sprite1000, (int) position.x + 29, (int) (position.y - 53f) + Assets.sprite1000.getHeight() / 2);
            } else {
                Bitmap.draw(batch, Assets.sprite1000Alt, (int) position.x + 24, (int) position.y + Assets.sprite1000Alt.getHeight() / 2);
                Bitmap.draw(batch, Assets.sprite528Alt, (int) (position.x - 1f), (int) position.y + Assets.sprite528Alt.getHeight() - TileMap.tileHeight * 3);
            }
        } else if (kind == 1001 || kind == 1012) {
            if (MapTheme.themeIndex == 0) {
                Bitmap.draw(batch, Assets.sprite1001, (int) position.x + 29, (int) (position.y - 65f) + Assets.sprite1001.getHeight() / 2);
            } else {
                Bitmap.draw(batch, Assets.sprite1001Alt, (int) position.x + 15, (int) position.y - Assets.sprite1001Alt.getHeight() * 2);
            }
        } else if (kind == 535 || kind == 896 || kind==1027) {
            // This is a three-way choice: theme 0 gets the base sprite, theme 5 gets its own
            // sprite, and every other value gets the Alt sprite.
            if (MapTheme.themeIndex == 0) {
                Bitmap.draw(batch, Assets.sprite535, (int) position.x - 4, (int) (position.y - 1f) - Assets.sprite535.getHeight());
            } else if (MapTheme.themeIndex == 5) {
                Bitmap.draw(batch, Assets.sprite535Type5, (int) position.x + 11, (int) (position.y - 14f) - Assets.sprite535Type5.getHeight());
            } else {
                Bitmap.draw(batch, Assets.sprite535Alt, (int) position.x + 1, (int) (position.y + TileMap.tileHeight + 14f) - Assets.sprite535Alt.getHeight());
            }
        } else if (kind == 528 || kind == 909) {
            if (MapTheme.themeIndex == 0) {
                Bitmap.draw(batch, Assets.sprite528, (int) position.x, (int) position.y - Assets.sprite528.getHeight() + TileMap.tileHeight);
            } else {
                // The Alt sprite for kinds 528 and 909 is shifted 14 pixels back along x and two
                // tiles in the negative y direction.
                Bitmap.draw(batch, Assets.sprite528Alt, (int) (position.x - 14f), (int) position.y - Assets.sprite528Alt.getHeight() - TileMap.tileHeight * 2);
            }
        } else if (kind == 543) {
            Bitmap.draw(batch, Assets.sprite543, (int) (position.x + TileMap.tileWidth + 7), (int) position.y - Assets.sprite543.getHeight());
        } else if (kind == 540 || kind == 906) {
            // Kinds 540 to 542 and 537 to 539 pair with 906 to 908 and 903 to 905. Both members of
            // a pair take the same branch and draw the same sprites.
            if (MapTheme.themeIndex == 0) {
                Bitmap.draw(batch, Assets.sprite540, (int) position.x, (int) position.y - Assets.sprite540.getHeight() / 2 + TileMap.tileHeight);
            } else {
                Bitmap.draw(batch, Assets.sprite540Alt, (int) position.x, (int) position.y - Assets.sprite540Alt.getHeight() / 2 + TileMap.tileHeight);
            }
        } else if (kind == 541 || kind == 907) {
            if (MapTheme.themeIndex == 0) {
                Bitmap.draw(batch, Assets.sprite541, (int) position.x, (int) position.y - Assets.sprite541.getHeight() + TileMap.tileHeight);
            } else {
                Bitmap.draw(batch, Assets.sprite541Alt, (int) position.x, (int) position.y - Assets.sprite541Alt.getHeight() + 30 + TileMap.tileHeight);
            }
        } else if (kind == 542 || kind == 908) {
            if (MapTheme.themeIndex == 0) {
                Bitmap.draw(batch, Assets.sprite542, (int) position.x, (int) position.y - Assets.sprite542.getHeight() / 2 + TileMap.tileHeight);
            } else {
                Bitmap.draw(batch, Assets.sprite542Alt, (int) position.x, (int) position.y - Assets.sprite542Alt.getHeight() + 30 + TileMap.tileHeight);
            }
        } else if (kind == 537 || kind == 903) {
            if (MapTheme.themeIndex == 0) {
                Bitmap.draw(batch, Assets.sprite537, (int) position.x, (int) position.y - Assets.sprite537.getHeight() / 2 + TileMap.tileHeight);
            } else {
                Bitmap.draw(batch, Assets.sprite537Alt, (int) position.x, (int) position.y - Assets.sprite537Alt.getHeight() / 2 + TileMap.tileHeight);
            }
        } else if (kind == 538 || kind == 904) {
            if (MapTheme.themeIndex == 0) {
                Bitmap.draw(batch, Assets.sprite538, (int) position.x, (int) position.y - Assets.sprite538.getHeight() / 2 + TileMap.tileHeight);
            } else {
                Bitmap.draw(batch, Assets.sprite538Alt, (int) position.x, (int) position.y - Assets.sprite538Alt.getHeight() / 2 + TileMap.tileHeight);
            }
        } else if (kind == 539 || kind == 905) {
            if (MapTheme.themeIndex == 0) {
                Bitmap.draw(batch, Assets.sprite539, (int) position.x, (int) position.y - Assets.sprite539.getHeight() / 2 + TileMap.tileHeight);
            } else {
                Bitmap.draw(batch, Assets.sprite539Alt, (int) position.x, (int) position.y - Assets.sprite539Alt.getHeight() / 2 + TileMap.tileHeight);
            }
        } else if (kind == 557 || kind == 923) {
            if (MapTheme.themeIndex == 0) {
                // The groups 557 to 559 with 923 to 925, and 554 to 556 with 920 to 922, reuse the
                // sprites of 540 to 542 and 537 to 539. They anchor at 0.7 of the height instead
                // of the half or full height those kinds use.
                Bitmap.draw(batch, Assets.sprite540, (int) position.x, (int) position.y - Assets.sprite540.getHeight() * 0.7f + TileMap.tileHeight);
            } else {
                Bitmap.draw(batch, Assets.sprite540Alt, (int) position.x, (int) position.y - Assets.sprite540Alt.getHeight() * 0.7f + TileMap.tileHeight);
            }
        } else if (kind == 558 || kind == 924) {
            if (MapTheme.themeIndex == 0) {
                Bitmap.draw(batch, Assets.sprite541, (int) position.x, (int) position.y - Assets.sprite541.getHeight() * 0.7f + TileMap.tileHeight);
            } else {
                Bitmap.draw(batch, Assets.sprite541Alt, (int) position.x, (int) position.y - Assets.sprite541Alt.getHeight() * 0.7f + TileMap.tileHeight);
            }
        } else if (kind == 559 || kind == 925) {
            if (MapTheme.themeIndex == 0) {
                Bitmap.draw(batch, Assets.sprite542, (int) position.x, (int) position.y - Assets.sprite542.getHeight() * 0.7f + TileMap.tileHeight);
            } else {
                Bitmap.draw(batch, Assets.sprite542Alt, (int) position.x, (int) position.y - Assets.sprite542Alt.getHeight() * 0.7f + TileMap.tileHeight);
            }
        } else if (kind == 554 || kind == 920) {
            if (MapTheme.themeIndex == 0) {
                Bitmap.draw(batch, Assets.sprite537, (int) position.x, (int) position.y - Assets.sprite537.getHeight() * 0.7f + TileMap.tileHeight);
            } else {
                Bitmap.draw(batch, Assets.sprite537Alt, (int) position.x, (int) position.y - Assets.sprite537Alt.getHeight() * 0.7f + TileMap.tileHeight);
            }
        } else if (kind == 555 || kind == 921) {
            if (MapTheme.themeIndex == 0) {
                Bitmap.draw(batch, Assets.sprite538, (int) position.x, (int) position.y - Assets.sprite538.getHeight() * 0.7f + TileMap.tileHeight);
            } else {
                Bitmap.draw(batch, Assets.sprite538Alt, (int) position.x, (int) position.y - Assets.sprite538Alt.getHeight() * 0.7f + TileMap.tileHeight);
            }
        } else if (kind == 556 || kind == 922) {
            if (MapTheme.themeIndex == 0) {
                Bitmap.draw(batch, Assets.sprite539, (int) position.x, (int) position.y - Assets.sprite539.getHeight() * 0.7f + TileMap.tileHeight);
            } else {
                Bitmap.draw(batch, Assets.sprite539Alt, (int) position.x, (int) position.y - Assets.sprite539Alt.getHeight() * 0.7f + TileMap.tileHeight);
            }
        }  else if (kind == 521) {
            Bitmap.draw(batch, Assets.sprite521, (int) (position.x), (int) position.y - Assets.sprite521.getHeight() * 0.7f + TileMap.tileHeight);
        } else if (kind == 522) {
            Bitmap.draw(batch, Assets.sprite522, (int) (position.x), (int) position.y - Assets.sprite522.getHeight() * 0.7f + TileMap.tileHeight);
        } else if (kind == 502) {
            // Kind 505 draws the same sprite at the same position as kind 502, just as kind 471
            // does for kind 468.
            Bitmap.draw(batch, Assets.sprite502, (int) position.x + 5, (int) (position.y));
        } else if (kind == 505) {
            Bitmap.draw(batch, Assets.sprite502, (int) position.x + 5, (int) (position.y));
        } else if (kind == 468) {
            Bitmap.draw(batch, Assets.sprite468, (int) (position.x), (int) (position.y));
        } else if (kind == 471) {
            Bitmap.draw(batch, Assets.sprite468, (int) (position.x), (int) (position.y));
        } else if (kind == 485) {
            Bitmap.draw(batch, Assets.sprite485, (int) position.x + 25, (int) (position.y));
        } else if (kind == 469) {
            Bitmap.draw(batch, Assets.sprite469, (int) (position.x), (int) (position.y));
        } else if (kind == 754) {
            Bitmap.draw(batch, Assets.sprite754, (int) (position.x), (int) (position.y));
        } else if (kind == 755) {
            Bitmap.draw(batch, Assets.sprite755, (int) (position.x), (int) (position.y));
        } else if (kind == 756) {
            Bitmap.draw(batch, Assets.sprite756, (int) (position.x), (int) (position.y));
        } else if (kind == 757) {
            Bitmap.draw(batch, Assets.sprite757, (int) (position.x), (int) (position.y));
        } else if (kind == 693) {
            Bitmap.draw(batch, Assets.sprite693, (int) (position.x), (int) position.y - Assets.sprite693.getHeight() * 0.7f + TileMap.tileHeight);
        } else if (kind == 694) {
            Bitmap.draw(batch, Assets.sprite694, (int) (position.x), (int) position.y - Assets.sprite694.getHeight() * 0.7f + TileMap.tileHeight);
        } else if (kind == 695) {
            Bitmap.draw(batch, Assets.sprite695, (int) (position.x), (int) position.y - Assets.sprite695.getHeight() * 0.7f + TileMap.tileHeight);
        } else if (kind == 710) {
            // Kinds 710 to 712 reuse the sprites of 693 to 695 with positive offsets instead: full
            // height plus a tile, half the height, and the full height.
            Bitmap.draw(batch, Assets.sprite693, (int) (position.x), (int) position.y + Assets.sprite693.getHeight() + TileMap.tileHeight);
        } else if (kind == 711) {
            Bitmap.draw(batch, Assets.sprite694, (int) (position.x), (int) position.y + Assets.sprite694.getHeight() / 2);
        } else if (kind == 712) {
            Bitmap.draw(batch, Assets.sprite695, (int) (position.x), (int) position.y + Assets.sprite695.getHeight());
        } else if (kind == 760) {
            Bitmap.draw(batch, Assets.sprite760, (int) (position.x), (int) (position.y));
        } else if (kind == 713) {
            Bitmap.draw(batch, Assets.sprite713, (int) (position.x), (int) (position.y));
        } else if (kind == 761) {
            Bitmap.draw(batch, Assets.sprite761, (int) (position.x), (int) (position.y));
        } else if (kind == 744) {
            Bitmap.draw(batch, Assets.sprite744, (int) (position.x), (int) position.y + Assets.sprite744.getHeight() * 1.2f);
        } else if (kind == 758) {
            Bitmap.draw(batch, Assets.sprite758, (int) (position.x), (int) (position.y));
        } else if (kind == 759) {
            Bitmap.draw(batch, Assets.sprite759, (int) (position.x), (int) (position.y));
        } else if (kind == 898) {
            Bitmap.draw(batch, Assets.sprite898, (int) (position.x), (int) (position.y - Assets.sprite898.getHeight() * 0.6f));
        } else if (kind == 932) {
            Bitmap.draw(batch, Assets.sprite932, (int) (position.x), (int) (position.y - Assets.sprite932.getHeight() * 0.8f));
        } else if (kind == 931) {
            Bitmap.draw(batch, Assets.sprite931, (int) (position.x), (int) (position.y - Assets.sprite931.getHeight() * 0.8f));
        } else if (kind == 913) {
            // Kind 913's offset is measured from sprite931's height rather than its own.
            Bitmap.draw(batch, Assets.sprite913, (int) (position.x), (int) (position.y - Assets.sprite931.getHeight() * 0.5f));
        } else if (kind == 895) {
            Bitmap.draw(batch, Assets.sprite895, (int) position.x + (TileMap.tileWidth * 2), (int) position.y - Assets.sprite895.getHeight());
        } else if (kind == 919) {
            Bitmap.draw(batch, Assets.sprite919, (int) (position.x), (int) position.y - Assets.sprite919.getHeight() * 0.7f + TileMap.tileHeight);
        } else if (kind == 737) {
            Bitmap.draw(batch, Assets.sprite737, (int) (position.x), (int) position.y - Assets.sprite737.getHeight() + TileMap.tileHeight * 1.5f);
        } else if (kind == 290) {
            // The texture comes from the cell's own layer-0 tile value minus one, so a value of 1
            // selects allSliceTextures[0] and 17 selects [16]; a value of 0 would index -1 and
            // throw. The same texture is drawn three times, at one, two and three tile heights
            // from position.y, and these calls pass float positions without the int truncation
            // used elsewhere.
            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[GameplayScreen.tiledBackground.tileLayers[0][row3][column3] - 1], position.x, position.y + TileMap.tileHeight);
            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[GameplayScreen.tiledBackground.tileLayers[0][row3][column3] - 1], position.x, position.y + TileMap.tileHeight * 2);
            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[GameplayScreen.tiledBackground.tileLayers[0][row3][column3] - 1], position.x, position.y + TileMap.tileHeight * 3);
        } else if (kind == 291) {
            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[GameplayScreen.tiledBackground.tileLayers[0][row3][column3] - 1], position.x, position.y + TileMap.tileHeight);
            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[GameplayScreen.tiledBackground.tileLayers[0][row3][column3] - 1], position.x, position.y + TileMap.tileHeight * 2);
            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[GameplayScreen.tiledBackground.tileLayers[0][row3][column3] - 1], position.x, position.y + TileMap.tileHeight * 3);
        } else if (kind == 292) {
            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[GameplayScreen.tiledBackground.tileLayers[0][row3][column3] - 1], position.x, position.y + TileMap.tileHeight);
            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[GameplayScreen.tiledBackground.tileLayers[0][row3][column3] - 1], position.x, position.y + TileMap.tileHeight * 2);
            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[GameplayScreen.tiledBackground.tileLayers[0][row3][column3] - 1], position.x, position.y + TileMap.tileHeight * 3);
        } else if (kind == 98) {
            // Kinds 98, 99 and 81 read fixed slots of the same texture array instead of the cell's
            // value, so that array must hold at least 584 entries.
            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[582], (int) position.x, (int) position.y);
        } else if (kind == 99) {
            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[583], (int) position.x, (int) position.y);
        } else if (kind == 81) {
            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[565], (int) position.x, (int) position.y);
        } else if (kind == 1268) {
            // Most kinds from here on draw at position unchanged, so their placement comes
            // entirely from the constructor's offsets.
            Bitmap.draw(batch, Assets.sprite1268, (int) position.x, (int) position.y);
        } else if (kind == 1285) {
            Bitmap.draw(batch, Assets.sprite1285, (int) position.x, (int) position.y);
        } else if (kind == 1302) {
            Bitmap.draw(batch, Assets.sprite1302, (int) position.x, (int) position.y);
        } else if (kind == 1270) {
            Bitmap.draw(batch, Assets.sprite1270, (int) position.x, (int) position.y);
        } else if (kind == 1287) {
            Bitmap.draw(batch, Assets.sprite1287, (int) position.x, (int) position.y);
        } else if (kind == 1289) {
            Bitmap.draw(batch, Assets.sprite1289, (int) position.x, (int) position.y);
        } else if (kind == 1288) {
            Bitmap.draw(batch, Assets.sprite1288, (int) position.x, (int) position.y);
        } else if (kind == 1304) {
            Bitmap.draw(batch, Assets.sprite1304, (int) position.x, (int) position.y);
        } else if (kind == 1301) {
            Bitmap.draw(batch, Assets.sprite1301, (int) position.x, (int) position.y - Assets.sprite1301.getHeight() * 0.08f);
        } else if (kind == -999) {
            // Kind -999 shares kind 1301's constructor offset and vertical nudge, and is also
            // shifted back along x by three widths of sprite1301.
            Bitmap.draw(batch, Assets.spriteMinus999, (int) position.x-(Assets.sprite1301.getWidth()*3), (int) position.y - Assets.sprite1301.getHeight() * 0.08f);
        }else if (kind == 1290) {
            Bitmap.draw(batch, Assets.sprite1290, (int) position.x, (int) position.y);
        } else if (kind == 1286) {
            Bitmap.draw(batch, Assets.sprite1286, (int) position.x, (int) position.y);
        } else if (kind == 1252){
            Bitmap.draw(batch, Assets.sprite1252, (int) position.x, (int) position.y);
        } else if (kind == 1305 ){
            Bitmap.draw(batch, Assets.sprite1305, (int) position.x, (int) position.y);
        } else if (kind == 1306){
            Bitmap.draw(batch, Assets.sprite1306, (int) position.x, (int) position.y);
        } else if (kind == 1291 ){
            Bitmap.draw(batch, Assets.sprite1291, (int) position.x, (int) position.y);
        } else if (kind == 1308){
            Bitmap.draw(batch, Assets.sprite1308, (int) position.x, (int) position.y);
        } else if (kind == 1319 && GameController.sessionCounter!=3 ){
            Bitmap.draw(batch, Assets.sprite1319, (int) position.x, (int) position.y);
        } else if (kind == 1320 && GameController.sessionCounter!=3){
            Bitmap.draw(batch, Assets.sprite1320, (int) position.x, (int) position.y);
        } else if (kind == 1321 && GameController.sessionCounter!=3){
            Bitmap.draw(batch, Assets.sprite1321, (int) position.x, (int) position.y);
        } else if (kind == 1322 && GameController.sessionCounter!=3){
            Bitmap.draw(batch, Assets.sprite1322, (int) position.x, (int) position.y);
        } else if (kind == 1267 ){
            Bitmap.draw(batch, Assets.sprite1267, (int) position.x, (int) position.y);
        }
    }

    /**
     * Kinds listed here scroll horizontally at MapTheme.lightLevel times the camera shift instead of 1:1.
     * That value is shared, so changing it changes every listed kind at once.
     */
    private boolean hasAltSpeed() {
        // move tests kinds 1270 and 1287 before calling this, so those two would never reach this
        // rule even if they were added to the list.
        return kind == 1267 || kind == 1268 || kind == 1285 || kind == 1306 || kind == 1302 || kind == 1286 ||
               kind == 1252 || kind == 1305 || kind == 1306;
    }

    /**
     * Positions change by fixed amounts per call with no frame-time factor, so scroll speed
     * follows how often update runs. The branches are checked in this order: 1270 and 1287, then
     * the hasAltSpeed kinds, then 1290, then all others, and each object takes exactly one.
     * Example: a cameraShiftX of 6 with a lightLevel of 0.5 moves a listed kind 3 in x per call,
     * while a default kind moves 6.
     */
    public void move() {
        if(kind==1270||kind==1287){
            // These two kinds ignore horizontal camera movement, stepping by drift on each call,
            // and follow only a tenth of the vertical shift: a verticalShift of 10 moves them 1.
            this.position.x = position.x - drift;
            this.position.y = position.y - (Player.verticalShift*0.1f);
        } else if (hasAltSpeed()) {
            this.position.x = position.x - (Player.cameraShiftX * MapTheme.lightLevel);
            this.position.y = position.y - (Player.verticalShift);
        } else if (kind==1290){
            // Kind 1290 uses MapTheme.fogDensity as its horizontal factor. Its vertical movement
            // follows the shift 1:1, as in every branch except the first.
            this.position.x = position.x - (Player.cameraShiftX * MapTheme.fogDensity);
            this.position.y = position.y - (Player.verticalShift);
        }else {
            // In the default case the object moves by exactly the camera shift, so it keeps a
            // constant offset from anything else moved 1:1 by the same shift.
            this.position.x = position.x - (Player.cameraShiftX);
            this.position.y = position.y - (Player.verticalShift);
        }
    }
}
