/*
 * Parachutist variant with width 519 using the PowerX set: boxShootPowerX when hit,
 * boxLandManualPowerX when triggered, restingX after shooting.
 */
package com.brilerio.shooter;

import com.brilerio.platform.SpineSkeleton;

public class Enemy519 extends Parachutist {

    public Enemy519(final GameplayScreen s, final int x, final int y, final SpineSkeleton skeleton) {
        super(s, x, y, skeleton);
        width = 519;
        activeState = GameConfig.boxShootPowerX;
        triggerState = GameConfig.boxLandManualPowerX;
        deathState = GameConfig.restingX;
    }

}
