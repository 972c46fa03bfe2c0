/*
 * Parachutist variant with width 523 that plays the PowerB animations: shoot when hit, manual
 * landing when triggered, resting after shooting.
 */
package com.brilerio.shooter;

import com.brilerio.platform.SpineSkeleton;

public class Enemy523 extends Parachutist {

    public Enemy523(final GameplayScreen s, final int x, final int y, final SpineSkeleton skeleton) {
        super(s, x, y, skeleton);
        width = 523;
        activeState = GameConfig.boxShootPowerB;
        triggerState = GameConfig.boxLandManualPowerB;
        deathState = GameConfig.restingB;
    }

}
