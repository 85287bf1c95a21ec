package com.velsavan.android.monet;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.velsavan.android.monet.wrapper.Monet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import fi.iki.elonen.NanoHTTPD;

/**
 * Monet facade: an image file served on 127.0.0.1 is loaded through the manifest's GlideWorker (its
 * progress loader and caching HTTP client) into an ImageView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonetLoadTest {
    @Test
    public void loadsServedImageIntoImageView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final File png = new File(app.getFilesDir(), "photo.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                try {
                    return newFixedLengthResponse(Response.Status.OK, "image/png", new FileInputStream(png), png.length());
                } catch (IOException e) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", e.toString());
                }
            }
        };
        server.start();
        try {
            ImageView view = new ImageView(app);
            view.setLayoutParams(new ViewGroup.LayoutParams(40, 30));
            String url = "http://127.0.0.1:" + server.getListeningPort() + "/photo.png";

            Monet.with(app).<ImageView>load(url).into(view);
            com.nd.pptshell.tools.ToolTestSupport.await("the image shown", () -> view.getDrawable() != null);
            Bitmap shown = ((GlideBitmapDrawable) view.getDrawable()).getBitmap();
            assertEquals(40, shown.getWidth());
        } finally {
            server.stop();
        }
    }
}
