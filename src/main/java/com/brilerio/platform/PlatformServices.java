package com.brilerio.platform;

/**
 * What the game asks of the device it runs on. AndroidPlatform is the implementation.
 */
public interface PlatformServices {
	void setContentView(Object view);

	String getAppName();

	String getVersionCode();

	String getDeviceModel();

	void onResume();

	void onPause();

	void onScreenChanged(int width, int height);

	void showChoiceDialog(String title, String message, String[] labels);

	int getCutoutHeight();

	void sendFeedback();

	void openStore();

	void loadAd(int x, int y);

	void releaseResources();

	void onTouch();

	void onGameStarted();
}
