package com.nd.pptshell.magicbrush.gles;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * EGL factories of the brush views: an OpenGL ES 2 context and a config with the bit sizes asked.
 */
public class GLHelp {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    public static class ContextFactory implements GLSurfaceView.EGLContextFactory, GLThread.EGLContextFactory {
        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            return createContext(egl, display, eglConfig, EGL10.EGL_NO_CONTEXT);
        }

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig, EGLContext share) {
            int[] attribs = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            return egl.eglCreateContext(display, eglConfig, share, attribs);
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    public static class WindowSurfaceFactory implements GLThread.EGLWindowSurfaceFactory {
        @Override
        public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
            return egl.eglCreateWindowSurface(display, config, nativeWindow, null);
        }

        @Override
        public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
            egl.eglDestroySurface(display, surface);
        }
    }

    /** Picks the first ES2 config with at least the depth and stencil asked and exactly the RGBA asked. */
    public static class ConfigChooser implements GLSurfaceView.EGLConfigChooser, GLThread.EGLConfigChooser {
        private final int red;
        private final int green;
        private final int blue;
        private final int alpha;
        private final int depth;
        private final int stencil;

        public ConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
            this.depth = depth;
            this.stencil = stencil;
        }

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            int[] attribs = {EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4,
                    EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
            int[] num = new int[1];
            egl.eglChooseConfig(display, attribs, null, 0, num);
            if (num[0] <= 0) {
                throw new IllegalArgumentException("No configs match configSpec");
            }
            EGLConfig[] configs = new EGLConfig[num[0]];
            egl.eglChooseConfig(display, attribs, configs, num[0], num);
            for (EGLConfig config : configs) {
                int d = attr(egl, display, config, EGL10.EGL_DEPTH_SIZE);
                int s = attr(egl, display, config, EGL10.EGL_STENCIL_SIZE);
                if (d < depth || s < stencil) {
                    continue;
                }
                if (attr(egl, display, config, EGL10.EGL_RED_SIZE) == red
                        && attr(egl, display, config, EGL10.EGL_GREEN_SIZE) == green
                        && attr(egl, display, config, EGL10.EGL_BLUE_SIZE) == blue
                        && attr(egl, display, config, EGL10.EGL_ALPHA_SIZE) == alpha) {
                    return config;
                }
            }
            return configs[0];
        }

        private int attr(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
            int[] value = new int[1];
            return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
        }
    }
}
