/*
 * Draws and runs a touch gamepad made of four direction arrows laid out around a movable centre
 * point, plus separate jump and shoot buttons, and turns touch events into held and active flags
 * and TouchListener calls. The pointer fields record which touch pointer owns each role, and the
 * handlers compare against them so that a finger claimed for jump or shoot is not also taken for
 * movement. When editMode is set, the same touch callbacks drag the controls instead, and save
 * writes the positions under the storage keys that loadPositions reads at construction. update
 * must be called every frame to drive the shoot and rapid-fire timers.
 */
package com.brilerio.shooter.controls;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.Vector3;
import com.brilerio.enemies.FrameTimer;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Storage;
import com.brilerio.shooter.LevelSelectScreen;
import com.brilerio.shooter.MapTheme;

/**
 * On-screen d-pad, jump and shoot buttons, with position loading, saving and edit-mode dragging.
 * Touch responses are passed on to a TouchListener.
 */
public class OnScreenControls extends TouchControl {

	/**
	 * One arrow image serves all four directions; draw turns it to suit each one.
	 */
	Bitmap dpadImage;
	Bitmap dpadPressedImage;
	Vector3 leftPosition;
	Vector3 rightPosition;
	Vector3 downPosition;
	Vector3 upPosition;
	Vector3 jumpPosition;
	Vector3 shootPosition;
	private Bitmap jumpImage;
	private Bitmap jumpPressedImage;
	private Bitmap shootImage;
	private Bitmap shootPressedImage;


	// Booleans to track which buttons are currently being pressed/held
	private boolean leftHeld;
	private boolean rightHeld;
	private boolean upHeld;
	private boolean downHeld;
	private boolean jumpHeld;
	private boolean shootHeld;
	// integers to hold the pointers for each touch
	private int leftPointer, rightPointer, downPointer, upPointer;
	private int jumpPointer;
	private int shootPointer;
	/**
	 * The Active flags feed getRotation, while the Held flags choose the pressed or normal image
	 * in draw; the touch handlers set the two kinds together.
	 */
	private boolean leftActive;
	private boolean rightActive;
	private boolean downActive;
	private boolean upActive;

	/**
	 * Extra gap in pixels that layoutButtons adds beyond half the arrow image when it places each
	 * arrow away from centerPosition.
	 */
	final int dpadOffset = 45;
	/**
	 * onTouchDown multiplies an image's half-size by this factor, so play-mode touch zones are 2.5
	 * times the drawn size. For example, a 40-pixel-wide image gets a zone 100 pixels wide.
	 * Edit-mode dragging in beginDrag uses the plain image box instead.
	 */
	final float hitScale = 2.5f;

	// booleans to track drag states for edit mode
	private boolean centerDragging;
	private boolean shootDragging;
	private boolean jumpDragging;
	private int shootDragPointer;
	private int jumpDragPointer; // the pointer used by the user
	private int centerDragPointer;
	/**
	 * Anchor of the d-pad. layoutButtons derives the four arrow positions from it, and save stores
	 * only this point, not the arrows.
	 */
	Vector3 centerPosition;

	// touch tracking related variables
	private long lastTapTime;
	/**
	 * Number of shoot taps in the current quick run, counted by recordTap; three or more turn
	 * rapidFire on.
	 */
	private int tapCount;
	/**
	 * Stays true from a shoot touch-down until its release; while it is set, update lets
	 * shootTimer expire and cancel rapid fire.
	 */
	private boolean shootTapPending;
	/**
	 * While this is set, lifting the shoot finger keeps the shot held until jumpTimer runs out
	 * instead of releasing it at once.
	 */
	private boolean rapidFire;
	private FrameTimer shootTimer;
	/**
	 * jumpTimer is used only to time how long a rapid-fire shot stays held after release; the jump
	 * button never touches it.
	 */
	private FrameTimer jumpTimer;

	/**
	 * setMode runs first. Images load before initPositions because layoutButtons reads the arrow
	 * image size.
	 */
	public OnScreenControls() {
		setMode();
		shootTimer = new FrameTimer(0.5f);
		jumpTimer = new FrameTimer(0.6f);
		// the tutorial images are only shown on theme 4, variant 1
		if (MapTheme.themeIndex == 4 && MapTheme.variant == 1) {
			showTutorial = true;
		}
		loadImages();
		initPositions();
	}

