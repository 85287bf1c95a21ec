/*
 * Implements a two-position tab strip: 0 is common and 1 is professional. A shaped highlight
 * (shapeLayout), with a line on each side, slides over the chosen half using 300 ms translate
 * animations. onClick maps the tapped view to a position, applies it with selectTab and then
 * reports it to OnTabClickListener. Calling selectTab directly moves the strip without notifying
 * anyone. The highlight background is a masked drawable, built on first use for each position and
 * cached.
 */
package com.nd.pptshell.toolbar.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.common.bean.MakeShape;
import com.nd.pptshell.common.bean.Size;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.common.util.MakeShapeUtils;
import com.nd.pptshell.toolbar.R;
import com.nd.sdp.imapp.fix.Hack;

public class ToolbarNewTab extends LinearLayout implements View.OnClickListener {
    private static final int POS_COMMON = 0;
    private static final int POS_IT = 1;
    private Context context;
    private LinearLayout btnLayout;
    private Drawable shapeBg;
    private Drawable shapeBgDark;
    private View commonText;
    private View itText;
    private int currentPos;
    private View closeLayout;
    private TextView closeText;
    private ImageView closeImg;
    private View tabText;
    private LinearLayout shapeLayout;

    private OnTabClickListener listener;
    private ImageView leftLine;
    private ImageView rightLine;

    /**
     * Overhang of 13dp that the highlight may extend past either edge.
     */
    private int xDis;
    /**
     * Set by getShapeDrawable to 152dp; it stays 0 until the first background is built.
     */
    private int maskWidth;
    /**
     * The highlight's last target x, from which the next animation starts.
     */
    private float currentX;
    private boolean isFirst = true;

    private Drawable mMaskDrawable;
    private Drawable mBorderViewDrawable;

    public ToolbarNewTab(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ToolbarNewTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pptshell_toolbar_tab_view, this);

        mMaskDrawable = context.getResources().getDrawable(R.drawable.pptshell_toolbar_bt_mask_dra);
        mBorderViewDrawable = context.getResources().getDrawable(R.drawable.pptshell_toolbar_bt_border_dra);
        btnLayout = (LinearLayout) findViewById(R.id.btn_layout);
        commonText = findViewById(R.id.common_tv);
        itText = findViewById(R.id.it_tv);
        closeLayout = findViewById(R.id.close_layout);
        closeImg = (ImageView) findViewById(R.id.close_icon_img);
        closeText = (TextView) findViewById(R.id.close_icon_text);
        tabText = findViewById(R.id.tv_tab);
        commonText.setOnClickListener(this);
        itText.setOnClickListener(this);
        leftLine = (ImageView) findViewById(R.id.left_line);
        rightLine = (ImageView) findViewById(R.id.right_line);
        shapeLayout = (LinearLayout) findViewById(R.id.shape_layout);
        shapeLayout.setOnClickListener(this);

        xDis = DensityUtil.dip2px(context, 13);
        // Starts at the clamped left position of the highlight.
        currentX = -xDis;

