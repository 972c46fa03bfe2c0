/*
 * Gathers shared tuning numbers, animation ids, sound codes, health and reward values, and tile-id
 * tables into public static fields, with small static methods over them. When the class
 * initializes, every field initializer runs in textual order, calling SpriteAnimations.idOf or
 * ActorAnimations.idOf once per animation field. The select methods copy one family of those ids
 * into mutable slot fields, replacing a whole group at once. applyDifficultyTable, applyScaling
 * and applyDoubleScaling overwrite tuning fields from literals or formulas, and applyDoubleScaling
 * reads what applyScaling stored. getHitScale and the is... predicates classify integer ids by
 * fixed ranges and lists.
 */
package com.brilerio.shooter;

import com.brilerio.engine.TileMap;
import com.brilerio.platform.ActorAnimations;
import com.brilerio.platform.SpriteAnimations;

/**
 * Every member is static, so the program holds one copy of each value and never needs an instance.
 * Most fields are public and not final, so an assignment made anywhere changes what every later
 * reader sees. Within this class only the select and apply methods write them. The first use of
 * any member triggers class initialization, which runs every idOf call in the file before that
 * member's value is returned.
 */
public class GameConfig {
	/**
	 * tuneA through tuneAc start at 0, the default for an int field. Stages 1 and 2 of
	 * applyDifficultyTable write none of them; stage 3 writes most of them, for example tuneA =
	 * 600 and tuneO = 2000. tuneAd, tuneAe and tuneAf are written by applyScaling instead, so code
	 * that reads any of these before the matching method has run gets 0.
	 */
	public static int tuneA;
	public static int tuneB;
	public static int tuneC;
	public static int tuneD;
	public static int tuneE;
	public static int tuneF;
	public static int tuneG;
	public static int tuneH;
	public static int tuneI;
	public static int tuneJ;
	public static int tuneK;
	public static int tuneL;
	public static int tuneM;
	public static int tuneN;
	public static int tuneO;
	public static int tuneP;
	public static int tuneQ;
	public static int tuneR;
	public static int tuneS;
	public static int tuneT;
	public static int tuneU;
	public static int tuneV;
	public static int tuneW;
	public static int tuneX;
	public static int tuneY;
	public static int tuneZ;
	public static int tuneAa;
	public static int tuneAb;
	public static int tuneAc;
	public static int tuneAd;
	public static int tuneAe;
	public static int tuneAf;

	// Animations of the currently selected gun
	public static int gunShoot;
	/**
	 * Together with gunShoot, these fourteen slots hold the animation ids of the selected gun.
	 * selectPistolSet, selectMachineGunSet and selectShotgunSet each write all fourteen, so after
	 * any of them runs, no id from an earlier gun survives in any slot. Until one of them is
	 * called, every slot holds 0, the int default.
	 */
	public static int gunShootRun;
	public static int gunShootRun45;
	public static int gunShootUp;
	public static int gunShootCrouch;
	public static int gunShootInAir;
	public static int gunRelaxedRun;
	public static int gunIdle;
	public static int gunUp;
	public static int gunCrouch;
	public static int gunInAir;
	public static int gunReload;
	public static int gunAttack;
	public static int gunAttackCrouch;

	/**
	 * Eight bug slots, written as a group by selectBugSetA, which copies the plain-named bug ids,
	 * or by selectBugSetB, which copies the '@'-named ones. Both selectors write all eight, so the
	 * most recent call decides every slot. All eight are 0 before either runs.
	 */
	public static int bugMissile;
	public static int bugSpin;
	public static int bugStand2;
	public static int bugStand;
	public static int bugWalkAttack;
	public static int bugWalkForward;
	public static int bugWalkBackward;
	public static int bugMouth;

	/**
	 * selectCrowSetA fills these four from bullAttack, enemiesAttack, fireCopterAttack and
	 * levitation, and selectCrowSetB fills them from the '@' variants of the same ids. Both
	 * selectors write all four, so the last one called decides the whole set. Before either runs,
	 * each slot is 0.
	 */
	public static int currentBullAttack;
	public static int currentEnemiesAttack;
	public static int currentFireCopterAttack;
	public static int currentLevitation;

	/**
	 * getup and walkBack belong with shootMulti through fall below. selectFourLegSetA and
	 * selectTwoLegSetB write all ten of these slots together, and no other method in this class
	 * writes them.
	 */
	public static int getup;
	public static int walkBack;

	/**
	 * Five boss slots. selectBossSetA fills them with the plain final-boss ids and selectBossSetB
	 * with the '@' ids, and each selector writes all five.
	 */
	public static int bossLavitation;
	public static int bossAttackSpike;
	public static int bossAttackRed;
	public static int bossAttackOrange;
	public static int bossReadyBounce;

	/**
	 * jumpSlot receives jumpOnFour or jumpOnTwo from a leg selector. It is a separate field from
	 * the final jump id, which is looked up once at class load and never changes.
	 */
	public static int shootMulti;
	public static int shootChaser;
	public static int drill;
	public static int jumpSlot;
	public static int stand;
	public static int walk;
	public static int land;
	public static int fall;

	/**
	 * Fifteen player slots. selectPlayerAnimsA copies the plain-named sprite ids such as idle and
	 * walkForward, and selectPlayerAnimsB copies the '@'-prefixed ones such as idleAt. Each
	 * selector writes all fifteen, so a switch between them leaves no slot from the other set.
	 */
	public static int playerBombAttack;
	public static int playerIdle;
	public static int playerJumpBack;
	public static int playerJumpFwd;
	public static int playerLandBack;
	public static int playerLandFwd;
	public static int playerShooting;
	public static int playerStandUp;
	public static int playerStandUpLand;
	public static int playerStandUpRun;
	public static int playerStandUpWalk;
	public static int playerStandUpWalkShoot;
	public static int playerStandUpShoot;
	public static int playerWalkBack;
	public static int playerWalkFwd;

	/**
	 * Fields from tuneLY to tuneOw start at 0 and get values only when applyDifficultyTable or
	 * applyDoubleScaling writes them. Which of them change depends on the stage
	 * applyDifficultyTable reads. tuneNQ, tuneNE, tuneNn, tuneNK and tuneNs, which applyScaling
	 * writes, are declared further down with their own starting value of 30.
	 */
	public static int tuneLY;
	public static int tuneLZ;
	public static int tuneMA;
	public static int tuneMB;
	public static int tuneMC;
	public static int tuneMD;
	public static int tuneME;
	public static int tuneMF;
	public static int tuneMG;
	public static int tuneMH;
	public static int tuneMI;
	public static int tuneMJ;
	public static int tuneMK;
	public static int tuneML;
	public static int tuneMM;
	public static int tuneMN;
	public static int tuneMO;
	public static int tuneMP;
	public static int tuneMQ;
	public static int tuneMR;
	public static int tuneMS;
	public static int tuneMT;
	public static int tuneMU;
	public static int tuneMV;
	public static int tuneMW;
	public static int tuneMX;
	public static int tuneMY;
	public static int tuneMZ;
	public static int tuneMa;
	public static int tuneMb;
	public static int tuneMc;
	public static int tuneMd;
	public static int tuneMe;
	public static int tuneMf;
	public static int tuneMg;
	public static int tuneMh;
	public static int tuneMi;
	public static int tuneMj;
	public static int tuneMk;
	public static int tuneMl;
	public static int tuneMm;
	public static int tuneMn;
	public static int tuneMo;
	public static int tuneMp;
	public static int tuneMq;
	public static int tuneMr;
	public static int tuneMs;
	public static int tuneMt;
	public static int tuneMu;
	public static int tuneMv;
	public static int tuneMw;
	public static int tuneMx;
	public static int tuneMy;
	public static int tuneMz;
	public static int tuneNA;
	public static int tuneNB;
	public static int tuneNC;
	public static int tuneND;
	public static int tuneNF;
	public static int tuneNG;
	public static int tuneNH;
	public static int tuneNI;
	public static int tuneNJ;
	public static int tuneNL;
	public static int tuneNM;
	public static int tuneNN;
	public static int tuneNO;
	public static int tuneNP;
	public static int tuneNR;
	public static int tuneNS;
	public static int tuneNT;
	public static int tuneNU;
	public static int tuneNV;
	public static int tuneNW;
	public static int tuneNX;
	public static int tuneNY;
	public static int tuneNZ;
	public static int tuneNa;
	public static int tuneNb;
	public static int tuneNc;
	public static int tuneNd;
	public static int tuneNe;
	public static int tuneNf;
	public static int tuneNg;
	public static int tuneNh;
	public static int tuneNi;
	public static int tuneNj;
	public static int tuneNk;
	public static int tuneNl;
	public static int tuneNm;
	public static int tuneNo;
	public static int tuneNp;
	public static int tuneNq;
	public static int tuneNr;
	public static int tuneNt;
	public static int tuneNu;
	public static int tuneNv;
	public static int tuneNw;
	public static int tuneNx;
	public static int tuneNy;
	public static int tuneNz;
	public static int tuneOa;
	public static int tuneOb;
	public static int tuneOc;
	public static int tuneOd;
	public static int tuneOe;
	public static int tuneOf;
	public static int tuneOg;
	public static int tuneOh;
	public static int tuneOi;
	public static int tuneOj;
	public static int tuneOk;
	public static int tuneOl;
	public static int tuneOn;
	public static int tuneOo;
	/**
	 * tuneOp through tuneOw are written only by applyDoubleScaling, each as twice one of
	 * applyScaling's eight outputs. They stay 0 until that method runs, and change again only when
	 * it is called again.
	 */
	public static int tuneOp;
	public static int tuneOq;
	public static int tuneOr;
	public static int tuneOs;
	public static int tuneOt;
	public static int tuneOu;
	public static int tuneOv;
	public static int tuneOw;

	/** Last tile id passed to getHitScale. */
	private static int lastHitId;

	/**
	 * Written only by stage 3 of applyDifficultyTable, as 300, 800 and 500. Before any stage-3
	 * call they are 0.
	 */
	public static int tuneX2;
	public static int tuneY2;
	public static int tuneZ2;

	/**
	 * tunea is a boxed Integer made by autoboxing 50000, which goes through Integer.valueOf.
	 * Values outside the small range Integer caches get their own object, so comparing it with
	 * another Integer by == tests identity. Use equals or intValue to compare by value.
	 */
	public static final Integer tunea = 50000;
	/**
	 * scale, bossRushPrice, tuned, the three interval fields and tuneh are mutable ints with these
	 * starting values. No method in this class changes them, so they keep these values until code
	 * elsewhere assigns them.
	 */
	public static int scale = 1;
	public static int bossRushPrice = 5000;
	public static int tuned = 0;
	public static int intervalA = 2000;
	public static int intervalB = 2000;
	public static int intervalC = 500;
	public static int tuneh = 10000;

