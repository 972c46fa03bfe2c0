package com.brilerio.shooter;

import com.brilerio.platform.ParticleEffect;

/**
 * Shared particle effects that enemies copy: the frame effects of the shooter.enemy family (the
 * same ones BaseEnemy copies) and the flame of the turret hazard, an XML effect. They are read
 * when EffectIds is first used, after Assets has loaded them.
 */
public class EffectIds {
	public static ParticleEffect ENEMY_EFFECT = Assets.explosionEffect;
	public static ParticleEffect ENEMY_EFFECT_ALT = Assets.altExplosionEffect;
	public static ParticleEffect TURRET_EFFECT = Assets.turretEffect;
}
