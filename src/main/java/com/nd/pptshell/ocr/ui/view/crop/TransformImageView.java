package com.nd.pptshell.ocr.ui.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows a bitmap through its own matrix (scale, rotate, translate) and reports
 * loading and each change to a {@link TransformImageListener}.
 */
public class TransformImageView extends ImageView {

    protected final Matrix mCurrentImageMatrix = new Matrix();
    private final float[] mMatrixValues = new float[9];
    protected TransformImageListener mTransformImageListener;
    protected int mThisWidth, mThisHeight;
    protected boolean mBitmapLaidOut;
    private Uri mOutputUri;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        mTransformImageListener = listener;
    }

    /** Loads the image file at inputUri; cropping later writes to outputUri. */
    public void setImageUri(Uri inputUri, Uri outputUri) {
        mOutputUri = outputUri;
        Bitmap bitmap = inputUri == null ? null : BitmapFactory.decodeFile(inputUri.getPath());
        if (bitmap == null) {
            if (mTransformImageListener != null) {
                mTransformImageListener.onLoadFailure(new IllegalArgumentException("cannot decode " + inputUri));
            }
            return;
        }
        setImageBitmap(bitmap);
    }

    public Uri getOutputUri() {
        return mOutputUri;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmapLaidOut = false;
        super.setImageBitmap(bm);
        if (bm != null && mThisWidth > 0 && mThisHeight > 0) {
            onImageLaidOut();
        }
    }

    public Bitmap getViewBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left - getPaddingLeft() - getPaddingRight();
        int h = bottom - top - getPaddingTop() - getPaddingBottom();
        if (w > 0 && h > 0 && (changed || !mBitmapLaidOut)) {
            mThisWidth = w;
            mThisHeight = h;
            if (getViewBitmap() != null) {
                onImageLaidOut();
            }
        }
    }

    /** Fits the image into the view, centred, and reports that it is loaded. */
    protected void onImageLaidOut() {
        Bitmap bitmap = getViewBitmap();
        if (bitmap == null || mThisWidth == 0 || mThisHeight == 0) {
            return;
        }
        float scale = Math.min(mThisWidth * 1f / bitmap.getWidth(), mThisHeight * 1f / bitmap.getHeight());
        mCurrentImageMatrix.reset();
        mCurrentImageMatrix.postScale(scale, scale);
        mCurrentImageMatrix.postTranslate(getPaddingLeft() + (mThisWidth - bitmap.getWidth() * scale) / 2,
                getPaddingTop() + (mThisHeight - bitmap.getHeight() * scale) / 2);
        setImageMatrix(mCurrentImageMatrix);
        mBitmapLaidOut = true;
        if (mTransformImageListener != null) {
            mTransformImageListener.onLoadComplete(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        if (matrix != mCurrentImageMatrix) {
            mCurrentImageMatrix.set(matrix);
        }
    }

    public float getCurrentScale() {
        mCurrentImageMatrix.getValues(mMatrixValues);
        return (float) Math.sqrt(mMatrixValues[Matrix.MSCALE_X] * mMatrixValues[Matrix.MSCALE_X]
                + mMatrixValues[Matrix.MSKEW_Y] * mMatrixValues[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        mCurrentImageMatrix.getValues(mMatrixValues);
        return (float) -Math.toDegrees(Math.atan2(mMatrixValues[Matrix.MSKEW_X], mMatrixValues[Matrix.MSCALE_X]));
    }

    public void postScale(float deltaScale, float px, float py) {
        if (deltaScale != 0) {
            mCurrentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(mCurrentImageMatrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.onScale(getCurrentScale());
            }
        }
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX != 0 || deltaY != 0) {
            mCurrentImageMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(mCurrentImageMatrix);
        }
    }

    /** Turns the image by deltaAngle degrees around the centre of the view. */
    public void postRotate(float deltaAngle) {
        postRotate(deltaAngle, getPaddingLeft() + mThisWidth / 2f, getPaddingTop() + mThisHeight / 2f);
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            mCurrentImageMatrix.postRotate(deltaAngle, px, py);
            setImageMatrix(mCurrentImageMatrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.onRotate(getCurrentAngle(), deltaAngle);
            }
        }
    }

    public interface TransformImageListener {
        void onLoadComplete(int bitmapWidth, int bitmapHeight);

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle, float deltaAngle);

        void onScale(float currentScale);
    }

    /** A listener with empty methods, to override only what is needed. */
    public static class SimpleTransformImageListener implements TransformImageListener {
        @Override
        public void onLoadComplete(int bitmapWidth, int bitmapHeight) {
        }

        @Override
        public void onLoadFailure(Exception e) {
        }

        @Override
        public void onRotate(float currentAngle, float deltaAngle) {
        }

        @Override
        public void onScale(float currentScale) {
        }
    }
}
