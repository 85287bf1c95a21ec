package com.nd.pptshell.mediacontrol;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.nd.pptshell.common.listener.OnTabListener;
import com.nd.pptshell.mediacontrol.ui.view.MediaControlOverlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A tap on a video of the slide reports that video's index; a press that ends elsewhere reports none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaControlOverlayViewTest {

    private static void tap(MediaControlOverlayView view, float downX, float downY, float upX, float upY) {
        OnTabListener.CoordinateConverter identity = OnTabListener.CoordinateConverter.obtain(new Matrix());
        view.onTouch(new OnTabListener.TabEventInfo(view,
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, downX, downY, 0), identity));
        view.onTouch(new OnTabListener.TabEventInfo(view,
                MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, upX, upY, 0), identity));
    }

    @Test
    public void tapOnAVideoRectReportsItsIndex() {
        MediaControlOverlayView view = new MediaControlOverlayView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 500);
        final List<Integer> clicked = new ArrayList<>();
        view.setOnRectClickListener(new MediaControlOverlayView.OnRectClickListener() {
            @Override
            public void onRectClick(int index) {
                clicked.add(index);
            }
        });
        // rects as the PC sends them: left, top, width, height as fractions of the slide
        view.setRatioRectList(Arrays.asList(new RectF(0.1f, 0.1f, 0.2f, 0.2f), new RectF(0.5f, 0.5f, 0.3f, 0.3f)));
        view.draw(new Canvas(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888)));

        tap(view, 650, 300, 660, 310);   // inside the second: 500..800 x 250..400
        tap(view, 150, 75, 150, 75);     // inside the first: 100..300 x 50..150
        tap(view, 150, 75, 650, 300);    // pressed on one, released on the other
        tap(view, 950, 20, 950, 20);     // outside both

        assertEquals(Arrays.asList(1, 0), clicked);
    }
}
