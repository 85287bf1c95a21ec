/*
 * Models a paragraph: it gathers its paragraph properties and each text run, then renders them as
 * a p element. The paragraph style carries the default run formatting, an optional align attribute
 * and an optional bullet span. Each run then adds its own span with its own formatting.
 */
package com.nd.browser.officereader.models.pptx;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>
 * Title: A_Paragraph
 * </p>
 * <p>
 * Description: a:p
 * </p>
 */

public class A_Paragraph extends AbstractModel {

	private List<A_Run> mRuns = new ArrayList<A_Run>();

	private A_PPR mPPR;

	public A_Paragraph() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void parse(Element aCurrentElement) throws Exception {
		mCurrentElement = aCurrentElement;

		// Only the first a:pPr descendant is used.
		NodeList nodelist = mCurrentElement.getElementsByTagName("a:pPr");
		if (nodelist.getLength() > 0) {
			Element pprElement = (Element) nodelist.item(0);
			this.mPPR = new A_PPR();
			this.mPPR.setSlideIndex(mSlideIndex);
			this.mPPR.parse(pprElement);
		} else {
			// Without a:pPr a properties object is still created, so after parse mPPR is never
			// null; it is filled from the placeholder's master style.
			this.mPPR = new A_PPR();
			this.mPPR.setSlideIndex(mSlideIndex);
			this.mPPR.copyExistedStyle(mCurrentElement);
		}

		// Every a:r descendant is collected in document order; the slide index is set first
		// because run parsing resolves hyperlinks by slide.
		nodelist = mCurrentElement.getElementsByTagName("a:r");
		for (int i = 0; i < nodelist.getLength(); i++) {
			Element element = (Element) nodelist.item(i);
			A_Run runObj = new A_Run();
			runObj.setSlideIndex(mSlideIndex);
			runObj.parse(element);
			mRuns.add(runObj);
		}
	}

	@Override
	public String generateHtml() throws Exception {

		StringBuilder str = new StringBuilder();

		str.append("<p ");
		// Margins are zeroed so consecutive paragraphs stack without gaps.
		str.append("style=\"margin-top: 0px;margin-bottom: 0px;");
		if (mPPR != null) {
			StringBuilder style = new StringBuilder();
			if (mPPR.getBold())
				style.append("font-weight:bold;");
			if (mPPR.getItalic())
				style.append("font-style:italic;");

			// Example: a bold 18pt paragraph colored FF0000 gives style "margin-top:
			// 0px;margin-bottom: 0px;font-weight:bold;font-size:18pt;color:FF0000;", with the
			// color written exactly as stored.
			int fontSize = mPPR.getFontSize();
			if (fontSize != -1)
				style.append("font-size:" + fontSize + "pt;");
			String color = mPPR.getColor();
			if (!TextUtils.isEmpty(color))
				style.append("color:" + TextUtils.htmlEncode(color) + ";");

			str.append(style.toString());
		}
		str.append("\" ");
		// On slide 1 the align attribute is always written; A_PPR sets center for that slide on
		// both of its paths.
		if ((this.mSlideIndex == 1)
				|| ((this.mPPR != null) && (!TextUtils.isEmpty(mPPR.getAlign())))) {
			str.append("align=\"");
			str.append(mPPR.getAlign());
			str.append("\"");
		}
		str.append(">");

		// The bullet is escaped and followed by two spaces; for auto numbering the stored word
		// autoNum is what gets printed.
		if ((this.mPPR != null) && !TextUtils.isEmpty(mPPR.getBullet())) {
			str.append("<span>");
			str.append(TextUtils.htmlEncode(mPPR.getBullet()));
			str.append("  ");
			str.append("</span>\n");
		}

		for (A_Run obj : mRuns) {
			str.append(obj.generateHtml());
		}

		str.append("</p>");

		return str.toString();
	}

}
