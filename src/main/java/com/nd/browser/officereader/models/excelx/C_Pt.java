/*
 * Holds one chart data point: parse reads its idx attribute as the position and the text of its
 * first c:v child as the content.
 */
package com.nd.browser.officereader.models.excelx;

import com.nd.sdp.imapp.fix.Hack;

import org.w3c.dom.Element;

public class C_Pt extends AbstractModel {
    private int mIndex;
    private String mContent;

    public C_Pt() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void parse(Element aCurremtnElement) throws Exception {
        mCurrentElement = aCurremtnElement;
        // A missing or non-numeric idx makes Integer.valueOf throw NumberFormatException, which
        // propagates out of parse.
        mIndex = Integer.valueOf(mCurrentElement.getAttribute("idx"));
        mTmpNodeList = mCurrentElement.getElementsByTagName("c:v");
        // Without a c:v child, the content stays null.
        if (mTmpNodeList.getLength() > 0) {
            mTmpElement = (Element) mTmpNodeList.item(0);
            mContent = mTmpElement.getTextContent();
        }
    }

    @Override
    public String generateHtml() throws Exception {
        // Points render no HTML themselves; their content is read through the getters.
        return null;
    }

    @Override
    public void release() {

    }

    public int getIndex() {
        return mIndex;
    }

    public String getContent() {
        return mContent;
    }
}
