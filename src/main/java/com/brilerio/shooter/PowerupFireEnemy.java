/*
 * Parachutist variant with width 506 using the PowerF animations; it is the id-0 choice in
 * BossMusic's spawner and logs a line each time one is built.
 */
package com.brilerio.shooter;

import com.brilerio.platform.Logger;
import com.brilerio.platform.SpineSkeleton;

public class PowerupFireEnemy extends Parachutist {

    public PowerupFireEnemy(final GameplayScreen s, final int x, final int y, final SpineSkeleton skeleton) {
        super(s, x, y, skeleton);
        width = 506;
        activeState = GameConfig.boxShootPowerF;
        triggerState = GameConfig.boxLandManualPowerF;
        deathState = GameConfig.restingF;
        Logger.info("[powerupfire");
    }

}