	private void loadImages() {
		dpadImage = new Bitmap("Images/GUI/HUD/controller/dpad/dpad1.png", true);
		dpadPressedImage = new Bitmap("Images/GUI/HUD/controller/dpad/p-dpad.png", true);
		jumpImage = new Bitmap("Images/GUI/HUD/controller/joystick/jump.png", true);
		jumpPressedImage = new Bitmap("Images/GUI/HUD/controller/joystick/jumpPressed.png", true);
		shootImage = new Bitmap("Images/GUI/HUD/controller/joystick/shoot.png", true);
		shootPressedImage = new Bitmap("Images/GUI/HUD/controller/joystick/shootPressed.png", true);
		jumpMessageImage = new Bitmap("Images/GUI/HUD/controller/dpad/jumpMessage.png", true);
		moveMessageImage = new Bitmap("Images/GUI/HUD/controller/dpad/moveMessage.png", true);
		shootMessageImage = new Bitmap("Images/GUI/HUD/controller/dpad/shootMessage.png", true);
		changeGunImage = new Bitmap("Images/GUI/HUD/changeGun.png", true);
	}

	/**
	 * Defaults are set first so that loadPositions only overwrites the coordinates that storage
	 * holds. The layout runs last so the arrows follow the loaded centre.
	 */
	private void initPositions() {
		centerPosition = new Vector3(100, 350);
		leftPosition = new Vector3();
		rightPosition = new Vector3();
		downPosition = new Vector3();
		upPosition = new Vector3();
		jumpPosition = new Vector3(725, 400);
		shootPosition = new Vector3(550, 400);
		loadPositions();
		layoutButtons();
	}

	/**
	 * Places each arrow half an image plus dpadOffset away from centerPosition along one axis.
	 * Example: a centre of (100, 350) with a 60 by 60 image gives left x 100 − 30 − 45 = 25 and
	 * right x 175, both at y 350, and up y 425 and down y 275, both at x 100.
	 */
	private void layoutButtons() {
		leftPosition.x = centerPosition.x - dpadImage.getWidth() / 2 - dpadOffset;
		leftPosition.y = centerPosition.y;
		rightPosition.x = centerPosition.x + dpadImage.getWidth() / 2 + dpadOffset;
		rightPosition.y = centerPosition.y;
		downPosition.x = centerPosition.x;
		downPosition.y = centerPosition.y - dpadImage.getHeight() / 2 - dpadOffset;
		upPosition.x = centerPosition.x;
		upPosition.y = centerPosition.y + dpadImage.getHeight() / 2 + dpadOffset;
	}

	/**
	 * Each of the six coordinates is read on its own, so a missing key leaves only that coordinate
	 * at its default. Stored text that is not a number makes Float.parseFloat throw
	 * NumberFormatException.
	 */
	private void loadPositions() {
		String mCenterX = Storage.read("CENTER_POSITIONX");
		if (mCenterX != null) {
			centerPosition.x = Float.parseFloat(mCenterX);
		}
		String mCenterY = Storage.read("CENTER_POSITIONY");
		if (mCenterY != null) {
			centerPosition.y = Float.parseFloat(mCenterY);
		}
		String mJumpX = Storage.read("jumpPositionX");
		if (mJumpX != null) {
			jumpPosition.x = Float.parseFloat(mJumpX);
		}
		String mJumpY = Storage.read("jumpPositionY");
		if (mJumpY != null) {
			jumpPosition.y = Float.parseFloat(mJumpY);
		}
		String shootX = Storage.read("shootPositionX");
		if (shootX != null) {
			shootPosition.x = Float.parseFloat(shootX);
		}
		String shootY = Storage.read("shootPositionY");
		if (shootY != null) {
			shootPosition.y = Float.parseFloat(shootY);
		}
	}

