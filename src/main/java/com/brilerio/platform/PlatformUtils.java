/*
 * Static helpers for the game. They grow arrays by copying into a longer array, read whole-degree
 * trigonometry from first-quadrant tables, do angle and distance math and split strings on a
 * literal delimiter. They also load named polygons from a text file, run Spine bounding-box hit
 * tests, place a shadow on a platform found by stepping through the tile map, keep a registry
 * pairing state names with their hashes, and route atlas disposal to the GL thread. The static
 * initialiser runs initTrigTables, which fills the tables and empties the registry; calling it
 * again later forgets every recorded state.
 */
package com.brilerio.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GroundHit;
import com.brilerio.engine.Rect;
import com.brilerio.engine.TileMap;
import com.brilerio.engine.Vector3;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.DecimalFormat;

public class PlatformUtils {
	/**
	 * Indexed by whole degree from 0 to 90 inclusive, hence 91 entries; sinDegrees and cosDegrees
	 * derive the other quadrants by shifting.
	 */
	static float[] sinTable = new float[91], cosTable = new float[91],
			tanTable = new float[91];

	static {
		// Game classes register names in their static initialisers, before GameApp runs.
		initTrigTables();
	}

	/**
	 * Returns a new array longer by extra, with source copied to the front and the new slots null;
	 * callers must keep the returned array.
	 */
	public static Object[] expandObjectArray(Object[] source, int extra) {
		Object[] expanded = new Object[source.length + extra];
		System.arraycopy(source, 0, expanded, 0, source.length);
		return expanded;
	}

	/**
	 * Only the outer array grows: existing row references are shared, not copied, and the added
	 * rows are null.
	 */
	public static int[][] expandIntMatrix(int[][] source, int extra) {
		int[][] expanded = new int[source.length + extra][];
		System.arraycopy(source, 0, expanded, 0, source.length);
		return expanded;
	}

	public static int[] expandIntArray(int[] source, int extra) {
		int[] expanded = new int[source.length + extra];
		System.arraycopy(source, 0, expanded, 0, source.length);
		return expanded;
	}

	public static short[] expandShortArray(short[] source, int extra) {
		short[] expanded = new short[source.length + extra];
		System.arraycopy(source, 0, expanded, 0, source.length);
		return expanded;
	}

