package com.nd.pptshell.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import android.app.Activity;
import android.content.Intent;

import com.nd.pptshell.ocr.dependency.DependencyMgr;
import com.nd.smartcan.appfactory.demo.ContainerApplication;
import com.nd.pptshell.ocr.service.OcrService;
import com.nd.pptshell.ocr.ui.activity.TextEditActivity;
import com.nd.pptshell.ocr.ui.activity.TextHandleActivity;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.ocr.OcrDependencyImpl;
import com.nd.pptshell.ocr.service.OcrServiceSdpImpl;
import com.nd.pptshell.tools.ToolTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.OcrServer;

/** Recognition step: a cancelled recognition reports nothing (OcrToPptTest recognises through the screens); its text edit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrRecognizeTest {
    private OcrServer server;

    @Before
    public void setUp() throws Exception {
        server = new OcrServer();
        server.start(OcrServer.PORT);
        // As the start does (AppfactoryMock): the generated app config (G_app_app) becomes the environment.
        ToolTestSupport.initEnvironment();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Bitmap textImage(String text) {
        Bitmap bitmap = Bitmap.createBitmap(900, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(80);
        canvas.drawText(text, 40, 130, paint);
        return bitmap;
    }

    private static class Result implements OcrService.Callback {
        String taskId, text;
        Throwable error;

        @Override
        public void onTaskIdReturn(String id) {
            taskId = id;
        }

        @Override
        public void onSuccess(String str) {
            text = str;
        }

        @Override
        public void onFailure(Throwable throwable) {
            error = throwable;
        }
    }

    private static void waitFor(Result r, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (r.text == null && r.error == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aCancelledTaskReportsNothing() throws Exception {
        OcrServiceSdpImpl service = new OcrServiceSdpImpl();
        Result cancelled = new Result();
        service.recognize(textImage("CANCEL ME"), cancelled);
        service.cancel(cancelled.taskId);
        waitFor(cancelled, 5000);
        assertNull(cancelled.text);
        assertEquals(null, cancelled.error);
    }

    @Test
    @Config(application = ContainerApplication.class) // the app's own, as the start makes it
    public void theTextEditShowsItsTextBelowTheTitleBarWhoseDoneAFingerReaches() throws Exception {
        ToolTestSupport.startApp();
        DependencyMgr.getInstance().register(Constant.OCR_DEPENDENCY, new OcrDependencyImpl()); // as the start does
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 60; i++) text.append("word").append(i).append(" more recognised text ");
        TextHandleActivity handle = Robolectric.buildActivity(TextHandleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TextHandleActivity.class).putExtra("text", text.toString())).setup().get(); // as TextHandleActivity.start opens it
        ((TitleBar) handle.findViewById(R.id.title_bar)).getSecondaryButton().performClick(); // Edit
        Intent started = shadowOf(handle).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(TextEditActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TitleBar bar = (TitleBar) edit.findViewById(R.id.title_bar);
        int[] barAt = new int[2], textAt = new int[2];
        bar.getLocationInWindow(barAt);
        edit.findViewById(R.id.et_text).getLocationInWindow(textAt);
        assertTrue("the text below the title bar", textAt[1] >= barAt[1] + bar.getHeight());
        com.nd.pptshell.newui.ConnectedDrawTest.tap(bar.getSecondaryButton()); // a finger on Done
        assertTrue("Done took the tap", edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(text.toString().trim(), shadowOf(edit).getResultIntent().getStringExtra(TextEditActivity.EXTRA_TEXT));
    }
}
