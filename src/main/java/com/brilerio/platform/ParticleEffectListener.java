/*
 * Callbacks an effect sends when its emission ends and when it finishes.
 */
package com.brilerio.platform;

public interface ParticleEffectListener {
	abstract void onEmissionEnd(ParticleEffect pe);
	abstract void onComplete(ParticleEffect pe);
}
