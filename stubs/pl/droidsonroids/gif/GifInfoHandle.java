// Stands in for android-gif-drawable's native decoder (libpl_droidsonroids_gif.so, the JNI side of GifInfoHandle): the
// handle decodes the GIF with the JVM's image reader and renders its frames, in turn and at their delays, into the drawable's bitmap.
package pl.droidsonroids.gif;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.os.SystemClock;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

/** The members GifDrawable calls on the paths the app takes (opening a resource, rendering, start, stop, recycle). */
final class GifInfoHandle {
    private int width, height;
    private final List<int[]> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();
    private boolean opaque = true;
    /** Loops to play, 0 for ever (the NETSCAPE2.0 extension). */
    private int loopCount;
    private int index = -1, loop;
    /** Uptime of the next frame after the last render, and the time left to it while stopped (-1: none). */
    private long nextFrameAt, remainder = -1;
    private boolean recycled;

    GifInfoHandle(AssetFileDescriptor afd) throws IOException {
        try (InputStream in = afd.createInputStream()) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) data.write(buf, 0, n);
            decode(data.toByteArray());
        } finally {
            afd.close();
        }
    }

    private void decode(byte[] gif) throws IOException {
        Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("gif");
        ImageReader r = readers.next();
        r.setInput(ImageIO.createImageInputStream(new ByteArrayInputStream(gif)));
        int n;
        try {
            n = r.getNumImages(true);
            Node screen = child(r.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
            width = attr(screen, "logicalScreenWidth");
            height = attr(screen, "logicalScreenHeight");
        } catch (IOException | RuntimeException e) {
            throw GifIOException.fromCode(GifError.NOT_GIF_FILE.getErrorCode());
        }
        BufferedImage canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = canvas.createGraphics();
        for (int i = 0; i < n; i++) {
            BufferedImage f = r.read(i);
            Node meta = r.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
            Node at = child(meta, "ImageDescriptor"), control = child(meta, "GraphicControlExtension");
            int x = attr(at, "imageLeftPosition"), y = attr(at, "imageTopPosition");
            g.drawImage(f, x, y, null);
            int[] argb = canvas.getRGB(0, 0, width, height, null, 0, width);
            for (int p : argb) opaque &= (p >>> 24) == 0xff;
            frames.add(argb);
            int delay = control == null ? 0 : attr(control, "delayTime") * 10;
            delays.add(delay <= 10 ? 100 : delay); // as browsers play GIFs without a usable delay
            if (control != null && "restoreToBackgroundColor".equals(control.getAttributes().getNamedItem("disposalMethod").getNodeValue())) {
                g.setComposite(java.awt.AlphaComposite.Clear);
                g.fillRect(x, y, f.getWidth(), f.getHeight());
                g.setComposite(java.awt.AlphaComposite.SrcOver);
            }
            Node apps = child(meta, "ApplicationExtensions");
            for (Node a = apps == null ? null : apps.getFirstChild(); a != null; a = a.getNextSibling()) {
                byte[] user = (byte[]) ((javax.imageio.metadata.IIOMetadataNode) a).getUserObject();
                if ("NETSCAPE".equals(a.getAttributes().getNamedItem("applicationID").getNodeValue()) && user != null && user.length >= 3) {
                    loopCount = (user[1] & 0xff) | (user[2] & 0xff) << 8;
                }
            }
        }
        g.dispose();
        r.dispose();
    }

    private static Node child(Node n, String name) {
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (name.equals(c.getNodeName())) return c;
        }
        return null;
    }

    private static int attr(Node n, String name) {
        NamedNodeMap a = n.getAttributes();
        return Integer.parseInt(a.getNamedItem(name).getNodeValue());
    }

    /** Draws the next frame into the bitmap; returns the milliseconds until the one after, or -1 when the animation rests. */
    synchronized long renderFrame(Bitmap bitmap) {
        if (recycled || frames.isEmpty()) return -1;
        if (index == frames.size() - 1) {
            if (frames.size() == 1 || (loopCount > 0 && loop + 1 >= loopCount)) return -1;
            loop++;
        }
        index = (index + 1) % frames.size();
        bitmap.setPixels(frames.get(index), 0, width, 0, 0, width, height);
        long delay = frames.size() == 1 ? -1 : delays.get(index);
        nextFrameAt = SystemClock.uptimeMillis() + Math.max(delay, 0);
        return delay;
    }

    synchronized void saveRemainder() {
        remainder = index < 0 || recycled ? -1 : Math.max(0, nextFrameAt - SystemClock.uptimeMillis());
    }

    synchronized long restoreRemainder() {
        long r = remainder;
        remainder = -1;
        return r;
    }

    synchronized void recycle() {
        recycled = true;
        frames.clear();
    }

    synchronized boolean isRecycled() {
        return recycled;
    }

    synchronized int getWidth() {
        return width;
    }

    synchronized int getHeight() {
        return height;
    }

    synchronized int getNumberOfFrames() {
        return frames.size();
    }

    synchronized boolean isOpaque() {
        return opaque;
    }

    synchronized int getCurrentFrameIndex() {
        return Math.max(index, 0);
    }

    synchronized int getCurrentLoop() {
        return loop;
    }

    synchronized int getLoopCount() {
        return loopCount;
    }
}
