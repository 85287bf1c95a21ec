/*
 * Models a group of shapes and renders it as one absolutely placed div. parse reads the group
 * transform, collects the pictures that belong directly to this group, and walks the direct
 * children to build nested groups and shapes, passing the slide index to each. generateHtml writes
 * the group div and, inside it, all nested groups, then all pictures, then all shapes. Other
 * direct child kinds are not modelled here.
 */
package com.nd.browser.officereader.models.pptx;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 组合图形
 *
 */
public class P_GroupShape extends AbstractModel {

    private P_spPr mspPr;
    private List<P_Shape> mShapes = new ArrayList<P_Shape>();
    private List<P_GroupShape> mGroupShapes = new ArrayList<P_GroupShape>();
    private List<P_Pic> mPics = new ArrayList<P_Pic>();

    public P_GroupShape() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void parse(Element aCurrentElement) throws Exception {
        mCurrentElement = aCurrentElement;
        XPathFactory xpf = XPathFactory.newInstance();
        xpf.newXPath();

        NodeList pspPrNM = null;

        // The deep search returns the first p:grpSpPr in document order, which is this group's own
        // as long as it comes before any nested group's.
        pspPrNM = mCurrentElement.getElementsByTagName("p:grpSpPr");
        if (pspPrNM.getLength() > 0) {
            Element pspPrE = (Element) pspPrNM.item(0);
            mspPr = new P_spPr();
            mspPr.parse(pspPrE);
        }
        // Deep search, but pictures inside nested p:grpSp groups are left to the nested group
        // itself.
        pspPrNM = mCurrentElement.getElementsByTagName("p:pic");
        for (int j = 0; j < pspPrNM.getLength(); j++) {
            Element picEle = (Element) pspPrNM.item(j);
            Node owner = picEle.getParentNode();
            // Walks up from the picture until it reaches this element or a p:grpSp. The loop ends
            // because this element is an ancestor of every picture found. Testing owner against
            // this element first keeps pictures placed directly in this group, even though this
            // element is itself a p:grpSp.
            while (owner != mCurrentElement && !"p:grpSp".equals(owner.getNodeName())) {
                owner = owner.getParentNode();
            }
            if (owner != mCurrentElement) {
                continue;
            }
            P_Pic pic = new P_Pic();
            pic.setSlideIndex(mSlideIndex);
            pic.parse(picEle);
            mPics.add(pic);
        }
        // Only direct children are inspected here. Whitespace text and other non-element nodes are
        // skipped before the cast to Element.
        pspPrNM = mCurrentElement.getChildNodes();
        for (int i = 0; i < pspPrNM.getLength(); i++) {
            if (pspPrNM.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            mTmpElement = (Element) pspPrNM.item(i);
            if (mTmpElement.getTagName().equals("p:grpSp")) {
                P_GroupShape groupshape = new P_GroupShape();
                groupshape.setSlideIndex(mSlideIndex);
                groupshape.parse(mTmpElement);
                mGroupShapes.add(groupshape);
            } else if (mTmpElement.getTagName().equals("p:sp")) {
                P_Shape shape = new P_Shape();
                shape.setSlideIndex(mSlideIndex);
                shape.parse(mTmpElement);
                mShapes.add(shape);
            }
        }
    }

    @Override
    public String generateHtml() throws Exception {
        StringBuilder str = new StringBuilder();
        str.append("<div id=groupshape style=\"position:absolute;");
        if (mspPr != null) {
            str.append("left:");
            // Offsets the group by its offset minus its child offset and writes the result as px.
            // For example, an offset of 300 with a child offset of 100 gives left 200, which
            // carries children placed in child coordinates along with the group.
            str.append(mspPr.getOffsetX() - mspPr.getChOffsetX());
            str.append("px;top:");
            str.append(mspPr.getOffsetY() - mspPr.getChOffsetY());
            str.append("px;");
        }
        str.append("\">\n");
        // Output order is groups, then pictures, then shapes, whatever their order in the XML.
        // Among overlapping absolute elements, shapes therefore paint on top.
        for (int i=0; i<mGroupShapes.size(); i++) {
            P_GroupShape groupshape = mGroupShapes.get(i);
            str.append(groupshape.generateHtml());
        }
        for (int i=0; i<mPics.size(); i++) {
            P_Pic pic = mPics.get(i);
            str.append(pic.generateHtml());
        }
        for (int i=0; i<mShapes.size(); i++) {
            P_Shape shape = mShapes.get(i);
            str.append(shape.generateHtml());
        }
        str.append("</div>\n");
        return str.toString();
    }

}