	/**
	 * Checks right, down, left and up in that order and returns the angle of the first active one.
	 * Right gives 360 rather than 0, so 0 comes back only when no direction is active.
	 */
	@Override
	public float getRotation() {
		// return rotation angle for the active direction
		return rightActive ? 360f : (downActive ? 90f : (leftActive ? 180f : (upActive ? 270f : 0)));
	}

	/**
	 * The four arrow zones are tested as one else-if chain, so a touch picks at most one
	 * direction. Jump and shoot are then tested as a second chain, so where zones overlap, the
	 * same touch can reach both an arrow and a button. Each claim is refused if the pointer
	 * already holds a conflicting role.
	 */
	@Override
	public void onTouchDown(int pointer, int pointerX, int pointerY) {
		if (editMode) {
			beginDrag(pointer, pointerX, pointerY);
			return;
		}
		// Any play-mode touch hides the tutorial, and nothing in this class turns it back on.
		showTutorial = false;// disable the touch tutorial images
		// Pressing an arrow switches off the other active flags, so getRotation only ever sees one
		// direction.
		if (pointerX >= leftPosition.x - ((dpadImage.getWidth() / 2) * hitScale) && pointerX <= leftPosition.x + ((dpadImage.getWidth() / 2) * hitScale) && pointerY >= leftPosition.y - ((dpadImage.getHeight() / 2) * hitScale) && pointerY <= leftPosition.y + ((dpadImage.getHeight() / 2) * hitScale)) {
			// a pointer already used for jumping or shooting doesn't move
			if (pointer != jumpPointer && pointer != shootPointer) {
				leftPointer = pointer;
				leftHeld = true;
				rightHeld = false;
				rightActive = false;
				leftActive = true;
				upActive = false;
				downActive = false;
			}
		} else if (pointerX >= rightPosition.x - ((dpadImage.getWidth() / 2) * hitScale) && pointerX <= rightPosition.x + ((dpadImage.getWidth() / 2) * hitScale) && pointerY >= rightPosition.y - ((dpadImage.getHeight() / 2) * hitScale) && pointerY <= rightPosition.y + ((dpadImage.getHeight() / 2) * hitScale)) {
			if (pointer != jumpPointer && pointer != shootPointer) {
				rightPointer = pointer;
				rightHeld = true;
				leftHeld = false;
				rightActive = true;
				leftActive = false;
				upActive = false;
				downActive = false;
			}
		} else if (pointerX >= downPosition.x - ((dpadImage.getWidth() / 2) * hitScale) && pointerX <= downPosition.x + ((dpadImage.getWidth() / 2) * hitScale) && pointerY >= downPosition.y - ((dpadImage.getHeight() / 2) * hitScale) && pointerY <= downPosition.y + ((dpadImage.getHeight() / 2) * hitScale)) {
			if (pointer != jumpPointer && pointer != shootPointer) {
				downPointer = pointer;
				upHeld = false;
				upActive = false;
				rightActive = false;
				downHeld = true;
				downActive = true;
				leftActive = false;
			}
		} else if (pointerX >= upPosition.x - ((dpadImage.getWidth() / 2) * hitScale) && pointerX <= upPosition.x + ((dpadImage.getWidth() / 2) * hitScale) && pointerY >= upPosition.y - ((dpadImage.getHeight() / 2) * hitScale) && pointerY <= upPosition.y + ((dpadImage.getHeight() / 2) * hitScale)) {
			if (pointer != jumpPointer && pointer != shootPointer) {
				upPointer = pointer;
				upHeld = true;
				upActive = true;
				rightActive = false;
				downHeld = false;
				downActive = false;
				leftActive = false;
			}
		}
		// check if the touch is on the jump button
		if (pointerX >= jumpPosition.x - ((jumpImage.getWidth() / 2) * hitScale) && pointerX <= jumpPosition.x + ((jumpImage.getWidth() / 2) * hitScale) && pointerY >= jumpPosition.y - ((jumpImage.getHeight() / 2) * hitScale) && pointerY <= jumpPosition.y + ((jumpImage.getHeight() / 2) * hitScale)) {
			// ensure the pointer isn't being used to move
			if (pointer   != upPointer
			 && pointer   != downPointer
			 && pointer   != leftPointer
			 && pointer   != rightPointer
			 && pointer   != shootPointer) { // cancel here if the pointer is being used to shoot
				jumpHeld = true;
				jumpPointer = pointer;
				if (listener != null) {
					listener.onJumpPressed();
				}
			}
		// check if the pointer is on the shoot button
		} else if (pointerX >= shootPosition.x - ((shootImage.getWidth() / 2) * hitScale) && pointerX <= shootPosition.x + ((shootImage.getWidth() / 2) * hitScale) && pointerY >= shootPosition.y - ((shootImage.getHeight() / 2) * hitScale) && pointerY <= shootPosition.y + ((shootImage.getHeight() / 2) * hitScale)) {
			if (pointer == upPointer || pointer == downPointer || pointer == leftPointer || pointer == rightPointer || pointer == jumpPointer) {
				return;// ensure the pointer isn't being used to move or jump
			}
			// Each shoot press restarts shootTimer and counts a tap. rapidFire is worked out again
			// here, so a slow tap after a fast run turns it back off.
			shootTapPending = true;
			shootTimer.start();
			recordTap();
			rapidFire = tapCount >= 3;
			shootHeld = true;
			shootPointer = pointer;
			if (listener != null) {	
				listener.onShootPressed();
			}
		}
	}

