/*
 * Holds one EGL context for both the older javax.microedition EGL10 API and the android.opengl
 * EGL14 API, so either kind can be passed around in the same object. The shared
 * EGL_NO_CONTEXT_WRAPPER instance carries each API's no-context value and ignores both setters, so
 * its values stay fixed.
 */
package com.nd.pptshell.magicbrush.gles;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Build;

import javax.microedition.khronos.egl.EGL10;

/**
 * EGLContext封装类，统一封装一层，加以管理
 *
 */
public class EglContextWrapper {

    /**
     * 一个单例NoContext
     */
    public static EglContextWrapper EGL_NO_CONTEXT_WRAPPER = new EGLNoContextWrapper();
    protected javax.microedition.khronos.egl.EGLContext eglContextOld;
    protected EGLContext eglContext;

    public javax.microedition.khronos.egl.EGLContext getEglContextOld() {
        return eglContextOld;
    }

    public void setEglContextOld(javax.microedition.khronos.egl.EGLContext eglContextOld) {
        this.eglContextOld = eglContextOld;
    }

    public EGLContext getEglContext() {
        return eglContext;
    }

    public void setEglContext(EGLContext eglContext) {
        this.eglContext = eglContext;
    }

    public EglContextWrapper() {

    }

    /**
     * Fixed no-context holder whose setters do nothing; below JELLY_BEAN_MR1 its EGL14 field stays
     * null because only the EGL10 value is assigned there.
     */
    public static class EGLNoContextWrapper extends EglContextWrapper {

        public EGLNoContextWrapper() {
            this.eglContextOld = EGL10.EGL_NO_CONTEXT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                this.eglContext = EGL14.EGL_NO_CONTEXT;
            }
        }

        @Override
        public void setEglContextOld(javax.microedition.khronos.egl.EGLContext eglContextOld) {

        }

        @Override
        public void setEglContext(EGLContext eglContext) {

        }
    }
}
