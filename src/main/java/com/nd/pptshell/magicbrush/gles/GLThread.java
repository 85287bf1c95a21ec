package com.nd.pptshell.magicbrush.gles;

import android.graphics.SurfaceTexture;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The render thread of a GL texture view: it sets up EGL on the view's surface, runs queued
 * events and draws frames continuously while not paused.
 */
public class GLThread extends Thread {

    public interface EGLConfigChooser {
        EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
    }

    public interface EGLContextFactory {
        EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig, EGLContext shareContext);

        void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
    }

    public interface EGLWindowSurfaceFactory {
        EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow);

        void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface);
    }

    /** What the thread drives. */
    public interface Callback {
        void onSurfaceCreated();

        void onSurfaceChanged(int width, int height);

        void onDrawFrame();
    }

    private static final long FRAME_INTERVAL_MS = 16;

    private final Object lock = new Object();
    private final List<Runnable> events = new ArrayList<>();
    private final IEglHelper eglHelper;
    private final Callback callback;
    private SurfaceTexture surface;
    private int width;
    private int height;
    private boolean sizeChanged = true;
    private boolean paused;
    private boolean exit;

    public GLThread(IEglHelper eglHelper, Callback callback) {
        super("GLThread");
        this.eglHelper = eglHelper;
        this.callback = callback;
    }

    public void surfaceCreated(SurfaceTexture surface, int width, int height) {
        synchronized (lock) {
            this.surface = surface;
            this.width = width;
            this.height = height;
            sizeChanged = true;
            lock.notifyAll();
        }
    }

    public void surfaceChanged(int width, int height) {
        synchronized (lock) {
            this.width = width;
            this.height = height;
            sizeChanged = true;
            lock.notifyAll();
        }
    }

    public void queueEvent(Runnable r) {
        synchronized (lock) {
            events.add(r);
            lock.notifyAll();
        }
    }

    public void onPause() {
        synchronized (lock) {
            paused = true;
        }
    }

    public void onResume() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }

    public void requestExitAndWait() {
        synchronized (lock) {
            exit = true;
            lock.notifyAll();
        }
        if (Thread.currentThread() != this) {
            try {
                join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void run() {
        boolean created = false;
        try {
            while (true) {
                List<Runnable> pending;
                boolean changed;
                int w;
                int h;
                synchronized (lock) {
                    while (!exit && (surface == null || (paused && events.isEmpty()))) {
                        lock.wait();
                    }
                    if (exit) {
                        break;
                    }
                    pending = new ArrayList<>(events);
                    events.clear();
                    changed = sizeChanged;
                    sizeChanged = false;
                    w = width;
                    h = height;
                }
                if (!created) {
                    eglHelper.start(EglContextWrapper.EGL_NO_CONTEXT_WRAPPER);
                    eglHelper.createSurface(surface);
                    callback.onSurfaceCreated();
                    created = true;
                }
                for (Runnable r : pending) {
                    r.run();
                }
                if (changed) {
                    callback.onSurfaceChanged(w, h);
                }
                if (!paused) {
                    callback.onDrawFrame();
                    eglHelper.swap();
                    Thread.sleep(FRAME_INTERVAL_MS);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (created) {
                eglHelper.destroySurface();
                eglHelper.finish();
            }
        }
    }
}
