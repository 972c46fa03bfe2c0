/*
 * Sets up a GunnerEnemy4 variant. The constructor picks an idle animation value from GameConfig by
 * session counter and selected level, then sets speed, attack range, bounds and vertical position.
 * The two overrides fill attackPicker and the animation fields.
 */
package com.brilerio.enemies;

import com.brilerio.engine.RandomBag;
import com.brilerio.engine.TileMap;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.LevelSelectScreen;

public class ArmedEnemy extends GunnerEnemy4 {

	public ArmedEnemy(GameplayScreen aDifficulty, int x, int y) {
		super(aDifficulty, x, y);
		nextId++;
		
		activeCount = GameConfig.armedIdleAnim;
		enemyType = 2222;
		// Only session 1 on level 4 or on level 0 gets its own idle value; every other combination
		// falls to armedIdleAnimD.
		if (GameController.sessionCounter == 1 && LevelSelectScreen.selectedLevel == 4) {
			activeCount = GameConfig.armedIdleAnimB;
		}
		else if (GameController.sessionCounter == 1 && LevelSelectScreen.selectedLevel == 0) {
			activeCount = GameConfig.armedIdleAnimC;
		}
		else {
		activeCount = GameConfig.armedIdleAnimD;
		}
		backwardAnim = activeCount;
		
		column = 40;
		moveSpeed = 1f;
		attackRange = 400;
		bounds.setFromSpriteCenter(this, column, row);
		// Adds half a tile height to y and subtracts half the board height.
		position.y = y + TileMap.tileHeight * 0.5f - (this.board.getHeight() / 2);

		// On level 4 only, HealthBar receives this enemy's width and the idle value chosen above.
		if (LevelSelectScreen.selectedLevel == 4) 
		HealthBar.setValues(width, activeCount);
	}

	@Override
	public void findGroundBelow() {
		int[] freq = {2, 6, 5};
		attackPicker = new RandomBag(freq);
	}
	
	@Override
	public void setupAnimations() {
		forwardAnim = GameConfig.armedForward;
		shootAnim = GameConfig.shootBazookaDown;
		burstAnim = GameConfig.armedBurst;
		deathAnim = GameConfig.bazookaDownDie;
		fireAnim = GameConfig.shootRifleDown;
		volleyAnim = GameConfig.armedVolley;
	}
	
}
