/*
 * Parachutist variant with width 503 that plays the PowerM animations: shoot when hit, manual
 * landing when triggered, resting after shooting.
 */
package com.brilerio.shooter;

import com.brilerio.platform.SpineSkeleton;

public class Enemy503 extends Parachutist {

    public Enemy503(final GameplayScreen s, final int x, final int y, final SpineSkeleton skeleton) {
        super(s, x, y, skeleton);
        width = 503;
        activeState = GameConfig.boxShootPowerM;
        triggerState = GameConfig.boxLandManualPowerM;
        deathState = GameConfig.restingM;
    }

}
