/*
 * Layout that cuts irregular shapes out of its own background. At construction the background
 * drawable moves onto a full-size child view. While children draw, any child tagged "mask" has its
 * background paint set to DST_OUT, so the mask's opaque pixels erase what was drawn beneath it.
 * The mode is reset right after that child draws.
 */
package com.nd.pptshell.anomalytiledshape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.sdp.imapp.fix.Hack;

public class AnomalyTiledShapeView extends RelativeLayout {
    /**
     * Child view that holds the moved background; it is replaced whenever resetBg runs again.
     */
    private View bgView;
    private Drawable bgDrawable;

    public AnomalyTiledShapeView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AnomalyTiledShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnomalyTiledShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        //关键字，异形需要，若非异形背景，不需要。
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        resetBg();
        invalidate();
    }

    /**
     * 将背景移到单独的背景子View上
     */
    private void resetBg() {
        final Drawable bg = getBackground();
        bgDrawable = bg;
        if (bg == null) {
            return;
        }
        // The background is cleared from this layout, since pixels the layout itself draws could
        // not be erased by a masked child.
        setViewBg(this, null);
        //背景层，不能添加tag;
        if (null != bgView) {
            removeView(bgView);
        }
        bgView = new View(getContext());
        setViewBg(bgView, bgDrawable);
        LayoutParams bgLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // addView appends, so from the constructor, before any inflated children are added, the
        // background view sits first and draws beneath them.
        addView(bgView, bgLp);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View view, long pos) {
        Drawable drawable = null;
        // The tag is matched by its toString, so any tag object whose text is "mask" counts.
        if (view.getTag() != null && "mask".equals(view.getTag().toString())) {
            drawable = view.getBackground();
            setDrawableMode(drawable, PorterDuff.Mode.DST_OUT);
        }
        boolean more = super.drawChild(canvas, view, pos);
        if (null != drawable) {
            // Resetting the mode to null means the same drawable draws normally wherever else it
            // is used.
            setDrawableMode(drawable, null);
        }
        return more;
    }


    private void setDrawableMode(Drawable drawable, PorterDuff.Mode mode) {
        if (drawable == null) {
            return;
        }
        Paint paint = null;
        // Only nine-patch and bitmap drawables expose a Paint here; a mask with any other
        // background type draws with no blend mode.
        if (drawable instanceof NinePatchDrawable) {
            paint = ((NinePatchDrawable) drawable).getPaint();
        } else if (drawable instanceof BitmapDrawable) {
            paint = ((BitmapDrawable) drawable).getPaint();
        }
        if (paint != null) {
            paint.setXfermode(mode != null ? new PorterDuffXfermode(mode) : null);
        }
    }

    private void setViewBg(View view, Drawable drawable) {
        // setBackground exists from API 16 (Jelly Bean); older versions use the older
        // setBackgroundDrawable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            view.setBackground(drawable);
        }else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
