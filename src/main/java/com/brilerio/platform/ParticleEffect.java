/*
 * Loads a particle effect from a folder's data.xml, builds keyframe tracks for the effect and for
 * each particle type, and on each update spawns, moves and retires particles and tells listeners
 * about progress. Both loading constructors leave the effect stopped because elapsed starts at -1,
 * so restart must be called before update or draw do anything; stop returns it to that state. The
 * per-type arrays (tracks, layers, offsets, blend modes, accumulators, pools) share one length,
 * the number of PARTICLE elements. Particles come from one ObjectPool per effect, which grows by 8
 * when it runs out, and are freed back to it when update or drawing removes them.
 */
package com.brilerio.platform;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.brilerio.engine.GameObject;
import com.brilerio.engine.Level;
import com.brilerio.engine.Vector3;

public class ParticleEffect {

	/**
	 * Shared list that drawAll walks and then empties; it stays null until initPool runs.
	 */
	private static ObjectList<Object> instances;

	public Level animation;
	public float scaleX = 1, scaleY = 1;

	ObjectList<Object> listeners;

	/**
	 * finished records that onComplete was sent and completed that onEmissionEnd was sent; restart
	 * clears both so the callbacks can fire again.
	 */
	boolean finished,completed;

	/**
	 * poolSize is the number of Particle objects preallocated per effect.
	 */
	final int poolSize = 512, maxLayers = 4;
	/**
	 * -1 means stopped, and update and draw return at once; restart sets 0 and each update adds
	 * 16.
	 */
	long elapsed = -1;
	String path;

	public int effectType;
	/**
	 * True when the EFFECT TYPE attribute is "0"; continuous effects skip the area and angle
	 * tracks and spawn only at the effect position plus splatter.
	 */
	boolean continuous;

	InterpolatedTrack areaWidth;
	InterpolatedTrack areaHeight;
	InterpolatedTrack angle;
	InterpolatedTrack emissionRange;
	InterpolatedTrack globalZoom;

	ParticleType[] particles;
	InterpolatedTrack[] emissionAmount;
	InterpolatedTrack[] lifeVariation;
	InterpolatedTrack[] sizeXVariation;
	InterpolatedTrack[] velocityVariation;
	InterpolatedTrack[] spinVariation;
	InterpolatedTrack[] weightVariation;
	/**
	 * Fractional particle count carried from one update to the next, one entry per type.
	 */
	float[] emissionAccum;
	/**
	 * Lists of live particles: update adds a particle at index layers[i] and walks the lists by
	 * type index.
	 */
	ObjectList[] pools;

	int[] layers;
	float[] angleOffsets;
	/**
	 * When true, the type uses the effect-wide emissionRange track and its emissionRanges slot
	 * stays null, so every access to emissionRanges checks this flag first.
	 */
	boolean[] useEffectEmission;
	InterpolatedTrack[] emissionRanges;
	InterpolatedTrack[] splatter;
	int[] blendModes;

	ObjectPool particlePool;

	/**
	 * Must run before drawAll, which reads instances without a null check.
	 */
	public static void initPool() {

		instances = new ObjectList<Object>();

	}