	/**
	 * final fixes only the array reference: the elements of tileIdsI through tileIdsL can still be
	 * overwritten by any code, and such a write is seen by every reader. The ids are stored
	 * unsorted, so a search over them cannot rely on order.
	 */
	public static final int[] tileIdsI = {123, 242, 320, 322, 287, 305, 429};
	public static final int[] tileIdsJ = {157, 134, 235, 319, 321, 304, 287, 422, 1085, 1203};
	public static final int[] tileIdsK = {99, 117, 100, 201, 218, 336, 116, 405};
	public static final int[] tileIdsL = {89, 106, 72, 226, 208, 413, 395};
	/**
	 * levelScriptFiles is not final, so both the array reference and each name can be replaced
	 * while the game runs. Each entry has the form name_number_number.txt. Entries are grouped by
	 * the leading name and, within a group, ordered by the first number; the three snow3 entries
	 * tie on it and are then ordered by the second.
	 */
	public static String[] levelScriptFiles = {"desert1_163_181.txt", "desert2_88_22.txt", "desert2_91_22.txt", "desert2_285_122.txt",
			"desert3_246_6.txt", "desert3_581_32.txt", "desert4_131_29.txt", "desert4_630_39.txt", "desert4_771_37.txt",
			"desert5_71_29.txt", "desert5_176_18.txt", "desert5_325_40.txt", "desert5_332_38.txt", "desert5_385_2.txt",
			"desert5_633_3.txt", "dockyard1_209_37.txt", "dockyard1_533_37.txt", "dockyard2_391_11.txt",
			"dockyard2_600_10.txt", "dockyard3_96_35.txt", "dockyard3_240_37.txt", "dockyard3_289_36.txt",
			"dockyard3_438_36.txt", "dockyard3_545_36.txt", "dockyard3_611_36.txt", "dockyard3_681_36.txt",
			"dockyard3_763_33.txt", "dockyard3_817_33.txt", "dockyard3_860_32.txt", "jungle1_69_13.txt",
			"jungle1_457_12.txt", "jungle1_464_13.txt", "jungle2_471_11.txt", "jungle3_33_32.txt", "jungle3_87_32.txt",
			"jungle3_116_31.txt", "jungle3_155_33.txt", "jungle3_199_32.txt", "jungle3_222_32.txt",
			"jungle3_248_32.txt", "jungle3_274_32.txt", "jungle3_300_32.txt", "jungle3_341_33.txt",
			"jungle3_460_32.txt", "jungle3_480_32.txt", "jungle3_534_32.txt", "jungle3_561_32.txt",
			"jungle3_587_32.txt", "jungle3_614_32.txt", "jungle3_640_32.txt", "jungle3_670_32.txt",
			"jungle3_696_32.txt", "jungle3_719_32.txt", "jungle3_746_32.txt", "night1_269_19.txt", "night2_239_56.txt",
			"night3_95_21.txt", "night3_393_33.txt", "night4_135_7.txt", "night4_238_40.txt", "night4_328_40.txt",
			"night4_382_39.txt", "night4_482_35.txt", "night4_499_35.txt", "night4_707_37.txt", "railTrack1_114_9.txt",
			"railTrack1_387_10.txt", "railTrack1_512_11.txt", "railTrack2_187_21.txt", "railTrack2_345_22.txt",
			"railTrack2_658_21.txt", "railTrack2_760_23.txt", "snow1_239_145.txt", "snow2_136_26.txt",
			"snow2_229_40.txt", "snow3_14_251.txt", "snow3_14_272.txt", "snow3_14_293.txt", "subway1_80_24.txt",
			"subway1_183_23.txt", "subway1_418_25.txt", "subway2_220_12.txt", "subway2_266_12.txt",
			"subway2_467_12.txt", "subway3_72_13.txt", "subway3_381_15.txt", "subway3_528_15.txt"};
	/**
	 * Entries can repeat: 106 appears twice among the first seven, so the array's length is larger
	 * than its count of distinct ids, and a loop over every entry visits 106 twice. A membership
	 * test gives the same answer either way.
	 */
	public static final int[] tileIdsN = {208, 225, 217, 106, 89, 98, 106, 412, 395, 404, 650, 633, 642, 812, 820, 803, 302,
			303, 304, 305, 226, 209, 946, 958, 951, 1058, 1075, 1067, 1194, 1211, 1203};
	/**
	 * tileIdsO starts with the same sixteen ids as tileIdsN, in the same order, and then the two
	 * lists diverge. 106 is repeated here as well.
	 */
	public static final int[] tileIdsO = {208, 225, 217, 106, 89, 98, 106, 412, 395, 404, 650, 633, 642, 812, 820, 803, 226,
			209, 946, 958, 951, 940, 218, 99, 405, 643, 813, 1076, 1059, 1212, 1195, 1058, 1075, 1067, 1194, 1211, 1203};
	/**
	 * Some runs occur twice: 375 and 376, 361 through 370, and 388 and 389 each appear two times,
	 * and the list ends with 13, out of numeric order. A membership test is unaffected by this,
	 * but counting entries or indexing by position is not.
	 */
	public static final int[] supportTileIds = {86, 69, 70, 54, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 66, 67, 85, 188, 189,
			190, 173, 175, 176, 177, 178, 179, 180, 181, 182, 183, 201, 202, 203, 361, 362, 363, 364, 365, 366, 367,
			368, 369, 370, 388, 389, 375, 376, 375, 376, 361, 362, 363, 364, 365, 366, 367, 368, 369, 370, 388, 389,
			516, 599, 600, 601, 602, 603, 605, 604, 606, 607, 598, 608, 766, 767, 768, 769, 770, 771, 772, 773, 774,
			775, 776, 777, 778, 796, 797, 1174, 1175, 1160, 1161, 1162, 1163, 1164, 1165, 1166, 1167, 1168, 1187, 1188,
			13};
	/**
	 * Also holds repeated ids, for example 106, 116, 117 and 803 through 812 each appear more than
	 * once. Every id of tileIdsU, 477 through 483, is in this table too.
	 */
	public static final int[] tileIdsQ = {157, 106, 90, 91, 92, 93, 94, 95, 96, 97, 98, 89, 106, 72, 99, 116, 100, 209, 210,
			211, 212, 213, 214, 215, 216, 217, 396, 397, 398, 399, 400, 401, 402, 403, 404, 407, 423, 424, 410, 429,
			803, 804, 805, 806, 807, 808, 809, 810, 811, 812, 801, 830, 831, 477, 478, 479, 480, 481, 482, 483, 484,
			208, 242, 134, 429, 395, 117, 116, 422, 123, 116, 117, 235, 236, 421, 422, 423, 409, 410, 634, 635, 636,
			637, 638, 639, 640, 641, 642, 660, 633, 642, 660, 648, 647, 661, 803, 804, 805, 806, 807, 808, 809, 810,
			811, 812, 801, 830, 829, 1059, 1060, 1061, 1062, 1063, 1064, 1065, 1066, 1067, 1086, 1092, 1091, 1195, 1196,
			1197, 1198, 1199, 1200, 1201, 1202, 1203, 1222, 1206, 1209, 1228, 951, 1227};
	/**
	 * The largest table. It contains every id that getHitScale maps to a non-zero height, from 127
	 * through 1376, together with many ids that getHitScale maps to 0, such as 940 through 952.
	 */
	public static final int[] tileIdsR = {89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 273, 274, 275, 276, 277, 278, 208, 209, 210,
			211, 212, 213, 214, 215, 216, 217, 294, 295, 296, 297, 298, 299, 300, 301, 236, 220, 237, 29, 30, 31, 32,
			33, 34, 15, 16, 17, 49, 50, 51, 127, 128, 129, 970, 971, 115, 972, 234, 396, 397, 398, 399, 400, 401, 402,
			403, 404, 407, 423, 424, 477, 478, 479, 480, 481, 482, 483, 484, 421, 517, 518, 519, 520, 525, 526, 528,
			529, 530, 407, 408, 502, 503, 504, 505, 163, 208, 242, 134, 429, 395, 117, 116, 422, 123, 116, 117, 235,
			236, 422, 423, 409, 410, 634, 635, 636, 637, 638, 639, 640, 641, 642, 660, 633, 642, 660, 667, 648, 647,
			661, 716, 717, 718, 719, 727, 728, 729, 730, 933, 934, 935, 909, 659, 910, 911, 803, 804, 805, 806, 807,
			808, 809, 810, 811, 812, 801, 830, 837, 829, 831, 868, 869, 870, 871, 872, 873, 874, 875, 876, 877, 878,
			879, 880, 881, 815, 1058, 1059, 1060, 1061, 1062, 1063, 1064, 1065, 1066, 1067, 1086, 1092, 1091, 1195,
			1196, 1197, 1198, 1199, 1200, 1201, 1202, 1203, 1222, 1206, 1209, 1228, 1276, 1277, 1278, 1279, 1280, 1281,
			1282, 1283, 1085, 1086, 226, 243, 235, 234, 107, 124, 116, 115, 821, 838, 831, 830, 829, 652, 669, 668, 678,
			677, 430, 413, 440, 439, 432, 940, 941, 942, 943, 944, 945, 946, 947, 948, 949, 950, 951, 952, 957, 958,
			959, 960, 961, 962, 1194, 1221, 1374, 1375, 1376, 1009, 1010, 1011, 1012, 1227};
	/**
	 * Mixes ids that getHitScale measures, such as 127 to 129, 517 to 520 and 878 to 881, with ids
	 * it maps to 0, such as 550 to 553, 567 to 570, 912 and 940 to 952.
	 */
	public static final int[] tileIdsS = {127, 128, 129, 517, 518, 519, 520, 878, 879, 880, 881, 273, 274, 275, 276, 277, 278,
			502, 503, 504, 505, 550, 551, 552, 553, 525, 526, 528, 529, 530, 567, 568, 569, 570, 868, 869, 870, 871,
			872, 873, 909, 910, 911, 912, 933, 934, 935, 727, 728, 729, 730, 940, 941, 942, 943, 944, 945, 946, 947,
			948, 949, 950, 951, 952, 957, 958, 959, 960, 961, 962, 970, 971, 972, 874, 875, 876, 877, 294, 295, 296,
			297, 298, 299, 300, 301, 15, 16, 17, 29, 30, 31, 32, 33, 34, 49, 50, 51};
	/**
	 * None of these 31 ids lies in a getHitScale range, so getHitScale returns 0.0 for every entry
	 * of this table.
	 */
	public static final int[] tileIdsT = {940, 941, 942, 943, 944, 945, 946, 947, 948, 949, 950, 951, 952, 957, 958, 959, 960,
			961, 962, 15, 16, 17, 32, 33, 34, 49, 50, 51, 29, 30, 31};
	/**
	 * The seven consecutive ids 477 through 483, each of which also appears in tileIdsQ and
	 * tileIdsR.
	 */
	public static final int[] tileIdsU = {477, 478, 479, 480, 481, 482, 483};
	/**
	 * Every id here lies in one of getHitScale's ranges, so getHitScale returns a non-zero value
	 * for each entry as long as TileMap.tileHeight is non-zero. For example, with tileHeight 32,
	 * 276 gives 16 and 517 gives 4.8. The runs 517 through 520 and 528 through 530 each appear
	 * twice.
	 */
	public static final int[] tileIdsV = {273, 274, 275, 276, 277, 278, 127, 128, 129, 294, 295, 296, 297, 298, 299, 300, 301,
			517, 518, 519, 520, 528, 529, 530, 502, 503, 504, 505, 517, 518, 519, 520, 525, 526, 528, 529, 530, 716,
			717, 718, 719, 727, 728, 729, 730, 933, 934, 935, 868, 869, 870, 871, 872, 873, 874, 875, 876, 877, 878,
			879, 880, 881, 909, 910, 911, 970, 971, 972, 1374, 1375, 1376, 1009, 1010, 1011, 1012};

	public static String bossRushKey = "isBossRushUnlocked";

	/**
	 * From here on, each final id is fixed once, at class initialization, by asking
	 * SpriteAnimations or ActorAnimations for a name. The two registries are separate, so the same
	 * text given to each, such as 'stand', is two independent lookups. Within one registry a
	 * repeated name, like 'idle' for spriteIdle and idle, is simply looked up again under another
	 * field.
	 */
	public static final int spriteIdle = SpriteAnimations.idOf("idle");
	public static final int spriteBlast = SpriteAnimations.idOf("blast");
	public static final int jump = ActorAnimations.idOf("jump");
	public static final int hitBig = ActorAnimations.idOf("hitBig");
	public static final int celebration = ActorAnimations.idOf("celebration");
	/**
	 * Unlike the finals around them, spriteFall through spriteStand are not final, so code may
	 * replace an id later. Their starting ids come from idOf at class load, like the others.
	 */
	public static int spriteFall = SpriteAnimations.idOf("fall");
	public static int spriteAttack = SpriteAnimations.idOf("attack");
	public static int spriteWalk = SpriteAnimations.idOf("walk");
	public static int spriteJumpStart = SpriteAnimations.idOf("jumpStart");
	public static int spriteJumpEnd = SpriteAnimations.idOf("jumpEnd");
	public static int spriteHurt1 = SpriteAnimations.idOf("hurt1");
	public static int spriteHurt2 = SpriteAnimations.idOf("hurt2");
	public static int spriteStealthFall = SpriteAnimations.idOf("stealthFall");
	public static int spriteGetup = SpriteAnimations.idOf("getup");
	public static int spriteStand = SpriteAnimations.idOf("stand");
	public static final int crowFlying = ActorAnimations.idOf("crowFlying");
	public static final int parachute = ActorAnimations.idOf("parachute");
	/**
	 * Each weapon block below, machineGun, shotGun and pistol, has exactly one id per gun slot and
	 * lists them in the same order the gun selectors copy them, so slot gunShootCrouch always
	 * receives the block's ShootCrouch id.
	 */
	public static final int machineGunShoot = ActorAnimations.idOf("machineGunShoot");
	public static final int machineGunShootRun = ActorAnimations.idOf("machineGunShootRun");
	/**
	 * The three ShootRun45 fields look up names that contain spaces, such as 'machineGunShootRun
	 * 45 degree'. The field name differs from the looked-up text, so search for the quoted text
	 * when tracing one of these ids.
	 */
	public static final int machineGunShootRun45 = ActorAnimations.idOf("machineGunShootRun 45 degree");
	public static final int machineGunShootUp = ActorAnimations.idOf("machineGunShootUp");
	public static final int machineGunShootCrouch = ActorAnimations.idOf("machineGunShootCrouch");
	public static final int machineGunShootInAir = ActorAnimations.idOf("machineGunShootInAir");
	public static final int machineGunRelaxedRun = ActorAnimations.idOf("machineGunRelaxedRun");
	public static final int machineGunIdle = ActorAnimations.idOf("machineGunIdle");
	public static final int machineGunUp = ActorAnimations.idOf("machineGunUp");
	public static final int machineGunCrouch = ActorAnimations.idOf("machineGunCrouch");
	public static final int machineGunInAir = ActorAnimations.idOf("machineGunInAir");
	public static final int machineGunReload = ActorAnimations.idOf("machineGunReload");
	public static final int machineGunAttack = ActorAnimations.idOf("machineGunAttack");
	public static final int machineGunAttackCrouch = ActorAnimations.idOf("machineGunAttackCrouch");
	public static final int shotGunShoot = ActorAnimations.idOf("shotGunShoot");
	public static final int shotGunShootRun = ActorAnimations.idOf("shotGunShootRun");
	public static final int shotGunShootRun45 = ActorAnimations.idOf("shotGunShootRun 45 degree");
	public static final int shotGunShootUp = ActorAnimations.idOf("shotGunShootUp");
	public static final int shotGunShootCrouch = ActorAnimations.idOf("shotGunShootCrouch");
	public static final int shotGunShootInAir = ActorAnimations.idOf("shotGunShootInAir");
	public static final int shotGunRelaxedRun = ActorAnimations.idOf("shotGunRelaxedRun");
	public static final int shotGunIdle = ActorAnimations.idOf("shotGunIdle");
	public static final int shotGunUp = ActorAnimations.idOf("shotGunUp");
	public static final int shotGunCrouch = ActorAnimations.idOf("shotGunCrouch");
	public static final int shotGunInAir = ActorAnimations.idOf("shotGunInAir");
	public static final int shotGunReload = ActorAnimations.idOf("shotGunReload");
	public static final int shotGunAttack = ActorAnimations.idOf("shotGunAttack");
	public static final int shotGunAttackCrouch = ActorAnimations.idOf("shotGunAttackCrouch");
	public static final int pistolShoot = ActorAnimations.idOf("pistolShoot");
	public static final int pistolShootRun = ActorAnimations.idOf("pistolShootRun");
	public static final int pistolShootRun45 = ActorAnimations.idOf("pistolShootRun 45 degree");
	public static final int pistolShootUp = ActorAnimations.idOf("pistolShootUp");
	public static final int pistolShootCrouch = ActorAnimations.idOf("pistolShootCrouch");
	public static final int pistolShootInAir = ActorAnimations.idOf("pistolShootInAir");
	public static final int pistolRelaxedRun = ActorAnimations.idOf("pistolRelaxedRun");
	public static final int pistolIdle = ActorAnimations.idOf("pistolIdle");
	public static final int pistolUp = ActorAnimations.idOf("pistolUp");
	public static final int pistolCrouch = ActorAnimations.idOf("pistolCrouch");
	public static final int pistolInAir = ActorAnimations.idOf("pistolInAir");
	public static final int pistolReload = ActorAnimations.idOf("pistolReload");
	public static final int pistolAttack = ActorAnimations.idOf("pistolAttack");
	public static final int pistolAttackCrouch = ActorAnimations.idOf("pistolAttackCrouch");
	public static final int flyerGrayFlying = SpriteAnimations.idOf("@grayFlying");
	public static final int flyerGrayDie = SpriteAnimations.idOf("@grayDie");
	public static final int flyerGrayMachineGun = SpriteAnimations.idOf("@grayMachineGun");
	public static final int flyerBlueFlying = SpriteAnimations.idOf("@blueFlying");
	public static final int flyerBlueDie = SpriteAnimations.idOf("@blueDie");
	public static final int flyerGreenFlying = SpriteAnimations.idOf("@greenFlying");
	public static final int flyerGreenCheaserFire = SpriteAnimations.idOf("@greenCheaserFire");
	public static final int flyerGreenDie = SpriteAnimations.idOf("@greenDie");
	public static final int walkerBlueStand = SpriteAnimations.idOf("@blueStand");
	public static final int walkerBlueWalkForward = SpriteAnimations.idOf("@blueWalkForward");
	public static final int walkerBlueWalkBackward = SpriteAnimations.idOf("@blueWalkBackward");
	public static final int walkerBlueFireMachineGun = SpriteAnimations.idOf("@blueFireMachineGun");
	public static final int walkerBlueFirechaser = SpriteAnimations.idOf("@blueFirechaser");
	public static final int walkerBlueDie = SpriteAnimations.idOf("@blueDie");
	public static final int walkerOrangeWalkForward = SpriteAnimations.idOf("@orangeWalkForward");
	public static final int walkerOrangeWalkBackward = SpriteAnimations.idOf("@orangeWalkBackward");
	public static final int walkerOrangeFireRocket = SpriteAnimations.idOf("@orangeFireRocket");
	public static final int walkerOrangeDie = SpriteAnimations.idOf("@orangeDie");
	public static final int walkerGreenWalkForward = SpriteAnimations.idOf("@greenWalkForward");
	public static final int walkerGreenWalkBackward = SpriteAnimations.idOf("@greenWalkBackward");
	public static final int walkerGreenFireRocket = SpriteAnimations.idOf("@greenFireRocket");
	public static final int walkerGreenDie = SpriteAnimations.idOf("@greenDie");
	public static final int planeGreenFly = SpriteAnimations.idOf("fly_green");
	public static final int planeGreenDie = SpriteAnimations.idOf("die_green");
	public static final int planeWhiteFly = SpriteAnimations.idOf("fly_white");
	public static final int planeWhiteDie = SpriteAnimations.idOf("die_white");
	public static final int planeWhiteBoost = SpriteAnimations.idOf("boost_white");
	public static final int planeBlueFly = SpriteAnimations.idOf("fly_blue");
	public static final int planeBlueDie = SpriteAnimations.idOf("die_blue");
	/**
	 * birdStand, birdAttack and birdWalk ask SpriteAnimations for the same names as spriteStand,
	 * spriteAttack and spriteWalk, and birdFly asks for the same 'fly' as hoverFly and swarmFly.
	 */
	public static final int birdStand = SpriteAnimations.idOf("stand");
	public static final int birdAttack = SpriteAnimations.idOf("attack");
	public static final int birdStandToSit = SpriteAnimations.idOf("standToSit");
	public static final int birdSit = SpriteAnimations.idOf("sit");
	public static final int birdSitShoot = SpriteAnimations.idOf("sitShoot");
	public static final int birdSitToStand = SpriteAnimations.idOf("sitToStand");
	public static final int birdFly = SpriteAnimations.idOf("fly");
	public static final int birdFlyAttack = SpriteAnimations.idOf("flyAttack");
	public static final int birdHurt = SpriteAnimations.idOf("hurt");
	public static final int birdWalk = SpriteAnimations.idOf("walk");
	/**
	 * macheteAttack asks ActorAnimations for plain 'attack', the same text ANIM_ATTACK looks up
	 * near the end of the class.
	 */
	public static final int runWithMachete = ActorAnimations.idOf("runWithMachete");
	public static final int macheteAttack = ActorAnimations.idOf("attack");
	public static final int standWithMachete = ActorAnimations.idOf("standWithMachete");
	public static final int hurtWithMachete = ActorAnimations.idOf("hurtWithMachete");
	public static final int dieWithMachete = ActorAnimations.idOf("dieWithMachete");
	public static final int turretMgIdle = ActorAnimations.idOf("@turretMG_idle");
	public static final int turretMgFire = ActorAnimations.idOf("@turretMG_Fire");
	public static final int turretMissileIdle = ActorAnimations.idOf("@turretMissile_idle");
	public static final int turretMissileFire = ActorAnimations.idOf("@turretMissile_fire");
	public static final int turretMissileDie = ActorAnimations.idOf("@turretMissile_die");
	public static final int turretMgDie = ActorAnimations.idOf("@turretMG_die");

