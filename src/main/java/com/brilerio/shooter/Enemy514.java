/*
 * Parachutist variant with width 514 using the PowerI set: boxShootPowerI when hit,
 * boxLandManualPowerI when triggered, restingI after shooting.
 */
package com.brilerio.shooter;

import com.brilerio.platform.SpineSkeleton;

public class Enemy514 extends Parachutist {

    public Enemy514(final GameplayScreen s, final int x, final int y, final SpineSkeleton skeleton) {
        super(s, x, y, skeleton);
        width = 514;
        activeState = GameConfig.boxShootPowerI;
        triggerState = GameConfig.boxLandManualPowerI;
        deathState = GameConfig.restingI;
    }

}
