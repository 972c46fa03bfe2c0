/*
 * Plays a story as a sequence of Spine panels. setStory fills the static storyId and storyPanel
 * before the screen is built, and the constructor then loads folder Panel<n>. update advances the
 * panel until it reports completion, at which point onPanelDone either loads the next panel or
 * requests another view. Animation event 20 pauses playback and shows the next button, and a tap
 * outside the skip button resumes; other event ids play or stop SoundManager2 sounds depending on
 * the panel. Skip and the back key both leave early, and release clears the static state and
 * disposes the panel, images and sound table.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.analytics.EventLogger;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameScreen;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.Logger;
import com.brilerio.platform.SpineSkeleton;

public class StoryView 
		extends GameScreen {

	// =========================================================================
	// Fields
	// =========================================================================
	
	public static int storyId = -1;
	/**
	 * Panel number, 1-based while a story runs; it picks the asset folder, Y placement, animation
	 * name, event-to-sound mapping and where skip leads.
	 */
	private static int storyPanel;

	/**
	 * Set by animation event 20; while it is true, update stops advancing the panel and paint adds
	 * the next button.
	 */
	private boolean paused;

	private Vector3 nextPosition;
	private Vector3 skipPosition;

	private Bitmap nextImage;
	private Bitmap skipImage;
	
	private SpineSkeleton panel;
	
	// =========================================================================
	// Static methods
	// =========================================================================

	public static void reset() {
		storyId = -1;
		storyPanel = 0;
	}

	// =========================================================================
	// Constructors
	// =========================================================================

	public StoryView() {
		EventLogger.logEvent("storyView", null, false);
		screenId = 207;
		
		// This only logs at level 2; construction carries on with storyId -1.
		checkStoryId();
		
		panel = createPanel(storyId, storyPanel);
		setupPanel();
		createButtons();
		MusicManager.playStoryTrack(storyId);
		// Story 2 also starts the current music right away.
		if(StoryView.storyId == 2){
			MusicManager.playCurrent();
		}
		// Rebuilds the sound table that onEvent plays from; release disposes it again.
		SoundManager2.loadSounds();
	}

	// =========================================================================
	// Initialization
	// =========================================================================
	
	private void setupPanel(){
		float panelY;
		float posX = GameManager.screenWidth * 0.5f;
		panelY = computePanelY();
        panel.skeleton.setPosition(posX, panelY);
		String animationName = getAnimationName(storyId, storyPanel);
		panel.setAnimation(animationName, false);
	}
	
	private float computePanelY() {
		float panelY;
		// Panels 2, 3 and 4 use their own fractions of the screen height (0.52, 0.545, 0.53), and
		// any other panel uses 0.5. For example, a screenHeight of 720 gives 360 for panel 1 and
		// 392.4 for panel 3.
		switch (storyPanel) {
            case 2:
                panelY = GameManager.screenHeight * 0.52f;
                break;
            case 3:
                panelY = GameManager.screenHeight * 0.545f;
                break;
            case 4:
                panelY = GameManager.screenHeight * 0.53f;
                break;
            default:
                panelY = GameManager.screenHeight * 0.50f;
                break;
        }
		return panelY;
	}

	private String getAnimationName(int storyId, int storyPanel) {
		String animationName = "animation";
		// Panel 1's skeleton names its animation storyBoard and every other panel uses animation,
		// so a new panel folder must follow that naming.
		if (storyPanel == 1) {
			animationName = "storyBoard";
		}
		return animationName;
	}
	
	private void createButtons() {
		skipImage = new Bitmap("Images/Story/skip.png");
		// Skip sits 40 pixels in from the left edge and from the screenHeight edge; next mirrors
		// it at the right edge.
		skipPosition = new Vector3(40.0f, GameManager.screenHeight - 40.0f
				- skipImage.getHeight());

		nextImage = new Bitmap("Images/Story/next.png");
		nextPosition = new Vector3(GameManager.screenWidth - 40.0f
				- nextImage.getWidth(), GameManager.screenHeight
				- 40.0f - nextImage.getHeight());
	}

	private SpineSkeleton createPanel(int storyId, int storyPanel) {
		// The folder depends only on the panel number, so panels are shared across story ids.
		String path = "Images/Story/Panels/Panel" + (storyPanel) + "/";
		return new SpineSkeleton(path, "skeleton", 1f, this);
	}
	
	private void checkStoryId() {
		if (storyId == -1) {
			Logger.log("STORY NEEDS TO BE SET BEFORE CHANGEVIEW", (short) 2);
		}
		
	}

	// =========================================================================
	// Update functions
	// =========================================================================

	@Override
	public void update() {
		if (!paused) {
			// panel.update returning true is taken as the end of the panel's animation, and it
			// drives the whole story flow.
			if (panel.update()) {
				onPanelDone(panel.currentName);
			}
		}
	}

	// =========================================================================
	// Draw functions
	// =========================================================================

	@Override
	public void paint(PolygonSpriteBatch g, float deltaTime) {
		// A full-screen rectangle is drawn first each frame, so the panel is painted on a fresh
		// background.
		Bitmap.draw(g, 0.0f, 0.0f, GameManager.screenWidth, GameManager.screenHeight,
                0, 0, 0, 255);
		SpineSkeleton.draw(g, panel.skeleton);
		Bitmap.draw(g, skipImage, skipPosition.x, skipPosition.y);

		if (paused) {
			Bitmap.draw(g, nextImage, nextPosition.x, nextPosition.y);
		}
	}

	@Override
	public void paintGUI(PolygonSpriteBatch g) {
	}
	
	// =========================================================================
	// Input
	// =========================================================================
	
	@Override
	public void keyPressed(int k) {
	}

	@Override
	public void keyReleased(int k) {
	}

	@Override
	public void pointerPressed(int id, int x, int y) {
	}

	@Override
	public void pointerReleased(int id, int x, int y) {
		// The comparisons are strict, so a release exactly on the button's edge does not skip.
		if (x > skipPosition.x && x < skipPosition.x + skipImage.getWidth() 
			&& y > skipPosition.y && y < skipPosition.y + skipImage.getHeight()) {
			
			skipStory();
			
		} else if (paused) {
			paused = false;
		}
	}

	private void skipStory() {
		// Panel 4 is reached only by story 2, whose end leads to view 204 as in onPanelDone; every
		// other panel skips to 202.
		if (storyPanel == 4) {
			GameController.requestView(204);
		} else {
			GameController.requestView(202);
		}
	}

	@Override
	public void pointerDragged(int id, int x, int y) {
	}
	
	@Override
	public void onBackKey() {
		skipStory();
	}

	@Override
	public void handleSwipe(int direction, int limit) {
	}
	
	@Override
	public void pause() {
	}
	
	@Override
	public void resume() {
	}

	@Override
	public void onBackKeyPressed(int keyCode) {
	}
	
	// =========================================================================
	// Events
	// =========================================================================
	
	@Override
	public void release() {
		// storyPanel becomes -1 here, whereas reset uses 0; either way setStory must run before
		// the next StoryView is built.
		storyId = -1;
		storyPanel = -1;
		Disposer.disposeAsset(panel);
		panel = null;
	
		Disposer.disposeTexture(nextImage);
		Disposer.disposeTexture(skipImage);
		skipPosition = null;
		skipImage = null;
		nextImage = null;

		// After this, SoundManager2.sounds is null, so later playSound and stopSound calls do
		// nothing.
		SoundManager2.dispose();
	}

    @Override
    public void onSpotCompleted(String str) { }

    @Override
    public void onSpotFailed(String str) { }

    public void onPanelDone(String str){
		// Story 2 ends after its single panel. Otherwise panels 1 and 2 chain forward and panel 3
		// ends the story in view 202, while panel 4 of another story does nothing here.
		if(storyId == 2){	
			GameController.requestView(204);
		} else if (storyPanel == 1 || storyPanel == 2) {	
			nextPanel();
		} else if(storyPanel == 3) {
			GameController.requestView(202);
		}
	}
	
	@Override
	public void onEvent(int id, float value, String str){
		Logger.info("event: " + id);
		if (id == 20) {
			Logger.info("pause true");
			paused = true;
		} else {
			// Sound cues are keyed by panel and event id, so the same id means different things on
			// different panels. For example, id 1 fires the machine gun on panel 2 but the
			// helicopter on panel 3.
			switch (storyPanel) {
                case 1:
                    switch (id) {
                        case 5:
                            MusicManager.playCurrent();
                            break;
                    }
                    break;
                case 2:
                    switch (id) {
                        case 1:
                            SoundManager2.playSound(GameConfig.SOUND_MACHINEGUN_SHOT);
                            break;
                        case 2:
                            SoundManager2.playSound(GameConfig.SOUND_HELICOPTER_BLADES);
                            break;
                        case 3:
                            SoundManager2.stopSound(GameConfig.SOUND_HELICOPTER_BLADES);
                            break;
                        case 4:
                            SoundManager2.stopSound(GameConfig.SOUND_MACHINEGUN_SHOT);
                            break;
                        case 5:
                            SoundManager2.playSound(GameConfig.SOUND_CITY_BURNING);

                            break;
                        case 6:
                            SoundManager2.stopSound(GameConfig.SOUND_CITY_BURNING);
                            break;
                    }
                    break;
                case 3:
                    switch (id) {
                        case 1:
                            SoundManager2.playSound(GameConfig.SOUND_HELICOPTER_BLADES);
                            break;
                        case 3:
                            SoundManager2.stopSound(GameConfig.SOUND_HELICOPTER_BLADES);
                            break;
                        case 4:
                            SoundManager2.playSound(GameConfig.SOUND_RELOAD);
                            break;
                    }
                    break;
            }
		}
	}

	// =========================================================================
	// Methods
	// =========================================================================

	public static void setStory(int i){
		StoryView.storyPanel = 1;
		storyId = i;
		// Story 2 starts directly at panel 4; every other story starts at panel 1.
		if(storyId == 2) {
            StoryView.storyPanel = 4;
        }
	}
	
	private void nextPanel() {
		storyPanel++;
		// The old skeleton is disposed before the next folder is loaded, and setupPanel then
		// reapplies position and animation for the new number.
		panel.dispose();
		panel = createPanel(storyId, storyPanel);
		setupPanel();
	}
}