	// Animations of the currently selected knife set
	public static int knifeRun = ActorAnimations.idOf("runWithKnifeAndShield");
	/**
	 * knifeRun, knifeAttack, knifeIdle and knifeDie start with the knife-and-shield names, the
	 * same ones selectKnifeSetB copies, so before any knife selector runs they already match set
	 * B. idleShieldKnifeRemove sits in this group, but neither knife selector writes it, so it
	 * keeps its starting id.
	 */
	public static int knifeAttack = ActorAnimations.idOf("attackWithKnifeAndShield");
	public static int knifeIdle = ActorAnimations.idOf("idleShieldKinfe");
	public static int idleShieldKnifeRemove = ActorAnimations.idOf("idleShieldKnifeRemove");
	public static int knifeDie = ActorAnimations.idOf("dieWithKnifeAndShield");

	/**
	 * Source ids for selectKnifeSetB. They are not final, so a write to one of them before that
	 * selector runs changes what it copies into the knife slots.
	 */
	public static int runWithKnifeAndShield = ActorAnimations.idOf("runWithKnifeAndShield");
	public static int attackWithKnifeAndShield = ActorAnimations.idOf("attackWithKnifeAndShield");
	public static int idleShieldKnife = ActorAnimations.idOf("idleShieldKinfe");
	public static int dieWithKnifeAndShield = ActorAnimations.idOf("dieWithKnifeAndShield");
	public static final int runWithKnife = ActorAnimations.idOf("runWithKnife");
	public static final int attackWithKnife = ActorAnimations.idOf("attackWithKnife");
	public static final int dieWithKnife = ActorAnimations.idOf("dieWithKnife");
	public static final int idleKnife = ActorAnimations.idOf("idleKinfe");
	/**
	 * knifeOnlyRun through knifeOnlyIdle look up the same four names as runWithKnife,
	 * attackWithKnife, dieWithKnife and idleKnife. selectKnifeSetA copies from the knifeOnly
	 * fields, not from those four.
	 */
	public static final int knifeOnlyRun = ActorAnimations.idOf("runWithKnife");
	public static final int knifeOnlyAttack = ActorAnimations.idOf("attackWithKnife");
	public static final int knifeOnlyDie = ActorAnimations.idOf("dieWithKnife");
	public static final int knifeOnlyIdle = ActorAnimations.idOf("idleKinfe");
	/**
	 * pistolShieldRun, pistolShieldShoot and pistolShieldDie repeat the names behind
	 * runWithPistolAndShield, shootWithPistolAndShield and diePistolOrShield, while
	 * pistolShieldHurt asks for 'hurtPistol'. No method in this class writes these fields after
	 * load.
	 */
	public static int pistolShieldRun = ActorAnimations.idOf("runWithPistolAndShield");
	public static int pistolShieldShoot = ActorAnimations.idOf("shootWithPistolAndShield");
	public static int pistolShieldHurt = ActorAnimations.idOf("hurtPistol");
	public static int pistolShieldDie = ActorAnimations.idOf("diePistolOrShield");
	public static int runWithPistolAndShield = ActorAnimations.idOf("runWithPistolAndShield");
	public static int shootWithPistolAndShield = ActorAnimations.idOf("shootWithPistolAndShield");
	public static int diePistolOrShield = ActorAnimations.idOf("diePistolOrShield");
	public static final int runWithPistol = ActorAnimations.idOf("runWithPistol");
	public static final int shootWithPistol = ActorAnimations.idOf("shootWithPistol");
	public static final int idleShieldPistolRemove = ActorAnimations.idOf("idleShieldPistolRemove");
	public static final int idlePistol = ActorAnimations.idOf("idlePistol");
	/**
	 * The pistolMan fields and the gunner finals reuse the names behind runWithPistol,
	 * shootWithPistol, idleShieldPistolRemove and idlePistol. 'diePistolOrShield' is also the name
	 * behind gunnerDie and pistolDownDie.
	 */
	public static int pistolManRun = ActorAnimations.idOf("runWithPistol");
	public static int pistolManShoot = ActorAnimations.idOf("shootWithPistol");
	public static int pistolManShieldRemove = ActorAnimations.idOf("idleShieldPistolRemove");
	public static int pistolManIdle = ActorAnimations.idOf("idlePistol");
	public static final int gunnerRun = ActorAnimations.idOf("runWithPistol");
	public static final int gunnerShoot = ActorAnimations.idOf("shootWithPistol");
	public static final int gunnerIdle = ActorAnimations.idOf("idlePistol");
	public static final int gunnerDie = ActorAnimations.idOf("diePistolOrShield");
	/**
	 * 'run', 'hurt', 'die' and 'stand' are each looked up in ActorAnimations for several different
	 * fields, such as soldierRun, runnerRun and bruteRun for 'run', so fields with different names
	 * can hold ids for the same animation name.
	 */
	public static final int soldierRun = ActorAnimations.idOf("run");
	public static final int soldierHurt = ActorAnimations.idOf("hurt");
	public static final int soldierDie = ActorAnimations.idOf("die");
	public static final int soldierStand = ActorAnimations.idOf("stand");
	public static final int footmanWalk = ActorAnimations.idOf("walk");
	public static final int footmanDie = ActorAnimations.idOf("die");
	public static final int runOnFire = ActorAnimations.idOf("runOnFire");
	public static final int dieOnFire = ActorAnimations.idOf("dieOnFire");
	public static final int runnerRun = ActorAnimations.idOf("run");
	public static final int runnerDie = ActorAnimations.idOf("die");
	public static final int runnerHurt = ActorAnimations.idOf("hurt");
	public static final int fireShotgun = ActorAnimations.idOf("fireShotgun");
	public static final int standGun = ActorAnimations.idOf("standGun");
	public static final int runRifle = ActorAnimations.idOf("runRifle");
	public static final int sitRifle = ActorAnimations.idOf("sitRifle");
	public static final int shootRifle = ActorAnimations.idOf("shootRifle");
	public static final int hurtRifle = ActorAnimations.idOf("hurtRifle");
	public static final int rifleDie = ActorAnimations.idOf("die");
	public static final int standRifle = ActorAnimations.idOf("standRifle");
	public static final int tankBlueFireCannon = SpriteAnimations.idOf("blueFireCannon");
	public static final int tankBlueStand = SpriteAnimations.idOf("blueStand");
	public static final int tankBlueDie = SpriteAnimations.idOf("bluedie");
	public static final int tankYellowWalkForward = SpriteAnimations.idOf("yellowWalkForward");
	public static final int tankYellowFireCannon = SpriteAnimations.idOf("yellowFireCannon");
	public static final int tankYellowShoot = SpriteAnimations.idOf("yellowShoot");
	public static final int tankYellowDie = SpriteAnimations.idOf("greenDie");
	public static final int tankYellowStand = SpriteAnimations.idOf("yellowStand");
	public static final int tankGreenWalkForward = SpriteAnimations.idOf("greenWalkForward");
	public static final int tankGreenFireCannon = SpriteAnimations.idOf("greenFireCannon");
	public static final int tankGreenShoot = SpriteAnimations.idOf("greenShoot");
	public static final int tankGreenDie = SpriteAnimations.idOf("greenDie");
	public static final int tankGreenChaserFire = SpriteAnimations.idOf("greenCheaserFire");
	public static final int tankGreenChaserFireAlt = SpriteAnimations.idOf("greenCheaserFire");
	public static final int tankGreenStand = SpriteAnimations.idOf("greenStand");
	/**
	 * hashWalkForward and atWalkForward put '#' and '@' in front of the same base name. Together
	 * with walkForward further down, these are three distinct lookups in SpriteAnimations.
	 */
	public static final int hashWalkForward = SpriteAnimations.idOf("#walkForward");
	public static final int hashAttack = SpriteAnimations.idOf("#attack");
	public static final int hashDie = SpriteAnimations.idOf("#die");
	public static final int atWalkForward = SpriteAnimations.idOf("@walkForward");
	public static final int atAttack = SpriteAnimations.idOf("@attack");
	public static final int atDie = SpriteAnimations.idOf("@die");
	public static final int runBazooka = ActorAnimations.idOf("runBazooka");
	public static final int sitBazooka = ActorAnimations.idOf("sitBazooka");
	public static final int shootBazooka = ActorAnimations.idOf("shootBazooka");
	public static final int hurtBazooka = ActorAnimations.idOf("hurtBazooka");
	public static final int bazookaDie = ActorAnimations.idOf("die");
	public static final int standBazooka = ActorAnimations.idOf("standbazooka");
	public static final int shootPistolDown = ActorAnimations.idOf("shootPistolDown");
	public static final int pistolDownDie = ActorAnimations.idOf("diePistolOrShield");
	public static int idleShieldPistol = ActorAnimations.idOf("idleShieldPistol");
	public static int idleShieldPistolAlt = ActorAnimations.idOf("idleShieldPistol");
	public static final int fireShotgunDown = ActorAnimations.idOf("fireShotgunDown");
	public static final int shotgunDownDie = ActorAnimations.idOf("die");
	public static final int shootRifleDown = ActorAnimations.idOf("shootRifleDown");
	public static final int sitIdle = ActorAnimations.idOf("sitIdle");
	public static final int sitRunningBomb = ActorAnimations.idOf("sitRunningBomb");
	public static final int bomberDie = ActorAnimations.idOf("die");
	public static final int shootBazookaDown = ActorAnimations.idOf("shootBazookaDown");
	public static final int bazookaDownDie = ActorAnimations.idOf("die");
	public static final int runGrenade = ActorAnimations.idOf("runGrenade");
	public static final int grenadierStand = ActorAnimations.idOf("stand");
	public static final int throwGrenade = ActorAnimations.idOf("throwGrenade");
	public static final int hurtGrenade = ActorAnimations.idOf("hurtGrenade");
	public static final int grenadierStandAlt = ActorAnimations.idOf("stand");
	public static final int grenadierDie = ActorAnimations.idOf("die");
	public static final int fireCanon = ActorAnimations.idOf("fireCanon");
	public static final int canonDie = ActorAnimations.idOf("die");
	public static final int standCanon = ActorAnimations.idOf("standCanon");
	public static final int bruteAngry = ActorAnimations.idOf("angry");
	public static final int bruteRun = ActorAnimations.idOf("run");
	public static final int bruteDie = ActorAnimations.idOf("die");
	public static final int jungleVan = ActorAnimations.idOf("jungle_van");
	public static final int desertVan = ActorAnimations.idOf("desert_van");
	public static final int nightVan = ActorAnimations.idOf("night_van");
	/**
	 * The copter ids are not final. Each base state has a counterpart looked up with a 'damaged'
	 * prefix, for example flying and damagedFlying, or missileAttack and damagedMissileAttack.
	 */
	public static int comeDownPart1 = ActorAnimations.idOf("comeDownPart1");
	public static int comeDownPart2Looped = ActorAnimations.idOf("comeDownPart2Looped");
	public static int copterDie = ActorAnimations.idOf("die");
	public static int downToFlying = ActorAnimations.idOf("downToFlying");
	public static int flashTemplate = ActorAnimations.idOf("flash template");
	public static int flying = ActorAnimations.idOf("flying");
	public static int goUpPart1 = ActorAnimations.idOf("goUpPart1");
	public static int goUpPart2Looped = ActorAnimations.idOf("goUpPart2Looped");
	public static int upToFlying = ActorAnimations.idOf("upToFlying");
	public static int damagedComeDownPart1 = ActorAnimations.idOf("damagedComeDownPart1");
	public static int damagedComeDownPart2Looped = ActorAnimations.idOf("damagedComeDownPart2Looped");
	public static int damagedDownToFlying = ActorAnimations.idOf("damagedDownToFlying");
	public static int damagedFlying = ActorAnimations.idOf("damagedFlying");
	public static int damagedGoUpPart1 = ActorAnimations.idOf("damagedGoUpPart1");
	public static int damagedGoUpPart2Looped = ActorAnimations.idOf("damagedGoUpPart2Looped");
	public static int damagedUpToFlying = ActorAnimations.idOf("damagedUpToFlying");
	public static int missileAttack = ActorAnimations.idOf("missileAttack");
	public static int damagedMissileAttack = ActorAnimations.idOf("damagedMissileAttack");
	/**
	 * driving looks up 'Driving' with a capital D; the text is passed to idOf exactly as written.
	 */
	public static final int driving = ActorAnimations.idOf("Driving");
	public static final int wheelieLooped = ActorAnimations.idOf("wheelieLooped");
	public static final int wheelieStart = ActorAnimations.idOf("wheelieStart");
	/**
	 * The direction ids look up 'fall', 'up', 'down', 'left', 'right' and 'any' in
	 * ActorAnimations. directionFall shares its name with chiefFall and fallTile.
	 */
	public static final int directionFall = ActorAnimations.idOf("fall");
	public static final int directionUp = ActorAnimations.idOf("up");
	public static final int directionDown = ActorAnimations.idOf("down");
	public static final int directionLeft = ActorAnimations.idOf("left");
	public static final int directionRight = ActorAnimations.idOf("right");
	public static final int directionAny = ActorAnimations.idOf("any");
	/**
	 * Three parallel families follow: boxShootPower, boxLandManualPower and resting. Each has the
	 * same thirteen suffixes, F, I, M, R, DTag, X, S, 1up, W, B, C, FR and E, although resting
	 * lists DTag last.
	 */
	public static final int boxOnParachute = SpriteAnimations.idOf("boxOnParachute");
	public static final int boxLandAuto = SpriteAnimations.idOf("boxLandAuto");
	public static final int boxShootPowerF = SpriteAnimations.idOf("boxShootPowerF");
	public static final int boxShootPowerI = SpriteAnimations.idOf("boxShootPowerI");
	public static final int boxShootPowerM = SpriteAnimations.idOf("boxShootPowerM");
	public static final int boxShootPowerR = SpriteAnimations.idOf("boxShootPowerR");
	public static final int boxShootPowerDTag = SpriteAnimations.idOf("boxShootPowerDTag");
	public static final int boxShootPowerX = SpriteAnimations.idOf("boxShootPowerX");
	public static final int boxShootPowerS = SpriteAnimations.idOf("boxShootPowerS");
	public static final int boxShootPower1up = SpriteAnimations.idOf("boxShootPower1up");
	public static final int boxShootPowerW = SpriteAnimations.idOf("boxShootPowerW");
	public static final int boxShootPowerB = SpriteAnimations.idOf("boxShootPowerB");
	public static final int boxShootPowerC = SpriteAnimations.idOf("boxShootPowerC");
	public static final int boxShootPowerFR = SpriteAnimations.idOf("boxShootPowerFR");
	public static final int boxShootPowerE = SpriteAnimations.idOf("boxShootPowerE");
	public static final int boxLandManualPowerF = SpriteAnimations.idOf("boxLandManualPowerF");
	public static final int boxLandManualPowerI = SpriteAnimations.idOf("boxLandManualPowerI");
	public static final int boxLandManualPowerM = SpriteAnimations.idOf("boxLandManualPowerM");
	public static final int boxLandManualPowerR = SpriteAnimations.idOf("boxLandManualPowerR");
	public static final int boxLandManualPowerDTag = SpriteAnimations.idOf("boxLandManualPowerDTag");
	public static final int boxLandManualPowerX = SpriteAnimations.idOf("boxLandManualPowerX");
	public static final int boxLandManualPowerS = SpriteAnimations.idOf("boxLandManualPowerS");
	public static final int boxLandManualPower1up = SpriteAnimations.idOf("boxLandManualPower1up");
	public static final int boxLandManualPowerW = SpriteAnimations.idOf("boxLandManualPowerW");
	public static final int boxLandManualPowerB = SpriteAnimations.idOf("boxLandManualPowerB");
	public static final int boxLandManualPowerC = SpriteAnimations.idOf("boxLandManualPowerC");
	public static final int boxLandManualPowerFR = SpriteAnimations.idOf("boxLandManualPowerFR");
	public static final int boxLandManualPowerE = SpriteAnimations.idOf("boxLandManualPowerE");
	public static final int restingF = SpriteAnimations.idOf("restingF");
	public static final int restingI = SpriteAnimations.idOf("restingI");
	public static final int restingM = SpriteAnimations.idOf("restingM");
	public static final int restingR = SpriteAnimations.idOf("restingR");
	public static final int restingX = SpriteAnimations.idOf("restingX");
	public static final int restingS = SpriteAnimations.idOf("restingS");
	public static final int resting1up = SpriteAnimations.idOf("resting1up");
	public static final int restingW = SpriteAnimations.idOf("restingW");
	public static final int restingB = SpriteAnimations.idOf("restingB");
	public static final int restingC = SpriteAnimations.idOf("restingC");
	public static final int restingFR = SpriteAnimations.idOf("restingFR");
	public static final int restingE = SpriteAnimations.idOf("restingE");
	public static final int restingDTag = SpriteAnimations.idOf("restingDTag");
	public static final int playerOnParachute = SpriteAnimations.idOf("playerOnParachute");
	public static final int playerLandAuto = SpriteAnimations.idOf("playerLandAuto");
	public static final int playerLandManual = SpriteAnimations.idOf("playerLandManual");
	/**
	 * Projectile sprite ids. Several names are looked up twice under two fields, such as
	 * 'bazooka2' for bazooka2 and bazooka2Alt, and likewise 'roboBomb', 'fatbomb' and
	 * 'machineGunForTank'.
	 */
	public static final int pistolWhite = SpriteAnimations.idOf("pistolWhite");
	public static final int enemyBullet2 = SpriteAnimations.idOf("enemieBullet2");
	public static final int machineGunBullet = SpriteAnimations.idOf("machineGun");
	public static final int oneColor = SpriteAnimations.idOf("1color");
	public static final int oneBomb = SpriteAnimations.idOf("1bomb");
	public static final int machineGunForTank = SpriteAnimations.idOf("machineGunForTank");
	public static final int colorBomb2 = SpriteAnimations.idOf("colorbomb2");
	public static final int runningBomb7 = SpriteAnimations.idOf("runningbomb7");
	public static final int playerRocket = SpriteAnimations.idOf("playerRocket");
	public static final int enemyGun = SpriteAnimations.idOf("enemieGun");
	public static final int bazooka2 = SpriteAnimations.idOf("bazooka2");
	public static final int roboBomb = SpriteAnimations.idOf("roboBomb");
	public static final int bazooka2Alt = SpriteAnimations.idOf("bazooka2");
	public static final int bazookaBig = SpriteAnimations.idOf("bazookaBig");
	public static final int lightGrenade = SpriteAnimations.idOf("lightgranned");
	public static final int fireCopter4 = SpriteAnimations.idOf("fireCopter4");
	public static final int enemyChaser = SpriteAnimations.idOf("enemieChaser");
	public static final int fatBomb = SpriteAnimations.idOf("fatbomb");
	public static final int roboBombAlt = SpriteAnimations.idOf("roboBomb");
	public static final int atBomb = SpriteAnimations.idOf("@bomb");
	public static final int atColor = SpriteAnimations.idOf("@color");
	public static final int atYellowBomb = SpriteAnimations.idOf("@yellowBomb");
	public static final int enemyBulletBig = SpriteAnimations.idOf("enemieBulletBig");
	public static final int enemyRocketBig = SpriteAnimations.idOf("enemieRocketBig");
	public static final int fireBomb = SpriteAnimations.idOf("firebomb");
	public static final int machineGunForTankAlt = SpriteAnimations.idOf("machineGunForTank");
	public static final int chottaBomb = SpriteAnimations.idOf("chottaBomb");
	public static final int thunderBall = SpriteAnimations.idOf("thunderBall");
	public static final int oneGrenade = SpriteAnimations.idOf("1granned");
	public static final int redSpinningBullet2 = SpriteAnimations.idOf("redSpinningBullet2");
	public static final int blueSpinningBullet2 = SpriteAnimations.idOf("blueSpinningBullet2");
	public static final int orangeSpinningBullet = SpriteAnimations.idOf("orangeSpinningBullet");
	public static final int spikes = SpriteAnimations.idOf("spikes");
	public static final int fatBombAlt = SpriteAnimations.idOf("fatbomb");
	public static final int parachuteDrop = SpriteAnimations.idOf("parashute");
	public static final int starkMissile1 = SpriteAnimations.idOf("starkMissile1");
	public static final int starkMissile3 = SpriteAnimations.idOf("starkMissile3");
	public static final int blobBullet = SpriteAnimations.idOf("blobBullet");
	public static final int blobBulletBounce = SpriteAnimations.idOf("blobBulletBounce");
	public static final int enemyChaserRocket = SpriteAnimations.idOf("enemieCheserRocket");
	public static final int wideGun = SpriteAnimations.idOf("wideGun");
	public static final int antBoss2 = SpriteAnimations.idOf("@antBoss2");
	public static final int blueTank = SpriteAnimations.idOf("@blueTank");
	public static final int bugBoss2 = SpriteAnimations.idOf("@bugBoss2");
	public static final int whitePlane = SpriteAnimations.idOf("whitePlane");
	public static final int greenPlane = SpriteAnimations.idOf("greenPlane");
	public static final int bluePlane2 = SpriteAnimations.idOf("bluePlane2");
	public static final int copter = SpriteAnimations.idOf("@copter");
	public static final int bull = SpriteAnimations.idOf("@bull");
	public static final int plane = SpriteAnimations.idOf("@plane");
	public static final int skull = SpriteAnimations.idOf("@skull");
	public static final int sun = SpriteAnimations.idOf("@sun");
	public static final int tankBig = SpriteAnimations.idOf("@tankBig");
	public static final int tankBig2 = SpriteAnimations.idOf("@tankBig2");
	public static final int macheteManMgTurret = SpriteAnimations.idOf("@macheteManMg.turret");
	public static final int macheteManMissileTurret = SpriteAnimations.idOf("@macheteManMissile.turret");
	public static final int cementBlock = SpriteAnimations.idOf("@cementBlock");
	public static final int antBossSmoke = SpriteAnimations.idOf("@antBossSmoke");
	public static final int bugBossSmoke = SpriteAnimations.idOf("@bugBossSmoke");
	public static final int planeSmoke = SpriteAnimations.idOf("@planeSmoke");
	public static final int skullSmoke = SpriteAnimations.idOf("@skullSmoke");
	public static final int sunSmoke = SpriteAnimations.idOf("@sunSmoke");
	public static final int smallSpider = SpriteAnimations.idOf("smallSpider");
	public static final int die2 = SpriteAnimations.idOf("die2");
	/**
	 * bullAttack through levitation are the sources selectCrowSetA copies, and the four '@'
	 * variants right after them are the sources for selectCrowSetB.
	 */
	public static final int bullAttack = SpriteAnimations.idOf("bullAttact001");
	public static final int enemiesAttack = SpriteAnimations.idOf("enimiesAttect");
	public static final int fireCopterAttack = SpriteAnimations.idOf("fireCopterAttect");
	public static final int levitation = SpriteAnimations.idOf("lavitation");
	public static final int bullAttackAt = SpriteAnimations.idOf("@bullAttact001");
	public static final int enemiesAttackAt = SpriteAnimations.idOf("@enimiesAttect");
	public static final int fireCopterAttackAt = SpriteAnimations.idOf("@fireCopterAttect");
	public static final int levitationAt = SpriteAnimations.idOf("@lavitation");
	/**
	 * chiefFall and chiefRun share their ActorAnimations names with directionFall and soldierRun.
	 * chiefStand asks for 'stand final', with a space, which is a different name from plain
	 * 'stand'.
	 */
	public static final int chiefFall = ActorAnimations.idOf("fall");
	public static final int chiefLaugh = ActorAnimations.idOf("laugh");
	public static final int chiefGrenadeThrow = ActorAnimations.idOf("grenadeThrow");
	public static final int chiefJumpEnd = ActorAnimations.idOf("jumpEnd");
	public static final int chiefJumpStart = ActorAnimations.idOf("jumpStart");
	public static final int chiefRun = ActorAnimations.idOf("run");
	public static final int chiefShoot = ActorAnimations.idOf("shoot");
	public static final int chiefStand = ActorAnimations.idOf("stand final");
	/**
	 * dieBug has no '@' twin and neither bug selector copies it. The other eight plain ids here
	 * feed selectBugSetA, and the eight '@' ids below feed selectBugSetB in the same order.
	 */
	public static final int dieBug = ActorAnimations.idOf("die_bug");
	public static final int missileLaunchingBug = ActorAnimations.idOf("missileLaunching_bug");
	public static final int spinningAttackBug = ActorAnimations.idOf("spinningAttack_bug");
	public static final int stand2Bug = ActorAnimations.idOf("stand2_bug");
	public static final int standBug = ActorAnimations.idOf("stand_bug");
	public static final int walkAttack2Bug = ActorAnimations.idOf("walkAttack2_bug");
	public static final int walkForwardBug = ActorAnimations.idOf("walkForword_bug");
	public static final int walkBackwardBug = ActorAnimations.idOf("walkBackward_bug");
	public static final int mouthAttackBug = ActorAnimations.idOf("mouthAttack_bug");
	public static final int missileLaunchingBugAt = ActorAnimations.idOf("@missileLaunching_bug");
	public static final int spinningAttackBugAt = ActorAnimations.idOf("@spinningAttack_bug");
	public static final int stand2BugAt = ActorAnimations.idOf("@stand2_bug");
	public static final int standBugAt = ActorAnimations.idOf("@stand_bug");
	public static final int walkAttack2BugAt = ActorAnimations.idOf("@walkAttack2_bug");
	public static final int walkForwardBugAt = ActorAnimations.idOf("@walkForword_bug");
	public static final int walkBackwardBugAt = ActorAnimations.idOf("@walkBackward_bug");
	public static final int mouthAttackBugAt = ActorAnimations.idOf("@mouthAttack_bug");
	/**
	 * The OnFour ids feed selectFourLegSetA and the OnTwo ids feed selectTwoLegSetB, one per slot.
	 * slideStart and slide at the end of the group belong to neither selector.
	 */
	public static final int multipleShootOnFour = ActorAnimations.idOf("multipleShootOnFour");
	public static final int drillOnFour = ActorAnimations.idOf("drillOnFour");
	public static final int jumpOnFour = ActorAnimations.idOf("jumpOnFour");
	public static final int standOnFour = ActorAnimations.idOf("standOnFour");
	public static final int walkOnFour = ActorAnimations.idOf("walkOnFour");
	public static final int landOnFour = ActorAnimations.idOf("landOnFour");
	public static final int fallOnFour = ActorAnimations.idOf("fallOnFour");
	/**
	 * getupFromFour looks up 'getupOnTwo', the same name as getupOnTwo. Either leg selector
	 * therefore stores in getup an id looked up for that one name.
	 */
	public static final int getupFromFour = ActorAnimations.idOf("getupOnTwo");
	public static final int multipleShootOnTwo = ActorAnimations.idOf("multipleShootOnTwo");
	public static final int multipleShootOnTwoChaser = ActorAnimations.idOf("multipleShootOnTwoChaser");
	public static final int multipleShootOnFourChaser = ActorAnimations.idOf("multipleShootOnFourChaser");
	public static final int drillOnTwo = ActorAnimations.idOf("drillOnTwo");
	public static final int jumpOnTwo = ActorAnimations.idOf("jumpOnTwo");
	public static final int standOnTwo = ActorAnimations.idOf("standOnTwo");
	public static final int walkOnTwo = ActorAnimations.idOf("walkOnTwo");
	public static final int landOnTwo = ActorAnimations.idOf("landOnTwo");
	public static final int fallOnTwo = ActorAnimations.idOf("fallOnTwo");
	public static final int getupOnTwo = ActorAnimations.idOf("getupOnTwo");
	public static final int walkOnFourBack = ActorAnimations.idOf("walkOnFourBack");
	public static final int walkOnTwoBack = ActorAnimations.idOf("walkOnTwoBack");
	public static final int slideStart = ActorAnimations.idOf("slideStart");
	public static final int slide = ActorAnimations.idOf("slide");
	public static final int treasureBigStand = SpriteAnimations.idOf("tresureBigStand");
	public static final int treasureBigOpen = SpriteAnimations.idOf("tresureBigOpen");
	public static final int treasureBigOpenWobble = SpriteAnimations.idOf("tresureBigOpenWobble");
	public static final int coin = SpriteAnimations.idOf("coin");
	public static final int watch = SpriteAnimations.idOf("watch");
	/**
	 * levitationFinal, attackSpike, attackRedFinal, attackOrangeFinal and readyToBounce feed
	 * selectBossSetA, and their '@' twins feed selectBossSetB. finalDie is copied by neither
	 * selector.
	 */
	public static final int finalDie = SpriteAnimations.idOf("die.final");
	public static final int levitationFinal = SpriteAnimations.idOf("lavitation final");
	public static final int attackSpike = SpriteAnimations.idOf("attackSpike");
	public static final int attackRedFinal = SpriteAnimations.idOf("attackRed.final");
	public static final int attackOrangeFinal = SpriteAnimations.idOf("attackOrange.final");
	public static final int readyToBounce = SpriteAnimations.idOf("readyToBounce");
	public static final int levitationFinalAt = SpriteAnimations.idOf("@lavitation final");
	public static final int attackSpikeAt = SpriteAnimations.idOf("@attackSpike");
	public static final int attackRedFinalAt = SpriteAnimations.idOf("@attackRed.final");
	public static final int attackOrangeFinalAt = SpriteAnimations.idOf("@attackOrange.final");
	public static final int readyToBounceAt = SpriteAnimations.idOf("@readyToBounce");
	/**
	 * die is not used by either player selector. The fifteen plain ids from bombAttackFast to
	 * walkForward feed selectPlayerAnimsA, in the same order as the player slots.
	 */
	public static final int die = SpriteAnimations.idOf("die");
	public static final int bombAttackFast = SpriteAnimations.idOf("bombAttackFast");
	public static final int idle = SpriteAnimations.idOf("idle");
	public static final int jumpBackward = SpriteAnimations.idOf("jumpBackward");
	public static final int jumpForward = SpriteAnimations.idOf("jumpForward");
	public static final int landBackward = SpriteAnimations.idOf("landBackward");
	public static final int landForward = SpriteAnimations.idOf("landForward");
	public static final int shooting = SpriteAnimations.idOf("shooting");
	public static final int standUp = SpriteAnimations.idOf("standUp");
	public static final int standUpLand = SpriteAnimations.idOf("standUpLand");
	public static final int standUpRun = SpriteAnimations.idOf("standUpRun");
	public static final int standUpWalk = SpriteAnimations.idOf("standUpWalk");
	public static final int standUpWalkShoot = SpriteAnimations.idOf("standUpWalkShoot");
	public static final int standUpShoot = SpriteAnimations.idOf("standUpShoot");
	public static final int walkBackward = SpriteAnimations.idOf("walkBackward");
	public static final int walkForward = SpriteAnimations.idOf("walkForward");
	/**
	 * '@' versions of the fifteen player ids, copied by selectPlayerAnimsB in the same order.
	 */
	public static final int bombAttackFastAt = SpriteAnimations.idOf("@bombAttackFast");
	public static final int idleAt = SpriteAnimations.idOf("@idle");
	public static final int jumpBackwardAt = SpriteAnimations.idOf("@jumpBackward");
	public static final int jumpForwardAt = SpriteAnimations.idOf("@jumpForward");
	public static final int landBackwardAt = SpriteAnimations.idOf("@landBackward");
	public static final int landForwardAt = SpriteAnimations.idOf("@landForward");
	public static final int shootingAt = SpriteAnimations.idOf("@shooting");
	public static final int standUpAt = SpriteAnimations.idOf("@standUp");
	public static final int standUpLandAt = SpriteAnimations.idOf("@standUpLand");
	public static final int standUpRunAt = SpriteAnimations.idOf("@standUpRun");
	public static final int standUpWalkAt = SpriteAnimations.idOf("@standUpWalk");
	public static final int standUpWalkShootAt = SpriteAnimations.idOf("@standUpWalkShoot");
	public static final int standUpShootAt = SpriteAnimations.idOf("@standUpShoot");
	public static final int walkBackwardAt = SpriteAnimations.idOf("@walkBackward");
	public static final int walkForwardAt = SpriteAnimations.idOf("@walkForward");
	public static final int cementBlock2 = SpriteAnimations.idOf("cement_block_2");
	public static final int cementBlock2Subway = SpriteAnimations.idOf("cement_block_2_subway");

