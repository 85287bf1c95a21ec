package com.nd.pptshell.magicbrush;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.nd.pptshell.magicbrush.gles.EglHelperFactory;
import com.nd.pptshell.magicbrush.gles.GLHelp;
import com.nd.pptshell.magicbrush.gles.GLThread;

/**
 * A TextureView drawn by an OpenGL ES 2 render thread: the renderer's calls and the queued events
 * run on that thread once the view's surface exists.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface Renderer {
        void onSurfaceCreated();

        void onSurfaceChanged(int width, int height);

        void onDrawFrame();
    }

    private GLThread glThread;
    private Renderer renderer;

    public GLTextureView(Context context) {
        super(context);
        init();
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GLTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSurfaceTextureListener(this);
    }

    public void setRenderer(final Renderer renderer) {
        this.renderer = renderer;
        glThread = new GLThread(EglHelperFactory.create(new GLHelp.ConfigChooser(8, 8, 8, 8, 0, 8),
                new GLHelp.ContextFactory(), new GLHelp.WindowSurfaceFactory()), new GLThread.Callback() {
            @Override
            public void onSurfaceCreated() {
                renderer.onSurfaceCreated();
            }

            @Override
            public void onSurfaceChanged(int width, int height) {
                renderer.onSurfaceChanged(width, height);
            }

            @Override
            public void onDrawFrame() {
                renderer.onDrawFrame();
            }
        });
        glThread.start();
    }

    /** Runs the event on the render thread (before its next frame). */
    public void queueEvent(Runnable r) {
        if (glThread != null) {
            glThread.queueEvent(r);
        }
    }

    public void onPause() {
        if (glThread != null) {
            glThread.onPause();
        }
    }

    public void onResume() {
        if (glThread != null) {
            glThread.onResume();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (glThread == null && renderer != null) {
            setRenderer(renderer);
        }
        if (glThread != null) {
            glThread.surfaceCreated(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (glThread != null) {
            glThread.surfaceChanged(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (glThread != null) {
            glThread.requestExitAndWait();
            glThread = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        if (glThread != null) {
            glThread.requestExitAndWait();
            glThread = null;
        }
        super.onDetachedFromWindow();
    }
}
