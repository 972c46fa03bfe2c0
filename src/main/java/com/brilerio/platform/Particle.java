/*
 * Moves and draws one particle of a ParticleType. init copies the type's settings, offsets
 * lifetime, distance, speed, spin and gravity by the given variances, and starts each interpolated
 * curve at the given time. updateAndDraw is then called once per frame with the current time: it
 * advances the curves, applies gravity and directional speed to the position, draws the bitmap
 * tinted and scaled by the curve values, and reports when the particle's age exceeds its lifetime.
 */
package com.brilerio.platform;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.Vector3;

class Particle {
	Bitmap bitmap;
    InterpolatedTrack gravityTrack;
    float angle;
    float maxDistance;
    float spin;
    float gravity;
    InterpolatedTrack redTrack;
    InterpolatedTrack blueTrack;
    InterpolatedTrack greenTrack;
    InterpolatedTrack alphaTrack;
    Vector3 position;
    float verticalVelocity;
    long startTime;
    float lifetime;
    float speed;
    InterpolatedTrack speedTrack;
    float originY;
    float originX;
    InterpolatedTrack angleTrack;
    InterpolatedTrack sizeTrack;
    InterpolatedTrack xTrack;
    InterpolatedTrack spinTrack;
    float distanceScale;
    float phaseOffset;

    public Particle()
    {
        sizeTrack = new InterpolatedTrack();
        xTrack = new InterpolatedTrack();
        speedTrack = new InterpolatedTrack();
        angleTrack = new InterpolatedTrack();
        spinTrack = new InterpolatedTrack();
        gravityTrack = new InterpolatedTrack();
        alphaTrack = new InterpolatedTrack();
        redTrack = new InterpolatedTrack();
        greenTrack = new InterpolatedTrack();
        blueTrack = new InterpolatedTrack();
    }

    public void init(long now, ParticleType type, float x, float y, float phaseOffset, float lifetimeVariance, float distanceVariance, float speedVariance, float spinVariance, float gravityVariance, float radialSpeed, float initialAngle)
    {
        originX = type.originX;
        originY = type.originY;
        bitmap = type.bitmap;
        lifetime = type.lifetime + Clock.random(-lifetimeVariance, lifetimeVariance);
        // Distance is clamped at zero before scaling by radialSpeed; it sets the drawn size
        // through distanceScale below.
        maxDistance = Math.max(0f, type.distance + Clock.random(-distanceVariance, distanceVariance)) * radialSpeed;
        // Speed, spin and gravity are divided by 60 here and then applied once per updateAndDraw
        // call.
        speed = (type.speed + Clock.random(-speedVariance, speedVariance)) * radialSpeed / 60f;
        spin = (type.spin + Clock.random(-spinVariance, spinVariance)) / 60f;
        gravity = (type.gravity + Clock.random(-gravityVariance, gravityVariance)) * radialSpeed / 60f;
        sizeTrack.start(type.sizeCurve, now);
        xTrack.start(type.xCurve, now);
        speedTrack.start(type.speedCurve, now);
        angleTrack.start(type.angleCurve, now);
        spinTrack.start(type.spinCurve, now);
        gravityTrack.start(type.gravityCurve, now);
        alphaTrack.start(type.alphaCurve, now);
        redTrack.start(type.redCurve, now);
        greenTrack.start(type.greenCurve, now);
        blueTrack.start(type.blueCurve, now);
        position = new Vector3(x, y);
        angle = Clock.random(0f, initialAngle);
        verticalVelocity = 0.0F;
        this.phaseOffset = phaseOffset;
        startTime = now;
        // Sets the scale so the bitmap's width equals maxDistance when the size curve is 1; for
        // example maxDistance 64 on a 32-pixel-wide bitmap gives a scale of 2.
        distanceScale = maxDistance / type.bitmap.getWidth();
    }

    /**
     * Shifts the particle without touching its velocity; the result is always false.
     */
    boolean moveBy(float dx, float dy)
    {
        position.y += dy;
        position.x += dx;
        return false;
    }

    // Returns true once the particle has outlived its lifetime
    boolean updateAndDraw(PolygonSpriteBatch poly_sprite, long now)
    {
        boolean died;
        // Age is measured on the same clock as the now passed to init; a dead particle is neither
        // updated nor drawn.
        if(now - startTime > lifetime)
        {
            died = true;
        } else
        {
            sizeTrack.update(lifetime, now);
            speedTrack.update(lifetime, now);
            angleTrack.update(lifetime, now);
            spinTrack.update(lifetime, now);
            gravityTrack.update(lifetime, now);
            alphaTrack.update(lifetime, now);
            // Alpha is clamped at zero so the 255-scaled value passed to draw cannot go negative.
            if(alphaTrack.value < 0.0F)
                alphaTrack.value = 0.0F;
            redTrack.update(lifetime, now);
            greenTrack.update(lifetime, now);
            blueTrack.update(lifetime, now);
            // Gravity accumulates into verticalVelocity each frame, so the fall speeds up over the
            // particle's life.
            verticalVelocity += (gravity * gravityTrack.value) / 60f;
            position.y += verticalVelocity;
            // Heading is angleTrack plus phaseOffset in degrees: 0 moves toward negative y, 90
            // toward positive x.
            position.x += speed * speedTrack.value * PlatformUtils.sinDegrees(angleTrack.value + phaseOffset);
            position.y += -speed * speedTrack.value * PlatformUtils.cosDegrees(angleTrack.value + phaseOffset);
            angle += spin * spinTrack.value;
            float scepa = sizeTrack.value * distanceScale;
            float scepa_y = sizeTrack.value * distanceScale;
            // Drawn at the position less the origin, rotated by the negated angle about the
            // origin, with the color curves cast to integer channels and alpha scaled to 0 to 255.
            Bitmap.draw(poly_sprite, bitmap, (int) (position.x - originX), (int) (position.y - originY), -1, -1, -1, -1, (int)redTrack.value, (int)greenTrack.value, (int)blueTrack.value, (int)(255f * alphaTrack.value), originX, originY, -angle, scepa, scepa_y);
            died = false;
        }
        return died;
    }

}