	/**
	 * These codes are boxed with new Integer, which always creates a separate object, so two of
	 * these constants, or one of them and another Integer with the same number, are equal by
	 * equals but not by ==. No two constants in this group share a number, so each number picks
	 * out exactly one field.
	 */
	public static final Integer robotDie = new Integer(100);
	public static final Integer gabrielCaineDie = new Integer(101);
	public static final Integer assassinDie = new Integer(102);
	public static final Integer youngBuckDie = new Integer(103);
	public static final Integer pamelaFrostDie = new Integer(104);
	public static final Integer pamelaFrost05Die = new Integer(105);
	public static final Integer player7Die = new Integer(200);
	public static final Integer player8Die = new Integer(211);
	public static final Integer player9Die = new Integer(250);
	public static final Integer acidDrop = new Integer(251);
	public static final Integer machaBee = new Integer(300);
	public static final Integer steamWheeler = new Integer(301);
	public static final Integer crawlerWalk = new Integer(400);
	public static final Integer antWalk = new Integer(401);
	public static final Integer skullAttack = new Integer(402);
	public static final Integer antLandForwardAlt = new Integer(501);
	public static final Integer antJumpBackwardsAlt = new Integer(502);
	public static final Integer antTankIdleAlt = new Integer(503);
	public static final Integer crawlerMultishoot = new Integer(504);
	public static final Integer cybogGrenadeThrow = new Integer(505);
	public static final Integer cybogLaugh = new Integer(506);
	public static final Integer cybogDie = new Integer(550);
	public static final Integer cybogGunShot = new Integer(551);
	public static final Integer giantRoboLaser = new Integer(552);
	public static final Integer giantRoboMultishot = new Integer(553);
	public static final Integer giantRoboHandAnticipation = new Integer(554);
	public static final Integer giantRoboHandStomp = new Integer(555);
	public static final Integer giantRoboBigShot = new Integer(556);
	public static final Integer antJumpBackwards = new Integer(557);
	public static final Integer antLandForward = new Integer(558);
	public static final Integer antStandUpLand = new Integer(559);
	public static final Integer antStandUpRun = new Integer(2000);
	public static final Integer antStandUpWalk = new Integer(2001);
	public static final Integer antShootThreeBullets = new Integer(2002);
	public static final Integer antTankWalking = new Integer(2003);
	public static final Integer antBombAttackFast = new Integer(2004);
	public static final Integer antTankDie = new Integer(2005);
	public static final Integer antTankIdle = new Integer(2006);
	public static final Integer skullAttackLoop = new Integer(2007);
	public static final Integer bugMissileLaunch = new Integer(2008);
	public static final Integer bugSpecialAttack = new Integer(2009);
	public static final Integer bugSpinningAttack = new Integer(3001);
	public static final Integer bugStep = new Integer(3002);
	public static final Integer pistol = new Integer(3003);
	public static final Integer machineGunShot = new Integer(3004);
	public static final Integer shotgunShot = new Integer(4002);
	public static final Integer bazookaShot = new Integer(4004);
	public static final Integer bulletHit = new Integer(4005);
	public static final Integer reloadFx = new Integer(8001);
	public static final Integer fireGun = new Integer(5001);
	public static final Integer bounceGun = new Integer(8002);
	public static final Integer helicopterBlades = new Integer(8003);
	public static final Integer helicopterMissile = new Integer(600);
	public static final Integer sunBounce = new Integer(601);
	public static final Integer sunAttack = new Integer(602);
	public static final Integer sunSpikeAttack = new Integer(603);
	public static final Integer handDirection = new Integer(604);
	public static final Integer bikeRun = new Integer(605);
	public static final Integer bikeWheelee = new Integer(606);
	public static final Integer tankWalk = new Integer(607);
	public static final Integer tankRocket = new Integer(608);
	public static final Integer bullAngry = new Integer(609);
	public static final Integer bullRun = new Integer(610);
	public static final Integer explosionSmall = new Integer(611);
	public static final Integer explosionBig = new Integer(612);
	public static final Integer explosionBomb = new Integer(651);
	public static final Integer enemyDie1 = new Integer(652);
	public static final Integer enemyDie2 = new Integer(653);
	public static final Integer enemyDie3 = new Integer(654);
	public static final Integer enemyDie4 = new Integer(655);
	public static final Integer enemyDie5 = new Integer(656);
	public static final Integer enemyOnFire = new Integer(6001);
	public static final Integer fearMale = new Integer(6002);
	public static final Integer boxBreakPowerUp = new Integer(6003);
	public static final Integer machineGunPowerUp = new Integer(6004);
	public static final Integer fireGunPowerUp = new Integer(6005);
	public static final Integer rocketLauncherPowerUp = new Integer(6006);
	public static final Integer weaponX = new Integer(6007);
	public static final Integer shotgunPowerUp = new Integer(6101);
	public static final Integer invisibility = new Integer(6102);
	public static final Integer oneUp = new Integer(6103);
	public static final Integer blobShot = new Integer(6104);
	public static final Integer ok = new Integer(6201);
	public static final Integer spiderSitShoot = new Integer(6202);
	public static final Integer spiderBigWalk = new Integer(6203);
	public static final Integer smallSpiderWalk = new Integer(6204);
	public static final Integer levelClear = new Integer(6205);
	public static final Integer missionClear = new Integer(700);
	public static final Integer truck = new Integer(701);
	public static final Integer planeLevitate = new Integer(702);
	public static final Integer planeFly = new Integer(801);
	public static final Integer SOUND_HELICOPTER_BLADES = new Integer(802);
	public static final Integer SOUND_MACHINEGUN_SHOT = new Integer(803);

