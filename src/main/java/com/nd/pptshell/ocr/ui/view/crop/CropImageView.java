package com.nd.pptshell.ocr.ui.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A TransformImageView with a crop rectangle: keeps the image covering it and crops the shown
 * image (as transformed) to it.
 */
public class CropImageView extends TransformImageView {

    protected final RectF mCropRect = new RectF();
    private float mTargetAspectRatio;
    private CropBoundsChangeListener mCropBoundsChangeListener;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        mCropBoundsChangeListener = listener;
    }

    public void setCropRect(RectF cropRect) {
        mCropRect.set(cropRect);
        if (mTargetAspectRatio == 0 && cropRect.height() > 0) {
            mTargetAspectRatio = cropRect.width() / cropRect.height();
        }
        // A new frame (the ratio inverted by a quarter turn) gets the image refitted: covering it, centred.
        Bitmap bitmap = getViewBitmap();
        if (bitmap != null && !mCropRect.isEmpty()) {
            RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            mCurrentImageMatrix.mapRect(shown);
            postScale(Math.max(mCropRect.width() / shown.width(), mCropRect.height() / shown.height()), shown.centerX(), shown.centerY());
            postTranslate(mCropRect.centerX() - shown.centerX(), mCropRect.centerY() - shown.centerY());
        }
    }

    public RectF getCropRect() {
        return mCropRect;
    }

    public float getTargetAspectRatio() {
        return mTargetAspectRatio;
    }

    /** Sets the crop ratio (width / height); the crop rect becomes the largest such rect centred in the view. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        if (mThisWidth > 0 && mThisHeight > 0 && targetAspectRatio > 0) {
            float w = mThisWidth, h = w / targetAspectRatio;
            if (h > mThisHeight) {
                h = mThisHeight;
                w = h * targetAspectRatio;
            }
            float left = getPaddingLeft() + (mThisWidth - w) / 2, top = getPaddingTop() + (mThisHeight - h) / 2;
            mCropRect.set(left, top, left + w, top + h);
        }
        if (mCropBoundsChangeListener != null) {
            mCropBoundsChangeListener.onCropAspectRatioChanged(mTargetAspectRatio);
        }
    }

    /** As uCrop's: with no ratio set, the crop takes the image's own ratio, and the listener hears it. */
    @Override
    protected void onImageLaidOut() {
        super.onImageLaidOut();
        Bitmap bitmap = getViewBitmap();
        if (mTargetAspectRatio == 0 && bitmap != null && bitmap.getHeight() > 0) {
            setTargetAspectRatio(bitmap.getWidth() * 1f / bitmap.getHeight());
        }
    }

    /**
     * Moves (and, when allowScale, enlarges) the image so that it covers the crop rect.
     */
    public void setImageToWrapCropBounds(boolean animate, boolean allowScale) {
        Bitmap bitmap = getViewBitmap();
        if (bitmap == null || mCropRect.isEmpty()) {
            return;
        }
        Matrix inverse = new Matrix();
        if (!mCurrentImageMatrix.invert(inverse)) {
            return;
        }
        RectF inImage = new RectF();
        inverse.mapRect(inImage, mCropRect);
        if (allowScale) {
            float need = Math.max(inImage.width() / bitmap.getWidth(), inImage.height() / bitmap.getHeight());
            if (need > 1) {
                postScale(need, mCropRect.centerX(), mCropRect.centerY());
                mCurrentImageMatrix.invert(inverse);
                inverse.mapRect(inImage, mCropRect);
            }
        }
        float dx = 0, dy = 0;
        if (inImage.left < 0) {
            dx = inImage.left;
        } else if (inImage.right > bitmap.getWidth()) {
            dx = inImage.right - bitmap.getWidth();
        }
        if (inImage.top < 0) {
            dy = inImage.top;
        } else if (inImage.bottom > bitmap.getHeight()) {
            dy = inImage.bottom - bitmap.getHeight();
        }
        if (dx != 0 || dy != 0) {
            float[] shift = {dx, dy};
            mCurrentImageMatrix.mapVectors(shift);
            postTranslate(shift[0], shift[1]);
        }
    }

    /**
     * Draws the image as shown, cut to the crop rect, at the image's own resolution, saves it to
     * the output uri and reports the result.
     */
    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        Bitmap bitmap = getViewBitmap();
        Uri output = getOutputUri();
        if (bitmap == null || output == null || mCropRect.isEmpty()) {
            callback.onCropFailure(new IllegalStateException("nothing to crop"));
            return;
        }
        float scale = getCurrentScale();
        int width = Math.max(1, Math.round(mCropRect.width() / scale));
        int height = Math.max(1, Math.round(mCropRect.height() / scale));
        FileOutputStream out = null;
        try {
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.scale(1 / scale, 1 / scale);
            canvas.translate(-mCropRect.left, -mCropRect.top);
            canvas.drawBitmap(bitmap, mCurrentImageMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
            File file = new File(output.getPath());
            out = new FileOutputStream(file);
            result.compress(format, quality, out);
            out.close();
            out = null;
            Matrix inverse = new Matrix();
            mCurrentImageMatrix.invert(inverse);
            float[] origin = {mCropRect.left, mCropRect.top};
            inverse.mapPoints(origin);
            callback.onBitmapCropped(output, Math.round(origin[0]), Math.round(origin[1]), width, height);
        } catch (Exception e) {
            callback.onCropFailure(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public interface CropBoundsChangeListener {
        void onCropAspectRatioChanged(float cropRatio);
    }
}
