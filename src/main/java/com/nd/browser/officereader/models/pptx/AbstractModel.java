/*
 * Base of the pptx models: each stores its element and slide index in parse and later builds its
 * HTML. Callers set the slide index before parse.
 */
package com.nd.browser.officereader.models.pptx;

import com.nd.sdp.imapp.fix.Hack;

import org.w3c.dom.Element;

public abstract class AbstractModel {
	protected Element mCurrentElement;
	protected int mSlideIndex;
	protected Element mTmpElement;

	public AbstractModel() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void setSlideIndex(int aIndex) {
		this.mSlideIndex = aIndex;
	}

	public abstract void parse(Element aCurrentElement) throws Exception;

	public abstract String generateHtml() throws Exception;

}
