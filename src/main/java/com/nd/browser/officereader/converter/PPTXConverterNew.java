/*
 * Renders each slide of a pptx file to a JPEG through Apache POI XSLF, drawing on an Android
 * Canvas wrapped as Graphics2D, and builds an HTML page listing the images. preConvert clears the
 * cache and fixes an image directory for the run. convert opens the package read-only, renders the
 * slides in order while saving the page after each one, and releases the package in finally.
 * finish sets a flag that stops the loop before the next slide.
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

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import net.pbdavey.awt.Graphics2D;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFSlide;

/**
 * Type pptx converter used by apache poi
 */
public class PPTXConverterNew extends AbsConverter {
    private String mOutputDirPath;
    private ImageToHtmlConverter mHtmlConverter;
    /**
     * Set by finish, checked before each slide and also passed into slide drawing.
     */
    private volatile AtomicBoolean mIsFinish;

    public PPTXConverterNew(Context context, IConvertCallback convertCallback, String filePath) {
        super(context, convertCallback);
        mFilePath = filePath;
        mType = "pptx";
        mHtmlConverter = new ImageToHtmlConverter();
        mIsFinish = new AtomicBoolean(false);
    }

    @Override
    protected boolean canReuse() {
        // Parse pptx file every time.
        return false;
    }

    @Override
    protected void save() {
        // Do nothing.
    }

    @Override
    protected void preConvert() throws Exception {
        Utils.deleteCache(mType);
        // A timestamped subdirectory for each run; getPPTImagePath builds on it, so preConvert
        // must run before convert.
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
        // Opened read-only; revert in finally closes the package without saving, even when
        // rendering throws.
        OPCPackage pkg = OPCPackage.open(mFilePath, PackageAccess.READ);
        try {
        XMLSlideShow ppt = new XMLSlideShow(pkg);
        Dimension pgsize = ppt.getPageSize();
        // The page size is cut to whole pixels for the bitmap.
        int sw = (int) pgsize.getWidth();
        int sh = (int) pgsize.getHeight();

        XSLFSlide[] slides = ppt.getSlides();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        String htmlPath = Utils.getOutputDir(mType);
        for (int index = 0; index < slides.length && !mIsFinish.get(); index++) {
            Bitmap bitmap = Bitmap.createBitmap(sw, sh, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // The white fill goes down before the slide, so areas the slide leaves undrawn are
            // white.
            paint.setColor(Color.WHITE);
            canvas.drawPaint(paint);
            Graphics2D graphics2d = new Graphics2D(canvas);
            slides[index].draw(graphics2d, mIsFinish);
            String imagePath = getPPTImagePath(index);
            Utils.saveBitmap(imagePath, bitmap);
            // Recycled after saving; only the path goes into the page.
            bitmap.recycle();
            mHtmlConverter.appendImage(imagePath);
            String content = mHtmlConverter.getHtmlString();
            // Each save carries the full page for all slides rendered so far.
            Utils.saveText(htmlPath, content, false);
            if (mCallback != null) {
                mCallback.onPartComplete(index, slides.length);
                mCallback.onPartComplete(index, slides.length, imagePath);
            }
        }
        // Runs even if finish ended the loop early; the page then lists only the finished slides.
        if (mCallback != null) {
            mCallback.onConvertSuccess(mHtmlConverter.getHtmlString());
        }
        } finally {
            pkg.revert();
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

    /**
     * For example, index 2 gives the run directory plus pptx_img_2.jpg; the pptx_ prefix differs
     * from the ppt converter's.
     */
    public String getPPTImagePath(int indexFromZero) {
        String filePath = mOutputDirPath + File.separator + "pptx_img_"
                + indexFromZero + ".jpg";
        return filePath;
    }
}
