/*
 * Handles a treasure chest reward. The object has no per-frame behaviour of its own and reacts
 * only to event 22. That event marks the static reward as active, resets and replays the chest
 * animation, adds 500 XP through ShopManager and records the start time in Storage. The static
 * flags and time are shared across instances and cleared by reset.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.platform.Clock;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.platform.Storage;

public class TreasureChest 
	extends GameObject {

	// =========================================================================
	// Fields
	// =========================================================================
	
	private SpineSkeleton chestSprite;
	/**
	 * Neither this nor chestSprite is assigned within this class, so onEvent null-checks both
	 * before use.
	 */
	private SpineSkeleton glowSprite;
	public static boolean chestOpened = false;
	public static boolean rewardActive = false;
	public static long startTime = 0;
	private int reward;
	int countdown;
	
	/**
	 * Computed once at class initialisation from the screen size at that moment; later changes to
	 * the screen size do not update them.
	 */
	public static float chestX = GameManager.screenWidth * 0.05f;
	public static float chestY = GameManager.screenHeight * 0.19f;
	
	// =========================================================================
	// Static methods
	// =========================================================================

	public static void reset() {
		chestOpened = false;
		rewardActive = false;
		startTime = 0;
	}

	// =========================================================================
	// Update functions
	// =========================================================================

	@Override
	public void update() {
		
	}

	// =========================================================================
	// Draw functions
	// =========================================================================
	
	@Override
	public void draw(PolygonSpriteBatch g) {
		
	}
	
	// =========================================================================
	// Collision
	// =========================================================================

	@Override
	public boolean collidesWith(GameObject object) {
		return false;
	}

	@Override
	public void onComplete(int id) {
		
	}
	
	// =========================================================================
	// Events
	// =========================================================================
	
	@Override
	public void onEvent(int id, float value, String str){
		if (id == 22){
			rewardActive = true;
			if (glowSprite != null) {
				glowSprite.skeleton.setPosition(GameManager.screenWidth / 2,
	                    GameManager.screenHeight / 2);
			}
			if (chestSprite != null) {
				chestSprite.skeleton.setToSetupPose();
			}
			// The countdown doubles as the reward amount: grantReward passes 500 to
			// ShopManager.addXp.
			countdown = 500;
			if (chestSprite != null) {
				chestSprite.setAnimationByIndex(GameConfig.treasureBigOpenWobble, true);
				// Two updates step the looping wobble animation forward straight after it is set.
				chestSprite.update();
				chestSprite.update();
			}

			grantReward(countdown);
		}
		
	}
	
	private void grantReward(int countdown) {
		reward = countdown;

		ShopManager.addXp(reward);
		// chestOpened is cleared here, while rewardActive stays true until reset.
		chestOpened = false;

		saveStartTime();

	}

	private void saveStartTime() {

		startTime = Clock.currentTime();
		// Stored as the decimal string of Clock.currentTime().
		Storage.write(
				"treasure_chest_start_time", "" + startTime);

		String notificationTime = Storage.readWithDefault(
				"treasure_chest_notification_time",
				"NA");

		// Any stored value other than NA, in any letter case, must be a decimal long, or
		// Long.parseLong throws NumberFormatException.
		if (!notificationTime.equalsIgnoreCase("NA")) {
			long notificationOffset = Long
					.parseLong(notificationTime);

		}

	}
}
