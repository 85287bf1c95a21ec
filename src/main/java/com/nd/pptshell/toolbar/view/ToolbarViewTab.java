/*
 * Draws a row of text tabs with a shaped mask behind the selected tab and line drawables on both
 * sides of the mask. addTitle stores the titles, and initViewAfterSize splits the width into equal
 * slots and computes each tab's position. selectTab creates the two mask drawables if they are
 * missing, and onDraw draws only when there are at least two tabs and the masks exist. A touch
 * that ends on a tab changes the selection and posts onTabClick. With animation on, each frame
 * moves the mask a fixed step toward its target and requests another frame until it arrives.
 */
package com.nd.pptshell.toolbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.pptshell.common.bean.MakeShape;
import com.nd.pptshell.common.bean.Size;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.common.util.MakeShapeUtils;
import com.nd.pptshell.toolbar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Toolbar tab group
 */
@Deprecated
public class ToolbarViewTab extends View {

    /**
     * Pixel positions of one tab: left and width give its slot, center places the mask, and top is
     * the text baseline. textLeft is where the text would start if centred in the slot.
     */
    class TabInfo{
        String title;
        float left;
        float top;
        float center;
        float width;
        float textLeft;
    }

    private List<TabInfo> tabs = new ArrayList<TabInfo>();
    private int width;
    private int height;
    private TextPaint textPaint;
    private int selectColor;
    private int defaultColor;
    private int textSize;
    /**
     * Width of each tab's slot, set in initViewAfterSize.
     */
    private float maxWidth = 0.0F;
    /**
     * Index of the selected tab. Tab 0 is drawn with the dark mask and its own title; any other
     * selected tab shows the close icon and close label.
     */
    private int selectTab = 0;
    private Drawable shapeDrawable, shapeDarkDrawable;

    private Drawable toolsBgDrawable;
    private Drawable lineDrawable;
    private Drawable mMaskDrawable;
    private Drawable mBorderViewDrawable;
    private Drawable selectedDrawable;

    private int iconLeft;
    private int iconTop;
    private int textTop;
    private int iconSize;
    private Context ctx;
    /**
     * When the mask is clamped at either edge, it may overhang the view by this many pixels.
     */
    private int xDis;
    private String selectedText;
    private int maskLeft;
    /**
     * Left edge where the mask is drawn; while animating it moves toward maskLeft.
     */
    private int currentLeft;

    private int maskWidth;
    private int maskHeight;
    private boolean canAnimation;
    /**
     * Animation step per frame: 10dp in pixels.
     */
    private int moveDis = 1;

    public ToolbarViewTab(Context context) {
        super(context);
        init(context);
    }

    public ToolbarViewTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToolbarViewTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * From the paint's font metrics: tvTop is negative (above the baseline) and tvBottom is
     * positive.
     */
    private float tvTop;
    private float tvBottom;
    private int textHeight;

    private void init(Context context) {
        this.ctx = context;
        this.selectColor = Color.parseColor("#B4926E");
        this.defaultColor = Color.parseColor("#6F604B");
        this.textSize = DensityUtil.dip2px(ctx, 15);
        this.textPaint = new TextPaint();
        textPaint.setAntiAlias(true);// 抗锯齿
        textPaint.setColor(defaultColor);
        textPaint.setTextSize(textSize);
        textHeight = textPaint.getFontMetricsInt(null);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        tvTop = fontMetrics.top;
        tvBottom = fontMetrics.bottom;
        this.setBackgroundResource(R.drawable.pptshell_toolbar_tab_bg);// 背景图
        toolsBgDrawable = context.getResources().getDrawable(R.drawable.pptshell_toolbar_common_bg);
        lineDrawable = context.getResources().getDrawable(R.drawable.pptshell_toolbar_bt_hor_line);
        mMaskDrawable = context.getResources().getDrawable(R.drawable.pptshell_toolbar_bt_mask_dra);
        mBorderViewDrawable = context.getResources().getDrawable(R.drawable.pptshell_toolbar_bt_border_dra);
        selectedDrawable = context.getResources().getDrawable(R.drawable.pptshell_toolbar_common_close_icon);

        selectedText = ctx.getResources().getString(R.string.tool_close);

        // Sizes are converted from dp once, here. The textTop field (10dp) is used only for the
        // selected tab's label.
        iconTop = DensityUtil.dip2px(context, 6);
        iconLeft = DensityUtil.dip2px(context, 48);
        textTop = DensityUtil.dip2px(context, 10);
        iconSize = DensityUtil.dip2px(context, 22);
        xDis = DensityUtil.dip2px(context, 13);

        maskWidth = DensityUtil.dip2px(ctx, 152);

        moveDis = DensityUtil.dip2px(ctx, 10);
    }

