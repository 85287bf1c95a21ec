/*
 * Renders each slide of a ppt file to a JPEG through a forked Apache POI HSLF, using an Android
 * Canvas wrapped as Graphics2D, and builds an HTML page of the images. preConvert must run first
 * to clear the cache and fix the run's image directory. convert then renders the slides in order
 * and saves the page after each one. finish sets a flag that stops the loop before the next slide.
 */
package com.nd.browser.officereader.converter;

import and.awt.Dimension;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.nd.browser.officereader.Utils;
import com.nd.browser.officereader.callback.IConvertCallback;

import fork.apache.poi.hslf.model.Slide;
import fork.apache.poi.hslf.usermodel.SlideShow;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import net.pbdavey.awt.Graphics2D;

/**
 * Type ppt converter used by apache poi
 */
public class PPTConverterNew extends AbsConverter {
    private String mOutputDirPath;
    private ImageToHtmlConverter mHtmlConverter;
    /**
     * Set by finish and checked before each slide; the same flag is also passed into slide
     * drawing.
     */
    private volatile AtomicBoolean mIsFinish;

    public PPTConverterNew(Context context, IConvertCallback convertCallback, String filePath) {
        super(context, convertCallback);
        mFilePath = filePath;
        mType = "ppt";
        mHtmlConverter = new ImageToHtmlConverter();
        mIsFinish = new AtomicBoolean(false);
    }

    @Override
    protected boolean canReuse() {
        // Parse ppt file every time.
        return false;
    }

    @Override
    protected void save() {
        // Do nothing.
    }

    @Override
    protected void preConvert() throws Exception {
        Utils.deleteCache(mType);
        // A millisecond timestamp names a fresh subdirectory for each run; getPPTImagePath builds
        // on this path, so convert must follow preConvert.
        mOutputDirPath = Utils.getCacheDir(mType) + File.separator + System.currentTimeMillis();
        File dir = new File(mOutputDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            Utils.deleteDirectory(dir);
        }
    }

    @Override
    protected void unzip() throws Exception {
        // Do nothing.
    }

    @Override
    protected void convert() throws Exception {
        SlideShow ppt = new SlideShow(new File(mFilePath));
        Dimension pgsize = ppt.getPageSize();
        // The page size is cut to whole pixels for the bitmap, for example 720.5 becomes 720.
        int sw = (int) pgsize.getWidth();
        int sh = (int) pgsize.getHeight();

        Slide[] slides = ppt.getSlides();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        String htmlPath = Utils.getOutputDir(mType);
        for (int index = 0; index < slides.length && !mIsFinish.get(); index++) {
            // The canvas is filled white before the slide is drawn, so areas the slide leaves
            // undrawn come out white.
            Bitmap bitmap = Bitmap.createBitmap(sw, sh, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            paint.setColor(Color.WHITE);
            canvas.drawPaint(paint);
            Graphics2D graphics2d = new Graphics2D(canvas);
            slides[index].draw(graphics2d, mIsFinish);
            String imagePath = getPPTImagePath(index);
            Utils.saveBitmap(imagePath, bitmap);
            // Recycled once saved; only the file path is kept.
            bitmap.recycle();
            mHtmlConverter.appendImage(imagePath);
            // The saved text is always a complete page listing every slide rendered so far.
            String content = mHtmlConverter.getHtmlString();
            Utils.saveText(htmlPath, content, false);
            if (mCallback != null) {
                mCallback.onPartComplete(index, slides.length);
                mCallback.onPartComplete(index, slides.length, imagePath);
            }
        }
        // Also reached when finish stops the loop early, in which case the page holds only the
        // slides already rendered.
        if (mCallback != null) {
            mCallback.onConvertSuccess(mHtmlConverter.getHtmlString());
        }
    }

    @Override
    protected void copyAssets() {
        // Do nothing.
    }

    @Override
    public void finish() {
        mIsFinish.set(true);
    }

    public String getPPTImagePath(int indexFromZero) {
        String filePath = mOutputDirPath + File.separator + "ppt_img_"
                + indexFromZero + ".jpg";
        return filePath;
    }
}
