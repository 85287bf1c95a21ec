/*
 * Shows a remark as text preceded by an inline icon, wrapping each paragraph by hand to the
 * measured width, and draws optional fade drawables at the top and bottom edges while the text can
 * scroll. Text arrives through setCustomText, which stores it and clears a flag. resetText builds
 * the span only once width and height are known, so the first onMeasure after each call runs it
 * again. Fade drawables come from styled attributes and are given a DST_IN transfer mode by
 * reflection, so they mask the text beneath instead of painting over it. The two-argument
 * constructor must render the label bitmap before reading attributes, because the remarktext
 * attribute embeds it.
 */
package com.nd.pptshell.remark;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HorizontalRemarkView extends TextView implements IRemarkView {

    /**
     * Fade drawables read from remarkShadowUp and remarkShadowDown; only the field matching the
     * drawable's runtime class is set, and DST_IN is applied only when both up and down are of the
     * same class.
     */
    private GradientDrawable gDrawableUp;
    private BitmapDrawable bDrawableUp;
    private GradientDrawable gDrawableDown;
    private BitmapDrawable bDrawableDown;

    /**
     * Last measured or laid-out size in pixels; resetText does nothing while either is zero.
     */
    private int height;
    private String strContent = "";
    private Context mContext;
    /**
     * Text and index from the last setCustomText call; sequence stays null until that first call,
     * which keeps resetText a no-op.
     */
    private CharSequence sequence;
    private int index;
    private int width;
    /**
     * Icon that resetText draws before the text; autoSplitText also takes its intrinsic width plus
     * 5 px off the first line.
     */
    private int remarkIcon = R.mipmap.remark_horizontal_icon;
    /**
     * False after each setCustomText until the next onMeasure has run resetText again with the
     * fresh size.
     */
    private boolean flag = false;
    /**
     * Whether resetText should wrap the text by hand; it is kept so the deferred call in onMeasure
     * makes the same choice.
     */
    private boolean currentNeedFormat;
    /**
     * Label bitmap made by initBitmap, used only by the span built for the remarktext attribute.
     */
    private Bitmap bitmap;
    private String notes;
    public HorizontalRemarkView(Context context) {
        super(context);
        this.mContext = context;
        // Boolean.FALSE unboxes to false, so the print never runs; the branch only references
        // Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public HorizontalRemarkView(Context mContext, @Nullable AttributeSet attrs) {
        super(mContext, attrs);
        // Draws into a hardware layer so the DST_IN fades in onDraw blend with this view's own
        // text pixels rather than with what lies behind it.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.mContext = mContext;
        notes = mContext.getString(R.string.remark_notes);
        // Must run before initView, because the remarktext span reads the bitmap field this fills.
        initBitmap(R.mipmap.landscape_remark);
        initView(mContext, attrs);

    }

    public HorizontalRemarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Renders the notes label over the given background into a bitmap. A throwaway one-line
     * TextView with 4dp left and 8dp right padding is sized and drawn by convertViewToBitmap, and
     * the result is both stored in bitmap and returned.
     */
    private Bitmap initBitmap(int resId) {
        TextView textView = new TextView(mContext);
        textView.setBackgroundResource(resId);
        textView.setText(notes);
        textView.setLines(1);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(10);
        int dip2px = DensityUtil.dip2px(mContext, 4);
        textView.setPadding(dip2px, 0, dip2px * 2, 2);
        textView.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);
        bitmap = convertViewToBitmap(textView);
        textView.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its natural size, lays it out at that size
     * and draws it into a new ARGB_8888 bitmap. Layout must come before draw, or the view would
     * draw with zero bounds. A view that measures to zero width or height makes
     * Bitmap.createBitmap throw IllegalArgumentException.
     */
    public static Bitmap convertViewToBitmap(View v) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        int width = v.getMeasuredWidth();
        int height = v.getMeasuredHeight();
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, width, height);
        v.draw(c);
        return b;
    }

    /**
     * Reads the styled attributes, then sets the fade drawables' transfer mode and a scrolling
     * movement method; attribute indices it does not recognise are only logged.
     */
    private void initView(Context mContext, @Nullable AttributeSet attrs) {
        TypedArray ta = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.HorizontalRemarkView, 0, 0);
        try {
            for (int i = 0; i < ta.getIndexCount(); i++) {
                int attr = ta.getIndex(i);

                if (attr == R.styleable.HorizontalRemarkView_remarktext) {
                    strContent = ta.getString(attr);
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    // Three spaces lead the text; the span covers just the first to draw the
                    // bitmap, leaving two spaces as a gap before strContent.
                    ssb.append("   ").append(strContent);
                    ImageSpanCenter span = new ImageSpanCenter(mContext, bitmap);
                    ssb.setSpan(span, 0, " ".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    setText(ssb);
                } else if (attr == R.styleable.HorizontalRemarkView_remarkShadowDown) {
                    // getDrawable is called again for each test and each assignment, so the stored
                    // object is the last one fetched.
                    if (ta.getDrawable(attr) instanceof GradientDrawable) {
                        gDrawableDown = ((GradientDrawable) ta.getDrawable(attr));
                    } else if (ta.getDrawable(attr) instanceof BitmapDrawable) {
                        bDrawableDown = (BitmapDrawable) ta.getDrawable(attr);
                    }
                } else if (attr == R.styleable.HorizontalRemarkView_remarkShadowUp) {
                    if (ta.getDrawable(attr) instanceof GradientDrawable) {
                        gDrawableUp = ((GradientDrawable) ta.getDrawable(attr));
                    } else if (ta.getDrawable(attr) instanceof BitmapDrawable) {
                        bDrawableUp = (BitmapDrawable) ta.getDrawable(attr);
                    }
                } else {
                    Log.i("HorizontalRemarkView", "error!!!");
                }
            }
        } finally {
            ta.recycle();
        }

        // DST_IN keeps the text already drawn only where the drawable is opaque, turning the
        // drawable into a fade mask. Drawable.setXfermode is reached by reflection; if the lookup
        // or the call fails, the trace is printed and the drawables draw normally.
        if (bDrawableDown != null && bDrawableUp != null) {
            Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            Method method = null;
            try {
                method = Drawable.class.getDeclaredMethod("setXfermode", Xfermode.class);
                method.invoke(bDrawableDown, xfermode);
                method.invoke(bDrawableUp, xfermode);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }


        // GradientDrawable exposes no setter for this, so the mode is set on the Paint in its
        // private mFillPaint field; any failure leaves normal drawing.
        if (gDrawableDown != null && gDrawableUp != null) {
            Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            Field field;
            try {
                field = GradientDrawable.class.getDeclaredField("mFillPaint");
                field.setAccessible(true);
                Paint paint;
                paint = (Paint) field.get(gDrawableDown);
                paint.setXfermode(xfermode);
                paint = (Paint) field.get(gDrawableUp);
                paint.setXfermode(xfermode);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // Lets text taller than the view scroll, which is the case in which onDraw adds fades.
        setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = right - left;
        height = bottom - top;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are taken here as well as in onLayout, so the first resetText can run
        // during measuring, before layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Runs resetText once per setCustomText call. Setting flag after the call stops later
        // measures, including those triggered by setText inside resetText, from formatting again.
        if (!flag) {
            resetText(currentNeedFormat);
            flag = true;
        }
    }

    /**
     * Only re-renders the notes label bitmap over the given resource; the icon used by resetText
     * and getRemarkIcon comes from the remarkIcon field.
     */
    public void setRemarkIcon(@DrawableRes int remarkIcon) {
        initBitmap(remarkIcon);
    }

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {

        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT >= 16) {
            int view_height = this.getHeight();
            int view_scrollRange = this.computeVerticalScrollRange();
            int view_scrollY = this.computeVerticalScrollOffset();
            int view_scrollExtent = this.computeVerticalScrollExtent();
            if (view_height < view_scrollRange) {
                // draw bottomFading
                if (gDrawableDown != null && view_scrollY < view_scrollRange - view_scrollExtent) {
                    // The bottom fade spans two line heights and ends 54 px below the visible
                    // bottom, which is scrollY plus the extent.
                    gDrawableDown.setBounds(0, view_scrollY + view_scrollExtent + 54 - getLineHeight() * 2, getWidth(), view_scrollY + view_scrollExtent + 54);
                    gDrawableDown.draw(canvas);
                }
                if (bDrawableDown != null && view_scrollY < view_scrollRange - view_scrollExtent) {
                    bDrawableDown.setBounds(0, view_scrollY + view_scrollExtent + 54 - getLineHeight() * 2, getWidth(), view_scrollY + view_scrollExtent + 54);
                    bDrawableDown.draw(canvas);
                }

                if (bDrawableUp != null && view_scrollY > 0) {
                    // The top fade is 108 px tall from the top visible row; its width is
                    // getRight(), the right edge in the parent's coordinates.
                    bDrawableUp.setBounds(0, view_scrollY, getRight(), view_scrollY + 108);
                    bDrawableUp.draw(canvas);
                }
                if (gDrawableUp != null && view_scrollY > 0) {
                    gDrawableUp.setBounds(0, view_scrollY, getRight(), view_scrollY + 108);
                    gDrawableUp.draw(canvas);
                }
            }
        }
    }

    public Drawable getRemarkIcon() {
        return getResources().getDrawable(remarkIcon);
    }

    @Override
    public void setCustomText(int index, CharSequence sequence) {
        setCustomText(index, sequence, true);
    }


    /**
     * Stores the text, shows the view only for non-empty text, formats it now if the size is
     * already known, and scrolls back to the top. Clearing this.flag makes the next onMeasure
     * format again with the current size; the parameter flag chooses hand wrapping.
     */
    public void setCustomText(int index, CharSequence sequence, boolean flag) {
        this.index = index;
        this.sequence = sequence;
        this.flag = false;
        currentNeedFormat = flag;
        if (sequence.toString().equals("")) {
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
        }
        resetText(flag);
        scrollTo(0,0);
        invalidate();
    }

    /**
     * Wraps each paragraph of rawText to tvWidth by measuring character widths and inserting
     * newlines. The first output line leaves room for the icon width plus 5 px; later lines,
     * including wrapped lines of the first paragraph, use the full width. For example, a tvWidth
     * of 100 and a 20 px icon give a first-line limit of 75.
     */
    private String autoSplitText(String rawText, Paint tvPaint, float tvWidth) {
        // Split string by \n
        String[] rawTextLines = rawText.split("\n");
        StringBuilder sbNewText = new StringBuilder();
        int currentLine = 0;
        float iWidth = getResources().getDrawable(remarkIcon).getIntrinsicWidth() + 5;
        for (String rawTextLine : rawTextLines) {
            // foreach line string
            ++currentLine;
            float limitWidth;
            if (currentLine == 1) {
                limitWidth = tvWidth - iWidth;
            } else {
                limitWidth = tvWidth;
            }
            if (tvPaint.measureText(rawTextLine) <= limitWidth) {
                // 如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                // 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    float limitWidth1;
                    if (currentLine == 1) {
                        limitWidth1 = tvWidth - iWidth;
                    } else {
                        limitWidth1 = tvWidth;
                    }
                    // A character that alone exceeds the limit is still appended when it starts a
                    // line; otherwise the retry below would wrap forever.
                    if (lineWidth <= limitWidth1 || lineWidth == tvPaint.measureText(String.valueOf(ch))) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        // Decrementing cnt makes the loop read the rejected character again as the
                        // first one on the new line.
                        --cnt;
                        currentLine++;
                    }
                }
            }
            sbNewText.append("\n");
        }
        // 把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        return sbNewText.toString();
    }

    /**
     * Wraps to the view width less 30dp, using the paint whose text size and typeface setText will
     * use.
     */
    private String formatString(CharSequence sequence) {
        TextPaint tvPaint = getPaint();
        int dp2px = DeviceUtil.dp2px(getContext(),30 );
        float tvWidth = width - dp2px;
        return autoSplitText(sequence.toString(), tvPaint, tvWidth);
    }

    /**
     * Prefixes two spaces and puts the icon span on the first, so the second becomes a gap before
     * the text. Does nothing until setCustomText has supplied a sequence and the view has a
     * non-zero size.
     */
    private void resetText(boolean flag) {
        if (sequence != null && width > 0 && height > 0) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("  ").append(flag ? formatString(sequence) : sequence);
            ImageSpanCenter span = new ImageSpanCenter(mContext, remarkIcon);
            ssb.setSpan(span, 0, " ".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            setText(ssb);
        }
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: a density of 1.5 and 3dp give 4.5 +
     * 0.5 = 5.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
