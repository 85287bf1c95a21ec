/*
 * Turns a picture fill into a CSS background declaration. parse finds the first a:blip anywhere
 * below the element and resolves its r:embed id through the slide's relationships to an extracted
 * file path. generateHtml then wraps that path in background:url(...).
 */
package com.nd.browser.officereader.models.pptx;

import android.text.TextUtils;

import com.nd.browser.officereader.Utils;
import com.nd.sdp.imapp.fix.Hack;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BlipFill extends AbstractModel {

    private String mBlipFill;

    public BlipFill() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void parse(Element aCurrentElement) throws Exception {
        mCurrentElement = aCurrentElement;
        NodeList blipFillNM = mCurrentElement.getElementsByTagName("a:blip");
        if (blipFillNM.getLength() > 0) {
            Element blipFillEle = (Element) blipFillNM.item(0);
            String rid = blipFillEle.getAttribute("r:embed");
            // The lookup is keyed by mSlideIndex, so the slide index must be set before parse. A
            // null or empty target leaves mBlipFill unset, and generateHtml then returns an empty
            // string.
            String blipPath = RelationShip.getTargetbyId(mSlideIndex, rid);
            if (!TextUtils.isEmpty(blipPath)) {
                // Drops the first two characters of the target, e.g. ../media/image1.png becomes
                // <extract dir>/ppt/media/image1.png. A one-character target makes substring
                // throw.
                mBlipFill = Utils.getExtractDir("pptx") +
                        "/ppt" + blipPath.substring(2);
            }
        }
    }

    @Override
    public String generateHtml() throws Exception {
        String html = "";
        if (!TextUtils.isEmpty(mBlipFill)) {
            StringBuilder sb = new StringBuilder();
            sb.append("background:url(");
            sb.append(TextUtils.htmlEncode(mBlipFill));
            sb.append(");");
            html = sb.toString();
        }
        return html;
    }

}
