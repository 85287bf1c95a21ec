/*
 * A collapsible remark panel that inflates a layout holding a HorizontalRemarkView and fold and
 * unfold buttons. Folded, the panel is orgMinHeight tall and the text is cut to at most two lines,
 * with "..." where text is dropped; the unfold button shows only when something was cut. Unfolded,
 * the panel is orgMaxHeight tall and shows the full hand-wrapped text, which can scroll. Folding
 * needs the panel width, so refreshText defers the first fold to a global layout pass and applies
 * later ones at once; an optional ActionCallBack is told of each fold and unfold.
 */
package com.nd.pptshell.remark;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.util.DeviceUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VerticalRemarkView extends RelativeLayout implements View.OnClickListener, IRemarkView {


    private HorizontalRemarkView tvRemark;
    /**
     * Panel width in pixels from the last onLayout; formatString and both fold actions size the
     * content view from it.
     */
    private float width = 0;
    private float height = 0;
    /**
     * Folded and unfolded heights in pixels, taken from the minHeight and maxHeight attributes; 0
     * when unset.
     */
    private float orgMinHeight = 0;
    private float orgMaxHeight = 0;
    private String strContent = "";
    private View tvFold;
    private View tvUnFold;
    /**
     * True when the folded text was cut, which decides whether the unfold button shows.
     */
    private boolean actionFlag = false;
    /**
     * Set by the first global layout; until then refreshText waits for one.
     */
    private boolean isViewLayout;
    private View contentView;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int index;
    private Drawable scrollBarThumb;
    private Context mContext;
    private ActionCallBack callBack;

    public VerticalRemarkView(Context context) {
        super(context);
        // Boolean.FALSE unboxes to false, so this never prints.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        mContext = context;
        initView(context, null);
    }

    public VerticalRemarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context, attrs);
    }

    public VerticalRemarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context, attrs);
    }

    /**
     * Inflates the children into this layout, wires both buttons to onClick, applies the
     * attributes, then schedules the first fold.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.vertical_remark_layout, this);
        tvRemark = (HorizontalRemarkView) contentView.findViewById(R.id.rhv_remark_view);
        tvRemark.setRemarkIcon(R.mipmap.portrait_remark);
        tvRemark.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvFold = contentView.findViewById(R.id.fl_fold_button);
        tvFold.setOnClickListener(this);
        tvUnFold = contentView.findViewById(R.id.fl_unfold_button);
        tvUnFold.setOnClickListener(this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerticalRemarkView, 0, 0);
        try {
            for (int i = 0; i < ta.getIndexCount(); i++) {
                int attr = ta.getIndex(i);
                if (attr == R.styleable.VerticalRemarkView_remarkVerText) {
                    strContent = ta.getString(attr);
                    // Text from the attribute goes straight into the inner view; strContent still
                    // holds it for the fold that refreshText schedules.
                    tvRemark.setCustomText(0,strContent);
                    if (strContent.equals("")) {
                        setVisibility(INVISIBLE);
                    } else {
                        setVisibility(VISIBLE);
                    }
                } else if (attr == R.styleable.VerticalRemarkView_minHeight) {
                    orgMinHeight = ta.getDimension(attr, 0);
                } else if (attr == R.styleable.VerticalRemarkView_maxHeight) {
                    orgMaxHeight = ta.getDimension(attr, 0);
                }else if (attr == R.styleable.VerticalRemarkView_scrollBarThumbVertical) {
                    scrollBarThumb = ta.getDrawable(attr);
                    // Applied to the inner view at once, before any text scrolls.
                    setScrollBarThumb();
                }
            }
        } finally {
            ta.recycle();
        }
        refreshText();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.fl_fold_button) {
            foldAction(true);
        } else if (i == R.id.fl_unfold_button) {
            unfoldAction();
        }
    }

    /**
     * Builds the folded text and passes it to tvRemark without further wrapping; every line's
     * width is the panel width less 30dp and less the icon width plus 5 px. A single paragraph
     * gets two lines, with "..." if it overflows. With two or more paragraphs, an overlong first
     * paragraph fills both lines and always ends in "...". Otherwise the first paragraph appears
     * whole and the second gets one line, with "..." added when it was cut or more paragraphs
     * follow.
     */
    private void formatString() {
        if (TextUtils.isEmpty(strContent)) {
            actionFlag = false;
            tvRemark.setCustomText(index, "",false);
        } else {
            String[] lines = strContent.split("\n");
            StringBuilder str = new StringBuilder();
            TextPaint paint = tvRemark.getPaint();

            float iWidth = tvRemark.getRemarkIcon().getIntrinsicWidth() + 5;
            float tvWidth = width - DeviceUtil.dp2px(getContext(), 30) - iWidth;

            if (lines.length >= 2) {
                actionFlag = lines.length > 2;
                boolean flag;
                String line0 = lines[0];
                float lineWidth = paint.measureText(line0);
                if (lineWidth >= tvWidth) {
                    flag = splitLineStr(line0, paint, tvWidth, 2, str);
                    if (!flag) {
                        str.append("...");
                        flag = true;
                    }
                } else {
                    str.append(line0).append("\n");
                    String line1 = lines[1];
                    flag = splitLineStr(line1, paint, tvWidth, 1, str);
                    if (!flag&&lines.length>2) {
                        str.append("...");
                    }
                }

                if (lines.length > 2) {
                    actionFlag = true;
                } else {
                    actionFlag = flag;
                }
            }else{
                actionFlag = splitLineStr(lines[0], paint, tvWidth, 2, str);
            }
            String value = str.toString();
            tvRemark.setCustomText(index, value,false);
        }
    }

    /**
     * Appends str to result, wrapping at tvWidth, for up to lineLimit lines, and reserves the
     * width of "..." on the last allowed line. Returns true when text was cut and "..." appended,
     * false when everything fit. For example, with tvWidth 100, 10 px characters, a 24 px ellipsis
     * and lineLimit 1, seven characters fit (70 + 24 = 94) but the eighth gives 104, so seven
     * characters and "..." are written.
     */
    private boolean splitLineStr(String str, Paint tvPaint, float tvWidth, int lineLimit, StringBuilder result) {
        float lineWidth = 0;
        int currentLine = 1;
        float dotWidth = tvPaint.measureText("...");
        for (int cnt = 0; cnt != str.length(); ++cnt) {
            char ch = str.charAt(cnt);
            float v = tvPaint.measureText(String.valueOf(ch));
            lineWidth += v;
            v = currentLine >= lineLimit ? dotWidth : 0;
            if (lineWidth + v <= tvWidth) {
                result.append(ch);
            } else {
                if (currentLine >= lineLimit) {
                    result.append("...");
                    return true;
                } else {
                    currentLine++;
                    result.append("\n");
                    lineWidth = 0;
                    // The character that overflowed is read again as the first one on the new
                    // line.
                    --cnt;
                }
            }
        }
        return false;
    }

    /**
     * Replaces the inner view's vertical scrollbar thumb by reaching through View's private scroll
     * cache to its scrollbar drawable by reflection; failures are printed and the default thumb
     * stays.
     */
    private void setScrollBarThumb() {
        try {
            Field mScrollCacehField = View.class.getDeclaredField("mScrollCache");
            mScrollCacehField.setAccessible(true);
            Object mScrollCache = mScrollCacehField.get(tvRemark);
            Field scrollBarField = mScrollCache.getClass().getDeclaredField("scrollBar");
            scrollBarField.setAccessible(true);
            Object scrollBar = scrollBarField.get(mScrollCache);
            Method method = scrollBar.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
            method.setAccessible(true);
            method.invoke(scrollBar, scrollBarThumb);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only the width is kept; the folded and unfolded heights come from the attributes.
        width = r - l;
    }


    @Override
    public void setCustomText(int index, CharSequence remark) {
        // Repeating the current index and text does nothing, so the current fold state is kept.
        if (this.index!=index||!remark.toString().equals(strContent)) {
            this.index = index;

            if (remark.toString().equals("")){
                setVisibility(INVISIBLE);
            }else{
              setVisibility(VISIBLE);
            }

            strContent = remark.toString();
            refreshText();
        }
    }

    private void refreshText() {
        if (isViewLayout) {
            foldAction(false);
        } else {
            // Waits for a layout pass so the width is set, folds, then removes itself so it runs
            // only once.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onGlobalLayout() {
                    isViewLayout = true;
                    foldAction(false);
                    // removeOnGlobalLayoutListener exists only from API 16; older releases use the
                    // deprecated name.
                    if (Build.VERSION.SDK_INT < 16) {
                        contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }


    @Override
    public int getIndex() {
        return index;
    }

    public TextView getTvRemark() {
        return tvRemark;
    }

    /**
     * Called after each fold and unfold; fold's argument is true when the fold came from the
     * button or fold() and false when it came from a text refresh.
     */
    public interface ActionCallBack {
        void unfold();
        void fold(boolean actionbykey);
    }

    public void setCallBack(ActionCallBack callBack) {
        this.callBack = callBack;
    }

    public void fold() {
        foldAction(true);
    }

    public void unfold() {
        unfoldAction();
    }

    /**
     * Resets to the folded state: recomputes the cut text at the current width, shows unfold only
     * when text was cut, sizes the content view to width by orgMinHeight, scrolls to the top and
     * disables the inner view. isClick is passed to the callback; it is true from the button or
     * fold() and false from refreshText.
     */
    private void foldAction(boolean isClick) {
        height = orgMinHeight;
        formatString();
        if (actionFlag) {
            tvUnFold.setVisibility(View.VISIBLE);
        } else {
            tvUnFold.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        lp.width = (int) width;
        lp.height = (int) height;
        contentView.setLayoutParams(lp);
        invalidate();
        tvRemark.scrollTo(0,0);
        tvRemark.setEnabled(false);
        tvFold.setVisibility(View.GONE);
        if (callBack!=null){
            callBack.fold(isClick);
        }
    }

    /**
     * Sizes the content view to width by orgMaxHeight, enables the inner view and hands it the
     * full text through its two-argument setCustomText, which wraps it by hand; the fold button
     * then replaces the unfold button.
     */
    private void unfoldAction() {
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        lp.width = (int) width;
        lp.height = (int) orgMaxHeight;
        contentView.setLayoutParams(lp);
        invalidate();
        tvRemark.setEnabled(true);
        tvRemark.setCustomText(index, strContent);
        tvFold.setVisibility(View.VISIBLE);
        tvUnFold.setVisibility(View.GONE);
        if (callBack!=null){
            callBack.unfold();
        }
    }
}
