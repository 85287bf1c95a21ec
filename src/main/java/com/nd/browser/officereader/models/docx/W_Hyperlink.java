/*
 * Models a hyperlink inside a paragraph: parse resolves its r:id through Relations to a URL and
 * parses each child run with the paragraph's properties, and generateHTMLElement wraps the runs'
 * HTML in an anchor.
 */
package com.nd.browser.officereader.models.docx;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 类说明：超链接。
 */
public class W_Hyperlink extends AbstractModel {

	private W_PPR mPPr;
	private List<W_Run> mRunList = new ArrayList<W_Run>();
	private String mLink = "";

	public W_Hyperlink(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}

	/**
	 * Sets the paragraph properties first so the runs built in parse(Element) receive them.
	 */
	public void parse(Element aCurrentElement,W_PPR aPpr)throws Exception{
		mPPr = aPpr;
		parse(aCurrentElement);
	}

	@Override
	public void parse(Element aCurrentElement) throws Exception {
		mCurrentElement = aCurrentElement;

		// getAttribute returns "" rather than null when r:id is absent, so the lookup always runs
		// and an unknown id sets mLink to null.
		String key = mCurrentElement.getAttribute("r:id");
		if(key!=null){
			mLink = Relations.getTargetById(key);
		}

		XPath xpath = HtmlDocumentFacade.getXpath();
		// Only direct children named r are taken.
		NodeList nodeList = (NodeList)xpath.evaluate("./r",mCurrentElement,XPathConstants.NODESET);
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element e = (Element)nodeList.item(i);
			W_Run r = new W_Run();
			r.parse(e,mPPr);
			mRunList.add(r);
		}
	}

	@Override
	public String generateHTMLElement() throws Exception {
		StringBuilder str = new StringBuilder();
		// A null link drops the whole element, runs included, leaving an empty string.
		if(mLink!=null){
			str.append("<a href=\"");
			str.append(TextUtils.htmlEncode(mLink));
			str.append("\">\n");
			for(W_Run r : mRunList){
				str.append(r.generateHTMLElement());
			}
			str.append("</a>\n");
		}
		return str.toString();
	}

}
