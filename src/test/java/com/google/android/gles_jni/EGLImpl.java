// Stands in for the GPU driver's EGL 1.0 and GL entries (com.google.android.gles_jni.EGLImpl and GLImpl, whose native
// sides the host lacks; javax.microedition's EGL classes load outside Robolectric's sandbox, so no shadow reaches them).
// EGL 1.0's constants (EGL10.EGL_NO_CONTEXT) create them; render threads draw through EGL 1.4, which Robolectric gives.
package com.google.android.gles_jni;

public class EGLImpl implements javax.microedition.khronos.egl.EGL {
}

class GLImpl implements javax.microedition.khronos.opengles.GL {
}
