/*
 * Hosts the game in an Android activity and bridges Android input and lifecycle to it. onCreate
 * collects ad and analytics settings, hands them with a RelativeLayout to AppGlobals, builds a
 * GameApp on an AndroidPlatform, and places the game view inside that layout. Each lifecycle
 * callback calls super, forwards to AppGlobals, then forces the default locale back to English.
 * Gamepad and joystick motion becomes key presses on gameHost: the horizontal axis moves forward
 * or backward and the vertical axis looks up or ducks. moveAction and lookAction remember the key
 * each axis holds, so a release or a reversal sends keyUp before anything new.
 */
package com.brilerio.newgameproject.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.brilerio.engine.GameManager;
import com.brilerio.platform.Action;
import com.brilerio.platform.GameApp;
import com.brilerio.riextensions.AppGlobals;
import com.brilerio.riextensions.utilities.AnalyticsParams;
import com.brilerio.shooter.GameController;

import java.util.Locale;

public class AndroidLauncher extends AndroidApplication {

	/**
	 * Receives the game view as its child and becomes the activity's content. AppGlobals is given
	 * this layout before the game view is added.
	 */
	RelativeLayout rootLayout;
	/**
	 * Set in onCreate; the back key and every controller handler send key events to it.
	 */
	GameApp gameHost;

	/**
	 * Move key currently held by the horizontal axis, or NO_ACTION when none is held. Each held
	 * key gets one keyUp, on release or when the direction reverses.
	 */
	private Action moveAction = Action.NO_ACTION;
	private Action lookAction = Action.NO_ACTION;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// All settings are added before AppGlobals.initialize reads them.
		AnalyticsParams analyticsParams = new AnalyticsParams();

