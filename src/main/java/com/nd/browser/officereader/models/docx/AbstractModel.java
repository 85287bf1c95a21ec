/*
 * Base for every docx model: a subclass parses one DOM element with parse, then renders what it
 * stored as an HTML fragment with generateHTMLElement.
 */
package com.nd.browser.officereader.models.docx;

import com.nd.sdp.imapp.fix.Hack;

import org.w3c.dom.Element;

public abstract class AbstractModel {

	protected Element mCurrentElement;
	protected Element mHtmlElement;

	public AbstractModel(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}

	public abstract void parse(Element aCurrentElement) throws Exception;
	public abstract String generateHTMLElement() throws Exception;
}