    private void initViewAfterSize() {
        // 计算各个tab位置大小
        int N = tabs.size();
        // Nothing is computed for zero or one tab. An unmeasured view falls back to the screen
        // width and a 48dp height.
        if (N > 1) {
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            width = width > 0 ? width : DeviceUtil.getWidth(getContext());
            height = height > 0 ? height : DensityUtil.dip2px(getContext(), 48);
            if (width > 0 && height > 0) {
                // width and N are ints, so the division truncates: width 1000 with 3 tabs gives
                // 333 per slot and a margin of 1/3. The left edges become 0, 333 and 666 after the
                // int cast.
                maxWidth = width / N;
                // This local textTop centres the baseline vertically; with height 48, tvTop -16
                // and tvBottom 4, it is 24 + 8 - 2 = 30.
                int textTop = height / 2 - (int) tvTop / 2 - (int) tvBottom / 2;
                // 文字最大占用空间，根据总宽度计算
                // 左右间距
                float margin = (width - N * maxWidth) / N;

                float allW = 0;
                for (int i = 0; i < N; i++) {
                    TabInfo info = tabs.get(i);
                    float tvW = textPaint.measureText(info.title);
                    info.width = maxWidth;// 设置占用宽度
                    info.left = (int) ((maxWidth + margin) * i + allW + (maxWidth - info.width) / 2);// 左起位置
                    info.center = info.left + info.width / 2;// 中间位置
                    info.top = textTop;
                    info.textLeft = info.left + maxWidth / 2 - tvW/2;
                }

                // Keeps the mask drawable's aspect ratio at the fixed mask width; a 300x100
                // drawable gives maskHeight = maskWidth / 3.
                maskHeight = maskWidth * mMaskDrawable.getIntrinsicHeight() / mMaskDrawable.getIntrinsicWidth();

                // Builds the mask shapes now that height and maskHeight are known.
                selectTab(selectTab);
            }
        }
    }

    public void addTitle(String[] title) {
        tabs.clear();
        // A null array throws NullPointerException here; an empty array leaves no tabs, so nothing
        // is drawn.
        int N = title.length;
        for (int i = 0; i < N; i++) {
            TabInfo info = new TabInfo();
            info.title = title[i];
            tabs.add(info);
        }
        initViewAfterSize();
        invalidate();
    }

    public void setTextSize(int size) {
        this.textPaint.setTextSize(size);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViewAfterSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cleared so the selectTab call in initViewAfterSize rebuilds both shapes for the new
        // height.
        shapeDrawable = null;
        shapeDarkDrawable = null;
        initViewAfterSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int tabSize = tabs.size();
        if (tabSize > 1 && shapeDrawable != null) {
            drawShapeToCanvas(canvas, tabSize);
        }
    }

