package com.brilerio.standin;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;

/** The GL10 that AndroidGraphics' surface callbacks get: answers glGetString, and does nothing else. */
public final class GL10StandIn {
  public static final String VERSION = "OpenGL ES 2.0 stand-in";

  public static final GL10 INSTANCE = (GL10) Proxy.newProxyInstance(
      GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
      (proxy, method, args) -> {
        switch (method.getName()) {
          case "glGetString":
            int name = (Integer) args[0];
            return name == GL10.GL_VERSION ? VERSION : name == GL10.GL_EXTENSIONS ? "" : "stand-in";
          case "hashCode": return System.identityHashCode(proxy);
          case "equals": return proxy == args[0];
          case "toString": return "GL10StandIn";
          default: return null; // every other GL10 method returns void
        }
      });

  private GL10StandIn() {}
}
