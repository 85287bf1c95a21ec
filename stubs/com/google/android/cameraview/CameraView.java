// Stand-in for Google's CameraView sample library (com.google.android.cameraview, not on Maven). There is no camera
// under the host: takePicture delivers the JPEG file named by the system property "camera.image" (as the phone's
// camera stand-in does), or, without it, a white JPEG of the view's size, through the same callbacks.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CameraView extends FrameLayout {
    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_TORCH = 2;
    public static final int FLASH_AUTO = 3;

    private final List<Callback> mCallbacks = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AspectRatio mAspectRatio = AspectRatio.of(4, 3);
    private boolean mOpened;
    private int mFlash = FLASH_AUTO;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    public void start() {
        mOpened = true;
        for (Callback c : mCallbacks) {
            c.onCameraOpened(this);
        }
    }

    public void stop() {
        mOpened = false;
        for (Callback c : mCallbacks) {
            c.onCameraClosed(this);
        }
    }

    public boolean isCameraOpened() {
        return mOpened;
    }

    public Set<AspectRatio> getSupportedAspectRatios() {
        Set<AspectRatio> set = new TreeSet<>();
        set.add(AspectRatio.of(4, 3));
        set.add(AspectRatio.of(16, 9));
        return set;
    }

    public AspectRatio getAspectRatio() {
        return mAspectRatio;
    }

    public void setAspectRatio(AspectRatio ratio) {
        if (ratio != null) {
            mAspectRatio = ratio;
        }
    }

    public void setFlash(int flash) {
        mFlash = flash;
    }

    public int getFlash() {
        return mFlash;
    }

    public void takePicture() {
        if (!mOpened) {
            throw new IllegalStateException("camera is not open");
        }
        final byte[] data;
        try {
            data = readPicture();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Callback c : mCallbacks) {
                    c.onPictureTaken(CameraView.this, data);
                }
            }
        });
    }

    private byte[] readPicture() throws IOException {
        String path = System.getProperty("camera.image");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (path != null && new File(path).isFile()) {
            FileInputStream in = new FileInputStream(path);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
        } else {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return out.toByteArray();
    }

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}
