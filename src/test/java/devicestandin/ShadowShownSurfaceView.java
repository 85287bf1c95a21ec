// Stands in for the display's compositor under Robolectric: a SurfaceView's surface exists while the view is attached to
// a window, as a phone gives it; its callbacks hear it created and destroyed, and the holder hands out a valid surface.
package devicestandin;

import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

@Implements(SurfaceView.class)
public class ShadowShownSurfaceView extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;
    private Surface surface;
    private boolean watched;
    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public void addCallback(SurfaceHolder.Callback callback) {
            super.addCallback(callback);
            if (!watched) {
                watch();
            } else if (surface != null) {
                callback.surfaceCreated(this);
            }
        }

        @Override
        public Surface getSurface() {
            return surface;
        }
    };

    private void watch() {
        watched = true;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                create();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (surface == null) return;
                for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceDestroyed(holder);
                surface.release();
                surface = null;
            }
        });
        if (view.isAttachedToWindow()) create();
    }

    private void create() {
        if (surface != null) return;
        surface = ImageReader.newInstance(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), PixelFormat.RGBA_8888, 1).getSurface();
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceCreated(holder);
    }

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }
}