	/**
	 * Linear scan that stops at the first match; an empty array gives false.
	 */
	public static boolean containsInt(int[] array, int n) {
		boolean contains = false;
		for (int j = 0; j < array.length; j++) {
			if (array[j] == n) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	public static SpriteFrame[][] expandCellMatrix(SpriteFrame[][] source,
			int extra) {
		SpriteFrame[][] expanded = new SpriteFrame[source.length + extra][];
		System.arraycopy(source, 0, expanded, 0, source.length);
		return expanded;
	}

	/**
	 * Not clamped: amt 0 gives value1, amt 1 gives value2, and lerp(10, 20, 0.25) gives 12.5.
	 */
	public static float lerp(float value1, float value2, float amt) {
		return value1 + amt * (value2 - value1);
	}

	public static void initTrigTables() {
		// Resets the state registry as well, so every name recorded before this call is dropped.
		stateHashes = new int[0];
		stateNames = new String[0];
		for (int n = 0; n <= 90; n++) {
			sinTable[n] = (float) Math.sin(n * Math.PI / 180);
			cosTable[n] = (float) Math.cos(n * Math.PI / 180);
			tanTable[n] = (float) Math.tan(n * Math.PI / 180);
		}
	}

	/**
	 * Parallel to stateNames: index i in both arrays describes one record. There is no initialiser
	 * here, so the empty array set by the static block is kept.
	 */
	private static int[] stateHashes;

	private static String[] stateNames;

	/**
	 * Each call copies both arrays to grow them by one, and a repeated name is appended again
	 * rather than skipped. The hash is returned so callers can store it.
	 */
	public static int recordState(String state) {
		int hash = Clock.hash(state);
		Logger.log("State: " + state + ", Hash: " + hash, (short) 1);
		stateNames = expandStringArray(stateNames, 1);
		stateNames[stateNames.length - 1] = state;
		stateHashes = expandIntArray(stateHashes, 1);
		stateHashes[stateHashes.length - 1] = hash;
		return hash;
	}

	/**
	 * The name recorded with this hash, or null.
	 */
	public static String stateName(int hash) {
		// The first match wins, so when two names share a hash the one recorded earlier is
		// returned.
		for (int i = 0; i < stateHashes.length; i++)
			if (stateHashes[i] == hash)
				return stateNames[i];
		return null;
	}

	public static String[] expandStringArray(String[] source, int extra) {
		String[] expanded = new String[source.length + extra];
		System.arraycopy(source, 0, expanded, 0, source.length);
		return expanded;
	}

	public static float sinDegrees(float degrees) {
		// Angles are reduced to 0..360 and then truncated to a table index, so 30.9 reads
		// sinTable[30]. Above 90 the method uses sin(d) = cos(d - 90): sin 210 becomes cos 120,
		// then -sin 30, which is -0.5.
		degrees = normalizeAngle(degrees);
		return degrees > 90 ? cosDegrees(degrees - 90) : sinTable[(int) degrees];
	}

	public static float cosDegrees(float degrees) {
		degrees = normalizeAngle(degrees);
		// Uses cos(d) = -sin(d - 90), so cos 180 becomes -sin 90, which is -1.
		return degrees > 90 ? -sinDegrees(degrees - 90) : cosTable[(int) degrees];
	}

	public static float tanDegrees(float degrees) {
		return sinDegrees(degrees) / cosDegrees(degrees);
	}

	/**
	 * The cast truncates toward zero: atan(0.99) is about 44.7 degrees and comes back as 44.
	 */
	public static int atanDegrees(float val) {
		return (int) Math.toDegrees(Math.atan(val));
	}

	/**
	 * Brings any angle into 0..360. For example, 725 loses two turns and becomes 5, and -30 gains
	 * one turn and becomes 330.
	 */
	public static float normalizeAngle(float degree) {
		if (degree >= 360) {
			degree -= (int) (degree / 360) * 360;
		}
		if (degree < 0) {
			degree += (int) (-degree / 360 + 1) * 360;
			// An exact negative multiple of 360 would land on 360; -360, for instance, gains two
			// turns, so it is mapped to 0.
			if (degree == 360)
				return 0;
		}
		return degree;
	}

	/**
	 * Gives the direction from a to b in whole degrees as 360 minus the counter-clockwise angle of
	 * b - a. Examples: (1,1) gives 315, (0,1) gives 270, (-1,0) gives 180, (0,-1) gives 90, and
	 * (1,0) gives 360. Coincident points give 0. Normalising the direction leaves y/x unchanged,
	 * so only the quadrant and atan(|y/x|) decide the result.
	 */
	public static double angleOfVector(float aX, float aY, float bX, float bY) {
		Vector3 dir = new Vector3(bX - aX, bY - aY);
		int quad = 1;
		if (dir.x < 0 && dir.y >= 0) {
			quad = 2;
		}
		else if (dir.x <= 0 && dir.y < 0) {
			quad = 3;
		}
		else if (dir.x > 0 && dir.y < 0) {
			quad = 4;
		}
		float mag = dir.x * dir.x + dir.y * dir.y;
		double angle = 0;
		if (mag == 0) {
			angle = 0;
		}
		else {
			mag = 1.0f / (float) Math.sqrt(mag);
			dir.x = dir.x * mag;
			dir.y = dir.y * mag;
			int atanVal = 0;
			if (dir.x == 0 || Float.isNaN(mag)) {
				atanVal = 90;
			}
			else {
				float val = Math.abs((float) dir.y / dir.x);
				atanVal = atanDegrees(val);
			}
			if (quad == 2) {
				atanVal = 180 - atanVal;
			}
			else if (quad == 3) {
				atanVal = 180 + atanVal;
			}
			else if (quad == 4) {
				atanVal = 360 - atanVal;
			}
			angle = 360 - atanVal;
		}
		return angle;
	}

	/**
	 * Computes the same value as angleOfVector(point1.x, point1.y, point2.x, point2.y); z is
	 * ignored.
	 */
	public static double angleBetweenPoints(Vector3 point1, Vector3 point2) {
		Vector3 dir = new Vector3(point2.x - point1.x, point2.y - point1.y);
		int quad = 1;
		if (dir.x < 0 && dir.y >= 0) {
			quad = 2;
		}
		else if (dir.x <= 0 && dir.y < 0) {
			quad = 3;
		}
		else if (dir.x > 0 && dir.y < 0) {
			quad = 4;
		}
		float mag = dir.x * dir.x + dir.y * dir.y;
		double angle = 0;
		if (mag == 0) {
			angle = 0;
		}
		else {
			mag = 1.0f / (float) Math.sqrt(mag);
			dir.x = dir.x * mag;
			dir.y = dir.y * mag;
			int atanVal = 0;
			if (dir.x == 0 || Float.isNaN(mag)) {
				atanVal = 90;
			}
			else {
				float val = Math.abs((float) dir.y / dir.x);
				atanVal = atanDegrees(val);
			}
			if (quad == 2) {
				atanVal = 180 - atanVal;
			}
			else if (quad == 3) {
				atanVal = 180 + atanVal;
			}
			else if (quad == 4) {
				atanVal = 360 - atanVal;
			}
			angle = 360 - atanVal;
		}
		return angle;
	}

	/**
	 * The delimiter is matched literally, not as a regex, and empty pieces are kept: "a,,b," split
	 * on "," gives ["a", "", "b", ""], and input without the delimiter gives a single element.
	 */
	public static String[] splitString(String string, String delimiter) {
		ObjectList<String> split = new ObjectList<String>();
		while (string.indexOf(delimiter) != -1) {
			split.add(string.substring(0, string.indexOf(delimiter)));
			string = string.substring(string.indexOf(delimiter) + delimiter.length());
		}
		split.add(string);
		String[] asArray = new String[split.size()];
		for (int i = 0; i < split.size(); i++) {
			asArray[i] = split.get(i);
		}
		return asArray;
	}

	/**
	 * Squared, so it avoids a square root; compare it against a squared radius.
	 */
	public static float distanceSquared(float aX, float aY, float bX, float bY) {
		return ((aX - bX) * (aX - bX) + (aY - bY) * (aY - bY));
	}

	public static float distanceSquaredPoints(Vector3 point1, Vector3 point2) {
		return distanceSquared(point1.x, point1.y, point2.x, point2.y);
	}

	public static float clampToRange(float num, float range1, float range2) {
		return num < range1 ? range1 : num > range2 ? range2 : num;
	}

	/**
	 * Mirrors angles in (90, 270) across the vertical axis, so 120 becomes 60 and 200 becomes 340;
	 * angles outside that range come back unchanged.
	 */
	public static float mirrorAngle(float angle) {
		if (angle > 90 && angle <= 180) {
			angle = 180 - angle;
		}
		else if (angle > 180 && angle < 270) {
			angle = 540 - angle;
		}
		return angle;
	}

	public static float reflectAngle(float angle) {
		// The result is not normalised: 30 gives 150, 300 gives 240, and 100 gives 440.
		return angle < 90 ? 180 - angle : 360 - angle + 180;
	}

	/**
	 * Expects each "name: X" line to be followed directly by a "vertices: (...)" line and then an
	 * "edges: (...)" line. It maps each name to that polygon's vertices in outline order and skips
	 * all other lines. A leading "/" is stripped so the path is relative for Gdx internal files.
	 */
	public static ObjectMap<Object, Object> loadPolygonFile(String file) {
		if (file.startsWith("/"))
			file = file.substring(1);
		Logger.log("Loading..." + file, (short) 1);
		BufferedReader reader = new BufferedReader(Gdx.files.internal(file).reader());
		ObjectMap<Object, Object> polygonFile = new ObjectMap<Object, Object>();
		String line = null;
		// readLineWithNewline appends "\n", which substringBetween relies on as the end marker.
		while ((line = readLineWithNewline(reader)) != null) {
			if (line.trim().equals("") || !line.trim().startsWith("name:"))
				continue;
			String name = substringBetween(line, "name: ", "\n");
			Vector3[] vertices = readVertices(reader);
			Vector2[] edges = readEdges(reader);
			polygonFile.put(name, PlatformUtils.orderVertices(vertices, edges));
		}
		try {
			reader.close();
		} catch (IOException e) {
			throw PlatformUtils.<RuntimeException>sneakyThrow(e);
		}
		return polygonFile;
	}

	/**
	 * Returns null at end of file and rethrows an IOException unchecked.
	 */
	private static String readLineWithNewline(BufferedReader reader) {
		try {
			String line = reader.readLine();
			return line != null ? line + "\n" : line;
		} catch (IOException e) {
			throw PlatformUtils.<RuntimeException>sneakyThrow(e);
		}
	}

	private static Vector3[] readVertices(BufferedReader reader) {
		String line = readLineWithNewline(reader);
		// For "vertices: (1,2,0),(3,4,0)", the inner text "1,2,0),(3,4,0" splits on "),(" into
		// "1,2,0" and "3,4,0".
		String vertices = substringBetween(line, "vertices: (", ")\n");
		return parseVertices(splitString(vertices, "),("));

	}

	private static Vector2[] readEdges(BufferedReader reader) {
		String line = readLineWithNewline(reader);
		String edges = substringBetween(line, "edges: (", ")\n");
		// Each edge is a pair of vertex indices held as floats in a Vector2.
		return parseVec2Array(splitString(edges, "),("));
	}

	// Follows the edges from a vertex with a single edge to put the vertices in outline order.
	private static Vector3[] orderVertices(Vector3[] vertices, Vector2[] edges) {
		Vector3[] orderedVertices = new Vector3[vertices.length];
		Vector2[] edgesList = new Vector2[edges.length];
		// Copying the array copies references only, so the -99 marks below also land on the
		// Vector2 objects in edges.
		System.arraycopy(edges, 0, edgesList, 0, edges.length);
		// Starts at the end of an open chain; in a closed loop every vertex has two edges, so the
		// walk starts at 0.
		int nextVertexIdx = findStartVertex(edgesList);
		for (int i = 0; i < vertices.length; i++) {
			orderedVertices[i] = vertices[nextVertexIdx];
			Vector2 edgeConnectedToVertex = findEdgeWithVertex(edgesList, nextVertexIdx);
			// Stops when no unused edge touches the current vertex; in a connected chain this
			// happens only after the last vertex, otherwise the remaining slots stay null.
			if (edgeConnectedToVertex == null)
				break;
			// The edge's other end becomes the next vertex.
			if (edgeConnectedToVertex.x == nextVertexIdx) {
				nextVertexIdx = (int) edgeConnectedToVertex.y;
			}
			else {
				nextVertexIdx = (int) edgeConnectedToVertex.x;
			}
			// marks the edge as used
			edgeConnectedToVertex.x = -99;
		}
		return orderedVertices;
	}

	/**
	 * Returns the first edge touching vertex whose x is not the -99 used mark, or null.
	 */
	private static Vector2 findEdgeWithVertex(Vector2[] edgesList, int vertex) {
		Vector2 edge = null;
		for (int j = 0; j < edgesList.length; j++) {
			if (edgesList[j].x == vertex || edgesList[j].y == vertex) {
				if (edgesList[j].x != -99) {
					edge = edgesList[j];
					break;
				}
			}
		}
		return edge;
	}

	/**
	 * Returns the lowest index touching exactly one edge, or 0 when none does.
	 */
	private static int findStartVertex(Vector2[] edgesList) {
		int v = 0;
		// The highest index named by any edge limits the search.
		int maxV = 0;
		for (int j = 0; j < edgesList.length; j++)
			maxV = Math.max(maxV, (int) Math.max(edgesList[j].x, edgesList[j].y));
		// For edges (0,1), (0,2) and (2,3), vertex 0 appears twice and vertex 1 once, so the walk
		// starts at 1 and visits 1, 0, 2, 3. For the loop (0,1), (1,2), (2,0), v passes 2 and
		// falls back to 0.
		while (v <= maxV) {
			int count = 0;
			for (int j = 0; j < edgesList.length; j++) {
				if (edgesList[j].x == v || edgesList[j].y == v) {
					count++;
					if (count > 1)
						break;
				}
			}
			if (count == 1)
				break;
			v++;
		}
		if (v > maxV)
			v = 0;
		return v;
	}

	private static String substringBetween(String line, String start, String end) {
		int beginAt = line.indexOf(start) + start.length();
		// The end marker is the first occurrence anywhere in the line, so it must not appear
		// before start.
		int endAt = line.indexOf(end);
		if (beginAt == -1 || endAt == -1) {
			Logger.log("return null", (short) 1);
			return null;
		}
		return line.substring(beginAt, endAt);
	}

	private static Vector3[] parseVertices(String[] vertices) {
		Vector3[] vectors = new Vector3[vertices.length];
		for (int i = 0; i < vertices.length; i++) {
			float[] vec = parseVec3(vertices[i]);
			vectors[i] = new Vector3(vec[0], vec[1], vec[2]);
		}
		return vectors;
	}

	/**
	 * Needs three comma-separated numbers; malformed text throws NumberFormatException, and fewer
	 * pieces throw ArrayIndexOutOfBoundsException.
	 */
	private static float[] parseVec3(String vec3) {
		String[] numbers = splitString(vec3, ",");
		float[] values = new float[3];
		values[0] = Float.parseFloat(numbers[0].trim());
		values[1] = Float.parseFloat(numbers[1].trim());
		values[2] = Float.parseFloat(numbers[2].trim());
		return values;
	}

	private static float[] parseVec2(String vec2) {
		String[] numbers = splitString(vec2, ",");
		float[] values = new float[2];
		values[0] = Float.parseFloat(numbers[0].trim());
		values[1] = Float.parseFloat(numbers[1].trim());
		return values;
	}

	private static Vector2[] parseVec2Array(String[] vecs2) {
		Vector2[] vectors = new Vector2[vecs2.length];
		for (int i = 0; i < vecs2.length; i++) {
			float[] vec = parseVec2(vecs2[i]);
			vectors[i] = new Vector2(vec[0], vec[1]);
		}
		return vectors;
	}

	/**
	 * Uses the bounds as last updated. Strict comparisons against the overall bounding box reject
	 * early, so merely touching edges do not count. A hit then needs a polygon vertex inside rect
	 * or a rect corner inside a polygon.
	 */
	public static boolean rectHitsSkeleton(Rect rect, SpineSkeleton ss) {
		SkeletonBounds bounds = ss.bounds;
		if (!(rect.left < bounds.getMaxX()))
			return false;
		if (!(rect.right > bounds.getMinX()))
			return false;
		if (!(rect.top < bounds.getMaxY()))
			return false;
		if (!(rect.bottom > bounds.getMinY()))
			return false;
		Array<FloatArray> polygons = bounds.getPolygons();
		for (int i = 0; i < polygons.size; i++) {
			FloatArray poly = polygons.get(i);
			// Polygons are flat x,y pairs; the size - 1 limit keeps j + 1 in range.
			for (int j = 0; j < poly.size - 1; j += 2) {
				float x = poly.get(j);
				float y = poly.get(j + 1);
				if (rect.contains(x, y)) {
					return true;
				}
			}
		}
		boolean hit = bounds.containsPoint(rect.left, rect.top) != null
				|| bounds.containsPoint(rect.right, rect.bottom) != null
				|| bounds.containsPoint(rect.right, rect.top) != null
				|| bounds.containsPoint(rect.left, rect.bottom) != null;
		return hit;
	}

	public static String hitAttachmentName(float x, float y, SpineSkeleton ss) {
		// The cheap box test runs first; the name comes from the first bounding-box attachment
		// containing the point, otherwise null.
		if (ss.bounds.aabbContainsPoint(x, y)) {
			BoundingBoxAttachment att = ss.bounds.containsPoint(x, y);
			if (att != null)
				return att.getName();
		}
		return null;
	}

	// Draws the shadow on the first platform found below the given point, smaller the further down it is.
	public static void drawPlatformAt(PolygonSpriteBatch spriteBatch, float x, float y,
			float platformWidth, float platformHeight) {
		GroundHit gh = findPlatform(x, y);
		if (gh != null) {
			float platY = gh.position.y;
			// The shadow is first scaled to platformWidth, then shrunk linearly with the drop: a
			// drop of 150 gives a factor of 0.75, and at 600 it reaches 0.
			float shadowScale = platformWidth / (float) Assets.shadow.getWidth()
					* (1 - ((platY - y) / 600));
			float platX = x;
			int shadowX = (int) (platX - platformWidth / 2
					- ((Assets.shadow.getWidth() / 2) * shadowScale));
			// The shadow is centred vertically on the platform's y.
			int shadowY = (int) (platY - Assets.shadow.getHeight() / 2);
			Bitmap.draw(spriteBatch, Assets.shadow, shadowX, shadowY, 0, 0, 0,
					shadowScale, 1f);
		}
	}

	private static GroundHit findPlatform(float x, float y) {
		float hoverY = y;
		x = x - TileMap.tileWidth * 0.9f;
		GroundHit gh = GameplayScreen.tiledBackground.tileAt(x, hoverY, 0);
		for (int l = 0; l < GameConfig.tileIdsI.length; l++) {
			if (gh != null && gh.tileValue == GameConfig.tileIdsI[l]) {
				return null;
			}
		}
		for (int l = 0; l < GameConfig.tileIdsJ.length; l++) {
			if (gh != null && gh.tileValue == GameConfig.tileIdsJ[l]) {
				return null;
			}
		}
		while (!isSolidPlatform(gh)) {
			hoverY += TileMap.tileHeight;
			if (hoverY > GameManager.screenHeight) {
				return null;
			}
			gh = GameplayScreen.tiledBackground.tileAt(x, hoverY, 0);
			if (!Player.introActive) {
				if (gh != null && containsInt(GameConfig.tileIdsJ, gh.tileValue)) {
					return null;
				}
				if (gh != null && containsInt(GameConfig.tileIdsI, gh.tileValue)) {
					return null;
				}
			}
		}
		return gh;
	}

	private static boolean isSolidPlatform(GroundHit gh) {
		// Null counts as not solid, so the search keeps stepping.
		return gh != null && containsInt(GameConfig.tileIdsR, gh.tileValue);
	}

	/**
	 * A translucent red box with its corner at (x, y), drawn only while Bitmap debugging is on.
	 */
	public static void drawDebugRect(PolygonSpriteBatch batch, float x, float y, int width, int height) {
		if (Bitmap.debugEnabled)
			Bitmap.draw(batch, x, y, width, height, 255, 0, 0, 64);
	}

	/**
	 * Never overshoots: from 5 toward 7 with a step of 3, it lands on 7 rather than 8. A step of 0
	 * never arrives.
	 */
	public static float moveTowards(float value, float dest, float maxIncrement) {
		if (value != dest) {
			int dir = 1;
			if (dest < value)
				dir = -1;
			value += maxIncrement * dir;
			if ((dir == 1 && value >= dest) || (dir == -1 && value <= dest)) {
				value = dest;
			}
		}
		return value;
	}

	/**
	 * Keeps i's order and its duplicates: i = [1,1,2] and j = [1] give [1,1]. buf can hold
	 * i.length entries because each element of i adds at most one.
	 */
	public static short[] intersectShorts(short[] i, short[] j) {
		short[] buf = new short[i.length];
		int k = 0;
		for (int iIdx = 0; iIdx < i.length; iIdx++) {
			for (int jIdx = 0; jIdx < j.length; jIdx++) {
				if (i[iIdx] == j[jIdx]) {
					buf[k++] = i[iIdx];
					break;
				}
			}
		}
		short[] union = new short[k];
		System.arraycopy(buf, 0, union, 0, k);
		return union;
	}

	/**
	 * Volatile so the polling thread sees the write made on the GL thread.
	 */
	static volatile boolean glTaskDone;

	/**
	 * Off the main thread, the runnable goes through Gdx.app.postRunnable and this thread polls every 5 ms
	 * until the runnable sets glTaskDone. On the main thread, atlas.dispose() runs directly and nothing
	 * waits.
	 */
	public static void runOnGlThread(final TextureAtlas atlas) {
		if (Thread.currentThread().getId() != GameApp.mainThreadId) {
			// Reset before posting, so a true left over from an earlier call cannot end this wait
			// early.
			glTaskDone = false;
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					atlas.dispose();
					glTaskDone = true;
				}
			});
			while (!glTaskDone) {
				Clock.sleep(5);
			}
		}
		else {
			atlas.dispose();
		}
	}

	/**
	 * The box reaches size × scale beyond pos on the left and top, and size + size × scale on the
	 * right and bottom. With width 10 and scale 0.5, x runs from pos.x - 5 to pos.x + 15
	 * inclusive.
	 */
	public static boolean pointInBox(Bitmap graphic, Vector3 pos, int x, int y,
			float scale) {
		float topPos = pos.y - graphic.getHeight() * scale;
		float leftPos = pos.x - graphic.getWidth() * scale;
		float bottomPos = pos.y + graphic.getHeight() + graphic.getHeight() * scale;
		float rightPos = pos.x + graphic.getWidth() + graphic.getWidth() * scale;
		if (x >= leftPos && x <= rightPos) {
			if (y >= topPos && y <= bottomPos) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Below 1000 the value is truncated (999.9 gives "999"); otherwise it keeps at most one
	 * decimal in the default locale, so 1500 gives "1.5K" and 2340000 gives "2.3M".
	 */
	public static String formatNumber(float i) {
		DecimalFormat format = new DecimalFormat();
		format.setMaximumFractionDigits(1);
		if (i < 1000) {
			return "" + (int) i;
		}
		else if (i < 1000000) {
			return format.format(i / 1000f) + "K";
		}
		return format.format(i / 1000000f) + "M";
	}

	// Rethrows a checked exception without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so the original exception propagates as-is; the
		// RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
}
