/*
 * Shows a slide thumbnail at a fixed image width, letting its height follow the image's aspect
 * ratio between a minimum and a maximum. onInitData fixes the pixel sizes, onInitView applies them
 * and starts unselected, and setSelected switches the border and the container padding. Bitmaps
 * are scaled to the fixed width and rounded when their ratio falls in range. They are then sized
 * through setContentLayout, unless presetSize already reserved the height from known dimensions.
 */
package com.nd.pptshell.thumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.pptshell.thumb.utils.ImageUtil;

/**
 * 固定宽度的缩略图控件
 *
 */
public class FixedWidthThumbnailView extends ThumbnailView {

    private static final float MAX_RATIO_FOR_PAINTING_CORNOR = 3.77f;

    private static final float MIN_RATIO_FOR_PAINTING_CORNOR = 0.63f;

    protected int minHeight;

    protected int maxHeight;

    protected int fixedImageWidth;

    /**
     * Full content width: the image width plus paddingLR on each side.
     */
    protected int fixedLayoutWidth;

    protected int paddingTB;

    public FixedWidthThumbnailView(Context context) {
        // Both shorter constructors chain to the three-argument one with null attributes and style
        // 0.
        this(context, null);
    }

    public FixedWidthThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedWidthThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onInitData(Context context) {
        super.onInitData(context);
        minHeight = $px(70);
        maxHeight = $px(422);
        fixedImageWidth = $px(264);
        paddingTB = bottomShadowHeight / 2;
        fixedLayoutWidth = fixedImageWidth + paddingLR * 2;
    }

    @Override
    protected void onInitView(Context context) {
        super.onInitView(context);
        // 调整margin
        ViewGroup.MarginLayoutParams tvlp = (ViewGroup.MarginLayoutParams) tvIndex.getLayoutParams();
        tvlp.leftMargin = $px(7);

        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        lp.width = fixedLayoutWidth;
        lp.height = $px(207);

        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        ViewGroup.LayoutParams lp = flContainer.getLayoutParams();
        if (selected) {
            imageView.setBackgroundResource(getSelectedBackgroudBorderResource());
            // Selected thumbnails drop the side and bottom padding, so the image and its selected
            // border fill the container; unselected ones are inset by paddingLR and leave
            // bottomShadowHeight below.
            flContainer.setPadding(0, 0, 0, 0);
        } else {
            imageView.setBackgroundResource(getNormalBackgroudBorderResource());
            flContainer.setPadding(paddingLR, 0, paddingLR, bottomShadowHeight);
        }
        flContainer.setLayoutParams(lp);
    }

    @Override
    public void presetSize(Size size) {
        super.presetSize(size);
        // Reserves the height before the bitmap arrives, so setImageBitmap then leaves the layout
        // alone.
        if (validateSize(size)) {
            int targetWidth = fixedImageWidth;
            int targetHeight = culculateHeight(size.width, size.height, targetWidth);
            setContentLayout(targetWidth, targetHeight);
        }
    }

    @Override
    protected int getNormalBackgroudBorderResource() {
        return R.drawable.thumbnail_vertical_border_normal;
    }

    @Override
    protected int getSelectedBackgroudBorderResource() {
        return R.drawable.thumbnail_vertical_border_selected;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, false);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap, boolean noScaling) {
        if (bitmap != null) {
            Bitmap targetBitmap;
            int targetWidth = fixedImageWidth;
            int targetHeight;
            // With noScaling the bitmap keeps its own height, and no rounded corners are drawn.
            if (noScaling) {
                targetHeight = bitmap.getHeight();
                targetBitmap = bitmap;
            } else {
                targetHeight = culculateHeight(bitmap.getWidth(), bitmap.getHeight(), targetWidth);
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
     * Clamps the height to the range minHeight to maxHeight and adds bottomShadowHeight. FIT_XY is
     * used only inside the range, so a clamped image is fitted with its proportions kept; a height
     * above maxHeight, for example, becomes maxHeight plus the shadow height.
     */
    protected void setContentLayout(int width, int height) {
        int contentHeight;
        if (height < minHeight) {
            contentHeight = minHeight;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if (height >= minHeight && height <= maxHeight) {
            contentHeight = height;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            contentHeight = maxHeight;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        contentHeight += bottomShadowHeight;
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        lp.height = contentHeight;
        contentView.setLayoutParams(lp);
    }

    /**
     * Height that keeps the aspect ratio at targetWidth, truncated rather than rounded; 1920 by
     * 1080 at width 264 gives 1080 times 0.1375, which is 148.5, so 148.
     */
    private int culculateHeight(int width, int height, int targetWidth) {
        float ratio = (float) targetWidth / width;
        return (int) (height * ratio);
    }

    /**
     * True when the ratio is above 0.63 and no more than 3.77, within a 1e-6 tolerance; subclasses
     * such as the grid view replace the range by overriding.
     */
    protected boolean shouldPaintRoundCornor(Bitmap bitmap) {
        float ratio = ((float) bitmap.getWidth()) / bitmap.getHeight();
        return ratio - MIN_RATIO_FOR_PAINTING_CORNOR > 1e-6
                && ratio - MAX_RATIO_FOR_PAINTING_CORNOR < 1e-6;
    }
}
