/*
 * Turns a binary ppt slideshow into one JPEG per slide and an HTML file that lists them. convert
 * loads the slideshow with Apache POI HSLF and hands each slide to processSlide. processSlide
 * renders the slide, writes the image to the ppt cache directory and appends that slide's HTML
 * fragment to the output file. The first fragment opens the document and the last closes it, so
 * the file is complete only after every slide is processed.
 */
package com.nd.browser.officereader.converter;

import and.awt.Color;
import and.awt.Dimension;
import and.awt.image.BufferedImage;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.browser.officereader.Utils;
import com.nd.browser.officereader.callback.IConvertCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import net.pbdavey.awt.Graphics2D;

import org.apache.poi.hslf.HSLFSlideShow;
import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.usermodel.SlideShow;

import vajax.imageio.ImageIO;

public class PPTConverter extends AbsConverter {

    /**
     * Reused scratch buffer, cleared at the start of each processSlide call, so it only ever holds
     * the current slide's fragment.
     */
    private StringBuilder mHtmlContent;

    public PPTConverter(Context aContext, IConvertCallback aCallback, String aFilepath) {
        super(aContext, aCallback);
        mFilePath = aFilepath;
        mType = "ppt";
        mHtmlContent = new StringBuilder();
    }

    @Override
    protected boolean canReuse() {
        return false;
    }

    @Override
    protected void save() {
        // Nothing to do.
    }

    @Override
    protected void preConvert() throws Exception {
        // Clears the ppt cache, where the slide images are later written.
        Utils.deleteCache(mType);
    }

    @Override
    protected void unzip() {
        // Nothing to do.
    }

    @Override
    protected void convert() throws Exception {
        HSLFSlideShow hslfSlideShow = new HSLFSlideShow(mFilePath);
        SlideShow slideShow = new SlideShow(hslfSlideShow);
        java.awt.Dimension pgsize = slideShow.getPageSize();
        Slide[] slide = slideShow.getSlides();
        // The last index is passed so processSlide knows when to close the document; with 3 slides
        // the indices are 0, 1 and 2, and the last is 2.
        for (int i = 0; i < slide.length; i++) {
            processSlide(slide[i], pgsize.width, pgsize.height, i, slide.length - 1);
        }
        mCallback.onConvertSuccess(null);
    }

    /**
     * Also gives processSlide its write target; for example, index 3 gives the ppt cache dir plus
     * ppt_img_3.jpg.
     */
    public String getPptImageByIndex(int aIndexFromZero) {
        String filePath = Utils.getCacheDir(mType) + File.separator + "ppt_img_"
                + aIndexFromZero + ".jpg";
        return filePath;
    }

    private void processSlide(Slide slide,
            int width,
            int height,
            int aIndexFromZero,
            int aTotalIndex) throws Exception {
        BufferedImage img = new BufferedImage(width, height, 2);
        Graphics2D graphics = img.createGraphics();
        // The white background is filled before the slide draws on top of it.
        graphics.drawColor(Color.WHITE);
        slide.draw(graphics);
        String filePath = getPptImageByIndex(aIndexFromZero);
        FileOutputStream fileOutputStream = new FileOutputStream(filePath);
        ImageIO.write(img, Bitmap.CompressFormat.JPEG, fileOutputStream);
        fileOutputStream.close();
        mHtmlContent.delete(0, mHtmlContent.length());
        // Slide 0 also writes the html, head and opening body tags; in a one-slide show index 0
        // equals the last index, so the opening and closing tags go out in the same call.
        if (aIndexFromZero == 0) {
            mHtmlContent.append("<html>");
            mHtmlContent.append("<head>");
            mHtmlContent.append("<meta ");
            mHtmlContent.append("charset=\"utf-8\" ");
            mHtmlContent.append("content=\"text/html\"");
            mHtmlContent.append(">");
            mHtmlContent.append("</meta>");
            mHtmlContent.append("</head>");
            mHtmlContent.append("<body>");
            // The src is the bare file name, not the cache path the image was written to.
            mHtmlContent.append("<img src=\"");
            mHtmlContent.append("ppt_img_");
            mHtmlContent.append(aIndexFromZero);
            mHtmlContent.append(".jpg");
            mHtmlContent.append("\"");
            mHtmlContent.append(">");
        } else {
            mHtmlContent.append("<img src=\"");
            mHtmlContent.append("ppt_img_");
            mHtmlContent.append(aIndexFromZero);
            mHtmlContent.append(".jpg");
            mHtmlContent.append("\"");
            mHtmlContent.append(">");
        }

        if (aIndexFromZero == aTotalIndex) {
            mHtmlContent.append("</body>");
            mHtmlContent.append("</html>");
        }
        String out = Utils.getOutputDir(mType);
        // The writer opens in append mode, so each slide's fragment adds to what earlier slides
        // wrote.
        FileWriter writer = new FileWriter(out, true);
        writer.write(mHtmlContent.toString());
        writer.flush();
        writer.close();
        if (mCallback != null) {
            // Progress is reported with a total of 0.
            mCallback.onPartComplete(aIndexFromZero, 0);
        }
    }

    @Override
    protected void copyAssets() {
        // Nothing to do.
    }

    @Override
    public void finish() {
        this.interrupt();
    }
}
