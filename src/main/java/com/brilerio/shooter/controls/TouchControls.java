/*
 * Draws an on-screen stick with jump and shoot buttons and turns touch pointers into a facing
 * angle and listener callbacks, or, while the inherited editMode is set, lets the player drag the
 * three controls to new places. The constructor loads the images, places the controls at default
 * centres and then overrides them with any coordinates found in Storage; save writes them back
 * under the same keys. onTouchDown, onTouchDrag and onTouchUp tie each pointer id to the stick or
 * a button, and update has to be called each frame so the shoot timers can end a held shot.
 */
package com.brilerio.shooter.controls;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.Vector3;
import com.brilerio.enemies.FrameTimer;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.Clock;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.Storage;
import com.brilerio.shooter.LevelSelectScreen;
import com.brilerio.shooter.MapTheme;
import com.brilerio.shooter.Vector22;

public class TouchControls extends TouchControl {

    /**
     * True while the pointer that went down on the stick is still held; draw and getRotation see
     * the knob away from the centre only then.
     */
    private boolean stickActive;
    /**
     * Count of shoot taps that each came within 500 Clock.now units of the one before; see
     * recordTap.
     */
    private int tapCount;
    /**
     * Set when a shoot press is the third or later quick tap; it keeps shootPressed on after the
     * finger lifts until jumpHoldTimer fires in update.
     */
    private boolean multiTap;
    private long lastTapTime;
    /**
     * True while the shoot button is held; only then does update tick shootTapTimer.
     */
    private boolean shootTouched;
    /**
     * Edit-mode drag state: whether each control is being moved and by which pointer id.
     */
    private boolean jumpDragging;
    private int jumpDragPointer;
    private boolean shootDragging;
    private int shootDragPointer;
    private boolean stickDragging;
    private int stickDragPointer;
    private Bitmap outerCircle, innerCircle, jumpButton, jumpPressedButton, shootButton, shootPressedButton,
            jumpMessage, moveMessage, shootMessage, changeGunImage;
    private Vector3 outerPosition, stickPosition, jumpPosition, shootPosition;
    /**
     * Pointer ids that own the stick and each button, so one finger lifting does not end another
     * finger's press.
     */
    private int stickPointer, jumpPointer, shootPointer;
    private boolean showHints, jumpPressed, shootPressed;
    private int stickRadius;
    /**
     * Touch boxes reach half the image size times 1.5 from each centre, so a 100-pixel button
     * answers within 75 pixels of its centre on each axis.
     */
    final float hitScale = 1.5f;
    /**
     * Times how long a multi-tap shot stays held after release; started in releaseShoot and ticked
     * in update.
     */
    private FrameTimer jumpHoldTimer = new FrameTimer(1);
    /**
     * Started on each shoot press and stopped on release; if it fires while the button is still
     * down, update clears the multi-tap state, so a long press does not keep the shot held after
     * the finger lifts.
     */
    private FrameTimer shootTapTimer = new FrameTimer(0.5f);
    /**
     * Alpha out of 255 for the stick images while no pointer holds it; the buttons are always
     * drawn opaque.
     */
    int buttonAlpha = 150;

    public TouchControls() {

        setMode();
        // Images load before initPositions, which takes stickRadius from the outer circle's width.
        loadButtonImages();
        initPositions();

        // Hints show only for these two theme and variant pairs; the first non-edit touch down
        // hides them.
        if (MapTheme.themeIndex == 4 && MapTheme.variant == 1 || MapTheme.themeIndex == 5 && MapTheme.variant == 1) {
            showHints = true;
        }

    }

    private void loadButtonImages() {

        outerCircle = new Bitmap("Images/GUI/HUD/controller/joystick/outerCircle.png", true);
        innerCircle = new Bitmap("Images/GUI/HUD/controller/joystick/innerCircle.png", true);
        jumpButton = new Bitmap("Images/GUI/HUD/controller/joystick/jump.png", true);
        jumpPressedButton = new Bitmap("Images/GUI/HUD/controller/joystick/jumpPressed.png", true);
        shootButton = new Bitmap("Images/GUI/HUD/controller/joystick/shoot.png", true);
        shootPressedButton = new Bitmap("Images/GUI/HUD/controller/joystick/shootPressed.png", true);
        jumpMessage = new Bitmap("Images/GUI/HUD/controller/joystick/jumpMessage.png", true);
        moveMessage = new Bitmap("Images/GUI/HUD/controller/joystick/moveMessage.png", true);
        shootMessage = new Bitmap("Images/GUI/HUD/controller/joystick/shootMessage.png", true);
        changeGunImage = new Bitmap("Images/GUI/HUD/changeGun.png", true);

    }

