package com.nd.pptshell.magicbrush.gles;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * EGL10 set-up of a render thread: display, config, context and window surface.
 */
public class EglHelper implements IEglHelper {
    private final GLThread.EGLConfigChooser configChooser;
    private final GLThread.EGLContextFactory contextFactory;
    private final GLThread.EGLWindowSurfaceFactory surfaceFactory;
    private EGL10 egl;
    private EGLDisplay display;
    private EGLConfig config;
    private EGLContext context;
    private EGLSurface surface;

    public EglHelper(GLThread.EGLConfigChooser configChooser, GLThread.EGLContextFactory contextFactory,
                     GLThread.EGLWindowSurfaceFactory surfaceFactory) {
        this.configChooser = configChooser;
        this.contextFactory = contextFactory;
        this.surfaceFactory = surfaceFactory;
    }

    @Override
    public EglContextWrapper start(EglContextWrapper eglContextWrapper) {
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (display == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed");
        }
        if (!egl.eglInitialize(display, new int[2])) {
            throw new RuntimeException("eglInitialize failed");
        }
        config = configChooser.chooseConfig(egl, display);
        context = contextFactory.createContext(egl, display, config, eglContextWrapper.getEglContextOld());
        if (context == null || context == EGL10.EGL_NO_CONTEXT) {
            throw new RuntimeException("createContext failed: " + egl.eglGetError());
        }
        EglContextWrapper wrapper = new EglContextWrapper();
        wrapper.setEglContextOld(context);
        return wrapper;
    }

    @Override
    public boolean createSurface(Object nativeWindow) {
        destroySurfaceImp();
        surface = surfaceFactory.createWindowSurface(egl, display, config, nativeWindow);
        if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
            return false;
        }
        return egl.eglMakeCurrent(display, surface, surface, context);
    }

    @Override
    public int swap() {
        if (!egl.eglSwapBuffers(display, surface)) {
            return egl.eglGetError();
        }
        return EGL10.EGL_SUCCESS;
    }

    @Override
    public void destroySurface() {
        destroySurfaceImp();
    }

    private void destroySurfaceImp() {
        if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            surfaceFactory.destroySurface(egl, display, surface);
            surface = null;
        }
    }

    @Override
    public void finish() {
        if (context != null) {
            contextFactory.destroyContext(egl, display, context);
            context = null;
        }
        if (display != null) {
            egl.eglTerminate(display);
            display = null;
        }
    }

    @Override
    public void setPresentationTime(long nsecs) {
        // EGL10 has no presentation time; frames are shown when swapped.
    }

}