	/**
	 * pelletTimer through timedBombTimer are mutable ints with these starting values, and no
	 * method in this class changes them.
	 */
	public static int pelletTimer = 1;
	public static int shellTimer = 1;
	public static int PROJECTILE_TIMER = 3;
	public static int TALE_TIMER = 1;
	public static int spinnerTimer = 2;
	public static int splitShotTimer = 6;
	public static int SCREEN_BOUND_ENEMY_TIMER = 6;
	public static int trackingMissileTimer = 1;
	public static int mortarTimer = 1;
	public static int timedBombTimer = 2;
	/** Touch input doubles these points, so 50 becomes 100. */
	public static int PLATFORM_ENEMY_SCORE = 50;
	/**
	 * patrollerPoints starts equal to PLATFORM_ENEMY_SCORE, and patrollerHealth equal to
	 * PLATFORM_ENEMY_HEALTH, but each is its own field: changing one leaves the other as it was.
	 */
	public static int patrollerPoints = 50;
	public static int PLATFORM_ENEMY_HEALTH = 3;
	/** The bomb shots' height code; effect 1137 leaves them alone. */
	public static int exemptEnemyType = 4552154;
	/**
	 * These five start at 30 and keep that value only until applyScaling runs. It then overwrites
	 * them from fixed bases, 250 for tuneNn, 300 for tuneNs and tuneNE, 350 for tuneNK and 600 for
	 * tuneNQ, whatever they held before.
	 */
	public static int tuneNn = 30;
	public static int tuneNs = 30;
	public static int tuneNE = 30;
	public static int tuneNK = 30;
	public static int tuneNQ = 30;
	public static int patrollerHealth = 3;

	/**
	 * collectibleTileIds is unsorted and not final, so both the reference and its entries can be
	 * replaced. Every id in tuneOz, and every id in tuneOA except 1147, also appears here.
	 */
	public static int collectibleTileIds[] = new int[]{18, 22, 5, 563, 564,
			24, 19, 4, 565, 566, 154, 155, 156, 20 , 23, 21 , 348, 35,
			53, 52, 36, 68, 137, 28, 27, 26 , 25 , 579 , 580, 581, 172, 157, 171 };

	/**
	 * All five ids lie inside isEffectRange's 1112 to 1158, and each passes isEffectSubset. The
	 * other three ids isEffectSubset accepts, 1152, 1155 and 1157, are not in this array.
	 */
	public static int tuneOy[] = new int[]{1112, 1113, 1114, 1137, 1138 };

	/**
	 * tuneOz holds ten ids from collectibleTileIds as shorts, in no numeric order. It has the same
	 * ids as tuneOA without 68 and 1147.
	 */
	public static short tuneOz[] = new short[]{35, 53, 52, 23, 21, 20 , 19 , 18, 24, 36 };

	/**
	 * tuneOA is in ascending order, unlike tuneOz. Its last id, 1147, is outside
	 * collectibleTileIds but inside isEffectRange. The short elements widen to int automatically,
	 * so they compare directly against int ids.
	 */
	public static short tuneOA[] = new short[]{ 18, 19, 20, 21, 23, 24, 35, 36, 52, 53, 68, 1147 };

	/**
	 * Eleven of the twelve ids pass isSoundGroup. The last one, 1159, does not, and it is one
	 * above the top of isEffectRange, so isEffectRange is false for it too.
	 */
	public static int tuneOB[] = new int[]{1129,1128,1127,1124,1123,1131,1149,1119,1122,1121,1120,1159};

	public static final Integer SOUND_CITY_BURNING = new Integer(9002);
	public static final Integer SOUND_RELOAD = new Integer(9003);

	/**
	 * Element i is the string ending in the digit i, for i from 0 to 9, so an index maps to its
	 * name by position. The reference is final, but any element can still be replaced.
	 */
	public static final String[] shareCodes = {
			"ACHIEVEMENT_ID_0",
			"ACHIEVEMENT_ID_1",
			"ACHIEVEMENT_ID_2",
			"ACHIEVEMENT_ID_3",
			"ACHIEVEMENT_ID_4",
			"ACHIEVEMENT_ID_5",
			"ACHIEVEMENT_ID_6",
			"ACHIEVEMENT_ID_7",
			"ACHIEVEMENT_ID_8",
			"ACHIEVEMENT_ID_9"
	};

