/*
 * Turns a cell format element into inline CSS. parse resolves its font and fill through Styles
 * lookups by index and records the number format id. generateHtml joins the fill CSS, the font CSS
 * and a fixed border.
 */
package com.nd.browser.officereader.models.excelx;

import com.nd.sdp.imapp.fix.Hack;

import org.w3c.dom.Element;

public class CellXF extends AbstractModel {
    private Font mFont;
    private Fill mFill;
    private int mNumFmtId = 0;

    public CellXF() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void parse(Element aCurremtnElement) throws Exception {
        mCurrentElement = aCurremtnElement;
        String tmp = mCurrentElement.getAttribute("fontId");

        // An empty or non-numeric fontId makes Integer.valueOf throw, which leaves no font; other
        // exceptions from the lookup are not caught here.
        try {
            mFont = Styles.getFontbyIndex(Integer.valueOf(tmp));
        } catch (NumberFormatException e) {
            mFont = null;
        }

        tmp = mCurrentElement.getAttribute("fillId");
        // fillId follows the same rule, leaving no fill when it is not a number.
        try {
            mFill = Styles.getFillbyIndex(Integer.valueOf(tmp));
        } catch (NumberFormatException e) {
            mFill = null;
        }
        tmp = mCurrentElement.getAttribute("numFmtId");
        try {
            // Any failure here, including an absent attribute, falls back to format id 0.
            mNumFmtId = Integer.valueOf(tmp);

        } catch (Exception e) {
            mNumFmtId = 0;
        }
    }

    @Override
    public String generateHtml() throws Exception {
        StringBuilder str = new StringBuilder();
        // Fill CSS comes before font CSS, and either one is skipped when it could not be resolved.
        if (mFill != null) {
            str.append(mFill.generateHtml());
        }
        if (mFont != null) {
            str.append(mFont.generateHtml());
        }
        str.append("border:solid #000 1px;"); //默认加上边框
        return str.toString();
    }

    @Override
    public void release() {

    }

    public int getNumFmtId() {
        return mNumFmtId;
    }
}