    private void initPositions() {

        // Default centres, kept for any coordinate that Storage has no saved value for.
        outerPosition = new Vector3(120, 400);
        jumpPosition = new Vector3(725, 400);
        shootPosition = new Vector3(550, 400);

        // Each coordinate is replaced separately, so a single missing key keeps only that
        // coordinate's default.
        loadSavedPositions();

        // A separate Vector3 starting at the loaded stick centre, so the knob can move without
        // moving the outer circle.
        stickPosition = new Vector3(outerPosition);
        // The knob can move at most half the outer image width from the centre.
        stickRadius = outerCircle.getWidth() / 2;

    }

    private void loadSavedPositions() {

        String outerX = Storage.read("outerCirclePositionX");
        String outerY = Storage.read("outerCirclePositionY");
        String jumpX = Storage.read("jumpPositionX");
        String jumpY = Storage.read("jumpPositionY");
        String shootX = Storage.read("shootPositionX");
        String shootY = Storage.read("shootPositionY");

        // Float.parseFloat throws NumberFormatException if a stored value is not a number.
        if (outerX != null) outerPosition.x = Float.parseFloat(outerX);
        if (outerY != null) outerPosition.y = Float.parseFloat(outerY);
        if (jumpX != null) jumpPosition.x = Float.parseFloat(jumpX);
        if (jumpY != null) jumpPosition.y = Float.parseFloat(jumpY);
        if (shootX != null) shootPosition.x = Float.parseFloat(shootX);
        if (shootY != null) shootPosition.y = Float.parseFloat(shootY);

    }

    @Override
    public void draw(PolygonSpriteBatch batch) {

        if (showHints) {

            // Each hint is centred horizontally on its control and offset from the control's
            // centre by half the control's height plus the hint's own height.
            Bitmap.draw(batch, jumpMessage, jumpPosition.x - jumpMessage.getWidth() / 2,
                    jumpPosition.y - jumpButton.getHeight() / 2 - jumpMessage.getHeight());
            Bitmap.draw(batch, shootMessage, shootPosition.x - shootMessage.getWidth() / 2,
                    shootPosition.y - shootButton.getHeight() / 2 - shootMessage.getHeight());
            Bitmap.draw(batch, moveMessage, outerPosition.x - moveMessage.getWidth() / 2,
                    outerPosition.y - outerCircle.getHeight() / 2 - moveMessage.getHeight());
            Bitmap.draw(batch, changeGunImage, GameManager.screenWidth * 0.7f, GameManager.screenHeight * 0.21f);

        }

        // Levels 3 and 4 draw the controls greyed out.
        if (LevelSelectScreen.selectedLevel == 3 || LevelSelectScreen.selectedLevel == 4) {

            // The grey path tints everything 150,150,150; a held stick is opaque and a free one
            // uses buttonAlpha.
            if (stickActive) {

                Bitmap.draw(batch, outerCircle, (int) (outerPosition.x - outerCircle.getWidth() / 2), (int) (outerPosition.y - outerCircle.getHeight() / 2), 150, 150, 150, 255);
                Bitmap.draw(batch, innerCircle, (int) (stickPosition.x - innerCircle.getWidth() / 2), (int) (stickPosition.y - innerCircle.getHeight() / 2), 150, 150, 150, 255);

            } else {

                Bitmap.draw(batch, outerCircle, (int) (outerPosition.x - outerCircle.getWidth() / 2), (int) outerPosition.y - outerCircle.getHeight() / 2, 150, 150, 150, buttonAlpha);
                Bitmap.draw(batch, innerCircle, (int) stickPosition.x - innerCircle.getWidth() / 2, (int) stickPosition.y - innerCircle.getHeight() / 2, 150, 150, 150, buttonAlpha);

            }

            if (jumpPressed) {

                Bitmap.draw(batch, jumpPressedButton, (int) (jumpPosition.x - jumpPressedButton.getWidth() / 2), (int) (jumpPosition.y - jumpPressedButton.getHeight() / 2), 150, 150, 150, 255);

            } else {

                Bitmap.draw(batch, jumpButton, (int) (jumpPosition.x - jumpButton.getWidth() / 2), (int) (jumpPosition.y - jumpButton.getHeight() / 2), 150, 150, 150, 255);

            }

            if (shootPressed) {

                Bitmap.draw(batch, shootPressedButton, (int) (shootPosition.x - shootPressedButton.getWidth() / 2), (int) (shootPosition.y - shootPressedButton.getHeight() / 2), 150, 150, 150, 255);

            } else {

                Bitmap.draw(batch, shootButton, (int) (shootPosition.x - shootButton.getWidth() / 2), (int) (shootPosition.y - shootButton.getHeight() / 2), 150, 150, 150, 255);

            }

            // Returning here skips the full-colour drawing below.
            return;

        }

        // A held stick is drawn untinted and opaque; a free one keeps a white tint with
        // buttonAlpha.
        if (stickActive) {

            Bitmap.draw(batch, outerCircle, outerPosition.x - outerCircle.getWidth() / 2, outerPosition.y - outerCircle.getHeight() / 2);
            Bitmap.draw(batch, innerCircle, stickPosition.x - innerCircle.getWidth() / 2, stickPosition.y - innerCircle.getHeight() / 2);

        } else {

            Bitmap.draw(batch, outerCircle, (int) (outerPosition.x - outerCircle.getWidth() / 2), (int) outerPosition.y - outerCircle.getHeight() / 2, 255, 255, 255, buttonAlpha);
            Bitmap.draw(batch, innerCircle, (int) stickPosition.x - innerCircle.getWidth() / 2, (int) stickPosition.y - innerCircle.getHeight() / 2, 255, 255, 255, buttonAlpha);

        }

        if (jumpPressed) {

            Bitmap.draw(batch, jumpPressedButton, jumpPosition.x - jumpPressedButton.getWidth() / 2, jumpPosition.y - jumpPressedButton.getHeight() / 2);

        } else {

            Bitmap.draw(batch, jumpButton, jumpPosition.x - jumpButton.getWidth() / 2, jumpPosition.y - jumpButton.getHeight() / 2);

        }

        if (shootPressed) {

            Bitmap.draw(batch, shootPressedButton, shootPosition.x - shootPressedButton.getWidth() / 2, shootPosition.y - shootPressedButton.getHeight() / 2);

        } else {

            Bitmap.draw(batch, shootButton, shootPosition.x - shootButton.getWidth() / 2, shootPosition.y - shootButton.getHeight() / 2);

        }

    }

