package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in, same reason as {@link EGLImpl}: the real one builds a GLImpl, whose static init calls a native method,
 * and EGL10's static init builds one of these (EGL_NO_CONTEXT). getGL() answers the GL10 stand-in.
 */
public class EGLContextImpl extends EGLContext {
  long mEGLContext;

  public EGLContextImpl(long ctx) { mEGLContext = ctx; }

  @Override public GL getGL() { return com.brilerio.standin.GL10StandIn.INSTANCE; }

  @Override public boolean equals(Object o) { return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext; }

  @Override public int hashCode() { return Long.hashCode(mEGLContext); }
}
