/*
 * Parachutist variant with width 504 using the PowerS set: boxShootPowerS when hit,
 * boxLandManualPowerS when triggered, restingS after shooting.
 */
package com.brilerio.shooter;

import com.brilerio.platform.SpineSkeleton;

public class Enemy504 extends Parachutist {

    public Enemy504(final GameplayScreen s, final int x, final int y, final SpineSkeleton skeleton) {
        super(s, x, y, skeleton);
        width = 504;
        activeState = GameConfig.boxShootPowerS;
        triggerState = GameConfig.boxLandManualPowerS;
        deathState = GameConfig.restingS;
    }

}
