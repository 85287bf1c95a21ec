package com.nd.pptshell.tools.aiassistant.talk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.nd.pptshell.R;
import com.nd.pptshell.ai.aitalk.AIFloatTalkView;

/**
 * The recording panel of the assistant screen: the volume meter, which turns into a "release to
 * cancel" state when the finger slides off the talk button.
 */
public class TalkFloatView extends AIFloatTalkView {
    private boolean mShowCancel;
    private final Paint mCancelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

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

    /** Recording: the meter's white bars on a dark veil; release to cancel: a red veil with the word Cancel, no meter. */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mShowCancel ? 0xCCD32F2F : 0x99000000);
        if (!mShowCancel) {
            super.onDraw(canvas);
            return;
        }
        mCancelPaint.setColor(Color.WHITE);
        mCancelPaint.setTextAlign(Paint.Align.CENTER);
        mCancelPaint.setTextSize(32 * getResources().getDisplayMetrics().scaledDensity);
        canvas.drawText(getContext().getString(R.string.global_cancel), getWidth() / 2f, getHeight() / 2f, mCancelPaint);
    }
}
