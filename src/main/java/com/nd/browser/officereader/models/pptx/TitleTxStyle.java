/*
 * Parses a title text style by reading only its first element child as one LvPPR, which becomes
 * the entry at index 0 of the inherited level list; generateHtml produces no markup and returns
 * null.
 */
package com.nd.browser.officereader.models.pptx;

import com.nd.sdp.imapp.fix.Hack;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TitleTxStyle extends TxStyle {

    public TitleTxStyle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void parse(Element aCurrentElement) throws Exception {
        mCurrentElement = aCurrentElement;

        // Skips leading text and comment nodes; with no element child, nothing is added. Each
        // parse call appends, so a repeated parse leaves the first LvPPR at index 0.
        Node aNode = mCurrentElement.getFirstChild();
        while (aNode != null && aNode.getNodeType() != Node.ELEMENT_NODE) {
            aNode = aNode.getNextSibling();
        }
        Element aElement = (Element)aNode;
        if (aElement != null) {
            LvPPR aLvPPR = new LvPPR();
            aLvPPR.parse(aElement);
            mLvPPRs.add(aLvPPR);
        }
    }

    @Override
    public String generateHtml() throws Exception {
        return null;
    }

}
