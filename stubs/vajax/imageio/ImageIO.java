// Stand-in for the Android AWT port's vajax.imageio.ImageIO: writes an image through Bitmap.compress.
package vajax.imageio;

import android.graphics.Bitmap;

import and.awt.image.BufferedImage;

import java.io.OutputStream;

public class ImageIO {
    public static boolean write(BufferedImage image, Bitmap.CompressFormat format, OutputStream out) {
        return image.getBitmap().compress(format, 90, out);
    }
}
