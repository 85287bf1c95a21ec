/*
 * Adds no behavior of its own. parse and generateHtml both pass straight through to SlideMaster.
 */
package com.nd.browser.officereader.models.pptx;

import com.nd.sdp.imapp.fix.Hack;

import org.w3c.dom.Element;

public class SlideLayout extends SlideMaster {

	public SlideLayout() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void parse(Element aCurrentElement) throws Exception {
		super.parse(aCurrentElement);

	}

	@Override
	public String generateHtml() throws Exception {

		return super.generateHtml();
	}

}
