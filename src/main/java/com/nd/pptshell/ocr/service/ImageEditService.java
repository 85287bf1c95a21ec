/*
 * Gives fixed file paths in the app's external Pictures directory for the taken, edited, mask and
 * combined OCR images. It also builds solid-colour mask bitmaps and overlays a mask onto a source
 * bitmap. Deleting cached files and combining bitmaps each run on a new plain thread per call, and
 * their results return through a Handler bound to the main looper. Apart from that handler, the
 * only state is the mask File, which is resolved once from the first Context passed in.
 */
package com.nd.pptshell.ocr.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class ImageEditService {

    public interface OnBitmapCombineCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure(Throwable e);
    }

    private File mMaskBitmapFile;
    /**
     * Bound to the main looper rather than the constructing thread, so every posted callback runs
     * on the UI thread wherever this object was created.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public String getTakeImageSavePath(Context context) {
        // getExternalFilesDir can return null when external storage is unavailable; new File(null,
        // name) then gives a path relative to the working directory.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "ocr_take.jpg");
        return file.getAbsolutePath();
    }

    public String getEditImageSavePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "ocr_edit.jpg");
        return file.getAbsolutePath();
    }

    public String getMaskImageSavePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "ocr_mask.png");
        return file.getAbsolutePath();
    }

    public String getCombineImageSavePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "ocr_combine.png");
        return file.getAbsolutePath();
    }

    public boolean isMaskBitmapExist(Context context) {
        // Resolved lazily and cached, so later calls ignore their context and check the same path,
        // though exists() is evaluated fresh each time.
        if (mMaskBitmapFile == null) {
            mMaskBitmapFile = new File(getMaskImageSavePath(context));
        }
        return mMaskBitmapFile.exists();
    }

    public Bitmap generateMaskBitmap(int width, int height, int color) {
        // ARGB_8888 keeps an alpha channel, so a translucent colour stays translucent; drawColor
        // fills every pixel with it.
        Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(maskBitmap);
        canvas.drawColor(color);
        return maskBitmap;
    }

    /**
     * 删除预先保存的图片文件
     * @param context
     * @param callback  回调在主线程执行
     */
    public void deleteCacheFile(final Context context, final Runnable callback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String editImagePath = getEditImageSavePath(context);
                String maskImagePath = getMaskImageSavePath(context);
                String combineImagePath = getCombineImageSavePath(context);

                File editImageFile = new File(editImagePath);
                File maskImageFile = new File(maskImagePath);
                File combineImageFile = new File(combineImagePath);

                // Each file is deleted only if present, and the result of delete is not checked;
                // the taken-photo file is not touched here.
                if (editImageFile.exists()) {
                    editImageFile.delete();
                }

                if (maskImageFile.exists()) {
                    maskImageFile.delete();
                }

                if (combineImageFile.exists()) {
                    combineImageFile.delete();
                }

                // Posted whether or not the deletes succeeded, so the callback marks completion,
                // not success.
                if (callback != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.run();
                        }
                    });
                }
            }
        };

        thread.start();
    }

    /**
     * 合成一张图片
     * @param res
     * @param mask
     * @param callback  失败回调和合成成功回调在主线程执行；mask 为空时在调用线程直接回调 onSuccess
     */
    public void combineBitmap(final Bitmap res, final Bitmap mask, final OnBitmapCombineCallback callback) {
        if (res == null) {
            if (callback != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(new Throwable("bitmap must be not null."));
                    }
                });
            }
            return;
        }

        if (mask == null) {
            if (callback != null) {
                callback.onSuccess(res);
            }
            return;
        }

        // This thread only ever posts onSuccess; onFailure is reached only through the null-source
        // check above.
        Thread thread = new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = combineBitmapInner(res, mask);
                if (callback != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(bitmap);
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Builds a new bitmap the size of the mask and draws the source at the origin, so any part of
     * the source beyond the mask's bounds is clipped. The mask is then drawn on top five times
     * with the default source-over paint, which compounds its alpha: a mask pixel at 50% alpha
     * ends up covering 1 − 0.5^5 ≈ 97% of the source. Fully opaque and fully transparent pixels
     * are unchanged by the repeats.
     */
    private Bitmap combineBitmapInner(Bitmap res, Bitmap mask) {
        int count = 5;
        Paint paint = new Paint();
        Bitmap bitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(res, 0, 0, paint);
        for (int i = 0 ; i < count; ++i) {
            canvas.drawBitmap(mask, 0, 0, paint);
        }
        return bitmap;
    }
}
