/*
 * Static loaders fill the public fields, and the rest of the game reads those fields directly.
 * loadAll runs once and passes null codes, so every enemy group loads. loadTiles, given a level's
 * codes, adds only the groups those codes name. Each atlas loads only while its field is null, so
 * repeated calls add assets and never reload them. Skeleton data is read only after
 * loadSpineTextures has filled the atlas, so the two always run in that order. Each boss has a
 * load method and a release method that disposes its atlas. The sun and plane bosses share one
 * atlas, which goes only when both have let it go.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.brilerio.engine.GameManager;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.Logger;
import com.brilerio.platform.ParticleEffect;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.platform.SpriteFrame;

/**
 * Holds the game's shared art: scenery bitmaps, frame sets, particle effects and the skeletons of
 * enemies, bosses and pickups. Each skeleton has its own atlas under Images/GameObjects/NAME/ and
 * reads its bones, slots and animations from one shared Images/GameObjects/skeleton.json. Several
 * fields are other names for the same asset (the parachute skeleton, the shop button, the gunner).
 */
public class Assets {

	/**
	 * Root of every path that spineAtlas, spineData, scenery, frames and frameEffect build, and of
	 * the data particle effects. The trailing slash is needed because names are appended directly.
	 */
	static final String DIR = "Images/GameObjects/";

	/**
	 * Set only at the end of loadAll, so a loadAll that throws part way runs again in full on the
	 * next call.
	 */
	static boolean loaded;

	// Scenery drawn by Projectile2, one bitmap per tile kind
	public static Bitmap sprite161, sprite281, sprite284, sprite289, sprite323, sprite325, sprite326, sprite327,
			sprite328, sprite329, sprite330, sprite332, sprite333, sprite334, sprite335, sprite339, sprite341_1,
			sprite341_2, sprite341_3, sprite341_4, sprite342, sprite343, sprite344, sprite345, sprite346, sprite347,
			sprite355, sprite468, sprite469, sprite485, sprite502, sprite521, sprite522, sprite528, sprite528Alt,
			sprite535, sprite535Alt, sprite535Type5, sprite537, sprite537Alt, sprite538, sprite538Alt, sprite539,
			sprite539Alt, sprite540, sprite540Alt, sprite541, sprite541Alt, sprite542, sprite542Alt, sprite543,
			sprite549, sprite549Alt, sprite693, sprite694, sprite695, sprite713, sprite737, sprite744, sprite754,
			sprite755, sprite756, sprite757, sprite758, sprite759, sprite760, sprite761, sprite895, sprite898,
			sprite913, sprite919, sprite927, sprite931, sprite932, sprite936, sprite938, sprite1000, sprite1000Alt,
			sprite1001, sprite1001Alt, sprite1117, sprite1130, sprite1131, sprite1151, sprite1152, sprite1153,
			sprite1154, sprite1252, sprite1267, sprite1268, sprite1270, sprite1285, sprite1286, sprite1287,
			sprite1288, sprite1289, sprite1290, sprite1291, sprite1301, sprite1302, sprite1304, sprite1305,
			sprite1306, sprite1308, sprite1319, sprite1320, sprite1321, sprite1322, sprite2001, sprite2002,
			sprite2003, spriteDefault, spriteTypeOne, spriteMinus999;
	public static Bitmap[] sprites337, sprites33A, sprites33B, sprites883;

	// Frame sets of map actors, projectiles and explosions
	public static Bitmap[] type336Sprites, type349Sprites, type349SpritesTheme2, type351Sprites, type692Sprites,
			type915Sprites, type937Sprites, type1133Sprites, type1134Sprites, type1269Sprites, type1303Sprites,
			type1336Sprites, type1337Sprites;
	/**
	 * projectileFrames and PROJECTILE_SPRITES come from different folders (projectile and
	 * projectile2). explosionFrames is filled by loadExplosionFrames, and dropLabelImages only by
	 * loadAcidDrop.
	 */
	public static Bitmap[] projectileFrames, PROJECTILE_SPRITES, spriteFramesA, spriteFramesB, spriteFramesC,
			explosionFrames, spriteTextures, dropLabelImages;

	// Single bitmaps
	public static Bitmap shadow, tileTexture;
	/**
	 * These stay null until loadWeaponIcons runs; loadAll does not call it.
	 */
	public static Bitmap mp5Icon, shotgunIcon, grenadeIcon, crossbowIcon, beamGunIcon, blueGunIcon, laserRayIcon,
			laserRifleIcon, smgIcon;
	/**
	 * loadMenuAssets gives all four names one Bitmap.
	 */
	public static Bitmap shopButton, badgeTexture, closeButton, storeButtonImage;
	/**
	 * All four names share one Vector2. A Vector2 is mutable, so changing x through one name moves
	 * all four.
	 */
	public static Vector2 shopButtonPosition, badgePosition, closeButtonPos, storeButtonPosition;
	/**
	 * Set by openDialog and disposed by closeDialog. confirmPos and cancelPos are derived from the
	 * sizes of these bitmaps.
	 */
	public static Bitmap boxBackground, confirmButtonTexture, cancelButtonTexture;
	public static Vector2 confirmPos, cancelPos;

	// Frame effects (ParticleEffectFrames) and data.xml effects
	public static ParticleEffect explosionEffect, altExplosionEffect, burstEffect, effectMissileHit,
			missileTrailEffect, effectDartHit, effectBeamHit, mortarEffect, rocketTrailEffect, TALE_PARTICLES,
			TALE_BODY_PARTICLES, copterDeathEffect, blastEffect, blastEndEffect, effectData;
	/**
	 * Built from data under particles/ or Effects/ with two null arguments, unlike the frame
	 * effects above, which frameEffect builds with 400.
	 */
	public static ParticleEffect effectSpinner, copterBodyEffect, EXPLOSION_PARTICLE, turretEffect;