    @Override
    public void reset() {

        // Every image and position is nulled, and draw, the touch handlers, getRotation, save and
        // resetPositions all read them, so none of those can run on this instance after reset.
        outerCircle = null;
        innerCircle = null;
        jumpButton = null;
        jumpPressedButton = null;
        shootButton = null;
        shootPressedButton = null;
        jumpMessage = null;
        moveMessage = null;
        shootMessage = null;
        changeGunImage = null;

        outerPosition = null;
        stickPosition = null;
        jumpPosition = null;
        shootPosition = null;

        jumpPressed = false;
        shootPressed = false;

    }

    @Override
    public void onTouchDown(int _pX, int _x, int _y) {

        // In edit mode a touch only picks up controls to move, and no listener callback fires.
        if (editMode) {

            beginDrag(_pX, _x, _y);

        } else {

            showHints = false;

            // For a 200 by 200 outer circle centred at (120,400), x has to lie strictly between
            // -30 and 270 and y between 250 and 550.
            if (_x > outerPosition.x - ((outerCircle.getHeight() / 2) * hitScale) && _y > outerPosition.y - ((outerCircle.getHeight() / 2) * hitScale) && _x < outerPosition.x + ((outerCircle.getWidth() / 2) * hitScale) && _y < outerPosition.y + ((outerCircle.getHeight() / 2) * hitScale)) {

                stickActive = true;
                stickPointer = _pX;

                // Calling onTouchDrag right away moves the knob under the finger, so the first
                // touch already sets a direction.
                onTouchDrag(_pX, _x, _y);

            }

            // The stick test stands apart, but jump and shoot form an else-if chain, so one touch
            // can grab the stick and a button, yet where the two button boxes overlap only jump is
            // pressed.
            if (_x > jumpPosition.x - ((jumpButton.getHeight() / 2) * hitScale) && _y > jumpPosition.y - ((jumpButton.getHeight() / 2) * hitScale) && _x < jumpPosition.x + ((jumpButton.getWidth() / 2) * hitScale) && _y < jumpPosition.y + ((jumpButton.getHeight() / 2) * hitScale)) {

                jumpPressed = true;
                jumpPointer = _pX;

                if (listener != null) listener.onJumpPressed();

            } else if (_x > shootPosition.x - ((shootButton.getHeight() / 2) * hitScale) && _y > shootPosition.y - ((shootButton.getHeight() / 2) * hitScale) && _x < shootPosition.x + ((shootButton.getWidth() / 2) * hitScale) && _y < shootPosition.y + ((shootButton.getHeight() / 2) * hitScale)) {

                shootTouched = true;
                // Restarted on every press; update checks it while shootTouched holds.
                shootTapTimer.start();

                // recordTap runs before the multi-tap check, which reads the updated count.
                recordTap();

                // Three quick taps keep the shot held after release until the hold timer fires.
                multiTap = tapCount >= 3;

                shootPressed = true;
                shootPointer = _pX;

                if (listener != null) listener.onShootPressed();

            }

        }

    }

