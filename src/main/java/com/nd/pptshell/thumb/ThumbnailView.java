/*
 * Abstract FrameLayout for one slide thumbnail. The constructor inflates a layout holding an
 * image, a loading placeholder and an index label, then calls onInitData and onInitView so
 * subclasses can set pixel sizes and build their views. While an image is pending, showLoadingView
 * hides the image and shows the placeholder over a two-layer background: the subclass's border
 * resource plus a white rounded rectangle, built lazily. setSelected and showLoadingView both pick
 * the normal or selected variant of that background. Subclasses also supply bitmap setting and
 * size conversion, and a preset Size counts only when both sides are positive.
 */
package com.nd.pptshell.thumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.pptshell.thumb.utils.DensityUtil;

public abstract class ThumbnailView extends FrameLayout {

    /**
     * Mutable width/height pair with public fields; validateSize treats it as usable only when it
     * is non-null and both values are above zero.
     */
    public static class Size {

        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Each layout style carries an integer code, and fromInt maps a code back by scanning
     * values(), returning null for an unmatched code such as 13.
     */
    public enum PresentType {
        PORTRAIT_HORIZONTAL(11),
        PORTRAIT_VERTICAL(12),
        LANDSCAPE_GRID(21);

        private int val;

        PresentType(int val) {
            this.val = val;
        }

        public int intValue() {
            return val;
        }

        public static PresentType fromInt(int code) {
            for (PresentType type : PresentType.values()) {
                if (type.intValue() == code)
                    return type;
            }
            return null;
        }
    }

    protected Context mContext;
    protected PresentType presentType;
    protected Size presetSize;

    protected View contentView;
    protected ViewGroup flContainer;
    protected ImageView imageView;
    private Drawable loadingViewBgSelected;
    private Drawable loadingViewBgNormal;
    protected ImageView ivLoadingView;
    protected TextView tvIndex;

    protected int paddingLR; // px
    protected int bottomShadowHeight; // px
    /**
     * Corner radius in px, set in onInitData and applied to the white layer of the loading
     * background.
     */
    protected int roundRadius;
    private int pageIndex;
    private int totalPages;

    public ThumbnailView(Context context) {
        this(context, null);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Stored before anything else so that $px and the lazy background builders can reach
        // resources through it.
        mContext = context;

        contentView = View.inflate(context, R.layout.thumbnail_view, null);
        flContainer = (ViewGroup) contentView.findViewById(R.id.fl_container);
        imageView = (ImageView) contentView.findViewById(R.id.imageview);
        ivLoadingView = (ImageView) contentView.findViewById(R.id.iv_loading_view);
        tvIndex = (TextView) contentView.findViewById(R.id.tv_index);

        addView(contentView);

        // These hooks run from the superclass constructor, so in a subclass they execute before
        // that subclass's own field initializers. Data comes first because the view hook may size
        // views with paddingLR, bottomShadowHeight or roundRadius.
        onInitData(context);
        onInitView(context);
    }

    /**
     * Default sizes of 3dp side padding, 9dp bottom shadow and 3dp corner radius, each converted
     * to px through $px.
     */
    protected void onInitData(Context context) {
        paddingLR = $px(3);
        bottomShadowHeight = $px(9);
        roundRadius = $px(3);
    }

    protected void onInitView(Context context) {
    }

    protected abstract int getNormalBackgroudBorderResource();

    protected abstract int getSelectedBackgroudBorderResource();

    public void presetSize(int width, int height) {
        presetSize(new Size(width, height));
    }

    public void presetSize(Size size) {
        this.presetSize = size;
    }

    public boolean hasPresetSize() {
        return validateSize(presetSize);
    }

    /**
     * For example, Size(0, 100) fails because its width is not positive.
     */
    protected boolean validateSize(Size size) {
        return (size != null && size.width > 0 && size.height > 0);
    }

    protected void convertSize() {
    }

    public void setLoadingImageResource(int resid) {
        ivLoadingView.setImageResource(resid);
    }

    public void showLoadingView() {
        // Picks the background that matches the current selection state.
        final Drawable drawable = isSelected() ? getLoadingViewBgSelected() : getLoadingViewBgNormal();
        ivLoadingView.setBackgroundDrawable(drawable);
        // The placeholder receives the image's own LayoutParams object, so it takes the same size
        // and position that subclasses set on the image.
        ivLoadingView.setLayoutParams(imageView.getLayoutParams());
        // INVISIBLE rather than GONE keeps the image's space in the layout while the placeholder
        // is shown.
        imageView.setVisibility(View.INVISIBLE);
        ivLoadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        // The guards skip visibility calls that would change nothing; the placeholder goes GONE so
        // it no longer takes up space.
        if (ivLoadingView.getVisibility() == View.VISIBLE) {
            ivLoadingView.setVisibility(View.GONE);
        }

        if (imageView.getVisibility() != View.VISIBLE) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Built once and cached. The subclass border drawable is the lower layer and the white rounded
     * rectangle is drawn above it. roundRadius must already be set, which onInitData does in the
     * constructor.
     */
    private Drawable getLoadingViewBgNormal() {
        if (loadingViewBgNormal == null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.WHITE);
            gradientDrawable.setCornerRadius(roundRadius);

            final Drawable bgNormal = mContext.getResources().getDrawable(getNormalBackgroudBorderResource());
            loadingViewBgNormal = new LayerDrawable(new Drawable[]{bgNormal, gradientDrawable});
        }
        return loadingViewBgNormal;
    }

    /**
     * Same construction as the normal background but with the selected border resource, cached in
     * its own field.
     */
    private Drawable getLoadingViewBgSelected() {
        if (loadingViewBgSelected == null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.WHITE);
            gradientDrawable.setCornerRadius(roundRadius);

            final Drawable bgSelected = mContext.getResources().getDrawable(getSelectedBackgroudBorderResource());
            loadingViewBgSelected = new LayerDrawable(new Drawable[]{bgSelected, gradientDrawable});
        }
        return loadingViewBgSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Keeps the placeholder background in step with selection even while the placeholder is
        // hidden, so the next showLoadingView already matches.
        final Drawable drawable = isSelected() ? getLoadingViewBgSelected() : getLoadingViewBgNormal();
        ivLoadingView.setBackgroundDrawable(drawable);
    }

    /**
     * Shows the bare number and leaves totalPages as it was.
     */
    public void setPageIndex(int position) {
        this.pageIndex = position;
        tvIndex.setText(String.valueOf(position));
    }

    public void setPageIndex(int position, int totalPages) {
        this.pageIndex = position;
        this.totalPages = totalPages;
        // The label reads, for example, "3/10" for position 3 of 10 pages.
        tvIndex.setText(position + "/" + totalPages);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setImageBitmap(Bitmap bm) {
    }

    public void setImageBitmap(Bitmap bm, boolean y) {
    }

    public Bitmap getImageBitmap() {
        // Reads the bitmap back from the image's current drawable, which this cast expects to be a
        // BitmapDrawable.
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        return drawable.getBitmap();
    }

    public void setPresentType(PresentType type) {
        this.presentType = type;
    }

    public PresentType getPresentType() {
        return presentType;
    }

    /**
     * Converts dp to whole pixels through DensityUtil, using the stored context.
     */
    protected int $px(float dp) {
        return DensityUtil.dip2px(mContext, dp);
    }
}