		analyticsParams.addParam("admob_start", "YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		analyticsParams.addParam("admob_middle", "YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		analyticsParams.addParam("admob_end", "YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		analyticsParams.addParam("admobVideo_unitID", "YOUR_ADMOB_REWARDED_UNIT_ID");

		// The analytics key is added only when ads are not suppressed.
		if (!GameController.adsSuppressed) {
			analyticsParams.addParam("flurry_key", "YOUR_FLURRY_API_KEY");
		}

		analyticsParams.addParam("unity_key", "YOUR_UNITY_GAME_ID");

		analyticsParams.addParam("unityVideo_video", "rewardedVideo");
		analyticsParams.addParam("unity_start", "start");
		analyticsParams.addParam("unity_middle", "middle");
		analyticsParams.addParam("unity_end", "end");

		analyticsParams.addParam("admob_nativeAd_key", "YOUR_ADMOB_NATIVE_UNIT_ID");

        analyticsParams.addParam("iap_publickey", "YOUR_IAP_PUBLIC_KEY"); // IAP
		
		// Which of the two buildType values is sent depends on the same adsSuppressed flag.
		if (GameController.adsSuppressed) {
			analyticsParams.addParam("buildType", "amazon");
		}
		else {
			analyticsParams.addParam("buildType", "playStore_yahooAds_AlphaGuns_Fix");
		}

		rootLayout = new RelativeLayout(this);

		// AppGlobals is set up before the game exists and receives the layout that will hold the
		// game view.
		AppGlobals.initialize(this, analyticsParams, rootLayout);

		// The English default locale is re-applied after every forwarded callback below as well.
		Locale.setDefault(Locale.ENGLISH);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = true;
		config.useCompass = false;
		config.useImmersiveMode = true;

		// AndroidPlatform casts this activity to Activity for screen metrics and UI-thread work.
		GameApp gameApp = new GameApp(new AndroidPlatform(this));

		this.gameHost = gameApp;

		// initializeForView creates the view that renders gameApp with config; the platform keeps
		// a reference to it.
		View gameView = initializeForView(gameApp, config);

		gameApp.platform.setContentView(gameView);

		// The game view is not set as content directly; it goes into rootLayout, which becomes the
		// content.
		rootLayout.addView(gameView);

		setContentView(rootLayout);
	}

	@Override
	public void onBackPressed () {
		// The game may not exist yet, so the back key reaches it only when it does; AppGlobals is
		// told either way.
		if (gameHost.game != null) {
			gameHost.game.onBackKey();
		}

		AppGlobals.onBackPressed(this);

		Locale.setDefault(Locale.ENGLISH);
	}

	@Override
	protected void onResume () {
		super.onResume();

		AppGlobals.onResume(this);

		Locale.setDefault(Locale.ENGLISH);
	}

	@Override
	protected void onPause () {
		super.onPause();

		AppGlobals.onPause(this);

		Locale.setDefault(Locale.ENGLISH);
	}

	@Override
	protected void onDestroy () {
		super.onDestroy();

		AppGlobals.onDestroy(this);

		Locale.setDefault(Locale.ENGLISH);
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		AppGlobals.onActivityResult(requestCode, resultCode, data);

		Locale.setDefault(Locale.ENGLISH);
	}

	@Override
	public void onWindowFocusChanged (boolean hasFocus) {
		try {
			// Exceptions from the framework's focus handling are printed and swallowed, so a focus
			// change cannot crash the activity.
			super.onWindowFocusChanged(hasFocus);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart () {
		// Always call the superclass method first
		super.onStart();

		AppGlobals.onStart();

		Locale.setDefault(Locale.ENGLISH);
	}

	@Override
	protected void onStop () {
		super.onStop();

		AppGlobals.onStop();

		Locale.setDefault(Locale.ENGLISH);
	}

	@Override
	public boolean dispatchGenericMotionEvent (MotionEvent event) {

		int source = event.getSource();

		// GameManager.loaded is true only when the source includes the D-pad bit and the device
		// has a non-alphabetic keyboard; every other motion event sets it false.
		if (((source & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD)
				&& event.getDevice().getKeyboardType() == InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC) {
			GameManager.loaded = true;
		}
		else {
			GameManager.loaded = false;
		}

		// Only ACTION_MOVE events from a gamepad or joystick are translated; everything else goes
		// to super.
		if ( ((source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) ||
				((source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {

				// Each axis falls back to the next source while it reads zero. Example: stick
				// centred, hat pressed right, so AXIS_X reads 0 and AXIS_HAT_X gives 1.0.
				float axisX = readAxis(event,MotionEvent.AXIS_X);
				if (axisX == 0) {
					axisX = readAxis(event, MotionEvent.AXIS_HAT_X);
				}
				if (axisX == 0) {
					axisX = readAxis(event, MotionEvent.AXIS_Z);
				}

				float axisY = readAxis(event,MotionEvent.AXIS_Y);
				if (axisY == 0) {
					axisY = readAxis(event, MotionEvent.AXIS_HAT_Y);
				}
				if (axisY == 0) {
					axisY = readAxis(event, MotionEvent.AXIS_RZ);
				}

				// The event counts as consumed when either axis sent a key event; otherwise super
				// handles it.
				boolean checkX = handleMoveAxis(axisX);
				// the look axis is only evaluated when the move axis did not handle the event
				boolean checkY = !checkX && handleLookAxis(axisY);

				if (checkX || checkY) {
					return true;
				}

				return super.dispatchGenericMotionEvent(event);
			}
		}
		return super.dispatchGenericMotionEvent(event);
	}

	/**
	 * Positive x means MOVE_FORWARD, negative means MOVE_BACKWARD, and zero releases the held key.
	 * Returns true only when a key event was sent. Example: forward held, x = -0.8, so
	 * keyUp(forward), keyDown(backward), and the method returns true. With x = 0 and nothing held
	 * it returns false.
	 */
	private boolean handleMoveAxis(float x) {

		Action keyCode;

		if (x > 0) {
			keyCode = Action.MOVE_FORWARD;
		}
		else  {
			keyCode = Action.MOVE_BACKWARD;
		}

		boolean handled = false;

		if (x == 0) {
			if (moveAction != Action.NO_ACTION) {
				gameHost.keyUp(moveAction.code);
				moveAction = Action.NO_ACTION;
				handled = true;
			}
		}
		else {
			if (moveAction != Action.NO_ACTION && moveAction != keyCode) {
				gameHost.keyUp(moveAction.code);
			}
			// keyDown repeats on every move event while the axis stays off-centre, not only when
			// the direction changes.
			gameHost.keyDown(keyCode.code);
			moveAction = keyCode;
			handled = true;
		}

		return handled;
	}

	/**
	 * Android reports upward stick motion as negative Y, so negative y means LOOK_UPWARD and
	 * positive y means DUCK. Release and reversal work as in handleMoveAxis.
	 */
	private boolean handleLookAxis(float y) {

		Action keyCode;

		if (y < 0) {
			keyCode = Action.LOOK_UPWARD;
		}
		else  {
			keyCode = Action.DUCK;
		}

		boolean handled = false;

		if (y == 0) {
			if (lookAction != Action.NO_ACTION) {
				gameHost.keyUp(lookAction.code);
				lookAction = Action.NO_ACTION;
				handled = true;
			}
		}
		else {
			if (lookAction != Action.NO_ACTION && lookAction != keyCode) {
				gameHost.keyUp(lookAction.code);
			}
			gameHost.keyDown(keyCode.code);
			lookAction = keyCode;
			handled = true;
		}

		return handled;
	}

	/**
	 * Returns the raw axis value only when its magnitude exceeds the device's flat (dead zone) for
	 * that axis. Returns 0 when the device lacks the axis. Example: flat 0.1 and value 0.05 give
	 * 0, while value -0.4 gives -0.4.
	 */
	private float readAxis(MotionEvent event, int code) {

		InputDevice.MotionRange range = event.getDevice().getMotionRange(code, event.getSource());
		if (range == null) {
			return 0;
		}
		float center = range.getFlat();
		float value = event.getAxisValue(code);
		if (Math.abs(value) > center) {
			return value;
		}
		return 0;
	}

	@Override
	public boolean dispatchKeyEvent (KeyEvent event) {

		if (((event.getSource() & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD)
				&& event.getDevice().getKeyboardType() == InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC) {
			GameManager.loaded = true;
		}
		else {
			GameManager.loaded = false;
		}

		// B and Y map to JUMP, A and X to FIRE, R1 to SELECT and L1 to SWITCHGUN. Any other key
		// stays NO_ACTION and falls through.
		Action keyCode = Action.NO_ACTION;
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BUTTON_R1:
				keyCode = Action.SELECT;
				break;
			case KeyEvent.KEYCODE_BUTTON_B:
				keyCode = Action.JUMP;
				break;
			case KeyEvent.KEYCODE_BUTTON_Y:
				keyCode = Action.JUMP;
				break;
			case KeyEvent.KEYCODE_BUTTON_A:
				keyCode = Action.FIRE;
				break;
			case KeyEvent.KEYCODE_BUTTON_X:
				keyCode = Action.FIRE;
				break;
			case KeyEvent.KEYCODE_BUTTON_L1:
				keyCode = Action.SWITCHGUN;
				break;
		}

		if (keyCode != Action.NO_ACTION) {
			// An ACTION_DOWN presses the mapped key and an up event releases it. Mapped keys are
			// always reported as consumed.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				gameHost.keyDown(keyCode.code);
			} else if (event.getAction() == KeyEvent.KEYCODE_BUTTON_L1
					|| event.getAction() == KeyEvent.KEYCODE_BUTTON_R1) {
				gameHost.keyDown(keyCode.code);
			} else {
				gameHost.keyUp(keyCode.code);
			}
			return true;
		}

		// With ads suppressed, unmapped keys still reach super, but they are reported as consumed
		// whatever super returns.
		if (GameController.adsSuppressed) {
			super.dispatchKeyEvent(event);
			return true;
		}

		return super.dispatchKeyEvent(event);
	}
}