	// Parachute skeleton, under every name its users read it by
	public static TextureAtlas PARACHUTIST_ATLAS, atlasPath, skeletonPath, spineAtlas;
	/**
	 * loadCommon assigns these once, as one SkeletonData object under three names.
	 */
	public static SkeletonData PARACHUTIST_SKELETON, skeletonName, spineSkeletonJson;
	/**
	 * Loaded by loadCommon together with the parachute; nothing here releases them.
	 */
	public static TextureAtlas BONUS_ATLAS;
	public static SkeletonData BONUS_SKELETON;

	// Level enemies, pickups and effects
	public static TextureAtlas enemyAtlas, shooterAtlas, diverAtlas, diverBlueAtlas, atlasA, atlasB, atlasC,
			spikerAtlas, patrolAtlasA, patrolAtlasB, patrolAtlas, patrol3Atlas, patrolWalkerAtlas,
			patrolWalkerAltAtlas, chargerAtlas, dashEnemyAtlas, dasherAtlas, slidingAtlas, swayingAtlas, robotAtlas,
			planeAtlas, bikeAtlas, cannonTurretAtlas, tankAtlas, turretAtlas, gunnerAtlas, gunner2Atlas,
			copterAtlas, patrollerAtlas, rocketSpineAtlas, type350SpineAtlas, acidDripAtlas, acidBodyAtlas,
			blastAtlas, EFFECT_ATLAS, EXPLOSION_ATLAS, gunSwitcherAtlas, atlas;
	/**
	 * Each stays null until loadSpineSkeletons finds its atlas loaded. gunnerSkeleton, gunnerJson
	 * and gunnerSkeletonData are one object.
	 */
	public static SkeletonData enemySkeleton, shooterSkeleton, diverSkeleton, diverBlueSkeleton, jsonA, jsonB, jsonC,
			spikerJson, patrolJsonA, patrolJsonB, patrolSkeleton, patrol3Json, patrolWalkerData, patrolWalkerAltData,
			chargerJson, dashEnemyData, dasherSkeletonData, slidingSkeleton, swayingSkeleton, robotSkeleton,
			planeSkeletonData, bikeJson, cannonTurretData, tankSkeleton, turretSkeletonData, gunnerSkeleton,
			gunnerJson, gunnerSkeletonData, gunner2Skeleton, copterSkeleton, patrollerSkeleton, rocketSpineData,
			type350SpineData, acidDripSkeleton, acidBodySkeleton, blastSkeleton, EFFECT_SKELETON,
			EXPLOSION_SKELETON, gunSwitcherSkeletonData, skeletonData;
	/**
	 * All eleven item atlases load together when any of their codes appears, and ITEM_974_ATLAS
	 * alone marks the group as loaded.
	 */
	public static TextureAtlas ITEM_974_ATLAS, ITEM_975_ATLAS, ITEM_976_ATLAS, ITEM_977_ATLAS, ITEM_978_ATLAS,
			ITEM_1096_ATLAS, ITEM_1097_ATLAS, ITEM_1098_ATLAS, ITEM_1099_ATLAS, ITEM_1100_ATLAS, ITEM_1113_ATLAS;
	public static SkeletonData ITEM_974_SKELETON, ITEM_975_SKELETON, ITEM_976_SKELETON, ITEM_977_SKELETON,
			ITEM_978_SKELETON, ITEM_1096_SKELETON, ITEM_1097_SKELETON, ITEM_1098_SKELETON, ITEM_1099_SKELETON,
			ITEM_1100_SKELETON, ITEM_1113_SKELETON;

	// Bosses; the *BossSkeleton fields stay null until that boss is loaded
	public static TextureAtlas SKELETON_ATLAS, laserAtlas, bossAtlasFile, bossAtlas, vomitAtlas, vomitBossAtlas,
			crawlerAtlas, cybogAtlas;
	/**
	 * laserSkeleton is loaded with SKELETON_JSON by loadBossRobotSkeleton. crawlerSkeleton and
	 * crawlerData are one object.
	 */
	public static SkeletonData SKELETON_JSON, laserSkeleton, bossSkeletonFile, bossSkeletonData, vomitSkeleton,
			vomitBossSkeletonData, crawlerSkeleton, crawlerData, cybogSkeletonData;
	/**
	 * Each is set by its loadBoss method and cleared by its release method. Nothing here clears
	 * roboBossSkeleton or the robot atlas.
	 */
	public static SkeletonData roboBossSkeleton, antBossSkeleton, sunBossSkeleton, bugBossSkeleton,
			crawlerBossSkeleton, planeBossSkeleton, skullBossSkeleton, cybogBossSkeleton;

	/**
	 * Loads everything a level may meet except the bosses. Later calls return at once.
	 */
	public static void loadAll() {
		// The flag guards the whole sequence, including loadBitmaps and loadEffects. Those two
		// have no null checks of their own and would build new objects on every call.
		if (loaded) {
			return;
		}
		Logger.info("----Assets loadAll----");
		// Common assets load first, then bitmaps and effects, then atlases before skeletons,
		// because loadSpineSkeletons reads the atlas fields that loadSpineTextures fills.
		loadCommon();
		loadBitmaps();
		loadEffects();
		// With null codes, has returns true for every group, so every enemy and item atlas loads.
		loadSpineTextures(null);
		loadSpineSkeletons(null);
		loaded = true;
	}