	/**
	 * hoverFly and swarmFly ask for 'fly', the same text as birdFly. hoverDie, swarmDie and
	 * dancerDie ask for 'die', as the die field does.
	 */
	public static final int hoverFly = SpriteAnimations.idOf("fly");
	public static final int hoverDie = SpriteAnimations.idOf("die");
	public static final int hoverDieAir = SpriteAnimations.idOf("dieAir");
	public static final int hoverDieLand = SpriteAnimations.idOf("dieLand");
	public static final int hoverShoot = SpriteAnimations.idOf("shoot");
	public static final int swarmFly = SpriteAnimations.idOf("fly");
	public static final int swarmDie = SpriteAnimations.idOf("die");
	public static final int dancerDie = SpriteAnimations.idOf("die");
	public static final int dancerAttack = SpriteAnimations.idOf("attack");
	public static final int dancerDance = SpriteAnimations.idOf("dance");
	public static final int dancerStandToDance = SpriteAnimations.idOf("standToDance");
	public static final int dancerLesser = SpriteAnimations.idOf("lesser");
	public static final int dancerStand = SpriteAnimations.idOf("stand");
	/**
	 * The shoot start, loop and end ids come in left and right forms, marked by _L and _R in the
	 * looked-up names.
	 */
	public static final int shootStartLeft = SpriteAnimations.idOf("shootStart_L");
	public static final int shootLoopLeft = SpriteAnimations.idOf("shootLoop_L");
	public static final int shootEndLeft = SpriteAnimations.idOf("shootEnd_L");
	public static final int shootStartRight = SpriteAnimations.idOf("shootStart_R");
	public static final int shootLoopRight = SpriteAnimations.idOf("shootLoop_R");
	public static final int shootEndRight = SpriteAnimations.idOf("shootEnd_R");
	public static final int shooterHurt = SpriteAnimations.idOf("hurt");
	public static final int shooterHurt2 = SpriteAnimations.idOf("hurt2");
	public static final int skullStand = SpriteAnimations.idOf("skullStand");
	public static final int skullCircleAttack = SpriteAnimations.idOf("skullcircleAttack");
	public static final int skullChaser = SpriteAnimations.idOf("skullChaser");
	public static final int handStomp = SpriteAnimations.idOf("HandStomp");
	public static final int skullDie = SpriteAnimations.idOf("skullDie");

	/** Hit height for the given tile id as a fraction of the tile height; 0 for other tiles. */
	public static float getHitScale( int id  )
	{
		// The id is stored before any test, so lastHitId holds the latest argument even when the
		// result is 0. Checks run top to bottom and the first matching range returns.
		// TileMap.tileHeight is read on every call, so the result follows the current tile height.
		// With tileHeight 32, id 275 gives 32 × 0.3 = 9.6 and id 276 gives 16.
		lastHitId = id;
		
		// 276 is excluded from 273–278 here so that the next test can give it 0.5 instead of 0.3.
		if( id >= 273 && id <= 278 && id != 276  ) return TileMap.tileHeight * 0.3f;
		
		if( id == 276 ) return TileMap.tileHeight * 0.5f;
		
		// Ranges are inclusive at both ends: with tileHeight 32, both 294 and 301 return 16.
		if( id >= 294 && id <= 301  ) return TileMap.tileHeight * 0.5f;
		
		if( id >= 502 && id <= 505  ) return TileMap.tileHeight * 0.4f;
		
		// 517–520 and 1009–1012 share the 0.15 fraction; with tileHeight 32 each gives 4.8.
		if( id >= 517 && id <= 520  ) return TileMap.tileHeight * 0.15f;
		if( id >= 1009 && id <= 1012  ) return TileMap.tileHeight * 0.15f;
		
		if( id >= 525 && id <= 526  ) return TileMap.tileHeight * 0.15f;
		// 528–530 take 0.25 and 525–526 take 0.15. 527 lies in neither range, so it falls through
		// to the final return of 0.
		if( id >= 528 && id <= 530 ) return TileMap.tileHeight * 0.25f;
		
		if( id >= 716 && id <= 719  ) return TileMap.tileHeight * 0.5f;
		
		// With tileHeight 32, ids 727 to 730 give about 11.84, the float product of 32 and 0.37f.
		if( id >= 727 && id <= 730  ) return TileMap.tileHeight * 0.37f;
		
		if( id >= 933 && id <= 935  ) return TileMap.tileHeight * 0.4f;
		
		// The 868–881 span is split: 871 gets 0.5 like 874–877, the rest of 868–873 gets 0.3, and
		// 878–881 gets 0.15.
		if( id >= 868 && id <= 873 && id !=871  ) return TileMap.tileHeight * 0.3f;
		if( id ==871   ) return TileMap.tileHeight * 0.5f;
		if( id >= 874 && id <= 877 ) return TileMap.tileHeight * 0.5f;
		if( id >= 878 && id <= 881  ) return TileMap.tileHeight * 0.15f;
		
		if( id >= 517 && id <= 520  ) return TileMap.tileHeight * 0.25f;
		
		if( id >= 909 && id <= 911 ) return TileMap.tileHeight * 0.5f;
		if( id >= 970 && id <= 972  ) return TileMap.tileHeight * 0.37f;
		
		// No earlier range overlaps 127–129, so its place in the order does not change its 0.3
		// result.
		if( id >= 127 && id <= 129 ) return TileMap.tileHeight * 0.3f;
		
		if( id >= 1374 && id <= 1376 ) return TileMap.tileHeight * 0.5f;
		
		// Any id outside every range, including zero and negatives, reaches this 0.0. The caller
		// cannot tell such an id from a zero TileMap.tileHeight by the result alone.
		return 0.0f;
	}

	/**
	 * True only for the two ids 500 and 501; any other value, including 499 and 502, gives false.
	 */
	public static boolean isBonusState(int id) {
		return (id == 501 || id == 500 );
	}

	/**
	 * Inclusive at both ends: 1112 and 1158 return true, 1111 and 1159 return false, so 47 ids
	 * pass.
	 */
	public static boolean isEffectRange(int id) {
		return (id >= 1112 && id <= 1158 );
	}
	
	/**
	 * A list of equality tests. Inside 1115 to 1131, 1126 and 1130 are not listed and return
	 * false. Every id that returns true also lies inside isEffectRange, so this predicate picks a
	 * subset of that range.
	 */
	public static boolean isSoundGroup(int id) {
		return (id == 1115 || id == 1116 || id == 1117 || id == 1118 || id == 1119 || id == 1120 || id == 1121 
		|| id == 1123 || id == 1124 || id == 1149 || id == 1127 || id == 1128 || id == 1129 || id == 1131
		 || id == 1122 || id == 1125 || id == 1155 || id == 1149 || id == 1150 || id == 1151 || id == 1153 );
	}
	
	/**
	 * Copies the fourteen pistol ids into the gun slots. Its sources are final, so every call
	 * gives the same slot values, and a later call to another gun selector replaces every slot.
	 */
	public static void selectPistolSet() {
		gunShoot = pistolShoot;
		gunShootRun = pistolShootRun;
		gunShootRun45 = pistolShootRun45;
		gunShootUp = pistolShootUp;
		gunShootCrouch = pistolShootCrouch;
		gunShootInAir = pistolShootInAir;
		gunRelaxedRun = pistolRelaxedRun;
		gunIdle = pistolIdle; 
		gunInAir = pistolInAir; 
		gunUp = pistolUp;  
		gunCrouch = pistolCrouch;  
		gunReload = pistolReload; 
		gunAttack = pistolAttack; 
		gunAttackCrouch = pistolAttackCrouch;  
	}
	
	/**
	 * Same fourteen-slot copy as selectPistolSet, taken from the machineGun ids. Slot order
	 * matches, so each slot gets the machine-gun id for the same state.
	 */
	public static void selectMachineGunSet() {
		gunShoot = machineGunShoot;
		gunShootRun = machineGunShootRun;
		gunShootRun45 = machineGunShootRun45;
		gunShootUp = machineGunShootUp;
		gunShootCrouch = machineGunShootCrouch;
		gunShootInAir = machineGunShootInAir;
		gunRelaxedRun = machineGunRelaxedRun;
		gunIdle = machineGunIdle; 
		gunInAir = machineGunInAir; 
		gunUp = machineGunUp;  
		gunCrouch = machineGunCrouch;  
		gunReload = machineGunReload; 
		gunAttack = machineGunAttack; 
		gunAttackCrouch = machineGunAttackCrouch;  
	}
	
	/**
	 * Shotgun counterpart of the other gun selectors; its sources are the shotGun fields, and it
	 * writes all fourteen slots.
	 */
	public static void selectShotgunSet() {
		gunShoot = shotGunShoot;
		gunShootRun = shotGunShootRun;
		gunShootRun45 = shotGunShootRun45;
		gunShootUp = shotGunShootUp;
		gunShootCrouch = shotGunShootCrouch;
		gunShootInAir = shotGunShootInAir;
		gunRelaxedRun = shotGunRelaxedRun;
		gunIdle = shotGunIdle; 
		gunInAir = shotGunInAir; 
		gunUp = shotGunUp;  
		gunCrouch = shotGunCrouch;  
		gunReload = shotGunReload; 
		gunAttack = shotGunAttack; 
		gunAttackCrouch = shotGunAttackCrouch;  
	}

	/**
	 * Copies the four knifeOnly ids into knifeRun, knifeAttack, knifeIdle and knifeDie;
	 * idleShieldKnifeRemove is left as it was.
	 */
	public static void selectKnifeSetA() {
		knifeRun = knifeOnlyRun;
		knifeAttack = knifeOnlyAttack;
		knifeIdle = knifeOnlyIdle;
		knifeDie = knifeOnlyDie;
	}
	
	/**
	 * Restores the knife-and-shield ids, the same names the knife slots start with. Its sources
	 * are non-final fields, so it copies whatever they hold at call time.
	 */
	public static void selectKnifeSetB() {
		knifeRun = runWithKnifeAndShield;
		knifeAttack = attackWithKnifeAndShield;
		knifeIdle = idleShieldKnife;
		knifeDie = dieWithKnifeAndShield;
	}

	/**
	 * True for eight ids: 1112, 1113, 1114, 1137, 1138, 1152, 1155 and 1157. All lie inside
	 * isEffectRange. 1155 also passes isSoundGroup, so one id can satisfy both predicates.
	 */
	public static boolean isEffectSubset(int id) {
		return (id == 1112 || id == 1138 || id == 1137 || id == 1152 || id == 1155 || id == 1157 || id == 1114
		|| id == 1113 );
	}
	
	/**
	 * Copies the plain-named attack and levitation ids. Each call sets all four current fields.
	 */
	public static void selectCrowSetA() {
		currentBullAttack = bullAttack;
		currentEnemiesAttack = enemiesAttack;
		currentFireCopterAttack = fireCopterAttack;
		currentLevitation = levitation;
	}
	
	/**
	 * Same four fields as selectCrowSetA, taken from the '@' variants.
	 */
	public static void selectCrowSetB() {
		currentBullAttack = bullAttackAt;
		currentEnemiesAttack = enemiesAttackAt;
		currentFireCopterAttack = fireCopterAttackAt;
		currentLevitation = levitationAt;
	}
	
	/**
	 * Copies the eight plain bug ids into the bug slots; dieBug is not among them.
	 */
	public static void selectBugSetA() {
		bugMissile = missileLaunchingBug;
		bugSpin = spinningAttackBug;
		bugStand2 = stand2Bug;
		bugStand = standBug;
		bugWalkAttack = walkAttack2Bug;
		bugWalkForward = walkForwardBug;
		bugWalkBackward = walkBackwardBug;	
		bugMouth = mouthAttackBug;
	}
	
	/**
	 * Same eight slots as selectBugSetA, filled from the '@' bug ids in matching order.
	 */
	public static void selectBugSetB() {
		bugMissile = missileLaunchingBugAt;
		bugSpin = spinningAttackBugAt;
		bugStand2 = stand2BugAt;
		bugStand = standBugAt;
		bugWalkAttack = walkAttack2BugAt;
		bugWalkForward = walkForwardBugAt;
		bugWalkBackward = walkBackwardBugAt;
		bugMouth = mouthAttackBugAt;
	}
	
	/**
	 * Fills the ten leg slots from the OnFour ids; getup gets getupFromFour and walkBack gets
	 * walkOnFourBack.
	 */
	public static void selectFourLegSetA() {
		shootMulti = multipleShootOnFour;
		shootChaser = multipleShootOnFourChaser;
		drill = drillOnFour;
		jumpSlot = jumpOnFour;
		stand = standOnFour;
		walk = walkOnFour;
		land = landOnFour;
		fall = fallOnFour;
		getup = getupFromFour;
		walkBack = walkOnFourBack;
	}
	
	
	/**
	 * Fills the same ten slots from the OnTwo ids, so switching between the two leg selectors
	 * replaces every slot.
	 */
	public static void selectTwoLegSetB() {
		shootMulti = multipleShootOnTwo;
		shootChaser = multipleShootOnTwoChaser;
		drill = drillOnTwo;
		jumpSlot = jumpOnTwo;
		stand = standOnTwo;
		walk = walkOnTwo;
		land = landOnTwo;
		fall = fallOnTwo;
		getup = getupOnTwo;
		walkBack = walkOnTwoBack;
	}
	
	/**
	 * Copies the five plain final-boss ids into the boss slots.
	 */
	public static void selectBossSetA() {
		bossLavitation = levitationFinal;
		bossAttackSpike = attackSpike;
		bossAttackRed = attackRedFinal;
		bossAttackOrange = attackOrangeFinal;
		bossReadyBounce = readyToBounce;
	}
	
	/**
	 * Same five boss slots, filled from the '@' ids.
	 */
	public static void selectBossSetB() {
		bossLavitation = levitationFinalAt;
		bossAttackSpike = attackSpikeAt;
		bossAttackRed = attackRedFinalAt;
		bossAttackOrange = attackOrangeFinalAt;
		bossReadyBounce = readyToBounceAt;
	}
	
	/**
	 * Copies the fifteen plain player ids; each call writes every player slot.
	 */
	public static void selectPlayerAnimsA() {
		playerBombAttack = bombAttackFast;
		playerIdle = idle;
		playerJumpBack = jumpBackward;
		playerJumpFwd = jumpForward;
		playerLandBack = landBackward;
		playerLandFwd = landForward;
		playerShooting = shooting;
		playerStandUp = standUp;
		playerStandUpLand = standUpLand;
		playerStandUpRun = standUpRun;
		playerStandUpWalk = standUpWalk;
		playerStandUpWalkShoot = standUpWalkShoot;
		playerStandUpShoot = standUpShoot;
		playerWalkBack = walkBackward;
		playerWalkFwd = walkForward;
	}
	
	/**
	 * Fills the same fifteen player slots from the '@' ids.
	 */
	public static void selectPlayerAnimsB() {
		playerBombAttack = bombAttackFastAt;
		playerIdle = idleAt;
		playerJumpBack = jumpBackwardAt;
		playerJumpFwd = jumpForwardAt;
		playerLandBack = landBackwardAt;
		playerLandFwd = landForwardAt;
		playerShooting = shootingAt;
		playerStandUp = standUpAt;
		playerStandUpLand = standUpLandAt;
		playerStandUpRun = standUpRunAt;
		playerStandUpWalk = standUpWalkAt;
		playerStandUpWalkShoot = standUpWalkShootAt;
		playerStandUpShoot = standUpShootAt;
		playerWalkBack = walkBackwardAt;
		playerWalkFwd = walkForwardAt;
	}

