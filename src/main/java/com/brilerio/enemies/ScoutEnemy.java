/*
 * Configures a GunnerEnemy4 variant that uses sitIdle as its active value. Level 1 alone gets
 * scoutAltAnim as backwardAnim. It adds a two-value attack picker, a shorter animation set and a
 * bounds box shifted by 25 in relocateAboveGround.
 */
package com.brilerio.enemies;

import com.brilerio.engine.RandomBag;
import com.brilerio.engine.TileMap;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.LevelSelectScreen;

public class ScoutEnemy extends GunnerEnemy4 {

	public ScoutEnemy(GameplayScreen aDifficulty, int x, int y) {
		super(aDifficulty, x, y);
		
		alive = true;
		nextId++;
		activeCount = GameConfig.sitIdle;
		enemyType = 1111;
		if (LevelSelectScreen.selectedLevel == 1) {
			backwardAnim = GameConfig.scoutAltAnim;
		}
		else {
			backwardAnim = GameConfig.sitIdle;
		}
		row = 10;
		column = 40;
		moveSpeed = 1f;
		attackRange = 400;
		bounds.setFromSpriteCenter(this, column, row);
		// Adds 0.4 of a tile height to y, a smaller step than the 0.5 that ArmedEnemy uses, then
		// subtracts half the board height.
		position.y = y + TileMap.tileHeight * 0.4f - (this.board.getHeight() / 2);
	}


	@Override
	public void findGroundBelow() {
		int[] freq = {2, 5};
		attackPicker = new RandomBag(freq);
	}
	
	@Override
	public void setupAnimations() {
		forwardAnim = GameConfig.scoutForward;
		shootAnim = GameConfig.fireShotgunDown;
		burstAnim = GameConfig.scoutBurst;
		deathAnim = GameConfig.shotgunDownDie;
		volleyAnim = GameConfig.scoutVolley;
	}
	
	@Override
	public void relocateAboveGround() {
		if (bounds != null) {
			bounds.top += 25;
		}
	}
	
}