	/** The parachute, the bonus box, the stars and the shadow, used on every level and in the store. */
	public static void loadCommon() {
		// PARACHUTIST_ATLAS stands for the whole block. Once it is set, all eight assets are
		// skipped, so repeat calls reload nothing.
		if (PARACHUTIST_ATLAS == null) {
			// A chained assignment gives all four fields the same atlas, so disposing it through
			// any one name affects all of them.
			PARACHUTIST_ATLAS = atlasPath = skeletonPath = spineAtlas = spineAtlas("parachute");
			PARACHUTIST_SKELETON = skeletonName = spineSkeletonJson = spineData(PARACHUTIST_ATLAS);
			BONUS_ATLAS = spineAtlas("bonus");
			BONUS_SKELETON = spineData(BONUS_ATLAS);
			atlas = spineAtlas("stars");
			skeletonData = spineData(atlas);
			// Plain bitmaps under Other/, not under scenery/.
			shadow = new Bitmap(DIR + "Other/shadow.png");
			tileTexture = new Bitmap(DIR + "Other/tile.png");
		}
	}

	/**
	 * Every call builds new Bitmaps without checking for old ones; only loadAll's flag keeps this
	 * to a single run.
	 */
	static void loadBitmaps() {
		sprite161 = scenery("161");
		sprite281 = scenery("281");
		sprite284 = scenery("284");
		sprite289 = scenery("289");
		sprite323 = scenery("323");
		sprite325 = scenery("325");
		sprite326 = scenery("326");
		sprite327 = scenery("327");
		sprite328 = scenery("328");
		sprite329 = scenery("329");
		sprite330 = scenery("330");
		sprite332 = scenery("332");
		sprite333 = scenery("333");
		sprite334 = scenery("334");
		sprite335 = scenery("335");
		sprite339 = scenery("339");
		sprite341_1 = scenery("341_1");
		sprite341_2 = scenery("341_2");
		sprite341_3 = scenery("341_3");
		sprite341_4 = scenery("341_4");
		sprite342 = scenery("342");
		sprite343 = scenery("343");
		sprite344 = scenery("344");
		sprite345 = scenery("345");
		sprite346 = scenery("346");
		sprite347 = scenery("347");
		sprite355 = scenery("355");
		sprite468 = scenery("468");
		sprite469 = scenery("469");
		sprite485 = scenery("485");
		sprite502 = scenery("502");
		sprite521 = scenery("521");
		sprite522 = scenery("522");
		sprite528 = scenery("528");
		// Variants are separate files with a suffix. For example, kind 528_alt loads
		// Images/GameObjects/scenery/528_alt.png.
		sprite528Alt = scenery("528_alt");
		sprite535 = scenery("535");
		sprite535Alt = scenery("535_alt");
		sprite535Type5 = scenery("535_type5");
		sprite537 = scenery("537");
		sprite537Alt = scenery("537_alt");
		sprite538 = scenery("538");
		sprite538Alt = scenery("538_alt");
		sprite539 = scenery("539");
		sprite539Alt = scenery("539_alt");
		sprite540 = scenery("540");
		sprite540Alt = scenery("540_alt");
		sprite541 = scenery("541");
		sprite541Alt = scenery("541_alt");
		sprite542 = scenery("542");
		sprite542Alt = scenery("542_alt");
		sprite543 = scenery("543");
		sprite549 = scenery("549");
		sprite549Alt = scenery("549_alt");
		sprite693 = scenery("693");
		sprite694 = scenery("694");
		sprite695 = scenery("695");
		sprite713 = scenery("713");
		sprite737 = scenery("737");
		sprite744 = scenery("744");
		sprite754 = scenery("754");
		sprite755 = scenery("755");
		sprite756 = scenery("756");
		sprite757 = scenery("757");
		sprite758 = scenery("758");
		sprite759 = scenery("759");
		sprite760 = scenery("760");
		sprite761 = scenery("761");
		sprite895 = scenery("895");
		sprite898 = scenery("898");
		sprite913 = scenery("913");
		sprite919 = scenery("919");
		sprite927 = scenery("927");
		sprite931 = scenery("931");
		sprite932 = scenery("932");
		sprite936 = scenery("936");
		sprite938 = scenery("938");
		sprite1000 = scenery("1000");
		sprite1000Alt = scenery("1000_alt");
		sprite1001 = scenery("1001");
		sprite1001Alt = scenery("1001_alt");
		sprite1117 = scenery("1117");
		sprite1130 = scenery("1130");
		sprite1131 = scenery("1131");
		sprite1151 = scenery("1151");
		sprite1152 = scenery("1152");
		sprite1153 = scenery("1153");
		sprite1154 = scenery("1154");
		sprite1252 = scenery("1252");
		sprite1267 = scenery("1267");
		sprite1268 = scenery("1268");
		sprite1270 = scenery("1270");
		sprite1285 = scenery("1285");
		sprite1286 = scenery("1286");
		sprite1287 = scenery("1287");
		sprite1288 = scenery("1288");
		sprite1289 = scenery("1289");
		sprite1290 = scenery("1290");
		sprite1291 = scenery("1291");
		sprite1301 = scenery("1301");
		sprite1302 = scenery("1302");
		sprite1304 = scenery("1304");
		sprite1305 = scenery("1305");
		sprite1306 = scenery("1306");
		sprite1308 = scenery("1308");
		sprite1319 = scenery("1319");
		sprite1320 = scenery("1320");
		sprite1321 = scenery("1321");
		sprite1322 = scenery("1322");
		sprite2001 = scenery("2001");
		sprite2002 = scenery("2002");
		sprite2003 = scenery("2003");
		// Kinds that are not numbers load by name in the same way; for example, -999 reads
		// scenery/-999.png.
		spriteDefault = scenery("default");
		spriteTypeOne = scenery("1");
		spriteMinus999 = scenery("-999");
		// Frame sets go through SpriteFrame.loadRegions with DIR plus the name. For example,
		// actors/337 reads Images/GameObjects/actors/337.
		sprites337 = frames("actors/337");
		sprites33A = frames("actors/33A");
		sprites33B = frames("actors/33B");
		sprites883 = frames("actors/883");

		type336Sprites = frames("actors/type336");
		type349Sprites = frames("actors/type349");
		type349SpritesTheme2 = frames("actors/type349_theme2");
		type351Sprites = frames("actors/type351");
		type692Sprites = frames("actors/type692");
		type915Sprites = frames("actors/type915");
		type937Sprites = frames("actors/type937");
		type1133Sprites = frames("actors/type1133");
		type1134Sprites = frames("actors/type1134");
		type1269Sprites = frames("actors/type1269");
		type1303Sprites = frames("actors/type1303");
		type1336Sprites = frames("actors/type1336");
		type1337Sprites = frames("actors/type1337");
		projectileFrames = frames("actors/projectile");
		PROJECTILE_SPRITES = frames("actors/projectile2");
		spriteFramesA = frames("actors/spriteA");
		spriteFramesB = frames("actors/spriteB");
		spriteFramesC = frames("actors/spriteC");
		// spriteTextures comes from actors/exit.
		spriteTextures = frames("actors/exit");
		// shooter.enemy's Explosion reads these without a check; only VomitBoss loads them when missing.
		loadExplosionFrames();
	}