        // isFirst is true for every new instance, so tab 0 is selected during construction. The
        // view is not measured yet, so that first call uses the device width.
        if (isFirst) {
            isFirst = false;
            selectTab(0);
        }
    }

    /**
     * 蒙板背景
     *
     * @param pos
     */
    private void setMaskerBg(int pos) {
        // Position 1 uses the common background and position 0 the dark one. Each is built once
        // and cached in its own field.
        if (pos > 0) {
            if (shapeBg == null) {
                shapeBg = getShapeDrawable(context.getResources().getDrawable(R.drawable.pptshell_toolbar_common_bg));
            }

        } else {
            if (shapeBgDark == null) {
                shapeBgDark = getShapeDrawable(context.getResources().getDrawable(R.drawable.pptshell_toolbar_dark_bg));
            }
        }
        shapeLayout.setBackground(pos > 0 ? shapeBg : shapeBgDark);
    }

    @Override
    public void onClick(View v) {
        //点击事件通知上层
        int pos = -1;
        // Common text maps to 0. IT text toggles: 0 if IT is already current, otherwise 1. The
        // highlight maps to 0. Any other view gives -1, which selectTab ignores and the listener
        // never sees.
        if (v == commonText) {
            //常用
            //释放
            pos = POS_COMMON;

        } else if (v == itText) {
            //it
            //启用
            if (currentPos == POS_IT) {
                //释放给常用
                pos = POS_COMMON;
            } else {
                pos = POS_IT;
            }

        } else if (v == shapeLayout) {
            //释放
            pos = POS_COMMON;
        }
        selectTab(pos);
        //通知上层
        if (listener != null && pos >= 0) {
            listener.onTabClick(pos);
        }
    }

    /**
     * 选中tab
     * 点击事件判断是否需要触发该方法
     *
     * @param pos
     */
    public void selectTab(int pos) {
        if (pos < 0) {
            return;
        }
        // For position 1 the close layout replaces the tab label.
        if (pos > 0) {
            //关闭
            closeLayout.setVisibility(VISIBLE);
            tabText.setVisibility(GONE);
        } else {
            //显示
            closeLayout.setVisibility(GONE);
            tabText.setVisibility(VISIBLE);
            View v = tabText.findViewById(R.id.img_tab);
            if (v != null) {
                v.setSelected(true);
            }
        }
        // Has to run before the offset math below, because building the background sets maskWidth.
        setMaskerBg(pos);

        //过渡动画计算平移参数
        int width = getMeasuredWidth();
        if (width <= 0) {
            width = DeviceUtil.getWidth(context);
        }
        // Example with width 1080 and maskWidth 456: position 0 gives centerX 270 and toX 42, and
        // position 1 gives centerX 810 and toX 582. With xDis 39 the right limit is 1080 - 456 +
        // 39 = 663.
        float itemWidth = (float) (width * 1.0 / 2);
        float centerX = (float) (pos * itemWidth + itemWidth * 1.0 / 2);

        float toX = (float) (centerX - maskWidth * 1.0 / 2);
        //限制左边界
        if (toX <= 0) {
            toX = -xDis;
        }
        //限制右边界
        if (toX > width - maskWidth + xDis) {
            toX = width - maskWidth + xDis;
        }

        //动画过程中，文字全部显示
        final int position = pos;
        // Both labels are shown while the highlight slides; the selected label is set INVISIBLE
        // when the slide ends.
        doTranAnimation(shapeLayout, currentX, toX, new Animation.AnimationListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                commonText.setVisibility(VISIBLE);
                itText.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //过渡结束后选中项不可见
                resetTabTextVisibility(position);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The left line is offset one full width left of the highlight, and the right line starts
        // at its right edge, so both move with it.
        doTranAnimation(leftLine, currentX - width, toX - width, null);
        doTranAnimation(rightLine, currentX + maskWidth, maskWidth + toX, null);
        // Updated at once rather than at animation end, so a quick second tap starts from this
        // target.
        currentX = toX;
        currentPos = pos;
    }

    /**
     * 隐藏选中项的文字
     *
     * @param pos
     */
    private void resetTabTextVisibility(int pos) {
        switch (pos) {
            case POS_COMMON:
                commonText.setVisibility(INVISIBLE);
                break;
            case POS_IT:
                itText.setVisibility(INVISIBLE);
                break;
        }
    }

    /**
     * 复杂图形
     *
     * @param bg
     * @return
     */
    private Drawable getShapeDrawable(Drawable bg) {
        maskWidth = DensityUtil.dip2px(context, 152);
        // Scales the mask's height to keep its intrinsic aspect ratio at the 152dp width.
        int maskHeight = maskWidth * mMaskDrawable.getIntrinsicHeight() / mMaskDrawable.getIntrinsicWidth();
        int viewHeight = DensityUtil.dip2px(context, 48);

        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        MakeShape makeShape = new MakeShape(context);
        makeShape.setViewSize(new Size(maskWidth, viewHeight));
        makeShape.setBackgroundSize(new Size(maskWidth, maskHeight));
        makeShape.setImgSize(new Size(maskWidth, maskHeight));
        makeShape.setBgDrawable(bg);
        makeShape.setBorderDrawable(mBorderViewDrawable);
        makeShape.setMaskDrawable(mMaskDrawable);

        return MakeShapeUtils.makeShape(makeShape);
    }

    /**
     * 执行动画
     *
     * @param view
     * @param from
     * @param to
     */
    private void doTranAnimation(View view, float from, float to, Animation.AnimationListener listener) {
        TranslateAnimation tar = new TranslateAnimation(from, to, 0, 0);
        // Translate animations do not move the layout position, so fillAfter keeps the view drawn
        // at its end offset.
        tar.setFillAfter(true);
        tar.setDuration(300);
        tar.setAnimationListener(listener);
        view.startAnimation(tar);
    }

    private void doPickUpAnimation() {
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation v1 = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f);
        ScaleAnimation v2 = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f);
        set.addAnimation(v1);
        set.addAnimation(v2);
        set.setDuration(600);
        View cView = findViewById(R.id.anim_panel);
        cView.startAnimation(set);
    }

    /**
     * tab点击事件通知对外层
     *
     * @param listener
     */
    public void setTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(int pos);
    }
}
