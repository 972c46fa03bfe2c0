/*
 * Turns key press and release events, given to onPointerHover and onPointerLeave as integer key
 * codes, into a facing angle and listener callbacks. Four held flags record the facing keys and
 * getRotation reads them, while the jump, shoot and move keys go straight to the inherited
 * listener when one is set. The touch, drawing, saving and reset hooks do nothing here, and the
 * constructor marks the control with mode 1.
 */
package com.brilerio.shooter.controls;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class KeyboardControls extends TouchControl {

    /**
     * Held flags read by getRotation; a horizontal key press clears all four before setting its
     * own, but a vertical key press only sets its own flag.
     */
    boolean leftHeld;
    boolean rightHeld;
    boolean upHeld;
    boolean downHeld;

    public KeyboardControls() {
        setMode();
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void save() {

    }

    @Override
    public float getRotation() {

        // The first held flag wins, in the order right, left, up, down: with right and up both
        // held the result is 360, and with none held it is 0.
        return rightHeld ? 360 : leftHeld ? 180 : upHeld ? 90 : downHeld ? 270 : 0;

    }

    @Override
    public void onTouchDown(int _pX, int _x, int _y) {

    }

    @Override
    public void onTouchDrag(int _pX, int _x, int _y) {

    }

    // Direction keys set the facing; the other keys are passed on to the listener.
    @Override
    public void onPointerHover(int _KEY) {

        // Because the vertical branches below leave the horizontal flags alone, pressing up while
        // right is held still leaves getRotation at 360.
        if (_KEY == 117) {

            rightHeld = true;
            leftHeld = false;
            upHeld = false;
            downHeld = false;

        } else if (_KEY == 116) {

            leftHeld = true;
            rightHeld = false;
            downHeld = false;
            upHeld = false;

        } else if (_KEY == 150) {

            if (listener != null) listener.onJumpPressed();

        } else if (_KEY == 151) {

            if (listener != null) listener.onShootPressed();

        } else if (_KEY == 114) {

            upHeld = true;

        } else if (_KEY == 115) {

            downHeld = true;

        } else if (_KEY == 158) {

            if(listener != null) listener.onMoveStart();

        }

    }

    @Override
    public void onPointerLeave(int _KEY) {

        // Releasing a key only clears its own flag, so if up was pressed after right, releasing
        // right makes getRotation return 90.
        if (_KEY == 117) rightHeld = false;
        if (_KEY == 116) leftHeld = false;

        if (_KEY == 150) {

            if (listener != null) listener.onJumpReleased();

        } else if (_KEY == 151) {

            if (listener != null) listener.onShootReleased();

        } else if (_KEY == 114) {

            upHeld = false;

        } else if (_KEY == 115) {

            downHeld = false;

        } else if (_KEY == 158) {

            if(listener != null) listener.onMoveStop();

        }

    }

    @Override
    public void onTouchUp(int _pX, int _x, int _y) {

    }

    @Override
    public void resetPositions() {

    }

    @Override
    public void releaseAll() {

    }

    /**
     * Mode 1 for this control, against 2 in TouchControls; the constructor calls this.
     */
    public void setMode() {
        mode = 1;
    }

}