	/**
	 * Nothing here checks for null, so each call builds new effect objects.
	 */
	static void loadEffects() {
		// frameEffect reads Images/GameObjects/fx/NAME; for example, explosion reads fx/explosion.
		explosionEffect = frameEffect("explosion");
		altExplosionEffect = frameEffect("explosionAlt");
		burstEffect = frameEffect("burst");
		effectMissileHit = frameEffect("missileHit");
		missileTrailEffect = frameEffect("missileTrail");
		effectDartHit = frameEffect("dartHit");
		effectBeamHit = frameEffect("beamHit");
		mortarEffect = frameEffect("mortar");
		rocketTrailEffect = frameEffect("rocketTrail");
		TALE_PARTICLES = frameEffect("tale");
		TALE_BODY_PARTICLES = frameEffect("taleBody");
		copterDeathEffect = frameEffect("copterDeath");
		blastEffect = frameEffect("blast");
		blastEndEffect = frameEffect("blastEnd");
		// effectData holds the enemyHit frames.
		effectData = frameEffect("enemyHit");
		// These four are data effects, read from particles/ or Effects/ rather than fx/.
		effectSpinner = new ParticleEffect(DIR + "particles/spinner", null, null);
		copterBodyEffect = new ParticleEffect(DIR + "particles/copterBody", null, null);
		EXPLOSION_PARTICLE = new ParticleEffect(DIR + "particles/explosion", null, null);
		turretEffect = new ParticleEffect(DIR + "Effects/turretFlame", null, null);
	}

