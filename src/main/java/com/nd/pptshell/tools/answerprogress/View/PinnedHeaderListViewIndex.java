/*
 * Draws a vertical strip of index letters, each in a band of equal height, and turns touches on it
 * into letter choices. On a down or move, the touch y is mapped to a band index; when the band
 * changes, the registered listener is called and a centred popup shows the letter. On up or
 * cancel, the highlight is cleared and the popup is scheduled to close after 800 ms through a
 * Handler. A new popup or dismissPopupWindow cancels that scheduled close.
 */
package com.nd.pptshell.tools.answerprogress.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 展示字母列表索引view
 */

public class PinnedHeaderListViewIndex extends View {
    private Context context;
    private RelativeLayout mPopupLayout;
    private TextView mPopupText;
    private PinnedIndexPopupWindow mPopupWindow;
    /**
     * The default letters stay until setIndexLetters replaces them; a letter's position in the
     * array is its band index.
     */
    String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * -1 means no band is highlighted; a touch sets it and up or cancel resets it.
     */
    int choose = -1;// 是否被选中
    Paint paint = new Paint();

    boolean showBkg = false;

    public PinnedHeaderListViewIndex(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // never executed; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PinnedHeaderListViewIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PinnedHeaderListViewIndex(Context context) {
        super(context);
        this.context = context;
    }

    public void setIndexLetters(String[] letters) {
        // Only the reference is stored; the caller must call invalidate for the new letters to be
        // drawn.
        this.letters = letters;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBkg) {
            canvas.drawColor(Color.TRANSPARENT);
        }
        int height = getHeight(); // 获取对应高度
        int width = getWidth(); // 获取对应宽度
        if (letters.length == 0) {
            return;
        }
        // Integer division: a height of 540 with 27 letters gives bands of 20 px, and letter i
        // sits on baseline 20*i + 11. Any leftover pixels stay below the last band.
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(context.getResources().getColor(R.color.new_theme_green));
            paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
            paint.setFakeBoldText(true);
            paint.setAntiAlias(true); // 设置抗锯齿
            paint.setTextSize(dip2px(15));
            // 选中的状态
            if (i == choose) {
                paint.setColor(context.getResources().getColor(R.color.btnPressGreen));
            }
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            float yPos = singleHeight * i + singleHeight * 0.55f;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // The paint is reset after each letter so the highlight colour does not carry over;
            // every attribute is set again at the top of the loop.
            paint.reset(); // 重置画笔
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY(); // 点击y坐标
        int oldChoose = choose;

        // Example: y = 45, height 540, 27 letters gives 2.25, which becomes 2, the letter "C". The
        // cast truncates toward zero, so a y slightly above the top still maps to 0; larger
        // out-of-range values are dropped by the bounds check below.
        int c = (int) (y / getHeight() * letters.length); // 点击y坐标所占总高度的比例*字母数就是点击字母的索引
        switch (action) {
            // ACTION_DOWN falls through to the ACTION_MOVE handling.
            case MotionEvent.ACTION_DOWN:
                // 这里理应需要有move事件
            case MotionEvent.ACTION_MOVE:
                showBkg = true;
                // The callback fires only when the band changes, so moving within one letter does
                // not repeat it.
                if (oldChoose != c) {
                    if (c >= 0 && c < letters.length) { // 通知字母改变，并传去该字母
                        performItemClicked(letters[c]);
                        choose = c;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                showBkg = false;
                choose = -1;
                dismissPopup();

                invalidate();
                break;
        }
        // Returning true without calling super keeps the whole gesture with this view and skips
        // View's own touch handling.
        return true;
    }

    /**
     * 展示popup
     */
    private void showPopup(String letter) {
        // Pending dismissals are cancelled whenever the popup is shown.
        handler.removeCallbacks(dismissRunnable);
        // The popup is created once on first use and reused afterwards.
        if (this.mPopupWindow == null) {
            // 新建popup时是居中显示的
            this.mPopupWindow = new PinnedIndexPopupWindow(context);
        }
        mPopupWindow.setIndex(letter);
        // A showing popup is only refreshed; otherwise it is shown at the centre of the root view.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.update();
        } else {
            mPopupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    private Handler handler = new Handler();

    /**
     * 启动消失任务
     */
    private void dismissPopup() {
        // If showPopup runs within the 800 ms, its removeCallbacks cancels this close.
        handler.postDelayed(dismissRunnable, 800);
    }

    /**
     * 消失runnable
     */
    Runnable dismissRunnable = new Runnable() {
        {
            // never executed; only keeps a reference to Hack
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            // Any exception from dismiss is printed and swallowed.
            try {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 关闭已存在的popup
     */
    public void dismissPopupWindow() {
        // The pending close is removed first, then the popup is closed at once;
        // SortByNameViewManager calls this when its activity is destroyed.
        handler.removeCallbacks(dismissRunnable);
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private PinnedHeaderListViewIndex.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(
            PinnedHeaderListViewIndex.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 字母相应事件
     *
     * @param letter
     */
    private void performItemClicked(String letter) {
        // 回调外部函数
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(letter);
            showPopup(letter);
        }
    }

    /**
     * 定义字母响应接口
     */
    public interface OnItemClickListener {
        void onItemClick(String letter);
    }

    private int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 15 dp at density 2.0 gives 30.5, which becomes 30.
        return (int) (dpValue * scale + 0.5f);
    }
}
