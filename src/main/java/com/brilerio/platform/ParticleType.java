package com.brilerio.platform;

/**
 * One particle definition of a loaded effect: its bitmap and handle, base values and the curves
 * that Particle plays over a particle's life. The emission amount is driven by ParticleEffect,
 * not by the particle.
 */
class ParticleType {
	float originX, originY;
	Bitmap bitmap;
	float lifetime, distance, speed, spin, gravity;
	KeyframeData sizeCurve, xCurve, speedCurve, angleCurve, spinCurve, gravityCurve;
	KeyframeData alphaCurve, redCurve, greenCurve, blueCurve;

	ParticleType(float handleX, float handleY, Bitmap bitmap, float life, float baseSizeX, float baseSpeed,
			float baseSpin, float baseWeight, KeyframeData amount, KeyframeData sizeXOverTime,
			KeyframeData sizeYOverTime, KeyframeData velocityOverTime, KeyframeData directionOverTime,
			KeyframeData spinOverTime, KeyframeData weightOverTime, KeyframeData alphaOverTime,
			KeyframeData redOverTime, KeyframeData greenOverTime, KeyframeData blueOverTime) {
		originX = handleX;
		originY = handleY;
		this.bitmap = bitmap;
		lifetime = life;
		distance = baseSizeX;
		speed = baseSpeed;
		spin = baseSpin;
		gravity = baseWeight;
		sizeCurve = sizeXOverTime;
		xCurve = sizeYOverTime;
		speedCurve = velocityOverTime;
		angleCurve = directionOverTime;
		spinCurve = spinOverTime;
		gravityCurve = weightOverTime;
		alphaCurve = alphaOverTime;
		redCurve = redOverTime;
		greenCurve = greenOverTime;
		blueCurve = blueOverTime;
	}
}