	/**
	 * Loads the atlases of the level's enemies; codes null means every enemy. The map's enemy
	 * codes are the tile numbers of TileMap's spawn switch.
	 */
	public static void loadSpineTextures(short[] codes) {
		// These load for every level, whatever the codes. The null check makes a second call keep
		// the atlas already loaded.
		if (enemyAtlas == null) enemyAtlas = spineAtlas("enemies/enemy");
		if (blastAtlas == null) blastAtlas = spineAtlas("fx/blast");
		if (EFFECT_ATLAS == null) EFFECT_ATLAS = spineAtlas("fx/effect");
		if (EXPLOSION_ATLAS == null) EXPLOSION_ATLAS = spineAtlas("fx/explosion");
		// Bosses spit fire copters whatever the map holds.
		if (copterAtlas == null) copterAtlas = spineAtlas("enemies/copter");
		// With codes {35, 7}, has returns true and shooterAtlas loads. With {7} alone it stays
		// null, and loadSpineSkeletons then skips shooterSkeleton.
		if (has(codes, 35) && shooterAtlas == null) shooterAtlas = spineAtlas("enemies/shooter");
		// One code pulls a pair: 23 or 1118 loads both diver atlases. Only diverAtlas is checked,
		// because the pair is always assigned together.
		if (has(codes, 23, 1118) && diverAtlas == null) {
			diverAtlas = spineAtlas("enemies/diver");
			diverBlueAtlas = spineAtlas("enemies/diverBlue");
		}
		// Codes 19, 20, 27, 1102 and 1119 load A, B and C together. Code 19 also loads the spiker
		// below, so one code can feed two groups.
		if (has(codes, 19, 20, 27, 1102, 1119) && atlasA == null) {
			atlasA = spineAtlas("enemies/A");
			atlasB = spineAtlas("enemies/B");
			atlasC = spineAtlas("enemies/C");
		}
		if (has(codes, 18, 19) && spikerAtlas == null) spikerAtlas = spineAtlas("enemies/spiker");
		if (has(codes, 28, 1101) && patrolAtlasA == null) {
			patrolAtlasA = spineAtlas("enemies/patrolA");
			patrolAtlasB = spineAtlas("enemies/patrolB");
		}
		// Codes are matched as exact values, so their order in the array does not matter.
		if (has(codes, 4, 565, 566) && patrolAtlas == null) patrolAtlas = spineAtlas("enemies/patrol");
		if (has(codes, 36) && patrol3Atlas == null) patrol3Atlas = spineAtlas("enemies/patrol3");
		if (has(codes, 21, 1136) && patrolWalkerAtlas == null) {
			patrolWalkerAtlas = spineAtlas("enemies/patrolWalker");
			patrolWalkerAltAtlas = spineAtlas("enemies/patrolWalkerAlt");
		}
		if (has(codes, 24, 53) && chargerAtlas == null) {
			chargerAtlas = spineAtlas("enemies/charger");
			dasherAtlas = spineAtlas("enemies/dasher");
		}
		if (has(codes, 52) && dashEnemyAtlas == null) dashEnemyAtlas = spineAtlas("enemies/dash");
		if (has(codes, 348) && slidingAtlas == null) slidingAtlas = spineAtlas("enemies/sliding");
		// Code 1136 also loads the patrolWalker pair above. Likewise, 348 loads the gunner pair
		// below as well as the sliding enemy.
		if (has(codes, 1136) && swayingAtlas == null) swayingAtlas = spineAtlas("enemies/swaying");
		if (has(codes, 1149) && robotAtlas == null) robotAtlas = spineAtlas("enemies/robot");
		if (has(codes, 579, 580, 581) && planeAtlas == null) planeAtlas = spineAtlas("enemies/plane");
		if (has(codes, 22) && cannonTurretAtlas == null) cannonTurretAtlas = spineAtlas("enemies/cannonTurret");
		if (has(codes, 171, 172) && tankAtlas == null) tankAtlas = spineAtlas("enemies/tank");
		if (has(codes, 582, 583) && turretAtlas == null) turretAtlas = spineAtlas("enemies/turret");
		// gunner and gunner2 load together. loadSkeletonAssets passes 1147 to reach this block.
		if (has(codes, 154, 155, 156, 348, 1146, 1147, 1148) && gunnerAtlas == null) {
			gunnerAtlas = spineAtlas("enemies/gunner");
			gunner2Atlas = spineAtlas("enemies/gunner2");
		}
		if (has(codes, 157) && patrollerAtlas == null) patrollerAtlas = spineAtlas("enemies/patroller");
		if (has(codes, 1132, 1155) && acidDripAtlas == null) {
			acidDripAtlas = spineAtlas("enemies/acidDrip");
			acidBodyAtlas = spineAtlas("enemies/acidBody");
		}
		// These atlases live under actors/, not enemies/, so spineAtlas reads, for example,
		// Images/GameObjects/actors/rocket/skeleton.atlas.
		if (has(codes, 1133, 350) && rocketSpineAtlas == null) {
			rocketSpineAtlas = spineAtlas("actors/rocket");
			type350SpineAtlas = spineAtlas("actors/type350");
		}
		// Any single item code loads all eleven item atlases.
		if (has(codes, 974, 975, 976, 977, 978, 1096, 1097, 1098, 1099, 1100, 1113) && ITEM_974_ATLAS == null) {
			ITEM_974_ATLAS = spineAtlas("items/974");
			ITEM_975_ATLAS = spineAtlas("items/975");
			ITEM_976_ATLAS = spineAtlas("items/976");
			ITEM_977_ATLAS = spineAtlas("items/977");
			ITEM_978_ATLAS = spineAtlas("items/978");
			ITEM_1096_ATLAS = spineAtlas("items/1096");
			ITEM_1097_ATLAS = spineAtlas("items/1097");
			ITEM_1098_ATLAS = spineAtlas("items/1098");
			ITEM_1099_ATLAS = spineAtlas("items/1099");
			ITEM_1100_ATLAS = spineAtlas("items/1100");
			ITEM_1113_ATLAS = spineAtlas("items/1113");
		}
	}

