/*
 * Base type for the xlsx model objects: each subclass parses a DOM element, renders HTML and
 * releases resources. All instances share one static XPath object. mTmpNodeList and mTmpElement
 * are scratch fields that each parse step overwrites.
 */
package com.nd.browser.officereader.models.excelx;

import com.nd.sdp.imapp.fix.Hack;

import java.io.InputStream;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;

public abstract class AbstractModel {
    protected static XPath mXpath = XPathFactory.newInstance().newXPath();
    protected String mTagName; //当前结点的标签名
    protected Element mCurrentElement;//当前操作的结点;
    protected String mZipPath;
    protected NodeList mTmpNodeList;
    protected Element mTmpElement;

    public AbstractModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Does nothing in this class; subclasses may override it to read from a pull parser.
     */
    public void parse(XmlPullParser aParser, InputStream aIs, String aTagName)
            throws Exception {

    }

    /**
     * Stores the archive path that Chart.open reads its chart part from.
     */
    public void setZippath(String aZippath) {
        mZipPath = aZippath;
    }

    public abstract String generateHtml() throws Exception;

    public abstract void release();

    public abstract void parse(Element aCurremtnElement) throws Exception;
}
