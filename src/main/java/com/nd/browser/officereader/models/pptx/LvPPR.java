/*
 * Paragraph properties for one outline level: A_PPR plus a level number read from the element's
 * tag name.
 */
package com.nd.browser.officereader.models.pptx;

import com.nd.sdp.imapp.fix.Hack;

import org.w3c.dom.Element;

public class LvPPR extends A_PPR {
    
    private int mLv;
    
    public LvPPR() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @SuppressWarnings("static-access")
    @Override
    public void parse(Element aCurrentElement) throws Exception {
        super.parse(aCurrentElement);
        String lvName = mCurrentElement.getTagName();
        try{
            // Reads the sixth character of the tag, e.g. a:lvl3pPr gives 3. A non-digit there
            // falls back to 0, but a tag shorter than six characters throws, since only
            // NumberFormatException is caught.
            mLv = Integer.valueOf(lvName.substring(5, 6));
        }catch(NumberFormatException nfe){
            mLv = 0;
        }
    }
    
    public int getLv() {
        return mLv;
    }

}
