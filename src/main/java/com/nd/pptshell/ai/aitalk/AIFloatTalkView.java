package com.nd.pptshell.ai.aitalk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The "listening" panel shown while recording: hidden until showView, with a volume meter
 * (0-100) drawn as bars.
 */
public class AIFloatTalkView extends FrameLayout {
    private static final int BARS = 8;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mVolume;

    public AIFloatTalkView(Context context) {
        this(context, null);
    }

    public AIFloatTalkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIFloatTalkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mPaint.setColor(Color.WHITE);
        setVisibility(View.GONE);
    }

    public void showView() {
        mVolume = 0;
        setVisibility(View.VISIBLE);
        invalidate();
    }

    public void dismissView() {
        setVisibility(View.GONE);
    }

    public void setVolume(int volume) {
        mVolume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    public int getVolume() {
        return mVolume;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int lit = mVolume * BARS / 100;
        float w = getWidth() / (BARS * 2f + 1);
        for (int i = 0; i < lit; i++) {
            float h = getHeight() * (i + 1) / (float) (BARS + 1);
            float left = w * (2 * i + 1);
            canvas.drawRect(left, getHeight() - h, left + w, getHeight(), mPaint);
        }
    }
}
