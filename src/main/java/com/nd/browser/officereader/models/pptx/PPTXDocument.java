/*
 * Renders one slide to HTML. open pulls the slide XML out of the zip archive, parses it with DOM,
 * and builds a Slide with its index and display size set before Slide.parse runs. getHtmlStr and
 * print then ask that Slide for its markup. Both dereference mSlide, so open must have returned
 * true before either is called.
 */
package com.nd.browser.officereader.models.pptx;

import com.nd.browser.officereader.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.FileWriter;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PPTXDocument {

    private Slide mSlide;
    private int mSlideIndex;
    public PPTXDocument(){
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean open(String filepath, String slidepath, int slideIndex,
                        int displayWidth, int displayHeight) throws Exception {
        // A missing entry gives null here, and open returns false without creating mSlide.
        InputStream in = Utils.getXmlFromZipFile(filepath, slidepath);
        if (in == null) {
            return false;
        }

        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            // Turns off external entity expansion. If the parser rejects either feature, the
            // exception is ignored and parsing continues with the parser's defaults.
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // the platform parser does not support these features
        }
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        Document slideDoc = documentBuilder.parse(in);
        Element rootElement = slideDoc.getDocumentElement();

        mSlideIndex = slideIndex;
        mSlide = new Slide();
        mSlide.setSlideIndex(mSlideIndex);
        mSlide.setSize(displayWidth, displayHeight);
        mSlide.parse(rootElement);

        return true;
    }

    public String getHtmlStr() throws Exception{
        return mSlide.generateHtml();
    }

    /**
     * Regenerates the slide markup and writes it, wrapped in a minimal html/head/body page, to
     * htmlPath, replacing any existing file.
     */
    public void print(String htmlPath) throws Exception{
        String html = mSlide.generateHtml();

        FileWriter fw = new FileWriter(htmlPath);

        String result = "<html><head><meta charset=\"utf-8\" content=\"text/html\"></meta></head> <body>"
                + html + "</body></html>";
        fw.write(result);

        fw.flush();
        fw.close();
    }

}
