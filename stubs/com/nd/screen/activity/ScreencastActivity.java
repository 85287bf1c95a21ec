// Stand-in for the screencast SDK's ScreencastActivity (com.nd.screen.activity): the screen-capture host activity. It asks
// for the screen capture as it is created and closes once the user has answered, keeping the MediaProjection (the app's
// until stopped); while started, a virtual display of it mirrors the screen into an ImageReader and each image goes, as
// an I420 frame, to the capture module's stream sender.
package com.nd.screen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.nd.screen.nativesdk.NativeScreenCapture;

import java.nio.ByteBuffer;

public class ScreencastActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;
    private static ScreencastActivity sInstance;
    private boolean running;
    private MediaProjection projection;
    private ImageReader reader;
    private VirtualDisplay display;
    private HandlerThread frames;
    private int width, height;

    public static ScreencastActivity getInstance() {
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sInstance != null && sInstance.projection != null) { // a new capture replaces the one before
            sInstance.stop();
            sInstance.projection.stop();
        }
        sInstance = this;
        startActivityForResult(projectionManager().createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    private MediaProjectionManager projectionManager() {
        return (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            projection = projectionManager().getMediaProjection(resultCode, data);
            if (running) { // the stream was asked for before the user answered
                start(width, height, 0, 0);
            }
            finish();
        }
    }

    public synchronized void start(int width, int height, int framerate, int bitrate) {
        running = true;
        this.width = width;
        this.height = height;
        if (projection == null || display != null) {
            return;
        }
        frames = new HandlerThread("screencast");
        frames.start();
        reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        reader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader r) {
                Image image = r.acquireNextImage(); // the one just posted (the latest would wait for more)
                if (image != null) {
                    byte[] yuv = toI420(image);
                    image.close();
                    NativeScreenCapture.sendScreenVideoStream(yuv, yuv.length, true);
                }
            }
        }, new Handler(frames.getLooper()));
        display = projection.createVirtualDisplay("screencast", width, height, getResources().getDisplayMetrics().densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, null);
    }

    public synchronized void stop() {
        running = false;
        if (display != null) {
            display.release();
            display = null;
        }
        if (reader != null) {
            reader.close();
            reader = null;
        }
        if (frames != null) {
            frames.quitSafely();
            frames = null;
        }
    }

    public boolean isRunning() {
        return running;
    }

    /** The RGBA image as I420: the Y plane, then U and V at half size (BT.601). */
    static byte[] toI420(Image image) {
        int w = image.getWidth(), h = image.getHeight();
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer px = plane.getBuffer();
        int row = plane.getRowStride(), step = plane.getPixelStride();
        int c = ((w + 1) / 2) * ((h + 1) / 2);
        byte[] out = new byte[w * h + 2 * c];
        int u = w * h, v = u + c;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * row + x * step;
                int r = px.get(i) & 0xff, g = px.get(i + 1) & 0xff, b = px.get(i + 2) & 0xff;
                out[y * w + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    out[u++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    out[v++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }
}