	/** Reads the skeleton data over every atlas loaded by loadSpineTextures that has none yet. */
	public static void loadSpineSkeletons(short[] codes) {
		// These four do not check their atlas, so they rely on loadSpineTextures having run first,
		// which always loads those atlases.
		if (enemySkeleton == null) enemySkeleton = spineData(enemyAtlas);
		if (blastSkeleton == null) blastSkeleton = spineData(blastAtlas);
		if (EFFECT_SKELETON == null) EFFECT_SKELETON = spineData(EFFECT_ATLAS);
		if (EXPLOSION_SKELETON == null) EXPLOSION_SKELETON = spineData(EXPLOSION_ATLAS);
		// An atlas that has no data yet is read here, and one that already has data is left alone.
		// Adding a level's enemies therefore rereads nothing.
		if (shooterAtlas != null && shooterSkeleton == null) shooterSkeleton = spineData(shooterAtlas);
		if (diverAtlas != null && diverSkeleton == null) {
			diverSkeleton = spineData(diverAtlas);
			diverBlueSkeleton = spineData(diverBlueAtlas);
		}
		if (atlasA != null && jsonA == null) {
			jsonA = spineData(atlasA);
			jsonB = spineData(atlasB);
			jsonC = spineData(atlasC);
		}
		if (spikerAtlas != null && spikerJson == null) spikerJson = spineData(spikerAtlas);
		if (patrolAtlasA != null && patrolJsonA == null) {
			patrolJsonA = spineData(patrolAtlasA);
			patrolJsonB = spineData(patrolAtlasB);
		}
		if (patrolAtlas != null && patrolSkeleton == null) patrolSkeleton = spineData(patrolAtlas);
		if (patrol3Atlas != null && patrol3Json == null) patrol3Json = spineData(patrol3Atlas);
		if (patrolWalkerAtlas != null && patrolWalkerData == null) {
			patrolWalkerData = spineData(patrolWalkerAtlas);
			patrolWalkerAltData = spineData(patrolWalkerAltAtlas);
		}
		if (chargerAtlas != null && chargerJson == null) {
			chargerJson = spineData(chargerAtlas);
			dasherSkeletonData = spineData(dasherAtlas);
		}
		if (dashEnemyAtlas != null && dashEnemyData == null) dashEnemyData = spineData(dashEnemyAtlas);
		if (slidingAtlas != null && slidingSkeleton == null) slidingSkeleton = spineData(slidingAtlas);
		if (swayingAtlas != null && swayingSkeleton == null) swayingSkeleton = spineData(swayingAtlas);
		if (robotAtlas != null && robotSkeleton == null) robotSkeleton = spineData(robotAtlas);
		if (planeAtlas != null && planeSkeletonData == null) planeSkeletonData = spineData(planeAtlas);
		if (cannonTurretAtlas != null && cannonTurretData == null) cannonTurretData = spineData(cannonTurretAtlas);
		if (tankAtlas != null && tankSkeleton == null) tankSkeleton = spineData(tankAtlas);
		if (turretAtlas != null && turretSkeletonData == null) turretSkeletonData = spineData(turretAtlas);
		if (gunnerAtlas != null && gunnerSkeleton == null) {
			// One SkeletonData under three names, as with the parachute.
			gunnerSkeleton = gunnerJson = gunnerSkeletonData = spineData(gunnerAtlas);
			gunner2Skeleton = spineData(gunner2Atlas);
		}
		if (patrollerAtlas != null && patrollerSkeleton == null) patrollerSkeleton = spineData(patrollerAtlas);
		if (acidDripAtlas != null && acidDripSkeleton == null) {
			acidDripSkeleton = spineData(acidDripAtlas);
			acidBodySkeleton = spineData(acidBodyAtlas);
		}
		if (rocketSpineAtlas != null && rocketSpineData == null) {
			rocketSpineData = spineData(rocketSpineAtlas);
			type350SpineData = spineData(type350SpineAtlas);
		}
		// The item skeletons follow ITEM_974's state as a group, in the same way their atlases
		// were loaded.
		if (ITEM_974_ATLAS != null && ITEM_974_SKELETON == null) {
			ITEM_974_SKELETON = spineData(ITEM_974_ATLAS);
			ITEM_975_SKELETON = spineData(ITEM_975_ATLAS);
			ITEM_976_SKELETON = spineData(ITEM_976_ATLAS);
			ITEM_977_SKELETON = spineData(ITEM_977_ATLAS);
			ITEM_978_SKELETON = spineData(ITEM_978_ATLAS);
			ITEM_1096_SKELETON = spineData(ITEM_1096_ATLAS);
			ITEM_1097_SKELETON = spineData(ITEM_1097_ATLAS);
			ITEM_1098_SKELETON = spineData(ITEM_1098_ATLAS);
			ITEM_1099_SKELETON = spineData(ITEM_1099_ATLAS);
			ITEM_1100_SKELETON = spineData(ITEM_1100_ATLAS);
			ITEM_1113_SKELETON = spineData(ITEM_1113_ATLAS);
		}
		// Checked like the optional enemies, although loadSpineTextures always loads copterAtlas.
		if (copterAtlas != null && copterSkeleton == null) copterSkeleton = spineData(copterAtlas);
	}

	/** The level's enemies again, after a boss's assets were let go. */
	public static void loadTiles(short[] codes) {
		// Atlases come before data. Swapping these two calls would leave newly needed skeletons
		// null until the next call.
		loadSpineTextures(codes);
		loadSpineSkeletons(codes);
	}

	/**
	 * Same as loadTiles.
	 */
	public static void load(short[] codes) {
		loadTiles(codes);
	}

	/**
	 * Same as loadTiles.
	 */
	public static void loadEnemyTiles(short[] codes) {
		loadTiles(codes);
	}

	/**
	 * It loads, exactly like loadTiles, and stores nothing.
	 */
	public static void saveEnemyTiles(short[] codes) {
		loadTiles(codes);
	}

	// After each boss fight its caller lets that boss's assets go under its own name.
	public static void unloadBossAssets() {
		// Clears the plane skeleton. The shared atlas goes only if the sun boss is not holding it
		// as well.
		releasePlaneAssets();
	}

	public static void unloadLevelAssets() {
		// Disposes the ant boss atlas.
		releaseAntAssets();
	}

	public static void clearLevel() {
		// Disposes the bug boss atlas.
		releaseBugAssets();
	}

	public static void unload() {
		// Disposes the crawler boss atlas.
		releaseCrawlerAssets();
	}

	public static void clear() {
		// Disposes the cyborg boss atlas.
		releaseCybogAssets();
	}

	public static void reloadLevel() {
		// Disposes the skull boss atlas.
		releaseSkullAssets();
	}

	public static void saveProgress() {
		// Clears the sun skeleton, and disposes the shared atlas only if the plane boss no longer
		// holds it.
		releaseSunAssets();
	}

	public static void loadBossRobotSkeleton() {
		// Loaded once and kept. A second robot fight reuses the atlas and only reassigns
		// roboBossSkeleton.
		if (SKELETON_ATLAS == null) {
			SKELETON_ATLAS = spineAtlas("boss/giantRobo");
			SKELETON_JSON = spineData(SKELETON_ATLAS);
			laserAtlas = spineAtlas("boss/giantRoboLaser");
			laserSkeleton = spineData(laserAtlas);
		}
		roboBossSkeleton = SKELETON_JSON;
	}

	public static void loadBossAntSkeleton() {
		// No null check, so every call loads a new atlas. releaseAntAssets disposes only the atlas
		// currently in the field, so it runs between fights to free each one.
		bossAtlasFile = spineAtlas("boss/ant");
		bossSkeletonFile = spineData(bossAtlasFile);
		antBossSkeleton = bossSkeletonFile;
	}

	public static void loadBossSunSkeleton() {
		// Sun and plane both go through loadVomitAssets, which returns the same skeleton to each.
		sunBossSkeleton = loadVomitAssets();
	}

	public static void loadBossPlaneSkeleton() {
		planeBossSkeleton = loadVomitAssets();
	}

