/*
 * Shows a slide thumbnail at a fixed height, letting its width follow the image's aspect ratio
 * between a minimum and a maximum. onInitData sets the pixel sizes the other methods read,
 * onInitView applies them to the inherited views, and setSelected swaps the border and the
 * container height. A bitmap is scaled to the unselected height and given rounded corners when its
 * proportions fall in a set range. It is then sized through setContentLayout, unless presetSize
 * already laid out the content from known dimensions.
 */
package com.nd.pptshell.thumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.pptshell.thumb.utils.ImageUtil;

/**
 * 固定高度的缩略图控件
 *
 */
public class FixedHeightThumbnailView extends ThumbnailView {

    /**
     * Bounds on the width-to-height ratio between which scaled bitmaps get rounded corners; see
     * shouldPaintRoundCornor.
     */
    private static final float MAX_RATIO_FOR_PAINTING_CORNOR = 3.5f;

    private static final float MIN_RATIO_FOR_PAINTING_CORNOR = 0.58f;

    protected int minWidth;

    protected int maxWidth;

    protected int fixedHeightSelected;

    protected int fixedHeightUnselected;

    /**
     * Tallest content height: the selected height plus room for the bottom shadow.
     */
    protected int fixedLayoutHeight;

    public FixedHeightThumbnailView(Context context) {
        super(context);
    }

    public FixedHeightThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedHeightThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onInitData(Context context) {
        super.onInitData(context);
        minWidth = $px(39);
        maxWidth = $px(242);
        fixedHeightSelected = $px(69);
        // Unselected thumbnails are 92 percent as tall as selected ones, and scaled bitmaps always
        // use this shorter height.
        fixedHeightUnselected = $px(69 * 0.92f);
        fixedLayoutHeight = fixedHeightSelected + bottomShadowHeight;
    }

    @Override
    protected void onInitView(Context context) {
        super.onInitView(context);
        // 调整margin
        ViewGroup.MarginLayoutParams tvlp = (ViewGroup.MarginLayoutParams) tvIndex.getLayoutParams();
        tvlp.leftMargin = $px(10);

        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        lp.width = $px(90);
        lp.height = fixedLayoutHeight;

        // Starts unselected so the container height and border are set before first display.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) flContainer.getLayoutParams();
        if (selected) {
            // A selected thumbnail's container fills the content height, which includes the shadow
            // space, so it appears taller than unselected ones.
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setBackgroundResource(getSelectedBackgroudBorderResource());
            lp.bottomMargin = 0;
        } else {
            lp.height = fixedHeightUnselected;
            imageView.setBackgroundResource(getNormalBackgroudBorderResource());
        }
        flContainer.setLayoutParams(lp);
    }

    @Override
    public void presetSize(Size size) {
        super.presetSize(size);
        // Reserves the thumbnail's width before the bitmap loads, so setImageBitmap later skips
        // its own layout pass.
        if (validateSize(size)) {
            int targetHeight = fixedHeightUnselected;
            int targetWidth = culculateWidth(size.width, size.height, targetHeight);
            setContentLayout(targetWidth, targetHeight);
        }
    }

    @Override
    protected int getNormalBackgroudBorderResource() {
        return R.drawable.thumbnail_horizontal_border_normal;
    }

    @Override
    protected int getSelectedBackgroudBorderResource() {
        return R.drawable.thumbnail_horizontal_border_selected;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, false);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap, boolean noScaling) {
        if (bitmap != null) {
            Bitmap targetBitmap;
            int targetHeight = fixedHeightUnselected;
            int targetWidth;
            // With noScaling the bitmap keeps its own width and gets no rounded corners, though
            // the layout still assumes the unselected height.
            if (noScaling) {
                targetWidth = bitmap.getWidth();
                targetBitmap = bitmap;
            } else {
                targetWidth = culculateWidth(bitmap.getWidth(), bitmap.getHeight(), targetHeight);
                targetBitmap = ImageUtil.scale(bitmap, targetWidth, targetHeight);
                if (shouldPaintRoundCornor(targetBitmap)) {
                    targetBitmap = ImageUtil.getRoundedCornerBitmap(targetBitmap, roundRadius);
                }
            }
            if (!hasPresetSize()) {
                setContentLayout(targetWidth, targetHeight);
            }
            imageView.setImageBitmap(targetBitmap);
            hideLoadingView();
        }
    }

    /**
     * Clamps the width to the range minWidth to maxWidth and adds paddingLR on both sides. Inside
     * the range FIT_XY stretches the image to fill exactly; outside it FIT_CENTER keeps its
     * proportions within the clamped box.
     */
    protected void setContentLayout(int width, int height) {
        int contentWidth;

        if (width < minWidth) {
            contentWidth = minWidth;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if (width >= minWidth && width <= maxWidth) {
            contentWidth = width;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            contentWidth = maxWidth;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        contentWidth += paddingLR * 2;
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        lp.width = contentWidth;
        contentView.setLayoutParams(lp);
    }

    /**
     * Width that keeps the aspect ratio at targetHeight, rounded to the nearest pixel; 1920 by
     * 1080 at height 100 gives 1920 times about 0.0926, about 177.8, so 178.
     */
    private int culculateWidth(int width, int height, int targetHeight) {
        float ratio = (float) targetHeight / height;
        return Math.round(width * ratio);
    }

    /**
     * True when the ratio is above 0.58 and no more than 3.5, each within a 1e-6 tolerance; a 16:9
     * bitmap, ratio 1.78, gets rounded corners, while a 4:1 one does not.
     */
    protected boolean shouldPaintRoundCornor(Bitmap bitmap) {
        float ratio = ((float) bitmap.getWidth()) / bitmap.getHeight();
        return ratio - MIN_RATIO_FOR_PAINTING_CORNOR > 1e-6
                && ratio - MAX_RATIO_FOR_PAINTING_CORNOR < 1e-6;
    }
}
