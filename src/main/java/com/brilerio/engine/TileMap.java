/*
 * Parses a text tile map into per-layer grids of short values, keeps a pixel scroll offset, and
 * each frame walks the visible window of one layer, drawing tiles and turning special values into
 * triggers, enemies, items and bosses. The constructor stores the tile size, calls loadMap, then
 * reads each maps/mapData/ file named after the map plus an underscore into an int grid. drawLayer
 * and drawLayerFlagged walk the window with different tile tables and pass each tile not yet acted
 * on to spawnOrDraw. The tileUsed grid marks tiles already handled so later frames skip them;
 * spawned objects go into StageManager lists.
 */
package com.brilerio.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.enemies.ArmedEnemy;
import com.brilerio.enemies.BikeEnemy;
import com.brilerio.enemies.Boss;
import com.brilerio.enemies.BossEnemy;
import com.brilerio.enemies.CannonTurret;
import com.brilerio.enemies.ChargerEnemy;
import com.brilerio.enemies.ChaserEnemy;
import com.brilerio.enemies.DashEnemy;
import com.brilerio.enemies.DashingEnemy;
import com.brilerio.enemies.DiveEnemy;
import com.brilerio.enemies.DiverEnemy;
import com.brilerio.enemies.EnemyBossCrawlerV2;
import com.brilerio.enemies.EnemyBossCybogV2;
import com.brilerio.enemies.EnemyBossGiantRobo;
import com.brilerio.enemies.EnemyBossVomit;
import com.brilerio.enemies.EnemyDiver;
import com.brilerio.enemies.EnemyShooter;
import com.brilerio.enemies.ExplosionEffect;
import com.brilerio.enemies.GunnerEnemy;
import com.brilerio.enemies.GunnerEnemy2;
import com.brilerio.enemies.GunnerEnemy3;
import com.brilerio.enemies.MachineGunEnemy;
import com.brilerio.enemies.PatrolEnemy;
import com.brilerio.enemies.PatrolEnemy2;
import com.brilerio.enemies.PatrolEnemy3;
import com.brilerio.enemies.PatrolWalker;
import com.brilerio.enemies.PlaneEnemy;
import com.brilerio.enemies.RobotEnemy;
import com.brilerio.enemies.ScoutEnemy;
import com.brilerio.enemies.ShooterEnemy;
import com.brilerio.enemies.SimpleEnemy;
import com.brilerio.enemies.SlidingEnemy;
import com.brilerio.enemies.SwayingEnemy;
import com.brilerio.enemies.TankEnemy;
import com.brilerio.enemies.TankEnemy2;
import com.brilerio.enemies.ThrowingSpiderTank;
import com.brilerio.enemies.VomitBoss;
import com.brilerio.enemies.VomitEnemy;
import com.brilerio.platform.TextFileReader;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;
import com.brilerio.platform.ObjectMap;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.Enemy503;
import com.brilerio.shooter.Enemy504;
import com.brilerio.shooter.Enemy505;
import com.brilerio.shooter.Enemy514;
import com.brilerio.shooter.Enemy516;
import com.brilerio.shooter.Enemy519;
import com.brilerio.shooter.Enemy521;
import com.brilerio.shooter.Enemy522;
import com.brilerio.shooter.Enemy523;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.ParachuteBonus;
import com.brilerio.shooter.ItemDrop;
import com.brilerio.shooter.Actor;
import com.brilerio.shooter.MapTheme;
import com.brilerio.shooter.MusicManager;
import com.brilerio.shooter.PickupItem;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.PowerupFireEnemy;
import com.brilerio.shooter.Projectile2;
import com.brilerio.shooter.SpriteActor;
import com.brilerio.shooter.SpriteEntity;
import com.brilerio.shooter.enemy.Patroller;
import com.brilerio.shooter.enemy.PlatformEnemy;

import java.io.IOException;

/**
 * The map and tile sizes are static, so every instance shares them. Building a second TileMap
 * replaces the values the first one uses for drawing, clamping and lookups, while each instance
 * keeps its own grids and scroll. Code that holds two maps at once must rebuild or reload the one
 * it wants to draw.
 */
public class TileMap {

    /**
     * Row count, parsed from the first height= entry in the map text by loadMap. Static and
     * shared; drawLayer, findTile, tileAt and collectTileTypes use it as the row bound for
     * tileLayers.
     */
    public static int mapRows;
    /**
     * Column count, parsed from the first width= entry by loadMap. Static and shared; it bounds
     * the column index of every grid access and sets the right edge for scroll clamping through
     * mapPixelWidth.
     */
    public static int mapColumns;
    /**
     * Tile width in pixels. The constructor writes it before loadMap runs, because loadMap
     * multiplies by it to get mapPixelWidth; setting it afterwards would leave the pixel sizes
     * computed from the old value.
     */
    public static int tileWidth;
    /**
     * Tile height in pixels, written before loadMap for the same reason as tileWidth. Drawing,
     * spawn offsets and tileAt all step or shift by it.
     */
    public static int tileHeight;

    /**
     * Horizontal pixel offset of the view into the map. scroll keeps it between 0 and
     * mapPixelWidth minus the screen width. The draw loops split it by tileWidth into a first
     * column and a sub-tile shift.
     */
    public float scrollX = 0.0f;
    /**
     * Vertical pixel offset of the view. scroll caps it only at mapPixelHeight minus the screen
     * height and sets no lower bound, so it can fall below zero. drawLayer then meets negative row
     * indices and skips those rows.
     */
    public float scrollY = 0.0f;

    /**
     * Set in loadMap to columns times tileWidth, so it holds the same pixel width as mapPixelWidth
     * rather than a count of tiles.
     */
    public int mapWidthTiles;
    /**
     * Set in loadMap to rows times tileHeight, so it holds the same pixel height as
     * mapPixelHeight.
     */
    public int mapHeightTiles;
    /**
     * Map height in pixels, rows times tileHeight; for example 40 rows of 16 pixels give 640.
     * scroll uses it for the lower clamp and findTile uses it as the end of its row loop.
     */
    public int mapPixelHeight;
    /**
     * Map width in pixels, columns times tileWidth; for example 120 columns of 16 pixels give
     * 1920. With an 800-pixel screen, scroll lets scrollX range from 0 to 1120.
     */
    public int mapPixelWidth;
    /**
     * Grids indexed [layer][row][column], filled straight from each data= list. The default branch
     * of spawnOrDraw draws the slice at index value minus 1, so value 0 must stay in its no-draw
     * case to avoid index -1.
     */
    public short[][][] tileLayers;
    /**
     * Same shape as tileLayers. A cell turns true once its trigger or spawn has fired and is never
     * cleared in this class after loadMap, so each such tile acts only once for the life of the
     * map.
     */
    public boolean[][][] tileUsed;

    /**
     * Captured from GameplayScreen.instance when the map is built. The boss loader threads read
     * bossRobot and currentState through it, and the supported branch of tile 36 passes it to
     * PatrolEnemy3.
     */
    private GameplayScreen game = GameplayScreen.instance;

    /**
     * Keys are the remainder of each override file name after the map name and underscore, values
     * are int[][] grids. The scroll-trigger cases look grids up by column_row of the trigger tile,
     * and collectTileTypes scans all of them.
     */
    private ObjectMap<Object, Object> overrideMaps;

    /**
     * The tile size must be stored before loadMap, which multiplies by it. The override scan below
     * only needs filePath and runs after the main map is parsed.
     */
    public TileMap(String filePath, int tWidth, int tHeight) {
        tileWidth = tWidth;
        tileHeight = tHeight;
        // Parses the main map text into tileLayers and resets tileUsed and the scroll; see loadMap
        // for the expected text layout.
        loadMap(filePath);

        // load override maps, keyed by "column_row" of the trigger tile
        String mapName = filePath.substring(filePath.lastIndexOf("/") + 1).replace("/", "").replace(".txt", "");
        // mapName is the file name without its folders and without .txt; for example
        // maps/level3.txt gives level3. The loop below then takes files such as level3_12_30.txt.
        this.overrideMaps = new ObjectMap<Object, Object>();

        // Every file in the folder is read through Gdx.files.internal, and only those whose names
        // begin with the map name plus an underscore are parsed; other maps' override files are
        // passed over.
        for (FileHandle handle : Gdx.files.internal("maps/mapData/").list()) {

            // The underscore in the prefix keeps level1 from taking files that belong to level10,
            // since level10_ does not start with level1_.
            if (handle.name().startsWith(mapName + "_")) {
                // Each text line becomes one row of the grid and each comma-separated value one
                // int. Rows get their own arrays, so they may differ in length; collectTileTypes
                // iterates each row by its own length.
                String[] lines = TextFileReader.read("maps/mapData/" + handle.name()).split("\n");
                int[][] tileMap = new int[lines.length][];
                for (int y = 0; y < tileMap.length; y++) {
                    String[] rows = lines[y].split(",");
                    tileMap[y] = new int[rows.length];
                    for (int x = 0; x < rows.length; x++) {
                        // trim removes spaces and a trailing carriage return before parsing. A
                        // value that is not a whole number, such as an empty field, throws
                        // NumberFormatException and stops the constructor.
                        tileMap[y][x] = Integer.parseInt(rows[x].trim());
                    }

                }
                // The key drops the extension and the map-name prefix, so level3_12_30.txt is
                // stored under 12_30. A trigger at column 12, row 30 builds the same text, which
                // is how the trigger finds its grid.
                this.overrideMaps.put(handle.nameWithoutExtension().replace(mapName + "_", ""), tileMap);
            }
        }

    }

    /**
     * Reads the whole file as one string and walks it with indexOf. The first width= and height=
     * give the size, each [layer] marker counts one layer, and each layer's values follow the next
     * data= in order, row by row, separated by commas.
     */
    private void loadMap(String filePath) {
        String tmpRow;
        int start;
        int end;
        // All parsing below works on this single string, with start and end used as moving
        // character positions.
        String str = TextFileReader.read(filePath);

        // The offset 6 skips the key. The value runs up to one character before the line break, so
        // width=120 followed by a carriage return and newline yields 120. A line that ends in a
        // bare newline would lose its last digit here.
        start = str.indexOf("width=") + 6;
        tmpRow = str.substring(start, str.indexOf("\n", start) - 1);
        mapColumns = Integer.parseInt(tmpRow);

        // Same parse for the row count, with 7 skipping height=; height=40 followed by a carriage
        // return and newline yields 40.
        start = str.indexOf("height=") + 7;
        tmpRow = str.substring(start, str.indexOf("\n", start) - 1);
        mapRows = Integer.parseInt(tmpRow);

        // Pixel sizes are derived once here from the counts and the tile size stored by the
        // constructor.
        mapPixelHeight = mapRows * tileHeight;
        mapPixelWidth = mapColumns * tileWidth;

        // count the layers
        end = -1;
        int layerCount = 0;
        // Each search starts one past the previous hit, so every [layer] marker is counted once.
        // The count sizes the arrays, and the loop below reads exactly that many data= lists.
        while ((end = str.indexOf("[layer]", end + 1)) != -1) {
            layerCount++;
        }

        // Create arrays
        tileLayers = new short[layerCount][mapRows][mapColumns];
        // New boolean arrays in Java start all false, so the explicit assignment in the parse loop
        // repeats the default.
        tileUsed = new boolean[layerCount][mapRows][mapColumns];

        start = 0;
        // Each pass searches for data= from where the previous layer ended, so layers are read in
        // file order. The offset skips data= plus two characters, taken as the line break after
        // it.
        for (int i = 0; i < layerCount; i++) {
            // Find layer, skipping "data=" and the line break after it
            start = str.indexOf("data=", start) + 5 + 2;

            // Parse the tiles of current layer
            for (int y = 0; y < mapRows; y++) {
                // Values are read row-major, so the grid takes exactly mapRows times mapColumns
                // values per layer, however the text is split into lines.
                for (int x = 0; x < mapColumns; x++) {
                    // A value normally ends at the next comma. The last value of a line may have
                    // no comma of its own, and then the next comma found lies somewhere further
                    // on.
                    end = str.indexOf(",", start);
                    // If no comma remains, or the comma is more than nine characters away, the
                    // value is taken to end one character before the next line break. This covers
                    // the final value of a layer, which has only a line end after it.
                    if (end == -1 || end - start > 9) {
                        end = str.indexOf("\n", start) - 1;

                    }
                    // trim removes a line break left in front of a value that starts a new line,
                    // since start only moves one past the previous separator. For example, the
                    // text after a row-ending comma, a carriage return, a newline and 6 trims to
                    // 6. Values must fit in a short, from -32768 to 32767.
                    tileLayers[i][y][x] = Short.parseShort(str.substring(start, end).trim());
                    tileUsed[i][y][x] = false;
                    // Moves one past the separator. After the no-comma case this lands on the
                    // line-break character, which the next trim discards.
                    start = end + 1;
                }

            }

        }
        // A freshly loaded map starts with its top-left corner at the view's top-left.
        this.scrollX = 0f;
        this.scrollY = 0f;

        // These repeat the pixel sizes computed above under the tile-named fields.
        mapWidthTiles = mapColumns * tileWidth;
        mapHeightTiles = mapRows * tileHeight;
    }


