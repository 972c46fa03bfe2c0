package com.brilerio.standin;

import android.opengl.GLES20;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of android.opengl.GLES20, registered in robolectric.properties (shadows=...). It takes the place
 * of Robolectric's own ShadowGLES20, which answers only the int[] overloads while libGDX's AndroidGL20 asks through the
 * IntBuffer ones. Every GLES20 method not listed here stays a native stub that Robolectric makes return 0/null/void.
 */
@Implements(GLES20.class)
public class GLES20StandIn {
  private static final AtomicInteger ids = new AtomicInteger();

  // ---- needed by SpriteBatch/PolygonSpriteBatch and Texture ----

  /** ShaderProgram treats 0 as failure. */
  @Implementation protected static int glCreateShader(int type) { return ids.incrementAndGet(); }

  @Implementation protected static int glCreateProgram() { return ids.incrementAndGet(); }

  /** GL_COMPILE_STATUS must read GL_TRUE, else "Error compiling shader". */
  @Implementation
  protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
    params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
  }

  /** GL_LINK_STATUS must read GL_TRUE; GL_ACTIVE_ATTRIBUTES/GL_ACTIVE_UNIFORMS read 0. */
  @Implementation
  protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
    params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
  }

  /** Texture loading asks Gdx.graphics.supportsExtension(...), which reads GL_EXTENSIONS: null there is an NPE. */
  @Implementation
  protected static String glGetString(int name) {
    return name == GLES20.GL_VERSION ? GL10StandIn.VERSION : name == GLES20.GL_EXTENSIONS ? "" : "stand-in";
  }

  // ---- not needed for the tested path: FrameBuffer needs the status; distinct handles instead of all 0 ----

  @Implementation
  protected static int glCheckFramebufferStatus(int target) { return GLES20.GL_FRAMEBUFFER_COMPLETE; }

  @Implementation
  protected static void glGenTextures(int n, int[] out, int offset) { fill(n, out, offset); }

  @Implementation
  protected static void glGenBuffers(int n, int[] out, int offset) { fill(n, out, offset); }

  @Implementation
  protected static void glGenFramebuffers(int n, int[] out, int offset) { fill(n, out, offset); }

  @Implementation
  protected static void glGenRenderbuffers(int n, int[] out, int offset) { fill(n, out, offset); }

  private static void fill(int n, int[] out, int offset) {
    for (int i = 0; i < n; i++) out[offset + i] = ids.incrementAndGet();
  }
}