    @Override
    public void onTouchDrag(int _pX, int _x, int _y) {

        if (editMode) {

            moveDrag(_pX, _x, _y);

        } else {

            // Only the pointer that grabbed the stick moves the knob; other fingers are ignored
            // here.
            if (stickActive && _pX == stickPointer) {

                Vector22 stickVector = Vector22.fromPoints(outerPosition.x, outerPosition.y, _x, _y);
                float radius = stickRadius;
                float distSquared = stickVector.lengthSquared();

                // Clamps the knob to the ring: with radius 100, a finger 30 pixels from the centre
                // puts the knob 30 out, and one 250 pixels away puts it 100 out, in the same
                // direction.
                if (distSquared < radius * radius) radius = (float) Math.sqrt(distSquared);

                stickVector.normalize();

                stickPosition.x = outerPosition.x + (stickVector.x * radius);
                stickPosition.y = outerPosition.y + (stickVector.y * radius);

            }

        }

    }

    @Override
    public void onPointerHover(int _KEY) {

    }

    @Override
    public void onPointerLeave(int _KEY) {

    }

    @Override
    public void onTouchUp(int _pX, int _x, int _y) {

        if (editMode) {

            endDrag(_pX, _x, _y);

        } else {

            // One pointer releases the stick and at most one button, checked in the order jump, shoot.
            if (_pX == stickPointer && stickActive) {

                releaseStick();

            }

            if (jumpPressed && _pX == jumpPointer) {

                releaseJump();

            } else if (shootPressed && _pX == shootPointer) {

                releaseShoot();

            }

        }

    }

    /**
     * For a multi-tap press shootPressed stays true and the listener hears no release; the pointer
     * id is cleared so a later lift cannot release it again, and jumpHoldTimer starts so update
     * ends the hold.
     */
    private void releaseShoot() {

        shootTouched = false;
        shootTapTimer.stop();

        if (!multiTap) {

            endShootHold();

        } else {

            shootPointer = -299;
            jumpHoldTimer.start();

        }

    }

    private void releaseJump() {

        jumpPressed = false;
        jumpPointer = -99;

        if (listener != null) listener.onJumpReleased();

    }

    /**
     * Snaps the knob back onto the outer centre, so draw and getRotation see it at rest.
     */
    private void releaseStick() {

        stickActive = false;
        stickPosition.x = outerPosition.x;
        stickPosition.y = outerPosition.y;

    }

    @Override
    public float getRotation() {

        float rotation = (float) PlatformUtils.angleBetweenPoints(outerPosition, stickPosition);

        // This branch and the one below turn a raw 360 with the knob on the left into 180, and a
        // raw 270 with the knob above in y into 90.
        if (rotation == 360 && outerPosition.x > stickPosition.x) rotation = 180;

        if (rotation == 270 && stickPosition.y < outerPosition.y) {

            rotation = 90;

        } else if (rotation != 0) {

            // Snaps to the nearest multiple of 90 by adding 45 and dropping the remainder: 100
            // gives 145, 145 / 90 = 1, so 90; a snapped 0 is returned as 360, so 0 comes back only
            // when the raw angle was already 0.
            rotation = (((int) PlatformUtils.normalizeAngle(rotation + 45)) / 90) * 90;

            if (rotation == 0) rotation = 360;

        }

        return rotation;

    }