    private void drawShapeToCanvas(Canvas canvas, int tabSize) {
        // draw mask bg
        TabInfo tabInfo = tabs.get(selectTab);
        // The mask is centred on the tab, then clamped. At density 1 with width 540 and 4 tabs,
        // tab 0 gives (int)(67.5 - 76) = -8, so it becomes -13. Tab 3 gives 396, and 396 + 152 >
        // 540, so it becomes 540 - 152 + 13 = 401.
        this.maskLeft = (int) (tabInfo.center - maskWidth / 2);
        this.maskLeft = maskLeft < 0 ? -xDis : maskLeft;// 左边不能小于0
        this.maskLeft = maskLeft + maskWidth > width ? width - maskWidth + xDis : maskLeft;// 右边不能大于宽度

        if (canAnimation) {
            // Steps toward maskLeft without overshooting: from 0 to 25 with a step of 10 it goes
            // 10, 20, 25.
            if (currentLeft < maskLeft) {
                this.currentLeft += moveDis;
                this.currentLeft = currentLeft > this.maskLeft ? this.maskLeft : currentLeft;
            } else {
                this.currentLeft -= moveDis;
                this.currentLeft = currentLeft < this.maskLeft ? this.maskLeft : currentLeft;
            }
        } else {
            this.currentLeft = maskLeft;
        }

        // Tab 0 uses the dark shape and every other tab uses the normal one.
        if (selectTab == 0) {
            shapeDarkDrawable.setBounds(currentLeft, 0, currentLeft + maskWidth, height);
            shapeDarkDrawable.draw(canvas);
        } else {
            shapeDrawable.setBounds(currentLeft, 0, currentLeft + maskWidth, height);
            shapeDrawable.draw(canvas);
        }

        // 画线
        int dtop = 0;
        int lineH = lineDrawable.getIntrinsicHeight();
        // A line is drawn left and right of the mask along the top edge; a side is skipped when
        // the mask reaches that edge.
        if (currentLeft > 0) {
            lineDrawable.setBounds(0, dtop, currentLeft, dtop + lineH);
            lineDrawable.draw(canvas);
        }
        if (currentLeft < width - maskWidth) {
            lineDrawable.setBounds(currentLeft + maskWidth, dtop, width, dtop + lineH);
            lineDrawable.draw(canvas);
        }

        // 绘制文字
        for (int i = 0; i < tabSize; i++) {
            TabInfo info = tabs.get(i);
            textPaint.setColor(defaultColor);
            // While the mask is moving, every title is drawn in the default colour at its slot
            // centre. The close icon and selected colour appear only after the mask arrives.
            if (!(currentLeft == maskLeft)) {
                float[] lt = getTextLeftTop(info, info.title);
                canvas.drawText(info.title, lt[0], lt[1], textPaint);
            } else {
                if (i == selectTab) {
                    String title = i == 0 ? info.title : selectedText;// 非第一个选中时显示关闭
                    float txtW = textPaint.measureText(title);
                    float txtLeft = 0;
                    // For a selected tab other than tab 0, the icon sits iconLeft from the mask's
                    // left edge and the close label starts right after it.
                    if (i > 0) {// 不是第一个 要画icon
                        int iconDis = 0;
                        selectedDrawable.setBounds(iconLeft + maskLeft, iconTop,
                                iconLeft + maskLeft + iconSize, iconTop + iconSize);
                        selectedDrawable.draw(canvas);

                        txtLeft = iconLeft + maskLeft + iconSize + iconDis;
                    }

                    // Only tab 0 keeps 0 here, so its title is centred in the mask.
                    if (txtLeft <= 0) {
                        txtLeft = (maskWidth - txtW) / 2 + maskLeft;
                    }

                    // Uses the 10dp field textTop, not the centred baseline; with tvTop -16 and
                    // tvBottom 4, the baseline is 10 + 16 - 4 = 22.
                    float baseY = textTop  - tvTop - tvBottom;
                    textPaint.setColor(selectColor);
                    canvas.drawText(title, txtLeft, baseY, textPaint);

                } else {
                    float[] lt = getTextLeftTop(info, info.title);
                    textPaint.setColor(defaultColor);
                    canvas.drawText(info.title, lt[0], lt[1], textPaint);
                }
            }
        }

        // Invalidating from inside onDraw produces the next animation frame until currentLeft
        // reaches maskLeft.
        if (!(currentLeft == maskLeft)) {
            invalidate();
        }
    }

