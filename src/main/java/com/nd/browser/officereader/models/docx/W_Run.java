/*
 * Parses a w:r element by walking its direct children in order. w:rPr becomes the run's W_RPR, and
 * every other tag RunChildFactory recognises becomes a child parsed with the current run and
 * paragraph properties. generateHTMLElement wraps the children's markup in one span.
 */
package com.nd.browser.officereader.models.docx;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class W_Run extends W_Hyperlink {
	private List<AbstractRunChild> mRunChildList = new ArrayList<AbstractRunChild>();

	private W_RPR mRpr;
	private W_PPR mPPr;

	public W_Run() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void parse(Element aCurrentElement) throws Exception {
		mCurrentElement = aCurrentElement;

		NodeList nodelist = mCurrentElement.getChildNodes();

		for (int i = 0; i < nodelist.getLength(); i++) {
			Node node = nodelist.item(i);

			if (node instanceof org.w3c.dom.Element) {
				Element e = (Element) node;
				String type = e.getTagName();
				// Children are handled in document order, so any child that comes before w:rPr is
				// parsed while mRpr is still null.
				if (type.equals("w:rPr")) {
					mRpr = new W_RPR();
					mRpr.parse(e);
				} else {
					AbstractRunChild runChild = RunChildFactory
							.createRunChild(type);

					// Tags the factory returns null for are dropped and produce no output.
					if (runChild != null) {
						runChild.parse(e, mRpr, mPPr);
						mRunChildList.add(runChild);
					}
				}

			}
		}
	}

	@Override
	public void parse(Element aCurrentElement, W_PPR aPPr) throws Exception {
		// mPPr has to be set before parse runs so that each child receives it.
		mPPr = aPPr;
		this.parse(aCurrentElement);
	}

	@Override
	public String generateHTMLElement() throws Exception {
		StringBuilder str = new StringBuilder();
		str.append("<span ");
		str.append(">");
		for (AbstractRunChild child : mRunChildList) {
			str.append(child.generateHTMLElement());
		}
		str.append("</span>");

		return str.toString();
	}

}
