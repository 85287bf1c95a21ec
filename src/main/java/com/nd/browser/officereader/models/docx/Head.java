/*
 * Emits a fixed HTML head whose only content is a meta tag declaring UTF-8, so the page is read
 * with that charset; nothing is taken from the docx.
 */
package com.nd.browser.officereader.models.docx;

import com.nd.sdp.imapp.fix.Hack;

import org.w3c.dom.Element;

/**
 * 类说明：输出HTML头，链接CSS等
 */
public class Head extends AbstractModel {

	public Head(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}

	/**
	 * Nothing in the docx feeds the head, so there is nothing to parse.
	 */
	@Override
	public void parse(Element aCurrentElement) throws Exception {

	}

	@Override
	public String generateHTMLElement() throws Exception {
		StringBuilder retstr = new StringBuilder();
		retstr.append("<head>");

		retstr.append("<meta ");
		retstr.append("http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"");
		retstr.append(">");
		retstr.append("</meta>");

		retstr.append("</head>");
		return retstr.toString();
	}
}
