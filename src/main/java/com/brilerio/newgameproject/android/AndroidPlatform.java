/*
 * Supplies the game's platform services on Android using the activity passed to the constructor.
 * These cover app name and version, a feedback email chooser, a store link, the device model,
 * native ad display and choice dialogs. The context is kept in the static appContext and cast to
 * Activity for screen metrics and UI-thread work. showChoiceDialog resets selectedIndex and, on
 * the UI thread, shows a ChoiceDialog that reports the picked index to GameApp.instance. This
 * class's own onClick also reports to GameApp.instance and dismisses the dialog. The lifecycle and
 * touch hooks are empty.
 */
package com.brilerio.newgameproject.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.brilerio.platform.GameApp;
import com.brilerio.riextensions.admanager.AdManager;
import com.brilerio.platform.PlatformServices;
import com.brilerio.shooter.GameController;

public class AndroidPlatform implements View.OnClickListener, PlatformServices {

	private View contentView;

	/**
	 * Sized to the label count in showChoiceDialog; onClick matches the clicked view's id against
	 * its entries.
	 */
	Button[] buttons;

	/**
	 * Static and shared by all instances; -1 means no choice has been made yet.
	 */
	static int selectedIndex = -1;

	/**
	 * Overwritten by each new AndroidPlatform, so the newest instance's activity wins.
	 */
	public static Context appContext;

	Dialog dialog;

	String text = "";

	int screenWidth, screenHeight;

	public AndroidPlatform(Context context) {

		appContext = context;

		// A plain Dialog sits here until showChoiceDialog replaces it with a ChoiceDialog.
		dialog = new Dialog(appContext);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity)appContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Screen size in pixels is read once here; onScreenChanged does not update it.
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
	}

	@Override
	public void setContentView(Object view) {
		contentView = (View)view;
	}

	@Override
	public String getAppName() {

		int labelRes = appContext.getApplicationInfo().labelRes;

		return appContext.getString(labelRes);
	}

	@Override
	public String getVersionCode() {
		// Stays -1 if the package lookup throws, so the result then reads "-1".
		int versionCode = -1;

		try {
			versionCode = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}

		return "" + versionCode;
	}

	@Override
	public void onResume() {}

	@Override
	public void onPause() {}

	@Override
	public void onScreenChanged(int width, int screenHeight) {}

	@Override
	public void showChoiceDialog(final String title, final String message, final String[] labels) {

		// Reset before showing, so -1 marks a dialog not yet answered.
		selectedIndex = -1;

		((Activity) appContext).runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Nothing is shown once the activity is finishing, and a failing show() is only
				// printed.
				if (!((Activity) appContext).isFinishing()) {

					buttons = new Button[labels.length];

					dialog = new ChoiceDialog(appContext, title, message, labels);

					// Not cancelable, so the back key or an outside touch cannot close it without
					// a choice.
					dialog.setCancelable(false);

					try {
						dialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public int getCutoutHeight() {
		return 0;
	}

	@Override
	public void onClick(View v) {

		int buttonHit = v.getId();

		// The first button whose id matches wins. Its index is stored and the dialog is dismissed
		// and cleared before the result goes to GameApp.instance.
		for (int i = 0; i < buttons.length; i++)
		{
			if (buttonHit == buttons[i].getId())
			{
				selectedIndex = i;

				dialog.dismiss();

				dialog = null;

				GameApp.instance.onDialogResult(selectedIndex);

				break;
			}
		}
	}

	@Override
	public void sendFeedback() {

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" });
		// Example subject: app name "Game" with version 12 gives "Game v12 Android Feedback".
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getAppName() + " v" + getVersionCode() + " " + "Android Feedback");
		appContext.startActivity(Intent.createChooser(intent, "Send Feedback"));
	}

	@Override
	public void openStore() {

		// The ad-suppressed build opens a different store scheme; otherwise the market details
		// page for this package opens.
		if(GameController.adsSuppressed) {
			appContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("amzn://apps/android?" )));
		}
		else {
			appContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + appContext.getApplicationContext().getPackageName() )));
		}
	}

	@Override
	public String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * Shows the native ad cached at start, if it is ready. Its place on screen is the ad's own.
	 */
	@Override
	public void loadAd(int x, int y) {
		AdManager.showAd("nativeAd1");
	}

	@Override
	public void releaseResources() {}

	@Override
	public void onTouch() {}

	@Override
	public void onGameStarted() {}

}