	/** The sun boss and the plane boss share one skeleton. */
	static SkeletonData loadVomitAssets() {
		// The atlas loads for whichever of the two bosses comes first. For example, loading pack 8
		// while the sun from pack 7 is still held reuses the cached skeleton and reloads nothing.
		if (vomitAtlas == null) {
			vomitAtlas = spineAtlas("boss/vomit");
			vomitSkeleton = spineData(vomitAtlas);
		}
		return vomitSkeleton;
	}

	public static void loadBossBugSkeleton() {
		// Like the ant: a new atlas on each call, freed by releaseBugAssets.
		bossAtlas = spineAtlas("boss/bug");
		bossSkeletonData = spineData(bossAtlas);
		bugBossSkeleton = bossSkeletonData;
	}

	public static void loadBossCrawlerSkeleton() {
		crawlerAtlas = spineAtlas("boss/crawler");
		// One object shared by crawlerSkeleton, crawlerData and crawlerBossSkeleton.
		crawlerSkeleton = crawlerData = spineData(crawlerAtlas);
		crawlerBossSkeleton = crawlerSkeleton;
	}

	public static void loadCrawler() {
		// Same as loadBossCrawlerSkeleton.
		loadBossCrawlerSkeleton();
	}

	public static void loadBossSkullSkeleton() {
		// The skull boss fills the vomitBoss fields, which are separate from the vomit atlas that
		// sun and plane share.
		vomitBossAtlas = spineAtlas("boss/skull");
		vomitBossSkeletonData = spineData(vomitBossAtlas);
		skullBossSkeleton = vomitBossSkeletonData;
	}

	public static void loadBossCybogSkeleton() {
		cybogAtlas = spineAtlas("boss/cybog");
		cybogSkeletonData = spineData(cybogAtlas);
		cybogBossSkeleton = cybogSkeletonData;
	}

	/**
	 * Boss rush: 1 bug, 2 crawler, 3 giant robot, 4 ant, 5 cyborg, 7 sun, 8 skull and plane.
	 */
	public static void loadBossAssets(int pack) {
		// Pack 6, or any value not listed, falls to default and loads nothing. Pack 8 loads two
		// bosses, so both releaseSkullAssets and releasePlaneAssets apply after it.
		switch (pack) {
			case 1: loadBossBugSkeleton(); break;
			case 2: loadBossCrawlerSkeleton(); break;
			case 3: loadBossRobotSkeleton(); break;
			case 4: loadBossAntSkeleton(); break;
			case 5: loadBossCybogSkeleton(); break;
			case 7: loadBossSunSkeleton(); break;
			case 8:
				loadBossSkullSkeleton();
				loadBossPlaneSkeleton();
				break;
			default: break;
		}
	}

	public static void releaseSkullAssets() {
		// The atlas is disposed before its reference is dropped. A second call does nothing
		// because the field is then null.
		if (vomitBossAtlas != null) {
			vomitBossAtlas.dispose();
		}
		vomitBossAtlas = null;
		// Clears both names of the skull skeleton.
		vomitBossSkeletonData = skullBossSkeleton = null;
	}

	public static void releaseSunAssets() {
		// The name is cleared first, so that releaseVomitAssets sees this boss no longer holding
		// the shared atlas.
		sunBossSkeleton = null;
		releaseVomitAssets();
	}

	public static void releasePlaneAssets() {
		planeBossSkeleton = null;
		releaseVomitAssets();
	}

	/** The shared sun and plane skeleton goes once neither boss holds it. */
	static void releaseVomitAssets() {
		// Example: with sun and plane both loaded, releasePlaneAssets keeps the atlas because
		// sunBossSkeleton is still set, and the later releaseSunAssets then disposes it.
		if (vomitAtlas != null && sunBossSkeleton == null && planeBossSkeleton == null) {
			vomitAtlas.dispose();
			vomitAtlas = null;
			vomitSkeleton = null;
		}
	}

	public static void releaseBugAssets() {
		if (bossAtlas != null) {
			bossAtlas.dispose();
		}
		bossAtlas = null;
		bossSkeletonData = bugBossSkeleton = null;
	}

	public static void releaseAntAssets() {
		if (bossAtlasFile != null) {
			bossAtlasFile.dispose();
		}
		bossAtlasFile = null;
		bossSkeletonFile = antBossSkeleton = null;
	}

	static void releaseCrawlerAssets() {
		if (crawlerAtlas != null) {
			crawlerAtlas.dispose();
		}
		crawlerAtlas = null;
		// All three crawler names point to one object, so all three are cleared.
		crawlerSkeleton = crawlerData = crawlerBossSkeleton = null;
	}

	static void releaseCybogAssets() {
		if (cybogAtlas != null) {
			cybogAtlas.dispose();
		}
		cybogAtlas = null;
		cybogSkeletonData = cybogBossSkeleton = null;
	}

	public static void loadBikeAssets() {
		// No code group in loadSpineTextures covers the bike, so this is its only loader, and each
		// call loads a new atlas.
		bikeAtlas = spineAtlas("enemies/bike");
		bikeJson = spineData(bikeAtlas);
	}

	/** The gunner skeleton, for the gunner that a map tile adds on its own. */
	public static void loadSkeletonAssets() {
		// 1147 is one of the gunner codes, so only the gunner pair loads beyond the atlases that
		// load for every level.
		loadTiles(new short[] { 1147 });
	}

	public static void loadExplosionFrames() {
		// No null check, so each call replaces the array.
		explosionFrames = frames("actors/explosion");
	}

	public static void loadAcidDrop() {
		// Unlike loadExplosionFrames, this loads only once.
		if (dropLabelImages == null) {
			dropLabelImages = frames("actors/acidLabel");
		}
	}