	/**
	 * Builds a stopped copy of p: the ParticleType array is shared, while tracks are rebuilt from
	 * p's keyframes, pools start empty, accumulators start at zero and the layer, offset, flag and
	 * blend arrays are copied.
	 */
	public ParticleEffect(ParticleEffect p, GameObject go) {

		path = p.path;

		effectType = p.effectType;
		continuous = p.continuous;

		// elapsed still holds -1 from its initializer here, so every track starts at the stopped
		// time.
		areaWidth = new InterpolatedTrack(p.areaWidth.keyframes, elapsed);
		areaHeight = new InterpolatedTrack(p.areaHeight.keyframes, elapsed);
		angle = new InterpolatedTrack(p.angle.keyframes, elapsed);
		emissionRange = new InterpolatedTrack(p.emissionRange.keyframes, elapsed);
		globalZoom = new InterpolatedTrack(p.globalZoom.keyframes, elapsed);

		particles = p.particles;

		emissionAmount = new InterpolatedTrack[p.emissionAmount.length];
		for (int i=0; i<emissionAmount.length; i++) {
			emissionAmount[i] = new InterpolatedTrack(p.emissionAmount[i].keyframes, elapsed);
		}

		lifeVariation = new InterpolatedTrack[p.lifeVariation.length];
		for (int i=0; i<lifeVariation.length; i++) {
			lifeVariation[i] = new InterpolatedTrack(p.lifeVariation[i].keyframes, elapsed);
		}

		sizeXVariation = new InterpolatedTrack[p.sizeXVariation.length];
		for (int i=0; i<sizeXVariation.length; i++) {
			sizeXVariation[i] = new InterpolatedTrack(p.sizeXVariation[i].keyframes, elapsed);
		}

		velocityVariation = new InterpolatedTrack[p.velocityVariation.length];
		for (int i=0; i<velocityVariation.length; i++) {
			velocityVariation[i] = new InterpolatedTrack(p.velocityVariation[i].keyframes, elapsed);
		}

		spinVariation = new InterpolatedTrack[p.spinVariation.length];
		for (int i=0; i<spinVariation.length; i++) {
			spinVariation[i] = new InterpolatedTrack(p.spinVariation[i].keyframes, elapsed);
		}

		weightVariation = new InterpolatedTrack[p.weightVariation.length];
		for (int i=0; i<weightVariation.length; i++) {
			weightVariation[i] = new InterpolatedTrack(p.weightVariation[i].keyframes, elapsed);
		}

		emissionAccum = new float[p.emissionAccum.length];
		pools = new ObjectList[p.pools.length];
		for (int i = 0; i < pools.length; i++) {

			pools[i] = new ObjectList<Object>();

		}

		layers = new int[p.layers.length];
		for (int i = 0; i < layers.length; i++) {
			layers[i] = p.layers[i];
		}

		angleOffsets = new float[p.angleOffsets.length];
		for (int i = 0; i < angleOffsets.length; i++) {
			angleOffsets[i] = p.angleOffsets[i];
		}

		useEffectEmission = new boolean[p.useEffectEmission.length];
		for (int i = 0; i < useEffectEmission.length; i++) {
			useEffectEmission[i] = p.useEffectEmission[i];
		}

		emissionRanges = new InterpolatedTrack[p.emissionRanges.length];
		for (int i=0; i<emissionRanges.length; i++) {

			// Slots for types that use the effect-wide emission range stay null, matching the
			// source.
			if (!p.useEffectEmission[i]) {

				emissionRanges[i] = new InterpolatedTrack(p.emissionRanges[i].keyframes, elapsed);

			}

		}

		splatter = new InterpolatedTrack[p.splatter.length];
		for (int i=0; i<splatter.length; i++) {
			splatter[i] = new InterpolatedTrack(p.splatter[i].keyframes, elapsed);
		}

		blendModes = new int[p.layers.length];
		for (int i = 0; i < blendModes.length; i++) {
			blendModes[i] = p.blendModes[i];
		}

		particlePool = new ObjectPool();
		// A failing preallocation is only printed and the constructor still completes.
		try {

			particlePool.preallocate(Particle.class, poolSize);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Reads and parses path/data.xml, loads or reuses the image bitmaps, then builds the effect
	 * tracks and one ParticleType plus its tracks per PARTICLE element; any failure, checked or
	 * not, is rethrown unchanged through sneakyThrow.
	 */
	public ParticleEffect(String filePath, GameObject go, Bitmap[] animFrames) {

		try {

			path = filePath;

			// Adds a trailing slash so the folder joins cleanly with file names: "fx/spark"
			// becomes "fx/spark/", and the file read is "fx/spark/data.xml".
			if (!path.endsWith("/")) {
				path += "/";
			}

			Logger.info("ParticleEffect " + path);

			String xmlStr = TextFileReader.read(path + "data.xml");
			Document dom;

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			// Do not resolve external entities
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// the parser does not support these features
			}

			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource strInput = new InputSource(new StringReader(xmlStr));
			dom = db.parse(strInput);
			// Only the first SHAPES element is read; its IMAGE descendants map INDEX values to
			// bitmaps.
			Element doc = (Element) dom.getElementsByTagName("SHAPES").item(0);

			NodeList shapes = doc.getElementsByTagName("IMAGE");
			ObjectMap<String, Bitmap> image = new ObjectMap<String, Bitmap>();
			for (int i=0; i<shapes.getLength(); i++) {
				Element shape = (Element) shapes.item(i);
				String url = shape.getAttribute("URL");
				int index = Integer.parseInt(shape.getAttribute("INDEX"));

				// Reuse an already loaded bitmap with the same file name if one was passed in
				Bitmap check = null;
				// File names are compared without their directory and without ".png": a bitmap at
				// "gfx/spark.png" matches URL "spark.png" because both reduce to "spark". The
				// first match wins.
				if (animFrames != null) for (Bitmap z : animFrames) {
					String actual = z.path.substring(z.path.lastIndexOf("/")+1).replace(".png", "");
					String target = url.replace(".png", "");

					if (actual.equals(target)) {
						Logger.log("Particle Effect -> bitmap loaded from bitmap array: " + z.path, (short) 1);
						check = z;
						break;
					}
				}

				if (check == null) {

					check = new Bitmap(path + url);

				}

				// The key is the parsed index turned back into text, so an INDEX of "03" is stored
				// under "3", and the lookup of a SHAPE_INDEX of "3" finds it.
				image.put(index+"", check);

			}
			Element effect = (Element) dom.getElementsByTagName("EFFECT").item(0);

			continuous = effect.getAttribute("TYPE").equals("0");

			// Each track pairs the VALUE list with the FRAME list, both taken in document order
			// from every descendant element with that tag.
			KeyframeData val = new KeyframeData(parseFloats(getAttributes(effect, "AREA_WIDTH", "VALUE")), parseFloats(getAttributes(effect, "AREA_WIDTH", "FRAME")));
			areaWidth = new InterpolatedTrack(val, elapsed);
			val = new KeyframeData(parseFloats(getAttributes(effect, "AREA_HEIGHT", "VALUE")), parseFloats(getAttributes(effect, "AREA_HEIGHT", "FRAME")));
			areaHeight = new InterpolatedTrack(val, elapsed);
			val = new KeyframeData(parseFloats(getAttributes(effect, "ANGLE", "VALUE")), parseFloats(getAttributes(effect, "ANGLE", "FRAME")));
			angle = new InterpolatedTrack(val, elapsed);
			val = new KeyframeData(parseFloats(getAttributes(effect, "EMISSIONRANGE", "VALUE")), parseFloats(getAttributes(effect, "EMISSIONRANGE", "FRAME")));
			emissionRange = new InterpolatedTrack(val, elapsed);
			val = new KeyframeData(parseFloats(getAttributes(effect, "GLOBAL_ZOOM", "VALUE")), parseFloats(getAttributes(effect, "GLOBAL_ZOOM", "FRAME")));
			globalZoom = new InterpolatedTrack(val, elapsed);

			NodeList effects = ((Element)dom.getElementsByTagName("EFFECT").item(0)).getElementsByTagName("PARTICLE");
			particles = new ParticleType[effects.getLength()];
			emissionAmount = new InterpolatedTrack[effects.getLength()];
			lifeVariation = new InterpolatedTrack[effects.getLength()];
			sizeXVariation = new InterpolatedTrack[effects.getLength()];
			velocityVariation = new InterpolatedTrack[effects.getLength()];
			spinVariation = new InterpolatedTrack[effects.getLength()];
			weightVariation = new InterpolatedTrack[effects.getLength()];
			layers = new int[effects.getLength()];
			angleOffsets = new float[effects.getLength()];
			useEffectEmission = new boolean[effects.getLength()];
			emissionRanges = new InterpolatedTrack[effects.getLength()];
			splatter = new InterpolatedTrack[effects.getLength()];
			blendModes = new int[effects.getLength()];

			emissionAccum = new float[effects.getLength()];

			pools = new ObjectList[effects.getLength()];

			for (int i=0; i<effects.getLength(); i++) {

				Element particle = (Element) ((Element) dom.getElementsByTagName("EFFECT").item(0)).getElementsByTagName("PARTICLE").item(i);

				// SHAPE_INDEX must be present, because getText throws without it; if no IMAGE had
				// that index, bitmap is null.
				Bitmap bitmap = image.get("" + Integer.parseInt(getText(particle, "SHAPE_INDEX")));
				float handleX = Float.parseFloat(particle.getAttribute("HANDLE_X"));
				float handleY = Float.parseFloat(particle.getAttribute("HANDLE_Y"));

				// A HANDLE_CENTERED value of "1" replaces HANDLE_X and HANDLE_Y with half the
				// bitmap's width and height.
				if (particle.getAttribute("HANDLE_CENTERED").equals("1")) {
					handleX = bitmap.getWidth()/2;
					handleY = bitmap.getHeight()/2;
				}
				// A missing tag gives 0 here, because getAttribute2 returns null and parseFloat
				// maps null to 0.
				float life = parseFloat(getAttribute2(particle, "LIFE", "VALUE"));
				float baseSizeX = parseFloat(getAttribute2(particle, "BASE_SIZE_X", "VALUE"));
				float baseSpeed = parseFloat(getAttribute2(particle, "BASE_SPEED", "VALUE"));
				float baseSpin = parseFloat(getAttribute2(particle, "BASE_SPIN", "VALUE"));
				float baseWeight = parseFloat(getAttribute2(particle, "BASE_WEIGHT", "VALUE"));

				KeyframeData parAmt = new KeyframeData(parseFloats(getAttributes(particle, "AMOUNT", "VALUE")), parseFloats(getAttributes(particle, "AMOUNT", "FRAME")));
				KeyframeData sizeXOverTime = new KeyframeData(parseFloats(getAttributes(particle, "SCALE_X_OVERTIME", "VALUE")), parseFloats(getAttributes(particle, "SCALE_X_OVERTIME", "FRAME")));
				KeyframeData sizeYOverTime = new KeyframeData(parseFloats(getAttributes(particle, "SCALE_Y_OVERTIME", "VALUE")), parseFloats(getAttributes(particle, "SCALE_Y_OVERTIME", "FRAME")));
				KeyframeData velocityOverTime = new KeyframeData(parseFloats(getAttributes(particle, "VELOCITY_OVERTIME", "VALUE")), parseFloats(getAttributes(particle, "VELOCITY_OVERTIME", "FRAME")));
				KeyframeData directionOverTime = new KeyframeData(parseFloats(getAttributes(particle, "DIRECTION", "VALUE")), parseFloats(getAttributes(particle, "DIRECTION", "FRAME")));
				KeyframeData spinOverTime = new KeyframeData(parseFloats(getAttributes(particle, "SPIN_OVERTIME", "VALUE")), parseFloats(getAttributes(particle, "SPIN_OVERTIME", "FRAME")));
				KeyframeData weightOverTime = new KeyframeData(parseFloats(getAttributes(particle, "WEIGHT_OVERTIME", "VALUE")), parseFloats(getAttributes(particle, "WEIGHT_OVERTIME", "FRAME")));
				KeyframeData alphaOverTime = new KeyframeData(parseFloats(getAttributes(particle, "ALPHA_OVERTIME", "VALUE")), parseFloats(getAttributes(particle, "ALPHA_OVERTIME", "FRAME")));
				KeyframeData redOverTime = new KeyframeData(parseFloats(getAttributes(particle, "RED_OVERTIME", "VALUE")), parseFloats(getAttributes(particle, "RED_OVERTIME", "FRAME")));
				KeyframeData greenOverTime = new KeyframeData(parseFloats(getAttributes(particle, "GREEN_OVERTIME", "VALUE")), parseFloats(getAttributes(particle, "GREEN_OVERTIME", "FRAME")));
				KeyframeData blueOverTime = new KeyframeData(parseFloats(getAttributes(particle, "BLUE_OVERTIME", "VALUE")), parseFloats(getAttributes(particle, "BLUE_OVERTIME", "FRAME")));

				KeyframeData lifeVar = new KeyframeData(parseFloats(getAttributes(particle, "LIFE_VARIATION", "VALUE")), parseFloats(getAttributes(particle, "LIFE_VARIATION", "FRAME")));
				KeyframeData sizeXVar = new KeyframeData(parseFloats(getAttributes(particle, "SIZE_X_VARIATION", "VALUE")), parseFloats(getAttributes(particle, "SIZE_X_VARIATION", "FRAME")));
				KeyframeData velocityVar = new KeyframeData(parseFloats(getAttributes(particle, "VELOCITY_VARIATION", "VALUE")), parseFloats(getAttributes(particle, "VELOCITY_VARIATION", "FRAME")));
				KeyframeData spinVar = new KeyframeData(parseFloats(getAttributes(particle, "SPIN_VARIATION", "VALUE")), parseFloats(getAttributes(particle, "SPIN_VARIATION", "FRAME")));
				KeyframeData weightVar = new KeyframeData(parseFloats(getAttributes(particle, "WEIGHT_VARIATION", "VALUE")), parseFloats(getAttributes(particle, "WEIGHT_VARIATION", "FRAME")));

				KeyframeData splatterOverTime = new KeyframeData(parseFloats(getAttributes(particle, "SPLATTER", "VALUE")),parseFloats(getAttributes(particle, "SPLATTER", "FRAME")));

				particles[i] = new ParticleType(handleX, handleY, bitmap, life, baseSizeX, baseSpeed, baseSpin, baseWeight, parAmt, sizeXOverTime, sizeYOverTime, velocityOverTime, directionOverTime, spinOverTime, weightOverTime, alphaOverTime, redOverTime, greenOverTime, blueOverTime);
				// The same KeyframeData given to ParticleType also drives this type's emission
				// amount track.
				emissionAmount[i] = new InterpolatedTrack(parAmt, elapsed);
				lifeVariation[i] = new InterpolatedTrack(lifeVar, elapsed);
				sizeXVariation[i] = new InterpolatedTrack(sizeXVar, elapsed);
				velocityVariation[i] = new InterpolatedTrack(velocityVar, elapsed);
				spinVariation[i] = new InterpolatedTrack(spinVar, elapsed);
				weightVariation[i] = new InterpolatedTrack(weightVar, elapsed);

				int layer = Integer.parseInt(particle.getAttribute("LAYER"));

				layers[i] = layer;

				angleOffsets[i] = Float.parseFloat(particle.getAttribute("ANGLE_OFFSET"));
				splatter[i] = new InterpolatedTrack(splatterOverTime, elapsed);

				blendModes[i] = Integer.parseInt(particle.getAttribute("BLENDMODE"));

				pools[i] = new ObjectList<Object>(50);

				useEffectEmission[i] = particle.getAttribute("USE_EFFECT_EMISSION").equals("1");

				// The EMISSION_RANGE tag is read only for types that do not use the effect-wide
				// range.
				if (!useEffectEmission[i]) {

					KeyframeData emissionRangeVar = new KeyframeData(parseFloats(getAttributes(particle, "EMISSION_RANGE", "VALUE")), parseFloats(getAttributes(particle, "EMISSION_RANGE", "FRAME")));
					emissionRanges[i] = new InterpolatedTrack(emissionRangeVar, elapsed);

				}

			}

			particlePool = new ObjectPool();
			try {

				particlePool.preallocate(Particle.class, poolSize);

			} catch (Exception e) {

				Logger.info("Exception Particle " + e.toString());
				e.printStackTrace();

			}

		} catch (Throwable thrown) {
			// Rethrowing through sneakyThrow means the constructor need not declare the parser's
			// checked exceptions.
			throw sneakyThrow(thrown);
		}

	}

	public ParticleEffect() {

	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {

		// The unchecked cast to T lets checked exceptions pass untouched. The method never returns
		// normally; its return type only lets callers write throw.
		throw (T) thrown;

	}

	private float parseFloat(String s) {

		// null, meaning the tag was absent, becomes 0; any other string must parse as a float.
		return s == null ? 0 : Float.parseFloat(s);

	}

	private float[] parseFloats(String[] floats) {

		float[] result = new float[floats.length];
		for (int i=0; i<floats.length; i++) {
			// Throws NumberFormatException on the first entry that is not a number.
			result[i] = Float.parseFloat(floats[i]);
		}
		return result;

	}

	private String[] getAttributes(Element effect, String tag, String attr) {

		// Searches all descendants, not only direct children; when no element matches, the result
		// is an empty array.
		String[] result = new String[effect.getElementsByTagName(tag).getLength()];
		for (int i=0; i<result.length; i++) {
			result[i] = ((Element)effect.getElementsByTagName(tag).item(i)).getAttribute(attr);
		}
		return result;

	}

	private String getAttribute2(Element effect, String tag, String attr) {
		// Only the first matching descendant is used; when there is none, null is returned.
		if (effect.getElementsByTagName(tag).item(0) != null) {
			return ((Element)effect.getElementsByTagName(tag).item(0)).getAttribute(attr);
		} else {
			return null;
		}

	}

	private String getText(Element effect, String tag) {

		// The tag must be present: with no match, item(0) is null and the call throws
		// NullPointerException.
		return ((Element)effect.getElementsByTagName(tag).item(0)).getTextContent();

	}

	public void restart() {

		// Clears live particles first, then rewinds time and every track to 0 and zeroes the
		// accumulators.
		stop();

		elapsed = 0;
		completed = false;
		finished = false;
		areaWidth.setTime(elapsed);
		areaHeight.setTime(elapsed);
		angle.setTime(elapsed);
		emissionRange.setTime(elapsed);
		globalZoom.setTime(elapsed);
		for (int i=0; i<emissionAmount.length; i++) {

			emissionAmount[i].setTime(elapsed);
			lifeVariation[i].setTime(elapsed);
			sizeXVariation[i].setTime(elapsed);
			velocityVariation[i].setTime(elapsed);
			spinVariation[i].setTime(elapsed);
			weightVariation[i].setTime(elapsed);

			if (!useEffectEmission[i]) {
				emissionRanges[i].setTime(elapsed);
			}

			splatter[i].setTime(elapsed);

			emissionAccum[i] = 0;

		}

	}

	public void stop() {

		elapsed = -1;

		for (int i=0; i<pools.length; i++) {

			pools[i].clear();

		}

	}

	public void update(Vector3 effectPos, float levelWidth, float levelHeight, float rotation) {

		if (elapsed == -1) {
			return;
		}

		// Time moves by a fixed 16 per call no matter how much real time passed, so the effect's
		// speed follows how often update is called.
		elapsed += 16;

		if (!continuous) {
			areaWidth.update(1f, elapsed);
			areaHeight.update(1f, elapsed);
			angle.update(1f, elapsed);
		}
		emissionRange.update(1f, elapsed);
		globalZoom.update(1f, elapsed);

		for (int i=0; i<emissionAmount.length; i++) {
			emissionAmount[i].update(1f, elapsed);
			lifeVariation[i].update(1f, elapsed);
			sizeXVariation[i].update(1f, elapsed);
			velocityVariation[i].update(1f, elapsed);
			spinVariation[i].update(1f, elapsed);
			weightVariation[i].update(1f, elapsed);

			if (!useEffectEmission[i]) {
				emissionRanges[i].update(1f, elapsed);
			}

			splatter[i].update(1f, elapsed);

			// The amount is divided by 60 per call and only whole particles are spawned. With an
			// amount of 90, the first call gives 1.5, spawns 1 and keeps 0.5; the next call
			// reaches 2.0 and spawns 2.
			emissionAccum[i] += emissionAmount[i].value / 60f;
			for(int j=0; j<(int)emissionAccum[i]; j++) {
				float rad;
				if (useEffectEmission[i]) {
					// The spread is drawn evenly in plus or minus the effect-wide or per-type
					// range, and the effect rotation is subtracted at init.
					rad = Clock.randomInRange(-emissionRange.value, emissionRange.value);
				} else {
					rad = Clock.randomInRange(-emissionRanges[i].value, emissionRanges[i].value);
				}
				float dir = Clock.randomInRange(0, 360);
				// Splatter scatters the spawn point in a random direction, out to the splatter
				// value, scaled by globalZoom. A radius of 10 at 90 degrees with zoom 2 gives an
				// offset of (0, 20).
				float splatterRad = Clock.randomInRange(0, splatter[i].value);

				float splatterX = PlatformUtils.cosDegrees(dir) * splatterRad * globalZoom.value;
				float splatterY = PlatformUtils.sinDegrees(dir) * splatterRad * globalZoom.value;

				Particle particle = (Particle) particlePool.obtain(Particle.class);

				// When the pool has run out, 8 more particles are preallocated and obtain is tried
				// again.
				if (particle == null) {

					try {
						Logger.info("ParticleEffect -> increasing pool size by 8 (" + path + ")");
						particlePool.preallocate(Particle.class, 8);
					} catch (Exception e) {
						Logger.info("Exception particle 12 " + e.toString());
						e.printStackTrace();
					}
					particle = (Particle) particlePool.obtain(Particle.class);

				}

				if (continuous) {

					// The life variation is divided by 1000 before it is passed to init.
					particle.init(elapsed, particles[i], effectPos.x + splatterX, effectPos.y + splatterY, rad - rotation, lifeVariation[i].value / 1000, sizeXVariation[i].value, velocityVariation[i].value, spinVariation[i].value, weightVariation[i].value, globalZoom.value, angleOffsets[i]);
					pools[layers[i]].add(particle);

				} else {

					// Non-continuous effects add a random point in the area box, turned by angle:
					// x adds the width offset times cos plus the height offset times sin, and y
					// adds the width offset times sin plus the height offset times cos. Each
					// offset is drawn separately within plus or minus half the size.
					particle.init(elapsed, particles[i], effectPos.x + splatterX + Clock.randomInRange(-areaWidth.value / 2, areaWidth.value / 2) * PlatformUtils.cosDegrees(angle.value) + Clock.randomInRange(-areaHeight.value / 2, areaHeight.value / 2) * PlatformUtils.sinDegrees(angle.value), effectPos.y + splatterY + Clock.randomInRange(-areaWidth.value / 2, areaWidth.value / 2) * PlatformUtils.sinDegrees(angle.value) + Clock.randomInRange(-areaHeight.value / 2, areaHeight.value / 2) * PlatformUtils.cosDegrees(angle.value), rad - rotation, lifeVariation[i].value / 1000, sizeXVariation[i].value, velocityVariation[i].value, spinVariation[i].value, weightVariation[i].value, globalZoom.value, angleOffsets[i]);
					pools[layers[i]].add(particle);

				}

			}

			// Only the fraction is kept: 2.3 leaves 0.3 for the next call.
			emissionAccum[i] -= (int)emissionAccum[i];

		}

		boolean outside = true;
		boolean done = true;
		for (int i = 0; i < emissionAmount.length; i++) {

			int max = pools[i].size();
			for (int j = 0; j < max; j++) {
				Particle par = (Particle)pools[i].get(j); 

				// A particle for which moveBy returns true is removed and freed; decrementing both
				// j and max makes the loop check the element that shifted into slot j.
				if (par.moveBy(levelWidth, levelHeight)) {
					pools[i].removeAt(j);
					
					particlePool.free(par);
					max--;
					j--;

				}

			}

			// outside stays true only if every list is empty after moving.
			if (max > 0) {
				outside = false;
			}

			// Emission is done once the amount track has reached its last keyframe
			if (emissionAmount[i].index != emissionAmount[i].keyframes.times.length-1) {
				done = false;
			}

		}

		// With emission done but particles still alive, onEmissionEnd fires once. When the lists
		// later empty, onComplete fires. If both happen in the same call, onComplete fires first
		// and onEmissionEnd on the next call, because completed is still false. Lists that empty
		// while emission continues fire nothing.
		if ((!finished || !completed) && listeners != null && (outside || done)) {
			boolean complete = !finished && done && outside;
			boolean emissionEnd = !complete && !completed && done;
			if (complete) {
				finished = true;
			} else if (emissionEnd) {
				completed = true;
			}
			int max = listeners.size();
			for (int i=0; i<max; i++) {
				ParticleEffectListener listen = (ParticleEffectListener)listeners.get(i);
				if (complete) {
					listen.onComplete(this);
				} else if (emissionEnd) {
					listen.onEmissionEnd(this);
				}
			}
		}

	}

	public void draw(PolygonSpriteBatch b) {

		if (elapsed == -1) {
			return;
		}

		drawParticles(b);

	}

	/**
	 * Draws the particles of every registered instance, whether or not it is stopped, and then
	 * empties the list.
	 */
	public static void drawAll(PolygonSpriteBatch b) {

		int max = instances.size();
		for (int i = 0; i < max; i++) {

			((ParticleEffect) instances.get(i)).drawParticles(b);

		}
		instances.clear();

	}

	/**
	 * Draws and ages the particles list by list; when blend mode 4 applies, the batch's current
	 * blend factors are saved, replaced during that list and restored afterwards.
	 */
	public void drawParticles(PolygonSpriteBatch b) {

		int cachedSrcFactor = -1;
		int cachedDstFactor = -1;

		for (int i=0; i<emissionAmount.length; i++) {

			// Set the blend mode
			if (blendModes[layers[i]] == 4) {
				cachedSrcFactor = b.getBlendSrcFunc();
				cachedDstFactor = b.getBlendDstFunc();
				b.setBlendFunction(770, 1);
			}

			int max = pools[i].size();
			for (int j=0; j<max; j++) {

				Particle particle = (Particle) pools[i].get(j);
				// Particles whose updateAndDraw returns true are removed and freed, and the same
				// slot is checked again.
				if (particle.updateAndDraw(b, elapsed)) {
					pools[i].removeAt(j);
					particlePool.free(particle);
					max--;
					j--;
				}

			}

			// Restore the previous blend mode
			if (blendModes[layers[i]] == 4) {
				b.setBlendFunction(cachedSrcFactor,cachedDstFactor);
			}
		}

	}

	/**
	 * The list is created on first use. Without any listener, update skips notification entirely,
	 * so finished and completed never change.
	 */
	public void addListener(ParticleEffectListener l) {

		if (listeners == null) {
			listeners = new ObjectList<Object>();
		}

		listeners.add(l);

	}

}
