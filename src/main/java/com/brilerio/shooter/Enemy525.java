/*
 * Parachutist variant with width 525 using the PowerDTag set: boxShootPowerDTag when hit,
 * boxLandManualPowerDTag when triggered, restingDTag after shooting.
 */
package com.brilerio.shooter;

import com.brilerio.platform.SpineSkeleton;

public class Enemy525 extends Parachutist {

    public Enemy525(final GameplayScreen s, final int x, final int y, final SpineSkeleton skeleton) {
        super(s, x, y, skeleton);
        width = 525;
        activeState = GameConfig.boxShootPowerDTag;
        triggerState = GameConfig.boxLandManualPowerDTag;
        deathState = GameConfig.restingDTag;
    }

}
