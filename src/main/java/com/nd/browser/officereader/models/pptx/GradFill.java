/*
 * Gradient fill model whose parse reads nothing and whose generateHtml returns null, so a
 * background that resolves to a gradient yields null markup.
 */
package com.nd.browser.officereader.models.pptx;

import com.nd.sdp.imapp.fix.Hack;

import org.w3c.dom.Element;

public class GradFill extends AbstractModel {

    public GradFill() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void parse(Element aCurrentElement) throws Exception {
    }

    @Override
    public String generateHtml() throws Exception {
        return null;
    }

}
