/*
 * Models a w:p element: parse reads its properties and then its runs and hyperlinks in order, and
 * generateHTMLElement writes a p tag with alignment, indent and optional bullet, followed by each
 * child's HTML. Runs and hyperlinks share mLinkList, so output follows document order.
 */
package com.nd.browser.officereader.models.docx;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 类说明：段落类，具体对应文档中的w:p。
 */
public class W_Paragraph extends AbstractModel {

	private List<W_Hyperlink> mLinkList = new ArrayList<W_Hyperlink>();
	private W_PPR mPPR;

	public W_Paragraph(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}

	@Override
	public void parse(Element aCurrentElement) throws Exception {
		mCurrentElement = aCurrentElement;
		// The first w:pPr among all descendants is used; without one, mPPR stays null and the p
		// tag gets no attributes.
		NodeList nodeList = mCurrentElement.getElementsByTagName("w:pPr");
		if(nodeList!=null&&nodeList.getLength()>0){
			Element e = (Element)nodeList.item(0);
			mPPR = new W_PPR();
			mPPR.parse(e);
		}

		nodeList = mCurrentElement.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			// Only direct children tagged w:hyperlink or w:r become models; other children are
			// skipped.
			Element e = (Element)nodeList.item(i);
			if(e.getTagName().equals("w:hyperlink")){
				// mHtmlElement ends up holding the last run or hyperlink element read.
				mHtmlElement = (Element)nodeList.item(i);
				W_Hyperlink link = new W_Hyperlink();
				// Each child receives the paragraph's properties, or null when the paragraph has
				// none.
				link.parse(mHtmlElement,mPPR);
				mLinkList.add(link);
			}else if(e.getTagName().equals("w:r")){
				mHtmlElement = (Element)nodeList.item(i);
				W_Run r = new W_Run();
				r.parse(mHtmlElement,mPPR);
				mLinkList.add(r);
			}
		}
	}

	@Override
	public String generateHTMLElement() throws Exception {
		StringBuilder str = new StringBuilder();
		//align 对齐方式，left、center。
		//style text-indent 左边缩进，单位pt。
		str.append("<p ");
		if(mPPR!=null){
			// String.valueOf turns a missing justification into the text null; the indent value,
			// e.g. 60 from a firstLine of 720, becomes text-indent:60pt.
			str.append("align=\""+TextUtils.htmlEncode(String.valueOf(mPPR.getJC()))+"\" ");
			str.append("style=\"text-indent:"+mPPR.getIndentString()+"pt;"+"\" ");
		}
		str.append(">\n");

		// The bullet, "*" when the paragraph has a numbering reference, goes before the text,
		// followed by two spaces.
		if(mPPR!=null&&!TextUtils.isEmpty(mPPR.getBullet())){
			str.append("<span>");
			str.append(mPPR.getBullet());
			str.append("  ");
			str.append("</span>\n");
		}


		for(W_Hyperlink r : mLinkList){
			str.append(r.generateHTMLElement());
		}
		str.append("</p>");
		return str.toString();
	}

}
