/*
 * Parses a text body into a vertical alignment word and a list of A_Paragraph models. It then
 * renders them as one centered div that holds each paragraph's HTML in document order.
 */
package com.nd.browser.officereader.models.pptx;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 正文样式
 *
 */
public class P_txBody extends AbstractModel {
	
	private String mAlign;
	
	private List<A_Paragraph> mParagraphs = new ArrayList<A_Paragraph>();
	
	public P_txBody() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void parse(Element aCurrentElement) throws Exception{
		mCurrentElement = aCurrentElement;
		
		NodeList nl = null;
		// getElementsByTagName searches all descendants by qualified name, so only the first
		// a:bodyPr in document order sets the alignment.
		nl = mCurrentElement.getElementsByTagName("a:bodyPr");
		if (nl.getLength() > 0) {
			Element bodyPrElem = (Element)nl.item(0);
//			anchorCtr为1时文字居中
			String anchorCtr = bodyPrElem.getAttribute("anchorCtr");
			// anchorCtr="1" takes precedence over anchor. A missing anchor, or any value other
			// than ctr, b or t, leaves mAlign null, so no align attribute is written.
			if (!TextUtils.isEmpty(anchorCtr) && anchorCtr.equals("1") ) {
				mAlign = "center";
			} else {
				String anchor = bodyPrElem.getAttribute("anchor");
				if (anchor.equals("ctr")) {
					mAlign = "center";
				} else if (anchor.equals("b")) {
					mAlign = "bottom";
				} else if (anchor.equals("t")) {
					mAlign = "top";
				}
			}
		}
		
		
		// Collects every descendant a:p, nested ones included. The list is appended to and never
		// cleared, so parsing twice duplicates the paragraphs.
		nl = mCurrentElement.getElementsByTagName("a:p");
		for (int i = 0; i < nl.getLength(); i++ ) {
			Element spElem = (Element) nl.item(i);
			A_Paragraph par = new A_Paragraph();
			par.setSlideIndex(mSlideIndex);
			par.parse(spElem);
			mParagraphs.add(par);
		}

	}





	@Override
	public String generateHtml() throws Exception {
		StringBuilder strbld = new StringBuilder();
		strbld.append("<div style=\"margin:0px auto;\" ");

		// For example, anchor="b" produces <div style="margin:0px auto;" align="bottom">.
		if (!TextUtils.isEmpty(mAlign)) {
			strbld.append("align=\"");
			strbld.append(mAlign);
			strbld.append("\"");
		}
		
		strbld.append(">");
		for (A_Paragraph par : mParagraphs ) {
			strbld.append(par.generateHtml());
		}
		
		strbld.append("</div>");

		return strbld.toString();
	}
}