    /**
     * 计算文字左上角位置
     *
     * @param info
     * @param text
     */
    private float[] getTextLeftTop(TabInfo info, String text) {
        // Returns the x position that centres the text in the tab's slot, with the stored baseline
        // as y.
        float txtW = textPaint.measureText(text);
        float left = (info.width - txtW) / 2 + info.left;
        float top = info.top;
        return new float[] {
                left, top
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Selection changes only on UP. Tapping a different tab selects it; tapping the
        // selected tab, when it is not tab 0, goes back to tab 0; tapping tab 0 again does
        // nothing.
        if (action == MotionEvent.ACTION_UP) {
            TabInfo hintInfo = getHitRangeInfo(event);
            if (hintInfo != null) {
                int tab = tabs.indexOf(hintInfo);
                if (tab != selectTab) {
                    selectTab(tab);// 刷新
                    callBack();
                } else {
                    if (tab != 0) {// 关闭
                        selectTab(0);// 刷新
                        callBack();
                    }
                }
            }

            // Redraws on every UP, including touches that hit no tab.
            invalidate();

        } else if (action == MotionEvent.ACTION_DOWN) {
            // 获取触屏位置范围，确认选择的是哪个区域
            TabInfo hintInfo = getHitRangeInfo(event);

            if (hintInfo != null) {
                invalidate();
            }
        }

        // Always consumed, so this view keeps receiving the rest of the gesture, including UP.
        return true;
    }

    /**
     * 获取触摸位置对应的tab
     *
     * @param e
     * @return
     */
    private TabInfo getHitRangeInfo(MotionEvent e) {
        int x = Math.round(e.getX());
        int y = Math.round(e.getY());

        TabInfo info;
        Rect hitRect;

        for (int i = 0; i < tabs.size(); i++) {
            info = tabs.get(i);
            // Each hit box spans the tab's slot horizontally and runs from 1.5 text heights above
            // the baseline to half a text height below it. With top 30 and textHeight 20, y goes
            // from 0 to 40. The first match wins, and null means no tab was hit.
            hitRect = new Rect((int) (i * info.width), (int) (info.top - textHeight - textHeight / 2),
                    (int) ((i + 1) * info.width), (int) (info.top + textHeight / 2));
            if (hitRect.contains(x, y)) {
                return info;
            }
        }

        return null;
    }

    public void selectTab(int tab) {
        // No range check is made here; the index is read later by drawShapeToCanvas and
        // onTouchEvent.
        this.selectTab = tab;
        if (shapeDrawable == null) {
            // Each shape is built from the height and maskHeight at that moment; a size change
            // clears it so it is rebuilt here.
            shapeDrawable = drawShape(toolsBgDrawable);
        }
        if (shapeDarkDrawable == null) {
            shapeDarkDrawable = drawShape(ctx.getResources().getDrawable(R.drawable.pptshell_toolbar_dark_bg));
        }
        invalidate();
    }


    /**
     * 绘制图形
     *
     * @param bgDrawable
     * @return
     */
    private Drawable drawShape(Drawable bgDrawable) {
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        MakeShape makeShape = new MakeShape(ctx);
        // The view area is the mask width by the full height, while the background, image and mask
        // use maskHeight.
        makeShape.setViewSize(new Size(maskWidth, height));
        makeShape.setBackgroundSize(new Size(maskWidth, maskHeight));
        makeShape.setImgSize(new Size(maskWidth, maskHeight));
        makeShape.setBgDrawable(bgDrawable);
        makeShape.setBorderDrawable(mBorderViewDrawable);
        makeShape.setMaskDrawable(mMaskDrawable);
        return MakeShapeUtils.makeShape(makeShape);
    }


    private void callBack() {
        // Posted so the listener runs after touch handling and reads selectTab as it is when the
        // runnable runs.
        this.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTabClick(selectTab);// 调用接口回调
                }
            }
        });
    }

    private OnTabClickListener listener;

    public void setTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(int tab);
    }

    public void setCanAnimation(boolean canAnimation) {
        // When false, each draw puts the mask straight at its target.
        this.canAnimation = canAnimation;
    }
}
