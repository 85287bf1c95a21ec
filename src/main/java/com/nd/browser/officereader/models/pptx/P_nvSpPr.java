/*
 * Extracts a shape's placeholder type from its nvPr/ph element. Only "title" and "other" are kept;
 * any other value, or a missing ph, leaves the type as "body". generateHtml returns null, as this
 * model produces no markup of its own.
 */
package com.nd.browser.officereader.models.pptx;

import com.nd.sdp.imapp.fix.Hack;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class P_nvSpPr extends  AbstractModel {

    private String mShapeType = "body";

    public P_nvSpPr() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void parse(Element aCurrentElement) throws Exception {
        mCurrentElement = aCurrentElement;
        XPathFactory xpathFactory = XPathFactory.newInstance();
        XPath xpath = xpathFactory.newXPath();

        NodeList typeNM = (NodeList) xpath.evaluate("./nvSpPr/nvPr/ph",
                mCurrentElement, XPathConstants.NODESET);
        if (typeNM.getLength() > 0) {
            Element typeEle = (Element)typeNM.item(0);
            String type = typeEle.getAttribute("type");
            // getAttribute returns an empty string when type is absent, so these equals calls
            // never see null, and an absent type keeps the default.
            if (type.equals("other") || type.equals("title")) {
                mShapeType = type;
            }
        }
    }

    @Override
    public String generateHtml() throws Exception {
        return null;
    }

    public String getShapeType() {
        return mShapeType;
    }

}
