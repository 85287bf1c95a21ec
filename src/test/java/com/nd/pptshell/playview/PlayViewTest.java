package com.nd.pptshell.playview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.FrameLayout;

import com.nd.pptshell.R;
import com.nd.pptshell.common.bean.Size;
import com.nd.pptshell.playview.listener.OnPlayViewEventListener;
import com.nd.pptshell.playview.listener.OnPptImageLoadedListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** A slide image from the PC fills the play view keeping its shape; the arrow asks for the next page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void slideIsScaledToFitAndArrowTurnsThePage() throws Exception {
        File png = tmp.newFile("slide1.png");
        Bitmap slide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        slide.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            slide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        PlayView playView = new PlayView(activity);
        root.addView(playView, new FrameLayout.LayoutParams(800, 600));
        activity.setContentView(root);

        final Size[] loaded = new Size[1];
        final int[] next = new int[1];
        playView.addOnPptImageLoadedListener(new OnPptImageLoadedListener() {
            @Override
            public void onPptImageLoaded(PlayView view, Size size) {
                loaded[0] = size;
            }
        });
        playView.addOnPlayViewEventListener(new OnPlayViewEventListener() {
            @Override
            public void onSwitchToPreviousPage(PlayView view) {
            }

            @Override
            public void onSwitchToNextPage(PlayView view) {
                next[0]++;
            }
        });
        playView.setPptImage(png.getAbsolutePath());
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(loaded[0]);
        assertEquals(loaded[0], playView.getPptSize());
        assertEquals(2.0, 1.0 * loaded[0].getWidth() / loaded[0].getHeight(), 0.02);
        assertTrue(loaded[0].getWidth() > 400 && loaded[0].getWidth() <= 800);

        playView.findViewById(R.id.btn_right).performClick();
        assertEquals(1, next[0]);
    }
}