	/**
	 * Inside the screen (edges excluded), any pointer except the shoot and jump ones is fed back
	 * through onTouchDown. This lets a direction finger slide from one arrow onto another and
	 * switch direction. Off the right edge, top or bottom, a direction finger clears every
	 * direction flag. A jump or shoot finger off the left edge, top or bottom clears only the held
	 * flags; the pointers stay unchanged and the listener is not called.
	 */
	@Override
	public void onTouchDrag(int pointer, int pointerX, int pointerY) {
		if (editMode) {
			dragControls(pointer, pointerX, pointerY);
			return;
		}
		// check if pointer is still on screen
		if ((pointerX > 0 && pointerX < GameManager.screenWidth) && (pointerY > 0 && pointerY < GameManager.screenHeight)) {
			// The shoot and jump pointers are not replayed as a touch down; otherwise every drag
			// event would count another tap or call onShootPressed or onJumpPressed again.
			if (pointer   == shootPointer || pointer == jumpPointer) {
				return;
			}
			onTouchDown(pointer, pointerX, pointerY);
		} else  if ((pointerX > (GameManager.screenWidth * 0.5f) || pointerY < 0 || pointerY > GameManager.screenHeight) && (pointer == leftPointer || pointer == rightPointer || pointer == downPointer || pointer == upPointer)) {
			upHeld = false;
			upActive = false;
			downHeld = false;
			downActive = false;
			rightHeld = false;
			leftHeld = false;
			leftActive = false;
			rightActive = false;
		} else if ((pointerX < (GameManager.screenWidth * 0.5f) || pointerY < 0 || pointerY > GameManager.screenHeight) && (pointer == shootPointer || pointer == jumpPointer)) {
			shootHeld = false;
			jumpHeld = false;
		}
	}

	/**
	 * Counts a tap that arrives less than 500 Clock.now() units after the previous one, and starts
	 * over at 1 otherwise. Example: taps at 1000, 1300 and 1700 give counts 1, 2 and 3, so the
	 * third press turns rapidFire on; a further tap at 2300 resets the count to 1.
	 */
	private void recordTap() {
		long tapTime = Clock.now();
		if (tapTime - lastTapTime < (long) (500)) {
			tapCount++;
		} else {
			tapCount = 1;
		}
		lastTapTime = tapTime;
	}

	/**
	 * Lifting any finger that is not the jump or shoot finger clears all four directions at once,
	 * whether or not that finger was the one steering.
	 */
	@Override
	public void onTouchUp(int pointer, int pointerX, int pointerY) {
		if (editMode) {
			endDrag(pointer, pointerX, pointerY);
			return;
		}
		if (pointer != jumpPointer && pointer != shootPointer) {
			releaseDirections();
		}
		if (pointerX > (GameManager.screenWidth * 0.5f) && (pointer == leftPointer || pointer == rightPointer || pointer == downPointer || pointer == upPointer)) {
			releaseDirections();
			return;
		}
		// A jump release tells the listener at once; a shoot release goes through finishShootTap,
		// which may keep the shot held for rapid fire.
		if (pointer == jumpPointer) {
			releaseJump();
		} else if (pointer == shootPointer) {
			finishShootTap();
		}
	}

