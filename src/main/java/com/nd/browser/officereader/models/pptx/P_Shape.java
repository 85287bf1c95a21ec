/*
 * Models a shape with optional text. parse reads the non-visual, visual and text-body parts. When
 * the shape's style has a fillRef and the shape is not marked no-fill, parse derives a colour and
 * asks GeometryUtils for a CSS box matching the preset geometry. generateHtml writes that box as a
 * separate div first, then a div holding the text body; both are placed by spPr when it has
 * location info.
 */
package com.nd.browser.officereader.models.pptx;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class P_Shape extends AbstractModel {

    private P_nvSpPr  mNvSpPr;
    private P_spPr    mspPr;
    private P_txBody  mtxBody;
    private String mGeomStyle;

    public P_Shape() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void parse(Element aCurrentElement) throws Exception {
        mCurrentElement = aCurrentElement;
        XPathFactory xpf = XPathFactory.newInstance();
        XPath xpath = xpf.newXPath();

        NodeList pspPrNM = null;
        // Each part uses the first deep match under the shape, so a later element with the same
        // tag is ignored.
        pspPrNM = mCurrentElement.getElementsByTagName("p:nvSpPr");
        if (pspPrNM.getLength() > 0) {
            Element pspPrE = (Element) pspPrNM.item(0);
            mNvSpPr = new P_nvSpPr();
            mNvSpPr.parse(pspPrE);
        }
        pspPrNM = mCurrentElement.getElementsByTagName("p:spPr");
        if (pspPrNM.getLength() > 0) {
            Element pspPrE = (Element) pspPrNM.item(0);
            mspPr = new P_spPr();
            mspPr.parse(pspPrE);
        }

        pspPrNM = mCurrentElement.getElementsByTagName("p:txBody");
        if (pspPrNM.getLength() > 0) {
            Element pspPrE = (Element) pspPrNM.item(0);
            mtxBody = new P_txBody();
            mtxBody.setSlideIndex(mSlideIndex);//传入所在的page号
            mtxBody.parse(pspPrE);
        }

        NodeList style = (NodeList) xpath.evaluate("./style/fillRef",
                mCurrentElement, XPathConstants.NODESET);
        // A geometry box is only built when a style fillRef exists, spPr was parsed, and spPr does
        // not declare no fill.
        if (style.getLength() > 0 && mspPr != null && !mspPr.isNofill()) {
            mTmpElement = (Element) style.item(0);
            String idx = mTmpElement.getAttribute("idx");
            if (idx != null && idx.equals("0") && mspPr.getSolidFill() == null) {
                // 0表示没有样式
                return;
            }
            SolidFill solidfill = new SolidFill();
            // The fillRef element itself is parsed as a SolidFill to obtain the style's colour.
            solidfill.parse(mTmpElement);
            GeometryUtils.PicAttr picAttr = new GeometryUtils.PicAttr();
            picAttr.width = mspPr.getWidth();
            picAttr.height = mspPr.getHeight();
            picAttr.rotate = mspPr.getRotation();
            // An explicit solid fill in spPr takes precedence over the style colour.
            if(mspPr.getSolidFill() != null){
                picAttr.color = mspPr.getSolidFill().getmSolidFillClr();
            } else {
                picAttr.color = solidfill.getmSolidFillClr();
            }
            // A preset other than ellipse or rect, or a null colour, leaves mGeomStyle null, and
            // no box is drawn.
            mGeomStyle = GeometryUtils.drawPic(mspPr.getPrstGeom(),picAttr,mspPr);
        }
    }

    @Override
    public String generateHtml() throws Exception {
        StringBuilder str = new StringBuilder();
        // The box is emitted as a sibling before the text div, so the text paints over it. Nothing
        // is drawn here without location info, a preset geometry and a non-empty style.
        if (mspPr != null && mspPr.hasLocationInfo() && mspPr.getPrstGeom() != null) {
            if (!TextUtils.isEmpty(mGeomStyle)) {
                str.append("<div style=\"" + mGeomStyle + "\"></div>\n");
            }
        }
        str.append("<div ");
        str.append("id=\"shape\"");
        str.append("style=\"display:block;");
        if (mspPr != null && mspPr.hasLocationInfo()) {
            str.append("position:absolute;");
            str.append(mspPr.generateHtml());
        }
        str.append("\"");
        str.append(">");
        if (mtxBody != null) {
            str.append(mtxBody.generateHtml());
        }
        str.append("</div>");

        return str.toString();
    }
}
