package com.brilerio.engine;

import com.brilerio.platform.Bitmap;
import com.brilerio.platform.MusicTrack;
import com.brilerio.platform.ParticleEffect;
import com.brilerio.platform.SoundEffect;

/**
 * Start-up loading, run by GameApp.create before GameManager is built: first the engine's static
 * set-up (the pixel and the default font, the effect list, the sound and music counters), then
 * the game's own art.
 */
public class Assets
{
	public static void loadAll()
	{
		GameManager.initState();
		Bitmap.initStatic();
		ParticleEffect.initPool();
		SoundEffect.resetLoadCount();
		MusicTrack.resetCounts();
		com.brilerio.shooter.Assets.loadAll();
	}
}
