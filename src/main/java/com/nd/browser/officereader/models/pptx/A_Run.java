/*
 * Models a text run: it reads its formatting and its first a:t text, then renders a span with an
 * inline style. When the run has a hyperlink, the text is wrapped in an anchor. The text, the
 * color and the link target are all passed through htmlEncode.
 */
package com.nd.browser.officereader.models.pptx;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>
 * Title: A_Run
 * </p>
 * <p>
 * Description: a:r
 * </p>
 */

public class A_Run extends AbstractModel {

	private A_RPR mRpr;
	private String mText;

	public A_Run() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void parse(Element aCurrentElement) throws Exception {

		mCurrentElement = aCurrentElement;

		// Only the first a:rPr descendant is used; without one the span gets no style attribute at
		// all.
		NodeList nodelist = mCurrentElement.getElementsByTagName("a:rPr");
		if (nodelist.getLength() > 0) {
			this.mRpr = new A_RPR();
			this.mRpr.setSlideIndex(mSlideIndex);
			this.mRpr.parse((Element) nodelist.item(0));
		}

		// Only the first a:t is read; a run without text renders as an empty string.
		nodelist = mCurrentElement.getElementsByTagName("a:t");
		if (nodelist.getLength() > 0) {
			Element tElement = (Element) nodelist.item(0);
			mText = tElement.getTextContent();
		}
	}

	@Override
	public String generateHtml() throws Exception {
		String htmlString = "";

		if (this.mText != null) {
			StringBuilder str = new StringBuilder();
			str.append("<span ");
			if (this.mRpr != null) {
				StringBuilder style = new StringBuilder();
				if (this.mRpr.getBold())
					style.append("font-weight:bold;");
				if (this.mRpr.getItalic())
					style.append("font-style:italic;");
				// Underline and strike are combined into one text-decoration declaration, since a
				// second one in the same style would override the first.
				if (this.mRpr.getUnderline())
					style.append(this.mRpr.getStrike() ? "text-decoration:underline line-through;" : "text-decoration:underline;");
				else if (this.mRpr.getStrike())
					style.append("text-decoration:line-through;");
					
				int fontSize = this.mRpr.getFontSize();
				if (fontSize != -1)
					style.append("font-size:" + fontSize + "pt;");
				String color = this.mRpr.getColor();
				if (!TextUtils.isEmpty(color))
					style.append("color:" + TextUtils.htmlEncode(color) + ";");

				// The style attribute is written even when no formatting applies, as style="".
				str.append("style=\"" + style.toString() + "\" ");
			}
			str.append(">\n");

			// document text and links are escaped so they cannot inject markup
			if ((this.mRpr != null) && (this.mRpr.getHyperLink() != null)) {
				str.append("<a href=\"");
				str.append(TextUtils.htmlEncode(this.mRpr.getHyperLink()));
				str.append("\">\n");
				str.append(TextUtils.htmlEncode(this.mText));
				str.append("</a>\n");
			} else
				str.append(TextUtils.htmlEncode(this.mText));
			
			str.append("</span>\n");
			htmlString = str.toString();
		}
		return htmlString;
	}

}
