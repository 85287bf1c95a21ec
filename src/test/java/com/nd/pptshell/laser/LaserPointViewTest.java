package com.nd.pptshell.laser;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import com.nd.pptshell.laser.inter.OnLaserPointListener;
import com.nd.pptshell.laser.view.LaserPointView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The laser reports the finger as fractions of the view, with the gap since the last point capped at 20 ms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaserPointViewTest {

    @Test
    public void fingerIsReportedAsRatiosAndOutsidePointsAreDropped() {
        LaserPointView view = new LaserPointView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 500);
        final List<float[]> points = new ArrayList<>();
        final int[] stops = new int[1];
        view.setLaserPointListener(new OnLaserPointListener() {
            @Override
            public void onStartLaser(float xRatio, float yRatio, long delay) {
                points.add(new float[]{xRatio, yRatio, delay});
            }

            @Override
            public void onStopLaser() {
                stops[0]++;
            }
        });
        view.onTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, 250, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(1000, 1010, MotionEvent.ACTION_MOVE, 500, 250, 0));
        view.onTouchEvent(MotionEvent.obtain(1000, 1020, MotionEvent.ACTION_MOVE, 1200, 250, 0));
        view.onTouchEvent(MotionEvent.obtain(1000, 1060, MotionEvent.ACTION_MOVE, 750, 500, 0));
        view.onTouchEvent(MotionEvent.obtain(1000, 1070, MotionEvent.ACTION_UP, 750, 500, 0));

        assertEquals(3, points.size());
        assertEquals(0.25f, points.get(0)[0], 1e-4);
        assertEquals(0.2f, points.get(0)[1], 1e-4);
        assertEquals(0f, points.get(0)[2], 0);
        assertEquals(0.5f, points.get(1)[0], 1e-4);
        assertEquals(10f, points.get(1)[2], 0);
        // the point beyond the right edge is dropped and its time folds into the next gap (capped)
        assertEquals(0.75f, points.get(2)[0], 1e-4);
        assertEquals(1f, points.get(2)[1], 1e-4);
        assertEquals(20f, points.get(2)[2], 0);
        assertEquals(1, stops[0]);
    }
}
