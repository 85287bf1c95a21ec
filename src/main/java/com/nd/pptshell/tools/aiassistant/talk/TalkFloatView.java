package com.nd.pptshell.tools.aiassistant.talk;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.pptshell.ai.aitalk.AIFloatTalkView;

/**
 * The recording panel of the assistant screen: the volume meter, which turns into a "release to
 * cancel" state when the finger slides off the talk button.
 */
public class TalkFloatView extends AIFloatTalkView {
    private boolean mShowCancel;

    public TalkFloatView(Context context) {
        super(context);
    }

    public TalkFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TalkFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showView() {
        mShowCancel = false;
        super.showView();
    }

    @Override
    public void dismissView() {
        mShowCancel = false;
        super.dismissView();
    }

    public void showCancelView() {
        mShowCancel = true;
        invalidate();
    }

    public boolean isShowCancelView() {
        return mShowCancel;
    }

    public void backToTalkView() {
        mShowCancel = false;
        invalidate();
    }
}
