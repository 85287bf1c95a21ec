/*
 * Grid variant of the fixed-width thumbnail, reusing its scaling and selection logic with smaller
 * sizes and its own rounded-corner ratio range.
 */
package com.nd.pptshell.thumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 固定宽度的网格缩略图控件
 *
 */
public class FixedWidthGridThumbnailView extends FixedWidthThumbnailView {

    private static final float MAX_RATIO_FOR_PAINTING_CORNOR = 3.75f;

    private static final float MIN_RATIO_FOR_PAINTING_CORNOR = 0.75f;

    public FixedWidthGridThumbnailView(Context context) {
        this(context, null);
    }

    public FixedWidthGridThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedWidthGridThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onInitData(Context context) {
        // Runs after the parent's values are set, so these sizes replace them, and the padding and
        // layout width are recomputed from the new image width.
        super.onInitData(context);

        minHeight = $px(48);
        maxHeight = $px(240);
        fixedImageWidth = $px(186);
        paddingTB = bottomShadowHeight / 2;

        fixedLayoutWidth = fixedImageWidth + paddingLR * 2;
    }

    @Override
    protected void onInitView(Context context) {
        // Neither FixedWidthThumbnailView's nor ThumbnailView's onInitView runs for this class;
        // only the margin, content size and unselected state below are applied.
        ViewGroup.MarginLayoutParams tvlp = (ViewGroup.MarginLayoutParams) tvIndex.getLayoutParams();
        tvlp.leftMargin = $px(7);
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        lp.width = fixedLayoutWidth;
        lp.height = $px(145);

        setSelected(false);
    }

    @Override
    protected boolean shouldPaintRoundCornor(Bitmap bitmap) {
        float ratio = ((float) bitmap.getWidth()) / bitmap.getHeight();
        return ratio - MIN_RATIO_FOR_PAINTING_CORNOR > 1e-6
                && ratio - MAX_RATIO_FOR_PAINTING_CORNOR < 1e-6;
    }
}
