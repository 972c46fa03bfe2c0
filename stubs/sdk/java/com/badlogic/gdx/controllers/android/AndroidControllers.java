// Stand-in for gdx-controllers-android 1.9.13's AndroidControllers, which no registry here serves: the controller
// manager that libGDX's Controllers loads by name on Android. It reports no controllers; gamepads reach the game
// through AndroidLauncher.dispatchKeyEvent and dispatchGenericMotionEvent.
package com.badlogic.gdx.controllers.android;

import com.badlogic.gdx.controllers.ControllerManagerStub;

public class AndroidControllers extends ControllerManagerStub {
}
