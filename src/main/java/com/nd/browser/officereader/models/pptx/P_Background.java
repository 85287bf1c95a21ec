/*
 * Models a slide background by picking one fill kind from its bgPr child. parse tries solid, then
 * picture, then gradient, and stops at the first that matches, so at most one fill field is set.
 * generateHtml checks the fields in the same order and returns that fill's markup, or an empty
 * string when none was found.
 */
package com.nd.browser.officereader.models.pptx;

import com.nd.sdp.imapp.fix.Hack;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class P_Background extends AbstractModel {

    private SolidFill           mSolidFill;
    private BlipFill            mBlipFill;
    private GradFill            mGradFill;

    public P_Background() {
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

        // Paths are relative to this element, and only the first match of each kind is used. A
        // solid fill wins even when a picture or gradient fill is also present.
        NodeList solidfillNM = (NodeList) xpath.evaluate("./bgPr/solidFill",
           mCurrentElement, XPathConstants.NODESET);
        if (solidfillNM.getLength() > 0) {
            Element solidfillEle = (Element) solidfillNM.item(0);
            mSolidFill = new SolidFill();
            mSolidFill.parse(solidfillEle);
        } else {
            NodeList blipfillNM = (NodeList) xpath.evaluate("./bgPr/blipFill",
                    mCurrentElement, XPathConstants.NODESET);
            if (blipfillNM.getLength() > 0) {
                Element blipfillEle = (Element) blipfillNM.item(0);
                mBlipFill = new BlipFill();
                // Only the picture fill receives the slide index, because its image is resolved
                // through that slide's relationships. mSlideIndex must therefore already be set
                // when parse runs.
                mBlipFill.setSlideIndex(mSlideIndex);
                mBlipFill.parse(blipfillEle);
            } else {
                NodeList gradfillNM = (NodeList) xpath.evaluate("./bgPr/gradFill",
                        mCurrentElement, XPathConstants.NODESET);
                if (gradfillNM.getLength() > 0) {
                    Element gradEle = (Element) gradfillNM.item(0);
                    mGradFill = new GradFill();
                    mGradFill.parse(gradEle);
                }
            }
        }
    }

    @Override
    public String generateHtml() throws Exception {
        String html = "";
        // When only a gradient fill was found, this returns GradFill's null rather than an empty
        // string.
        if (mSolidFill != null) {
            html = mSolidFill.generateHtml();
        } else if (mBlipFill != null) {
            html = mBlipFill.generateHtml();
        } else if (mGradFill != null) {
            html = mGradFill.generateHtml();
        }
        return html;
    }

}
