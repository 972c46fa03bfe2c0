package com.brilerio.standin;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import javax.microedition.khronos.egl.EGLConfig;

/** Plays the GL thread: calls AndroidGraphics' GLSurfaceView.Renderer callbacks on the calling (test) thread. */
public final class GdxDriver {
  private final AndroidGraphics graphics;

  public GdxDriver(AndroidApplication app) { graphics = (AndroidGraphics) app.getGraphics(); }

  /** onSurfaceCreated + onSurfaceChanged: the latter calls ApplicationListener.create() (first time) and resize(). */
  public GdxDriver surface(int width, int height) {
    graphics.onSurfaceCreated(GL10StandIn.INSTANCE, (EGLConfig) null);
    graphics.onSurfaceChanged(GL10StandIn.INSTANCE, width, height);
    return this;
  }

  /** One frame: runnables, AndroidInput.processEvents(), ApplicationListener.render(). */
  public GdxDriver frame() {
    graphics.onDrawFrame(GL10StandIn.INSTANCE);
    return this;
  }

  public GdxDriver frames(int n) {
    for (int i = 0; i < n; i++) frame();
    return this;
  }

  /**
   * Runs a lifecycle step that waits for the GL thread, e.g. controller.pause() once the Activity is finishing
   * (Gdx.app.exit()): AndroidGraphics.destroy() waits until a frame has run. A helper thread plays the GL thread meanwhile.
   */
  public void unblocking(Runnable lifecycleStep) {
    java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
    Thread gl = new Thread(() -> {
      while (!done.get()) {
        try { Thread.sleep(10); } catch (InterruptedException e) { return; }
        if (!done.get()) frame();
      }
    }, "stand-in GL thread");
    gl.setDaemon(true);
    gl.start();
    try {
      lifecycleStep.run();
    } finally {
      done.set(true);
    }
  }
}
