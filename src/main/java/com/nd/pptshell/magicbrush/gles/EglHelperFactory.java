/*
 * Chooses the IEglHelper implementation by Android SDK level and hands the same config chooser,
 * context factory and window surface factory to whichever one it builds.
 */
package com.nd.pptshell.magicbrush.gles;

import android.os.Build;

/**
 * EglHelper工厂，根据SDK版本发放合适的实现
 */
public class EglHelperFactory {
    public static IEglHelper create(GLThread.EGLConfigChooser eglConfigChooser,
                                    GLThread.EGLContextFactory eglContextFactory,
                                    GLThread.EGLWindowSurfaceFactory eglWindowSurfaceFactory) {
        // At KITKAT_WATCH or above EglHelperAPI17 is returned; every older device gets EglHelper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return new EglHelperAPI17(eglConfigChooser, eglContextFactory, eglWindowSurfaceFactory);
        } else {
            return new EglHelper(eglConfigChooser, eglContextFactory, eglWindowSurfaceFactory);
        }
    }
}
