/*
 * Speech-bubble TextView shown beside the floating button. init styles it with up to three
 * ellipsized lines and a minimum height, and setLeftOrRight switches between the two arrow
 * backgrounds and their padding. The margin and width setters write straight into
 * RelativeLayout.LayoutParams, so the view must sit in a RelativeLayout with its params already
 * attached.
 */
package com.nd.pptshell.ai.aitalk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.ai.R;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * AI浮动球自定义文本框
 */
@SuppressLint("AppCompatCustomView")
public class AIHintView extends TextView {

    private Context context;
    private boolean isLeftOrRight = false;
    private int measureWidth = 0;


    public AIHintView(Context context) {
        super(context);
        this.context = context;
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AIHintView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AIHintView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        setBackgroundResource(isLeftOrRight ? R.drawable.dialog_ai_talk_left : R.drawable.dialog_ai_talk_right);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setTextSize(14);
        setTextColor(Color.parseColor("#6f6455"));
        setMaxLines(3);
        setLineSpacing(0, 1.2f);
        setMinHeight(DensityUtil.dip2px(context, 52));
        setEllipsize(TextUtils.TruncateAt.END);

        // Starts with the right-arrow padding and background as the default side.
        setLeftOrRight(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the raw width measure spec, not a pixel width.
        measureWidth = widthMeasureSpec;
    }

    public void setLeftOrRight(boolean leftOrRight) {
        isLeftOrRight = leftOrRight;
        // 箭头左，背景图预留右箭头空间，内部padding左边应大些
        int paddingLeft;
        // The side with the arrow gets 22dp of padding and the other side 20dp; a left arrow gives
        // 22dp left and 20dp right.
        if (isLeftOrRight) {
            paddingLeft = DensityUtil.dip2px(context, 22);
        } else {
            paddingLeft = DensityUtil.dip2px(context, 20);
        }
        int paddingRight;
        if (isLeftOrRight) {
            paddingRight = DensityUtil.dip2px(context, 20);
        } else {
            paddingRight = DensityUtil.dip2px(context, 22);
        }
        int paddingTop = DensityUtil.dip2px(context, 15);
        setPadding(paddingLeft, paddingTop, paddingRight, paddingTop);
        setBackgroundResource(isLeftOrRight ? R.drawable.dialog_ai_talk_left : R.drawable.dialog_ai_talk_right);
    }

    public boolean isLeftOrRight() {
        return isLeftOrRight;
    }

    public void setLeftMargin(int marginLeft) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = marginLeft;
        setLayoutParams(layoutParams);
    }

    public void setTopMargin(int topMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.topMargin = topMargin;
        setLayoutParams(layoutParams);
    }

    @Override
    public void setWidth(int width) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.width = width;
        setLayoutParams(layoutParams);
    }
}