	/** Sets the tuning values for the current difficulty level. */
	public static void applyDifficultyTable(){
		// Only difficulty 1, 2 and 3 change anything; any other value leaves every field as it
		// was. The branches only assign and never reset. A field written by one level and not by
		// another keeps the last value written to it. Going from 3 to 1, for example, leaves
		// tuneX2, tuneA and tuneNr at their level-3 values. GameplayScreen.bossRushStage is read at call
		// time, so set it before calling.
		if( GameplayScreen.bossRushStage == 1 ) {
			// Stages 1 and 2 write the same set of fields with different numbers, so moving
			// between them replaces every value either stage wrote. Every right-hand side is a
			// literal, so the result does not depend on earlier state or on the order of the
			// statements.
			tuneMC = 2500;
			tuneMD = 750;
			tuneME = 500;
			tuneNg = 400;
			tuneNh = 1000;
			tuneMx = 400;
			tuneMy = 400;
			tuneLY = 5;
			tuneLZ = 25;
			// tuneMd, tuneMi, tuneMj, tuneMk and tuneMl get 2, tuneMr, tuneMs and tuneMt get 5,
			// and tuneOc gets 140 at every stage, so once any stage has run, later stage changes
			// leave these values the same.
			tuneMd = 2;
			tuneNi = 10;
			tuneMi = 2;
			tuneMa = 100;
			tuneMb = 100;
			tuneMc = 125;
			tuneMw = 80;
			tuneMz = 130;
			tuneMj = 2;
			tuneMk = 2;
			tuneMr = 5;
			tuneMs = 5;
			tuneMt = 5;
			tuneMe = 85;
			tuneMf = 85;
			tuneMg = 70;
			tuneMp = 15;
			tuneMq = 15;
			tuneMl = 2;
			tuneMm = 10;
			tuneMn = 10;
			tuneMo = 10;
			tuneMu = 60;
			tuneMv = 60;
			tuneMA = 100;
			tuneMh = 75;
			tuneMB = 100;
			tuneNj = 25;
			tuneNk = 35;
			tuneNl = 30;
			tuneNm = 30;
			tuneND = 120;
			tuneNo = 75;
			tuneNp = 60;
			tuneNq = 100;
			tuneNC = 120;
			tuneNt = 60;
			tuneNu = 120;
			tuneNv = 100;
			tuneNw = 110;
			tuneNz = 110;
			tuneNF = 90;
			tuneNG = 75;
			tuneNH = 120;
			tuneNI = 110;
			tuneNA = 120;
			tuneNL = 120;
			tuneNM = 85;
			tuneNN = 110;
			tuneNB = 200;
			tuneNR = 30;
			tuneNS = 25;
			tuneNT = 30;
			tuneNU = 15;
			tuneNV = 15;
			tuneNW = 4;
			tuneNX = 20;
			tuneNY = 25;
			tuneNZ = 90;
			tuneOa = 30;
			tuneOb = 80;
			tuneOc = 140;
			tuneOe = 15;
			tuneOf = 15;
			tuneOg = 15;
			tuneOh = 8;
			tuneOi = 8;
			tuneOj = 10;
			tuneOk = 1;
			tuneOl = 1;
		} else if( GameplayScreen.bossRushStage == 2 ) {
			tuneMC = 3000;
			tuneMD = 1000;
			tuneME = 500;
			tuneNg = 550;
			tuneNh = 1200;
			tuneMx = 750;
			tuneMy = 400;
			tuneLY = 10;
			tuneLZ = 10;
			tuneNi = 15;
			tuneMd = 2;
			tuneMi = 2;
			tuneMa = 125;
			tuneMb = 120;
			tuneMc = 150;
			tuneMw = 50;
			tuneMz = 100;
			tuneMj = 2;
			tuneMk = 2;
			tuneMr = 5;
			tuneMs = 5;
			tuneMt = 5;
			tuneMe = 100;
			tuneMf = 100;
			tuneMg = 110;
			tuneMp = 20;
			tuneMq = 20;
			tuneMl = 2;
			tuneMm = 20;
			tuneMn = 20;
			tuneMo = 20;
			tuneMu = 85;
			tuneMv = 85;
			tuneMA = 100;
			tuneMh = 100;
			tuneMB = 50;
			tuneNj = 30;
			tuneNk = 50;
			tuneNl = 45;
			tuneNm = 45;
			tuneND = 250;
			tuneNo = 130;
			tuneNp = 100;
			tuneNq = 180;
			tuneNC = 240;
			tuneNt = 100;
			tuneNu = 240;
			tuneNv = 150;
			tuneNw = 220;
			tuneNz = 220;
			tuneNF = 180;
			tuneNG = 130;
			tuneNH = 240;
			tuneNI = 220;
			tuneNA = 200;
			tuneNL = 200;
			tuneNM = 130;
			tuneNN = 160;
			tuneNB = 350;
			tuneNR = 40;
			tuneNS = 50;
			tuneNT = 40;
			tuneNU = 30;
			tuneNV = 30;
			tuneNW = 6;
			tuneNX = 30;
			tuneNY = 40;
			tuneNZ = 150;
			tuneOa = 50;
			tuneOb = 120;
			tuneOc = 140;
			tuneOe = 25;
			tuneOf = 20;
			tuneOg = 25;
			tuneOh = 16;
			tuneOi = 16;
			tuneOj = 20;
			tuneOk = 1;
			tuneOl = 2;
		} else if( GameplayScreen.bossRushStage == 3 ) {
			tuneMx = 200;
			tuneMy = 200;
			tuneLY = 1;
			tuneLZ = 10;
			tuneNi = 1;
			tuneMd = 2;
			tuneMi = 2;
			tuneMa = 100;
			tuneMb = 75;
			tuneMc = 200;
			tuneMw = 50;
			tuneMz = 100;
			tuneX2 = 300;
			tuneMj = 2;
			tuneMk = 2;
			tuneMr = 5;
			tuneMs = 5;
			tuneMt = 5;
			tuneMe = 75;
			tuneMg = 100;
			tuneMf = 125;
			tuneMp = 2;
			tuneMq = 2;
			tuneMA = 50;
			tuneMB = 50;
			tuneMl = 2;
			tuneMm = 2;
			tuneMn = 2;
			tuneMo = 2;
			tuneMu = 20;
			tuneMv = 40;
			tuneMh = 2;
			tuneNj = 1;
			tuneNk = 100;
			tuneNl = 50;
			tuneNm = 75;
			tuneJ = 10;
			tuneK = 10;
			tuneL = 10;
			tuneM = 50;
			tuneNR = 50;
			tuneNS = 50;
			tuneNT = 50;
			tuneNU = 45;
			tuneNV = 45;
			tuneNW = 8;
			tuneNX = 40;
			tuneNY = 60;
			tuneNZ = 200;
			tuneOa = 75;
			tuneOb = 160;
			tuneOc = 140;
			tuneOe = 40;
			tuneOf = 35;
			tuneOg = 45;
			tuneOd = 300;
			tuneOh = 24;
			tuneOi = 24;
			tuneOj = 30;
			tuneOk = 2;
			tuneOl = 4;
			tuneOn = 10;
			tuneOo = 20;
			tuneNB = 600;
			tuneZ = 600;
			tuneAa = 500;
			tuneMC = 1800;
			tuneND = 360;
			tuneNo = 250;
			tuneNp = 200;
			tuneNq = 300;
			tuneNr = 400;
			tuneME = 720;
			tuneMF = 500;
			tuneMG = 400;
			tuneMH = 600;
			tuneNC = 350;
			tuneNt = 150;
			tuneNu = 350;
			tuneNv = 200;
			tuneNw = 300;
			tuneNx = 300;
			tuneNy = 500;
			tuneNg = 700;
			tuneE = 300;
			tuneD = 700;
			tuneC = 400;
			tuneB = 600;
			tuneNA = 350;
			tuneNL = 350;
			tuneAb = 500;
			tuneNM = 215;
			tuneNN = 250;
			tuneNO = 450;
			tuneNP = 400;
			tuneNh = 700;
			tuneY2 = 800;
			tuneZ2 = 500;
			tuneA = 600;
			tuneNz = 300;
			tuneNF = 270;
			tuneNG = 185;
			tuneNH = 350;
			tuneNI = 300;
			tuneNJ = 400;
			tuneAc = 600;
			tuneMD = 600;
			tuneI = 540;
			tuneH = 370;
			tuneG = 700;
			tuneF = 600;
			tuneR = 500;
			tuneS = 800;
			tuneT = 600;
			tuneP = 1500;
			tuneU = 400;
			tuneV = 400;
			tuneW = 500;
			tuneN = 1200;
			tuneX = 400;
			tuneY = 800;
			tuneO = 2000;
			tuneMI = 500;
			tuneMJ = 500;
			tuneMK = 400;
			tuneML = 500;
			tuneMM = 700;
			tuneMN = 750;
			tuneMO = 800;
			tuneMP = 400;
			tuneMQ = 550;
			tuneMR = 600;
			tuneMS = 450;
			tuneMT = 450;
			tuneMU = 800;
			tuneMV = 650;
			tuneMW = 1100;
			tuneMX = 700;
			tuneMY = 600;
			tuneMZ = 600;
			tuneNa = 500;
			tuneNb = 500;
			tuneNc = 500;
			tuneNd = 600;
			tuneNe = 800;
			tuneNf = 1200;
		}
	}

	/** Scales the base enemy values by the given percentage. */
	public static void applyScaling( int percentToChange ) {
		// Each field is its base times (1 + percentToChange / 100), computed in float and
		// truncated toward zero by the int cast. With 25: tuneNQ = 600 × 1.25 = 750 and tuneNn =
		// 250 × 1.25 = 312.5, which becomes 312. With 0 each field equals its base, and with -100
		// each becomes 0. The bases are literals, so repeated calls with one argument give the
		// same values instead of compounding.
		tuneNQ = (int) (600f * ( ((float)percentToChange / 100f) + 1.0f));
		tuneNE = (int) (300f * ( ((float)percentToChange / 100f) + 1.0f));
		tuneAd = (int) (400f * ( ((float)percentToChange / 100f) + 1.0f));
		tuneAe = (int) (400f * ( ((float)percentToChange / 100f) + 1.0f));
		// With a very large percentage the float product exceeds int range, and Java's cast then
		// clamps the result to Integer.MAX_VALUE instead of wrapping.
		tuneAf = (int) (800f * ( ((float)percentToChange / 100f) + 1.0f));
		tuneNn = (int) (250f * ( ((float)percentToChange / 100f) + 1.0f));
		tuneNK = (int) (350f * ( ((float)percentToChange / 100f) + 1.0f));
		tuneNs = (int) (300f * ( ((float)percentToChange / 100f) + 1.0f)); 
	}
	
	/**
	 * Gets its results from the eight fields applyScaling writes, doubling each into tuneOp
	 * through tuneOw. To reflect a new percentage, call applyScaling first and this method after
	 * it.
	 */
	public static void applyDoubleScaling( int percentToChange ) {
		
	   // Doubling happens after applyScaling has truncated, so with 25 percent tuneOu is 2 × 312 =
	   // 624, not 625. Called before any applyScaling, it turns the starting 30s into 60 and gives
	   // 0 for tuneOr, tuneOs and tuneOt. A source equal to Integer.MAX_VALUE wraps to -2 when
	   // doubled.
	   tuneOp =  tuneNQ * 2; 
	   tuneOq =  tuneNE * 2;
	   tuneOr =  tuneAd * 2;
	   tuneOs =  tuneAe * 2;
	   tuneOt =  tuneAf * 2;
	   tuneOu =  tuneNn * 2;
	   tuneOv =  tuneNK * 2;
	   tuneOw =  tuneNs * 2;
		
	}
	

