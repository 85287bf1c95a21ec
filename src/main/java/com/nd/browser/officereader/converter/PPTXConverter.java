/*
 * Converts a pptx file into a single HTML file, slide by slide. preConvert loads the
 * relationships, presentation, first slide master, first theme and table styles into static
 * models. convert then opens ppt/slides/slide1.xml, slide2.xml and so on through PPTXDocument. It
 * appends each slide's HTML to mHtmlContent and rewrites the whole output file after every slide.
 */
package com.nd.browser.officereader.converter;

import android.content.Context;

import com.nd.browser.officereader.Utils;
import com.nd.browser.officereader.callback.IConvertCallback;
import com.nd.browser.officereader.models.pptx.PPTXDocument;
import com.nd.browser.officereader.models.pptx.Presentation;
import com.nd.browser.officereader.models.pptx.RelationShip;
import com.nd.browser.officereader.models.pptx.SlideMaster;
import com.nd.browser.officereader.models.pptx.TableStyle;
import com.nd.browser.officereader.models.pptx.Theme;

import java.io.FileWriter;
import java.io.InputStream;

public class PPTXConverter extends AbsConverter {
    private static final String DOCUMENT_BEGIN = "<html>\n" +
            "<head>\n" +
            "<meta http-equiv=\"Content-Type\" content=\"text/html;charset=UTF-8\"/>\n" +
            "</head>\n";

    /**
     * Output path fixed at construction; writeFile overwrites it on each slide.
     */
    private String mOutPath;
    /**
     * Holds the head, the opening body tag and every slide so far; closing tags are never added to
     * it.
     */
    private StringBuilder mHtmlContent;

    public PPTXConverter(Context aContext, IConvertCallback aCallback, String aFilepath) {
        super(aContext, aCallback);
        mFilePath = aFilepath;
        mType = "pptx";
        mOutPath = Utils.getOutputDir(mType);
        mHtmlContent = new StringBuilder();
    }

    @Override
    protected void preConvert() throws Exception {
        RelationShip.open(mFilePath);
        InputStream content = Utils.getXmlFromZipFile(mFilePath, "ppt/presentation.xml");
        Presentation.open(content);
        content = Utils.getXmlFromZipFile(mFilePath, "ppt/slideMasters/slideMaster1.xml");
        SlideMaster.open(content);
        content = Utils.getXmlFromZipFile(mFilePath, "ppt/theme/theme1.xml");
        Theme.open(content);
        content = Utils.getXmlFromZipFile(mFilePath, "ppt/tableStyles.xml");
        TableStyle.open(content);
    }

    @Override
    protected void convert() throws Exception {
        // Slide parts are numbered from 1, and the loop ends at the first number whose part open
        // rejects, so slide5 is never read if slide4 is absent.
        int currentSlide = 1;
        while (true) {
            String path = "ppt/slides/slide" + currentSlide + ".xml";
            PPTXDocument document = new PPTXDocument();
            boolean ret = document.open(mFilePath,
                    path,
                    currentSlide,
                    Presentation.getWidth(),
                    Presentation.getHeight());
            if (!ret) {
                break;
            }
            String newHtml = document.getHtmlStr();
            // The first slide also starts the document with DOCUMENT_BEGIN and the body tag.
            if (currentSlide == 1) {
                makeNewHtmlFile(newHtml);
            } else {
                mHtmlContent.append(newHtml);
            }
            writeFile();
            if (mCallback != null) {
                // currentSlide is 1-based here, and the total is passed as 0.
                mCallback.onPartComplete(currentSlide, 0);
            }
            currentSlide++;
        }
        // Called even when slide 1 fails to open, in which case no output file is written.
        mCallback.onConvertSuccess(null);
    }

    private void makeNewHtmlFile(String aBodyContent) throws Exception {
        mHtmlContent.append(DOCUMENT_BEGIN);
        mHtmlContent.append("<body>");
        mHtmlContent.append(aBodyContent);
    }

    /**
     * Closing tags go on a copy so mHtmlContent can keep growing; the non-append FileWriter
     * replaces the file, so after slide 2 it holds the head, both slides and the closing tags.
     */
    private void writeFile() throws Exception {
        FileWriter writer = new FileWriter(mOutPath);
        StringBuilder tmp = new StringBuilder(mHtmlContent.toString());
        tmp.append("</body>");
        tmp.append("</html>");
        writer.write(tmp.toString());
        writer.flush();
        writer.close();
    }

    @Override
    protected boolean canReuse() {
        return false;
    }

    @Override
    protected void save() {

    }

    @Override
    protected void unzip() throws Exception {
        // Clears the pptx cache before extracting the whole archive.
        Utils.deleteCache(mType);
        String outDir = Utils.getExtractDir(mType);
        Utils.unzip(mFilePath, outDir);
    }

    @Override
    protected void copyAssets() {

    }

    @Override
    public void finish() {
        this.interrupt();
    }
}
