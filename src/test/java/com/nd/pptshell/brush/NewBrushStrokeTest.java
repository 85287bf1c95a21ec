package com.nd.pptshell.brush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nd.pptshell.brush.listener.OnSendBrushOrderListenerAdapter;
import com.nd.pptshell.brush.model.BrushPointF;
import com.nd.pptshell.brush.other.BrushPointFHelper;
import com.nd.pptshell.brush.view.ChatViewWriteOverlayInput;
import com.nd.pptshell.brush.view.ChatWritePathPoint;
import com.nd.pptshell.brush.view.NewBrushView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A pen stroke on the board goes out as view-relative points, the curve's start and end marked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewBrushStrokeTest {

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void strokeIsSentAsRelativePointsBetweenMarkers() {
        NewBrushView view = new NewBrushView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 600);
        final List<List<BrushPointF>> batches = new ArrayList<>();
        view.setOnSendBrushOrderListener(new OnSendBrushOrderListenerAdapter() {
            @Override
            public void onSendMoveOrder(List<BrushPointF> pointList) {
                // the order is built at once from the points, which the board goes on changing
                List<BrushPointF> copy = new ArrayList<>();
                for (BrushPointF p : pointList) {
                    copy.add(new BrushPointF(p.x, p.y, p.curveId));
                }
                batches.add(copy);
            }
        });
        view.open();
        view.setBrushMode();

        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 400, 300));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 480, 300));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 480, 360));

        // the down flushes the start marker and the first point; the up flushes the rest
        assertEquals(2, batches.size());
        List<BrushPointF> first = batches.get(0);
        assertEquals(2, first.size());
        assertEquals(true, BrushPointFHelper.isInitialPoint(first.get(0)));
        assertEquals(0.5f, first.get(1).x, 1e-4);
        assertEquals(0.5f, first.get(1).y, 1e-4);
        List<BrushPointF> second = batches.get(1);
        assertEquals(3, second.size());
        assertEquals(0.6f, second.get(0).x, 1e-4);
        assertEquals(0.5f, second.get(0).y, 1e-4);
        assertEquals(0.6f, second.get(1).x, 1e-4);
        assertEquals(0.6f, second.get(1).y, 1e-4);
        assertEquals(true, BrushPointFHelper.isFinalPoint(second.get(2)));
        assertEquals(first.get(1).curveId, second.get(2).curveId);
        assertEquals(1, view.getDrawLinesCount());
    }

    @Test
    public void handwritingLiftHandsTheStrokesToTheFinishListener() {
        ChatViewWriteOverlayInput view = new ChatViewWriteOverlayInput(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 600);
        view.open();
        final int[] strokes = {0};
        view.setOnDrawFinishListener(new ChatViewWriteOverlayInput.onDrawFinishListener() {
            @Override
            public void onDrawFinish(Bitmap bitmap, List<List<ChatWritePathPoint>> points) {
                strokes[0] = points.size();
            }
        });
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 400, 300));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 480, 300));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 480, 360));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, strokes[0]);
    }
}
