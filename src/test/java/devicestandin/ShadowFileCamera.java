// Stands in for the phone's back camera under Robolectric: preview frames (NV21) show the image file the system property camera.image names,
// one on request or ten a second to a preview callback while previewing; the preview display shows that picture too.
package devicestandin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** Without the setting it is Robolectric's camera, which delivers no frames. */
@Implements(Camera.class)
public class ShadowFileCamera extends ShadowCamera {
    public static final String SETTING = "camera.image";
    @RealObject
    private Camera realCamera;
    private Camera.PreviewCallback streaming;

    @Implementation
    @Override
    protected void setOneShotPreviewCallback(final Camera.PreviewCallback cb) {
        super.setOneShotPreviewCallback(cb);
        String path = System.getProperty(SETTING);
        if (cb == null || path == null || !isPreviewing()) return;
        Camera.Size size = realCamera.getParameters().getPreviewSize();
        final byte[] frame = frame(new File(path), size.width, size.height);
        new Handler(Looper.getMainLooper()).post(() -> cb.onPreviewFrame(frame, realCamera));
    }

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        String path = System.getProperty(SETTING);
        if (path == null) return;
        final Bitmap img = BitmapFactory.decodeFile(path);
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() { // ten frames a second to the preview display while previewing
            @Override
            public void run() {
                if (isReleased() || !isPreviewing()) return;
                Canvas c = getPreviewDisplay() == null ? null : getPreviewDisplay().lockCanvas();
                if (c != null) {
                    seen(c, img);
                    getPreviewDisplay().unlockCanvasAndPost(c);
                }
                main.postDelayed(this, 100);
            }
        });
    }

    @Implementation
    @Override
    protected void setPreviewCallback(final Camera.PreviewCallback cb) {
        super.setPreviewCallback(cb);
        streaming = cb;
        String path = System.getProperty(SETTING);
        if (cb == null || path == null) return;
        Camera.Size size = realCamera.getParameters().getPreviewSize();
        final byte[] frame = frame(new File(path), size.width, size.height);
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (isReleased() || streaming != cb) return; // the callback was replaced or the camera closed
                if (isPreviewing()) cb.onPreviewFrame(frame, realCamera);
                main.postDelayed(this, 100);
            }
        });
    }

    /** What the lens sees drawn on c, as in the frames: the picture (none: a white wall) fitted into the middle half of a white view. */
    static void seen(Canvas c, Bitmap img) {
        c.drawColor(Color.WHITE);
        if (img != null) {
            float scale = Math.min(c.getWidth(), c.getHeight()) / 2f / Math.max(img.getWidth(), img.getHeight());
            int iw = (int) (img.getWidth() * scale), ih = (int) (img.getHeight() * scale);
            c.drawBitmap(img, null, new Rect((c.getWidth() - iw) / 2, (c.getHeight() - ih) / 2, (c.getWidth() + iw) / 2, (c.getHeight() + ih) / 2), null);
        }
    }

    /** The image fitted into the middle half of a white w x h frame: Y plane, then neutral VU. */
    static byte[] frame(File file, int w, int h) {
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, (byte) 0xff);
        Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        BufferedImage img;
        try {
            img = ImageIO.read(file);
        } catch (Exception e) {
            img = null;
        }
        if (img == null) return nv21; // no picture: the lens sees a white wall
        int side = Math.min(w, h) / 2;
        float scale = Math.min(side / (float) img.getWidth(), side / (float) img.getHeight());
        int iw = (int) (img.getWidth() * scale), ih = (int) (img.getHeight() * scale);
        int x0 = (w - iw) / 2, y0 = (h - ih) / 2;
        for (int y = 0; y < ih; y++) {
            for (int x = 0; x < iw; x++) {
                int rgb = img.getRGB((int) (x / scale), (int) (y / scale));
                int lum = (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
                nv21[(y0 + y) * w + x0 + x] = (byte) lum;
            }
        }
        return nv21;
    }
}