    /**
     * Adds the deltas to the stored offsets and clamps them. x is held between 0 and the last
     * position that still fills the screen; y is only capped at the bottom.
     */
    public void scroll(float scrollX, float scrollY) {
        this.scrollX += scrollX;

        // keep the horizontal scroll inside the map
        if (this.scrollX < 0.0f) {
            // Stops scrolling past the left edge of the map.
            this.scrollX = 0.0f;
        } else if (this.scrollX > mapPixelWidth - GameManager.screenWidth) {
            this.scrollX = mapPixelWidth - GameManager.screenWidth;
        }
        // Vertical movement is applied after the horizontal clamp; the two axes are independent.
        this.scrollY += scrollY;
        // There is no lower bound for y here. A negative scrollY reaches drawLayer, which skips
        // rows with a negative index.
        if (this.scrollY > mapPixelHeight - GameManager.screenHeight) {
            // Logged every call that hits the bottom clamp, so a scroll held against the edge logs
            // every frame.
            Logger.info("resetting");
            this.scrollY = mapPixelHeight - GameManager.screenHeight;
        }
    }

    // Draws the visible part of a layer and spawns the objects its tiles stand for.
    public void drawLayer(PolygonSpriteBatch batch, int x, int y, int width, int height, int layer) {
        // Screen x of the first drawn column: the negative part of scrollX within one tile, plus x
        // rounded down to a tile boundary. For example, scrollX 50 with 16-pixel tiles and x 0
        // gives 50 % 16 = 2, so drawing starts at -2.
        int startRenderX = (((int) this.scrollX % tileWidth) * -1) + ((x / tileWidth) * tileWidth);
        // When the first column is cut off, one extra column is drawn so no gap shows at the
        // right. When start is 0 the window is exactly width wide.
        int endRenderX = startRenderX + width + (startRenderX == 0 ? 0 : tileWidth);
        // First map column: whole tiles of scroll plus whole tiles of x. For scrollX 50 with
        // 16-pixel tiles and x 0, this is 3, the column whose left edge is at map pixel 48.
        int startMapTileX = ((int) this.scrollX / tileWidth) + (x / tileWidth);

        // Same split for rows, using scrollY and y. With a negative scrollY, the remainder and
        // quotient both go negative, so the first row index can be below zero.
        int startRenderY = ((((int) this.scrollY % tileHeight) * -1) + ((y / tileHeight) * tileHeight));
        // One extra row is drawn when the first row is only partly visible, matching the column
        // rule.
        int endRenderY = startRenderY + height + (startRenderY == 0 ? 0 : tileHeight);
        // First map row of the window; it can be negative when scrollY is negative, and the loop
        // skips such rows.
        int startMapTileY = ((((int) this.scrollY / tileHeight) + (y / tileHeight)));
        // renderedTileY tracks the screen pixel of the current row and controlTileY its map row;
        // both advance together by one tile at the end of each row.
        int renderedTileY = startRenderY;
        int controlTileY = startMapTileY;
        // The loop is bounded by screen pixels, not by map size, so rows past the map are cut off
        // by the return inside the loop.
        while (renderedTileY < endRenderY) {
            int renderedTileX = startRenderX;
            int controlTileX = startMapTileX;
            // Each column step moves the screen x by one tile and the column index by one,
            // including the skipped columns, so later tiles stay aligned.
            while (renderedTileX < endRenderX) {
                // Each tile is handled inside its own try. An exception, such as a neighbour-row
                // lookup past the last row or a slice index beyond the texture array, is logged
                // with the map indices, and the walk goes on with the next column.
                try {
                    // Columns left of the map are skipped, but both counters still advance so the
                    // first real column lands in the right place.
                    if (controlTileX < 0) {
                        controlTileX++;
                        renderedTileX += tileWidth;
                        continue;

                    }
                    // Columns past the right edge are skipped the same way; the row continues
                    // until endRenderX is reached.
                    if (controlTileX >= mapColumns) {
                        controlTileX++;
                        renderedTileX += tileWidth;
                        continue;
                    }
                    // Once the row index is past the last row, no later row can be inside the map,
                    // so the whole method returns instead of finishing the window.
                    if (controlTileY >= mapRows) {
                        return;
                    }
                    // Rows above the map, which occur with negative scrollY, are skipped one
                    // column at a time until the row ends.
                    if (controlTileY < 0) {
                        controlTileX++;
                        renderedTileX += tileWidth;
                        continue;
                    }
                    if (controlTileY >= mapRows) {
                        controlTileX++;
                        return;
                    }
                    // Value at the current layer, row and column; every table below switches on
                    // it.
                    short tileValue = tileLayers[layer][controlTileY][controlTileX];
                    // This first switch holds draws and one-shot triggers valid in every theme.
                    // Cases that only draw leave tileUsed false, so the tile still goes through
                    // the theme tables and spawnOrDraw below.
                    switch (tileValue) {
                        // Slice 568 is drawn first. tileUsed stays false, so spawnOrDraw's default
                        // then draws the tile's own slice, index 14, after it at the same spot.
                        case 15:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[568], renderedTileX, renderedTileY);
                            break;
                        // Slice 568 is drawn in this cell and again at renderedTileY minus one
                        // tile height, so it covers two cells; the tile's own slice follows from
                        // spawnOrDraw.
                        case 16:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[568], renderedTileX, renderedTileY);
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[568], renderedTileX,
                                    renderedTileY - tileHeight);
                            break;
                        // Same single draw of slice 568 as value 15, followed by the tile's own
                        // slice from spawnOrDraw.
                        case 17:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[568], renderedTileX, renderedTileY);
                            break;
                        // Same single draw of slice 568, under slice index 48 drawn later by
                        // spawnOrDraw.
                        case 49:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[568], renderedTileX, renderedTileY);
                            break;
                        // Two-cell draw of slice 568, matching value 16.
                        case 50:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[568], renderedTileX, renderedTileY);
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[568], renderedTileX,
                                    renderedTileY - tileHeight);
                            break;
                        case 51:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[568], renderedTileX, renderedTileY);
                            break;
                        // scroll lock triggers
                        case 184:
                            // Fires once per trigger tile. It sets Player.sceneLocked, records
                            // where the trigger was met, marks the tile used and, when one exists,
                            // queues the matching override grid.
                            if (!tileUsed[layer][controlTileY][controlTileX]) {
                                Logger.info("restrict map scroll");
                                Player.sceneLocked = true;
                                // scrollKey is the trigger value plus 82. Triggers 184 to 187 give
                                // 266 to 269, the same values spawnOrDraw turns into Actor
                                // overlays.
                                StageManager.scrollKey = 266;
                                // mapScroll takes the trigger's screen pixel position at the
                                // moment it is met, while scrollTargetX and scrollTargetY take its
                                // map column and row.
                                StageManager.mapScroll.x = renderedTileX;
                                StageManager.mapScroll.y = renderedTileY;
                                StageManager.scrollTargetX = controlTileX;
                                StageManager.scrollTargetY = controlTileY;
                                // Marked before the override lookup, so even if the lookup were to
                                // throw, the lock would not fire again on later frames.
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                // The key is column_row of the trigger; column 12, row 30 looks up
                                // 12_30. A found grid goes to StageManager.pendingMapChunks with
                                // chunkIndex reset to 0; with no grid, those two fields keep their
                                // previous values.
                                if (this.overrideMaps.get(controlTileX + "_" + controlTileY) != null) {
                                    StageManager.pendingMapChunks = (int[][]) this.overrideMaps
                                            .get(controlTileX + "_" + controlTileY);
                                    StageManager.chunkIndex = 0;
                                }
                            }
                            break;
                        case 185:
                            // Same one-shot lock as 184, storing scrollKey 267.
                            if (!tileUsed[layer][controlTileY][controlTileX]) {
                                Logger.info("restrict map scroll");
                                Player.sceneLocked = true;
                                StageManager.scrollKey = 267;
                                StageManager.mapScroll.x = renderedTileX;
                                StageManager.mapScroll.y = renderedTileY;
                                StageManager.scrollTargetX = controlTileX;
                                StageManager.scrollTargetY = controlTileY;
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                if (this.overrideMaps.get(controlTileX + "_" + controlTileY) != null) {
                                    StageManager.pendingMapChunks = (int[][]) this.overrideMaps
                                            .get(controlTileX + "_" + controlTileY);
                                    StageManager.chunkIndex = 0;
                                }
                            }
                            break;
                        case 186:
                            // Same one-shot lock, storing scrollKey 268.
                            if (!tileUsed[layer][controlTileY][controlTileX]) {
                                Logger.info("restrict map scroll");
                                Player.sceneLocked = true;
                                StageManager.scrollKey = 268;
                                StageManager.mapScroll.x = renderedTileX;
                                StageManager.mapScroll.y = renderedTileY;
                                StageManager.scrollTargetX = controlTileX;
                                StageManager.scrollTargetY = controlTileY;
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                if (this.overrideMaps.get(controlTileX + "_" + controlTileY) != null) {
                                    StageManager.pendingMapChunks = (int[][]) this.overrideMaps
                                            .get(controlTileX + "_" + controlTileY);
                                    StageManager.chunkIndex = 0;
                                }
                            }
                            break;
                        case 187:
                            // Same one-shot lock, storing scrollKey 269.
                            if (!tileUsed[layer][controlTileY][controlTileX]) {
                                Logger.info("restrict map scroll");
                                Player.sceneLocked = true;
                                StageManager.scrollKey = 269;
                                StageManager.mapScroll.x = renderedTileX;
                                StageManager.mapScroll.y = renderedTileY;
                                StageManager.scrollTargetX = controlTileX;
                                StageManager.scrollTargetY = controlTileY;
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                if (this.overrideMaps.get(controlTileX + "_" + controlTileY) != null) {
                                    StageManager.pendingMapChunks = (int[][]) this.overrideMaps
                                            .get(controlTileX + "_" + controlTileY);
                                    StageManager.chunkIndex = 0;
                                }
                            }
                            break;
                        // Values 290 to 292 spawn a Projectile2 once, and only while a support
                        // tile lies one or two rows below. Without support nothing spawns and the
                        // tile is just drawn.
                        case 290:
                        case 291:
                        case 292: {
                            // GameConfig.supportTileIds lists the values counted as ground. The
                            // check below recurs throughout this class to choose between
                            // placements.
                            int[] tilesData = GameConfig.supportTileIds;
                            int shouldFlip = 0;
                            for (int k = 0; k < tilesData.length; k++) {
                                // Reads rows y+1 and y+2, so on the last two rows of the map this
                                // index goes past the grid. The exception is caught by the
                                // per-tile try, and the tile is neither drawn nor spawned on that
                                // frame.
                                if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                                        || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                                    shouldFlip = 1;
                                    break;
                                }
                            }
                            // The spawn is guarded by tileUsed, but the slice below is drawn every
                            // frame, before and after the spawn.
                            if (shouldFlip != 0 && !tileUsed[layer][controlTileY][controlTileX]) {
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                            }
                            // The draw happens inside this case, so it still runs after the tile
                            // is marked used and the check further down stops further handling.
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[tileValue - 1], renderedTileX,
                                    renderedTileY);
                            break;
                        }
                        // Drawn every frame. On first sight it also adds a Projectile2 for this
                        // tile to overlayObjects; after that the used check below skips the
                        // remaining tables.
                        case 502:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[tileValue - 1], renderedTileX,
                                    renderedTileY);
                            // Guard so the overlay object is added only on the first frame the
                            // tile is seen.
                            if (!tileUsed[layer][controlTileY][controlTileX]) {
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                            }
                            break;
                        // Same pattern as 502: draw every frame and add one overlay Projectile2
                        // the first time.
                        case 505:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[tileValue - 1], renderedTileX,
                                    renderedTileY);
                            if (!tileUsed[layer][controlTileY][controlTileX]) {
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                            }
                            break;
                        // Drawn every frame; on first sight spawnItemPair adds three objects built
                        // around this tile.
                        case 528:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[tileValue - 1], renderedTileX,
                                    renderedTileY);
                            if (!tileUsed[layer][controlTileY][controlTileX]) {
                                // spawnItemPair reads the tile value from the grid itself, so only
                                // the position and indices are passed.
                                spawnItemPair(layer, renderedTileX, renderedTileY, controlTileX, controlTileY);
                                tileUsed[layer][controlTileY][controlTileX] = true;
                            }
                            break;
                        // Drawn here without marking the tile used, so the tile continues to
                        // spawnOrDraw, whose default branch draws the same slice.
                        case 909:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[tileValue - 1], renderedTileX,
                                    renderedTileY);
                            break;
                        // Clears Player.cameraLocked once; 964 sets it. Neither case draws, and
                        // since the tile is marked used before the check below, spawnOrDraw never
                        // sees it, so these markers stay invisible.
                        case 963:
                            if (!tileUsed[layer][controlTileY][controlTileX]) {
                                Player.cameraLocked = false;
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                Logger.info("allow vertical scroll");

                            }
                            break;
                        // Sets Player.cameraLocked once, the counterpart of 963.
                        case 964:
                            if (!tileUsed[layer][controlTileY][controlTileX]) {
                                Player.cameraLocked = true;
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                Logger.info("restrict vertical scroll");
                            }
                            break;
                        default:
                            break;
                    }

                    // Used tiles stop here; otherwise the theme tables, the enemy switch and
                    // spawnOrDraw would spawn their objects again. Tiles such as 290 and 502 keep
                    // being drawn only because their own case above draws before this check.
                    if (tileUsed[layer][controlTileY][controlTileX]) {
                        controlTileX++;
                        renderedTileX += tileWidth;
                        continue;
                    }


                    // One theme table runs per tile, chosen by MapTheme.themeIndex. This method
                    // covers themes 0, 5 and 6; drawLayerFlagged covers 1 to 4.
                    if (MapTheme.themeIndex == 0) {
                        // Values here spawn once and are marked used. The tile still goes on to
                        // spawnOrDraw in this same pass, so its own slice is drawn on that first
                        // frame only.
                        switch (tileValue) {
                            case 468:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 469:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 485:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // ExplosionEffect goes to effects, five tile widths right and one tile
                            // height further in y. With 16-pixel tiles, a tile at (100, 200)
                            // places it at (180, 216).
                            case 521:
                                StageManager.effects
                                        .add(new ExplosionEffect(GameplayScreen.instance, renderedTileX + tileWidth * 5,
                                                renderedTileY + tileHeight, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 471:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // Values 522 and 537 to 542 go to underObjects with a y shift of one
                            // tile height; 535 and 543 use three.
                            case 522:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // Same one-tile shift in y as 522.
                            case 537:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 538:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 539:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // Three tile heights along y; with 16-pixel tiles a tile at y 200
                            // places the object at 248.
                            case 543:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 540:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 541:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 542:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;

                            // Same three-tile shift as 543.
                            case 535:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // Values 554 to 559 go to overlayObjects with a three-tile y shift,
                            // which puts them above the under-list objects of this theme when
                            // drawn.
                            case 555:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 554:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 556:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 557:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 558:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 559:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // The one theme-0 spawn also shifted right, by one tile width, as well
                            // as three tile heights along y.
                            case 549:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX + tileWidth,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            default:
                                break;
                        }
                    } else if (MapTheme.themeIndex == 5) {
                        switch (tileValue) {
                            // Placed at the tile's own position with no shift.
                            case 1153:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // Three tile heights along y, the largest shift in this table.
                            case 1027:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1154:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // Two tile heights along y; 1152 below uses the same shift but the
                            // overlay list.
                            case 1135:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // Actor in gameObjects, one tile right and three tile heights along y;
                            // 1133 below is placed the same way.
                            case 1134:
                                StageManager.gameObjects.add(new Actor(GameplayScreen.instance,
                                        renderedTileX + tileWidth, renderedTileY + tileHeight * 3, tileValue,
                                        controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1133:
                                StageManager.gameObjects.add(new Actor(GameplayScreen.instance,
                                        renderedTileX + tileWidth, renderedTileY + tileHeight * 3, tileValue,
                                        controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1151:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // Two tile heights along y, in overlayObjects.
                            case 1152:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1171:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1170:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1117:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1131:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1130:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            default:
                                break;
                        }
                    } else if (MapTheme.themeIndex == 6) {
                        switch (tileValue) {
                            // backObjects, at the tile's own position.
                            case 1290:
                                StageManager.backObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1302:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1268:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1270:
                                StageManager.backObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // Actor in gameObjects three tile heights along y, with no x shift,
                            // unlike the theme-5 Actors.
                            case 1303:
                                StageManager.gameObjects.add(new Actor(GameplayScreen.instance, renderedTileX,
                                        renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1337:
                                StageManager.gameObjects.add(new Actor(GameplayScreen.instance, renderedTileX,
                                        renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1336:
                                StageManager.gameObjects.add(new Actor(GameplayScreen.instance, renderedTileX,
                                        renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1269:
                                StageManager.gameObjects.add(new Actor(GameplayScreen.instance, renderedTileX,
                                        renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // A Projectile2 added to effects rather than to an object list.
                            case 1308:
                                StageManager.effects.add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                        renderedTileY, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1287:
                                StageManager.backObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1320:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1321:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1322:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1288:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1289:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1291:
                                StageManager.effects.add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                        renderedTileY, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1306:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1285:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1286:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1305:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1304:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1252:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1267:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 1319:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // Adds two objects at the same point: one with the tile value in
                            // overlayObjects and one with the value -999 in effects.
                            case 1301:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                // The second object carries -999 instead of the tile value; both
                                // share the tile's map indices.
                                StageManager.effects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY, -999,
                                                controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            default:
                                break;
                        }
                    }

                    // Enemy table shared by both draw methods. Each case places the enemy four
                    // tile heights along y when a support tile lies one or two rows below, and one
                    // tile height otherwise.
                    switch (tileValue) {
                        // PatrolWalker always gets variantLeft here; only its y position depends
                        // on support.
                        case 21: {
                            int[] tilesData = GameConfig.supportTileIds;
                            int shouldFlip = 0;
                            for (int k = 0; k < tilesData.length; k++) {
                                if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                                        || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                                    shouldFlip = 1;
                                    break;
                                }
                            }
                            // With 16-pixel tiles and renderedTileY 100, the walker is placed at y
                            // 164 on support and at 116 without it.
                            if (shouldFlip != 0) {
                                StageManager.gameObjects
                                        .add(new PatrolWalker(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 4, PatrolWalker.variantLeft));
                            } else {
                                StageManager.gameObjects
                                        .add(new PatrolWalker(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight, PatrolWalker.variantLeft));
                            }
                            tileUsed[layer][controlTileY][controlTileX] = true;
                            break;
                        }
                        // MachineGunEnemy, placed by the same support rule of four or one tile
                        // heights.
                        case 582: {
                            int[] tilesData = GameConfig.supportTileIds;
                            int shouldFlip = 0;
                            for (int k = 0; k < tilesData.length; k++) {
                                if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                                        || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                                    shouldFlip = 1;
                                    break;
                                }
                            }
                            // As in the other support cases, a lookup past the last two rows
                            // throws before the enemy is created, and the tile stays unused for
                            // the next frame.
                            if (shouldFlip != 0) {
                                StageManager.gameObjects
                                        .add(new MachineGunEnemy(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 4));
                            } else {
                                StageManager.gameObjects.add(
                                        new MachineGunEnemy(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight));
                            }
                            tileUsed[layer][controlTileY][controlTileX] = true;
                            break;
                        }
                        // TankEnemy, placed by the same four-or-one rule.
                        case 583: {
                            int[] tilesData = GameConfig.supportTileIds;
                            int shouldFlip = 0;
                            for (int k = 0; k < tilesData.length; k++) {
                                if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                                        || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                                    shouldFlip = 1;
                                    break;
                                }
                            }
                            if (shouldFlip != 0) {
                                StageManager.gameObjects
                                        .add(new TankEnemy(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 4));
                            } else {
                                StageManager.gameObjects
                                        .add(new TankEnemy(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight));
                            }
                            tileUsed[layer][controlTileY][controlTileX] = true;
                            break;
                        }
                        // SwayingEnemy always starts with stateAlert; only its y depends on
                        // support.
                        case 1136: {
                            int[] tilesData = GameConfig.supportTileIds;
                            int shouldFlip = 0;
                            for (int k = 0; k < tilesData.length; k++) {
                                if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                                        || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                                    shouldFlip = 1;
                                    break;
                                }
                            }
                            // Four tile heights on support; with 16-pixel tiles, 64 pixels along
                            // y.
                            if (shouldFlip != 0) {
                                StageManager.gameObjects
                                        .add(new SwayingEnemy(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 4, SwayingEnemy.stateAlert));
                            } else {
                                StageManager.gameObjects.add(
                                        new SwayingEnemy(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight,
                                                SwayingEnemy.stateAlert));
                            }
                            tileUsed[layer][controlTileY][controlTileX] = true;
                            break;
                        }
                        default:
                            break;
                    }

                    // Called even for tiles that a theme table has just marked used in this same
                    // pass, so such a tile's own slice is drawn on its first frame only.
                    spawnOrDraw(batch, layer, tileValue, renderedTileX, renderedTileY, controlTileX, controlTileY);

                } catch (Exception e) {
                    // The map indices identify which tile failed; the loop then moves on with the
                    // next column.
                    Logger.info("mapX: " + controlTileX);
                    Logger.info("mapY: " + controlTileY);
                    e.printStackTrace();
                }
                // Advances after both a normal finish and a caught exception. The skip branches
                // above advance on their own, because continue jumps past these lines.
                controlTileX++;
                renderedTileX += tileWidth;
            }
            // Next row; the column counters are reset at the top of the loop.
            controlTileY++;
            renderedTileY += tileHeight;
        }

    }


    /**
     * Walks the visible window the same way as drawLayer, with its own tables. It also handles 29
     * to 34 and 936 to 938, and its theme tables cover themes 1 to 4 instead of 0, 5 and 6.
     */
    public void drawLayerFlagged(PolygonSpriteBatch batch, int x, int y, int width, int height, int layer,
                                 boolean secondPass) {
        // Window math is the same as in drawLayer; see the worked example there.
        int startRenderX = (((int) this.scrollX % tileWidth) * -1) + ((x / tileWidth) * tileWidth);
        int endRenderX = startRenderX + width + (startRenderX == 0 ? 0 : tileWidth);
        int startMapTileX = ((int) this.scrollX / tileWidth) + (x / tileWidth);

        int startRenderY = ((((int) this.scrollY % tileHeight) * -1) + ((y / tileHeight) * tileHeight));
        int endRenderY = startRenderY + height + (startRenderY == 0 ? 0 : tileHeight);
        int startMapTileY = ((((int) this.scrollY / tileHeight) + (y / tileHeight)));
        int renderedTileY = startRenderY;
        int controlTileY = startMapTileY;
        // The skip rules and early return below match drawLayer, so rows past the map end the
        // call.
        while (renderedTileY < endRenderY) {
            int renderedTileX = startRenderX;
            int controlTileX = startMapTileX;
            while (renderedTileX < endRenderX) {
                try {
                    if (controlTileX < 0) {
                        controlTileX++;
                        renderedTileX += tileWidth;
                        continue;

                    }
                    if (controlTileX >= mapColumns) {
                        controlTileX++;
                        renderedTileX += tileWidth;
                        continue;
                    }
                    if (controlTileY >= mapRows) {
                        return;
                    }
                    if (controlTileY < 0) {
                        controlTileX++;
                        renderedTileX += tileWidth;
                        continue;
                    }
                    if (controlTileY >= mapRows) {
                        controlTileX++;
                        return;
                    }
                    // Value at the current layer, row and column for this pass.
                    short tileValue = tileLayers[layer][controlTileY][controlTileX];
                    // First switch: draws and one-shot triggers. Cases that only draw leave the
                    // tile unused, so it still reaches spawnOrDraw.
                    switch (tileValue) {
                        case 15:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[568], renderedTileX, renderedTileY);
                            break;
                        case 16:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[568], renderedTileX, renderedTileY);
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[568], renderedTileX,
                                    renderedTileY - tileHeight);
                            break;
                        case 17:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[568], renderedTileX, renderedTileY);
                            break;
                        // Values 29 to 34 draw slice 148 the way 15 to 17 and 49 to 51 draw slice
                        // 568; 30 and 33 draw it in two cells.
                        case 29:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[148], renderedTileX, renderedTileY);
                            break;
                        // Two-cell draw of slice 148, the second one tile height back in y.
                        case 30:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[148], renderedTileX, renderedTileY);
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[148], renderedTileX,
                                    renderedTileY - tileHeight);
                            break;
                        case 31:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[148], renderedTileX, renderedTileY);
                            break;
                        // Single draw of slice 148; spawnOrDraw then draws the tile's own slice.
                        case 32:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[148], renderedTileX, renderedTileY);
                            break;
                        case 33:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[148], renderedTileX, renderedTileY);
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[148], renderedTileX,
                                    renderedTileY - tileHeight);
                            break;
                        case 34:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[148], renderedTileX, renderedTileY);
                            break;
                        case 49:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[568], renderedTileX, renderedTileY);
                            break;
                        case 50:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[568], renderedTileX, renderedTileY);
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[568], renderedTileX,
                                    renderedTileY - tileHeight);
                            break;
                        case 51:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[568], renderedTileX, renderedTileY);
                            break;
                        // scroll lock triggers
                        case 184:
                            // One-shot lock storing scrollKey 266, as in drawLayer.
                            if (!tileUsed[layer][controlTileY][controlTileX]) {
                                Logger.info("restrict map scroll");
                                Player.sceneLocked = true;
                                StageManager.scrollKey = 266;
                                StageManager.mapScroll.x = renderedTileX;
                                StageManager.mapScroll.y = renderedTileY;
                                StageManager.scrollTargetX = controlTileX;
                                StageManager.scrollTargetY = controlTileY;
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                if (this.overrideMaps.get(controlTileX + "_" + controlTileY) != null) {
                                    StageManager.pendingMapChunks = (int[][]) this.overrideMaps
                                            .get(controlTileX + "_" + controlTileY);
                                    StageManager.chunkIndex = 0;
                                }
                            }
                            break;
                        case 185:
                            if (!tileUsed[layer][controlTileY][controlTileX]) {
                                Logger.info("restrict map scroll");
                                Player.sceneLocked = true;
                                StageManager.scrollKey = 267;
                                StageManager.mapScroll.x = renderedTileX;
                                StageManager.mapScroll.y = renderedTileY;
                                StageManager.scrollTargetX = controlTileX;
                                StageManager.scrollTargetY = controlTileY;
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                if (this.overrideMaps.get(controlTileX + "_" + controlTileY) != null) {
                                    StageManager.pendingMapChunks = (int[][]) this.overrideMaps
                                            .get(controlTileX + "_" + controlTileY);
                                    StageManager.chunkIndex = 0;
                                }
                            }
                            break;
                        case 186:
                            if (!tileUsed[layer][controlTileY][controlTileX]) {
                                Logger.info("restrict map scroll");
                                Player.sceneLocked = true;
                                StageManager.scrollKey = 268;
                                StageManager.mapScroll.x = renderedTileX;
                                StageManager.mapScroll.y = renderedTileY;
                                StageManager.scrollTargetX = controlTileX;
                                StageManager.scrollTargetY = controlTileY;
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                if (this.overrideMaps.get(controlTileX + "_" + controlTileY) != null) {
                                    StageManager.pendingMapChunks = (int[][]) this.overrideMaps
                                            .get(controlTileX + "_" + controlTileY);
                                    StageManager.chunkIndex = 0;
                                }
                            }
                            break;
                        case 187:
                            if (!tileUsed[layer][controlTileY][controlTileX]) {
                                Logger.info("restrict map scroll");
                                Player.sceneLocked = true;
                                StageManager.scrollKey = 269;
                                StageManager.mapScroll.x = renderedTileX;
                                StageManager.mapScroll.y = renderedTileY;
                                StageManager.scrollTargetX = controlTileX;
                                StageManager.scrollTargetY = controlTileY;
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                if (this.overrideMaps.get(controlTileX + "_" + controlTileY) != null) {
                                    StageManager.pendingMapChunks = (int[][]) this.overrideMaps
                                            .get(controlTileX + "_" + controlTileY);
                                    StageManager.chunkIndex = 0;
                                }
                            }
                            break;
                        // Same support-gated spawn as in drawLayer. The slice is drawn every
                        // frame, and the last two rows throw at the neighbour lookup.
                        case 290:
                        case 291:
                        case 292: {
                            int[] tilesData = GameConfig.supportTileIds;
                            int shouldFlip = 0;
                            for (int k = 0; k < tilesData.length; k++) {
                                if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                                        || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                                    shouldFlip = 1;
                                    break;
                                }
                            }
                            if (shouldFlip != 0 && !tileUsed[layer][controlTileY][controlTileX]) {
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                            }
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[tileValue - 1], renderedTileX,
                                    renderedTileY);
                            break;
                        }
                        // Same as in drawLayer: draw every frame, and spawnItemPair once.
                        case 528:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[tileValue - 1], renderedTileX,
                                    renderedTileY);
                            if (!tileUsed[layer][controlTileY][controlTileX]) {
                                spawnItemPair(layer, renderedTileX, renderedTileY, controlTileX, controlTileY);
                                tileUsed[layer][controlTileY][controlTileX] = true;
                            }
                            break;
                        case 505:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[tileValue - 1], renderedTileX,
                                    renderedTileY);
                            if (!tileUsed[layer][controlTileY][controlTileX]) {
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                            }
                            break;
                        case 502:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[tileValue - 1], renderedTileX,
                                    renderedTileY);
                            if (!tileUsed[layer][controlTileY][controlTileX]) {
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                            }
                            break;
                        // Once, adds a Projectile2 with value 2001 to underObjects and one with
                        // the tile value to overlayObjects, both one tile width right of the tile.
                        case 936:
                            if (!tileUsed[layer][controlTileY][controlTileX]) {
                                // The under object carries 2001 instead of the tile value; 937 and
                                // 938 use 2002 and 2003.
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX + tileWidth,
                                                renderedTileY, 2001, controlTileY, controlTileX));
                                // The overlay object keeps the tile value; both objects share the
                                // tile's map indices.
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX + tileWidth,
                                                renderedTileY, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                            }
                            break;
                        case 937:
                            if (!tileUsed[layer][controlTileY][controlTileX]) {
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX + tileWidth,
                                                renderedTileY, 2002, controlTileY, controlTileX));
                                // Tile 937 also adds an Actor to both gameObjects and
                                // overlayObjects, at the same position and with the same values.
                                StageManager.gameObjects.add(new Actor(GameplayScreen.instance,
                                        renderedTileX + tileWidth, renderedTileY, tileValue, controlTileY,
                                        controlTileX));
                                // The overlay copy is built with the same arguments as the
                                // gameObjects copy.
                                StageManager.overlayObjects.add(new Actor(GameplayScreen.instance,
                                        renderedTileX + tileWidth, renderedTileY, tileValue, controlTileY,
                                        controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                            }
                            break;
                        // Like 936, with value 2003 below; the overlay object sits 3 pixels
                        // further along y, a fixed pixel count rather than a tile multiple.
                        case 938:
                            if (!tileUsed[layer][controlTileY][controlTileX]) {
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX + tileWidth,
                                                renderedTileY, 2003, controlTileY, controlTileX));
                                // The 3-pixel shift applies only to this overlay object.
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX + tileWidth,
                                                renderedTileY + 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                            }
                            break;
                        // Same camera unlock as in drawLayer; the marker is marked used before the
                        // check below, so it is never drawn.
                        case 963:
                            if (!tileUsed[layer][controlTileY][controlTileX]) {
                                Player.cameraLocked = false;
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                Logger.info("allow vertical scroll");

                            }
                            break;
                        // Same camera lock as in drawLayer.
                        case 964:
                            if (!tileUsed[layer][controlTileY][controlTileX]) {
                                Player.cameraLocked = true;
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                Logger.info("restrict vertical scroll");
                            }
                            break;
                        // Draw only; the tile stays unused, and spawnOrDraw's default draws the
                        // same slice again.
                        case 909:
                            Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[tileValue - 1], renderedTileX,
                                    renderedTileY);
                            if (tileUsed[layer][controlTileY][controlTileX]) {
                            }
                            break;
                        default:
                            break;
                    }

                    // As in drawLayer, used tiles stop here, so one-shot spawns do not repeat.
                    if (tileUsed[layer][controlTileY][controlTileX]) {
                        controlTileX++;
                        renderedTileX += tileWidth;
                        continue;
                    }


                    // Theme 3 has its own if, separate from the chain for 2, 4 and 1 below. For a
                    // given themeIndex at most one of these tables matches.
                    if (MapTheme.themeIndex == 3) {
                        switch (tileValue) {
                            // Most theme-3 values shift three tile heights along y; with 16-pixel
                            // tiles a tile at y 200 places its object at 248.
                            case 325:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 326:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 327:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;

                            // 328, 329, 333 and 347 go to overlayObjects; 325 to 327 and 332 go to
                            // underObjects with the same shift.
                            case 328:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;

                            case 329:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // Five tile heights along y, the largest shift in this table.
                            case 330:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 5, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 332:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 347:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 333:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // Also shifted one tile width right.
                            case 337:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX + tileWidth,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // Actor in gameObjects, three tile heights along y.
                            case 350:
                                StageManager.gameObjects.add(new Actor(GameplayScreen.instance, renderedTileX,
                                        renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // Actor shifted one tile right as well as three tile heights along y.
                            case 336:
                                StageManager.gameObjects.add(new Actor(GameplayScreen.instance,
                                        renderedTileX + tileWidth, renderedTileY + tileHeight * 3, tileValue,
                                        controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // Explosion five tile widths right and two tile heights along y; the
                            // theme-0 and theme-4 explosions use one tile height.
                            case 523:
                                StageManager.effects
                                        .add(new ExplosionEffect(GameplayScreen.instance, renderedTileX + tileWidth * 5,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // An Actor placed in underObjects rather than gameObjects.
                            case 349:
                                StageManager.underObjects
                                        .add(new Actor(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // backObjects, three tile heights along y.
                            case 341:
                                StageManager.backObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            default:
                                break;
                        }
                    }
                    // Theme 2 table; shifts range from none to four tile heights.
                    if (MapTheme.themeIndex == 2) {
                        switch (tileValue) {
                            // Actor in gameObjects, three tile heights along y.
                            case 692:
                                StageManager.gameObjects.add(new Actor(GameplayScreen.instance, renderedTileX,
                                        renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 693:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 694:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 695:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // 710 to 712 go to overlayObjects, one tile height along y; 693 to 695
                            // use the same shift in underObjects.
                            case 710:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 711:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 712:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 713:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // Three tile heights along y in underObjects; the other under values
                            // 713, 744 and 754 to 757 sit at the tile itself.
                            case 737:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 744:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 754:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 755:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 756:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 757:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // Four tile heights along y for 758 and 759, in overlayObjects.
                            case 758:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 4, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 759:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 4, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 760:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 761:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            default:
                                break;
                        }
                    } else if (MapTheme.themeIndex == 4) {
                        switch (tileValue) {
                            // 279 is one tile right; 280 to 282 stay at the tile's own position.
                            case 279:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX + tileWidth,
                                                renderedTileY, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 280:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 281:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 282:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // Three tile heights along y; 289, 306, 323 and others below use two.
                            case 284:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // Two tile heights; with 16-pixel tiles a tile at y 200 places the
                            // object at 232.
                            case 289:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 306:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 323:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 334:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 335:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 339:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 340:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 342:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 343:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // The one backObjects value in this table.
                            case 344:
                                StageManager.backObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 345:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 346:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // Actor in gameObjects, three tile heights along y.
                            case 351:
                                StageManager.gameObjects.add(new Actor(GameplayScreen.instance, renderedTileX,
                                        renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 352:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 353:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 354:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 355:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 356:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 357:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // Explosion five tile widths right and one tile height along y, as in
                            // theme 0.
                            case 524:
                                StageManager.effects
                                        .add(new ExplosionEffect(GameplayScreen.instance, renderedTileX + tileWidth * 5,
                                                renderedTileY + tileHeight, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            default:
                                break;
                        }
                    } else if (MapTheme.themeIndex == 1) {
                        switch (tileValue) {
                            // Three tile heights along y with no x shift.
                            case 895:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // One tile right as well as three tile heights along y.
                            case 883:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX + tileWidth,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 896:
                                // Shifted 5 pixels right, a fixed pixel count rather than a tile
                                // multiple.
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX + 5,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 898:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 903:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 904:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 905:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 906:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 907:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 908:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 919:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 932:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 913:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX + tileWidth,
                                                renderedTileY + tileHeight, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // tileWidth plus 9 pixels right and two tile heights along y; with
                            // 16-pixel tiles a tile at (100, 200) places it at (125, 232).
                            case 902:
                                StageManager.underObjects.add(
                                        new Projectile2(GameplayScreen.instance, tileWidth + renderedTileX + 9,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // Actor in gameObjects, one tile right and three tile heights along y.
                            case 915:
                                StageManager.gameObjects.add(new Actor(GameplayScreen.instance,
                                        renderedTileX + tileWidth, renderedTileY + tileHeight * 3, tileValue,
                                        controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // spawnItemTrio adds three objects for this one tile; the tile is then
                            // marked used here.
                            case 930:
                                spawnItemTrio(layer, renderedTileX, renderedTileY, controlTileX, controlTileY);
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 931:
                                StageManager.underObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX + tileWidth,
                                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            // 920 to 925 go to overlayObjects, three tile heights along y; 927
                            // stays at the tile.
                            case 920:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 923:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 924:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 925:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 922:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 921:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            case 927:
                                StageManager.overlayObjects
                                        .add(new Projectile2(GameplayScreen.instance, renderedTileX, renderedTileY,
                                                tileValue, controlTileY, controlTileX));
                                tileUsed[layer][controlTileY][controlTileX] = true;
                                break;
                            default:
                                break;
                        }


                    }

                    // Same enemy table as in drawLayer, with the same four-or-one rule.
                    switch (tileValue) {
                        case 21: {
                            int[] tilesData = GameConfig.supportTileIds;
                            int shouldFlip = 0;
                            for (int k = 0; k < tilesData.length; k++) {
                                if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                                        || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                                    shouldFlip = 1;
                                    break;
                                }
                            }
                            if (shouldFlip != 0) {
                                StageManager.gameObjects
                                        .add(new PatrolWalker(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 4, PatrolWalker.variantLeft));
                            } else {
                                StageManager.gameObjects
                                        .add(new PatrolWalker(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight, PatrolWalker.variantLeft));
                            }
                            tileUsed[layer][controlTileY][controlTileX] = true;
                            break;
                        }
                        case 582: {
                            int[] tilesData = GameConfig.supportTileIds;
                            int shouldFlip = 0;
                            for (int k = 0; k < tilesData.length; k++) {
                                if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                                        || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                                    shouldFlip = 1;
                                    break;
                                }
                            }
                            if (shouldFlip != 0) {
                                StageManager.gameObjects
                                        .add(new MachineGunEnemy(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 4));
                            } else {
                                StageManager.gameObjects.add(
                                        new MachineGunEnemy(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight));
                            }
                            tileUsed[layer][controlTileY][controlTileX] = true;
                            break;
                        }
                        case 583: {
                            int[] tilesData = GameConfig.supportTileIds;
                            int shouldFlip = 0;
                            for (int k = 0; k < tilesData.length; k++) {
                                if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                                        || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                                    shouldFlip = 1;
                                    break;
                                }
                            }
                            if (shouldFlip != 0) {
                                StageManager.gameObjects
                                        .add(new TankEnemy(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 4));
                            } else {
                                StageManager.gameObjects
                                        .add(new TankEnemy(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight));
                            }
                            tileUsed[layer][controlTileY][controlTileX] = true;
                            break;
                        }
                        case 1136: {
                            int[] tilesData = GameConfig.supportTileIds;
                            int shouldFlip = 0;
                            for (int k = 0; k < tilesData.length; k++) {
                                if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                                        || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                                    shouldFlip = 1;
                                    break;
                                }
                            }
                            if (shouldFlip != 0) {
                                StageManager.gameObjects
                                        .add(new SwayingEnemy(GameplayScreen.instance, renderedTileX,
                                                renderedTileY + tileHeight * 4, SwayingEnemy.stateAlert));
                            } else {
                                StageManager.gameObjects.add(
                                        new SwayingEnemy(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight,
                                                SwayingEnemy.stateAlert));
                            }
                            tileUsed[layer][controlTileY][controlTileX] = true;
                            break;
                        }
                        default:
                            break;
                    }

                    // As in drawLayer, tiles just marked used by a theme table still reach this
                    // call once, so their slice is drawn on that frame.
                    spawnOrDraw(batch, layer, tileValue, renderedTileX, renderedTileY, controlTileX, controlTileY);

                } catch (Exception e) {
                    // Logs the map indices of the failing tile before continuing with the next
                    // column.
                    Logger.info("mapX: " + controlTileX);
                    Logger.info("mapY: " + controlTileY);
                    e.printStackTrace();
                }
                // Shared advance after a normal finish or a caught exception.
                controlTileX++;
                renderedTileX += tileWidth;
            }
            controlTileY++;
            renderedTileY += tileHeight;
        }

    }

    // Spawns the enemy, item or boss a tile stands for, or draws the tile when it stands for nothing.
    private void spawnOrDraw(PolygonSpriteBatch batch, int layer, short tileValue, int renderedTileX,
                             int renderedTileY, int controlTileX, int controlTileY) {
        // Spawning cases mark the tile used themselves, except 5, 563 and 564, whose helper does
        // it, and 579 to 581, which mark only when on screen. Values without a case reach the
        // default and are drawn.
        switch (tileValue) {
            // Values 0, 13, 26 and 324 are neither drawn nor spawned. Value 0 must be listed,
            // since the default would ask for slice index -1.
            case 0:
            case 13:
            case 26:
            case 324:
                break;
            // Boss spawns call a helper that either adds the boss now or loads its assets on a
            // thread; the tile is marked after the call returns.
            case 1:
                spawnPlaneBoss(renderedTileX, renderedTileY);
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            // Only this boss call has its own try, so the tile is marked used even if the helper
            // throws. When another boss helper throws, the caller's catch skips the marking line
            // and the tile is tried again next frame.
            case 2:
                try {
                    spawnSunBoss(renderedTileX, renderedTileY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            case 3:
                spawnSkullBoss(renderedTileX, renderedTileY);
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            // One class serves three values; PatrolEnemy2 receives the tile value to tell them
            // apart.
            case 4:
            case 565:
            case 566:
                StageManager.gameObjects
                        .add(new PatrolEnemy2(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight, tileValue));
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            // spawnTileEnemy rereads the value from the grid and marks the tile used itself, which
            // is why no marking line follows.
            case 5:
            case 563:
            case 564:
                spawnTileEnemy(layer, renderedTileX, renderedTileY, controlTileX, controlTileY);
                break;
            // SpriteActor in effects, three tile heights along y.
            case 6:
                StageManager.effects
                        .add(new SpriteActor(GameplayScreen.instance, renderedTileX,
                                renderedTileY + tileHeight * 3, tileValue));
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            // Adds a SpriteActor to effects and a SpriteEntity built with the first texture in
            // Assets.spriteTextures, both at the same point.
            case 7:
                StageManager.effects
                        .add(new SpriteActor(GameplayScreen.instance, renderedTileX,
                                renderedTileY + tileHeight * 3, tileValue));
                StageManager.gameObjects
                        .add(new SpriteEntity(renderedTileX, renderedTileY + tileHeight * 3,
                                Assets.spriteTextures[0]));

                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            // Ten values share spawnTileActor: 8 to 12, 14, 102 and 1140 to 1142. The helper picks
            // the enemy class from the value and applies its own support shift.
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
            case 102:
            case 1140:
            case 1141:
            case 1142:
                spawnTileActor(layer, renderedTileX, renderedTileY, controlTileX, controlTileY);
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            // DiverEnemy, placed by the usual four-or-one support rule.
            case 18: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 0;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 1;
                        break;
                    }
                }
                if (shouldFlip != 0) {
                    StageManager.gameObjects
                            .add(new DiverEnemy(GameplayScreen.instance, renderedTileX,
                                    renderedTileY + tileHeight * 4));
                } else {
                    StageManager.gameObjects.add(
                            new DiverEnemy(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight));
                }
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // ChaserEnemy, by the same rule.
            case 19: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 0;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 1;
                        break;
                    }
                }
                if (shouldFlip != 0) {
                    StageManager.gameObjects
                            .add(new ChaserEnemy(GameplayScreen.instance, renderedTileX,
                                    renderedTileY + tileHeight * 4));
                } else {
                    StageManager.gameObjects.add(
                            new ChaserEnemy(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight));
                }
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // ShooterEnemy with VARIANT_A; 1119 below uses VARIANT_B with the same placement.
            case 20: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 0;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 1;
                        break;
                    }
                }
                if (shouldFlip != 0) {
                    StageManager.gameObjects
                            .add(new ShooterEnemy(GameplayScreen.instance, renderedTileX,
                                    renderedTileY + tileHeight * 4, ShooterEnemy.VARIANT_A));
                } else {
                    StageManager.gameObjects.add(
                            new ShooterEnemy(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight,
                                    ShooterEnemy.VARIANT_A));
                }
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // CannonTurret, by the same four-or-one rule.
            case 22: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 0;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 1;
                        break;
                    }
                }
                if (shouldFlip != 0) {
                    StageManager.gameObjects
                            .add(new CannonTurret(GameplayScreen.instance, renderedTileX,
                                    renderedTileY + tileHeight * 4));
                } else {
                    StageManager.gameObjects.add(
                            new CannonTurret(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight));
                }
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // EnemyDiver with VARIANT_RED; 1118 uses VARIANT_BLUE.
            case 23: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 0;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 1;
                        break;
                    }
                }
                if (shouldFlip != 0) {
                    StageManager.gameObjects
                            .add(new EnemyDiver(GameplayScreen.instance, renderedTileX,
                                    renderedTileY + tileHeight * 4, EnemyDiver.VARIANT_RED));
                } else {
                    StageManager.gameObjects
                            .add(new EnemyDiver(GameplayScreen.instance, renderedTileX,
                                    renderedTileY + tileHeight, EnemyDiver.VARIANT_RED));
                }
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // DashingEnemy, by the same rule.
            case 24: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 0;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 1;
                        break;
                    }
                }
                if (shouldFlip != 0) {
                    StageManager.gameObjects
                            .add(new DashingEnemy(GameplayScreen.instance, renderedTileX,
                                    renderedTileY + tileHeight * 4));
                } else {
                    StageManager.gameObjects.add(
                            new DashingEnemy(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight));
                }
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // ScoutEnemy always one tile height along y; no support check.
            case 25:
                StageManager.gameObjects
                        .add(new ScoutEnemy(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight));
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            // DiveEnemy with VARIANT_A, one tile height along y; 1102 uses VARIANT_B.
            case 27:
                StageManager.gameObjects
                        .add(new DiveEnemy(GameplayScreen.instance, renderedTileX,
                                renderedTileY + tileHeight, DiveEnemy.VARIANT_A));
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            // PatrolEnemy with VARIANT_A; 1101 uses VARIANT_B.
            case 28:
                StageManager.gameObjects
                        .add(new PatrolEnemy(GameplayScreen.instance, renderedTileX,
                                renderedTileY + tileHeight, PatrolEnemy.VARIANT_A));
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            // EnemyShooter, by the four-or-one rule.
            case 35: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 0;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 1;
                        break;
                    }
                }
                if (shouldFlip != 0) {
                    StageManager.gameObjects
                            .add(new EnemyShooter(GameplayScreen.instance, renderedTileX,
                                    renderedTileY + tileHeight * 4));
                } else {
                    StageManager.gameObjects
                            .add(new EnemyShooter(GameplayScreen.instance, renderedTileX,
                                    renderedTileY + tileHeight));
                }
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // PatrolEnemy3 uses different offsets from most cases, shown below.
            case 36: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 0;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 1;
                        break;
                    }
                }
                // On support, PatrolEnemy3 gets no y shift at all, and it is built with the stored
                // game reference; without support it gets one tile height and
                // GameplayScreen.instance.
                if (shouldFlip != 0) {
                    StageManager.gameObjects
                            .add(new PatrolEnemy3(this.game, renderedTileX, renderedTileY));
                } else {
                    StageManager.gameObjects
                            .add(new PatrolEnemy3(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight));
                }
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // DashEnemy, by the four-or-one rule.
            case 52: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 0;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 1;
                        break;
                    }
                }
                if (shouldFlip != 0) {
                    StageManager.gameObjects
                            .add(new DashEnemy(GameplayScreen.instance, renderedTileX,
                                    renderedTileY + tileHeight * 4));
                } else {
                    StageManager.gameObjects.add(new DashEnemy(GameplayScreen.instance, renderedTileX,
                            renderedTileY + tileHeight));
                }
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            case 53: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 0;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 1;
                        break;
                    }
                }
                if (shouldFlip != 0) {
                    StageManager.gameObjects
                            .add(new ChargerEnemy(GameplayScreen.instance, renderedTileX,
                                    renderedTileY + tileHeight * 4));
                } else {
                    StageManager.gameObjects.add(new ChargerEnemy(GameplayScreen.instance, renderedTileX,
                            renderedTileY + tileHeight));
                }
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // PlatformEnemy is built without a game reference.
            case 68: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 0;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 1;
                        break;
                    }
                }
                // Two tile heights along y on support, none without it.
                if (shouldFlip != 0) {
                    StageManager.gameObjects
                            .add(new PlatformEnemy(renderedTileX, renderedTileY + tileHeight * 2));
                } else {
                    StageManager.gameObjects.add(new PlatformEnemy(renderedTileX, renderedTileY));
                }
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // Bug boss; the helper loads its skeleton on a thread when it is missing.
            case 103:
                spawnBugBoss(renderedTileX, renderedTileY);
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            case 120:
                spawnAntBoss(renderedTileX, renderedTileY);
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            // BikeEnemy, by the four-or-one rule.
            case 137: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 0;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 1;
                        break;
                    }
                }
                if (shouldFlip != 0) {
                    StageManager.gameObjects
                            .add(new BikeEnemy(GameplayScreen.instance, renderedTileX,
                                    renderedTileY + tileHeight * 4));
                } else {
                    StageManager.gameObjects.add(
                            new BikeEnemy(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight));
                }
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // One GunnerEnemy class for three values; the tile value is passed to it.
            case 154:
            case 155:
            case 156: {
                // spawn one row up, or three when standing on a support tile
                int offsetRows = 1;
                int[] tilesData = GameConfig.supportTileIds;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        offsetRows = 3;
                        break;
                    }
                }
                Logger.info("ht: " + offsetRows);
                // With 16-pixel tiles the gunner is placed 16 pixels along y, or 48 on support.
                StageManager.gameObjects
                        .add(new GunnerEnemy(GameplayScreen.instance, renderedTileX,
                                offsetRows * tileHeight + renderedTileY, tileValue));
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // Patroller gets the tile's own position and two true flags, with no support check.
            case 157:
                StageManager.gameObjects
                        .add(new Patroller(renderedTileX, renderedTileY, true, true));
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            // Projectile2 in underObjects, one tile right and three tile heights along y.
            case 161:
                StageManager.underObjects
                        .add(new Projectile2(GameplayScreen.instance, renderedTileX + tileWidth,
                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            // ThrowingSpiderTank uses three tile heights on support, not four as most cases here.
            case 171: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 0;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 1;
                        break;
                    }
                }
                if (shouldFlip != 0) {
                    StageManager.gameObjects
                            .add(new ThrowingSpiderTank(GameplayScreen.instance, renderedTileX,
                                    renderedTileY + tileHeight * 3));
                } else {
                    StageManager.gameObjects
                            .add(new ThrowingSpiderTank(GameplayScreen.instance, renderedTileX,
                                    renderedTileY + tileHeight));
                }
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // TankEnemy2 also uses three tile heights on support.
            case 172: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 0;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 1;
                        break;
                    }
                }
                if (shouldFlip != 0) {
                    StageManager.gameObjects
                            .add(new TankEnemy2(GameplayScreen.instance, renderedTileX,
                                    renderedTileY + tileHeight * 3));
                } else {
                    StageManager.gameObjects
                            .add(new TankEnemy2(GameplayScreen.instance, renderedTileX,
                                    renderedTileY + tileHeight));
                }
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // Overlay Actor at the tile's own position, for the same values that the scroll
            // triggers store in StageManager.scrollKey.
            case 266:
            case 267:
            case 268:
            case 269:
                StageManager.overlayObjects
                        .add(new Actor(GameplayScreen.instance, renderedTileX, renderedTileY, tileValue,
                                controlTileY, controlTileX));
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            // Same placement as 161: one tile right and three tile heights along y, in
            // underObjects.
            case 307:
                StageManager.underObjects
                        .add(new Projectile2(GameplayScreen.instance, renderedTileX + tileWidth,
                                renderedTileY + tileHeight * 3, tileValue, controlTileY, controlTileX));
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            // SlidingEnemy, by the four-or-one rule.
            case 348: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 0;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 1;
                        break;
                    }
                }
                if (shouldFlip != 0) {
                    StageManager.gameObjects
                            .add(new SlidingEnemy(GameplayScreen.instance, renderedTileX,
                                    renderedTileY + tileHeight * 4));
                } else {
                    StageManager.gameObjects
                            .add(new SlidingEnemy(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight));
                }
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // ParachuteBonus, by the same rule.
            case 358: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 0;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 1;
                        break;
                    }
                }
                if (shouldFlip != 0) {
                    StageManager.gameObjects
                            .add(new ParachuteBonus(GameplayScreen.instance, renderedTileX,
                                    renderedTileY + tileHeight * 4));
                } else {
                    StageManager.gameObjects
                            .add(new ParachuteBonus(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight));
                }
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // Switches to boss music and marks the tile; no object is created here.
            case 562:
                refreshBosses();
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            case 579:
            case 580:
            case 581:
                // only spawn while the tile is on screen
                if (renderedTileX > -tileWidth && renderedTileX < GameManager.screenWidth + tileWidth) {
                    StageManager.gameObjects
                            .add(new PlaneEnemy(GameplayScreen.instance, renderedTileX, renderedTileY, tileValue));
                    // Marked only after the spawn, so an off-screen tile waits without spawning.
                    tileUsed[layer][controlTileY][controlTileX] = true;
                }
                break;
            // Eleven pickup values share PickupItem: 974 to 978, 1096 to 1100 and 1113. Each is
            // placed one tile right and two tile heights along y, and the value is passed through.
            case 974:
            case 975:
            case 976:
            case 977:
            case 978:
            case 1096:
            case 1097:
            case 1098:
            case 1099:
            case 1100:
            case 1113:
                StageManager.gameObjects
                        .add(new PickupItem(GameplayScreen.instance, renderedTileX + tileWidth,
                                renderedTileY + tileHeight * 2, tileValue, controlTileY, controlTileX));
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            // PatrolEnemy with VARIANT_B, one tile height along y.
            case 1101:
                StageManager.gameObjects
                        .add(new PatrolEnemy(GameplayScreen.instance, renderedTileX,
                                renderedTileY + tileHeight, PatrolEnemy.VARIANT_B));
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            // DiveEnemy with VARIANT_B, one tile height along y.
            case 1102:
                StageManager.gameObjects
                        .add(new DiveEnemy(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight,
                                DiveEnemy.VARIANT_B));
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            // EnemyDiver with VARIANT_BLUE, by the four-or-one rule.
            case 1118: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 0;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 1;
                        break;
                    }
                }
                if (shouldFlip != 0) {
                    StageManager.gameObjects
                            .add(new EnemyDiver(GameplayScreen.instance, renderedTileX,
                                    renderedTileY + tileHeight * 4, EnemyDiver.VARIANT_BLUE));
                } else {
                    StageManager.gameObjects.add(
                            new EnemyDiver(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight,
                                    EnemyDiver.VARIANT_BLUE));
                }
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // ShooterEnemy with VARIANT_B, by the same rule.
            case 1119: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 0;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 1;
                        break;
                    }
                }
                if (shouldFlip != 0) {
                    StageManager.gameObjects
                            .add(new ShooterEnemy(GameplayScreen.instance, renderedTileX,
                                    renderedTileY + tileHeight * 4, ShooterEnemy.VARIANT_B));
                } else {
                    StageManager.gameObjects.add(
                            new ShooterEnemy(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight,
                                    ShooterEnemy.VARIANT_B));
                }
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // ItemDrop with kind 0; 1155 and 1156 pass 1 and 2 with the same placement.
            case 1132: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 0;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 1;
                        break;
                    }
                }
                if (shouldFlip != 0) {
                    StageManager.gameObjects
                            .add(new ItemDrop(GameplayScreen.instance, renderedTileX,
                                    renderedTileY + tileHeight * 4, 0));
                } else {
                    StageManager.gameObjects.add(
                            new ItemDrop(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight, 0));
                }
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // Robot boss; its helper is the only one that also checks whether a robot already
            // exists.
            case 1143:
                spawnRoboBoss(renderedTileX, renderedTileY);
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            case 1144:
                spawnCrawlerBoss(renderedTileX, renderedTileY);
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            case 1145:
                spawnCybogBoss(renderedTileX, renderedTileY);
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            // Here shouldFlip holds a row count, 1 or 3, used directly as the y multiplier;
            // GunnerEnemy2 gets kind 0.
            case 1146: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 1;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        // Three rows on support; with 16-pixel tiles that is 48 pixels along y.
                        shouldFlip = 3;
                        break;
                    }
                }
                Logger.info("ht: " + shouldFlip);
                StageManager.gameObjects
                        .add(new GunnerEnemy2(GameplayScreen.instance, renderedTileX,
                                shouldFlip * tileHeight + renderedTileY, 0));
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // GunnerEnemy3, using the same one-or-three row rule.
            case 1147: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 1;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 3;
                        break;
                    }
                }
                // Skeleton assets are loaded on the calling thread before GunnerEnemy3 is built,
                // each time such a tile spawns.
                Assets.loadSkeletonAssets();
                Logger.info("ht: " + shouldFlip);
                StageManager.gameObjects
                        .add(new GunnerEnemy3(GameplayScreen.instance, renderedTileX, shouldFlip * tileHeight + renderedTileY));
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // GunnerEnemy2 again, with kind 1.
            case 1148: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 1;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 3;
                        break;
                    }
                }
                Logger.info("ht: " + shouldFlip);
                StageManager.gameObjects
                        .add(new GunnerEnemy2(GameplayScreen.instance, renderedTileX, shouldFlip * tileHeight + renderedTileY, 1));
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // RobotEnemy, with the one-or-three row rule.
            case 1149: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 1;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 3;
                        break;
                    }
                }
                Logger.info("ht: " + shouldFlip);
                StageManager.gameObjects
                        .add(new RobotEnemy(GameplayScreen.instance, renderedTileX, shouldFlip * tileHeight + renderedTileY));
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // ItemDrop with kind 1, by the four-or-one rule.
            case 1155: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 0;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 1;
                        break;
                    }
                }
                if (shouldFlip != 0) {
                    StageManager.gameObjects
                            .add(new ItemDrop(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight * 4, 1));
                } else {
                    StageManager.gameObjects
                            .add(new ItemDrop(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight, 1));
                }
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // ItemDrop with kind 2, by the same rule.
            case 1156: {
                int[] tilesData = GameConfig.supportTileIds;
                int shouldFlip = 0;
                for (int k = 0; k < tilesData.length; k++) {
                    if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                            || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                        shouldFlip = 1;
                        break;
                    }
                }
                if (shouldFlip != 0) {
                    StageManager.gameObjects
                            .add(new ItemDrop(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight * 4, 2));
                } else {
                    StageManager.gameObjects
                            .add(new ItemDrop(GameplayScreen.instance, renderedTileX, renderedTileY + tileHeight, 2));
                }
                tileUsed[layer][controlTileY][controlTileX] = true;
                break;
            }
            // Default: draws the tile's slice at index value minus 1. A value beyond the texture
            // array throws, and the caller's per-tile catch logs it.
            default:
                // Every value except 509 and 510 is drawn at the tile's own position.
                if (tileValue != 509 && tileValue != 510) {
                    Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[tileValue - 1], renderedTileX,
                            renderedTileY);
                    break;
                }
                // 509 and 510 are drawn one tile width to the left of their cell.
                Bitmap.draw(batch, GameplayScreen.instance.allSliceTextures[tileValue - 1],
                        renderedTileX - tileWidth, renderedTileY);
                break;
        }
    }


    /**
     * Called by tile 562; switches the music and does not touch any object lists.
     */
    private void refreshBosses() {
        // The boss track is selected first, then playCurrent starts it.
        MusicManager.playBossMusic();
        MusicManager.playCurrent();

    }

    /**
     * If the robot skeleton is missing, spine assets for the theme's enemies load on the calling
     * thread, beginBossRush runs, and a worker thread loads the skeleton and adds the boss.
     * Otherwise the boss is added at once unless one exists.
     */
    private void spawnRoboBoss(int renderedTileX, int renderedTileY) {
        // The null check on the skeleton decides between the loading path and a direct spawn.
        if (Assets.roboBossSkeleton == null) {
            try {
                // Failures here are only printed; the worker thread starts regardless.
                Assets.loadSpineTextures(MapTheme.enemyTiles);
                Assets.loadSpineSkeletons(MapTheme.enemyTiles);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs on the calling thread before the worker starts.
            GameplayScreen.beginBossRush();
            // The worker keeps renderedTileX and renderedTileY as they were when the tile was
            // found, so the boss is placed at that screen position even if the view has scrolled
            // since.
            Thread sThread = new Thread() {
                @Override
                public void run() {
                    // Pauses through Clock.sleep before, between and after the load steps.
                    Clock.sleep(20);
                    Logger.info("..........loading robo boss skeleton.......");
                    try {
                        Clock.sleep(20);
                        // The worker loads the boss skeleton itself; the calling thread only
                        // loaded the shared textures and skeletons.
                        Assets.loadBossRobotSkeleton();
                        Clock.sleep(20);
                        // Checks game.bossRobot so a robot that already exists is not added twice.
                        if (TileMap.this.game.bossRobot == null) {
                            StageManager.gameObjects
                                    .add(new EnemyBossGiantRobo(renderedTileX, renderedTileY + tileHeight * 4));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs whether or not the load threw, so the loading state is finished either
                    // way.
                    TileMap.this.game.currentState.finishLoading();
                    // The robot path also sets Player.sceneLocked here, which the other boss
                    // loaders do not.
                    Player.sceneLocked = true;

                    // Clears loadingStarted and then sets screenState to 400, in this order, as
                    // every loader but the Cybog one does.
                    GameplayScreen.loadingStarted = false;
                    GameplayScreen.screenState = 400;
                }
            };

            sThread.start();
        } else {
            // Skeleton already present: no thread, and the robot is added only if none exists.
            if (this.game.bossRobot == null) {
                StageManager.gameObjects.add(new EnemyBossGiantRobo(renderedTileX, tileHeight * 4 + renderedTileY));
            }

        }

    }

    /**
     * Same loading pattern for the ant boss. There is no existing-boss check, and the worker adds
     * a BossEnemy four tile heights along y.
     */
    private void spawnAntBoss(int renderedTileX, int renderedTileY) {
        // A missing ant skeleton sends this call through the thread path.
        if (Assets.antBossSkeleton == null) {
            try {
                Assets.loadSpineTextures(MapTheme.enemyTiles);
                Assets.loadSpineSkeletons(MapTheme.enemyTiles);
            } catch (Exception e) {
                e.printStackTrace();
            }
            GameplayScreen.beginBossRush();
            // The worker captures the tile position, as in spawnRoboBoss.
            Thread sThread = new Thread() {
                @Override
                public void run() {
                    Clock.sleep(20);
                    Logger.info("..........loading ANt boss skeleton.......");
                    try {
                        Clock.sleep(20);
                        Assets.loadBossAntSkeleton();
                        Clock.sleep(20);
                        // Added inside the try, so a failed skeleton load skips the boss but still
                        // finishes loading below.
                        StageManager.gameObjects.add(new BossEnemy(renderedTileX, renderedTileY + tileHeight * 4));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    TileMap.this.game.currentState.finishLoading();
                    GameplayScreen.loadingStarted = false;
                    GameplayScreen.screenState = 400;
                }
            };

            sThread.start();
        } else {

            // Direct spawn at the same four-tile shift as the threaded path.
            StageManager.gameObjects.add(new BossEnemy(renderedTileX, tileHeight * 4 + renderedTileY));
        }

    }

    /**
     * Sun boss: a VomitEnemy at the tile's own position with no y shift, through the same two
     * paths.
     */
    private void spawnSunBoss(int renderedTileX, int renderedTileY) {
        if (Assets.sunBossSkeleton == null) {
            try {
                // The catch below names the checked IOException, which Java accepts only when the
                // try can throw it; this statement makes that so.
                if (false) throw new IOException();
                Assets.loadSpineTextures(MapTheme.enemyTiles);
                Assets.loadSpineSkeletons(MapTheme.enemyTiles);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            GameplayScreen.beginBossRush();
            Thread sThread = new Thread() {
                @Override
                public void run() {
                    Clock.sleep(20);
                    Logger.info("loading Sun boss");
                    try {
                        Clock.sleep(20);
                        Assets.loadBossSunSkeleton();
                        Clock.sleep(20);
                        // Added at the tile's own screen position.
                        StageManager.gameObjects.add(new VomitEnemy(renderedTileX, renderedTileY));

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    TileMap.this.game.currentState.finishLoading();
                    GameplayScreen.loadingStarted = false;
                    GameplayScreen.screenState = 400;
                }
            };

            sThread.start();
        } else {

            // Direct spawn at the tile position.
            StageManager.gameObjects.add(new VomitEnemy(renderedTileX, renderedTileY));
        }

    }

    /**
     * Bug boss: a Boss four tile heights along y, through the same two paths.
     */
    private void spawnBugBoss(int renderedTileX, int renderedTileY) {
        if (Assets.bugBossSkeleton == null) {
            try {
                Assets.loadSpineTextures(MapTheme.enemyTiles);
                Assets.loadSpineSkeletons(MapTheme.enemyTiles);
            } catch (Exception e) {
                e.printStackTrace();
            }
            GameplayScreen.beginBossRush();
            Thread sThread = new Thread() {
                @Override
                public void run() {
                    Clock.sleep(20);
                    Logger.info("loading Bug boss");
                    try {
                        Clock.sleep(20);
                        Assets.loadBossBugSkeleton();
                        Clock.sleep(20);
                        // Four tile heights along y; with 16-pixel tiles a tile at y 200 places it
                        // at 264.
                        StageManager.gameObjects.add(new Boss(renderedTileX, renderedTileY + tileHeight * 4));

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    TileMap.this.game.currentState.finishLoading();
                    GameplayScreen.loadingStarted = false;
                    GameplayScreen.screenState = 400;
                }
            };

            sThread.start();
        } else {

            StageManager.gameObjects.add(new Boss(renderedTileX, tileHeight * 4 + renderedTileY));
        }

    }

    /**
     * Same pattern. The crawler boss spawns an EnemyBossCrawlerV2 4 tile heights further in y.
     */
    private void spawnCrawlerBoss(int renderedTileX, int renderedTileY) {
        // The null check on the crawler skeleton chooses between the threaded and direct paths.
        if (Assets.crawlerBossSkeleton == null) {
            try {
                Assets.loadSpineTextures(MapTheme.enemyTiles);
                Assets.loadSpineSkeletons(MapTheme.enemyTiles);
            } catch (Exception e) {
                e.printStackTrace();
            }
            GameplayScreen.beginBossRush();
            Thread sThread = new Thread() {
                @Override
                public void run() {
                    Clock.sleep(20);
                    Logger.info("loading Bug boss");
                    try {
                        Clock.sleep(20);
                        Assets.loadBossCrawlerSkeleton();
                        Clock.sleep(20);
                        // EnemyBossCrawlerV2 is added four tile heights along y.
                        StageManager.gameObjects.add(new EnemyBossCrawlerV2(renderedTileX, renderedTileY + tileHeight * 4));
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    TileMap.this.game.currentState.finishLoading();
                    GameplayScreen.loadingStarted = false;
                    GameplayScreen.screenState = 400;
                }
            };

            sThread.start();
        } else {

            StageManager.gameObjects.add(new EnemyBossCrawlerV2(renderedTileX, tileHeight * 4 + renderedTileY));
        }

    }

    /**
     * Plane boss: only spine textures are loaded up front, not skeletons, and the worker pauses
     * with Clock.sleep(100) between steps.
     */
    private void spawnPlaneBoss(int renderedTileX, int renderedTileY) {
        if (Assets.planeBossSkeleton == null) {
            try {
                // Unlike the ant, bug, sun and crawler loaders, loadSpineSkeletons is not called
                // here.
                Assets.loadSpineTextures(MapTheme.enemyTiles);
            } catch (Exception e) {
                e.printStackTrace();
            }
            GameplayScreen.beginBossRush();
            Thread sThread = new Thread() {
                @Override
                public void run() {
                    // Longer pauses than the 20 used by the loaders above.
                    Clock.sleep(100);
                    Logger.info("loading Plane boss");
                    try {
                        Clock.sleep(100);
                        Assets.loadBossPlaneSkeleton();
                        Clock.sleep(100);
                        // EnemyBossVomit receives the game instance as well as the tile position.
                        StageManager.gameObjects.add(new EnemyBossVomit(GameplayScreen.instance, renderedTileX, renderedTileY));

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    TileMap.this.game.currentState.finishLoading();
                    GameplayScreen.loadingStarted = false;
                    GameplayScreen.screenState = 400;
                }
            };

            sThread.start();
        } else {

            StageManager.gameObjects.add(new EnemyBossVomit(GameplayScreen.instance, renderedTileX, renderedTileY));
        }

    }

    /**
     * Skull boss: a VomitBoss at the tile position, loaded like the plane boss.
     */
    private void spawnSkullBoss(int renderedTileX, int renderedTileY) {
        if (Assets.skullBossSkeleton == null) {
            try {
                Assets.loadSpineTextures(MapTheme.enemyTiles);
            } catch (Exception e) {
                e.printStackTrace();
            }
            GameplayScreen.beginBossRush();
            Thread sThread = new Thread() {
                @Override
                public void run() {
                    Clock.sleep(100);
                    Logger.info("loading Skull boss");
                    try {
                        Clock.sleep(100);
                        Assets.loadBossSkullSkeleton();
                        Clock.sleep(100);
                        // Added at the tile's own position with no shift.
                        StageManager.gameObjects.add(new VomitBoss(renderedTileX, renderedTileY));

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    TileMap.this.game.currentState.finishLoading();
                    GameplayScreen.loadingStarted = false;
                    GameplayScreen.screenState = 400;
                }
            };

            sThread.start();
        } else {

            StageManager.gameObjects.add(new VomitBoss(renderedTileX, renderedTileY));
        }

    }

    /**
     * Cybog boss, loaded like the plane and skull bosses.
     */
    private void spawnCybogBoss(int renderedTileX, int renderedTileY) {
        if (Assets.cybogBossSkeleton == null) {
            try {
                Assets.loadSpineTextures(MapTheme.enemyTiles);
            } catch (Exception e) {
                e.printStackTrace();
            }
            GameplayScreen.beginBossRush();
            Thread sThread = new Thread() {
                @Override
                public void run() {
                    Clock.sleep(100);
                    Logger.info("loading Skull boss");
                    try {
                        Clock.sleep(100);
                        Assets.loadBossCybogSkeleton();
                        Clock.sleep(100);
                        // EnemyBossCybogV2 at the tile's own position.
                        StageManager.gameObjects.add(new EnemyBossCybogV2(renderedTileX, renderedTileY));

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    TileMap.this.game.currentState.finishLoading();
                    // This worker sets screenState without clearing GameplayScreen.loadingStarted,
                    // unlike the other loaders.
                    GameplayScreen.screenState = 400;
                }
            };

            sThread.start();
        } else {

            StageManager.gameObjects.add(new EnemyBossCybogV2(renderedTileX, renderedTileY));
        }

    }

    /**
     * Spawns one of three enemies by the value read back from the grid. Any value other than 5,
     * 563 or 564 spawns nothing, yet still marks the tile used.
     */
    private void spawnTileEnemy(int layer, int renderedTileX, int renderedTileY, int controlTileX, int controlTileY) {
        // spawn one row up, or three when standing on a support tile
        int offsetRows = 1;
        // Same support test as elsewhere; on the last two rows the lookup throws before the tile
        // is marked.
        int[] tilesData = GameConfig.supportTileIds;
        for (int k = 0; k < tilesData.length; k++) {
            if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                    || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                offsetRows = 3;
                break;
            }
        }
        // Logs the value at the indices passed in, before it is matched.
        Logger.info("tile[layerIndex][mapY][mapX]: " + tileLayers[layer][controlTileY][controlTileX]);
        // 5 gives SimpleEnemy, 563 ScoutEnemy and 564 ArmedEnemy, all at one or three tile heights
        // along y.
        if (tileLayers[layer][controlTileY][controlTileX] == 5) {
            StageManager.gameObjects
                    .add(new SimpleEnemy(GameplayScreen.instance, renderedTileX, offsetRows * tileHeight + renderedTileY));
        } else if (tileLayers[layer][controlTileY][controlTileX] == 563) {
            StageManager.gameObjects
                    .add(new ScoutEnemy(GameplayScreen.instance, renderedTileX, offsetRows * tileHeight + renderedTileY));
        } else if (tileLayers[layer][controlTileY][controlTileX] == 564) {
            StageManager.gameObjects
                    .add(new ArmedEnemy(GameplayScreen.instance, renderedTileX, offsetRows * tileHeight + renderedTileY));
        }
        // Marked here, so the caller's case for these values does not mark it again.
        tileUsed[layer][controlTileY][controlTileX] = true;
    }

    /**
     * Adds three objects for one tile. The tile value and value 1000 go to overlayObjects at
     * tileWidth minus 13 pixels right, and value 1001 goes to underObjects 26 pixels left. With
     * 16-pixel tiles at x 100 they sit at 103, 103 and 74.
     */
    private void spawnItemPair(int layer, int renderedTileX, int renderedTileY, int controlTileX, int controlTileY) {
        // The first object carries the value read from the grid, so callers need not pass it.
        StageManager.overlayObjects
                .add(new Projectile2(GameplayScreen.instance, tileWidth + renderedTileX - 13, renderedTileY,
                        tileLayers[layer][controlTileY][controlTileX], controlTileY, controlTileX));
        // Same point as the first object, with value 1000.
        StageManager.overlayObjects
                .add(new Projectile2(GameplayScreen.instance, tileWidth + renderedTileX - 13,
                        renderedTileY, 1000, controlTileY, controlTileX));
        // The under-list object sits 26 pixels left of the tile, with value 1001.
        StageManager.underObjects
                .add(new Projectile2(GameplayScreen.instance, renderedTileX - 26,
                        renderedTileY, 1001, controlTileY, controlTileX));
    }

    /**
     * Adds three objects for one tile. With 16-pixel tiles at (100, 200): the tile value at (116,
     * 248) in underObjects, value 1011 at (119, 184) in overlayObjects, and value 1012 at (103,
     * 200) in underObjects.
     */
    private void spawnItemTrio(int layer, int renderedTileX, int renderedTileY, int controlTileX, int controlTileY) {
        StageManager.underObjects
                .add(new Projectile2(GameplayScreen.instance, tileWidth + renderedTileX,
                        tileHeight * 3 + renderedTileY, tileLayers[layer][controlTileY][controlTileX], controlTileY,
                        controlTileX));
        // Value carried by the overlay object.
        int dynamicValue = 1011;
        // A multiplier of -1 places the overlay object one tile height back in y.
        int yTile = -1;
        int boosterTile = 1012;
        // Two tile widths right, minus 13 pixels.
        StageManager.overlayObjects
                .add(new Projectile2(GameplayScreen.instance, tileWidth * 2 + renderedTileX - 13,
                        renderedTileY + tileHeight * yTile, dynamicValue, controlTileY, controlTileX));
        // One tile width right, minus 13 pixels, at the tile's own y.
        StageManager.underObjects.add(new Projectile2(GameplayScreen.instance, tileWidth + renderedTileX - 13, renderedTileY,
                boosterTile, controlTileY, controlTileX));
    }

    /**
     * Shifts y by three tile heights on support, builds one SpineSkeleton from the shared atlas
     * and JSON, and hands it to the enemy class picked by the value. A value with no branch
     * creates the skeleton but adds nothing.
     */
    private void spawnTileActor(int layer, int renderedTileX, int renderedTileY, int controlTileX, int controlTileY) {
        int[] tilesData = GameConfig.supportTileIds;
        // The value is read back from the grid at the given indices.
        short tileValue = tileLayers[layer][controlTileY][controlTileX];
        // On support the local copy of renderedTileY moves by three tile heights; the caller's
        // value is unchanged.
        for (int k = 0; k < tilesData.length; k++) {
            if (tileLayers[layer][controlTileY + 1][controlTileX] == tilesData[k]
                    || tileLayers[layer][controlTileY + 2][controlTileX] == tilesData[k]) {
                renderedTileY += tileHeight * 3;
                break;
            }
        }
        // Built before the value is tested, so a fresh skeleton is made for every spawn, even when
        // no branch matches.
        SpineSkeleton sprite1 = new SpineSkeleton(null, Assets.spineAtlas, Assets.spineSkeletonJson);

        // 8, 9, 10, 14, 102 and 1140 to 1142 map to their Enemy classes; 11 gives PowerupFireEnemy
        // and 12 Enemy514.
        if (tileValue == 8) {
            StageManager.gameObjects.add(new Enemy503(GameplayScreen.instance, renderedTileX, renderedTileY, sprite1));

        } else if (tileValue == 9) {
            StageManager.gameObjects.add(new Enemy504(GameplayScreen.instance, renderedTileX, renderedTileY, sprite1));

        } else if (tileValue == 10) {
            StageManager.gameObjects.add(new Enemy505(GameplayScreen.instance, renderedTileX, renderedTileY, sprite1));

        } else if (tileValue == 14) {
            StageManager.gameObjects.add(new Enemy519(GameplayScreen.instance, renderedTileX, renderedTileY, sprite1));
        } else if (tileValue == 1140) {
            StageManager.gameObjects.add(new Enemy516(GameplayScreen.instance, renderedTileX, renderedTileY, sprite1));
        } else if (tileValue == 1142) {
            StageManager.gameObjects.add(new Enemy523(GameplayScreen.instance, renderedTileX, renderedTileY, sprite1));
        } else if (tileValue == 1141) {
            StageManager.gameObjects.add(new Enemy522(GameplayScreen.instance, renderedTileX, renderedTileY, sprite1));
        } else if (tileValue == 11) {
            StageManager.gameObjects
                    .add(new PowerupFireEnemy(GameplayScreen.instance, renderedTileX, renderedTileY, sprite1));
        } else if (tileValue == 12) {
            StageManager.gameObjects.add(new Enemy514(GameplayScreen.instance, renderedTileX, renderedTileY, sprite1));
        } else if (tileValue == 102) {
            StageManager.gameObjects.add(new Enemy521(GameplayScreen.instance, renderedTileX, renderedTileY, sprite1));
        }
    }

    /**
     * Passes the screen size; findTile searches the whole map whatever size it is given.
     */
    public Vector3 findTileScreenPos(int tileValue, int layer) {
        return this.findTile(GameManager.screenWidth, GameManager.screenHeight, tileValue, layer);
    }

    /**
     * Scans the layer row by row from the top-left and returns the first cell holding the value;
     * null when none does.
     */
    public Vector3 findTile(int width, int height, int tileValue, int layer) {
        // Bounds come from the map's pixel size, not from the width and height parameters.
        int endX = mapPixelWidth;
        int endY = mapPixelHeight;

        // y and mapY advance together, one tile height and one row per step.
        for (int y = 0, mapY = 0; y < endY; y += tileHeight, mapY++) {
            for (int x = 0, mapX = 0; x < endX; x += tileWidth, mapX++) {
                // Each comparison reads one cell of the given layer; a layer index past the arrays
                // throws.
                if (tileLayers[layer][mapY][mapX] == tileValue) {
                    // The result is the cell's map pixel position plus the current scroll. Column
                    // 3, row 2 with 16-pixel tiles and scroll (50, 0) gives (98, 32).
                    return new Vector3(scrollX + x, scrollY + y);
                }

            }

        }

        // No matching cell anywhere on the layer.
        return null;
    }


    /**
     * Truncates the coordinates to int and reads layer 0, whatever z holds.
     */
    public GroundHit tileAt(float x, float y, float z) {
        return tileAt((int) x, (int) y, 0);
    }

    /**
     * Adds the scroll to turn a screen point into map pixels, then returns a GroundHit for a cell
     * inside the map that holds a value of 1 or more. A point outside the map or over an empty
     * cell gives null.
     */
    public GroundHit tileAt(int xx, int yy, int layer) {
        GroundHit platHit = null;

        // With scroll (50, 0), screen point (20, 40) becomes map point (70, 40).
        int tmpX = (int) this.scrollX + xx;
        int tmpY = (int) this.scrollY + yy;
        // Bounds are tested before indexing, so negative or too-large points return null instead
        // of throwing. The tests on zero also keep integer division from rounding a negative value
        // into row or column 0.
        if (tmpY >= 0 && tmpY < (tileHeight * mapRows) && tmpX >= 0 && tmpX < (tileWidth * mapColumns)
                && tileLayers[layer][tmpY / tileHeight][tmpX / tileWidth] >= 1) {
            platHit = new GroundHit();
            // The hit carries the raw value; negative values fail the test above and never produce
            // a hit.
            platHit.tileValue = tileLayers[layer][tmpY / tileHeight][tmpX / tileWidth];
            // position is the cell's top-left corner back in screen space. Map point (70, 40) with
            // 16-pixel tiles is cell (4, 2), so position x is 64 - 50 = 14 and y is 32.
            platHit.position.x = (tmpX / tileWidth) * tileWidth - scrollX;
            platHit.position.y = (tmpY / tileHeight) * tileHeight - scrollY;
        }

        return platHit;
    }


    /**
     * Drops both grids. Later draws or lookups on this map throw NullPointerException; inside the
     * draw loops that is caught and logged per tile.
     */
    public void dispose() {
        tileUsed = null;
        tileLayers = null;
    }

    /**
     * Lists each distinct collectible value once, in the order first seen. Layer 0 of the main map
     * comes first, then every override grid, whose values are raised by 1 before testing. An empty
     * array means none were found.
     */
    public short[] collectTileTypes() {
        // Starts empty and grows by one slot per new value through PlatformUtils.expandShortArray.
        short[] collectibleTiles = new short[0];
        boolean found;
        // Index of the next free slot, advanced after each new value is written.
        int count = 0;
        for (int rowY = 0; rowY < mapRows; rowY++) {
            for (int colX = 0; colX < mapColumns; colX++) {
                // Only layer 0 of the main map is searched.
                if (PlatformUtils.containsInt(GameConfig.collectibleTileIds, tileLayers[0][rowY][colX])) {
                    found = false;
                    // Linear check against the values already collected keeps the list free of
                    // duplicates.
                    for (int t = 0; t < collectibleTiles.length; t++) {
                        if (collectibleTiles[t] == tileLayers[0][rowY][colX]) {
                            found = true;
                            break;
                        }
                    }
                    // New value: the array is grown and the value written at count.
                    if (!found) {
                        collectibleTiles = PlatformUtils.expandShortArray(collectibleTiles, 1);
                        collectibleTiles[count] = tileLayers[0][rowY][colX];
                        count++;
                    }
                }
            }
        }


        // The order of values() decides which override grid contributes its new values first.
        Object[] vals = overrideMaps.values();
        for (int s = 0; s < vals.length; s++) {
            int[][] tileMap = (int[][]) vals[s];
            for (int rowY = 0; rowY < tileMap.length; rowY++) {
                for (int colX = 0; colX < tileMap[rowY].length; colX++) {
                    // A stored 499 is tested and recorded as 500.
                    if (PlatformUtils.containsInt(GameConfig.collectibleTileIds, tileMap[rowY][colX] + 1)) {
                        found = false;
                        for (int t = 0; t < collectibleTiles.length; t++) {
                            if (collectibleTiles[t] == tileMap[rowY][colX] + 1) {
                                found = true;
                                break;
                            }
                        }
                        // Same duplicate rule as for the main map, so a value found in both is
                        // listed once.
                        if (!found) {
                            collectibleTiles = PlatformUtils.expandShortArray(collectibleTiles, 1);
                            // override map values are one lower than tile values
                            collectibleTiles[count] = (short) (tileMap[rowY][colX] + 1);
                            count++;
                        }
                    }
                }
            }
        }

        // Returns an empty array when no collectible value appears in layer 0 or in any override
        // grid.
        return collectibleTiles;
    }
}
