/*
 * Sets up an 800 by 480 world camera and HUD camera, both y-down with stretch viewports, and
 * shakes the world camera on a background thread. Because camera.translate is cumulative, offset
 * acts as a per-call move, not a position: the shake alternates up and down moves every 50 ms with
 * amplitude shrinking linearly to zero over the duration, sums them in yShifted and reverses that
 * sum at the end.
 */
package com.brilerio.platform;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.brilerio.engine.GameManager;
import com.brilerio.shooter.GameController;

public class CameraShake {

	private Batch batch;
	private Vector2 offset;
	private float zoom;
	private float rotation;
	public OrthographicCamera camera;
	/**
	 * Static, so only one shake runs at a time across all instances.
	 */
	public static boolean shaking = false;
	public StretchViewport viewport;

	public OrthographicCamera hudCamera;
	public StretchViewport hudViewport;

	public CameraShake(Batch batch) {
		this.batch = batch;
		this.zoom = 1;
		this.rotation = 0;
		this.offset = new Vector2();
		this.camera = new OrthographicCamera(800f,
				480f);
		this.camera.setToOrtho(true);

		hudCamera= new OrthographicCamera(800f, 480f);
		hudCamera.setToOrtho(true);

		this.viewport = new StretchViewport(800f,
				480f,camera);
		this.hudViewport = new StretchViewport(800f,
				480f,hudCamera);

		this.applyCamera();
	}

	//Applies zoom, offset and rotation to the camera
	public void applyCamera() {
		this.camera.zoom = 1f / this.zoom;
		this.camera.translate(this.offset);
		this.camera.rotate(this.rotation);
		this.camera.update(false);
	}

	//Shake the camera
	public void shake(final int duration, final float amplitude) {
		if (!shaking && GameController.vibrationEnabled) {

			shaking = true;
			// Only 1000 and 3000 ms shakes vibrate, for half their length.
			if (duration == 3000 || duration == 1000) {
				Clock.vibrate(duration/2);
			}

			new Thread() {

				@Override
				public void run() {
					long startTime = Clock.now();
					int dif = 0;

					boolean even = false;
					offset.y = -amplitude / 2;
					float yShifted = -amplitude / 2;
					applyCamera();
					Clock.sleep(50);

					while ((dif = (int) (Clock.now() - startTime)) < duration) {
						even = !even;

						// Amplitude 10 over 1000 ms gives 5 at 500 ms.
						int resolvedAmp = (int) PlatformUtils
								.lerp(amplitude, 0, 
										(float) dif / (float) duration);
						yShifted += resolvedAmp * (even ? 1 : -1);
						offset.y = resolvedAmp * (even ? 1 : -1);

						applyCamera();
						Clock.sleep(50);
					}
					offset.y = -yShifted;

					applyCamera();
					// Recentres y on half the screen height after the moves are undone.
					camera.position.set(
							camera.position.x,
							GameManager.screenHeight / 2,
							camera.position.z);
					offset.y = 0;
					applyCamera();

					shaking = false;
				}
			}.start();
		}
	}
}
