package com.brilerio.engine;

import com.badlogic.gdx.Gdx;
import com.brilerio.platform.Clock;
import com.brilerio.platform.GameApp;
import com.brilerio.riextensions.utilities.DebugLog;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.GameplayScreen;

/**
 * Runs screen switches on a short-lived background thread. The switching flag lets only one switch
 * be pending at a time.
 */
public class Transition 
{
	private static Thread switchThread = null;
	private static boolean switching = false;
	
	// Applies the switch on a background thread after a delay; ignored while one is pending
	public static void scheduleSwitch(final int target)
	{
		if (!switching)
		{
            DebugLog.log("changinggggggggg");
			// The flag is set before the thread starts, so calls made during the one-second wait
			// return at once until the thread clears it.
			switching = true;
			
			switchThread = new Thread(new Runnable(){ public void run() {
				
				Clock.sleep(1000);
				
				applySwitch(target);
				switching = false;
			}});
			
			switchThread.start();
		}
	}
	
	public static void applySwitch(int target)
	{
		if (GameManager.currentScreen instanceof GameplayScreen)
		{
			if ((GameController.pendingResume))
			{
				GameApp.instance.exitGame();
			}
			else if (GameManager.currentScreen instanceof GameplayScreen)
			{
				// Value 52 pauses the game screen directly, and 53 resumes it through
				// Gdx.app.postRunnable. Either way, or for any other value, it is reset to 50
				// below.
				switch (GameController.musicVolume)
				{
				case 52: GameplayScreen.gameWorld.game.pause(); break;
				case 53: Gdx.app.postRunnable(new Runnable() { public void run() 
					{GameplayScreen.gameWorld.game.resume();} }); break;
				}
				GameController.musicVolume = 50;
			}
		}
		else if (GameManager.currentScreen != null && GameManager.lastKeyCode == target)
			GameManager.currentScreen.onEnter();
		else
		{
			GameController.setView(target);
		}
	}
	
	/**
	 * Clears the flag so scheduleSwitch can start a new thread, but a thread already sleeping
	 * still calls applySwitch.
	 */
	public static void reset()
	{
		switchThread = null;
		switching = false;
	}
}