	public static void loadGunSwitcherSkeleton() {
		// Loaded once and kept; nothing here releases it.
		if (gunSwitcherAtlas == null) {
			gunSwitcherAtlas = spineAtlas("hud/gunSwitcher");
			gunSwitcherSkeletonData = spineData(gunSwitcherAtlas);
		}
	}

	/** Regions of the HUD package when it holds them, else standalone files beside it. */
	public static void loadWeaponIcons() {
		// The paths are fixed, and every call builds a new Bitmap for each icon.
		mp5Icon = new Bitmap("Images/GUI/HUD/icons/mp5.png");
		shotgunIcon = new Bitmap("Images/GUI/HUD/icons/shotgun.png");
		grenadeIcon = new Bitmap("Images/GUI/HUD/icons/grenade.png");
		crossbowIcon = new Bitmap("Images/GUI/HUD/icons/crossbow.png");
		beamGunIcon = new Bitmap("Images/GUI/HUD/icons/beamGun.png");
		blueGunIcon = new Bitmap("Images/GUI/HUD/icons/blueGun.png");
		laserRayIcon = new Bitmap("Images/GUI/HUD/icons/laserRay.png");
		laserRifleIcon = new Bitmap("Images/GUI/HUD/icons/laserRifle.png");
		smgIcon = new Bitmap("Images/GUI/HUD/icons/smg.png");
	}

	/** The store button of the menu and of the level-select screens, in the bottom right corner. */
	public static void loadMenuAssets() {
		// One Bitmap shared by four names.
		shopButton = badgeTexture = closeButton = storeButtonImage = new Bitmap("Images/GUI/shopButton.png");
		// Example: on a 1280x720 screen with a 100x80 button, the position is (1280-100-10,
		// 720-80-10) = (1170, 630), leaving a 10 px margin from both screen edges.
		shopButtonPosition = badgePosition = closeButtonPos = storeButtonPosition =
				new Vector2(GameManager.screenWidth - shopButton.getWidth() - 10, GameManager.screenHeight - shopButton.getHeight() - 10);
	}

	/** The confirm dialog of the store view, centred, with its two buttons along the bottom. */
	public static void openDialog() {
		boxBackground = new Bitmap("Images/GUI/StoreView/box.png");
		confirmButtonTexture = new Bitmap("Images/GUI/StoreView/confirm.png");
		cancelButtonTexture = new Bitmap("Images/GUI/StoreView/cancel.png");
		// Example: with screenHeight 720, box height 300 and confirm height 60, the row sits at
		// 720*0.45 + 150 - 60 - 10 = 404. That places the buttons 10 px inside the box edge,
		// taking the box centre at 45% of the screen height.
		float bottom = GameManager.screenHeight * 0.45f + boxBackground.getHeight() / 2 - confirmButtonTexture.getHeight() - 10;
		// confirm ends 10 px left of the centre line and cancel starts 10 px right of it. For
		// example, width 1280 and a confirm width of 200 give x 430 and 650.
		confirmPos = new Vector2(GameManager.screenWidth * 0.5f - confirmButtonTexture.getWidth() - 10, bottom);
		cancelPos = new Vector2(GameManager.screenWidth * 0.5f + 10, bottom);
	}

	/** Frees the dialog's textures; the bitmaps keep their sizes for the touch test that follows. */
	public static void closeDialog() {
		// Only the textures are freed; the fields keep their Bitmaps, so openDialog has to run
		// again before the dialog is drawn.
		boxBackground.dispose();
		confirmButtonTexture.dispose();
		cancelButtonTexture.dispose();
	}

	/** Atlas and data of the store's character skins, without extension. */
	public static String getSkinFolder() {
		return "Images/storeScreen/skins/skeleton";
	}

	public static TextureAtlas loadAtlas(String path) {
		// Unlike spineAtlas, the path is passed whole, with no DIR prefix and no /skeleton.atlas
		// suffix.
		return Bitmap.loadAtlas(path);
	}

	public static TextureAtlas openAtlas(String path) {
		// Same as loadAtlas.
		return Bitmap.loadAtlas(path);
	}

	static boolean has(short[] codes, int... wanted) {
		// null stands for every code, which is how loadAll loads everything.
		if (codes == null) {
			return true;
		}
		// A linear scan over every pair of codes and wanted values. For example, codes {4, 36}
		// with wanted {28, 1101} compares four pairs and returns false. An empty array returns
		// false for every group.
		for (short code : codes) {
			for (int w : wanted) {
				if (code == w) {
					return true;
				}
			}
		}
		return false;
	}

	static TextureAtlas spineAtlas(String name) {
		// For example, enemies/diver reads Images/GameObjects/enemies/diver/skeleton.atlas.
		return Bitmap.loadAtlas(DIR + name + "/skeleton.atlas");
	}

	static SkeletonData spineData(TextureAtlas atlas) {
		// Every skeleton parses the same skeleton.json anew on each call. The atlas supplies the
		// regions its attachments resolve against, so the same bones draw with each asset's own
		// images.
		return new SkeletonJson(atlas).readSkeletonData(Gdx.files.internal(DIR + "skeleton.json"));
	}

	static Bitmap scenery(String kind) {
		// For example, kind 161 reads Images/GameObjects/scenery/161.png.
		return new Bitmap(DIR + "scenery/" + kind + ".png");
	}

	static Bitmap[] frames(String name) {
		// The folder is passed to SpriteFrame.loadRegions without any extension.
		return SpriteFrame.loadRegions(DIR + name);
	}

	static ParticleEffect frameEffect(String name) {
		// 400 is passed as given. For example, missileTrail resolves to
		// Images/GameObjects/fx/missileTrail.
		return new ParticleEffectFrames(DIR + "fx/" + name, 400);
	}
}
