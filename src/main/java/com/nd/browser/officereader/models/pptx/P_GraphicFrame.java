/*
 * Places an embedded graphic on the slide. parse reads the frame's offset and extent from xfrm,
 * converting EMU to pixels, and builds an A_Graphic from the first a:graphic below the frame.
 * generateHtml emits a div positioned by those pixel values and puts the graphic's markup inside
 * it. The slide index must be set before parse, because it is passed on to A_Graphic.
 */
package com.nd.browser.officereader.models.pptx;

import com.nd.browser.officereader.Utils;
import com.nd.sdp.imapp.fix.Hack;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class P_GraphicFrame extends AbstractModel {

    private int           mOffsetX;
    private int           mOffsetY;
    private int           mExtentX;
    private int           mExtentY;
    private A_Graphic        mGraphic;

    public P_GraphicFrame() {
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
        
        NodeList xfrmNM = (NodeList) xpath.evaluate("./xfrm/off",
                mCurrentElement, XPathConstants.NODESET);
        if (xfrmNM.getLength() > 0) {
            mTmpElement = (Element) xfrmNM.item(0);
            // Integer.valueOf needs the attribute to be present and numeric. A missing attribute
            // comes back as an empty string, and the resulting NumberFormatException propagates
            // out of parse; values beyond int range fail the same way.
            mOffsetX = Utils.emuToPixel(Integer.valueOf(mTmpElement.getAttribute("x")));
            mOffsetY = Utils.emuToPixel(Integer.valueOf(mTmpElement.getAttribute("y")));
        }
        
        xfrmNM = (NodeList) xpath.evaluate("./xfrm/ext",
                mCurrentElement, XPathConstants.NODESET);
        if (xfrmNM.getLength() > 0) {
            mTmpElement = (Element) xfrmNM.item(0);
            mExtentX = Utils.emuToPixel(Integer.valueOf(mTmpElement.getAttribute("cx")));
            mExtentY = Utils.emuToPixel(Integer.valueOf(mTmpElement.getAttribute("cy")));
        }
        
        // This is a deep search, so an a:graphic at any depth counts. mTmpElement is reused as
        // scratch for each element found.
        xfrmNM = mCurrentElement.getElementsByTagName("a:graphic");
        if (xfrmNM.getLength() > 0) {
            mTmpElement = (Element) xfrmNM.item(0);
            mGraphic = new A_Graphic();
            mGraphic.setSlideIndex(mSlideIndex);
            mGraphic.parse(mTmpElement);
        }
    }
    
    @Override
    public String generateHtml() throws Exception {
        StringBuilder str = new StringBuilder();
        str.append("<div ");
        str.append("id=\"GraphicFrame\"");
        str.append("style=\"display:block;");
        // Without a positive width and height, the div stays in normal flow with no left or top,
        // even when an offset was read.
        if (mExtentX > 0 && mExtentY > 0) {
            str.append("position:absolute;");
            str.append("left:");
            str.append(mOffsetX);
            str.append("px;");
            str.append("top:");
            str.append(mOffsetY);
            str.append("px;");
            str.append("width:");
            str.append(mExtentX);
            str.append("px;");
            str.append("height:");
            str.append(mExtentY);
            str.append("px;");
        }
        str.append("\"");
        str.append(">");
        if (mGraphic != null) {
            str.append(mGraphic.generateHtml());
        }
        str.append("</div>");
        return str.toString();
    }
    
}
