/*
 * Enumerates player actions, each holding a fixed integer code; NO_ACTION uses -999.
 */
package com.brilerio.platform;

public enum Action {
    MOVE_FORWARD(22),
    MOVE_BACKWARD(21),
    LOOK_UPWARD(19),
    DUCK(20),
    JUMP(29),
    FIRE(47),
    SWITCHGUN(41),
    SWITCHGUN_2(42),
    SELECT(33),
    NO_ACTION(-999);

    public int code;

    private Action(int k){
        this.code = k;
    }

}