    @Override
    public void update() {

        // When tick() reports that shootTapTimer has fired during a long press, the multi-tap
        // state is dropped so the release will end the shot.
        if (shootTouched && shootTapTimer.tick()) clearJumpTimer();

        // A multi-tap shot ends, with its listener callback, once jumpHoldTimer fires after
        // release.
        if (multiTap && jumpHoldTimer.tick()) {

            endShootHold();
            clearJumpTimer();

        }

    }

    private void clearJumpTimer() {

        // shootPressed is left as it is; only the multi-tap flag and its timer are cleared.
        multiTap = false;
        jumpHoldTimer.stop();

    }

    private void endShootHold() {

        // Clears shootPressed and tells the listener about the release; releaseShoot reaches it
        // for normal taps and update after a multi-tap hold.
        shootPressed = false;
        shootPointer = -299;

        if (listener != null) listener.onShootReleased();

    }

    private void recordTap() {

        long now = Clock.now();

        // Taps at times 0, 300 and 700 give counts 1, 2 and 3; a gap of 500 or more starts again
        // at 1.
        if (now - lastTapTime < 500) {

            tapCount++;

        } else {

            tapCount = 1;

        }

        lastTapTime = now;

    }

    private void beginDrag(int _pX, int _x, int _y) {

        // The ifs are independent, so a touch that isTouchingButton accepts for several controls
        // picks them all up, and they then move together.
        if (isTouchingButton(jumpButton, jumpPosition, _x, _y)) {

            jumpDragging = true;
            jumpDragPointer = _pX;

        }

        if (isTouchingButton(shootButton, shootPosition, _x, _y)) {

            shootDragging = true;
            shootDragPointer = _pX;

        }

        if (isTouchingButton(outerCircle, outerPosition, _x, _y)) {

            stickDragging = true;
            stickDragPointer = _pX;

        }

    }

    private void moveDrag(int _pX, int _x, int _y) {

        if (shootDragging && shootDragPointer == _pX) {

            // The control's centre jumps to the finger instead of keeping the offset from where it
            // was grabbed.
            shootPosition.x = _x;
            shootPosition.y = _y;

        }

        if (jumpDragging && jumpDragPointer == _pX) {

            jumpPosition.x = _x;
            jumpPosition.y = _y;

        }

        if (stickDragging && stickDragPointer == _pX) {

            // The knob moves with the outer circle so it stays centred.
            outerPosition.x = _x;
            outerPosition.y = _y;
            stickPosition.x = _x;
            stickPosition.y = _y;

        }

    }

    private void endDrag(int _pX, int _x, int _y) {

        // Only the pointer that picked a control up can drop it.
        if (shootDragging && shootDragPointer == _pX) {

            shootDragging = false;
            shootDragPointer = -546;

        }

        if (jumpDragging && jumpDragPointer == _pX) {

            jumpDragging = false;
            jumpDragPointer = -984;

        }

        if (stickDragging && stickDragPointer == _pX) {

            stickDragging = false;
            stickDragPointer = -675;

        }

    }

    @Override
    public void save() {

        // Written as text under the keys that loadSavedPositions reads; the knob position and
        // radius are rebuilt from these on load.
        Storage.write("outerCirclePositionX", "" + outerPosition.x);
        Storage.write("outerCirclePositionY", "" + outerPosition.y);
        Storage.write("jumpPositionX", "" + jumpPosition.x);
        Storage.write("jumpPositionY", "" + jumpPosition.y);
        Storage.write("shootPositionX", "" + shootPosition.x);
        Storage.write("shootPositionY", "" + shootPosition.y);

    }

    @Override
    public void resetPositions() {

        // Restores the constructor defaults in memory only; Storage keeps the old values until
        // save is called.
        outerPosition = new Vector3(120, 400);
        jumpPosition = new Vector3(725, 400);
        shootPosition = new Vector3(550, 400);

        stickPosition = new Vector3(outerPosition);
        stickRadius = outerCircle.getWidth() / 2;

    }

    @Override
    public void releaseAll() {

        // Releases in the order stick, shoot, jump; releaseShoot still honours multiTap, so a
        // multi-tap shot can stay held, and the jump and normal shoot releases call the listener
        // even if nothing was pressed.
        releaseStick();
        releaseShoot();
        releaseJump();

    }

    /**
     * Mode 2 for this control, against 1 in KeyboardControls; the constructor calls this.
     */
    public void setMode() {
        mode = 2;
    }

}
