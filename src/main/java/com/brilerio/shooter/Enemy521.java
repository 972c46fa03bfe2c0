/*
 * Parachutist variant with width 521 that plays the Power1up animations: shoot when hit, manual
 * landing when triggered, resting after shooting.
 */
package com.brilerio.shooter;

import com.brilerio.platform.SpineSkeleton;

public class Enemy521 extends Parachutist {

    public Enemy521(final GameplayScreen s, final int x, final int y, final SpineSkeleton skeleton) {
        super(s, x, y, skeleton);
        width = 521;
        activeState = GameConfig.boxShootPower1up;
        triggerState = GameConfig.boxLandManualPower1up;
        deathState = GameConfig.resting1up;
    }

}
