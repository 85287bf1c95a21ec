/*
 * Models a picture and renders it as an img element. parse resolves the first blipFill/blip
 * r:embed id through the slide's relationships to an extracted image path, and reads the picture's
 * spPr for placement. generateHtml emits markup only when both were found, and an empty string
 * otherwise. The slide index must be set before parse, because the relationship lookup is keyed by
 * it.
 */
package com.nd.browser.officereader.models.pptx;

import android.text.TextUtils;

import com.nd.browser.officereader.Utils;
import com.nd.sdp.imapp.fix.Hack;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class P_Pic extends AbstractModel {

    private boolean mUseLocation = true;
    private String mImgsrc;
    private P_spPr mSpPr;

    public P_Pic() {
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

        NodeList imgNM = null;
        imgNM = (NodeList) xpath.evaluate("./blipFill/blip",
                mCurrentElement, XPathConstants.NODESET);
        if (imgNM.getLength() > 0) {
            Element blipE = (Element) imgNM.item(0);
            String rid = blipE.getAttribute("r:embed");
            String imgsrc = RelationShip.getTargetbyId(mSlideIndex, rid);
            // Only null is checked here. The target loses its first two characters, e.g.
            // ../media/image2.jpeg becomes <extract dir>/ppt/media/image2.jpeg, so a target
            // shorter than two characters throws.
            if (imgsrc != null) {
                mImgsrc = Utils.getExtractDir("pptx") +
                        "/ppt" + imgsrc.substring(2);
            }
        }
        imgNM = mCurrentElement.getElementsByTagName("p:spPr");
        if (imgNM.getLength() > 0) {
            Element spPrE = (Element) imgNM.item(0);
            mSpPr = new P_spPr();
            mSpPr.parse(spPrE);
        }
    }

    /**
     * Takes effect at the next generateHtml call. false stretches the image to fill its container
     * instead of placing it by spPr.
     */
    public void setUseLocation(boolean aIsUse) {
        mUseLocation = aIsUse;
    }

    @Override
    public String generateHtml() throws Exception {
        String html = "";
        // Without spPr no img is written, even when mUseLocation is false and the spPr values
        // would not be used.
        if (!TextUtils.isEmpty(mImgsrc) && mSpPr != null) {
            StringBuilder str = new StringBuilder();
            str.append("<img ");
            str.append("src=\"");
            // The path is HTML-escaped because it sits inside a quoted attribute.
            str.append(TextUtils.htmlEncode(mImgsrc));
            str.append("\" ");
            if (mUseLocation) {
                str.append("style=\"position:absolute;");
                str.append(mSpPr.generateHtml());
                str.append("\" ");
            } else {
                str.append("style=\"");
                str.append("height:100%;width:100%");
                str.append("\"");
            }
            str.append(">");
            str.append("</img>");
            html = str.toString();
        }

        return html;
    }

}
