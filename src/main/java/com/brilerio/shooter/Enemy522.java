/*
 * Parachutist variant with width 522 using the PowerC set: boxShootPowerC when hit,
 * boxLandManualPowerC when triggered, restingC after shooting.
 */
package com.brilerio.shooter;

import com.brilerio.platform.SpineSkeleton;

public class Enemy522 extends Parachutist {

    public Enemy522(final GameplayScreen s, final int x, final int y, final SpineSkeleton skeleton) {
        super(s, x, y, skeleton);
        width = 522;
        activeState = GameConfig.boxShootPowerC;
        triggerState = GameConfig.boxLandManualPowerC;
        deathState = GameConfig.restingC;
    }

}