	/**
	 * With rapidFire off, this releases the shot and tells the listener. With it on, shootHeld
	 * stays true and the listener hears nothing yet. Only the pointer is freed, so a new touch can
	 * take the shoot role, and jumpTimer starts so that update can release the shot later.
	 */
	private void finishShootTap() {
		shootTapPending = false;
		shootTimer.stop();
		if (!rapidFire) {
			releaseShoot();
		} else {
			shootPointer = -299;
			jumpTimer.start();
		}
	}

	private void releaseJump() {
		jumpHeld = false;
		jumpPointer = -199;
		if (listener != null) {
			listener.onJumpReleased();
		}
	}

	/**
	 * Sets each direction pointer to its own negative marker and clears every held and active flag
	 * together; no listener call is made.
	 */
	private void releaseDirections() {
		leftPointer = -399;
		rightPointer = -499;
		downPointer = -599;
		upPointer = -699;
		upActive = downActive = rightActive = leftActive = false;
		upHeld = downHeld = leftHeld = rightHeld = false;
	}

	private void releaseShoot() {
		shootHeld = false;
		shootPointer = -299;
		if (listener != null) {
			listener.onShootReleased();
		}
	}

	/**
	 * Hover and leave events have no effect on these controls.
	 */
	@Override
	public void onPointerHover(int pointer) {
	}

	@Override
	public void onPointerLeave(int pointer) {
	}

	/**
	 * Cleared by the first play-mode touch in onTouchDown.
	 */
	private boolean showTutorial;
	
	private Bitmap jumpMessageImage;
	private Bitmap moveMessageImage;
	private Bitmap shootMessageImage;
	private Bitmap changeGunImage;

