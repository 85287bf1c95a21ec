// Stand-in for the Android AWT port's and.awt.image.BufferedImage: an image backed by an android.graphics.Bitmap.
package and.awt.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import net.pbdavey.awt.Graphics2D;

public class BufferedImage {
    private final Bitmap bitmap;

    public BufferedImage(int width, int height, int type) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public Graphics2D createGraphics() {
        return new Graphics2D(new Canvas(bitmap));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