	// Read by the enemies
	// Animation ids, registered like the ids above.
	public static int AIM_ANIM = ActorAnimations.idOf("aim");
	/**
	 * The ids from here to vomitRageAnim are looked up in ActorAnimations at class load, after
	 * every id above, and none is final, so any code may replace one. Several reuse names looked
	 * up earlier, such as 'attack', 'run', 'hurt' and 'fall'.
	 */
	public static int ANIM_ALT_IDLE = ActorAnimations.idOf("altIdle");
	public static int ANIM_ATTACK = ActorAnimations.idOf("attack");
	public static int ANIM_CHARGE = ActorAnimations.idOf("charge");
	public static int ANIM_DASHER_DASH = ActorAnimations.idOf("dasherDash");
	public static int ANIM_DASHER_DEATH = ActorAnimations.idOf("dasherDeath");
	public static int ANIM_DASHER_LAND = ActorAnimations.idOf("dasherLand");
	public static int ANIM_DASHER_WALK = ActorAnimations.idOf("dasherWalk");
	public static int ANIM_DEAD = ActorAnimations.idOf("dead");
	public static int ANIM_DEATH_CHARGE = ActorAnimations.idOf("deathCharge");
	public static int ANIM_EYES_LASER = ActorAnimations.idOf("eyesLaser");
	public static int ANIM_HOLD = ActorAnimations.idOf("hold");
	public static int ANIM_HURT = ActorAnimations.idOf("hurt");
	public static int ANIM_MOVE_A = ActorAnimations.idOf("moveA");
	public static int ANIM_MOVE_B = ActorAnimations.idOf("moveB");
	public static int ANIM_MOVE_C = ActorAnimations.idOf("moveC");
	public static int ANIM_MOVE_D = ActorAnimations.idOf("moveD");
	public static int ANIM_PATROL = ActorAnimations.idOf("patrol");
	public static int ANIM_PULL_UP = ActorAnimations.idOf("pullUp");
	public static int ANIM_RUN = ActorAnimations.idOf("run");
	public static int ANIM_TO_PHASE2 = ActorAnimations.idOf("toPhase2");
	public static int ANIM_TO_PHASE3 = ActorAnimations.idOf("toPhase3");
	public static int ANIM_WALKER_APPEAR = ActorAnimations.idOf("walkerAppear");
	public static int ANIM_WALKER_DEATH = ActorAnimations.idOf("walkerDeath");
	public static int ANIM_WALKER_SHOOT = ActorAnimations.idOf("walkerShoot");
	public static int ANIM_WALKER_TURN = ActorAnimations.idOf("walkerTurn");
	public static int ANIM_WALKER_WALK = ActorAnimations.idOf("walkerWalk");
	public static int ANIM_WINDUP = ActorAnimations.idOf("windup");
	public static int ATTACK1_ANIM = ActorAnimations.idOf("attack1");
	public static int ATTACK2_ANIM = ActorAnimations.idOf("attack2");
	public static int ATTACK3_ANIM = ActorAnimations.idOf("attack3");
	public static int ATTACK4_ANIM = ActorAnimations.idOf("attack4");
	public static int DAMAGED_ANIM = ActorAnimations.idOf("damaged");
	public static int DEAD_ANIM = ActorAnimations.idOf("deadPatrol");
	public static int EXIT_ANIM = ActorAnimations.idOf("exit");
	public static int HIT_ANIM = ActorAnimations.idOf("hit");
		public static int STATE_AIM_NEUTRAL = ActorAnimations.idOf("aimNeutral");
	public static int STATE_BOSS_RELEASE = ActorAnimations.idOf("bossRelease");
	public static int STATE_CHARGE_AIM_NEUTRAL = ActorAnimations.idOf("chargeAimNeutral");
	public static int STATE_DASH = ActorAnimations.idOf("dash");
	public static int STATE_DASH_START = ActorAnimations.idOf("dashStart");
	public static int STATE_ROLL = ActorAnimations.idOf("roll");
	public static int STATE_ROLL_START = ActorAnimations.idOf("rollStart");
	public static int WARN_ANIM = ActorAnimations.idOf("warn");
	public static int aimedShootAnim = ActorAnimations.idOf("aimedShoot");
	public static int animChargeStart = ActorAnimations.idOf("animChargeStart");
	public static int animSpitStart = ActorAnimations.idOf("animSpitStart");
	public static int animVomitStart = ActorAnimations.idOf("animVomitStart");
	public static int armedBurst = ActorAnimations.idOf("armedBurst");
	public static int armedForward = ActorAnimations.idOf("armedForward");
	public static int armedIdleAnim = ActorAnimations.idOf("armedIdle");
	public static int armedIdleAnimB = ActorAnimations.idOf("armedIdleB");
	public static int armedIdleAnimC = ActorAnimations.idOf("armedIdleC");
	public static int armedIdleAnimD = ActorAnimations.idOf("armedIdleD");
	public static int armedVolley = ActorAnimations.idOf("armedVolley");
	public static int chargeAnim = ActorAnimations.idOf("chargeCalm");
	public static int chargeRageAnim = ActorAnimations.idOf("chargeRage");
	public static int crawlerInvulnerableAnim1 = ActorAnimations.idOf("crawlerInvulnerable1");
	public static int crawlerInvulnerableAnim2 = ActorAnimations.idOf("crawlerInvulnerable2");
	public static int crawlerInvulnerableAnim3 = ActorAnimations.idOf("crawlerInvulnerable3");
	public static int crawlerInvulnerableAnim4 = ActorAnimations.idOf("crawlerInvulnerable4");
	public static int crawlerSlideAnim = ActorAnimations.idOf("crawlerSlide");
	public static int crawlerSlideEndAnim = ActorAnimations.idOf("crawlerSlideEnd");
	public static int dasherAltDeathAnim = ActorAnimations.idOf("dasherAltDeath");
	public static int dasherHurtAnim = ActorAnimations.idOf("dasherHurt");
	public static int dasherTurnAnim = ActorAnimations.idOf("dasherTurn");
	/**
	 * deadTile, diveTile, fallTile and the other fields ending in Tile hold ActorAnimations ids,
	 * like their neighbours. fallTile asks for 'fall', as directionFall does.
	 */
	public static int deadTile = ActorAnimations.idOf("deadTile");
	public static int deathAnim = ActorAnimations.idOf("death");
	public static int despawnAnim = ActorAnimations.idOf("despawn");
	public static int diveTile = ActorAnimations.idOf("dive");
	public static int effectAnim = ActorAnimations.idOf("effect");
	public static int enragedHitTile = ActorAnimations.idOf("enragedHit");
	public static int entryAnim = ActorAnimations.idOf("entry");
	public static int fallTile = ActorAnimations.idOf("fall");
	public static int gunner154DeadAnim = ActorAnimations.idOf("gunner154Dead");
	public static int gunner154TurnLeftAnim = ActorAnimations.idOf("gunner154TurnLeft");
	public static int gunner154TurnRightAnim = ActorAnimations.idOf("gunner154TurnRight");
	public static int gunner154WindupAnim = ActorAnimations.idOf("gunner154Windup");
	public static int gunner155DeadAnim = ActorAnimations.idOf("gunner155Dead");
	public static int gunner155TurnLeftAnim = ActorAnimations.idOf("gunner155TurnLeft");
	public static int gunner155TurnRightAnim = ActorAnimations.idOf("gunner155TurnRight");
	public static int gunner155WindupAnim = ActorAnimations.idOf("gunner155Windup");
	public static int gunner156AttackAnim = ActorAnimations.idOf("gunner156Attack");
	public static int gunner156DeadAnim = ActorAnimations.idOf("gunner156Dead");
	public static int gunner156ShootAnim = ActorAnimations.idOf("gunner156Shoot");
	public static int gunner156TurnLeftAnim = ActorAnimations.idOf("gunner156TurnLeft");
	public static int gunner156TurnRightAnim = ActorAnimations.idOf("gunner156TurnRight");
	public static int gunner156WindupAnim = ActorAnimations.idOf("gunner156Windup");
	public static int gunner2DeadAnim = ActorAnimations.idOf("gunner2Dead");
	public static int gunner2Reward = ActorAnimations.idOf("gunner2Reward");
	public static int gunner2ShootAnim = ActorAnimations.idOf("gunner2Shoot");
	public static int gunnerDeadAnim = ActorAnimations.idOf("gunnerDead");
	public static int gunnerLandAnim = ActorAnimations.idOf("gunnerLand");
	public static int gunnerReward = ActorAnimations.idOf("gunnerReward");
	public static int hitTile = ActorAnimations.idOf("hitTile");
	public static int hurtAnim = ActorAnimations.idOf("hurtAnim");
	public static int hurtRageAnim = ActorAnimations.idOf("hurtRage");
	public static int hurtTile = ActorAnimations.idOf("hurtTile");
	public static int idleAnim = ActorAnimations.idOf("idle");
	public static int idleRageAnim = ActorAnimations.idOf("idleRage");
	public static int idleTile = ActorAnimations.idOf("idleTile");
	public static int knockoutAnim = ActorAnimations.idOf("knockout");
	public static int lazerAim = ActorAnimations.idOf("lazerAim");
	public static int lazerFire = ActorAnimations.idOf("lazerFire");
	public static int meleeTile = ActorAnimations.idOf("melee");
	public static int recoverAnim = ActorAnimations.idOf("recover");
	public static int recoverRageAnim = ActorAnimations.idOf("recoverRage");
	public static int retreatAnim = ActorAnimations.idOf("retreat");
	public static int retreatRageAnim = ActorAnimations.idOf("retreatRage");
	public static int scoutAltAnim = ActorAnimations.idOf("scoutAlt");
	public static int scoutBurst = ActorAnimations.idOf("scoutBurst");
	public static int scoutForward = ActorAnimations.idOf("scoutForward");
	public static int scoutVolley = ActorAnimations.idOf("scoutVolley");
	public static int shootStartTile = ActorAnimations.idOf("shootStart");
	public static int simpleVolley = ActorAnimations.idOf("simpleVolley");
	public static int slidingDeathAnim = ActorAnimations.idOf("slidingDeath");
	public static int spawnTile = ActorAnimations.idOf("spawn");
	public static int spitAnim = ActorAnimations.idOf("spit");
	public static int spitRageAnim = ActorAnimations.idOf("spitRage");
	public static int stunAnim = ActorAnimations.idOf("stun");
	public static int stunDeathAnim = ActorAnimations.idOf("stunDeath");
	public static int swayingHowlAnim = ActorAnimations.idOf("swayingHowl");
	public static int turnAnim = ActorAnimations.idOf("turn");
	public static int turnRageAnim = ActorAnimations.idOf("turnRage");
	public static int vomitAnim = ActorAnimations.idOf("vomit");
	public static int vomitRageAnim = ActorAnimations.idOf("vomitRage");
	// Sound keys; SoundManager plays a key only once it is loaded.
	public static final Integer SPAWN_SOUND = new Integer(7101);
	/**
	 * Together with SPAWN_SOUND, these codes run from 7101 to 7118 in declaration order with no
	 * gaps, and none repeats a code used earlier in the class. They are boxed with new Integer,
	 * like the codes above.
	 */
	public static final Integer bossStopSound = new Integer(7102);
	public static final Integer chargeSound = new Integer(7103);
	public static final Integer crawlerClawSound = new Integer(7104);
	public static final Integer crawlerScrapeSound = new Integer(7105);
	public static final Integer dartFireSound = new Integer(7106);
	public static final Integer dasherHurtSound = new Integer(7107);
	public static final Integer enemyShotSound = new Integer(7108);
	public static final Integer enrageSound = new Integer(7109);
	public static final Integer gunnerRunSound = new Integer(7110);
	public static final Integer patrolAltSound = new Integer(7111);
	public static final Integer patrolLoopSound = new Integer(7112);
	public static final Integer robotDeathSound = new Integer(7113);
	public static final Integer rocketSound = new Integer(7114);
	public static final Integer shellSound = new Integer(7115);
	public static final Integer soundSlideLoop = new Integer(7116);
	public static final Integer soundSlideStart = new Integer(7117);
	public static final Integer SND_CYBOG_CUE = new Integer(7118);
	// Boss health per mission and level, at the boss's base value (the one applyScaling scales).
	public static int CYBOG_HEALTH_DEFAULT = 300;
	/**
	 * Each health field is its own mutable int. Several share a starting value, such as 300 for
	 * every CYBOG_HEALTH field, but changing one leaves the others unchanged.
	 */
	public static int CYBOG_HEALTH_LEVEL4 = 300;
	public static int CYBOG_HEALTH_LEVEL8 = 300;
	public static int CYBOG_HEALTH_S2_LEVEL5 = 300;
	public static int CYBOG_HEALTH_S3_LEVEL1 = 300;
	public static int CYBOG_HEALTH_S3_LEVEL2 = 300;
	public static int CYBOG_HEALTH_S3_LEVEL4 = 300;
	public static int CYBOG_HEALTH_S3_LEVEL8 = 300;
	public static int HEALTH_DEFAULT = 250;
	public static int HEALTH_NORMAL_3 = 250;
	public static int HEALTH_NORMAL_8 = 250;
	public static int HEALTH_SPECIAL = 250;
	/**
	 * bossHealth starts at 300 and bossHealthDefault at 600. The level, session and stage boss
	 * fields that follow start at 400 or 600.
	 */
	public static int bossHealth = 300;
	public static int bossHealthDefault = 600;
	public static int bossHealthLevel0 = 400;
	public static int bossHealthLevel1 = 400;
	public static int bossHealthLevel4 = 600;
	public static int bossHealthLevel6 = 600;
	public static int bossHealthLevel7 = 600;
	public static int bossHealthLevel8 = 600;
	public static int bossHealthSession2Level2 = 400;
	public static int bossHealthSession2Level7 = 400;
	public static int bossHealthSession3 = 400;
	public static int bossHealthSession3Level1 = 400;
	public static int bossHealthStage2 = 600;
	public static int bossHealthStage5 = 600;
	/**
	 * The crawler health fields all start at 350, and the vomit fields further down all start at
	 * 800.
	 */
	public static int crawlerDefaultHealth = 350;
	public static int crawlerHealthLevel1 = 350;
	public static int crawlerHealthLevel7 = 350;
	public static int crawlerHealthLevel8 = 350;
	public static int crawlerHealthSession3Level3 = 350;
	public static int crawlerHealthSession3Level6 = 350;
	public static int crawlerHealthSession3Level8 = 350;
	/**
	 * defaultHealth, the hardHealth fields and the levelTwo, levelThree, levelFive and levelNine
	 * health fields start at 400. The level...BossHealth, mode3 and otherModeBossHealth fields
	 * start at 300.
	 */
	public static int defaultHealth = 400;
	public static int hardHealthEight = 400;
	public static int hardHealthFive = 400;
	public static int hardHealthLow = 400;
	public static int hardHealthThree = 400;
	public static int level10BossHealth = 300;
	public static int level3BossHealth = 300;
	public static int level5BossHealth = 300;
	public static int level6BossHealth = 300;
	public static int level9BossHealth = 300;
	public static int levelFiveHealth = 400;
	public static int levelNineHealth = 400;
	public static int levelThreeHealth = 400;
	public static int levelTwoHealth = 400;
	public static int mode3BossHealth = 300;
	public static int mode3Level2BossHealth = 300;
	public static int mode3Level3BossHealth = 300;
	public static int otherModeBossHealth = 300;
	public static int vomitBaseHealth = 800;
	public static int vomitHealthFallback = 800;
	public static int vomitHealthLevel1 = 800;
	public static int vomitHealthLevel7 = 800;
	public static int vomitHealthLevel7Alt = 800;
	public static int vomitHealthLevel8 = 800;
	public static int vomitHealthMode3 = 800;
	public static int vomitHealthMode3Level5 = 800;
	// Enemy health.
	public static int aimerHealth = 3;
	/**
	 * These start at 3, except machineGunHealth, slidingHealth and tankHealth, which start at 5.
	 * PLATFORM_ENEMY_HEALTH and patrollerHealth above also start at 3.
	 */
	public static int bomberHealth = 3;
	public static int bomberPlaneHealth = 3;
	public static int gunner154Health = 3;
	public static int gunner155Health = 3;
	public static int gunner156Health = 3;
	public static int launcherHealth = 3;
	public static int machineGunHealth = 5;
	public static int patrolPlaneHealth = 3;
	public static int slidingHealth = 5;
	public static int swoopPlaneHealth = 3;
	public static int tankHealth = 5;
	// Boss rewards: twice the base health, as the bosses pay when no table value applies.
	public static int baseReward = 800;
	/**
	 * bossReward and the level boss rewards start at 600, baseReward and bossRewardDefault at 800,
	 * and crawlerReward at 700.
	 */
	public static int bossReward = 600;
	public static int bossRewardDefault = 800;
	public static int crawlerReward = 700;
	public static int level10BossReward = 600;
	public static int level3BossReward = 600;
	public static int level5BossReward = 600;
	public static int level9BossReward = 600;
	// Dog tags for a kill.
	public static int aimerReward = 20;
	/**
	 * aimerReward, bomberReward, gunnerKillReward and launcherReward all start at 20.
	 */
	public static int bomberReward = 20;
	public static int gunnerKillReward = 20;
	public static int launcherReward = 20;
	/**
	 * ANIM_IDLE, IDLE_ANIM, DEATH_EFFECT and the other fields down to tankScore are plain int
	 * literals, not looked up through idOf, so ANIM_IDLE holds 20 even though its name resembles
	 * the idOf fields above.
	 */
	public static int ANIM_IDLE = 20;
	public static int ANIM_IDLE_CHARGE = 20;
	public static int ANIM_IDLE_DIVE = 20;
	public static int ANIM_IDLE_WALK = 20;
	public static int DEATH_EFFECT = 20;
	public static int IDLE_ANIM = 20;
	public static int SCORE_CANNON_TURRET = 20;
	public static int SCORE_DASH_ENEMY = 20;
	public static int SCORE_PATROL_WALKER = 20;
	public static int bomberPlaneScore = 20;
	/**
	 * Most fields here start at 20. bossScore and level4BossScore start at 100, and eliteScore and
	 * level1EliteScore at 50.
	 */
	public static int bossScore = 100;
	public static int chaserIdle = 20;
	public static int dashingEnemyId = 20;
	public static int diveIdle = 20;
	public static int eliteScore = 50;
	public static int gunner154Score = 20;
	public static int gunner155Score = 20;
	public static int gunner156Score = 20;
	public static int gunnerScore = 20;
	public static int level1EliteScore = 50;
	public static int level4BossScore = 100;
	public static int machineGunEnemyId = 20;
	public static int patrolPlaneScore = 20;
	public static int rangedEnemyId = 20;
	public static int robotKillScore = 20;
	public static int robotScore = 20;
	public static int shooterIdle = 20;
	public static int slidingIdleAnim = 20;
	public static int spiderScore = 20;
	public static int swayingScore = 20;
	public static int swoopPlaneScore = 20;
	public static int tankEnemyId = 20;
	public static int tankScore = 20;
}
