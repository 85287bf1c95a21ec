/*
 * Reads the vertical-merge state and the horizontal span of one table cell into public fields that
 * W_TC, W_TR and W_Table read directly.
 */
package com.nd.browser.officereader.models.docx;

import com.nd.sdp.imapp.fix.Hack;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Element;

public class W_TcPr extends AbstractModel {

	public String vMerge;
	public int gridSpan;

	public W_TcPr() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void parse(Element aCurrentElement) throws Exception {
		mCurrentElement = aCurrentElement;

		XPath xPath = HtmlDocumentFacade.getXpath();

		Element e = (Element) xPath.evaluate("./vMerge", mCurrentElement, XPathConstants.NODE);
		if (e != null) {
			// A vMerge with no w:val gives an empty string, which becomes "continue"; vMerge stays
			// null when the element is absent.
			vMerge = e.getAttribute("w:val");
			// anything other than "restart" continues the merge above
			if(vMerge!=null&&!vMerge.equals("restart"))
			{
				vMerge = "continue";
			}
		}

		e = (Element) xPath.evaluate("./gridSpan", mCurrentElement, XPathConstants.NODE);
		if(e!=null)
		{
			// gridSpan stays 0 when absent, which callers treat like 1 since they only act on
			// values above 1.
			gridSpan = Integer.valueOf(e.getAttribute("w:val"));
		}
	}

	@Override
	public String generateHTMLElement() throws Exception {
		return null;
	}

}