	/**
	 * The tutorial messages are placed relative to the button positions, so they follow an edited
	 * layout; the change-gun message is the exception and sits at a fixed fraction of the screen
	 * size. LevelSelectScreen levels 3 and 4 draw the controls through the Bitmap.draw overloads
	 * that take the extra 150, 150, 150, 255 arguments; every other level uses the plain
	 * overloads.
	 */
	@Override
	public void draw(PolygonSpriteBatch spriteBatch) {
		// draw the images to help the player learn how the controls work
		if (showTutorial) {
			Bitmap.draw(spriteBatch, jumpMessageImage, jumpPosition.x - (jumpMessageImage.getWidth() / 2) - 5, jumpPosition.y - jumpImage.getHeight() / 2 - jumpMessageImage.getHeight());
			Bitmap.draw(spriteBatch, shootMessageImage, shootPosition.x - shootImage.getWidth() / 2, shootPosition.y - shootImage.getHeight() / 2 - shootMessageImage.getHeight());
			Bitmap.draw(spriteBatch, moveMessageImage, downPosition.x - moveMessageImage.getWidth() / 2, downPosition.y - moveMessageImage.getHeight() / 2 - moveMessageImage.getHeight());
			Bitmap.draw(spriteBatch, changeGunImage, GameManager.screenWidth * 0.7f, GameManager.screenHeight * 0.21f);
		}
		if (LevelSelectScreen.selectedLevel != 3 && LevelSelectScreen.selectedLevel != 4) {
			// The right arrow is drawn as loaded. Left, down and up reuse the same image turned
			// 180, 90 and 270 degrees about its centre, which matches the angles getRotation
			// reports.
			if (!rightHeld) {
				Bitmap.draw(spriteBatch, dpadImage, rightPosition.x - (dpadImage.getWidth() / 2), rightPosition.y - (dpadImage.getHeight() / 2));
			} else {
				Bitmap.draw(spriteBatch, dpadPressedImage, rightPosition.x - (dpadPressedImage.getWidth() / 2), rightPosition.y - (dpadPressedImage.getHeight() / 2));
			}
			if (!leftHeld) {
				Bitmap.draw(spriteBatch, dpadImage, (int) leftPosition.x - dpadImage.getWidth() / 2, (int) leftPosition.y - dpadImage.getHeight() / 2, dpadImage.getWidth() / 2, dpadImage.getHeight() / 2, 180.0f, 1.0f, 1.0f);
			} else {
				Bitmap.draw(spriteBatch, dpadPressedImage, (int) leftPosition.x - dpadPressedImage.getWidth() / 2, (int) leftPosition.y - dpadPressedImage.getHeight() / 2, dpadPressedImage.getWidth() / 2, dpadPressedImage.getHeight() / 2, 180.0f, 1.0f, 1.0f);
			}
			if (!downHeld) {
				Bitmap.draw(spriteBatch, dpadImage, (int) downPosition.x - dpadImage.getWidth() / 2, (int) downPosition.y - dpadImage.getHeight() / 2, dpadImage.getWidth() / 2, dpadImage.getHeight() / 2, 90.0f, 1.0f, 1.0f);
			} else {
				Bitmap.draw(spriteBatch, dpadPressedImage, (int) downPosition.x - dpadPressedImage.getWidth() / 2, (int) downPosition.y - dpadPressedImage.getHeight() / 2, dpadPressedImage.getWidth() / 2, dpadPressedImage.getHeight() / 2, 90.0f, 1.0f, 1.0f);
			}
			if (!upHeld) {
				Bitmap.draw(spriteBatch, dpadImage, (int) upPosition.x - dpadImage.getWidth() / 2, (int) upPosition.y - dpadImage.getHeight() / 2, dpadImage.getWidth() / 2, dpadImage.getHeight() / 2, 270.0f, 1.0f, 1.0f);
			} else {
				Bitmap.draw(spriteBatch, dpadPressedImage, (int) upPosition.x - dpadPressedImage.getWidth() / 2, (int) upPosition.y - dpadPressedImage.getHeight() / 2, dpadPressedImage.getWidth() / 2, dpadPressedImage.getHeight() / 2, 270.0f, 1.0f, 1.0f);
			}
			// draw the jump button at its position vector
			if (jumpHeld) {
				Bitmap.draw(spriteBatch, jumpPressedImage, jumpPosition.x - jumpPressedImage.getWidth() / 2, jumpPosition.y - jumpPressedImage.getHeight() / 2);
			} else {
				Bitmap.draw(spriteBatch, jumpImage, jumpPosition.x - jumpImage.getWidth() / 2, jumpPosition.y - jumpImage.getHeight() / 2);
			}
			// draw the shoot button at its position vector
			if (shootHeld) {
				Bitmap.draw(spriteBatch, shootPressedImage, shootPosition.x - shootPressedImage.getWidth() / 2, shootPosition.y - shootPressedImage.getHeight() / 2);
			} else {
				Bitmap.draw(spriteBatch, shootImage, shootPosition.x - shootImage.getWidth() / 2, shootPosition.y - shootImage.getHeight() / 2);
			}
		} else {
			if (!rightHeld) {
				Bitmap.draw(spriteBatch, dpadImage, (int) (rightPosition.x - (dpadImage.getWidth() / 2)), (int) (rightPosition.y - (dpadImage.getHeight() / 2)), 150, 150, 150, 255);
			} else {
				Bitmap.draw(spriteBatch, dpadPressedImage, (int) (rightPosition.x - (dpadPressedImage.getWidth() / 2)), (int) (rightPosition.y - (dpadPressedImage.getHeight() / 2)), 150, 150, 150, 255);
			}
			if (!leftHeld) {
				Bitmap.draw(spriteBatch, dpadImage, (int) leftPosition.x - dpadImage.getWidth() / 2, (int) leftPosition.y - dpadImage.getHeight() / 2, -1, -1, -1, -1,
				150, 150, 150, 255, dpadImage.getWidth() / 2, dpadImage.getHeight() / 2, 180.0f, 1.0f, 1.0f);
			} else {
				Bitmap.draw(spriteBatch, dpadPressedImage, (int) leftPosition.x - dpadPressedImage.getWidth() / 2, (int) leftPosition.y - dpadPressedImage.getHeight() / 2, -1, -1, -1, -1,
				150, 150, 150, 255, dpadPressedImage.getWidth() / 2, dpadPressedImage.getHeight() / 2, 180.0f, 1.0f, 1.0f);
			}
			if (!downHeld) {
				Bitmap.draw(spriteBatch, dpadImage, (int) downPosition.x - dpadImage.getWidth() / 2, (int) downPosition.y - dpadImage.getHeight() / 2, -1, -1, -1, -1,
				150, 150, 150, 255, dpadImage.getWidth() / 2, dpadImage.getHeight() / 2, 90.0f, 1.0f, 1.0f);
			} else {
				Bitmap.draw(spriteBatch, dpadPressedImage, (int) downPosition.x - dpadPressedImage.getWidth() / 2, (int) downPosition.y - dpadPressedImage.getHeight() / 2, -1, -1, -1, -1,
				150, 150, 150, 255, dpadPressedImage.getWidth() / 2, dpadPressedImage.getHeight() / 2, 90.0f, 1.0f, 1.0f);
			}
			if (!upHeld) {
				Bitmap.draw(spriteBatch, dpadImage, (int) upPosition.x - dpadImage.getWidth() / 2, (int) upPosition.y - dpadImage.getHeight() / 2, -1, -1, -1, -1,
				150, 150, 150, 255, dpadImage.getWidth() / 2, dpadImage.getHeight() / 2, 270.0f, 1.0f, 1.0f);
			} else {
				Bitmap.draw(spriteBatch, dpadPressedImage, (int) upPosition.x - dpadPressedImage.getWidth() / 2, (int) upPosition.y - dpadPressedImage.getHeight() / 2, -1, -1, -1, -1,
				150, 150, 150, 255, dpadPressedImage.getWidth() / 2, dpadPressedImage.getHeight() / 2, 270.0f, 1.0f, 1.0f);
			}
			// draw the jump button at its position vector
			if (jumpHeld) {
				Bitmap.draw(spriteBatch, jumpPressedImage, (int) (jumpPosition.x - jumpPressedImage.getWidth() / 2), (int) (jumpPosition.y - jumpPressedImage.getHeight() / 2), 150, 150, 150, 255);
			} else {
				Bitmap.draw(spriteBatch, jumpImage, (int) (jumpPosition.x - jumpImage.getWidth() / 2), (int) (jumpPosition.y - jumpImage.getHeight() / 2), 150, 150, 150, 255);
			}
			// draw the shoot button at its position vector
			if (shootHeld) {
				Bitmap.draw(spriteBatch, shootPressedImage, (int) (shootPosition.x - shootPressedImage.getWidth() / 2), (int) (shootPosition.y - shootPressedImage.getHeight() / 2), 150, 150, 150, 255);
			} else {
				Bitmap.draw(spriteBatch, shootImage, (int) (shootPosition.x - shootImage.getWidth() / 2), (int) (shootPosition.y - shootImage.getHeight() / 2), 150, 150, 150, 255);
			}
		}
	}

