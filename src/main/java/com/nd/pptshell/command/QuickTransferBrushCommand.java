/*
 * Turns a brush overlay on and off and reports brush begin, end and clear orders to the PC. The
 * global `ConstantUtils.BRUSH_STATUS` is the shared on/off flag. It is checked before every
 * change, so repeated opens or closes do nothing. Opening sends the begin order, then posts
 * `CloseMutexToolsForQTEvent(BRUSH)` so other tools close, then sets the flag and opens the view.
 * Closing does the reverse and sends the end order last. An external `BrushEvent` `CLOSE` changes
 * only the local flag and view and sends no end order.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.pptshell.event.BrushEvent;
import com.nd.pptshell.event.CloseMutexToolsForQTEvent;
import com.nd.pptshell.event.SlideChangeEvent;
import com.nd.pptshell.event.SlideUpdatedEvent;
import com.nd.pptshell.event.SubjectToolDrawLine;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.brush.view.BrushView;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.widget.HackImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuickTransferBrushCommand extends BaseCommand {
    private static final String Tag = "QuickTransferBrushCommand";

    /**
     * Keeps the brush drawing area the same size as the image view whenever that view is resized.
     */
    private HackImageView.OnSizeChangeListener mOnSizeChangeListener = new HackImageView.OnSizeChangeListener() {
        @Override
        public void onSizeChange(int width, int height) {
            if (mBrushView != null) {
                mBrushView.setDrawRect(width, height);
            }
        }
    };

    private BrushView mBrushView;

    public QuickTransferBrushCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);

        mBrushView = (BrushView) fragmentHostView.findViewById(R.id.view_brush);
        // 画笔工具条不显示
        mBrushView.setBrushBarVisible(View.GONE);

        HackImageView playView_land = (HackImageView) fragmentHostView.findViewById(R.id.playview);
        playView_land.setOnSizeChangeListener(mOnSizeChangeListener);
    }

    @Override
    public void execute() {
        onHandleBrushFunction();
    }

    private void onHandleBrushFunction() {
        if (ConstantUtils.BRUSH_STATUS) {
            // The toast is shown before closing and is skipped when the close comes from events.
            ToastHelper.showShortToast(activity, activity.getString(R.string.toast_close_brush));
            closeBrush();
        } else {
            positiveOpen();
        }
    }

    private void positiveOpen() {
        ToastHelper.showShortToast(activity, activity.getString(R.string.toast_open_brush));
        openBrush();
    }

    private void openBrush() {
        if (!ConstantUtils.BRUSH_STATUS) {
            // The begin order goes out before local state changes. When the brush is already open,
            // nothing is sent.
            TalkWithServer.getInstance().getSendControlBrushOrder().sendBeginOrder();
            onOpenBrush();
        }
    }

    private void onOpenBrush() {
        if (!ConstantUtils.BRUSH_STATUS) {
            EventBus eventBus = EventBus.getDefault();
            // Posted before the flag is set. This command's own subscriber ignores `BRUSH`, so it
            // does not close the brush it is opening.
            eventBus.post(new CloseMutexToolsForQTEvent(Command.BRUSH));

            ConstantUtils.BRUSH_STATUS = true;
            mBrushView.openBrush();
        }
    }

    private void closeBrush() {
        if (ConstantUtils.BRUSH_STATUS) {
            // Local state is cleared first, then the end order is sent to the PC.
            onCloseBrush();
            TalkWithServer.getInstance().getSendControlBrushOrder().sendEndOrder();
        }
    }

    private void onCloseBrush() {
        if (ConstantUtils.BRUSH_STATUS) {
            ConstantUtils.BRUSH_STATUS = false;
            mBrushView.closeBrush();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BrushEvent event) {
        Log.i(Tag, "BrushEvent--->");
        switch (event.type) {
            case CLOSE:
                // Closes only locally. Unlike `closeBrush`, no end order is sent.
                onCloseBrush();
                break;
            case POSITIVE_OPEN:
                // Reopens through the same path as a tap, including the toast and begin order.
                positiveOpen();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseMutexToolsForQTEvent event) {
        // Any other tool opening on the quick-transfer path closes the brush, and the PC gets the
        // end order.
        if (event.command != Command.BRUSH) {
            closeBrush();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubjectToolDrawLine event) {
        // Clears any sticky copy of this line event so a later registration does not redraw it.
        EventBus.getDefault().removeStickyEvent(event);
        // Lines that arrive while the brush is closed are dropped, not queued.
        if (ConstantUtils.BRUSH_STATUS) {
            mBrushView.addLine(event.color, event.width, event.list);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SlideUpdatedEvent event) {
        if (mBrushView != null) {
            // Reads the page number from the global field, not from the event.
            mBrushView.setCurPptPageNum(GlobalParams.pptCurPageNum);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SlideChangeEvent event) {
        // Sticky delivery means the last slide change also arrives at registration. A clear order
        // is sent only while the brush is open.
        if (ConstantUtils.BRUSH_STATUS) {
            TalkWithServer.getInstance().getSendControlBrushOrder().sendClearOrder();
        }
    }

    @Override
    public void create() {
        super.create();
        // Registration here also delivers any sticky `SlideChangeEvent` at once.
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
    }

}
