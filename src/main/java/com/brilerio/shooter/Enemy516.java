/*
 * Parachutist variant with width 516 that plays the PowerW animations: shoot when hit, manual
 * landing when triggered, resting after shooting.
 */
package com.brilerio.shooter;

import com.brilerio.platform.SpineSkeleton;

public class Enemy516 extends Parachutist {

    public Enemy516(final GameplayScreen s, final int x, final int y, final SpineSkeleton skeleton) {
        super(s, x, y, skeleton);
        width = 516;
        activeState = GameConfig.boxShootPowerW;
        triggerState = GameConfig.boxLandManualPowerW;
        deathState = GameConfig.restingW;
    }

}
