package com.brilerio.shooter;

import com.brilerio.platform.ActorAnimations;

/**
 * Animation ids, scores and sound keys of the cowboy shooter, the dynamite diver and the blast
 * skeleton. Animation ids come from the one name-to-id table, like GameConfig's.
 */
public class GameConst {

	// Cowboy shooter (EnemyShooter)
	public static final int COWBOY_RUN = ActorAnimations.idOf("cowboyRun");
	public static final int COWBOY_IDLE = ActorAnimations.idOf("cowboyIdle");
	public static final int COWBOY_SHOOT = ActorAnimations.idOf("cowboyShoot");
	public static final int COWBOY_KNOCKBACK = ActorAnimations.idOf("cowboyKnockback");
	public static final int COWBOY_DIE = ActorAnimations.idOf("cowboyDie");
	public static final int COWBOY_DIE2 = ActorAnimations.idOf("cowboyDie2");

	// Dynamite diver (EnemyDiver): fall, ready, assembly, then idle
	public static final int DYNAMITE_IDLE = ActorAnimations.idOf("dynamiteIdle");
	public static final int DYNAMITE_HOLD_MODE = ActorAnimations.idOf("dynamiteHoldMode");
	public static final int DYNAMITE_READY_MODE = ActorAnimations.idOf("dynamiteReadyMode");
	public static final int DYNAMITE_ASSEMBLY_MODE = ActorAnimations.idOf("dynamiteAssemblyMode");
	public static final int DYNAMITE_FALL = ActorAnimations.idOf("dynamiteFall");
	public static final int BATTERY_PAIR_DEATH = ActorAnimations.idOf("batteryPairDeath");

	// Player hit by the cowboy's shot: the player's death animation, as Player.loseLife sets it
	public static final int PLAYER_KNOCKBACK = ActorAnimations.idOf("hitBig");

	// Blast skeleton (BlastExplosion), one per owner kind
	public static final int BANDAGE_BLAST = ActorAnimations.idOf("bandageBlast");
	public static final int RAT_BLAST = ActorAnimations.idOf("ratBlast");
	public static final int BUFFALO_BUZZER_BLAST = ActorAnimations.idOf("buffaloBuzzerBlast");
	public static final int BUZZER_BLAST2 = ActorAnimations.idOf("buzzerBlast2");
	public static final int BLAST_CRAWLER = ActorAnimations.idOf("blastCrawler");
	public static final int GEM_CART_BLAST = ActorAnimations.idOf("gemCartBlast");
	public static final int TENTACLE_BLAST2 = ActorAnimations.idOf("tentacleBlast2");
	public static final int ARRAY_HEAD_BLAST = ActorAnimations.idOf("arrayHeadBlast");
	public static final int ARRAY_CSS_BLAST = ActorAnimations.idOf("arrayCssBlast");
	public static final int TUNNELMAN_BLAST = ActorAnimations.idOf("tunnelmanBlast");
	public static final int ARRAY_LAYER_BLAST = ActorAnimations.idOf("arrayLayerBlast");
	public static final int BLAST_1137 = ActorAnimations.idOf("blast1137");
	public static final int BOSS_BLAST1 = ActorAnimations.idOf("bossBlast1");

	// Dog tags for a kill
	public static final int SHOOTER_SCORE = 20;
	public static final int DIVER_SCORE = 20;

	// Sound keys, loaded by SoundManager.loadExplosions
	public static final Object EXPLOSION_SOUND = GameConfig.explosionSmall;
	public static final Object FINAL_EXPLOSION_SOUND = GameConfig.explosionBig;
}
