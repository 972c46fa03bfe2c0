/*
 * Configures a GunnerEnemy4 variant that uses one idle value for both active and backward
 * animations, an attack range of 200, a fixed y offset of 30 and a one-value attack picker.
 */
package com.brilerio.enemies;

import com.brilerio.engine.RandomBag;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;

public class SimpleEnemy extends GunnerEnemy4 {


	public SimpleEnemy(GameplayScreen aDifficulty, int x, int y) {
		super(aDifficulty, x, y);
		
		nextId++;

		activeCount = GameConfig.idleShieldPistol;
		backwardAnim = GameConfig.idleShieldPistol;
		enemyType = 0;
				
		column = 40;
		attackRange = 200;
		bounds.setFromSpriteCenter(this, column, row);
		position.y = y - 30;
		
	}

	@Override
	public void findGroundBelow() {
		int[] freq = {4};
		attackPicker = new RandomBag(freq);
	}
	
	@Override
	public void setupAnimations() {
		// forwardAnim, burstAnim and fireAnim are not assigned here.
		shootAnim = GameConfig.shootPistolDown;
		volleyAnim = GameConfig.simpleVolley;
		deathAnim = GameConfig.pistolDownDie;
	}
	
}
