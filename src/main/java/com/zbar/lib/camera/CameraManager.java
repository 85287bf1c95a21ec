package com.zbar.lib.camera;

import android.content.res.Resources;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Owns the back camera for the scan screen (portrait, preview rotated 90 degrees). Without a
 * camera every call is a no-op and the preview size falls back to the screen size turned sideways.
 */
public final class CameraManager {
    private static CameraManager cameraManager;

    private Camera camera;
    private boolean previewing;
    private int previewWidth;
    private int previewHeight;
    private Rect framingRect;

    public static synchronized CameraManager get() {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
        return cameraManager;
    }

    private CameraManager() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        previewWidth = Math.max(dm.widthPixels, dm.heightPixels);
        previewHeight = Math.min(dm.widthPixels, dm.heightPixels);
    }

    private static DisplayMetrics screen() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            if (size != null) {
                previewWidth = size.width;
                previewHeight = size.height;
            }
            camera.setDisplayOrientation(90);
        }
        camera.setPreviewDisplay(holder);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** Sends the next preview frame to handler as message what (obj: NV21 bytes, arg1/arg2: preview width/height). */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (handler != null) {
                        handler.obtainMessage(what, previewWidth, previewHeight, data).sendToTarget();
                    }
                }
            });
        }
    }

    /** The centred square of the screen that the scan box covers, in screen pixels. */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics dm = screen();
            int side = Math.min(dm.widthPixels, dm.heightPixels) * 3 / 4;
            int left = (dm.widthPixels - side) / 2;
            int top = (dm.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /** Screen pixels per preview pixel across the screen width (the preview's height axis). */
    public float getPreviewWidthScale() {
        return screen().widthPixels * 1f / previewHeight;
    }

    /** Screen pixels per preview pixel down the screen height (the preview's width axis). */
    public float getPreviewHeightScale() {
        return screen().heightPixels * 1f / previewWidth;
    }

    /** The framing rect scaled to preview pixels, still in screen orientation. */
    public Rect getFramingRectInPreview() {
        Rect rect = new Rect(getFramingRect());
        float ws = getPreviewWidthScale();
        float hs = getPreviewHeightScale();
        rect.left = (int) (rect.left / ws);
        rect.right = (int) (rect.right / ws);
        rect.top = (int) (rect.top / hs);
        rect.bottom = (int) (rect.bottom / hs);
        return rect;
    }

    /** Zooms in or out by the factor scale from the current zoom, smoothly when asked and supported. */
    public synchronized void handleZoom(boolean zoomIn, float scale, boolean smooth) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        List<Integer> ratios = parameters.getZoomRatios();
        float target = ratios.get(parameters.getZoom()) * (zoomIn ? scale : 1f / scale);
        int zoom = 0;
        while (zoom < parameters.getMaxZoom() && ratios.get(zoom + 1) <= target) {
            zoom++;
        }
        if (smooth && parameters.isSmoothZoomSupported()) {
            camera.startSmoothZoom(zoom);
        } else {
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
        }
    }

    public synchronized void resetZoom() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            parameters.setZoom(0);
            camera.setParameters(parameters);
        }
    }
}
