// Stands in for the phone's screen capture under Robolectric: the user's consent (a RESULT_OK answer to the capture
// request) yields a MediaProjection; its virtual display mirrors the phone's windows ten times a second into the surface it
// was given, and an ImageReader's images carry the pixels last mirrored into its surface.
package devicestandin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Register Manager, Projection, Display and SurfaceImage. */
public class ShadowScreenCapture {
    /** What each surface shows: the last mirrored frame. */
    static final Map<Surface, Bitmap> shown = new ConcurrentHashMap<>();
    private static final Map<VirtualDisplay, Runnable> mirrors = new ConcurrentHashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    /** Draws every window of the phone, scaled to w x h, into the surface; then again every 100 ms until stopped. */
    static Runnable mirror(final Surface surface, final int w, final int h) {
        return new Runnable() {
            public void run() {
                Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(frame);
                c.drawColor(Color.BLACK);
                List<View> windows = new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
                for (View v : windows) {
                    if (v.getWidth() == 0 || v.getVisibility() != View.VISIBLE) continue;
                    int save = c.save();
                    c.scale(w / (float) v.getResources().getDisplayMetrics().widthPixels, h / (float) v.getResources().getDisplayMetrics().heightPixels);
                    try {
                        v.draw(c);
                    } catch (RuntimeException e) {
                        // Robolectric's legacy graphics cannot draw some bitmaps: that window stays black
                    }
                    c.restoreToCount(save);
                }
                shown.put(surface, frame);
                surface.unlockCanvasAndPost(surface.lockCanvas(null));
                main.postDelayed(this, 100);
            }
        };
    }

    @Implements(MediaProjectionManager.class)
    public static class Manager {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
            return resultCode == Activity.RESULT_OK && resultData != null ? Shadow.newInstanceOf(MediaProjection.class) : null;
        }
    }

    @Implements(MediaProjection.class)
    public static class Projection {
        private final List<VirtualDisplay> displays = new ArrayList<>();

        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags, Surface surface,
                VirtualDisplay.Callback callback, Handler handler) {
            VirtualDisplay display = Shadow.newInstanceOf(VirtualDisplay.class);
            Runnable m = mirror(surface, width, height);
            mirrors.put(display, m);
            displays.add(display);
            main.post(m);
            return display;
        }

        @Implementation
        protected void stop() {
            for (VirtualDisplay d : displays) d.release();
            displays.clear();
        }
    }

    @Implements(VirtualDisplay.class)
    public static class Display {
        @RealObject
        private VirtualDisplay realDisplay;

        @Implementation
        protected void release() {
            Runnable m = mirrors.remove(realDisplay);
            if (m != null) main.removeCallbacks(m);
        }
    }

    /** An image of an ImageReader: one RGBA plane holding what its surface shows. */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class SurfaceImage extends ShadowImageReader.ShadowSurfaceImage {
        @RealObject
        private Image realImage;

        @Implementation
        protected Object nativeCreatePlanes(int numPlanes, int hardwareBufferFormat, long usage) throws Exception {
            ImageReader reader = ReflectionHelpers.getField(realImage, "this$0");
            int w = reader.getWidth(), h = reader.getHeight();
            ByteBuffer pixels = ByteBuffer.allocateDirect(w * h * 4);
            Bitmap frame = shown.get(reader.getSurface());
            if (frame != null) frame.copyPixelsToBuffer(pixels);
            pixels.rewind();
            Class<?> plane = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            Object planes = Array.newInstance(plane, 1);
            Array.set(planes, 0, ReflectionHelpers.callConstructor(plane, ClassParameter.from(realImage.getClass(), realImage),
                    ClassParameter.from(int.class, w * 4), ClassParameter.from(int.class, 4), ClassParameter.from(ByteBuffer.class, pixels)));
            return planes;
        }
    }
}