	/**
	 * Must run once per frame. If the shoot finger stays down until shootTimer.tick() returns
	 * true, rapid fire is cancelled, so the later lift releases normally. After a rapid-fire lift,
	 * jumpTimer's tick releases the shot and then clears rapid fire.
	 */
	@Override
	public void update() {
		if (shootTapPending && shootTimer.tick()) {
			consumeRapidFire();
		}
		if (rapidFire && jumpTimer.tick()) {
			releaseShoot();
			consumeRapidFire();
		}
	}

	/**
	 * Only clears the flag and stops jumpTimer; releasing the shot, when needed, is left to the
	 * caller.
	 */
	private void consumeRapidFire() {
		rapidFire = false;
		jumpTimer.stop();
	}

	/**
	 * The three tests are independent, so one finger that lands where boxes overlap drags several
	 * controls at once. The buttons use their exact image box; the d-pad uses a box three times
	 * the arrow image around centerPosition, for example 180 by 180 for a 60 by 60 image.
	 */
	private void beginDrag(int pointer, int x, int y) {
		if (isTouchingButton(jumpImage, jumpPosition, x, y)) {
			jumpDragging = true;
			jumpDragPointer = pointer;
		}
		if (isTouchingButton(shootImage, shootPosition, x, y)) {
			shootDragging = true;
			shootDragPointer = pointer;
		}
		if (isPointInside(dpadImage.getHeight() * 3, dpadImage.getWidth() * 3, centerPosition, x, y)) {
			centerDragging = true;
			centerDragPointer = pointer;
		}
	}

