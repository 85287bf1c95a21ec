package com.nd.pptshell.ocr;

import static com.nd.pptshell.tools.ToolTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nd.pptshell.ocr.dependency.DependencyMgr;
import com.nd.pptshell.ocr.ui.activity.ImageRotateActivity;
import com.nd.pptshell.ocr.ui.activity.ImageScratchActivity;
import com.nd.pptshell.tools.ToolTestSupport;
import com.nd.pptshell.tools.ocr.OcrDependencyImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** OCR's edit steps: a scratch stroke clears the mask where it passes; a quarter turn saves the picture turned. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageScratchTest {
    @Test
    public void scratchClearsTheMaskAndRotateTurnsThePicture() throws Exception {
        ToolTestSupport.startApp();
        // As the start does (AppStartDelegate.initDelay).
        DependencyMgr.getInstance().register(Constant.OCR_DEPENDENCY, new OcrDependencyImpl());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity scratch = Robolectric.buildActivity(ImageScratchActivity.class,
                new Intent().putExtra("image_path", photo.getPath())).setup().get();
        View view = scratch.findViewById(R.id.scratch_view);
        View ensure = scratch.findViewById(R.id.iv_ensure);
        await("the mask", () -> view.getWidth() > 0 && ((android.widget.ImageView) view).getDrawable() != null);
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - 200, cy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, cx + 200, cy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, cx + 200, cy, 0));
        await("ensure enabled", ensure::isEnabled);
        // the screen shows it (the view maps its strokes to the picture by the size it was drawn at)
        view.draw(new android.graphics.Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        ensure.performClick();
        await("finished", scratch::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scratch).getResultCode());

        Bitmap mask = BitmapFactory.decodeFile(new File(scratch.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "ocr_mask.png").getPath());
        assertEquals(400, mask.getWidth());
        assertTrue("cleared on the stroke", (mask.getPixel(200, 150) >>> 24) < 0x10);
        assertTrue("kept off it", (mask.getPixel(200, 10) >>> 24) > 0x80);

        // the rotate step: a quarter turn, ensure, and the picture is saved upright the other way
        Activity rotate = Robolectric.buildActivity(ImageRotateActivity.class,
                new Intent().putExtra("image_path", photo.getPath())).setup().get();
        View turned = rotate.findViewById(R.id.iv_ensure);
        await("the picture", () -> ((android.widget.ImageView) rotate.findViewById(R.id.iv_image)).getDrawable() != null);
        rotate.findViewById(R.id.iv_clockwise_90).performClick();
        await("ensure enabled", turned::isEnabled);
        turned.performClick();
        await("finished", rotate::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(rotate).getResultCode());
        Bitmap edited = BitmapFactory.decodeFile(new File(rotate.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "ocr_edit.jpg").getPath());
        assertEquals("the whole picture, turned", 300, edited.getWidth(), 3);
        assertEquals(400, edited.getHeight(), 3);
    }
}
