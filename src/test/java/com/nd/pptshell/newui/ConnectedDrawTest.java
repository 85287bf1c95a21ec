package com.nd.pptshell.newui;

import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.pptshell.command.Command;
import com.nd.pptshell.event.ExecuteCommandEvent;
import com.nd.pptshell.magicbrush.MagicTextureView;
import com.nd.pptshell.util.ConstantUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 19-26: drawing and pointing from the connected screen, each reaching the PC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConnectedDrawTest extends ConnectedScreenSupport {

    @SuppressWarnings("unchecked")
    static <T extends View> T findView(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = findView(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    static void stroke(View v, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, xy[i], xy[i + 1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void magicBrushStrokesReachThePc() throws Exception {
        await("playing", () -> ConstantUtils.PPT_PLAY_STATUS);
        EventBus.getDefault().post(new ExecuteCommandEvent(Command.BRUSH));
        await("brush open", () -> ConstantUtils.BRUSH_STATUS);
        MagicTextureView brush = findView(host.getView(), MagicTextureView.class);
        assertNotNull(brush);
        stroke(brush, 10, 10, 40, 30, 80, 60);
        // [1][action][x][y]: down, move, up
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_MAGICBRUSH(30) len=16 ints=[1,0,");
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_MAGICBRUSH(30) len=16 ints=[1,2,");
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_MAGICBRUSH(30) len=16 ints=[1,1,");
    }
}