	/**
	 * Moves a grabbed control so its centre sits under the finger. A d-pad move runs layoutButtons
	 * again so the arrows follow. Nothing is stored until save is called.
	 */
	private void dragControls(int pointer, int x, int y) {
		if (shootDragging && shootDragPointer == pointer) {
			shootPosition.x = (float) x;
			shootPosition.y = (float) y;
		}
		if (jumpDragging && jumpDragPointer == pointer) {
			jumpPosition.x = (float) x;
			jumpPosition.y = (float) y;
		}
		if (centerDragging && centerDragPointer == pointer) {
			centerPosition.x = (float) x;
			centerPosition.y = (float) y;
			layoutButtons();
		}
	}

	/**
	 * Ends only the drag owned by this pointer; the negative markers stop a later pointer from
	 * matching a finished drag.
	 */
	private void endDrag(int pointer, int x, int y) {
		if (shootDragging && shootDragPointer == pointer) {
			shootDragging = false;
			shootDragPointer = -546;
		}
		if (jumpDragging && jumpDragPointer == pointer) {
			jumpDragging = false;
			jumpDragPointer = -984;
		}
		if (centerDragging && centerDragPointer == pointer) {
			centerDragging = false;
			centerDragPointer = -675;
		}
	}

	/**
	 * Writes the same six keys that loadPositions reads, and Float.parseFloat accepts the text
	 * that String.valueOf produces for a float.
	 */
	@Override
	public void save() {
		Storage.write("CENTER_POSITIONX", String.valueOf(centerPosition.x));
		Storage.write("CENTER_POSITIONY", String.valueOf(centerPosition.y));
		Storage.write("jumpPositionX", String.valueOf(jumpPosition.x));
		Storage.write("jumpPositionY", String.valueOf(jumpPosition.y));
		Storage.write("shootPositionX", String.valueOf(shootPosition.x));
		Storage.write("shootPositionY", String.valueOf(shootPosition.y));
	}

	/**
	 * Replaces all position vectors with fresh defaults and lays out the arrows again, but leaves
	 * storage unchanged until save is called.
	 */
	@Override
	public void resetPositions() {
		centerPosition = new Vector3(100, 350);
		leftPosition = new Vector3();
		rightPosition = new Vector3();
		downPosition = new Vector3();
		upPosition = new Vector3();
		jumpPosition = new Vector3(725, 400);
		shootPosition = new Vector3(550, 400);

		layoutButtons();
	}

	/**
	 * Because shoot goes through finishShootTap, a rapid-fire shot can stay held after this
	 * returns, until update releases it.
	 */
	@Override
	public void releaseAll() {
		releaseJump();
		finishShootTap();
		releaseDirections();
	}

	/**
	 * Drops every image and position and puts the pointers back to their negative markers. draw
	 * and the touch handlers dereference these fields, so this instance must not be drawn or
	 * touched afterwards.
	 */
	@Override
	public void reset() {
		dpadImage = null;
		dpadPressedImage = null;
		jumpImage = null;
		jumpPressedImage = null;
		shootImage = null;
		shootPressedImage = null;
		jumpMessageImage = null;
		moveMessageImage = null;
		shootMessageImage = null;
		changeGunImage = null;
		leftPosition = null;
		rightPosition = null;
		downPosition = null;
		upPosition = null;
		jumpPosition = null;
		shootPosition = null;
		rightActive = leftActive = upActive = downActive = false;
		jumpHeld = shootHeld = leftHeld = rightHeld = upHeld = downHeld = upHeld = false;
		jumpPointer = -199;
		shootPointer = -299;
		leftPointer = -399;
		rightPointer = -499;
		downPointer = -599;
		upPointer = -699;

	}

	/**
	 * Stores 3 in the inherited mode field; the constructor calls this before anything else.
	 */
	public void setMode() {
		mode = 3;
	}

}
