/*
 * Parachutist variant with width 505 that plays the PowerR animations: shoot when hit, manual
 * landing when triggered, resting after shooting.
 */
package com.brilerio.shooter;

import com.brilerio.platform.SpineSkeleton;

public class Enemy505 extends Parachutist {

    public Enemy505(final GameplayScreen s, final int x, final int y, final SpineSkeleton skeleton) {
        super(s, x, y, skeleton);
        width = 505;
        activeState = GameConfig.boxShootPowerR;
        triggerState = GameConfig.boxLandManualPowerR;
        deathState = GameConfig.restingR;
    }

}
