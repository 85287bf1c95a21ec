/*
 * Base for the children of a run, such as text and drawings, which need the run's and the
 * paragraph's properties while parsing.
 */
package com.nd.browser.officereader.models.docx;

import com.nd.sdp.imapp.fix.Hack;

import org.w3c.dom.Element;

/**
 * 类说明：一个子标签，w:t，w:pic等。
 */
public abstract class AbstractRunChild extends AbstractModel {
	protected W_RPR mRunProperties;
	protected W_PPR mParagraphProperties;
	protected String mType;

	public AbstractRunChild(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}

	/**
	 * Stores both property objects before delegating, so a subclass's parse(Element) can already
	 * read them; calling parse(Element) directly leaves them at their previous values, null for a
	 * new object.
	 */
	public void parse(Element aCurrentElement,W_RPR aRPR,W_PPR aPPR) throws Exception{
		mRunProperties = aRPR;
		mParagraphProperties = aPPR;
		parse(aCurrentElement);
	}
}
