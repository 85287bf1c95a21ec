/*
 * Reads the foreground color of a fill's pattern and renders it as a CSS background-color
 * declaration; a fill without patternFill/fgColor renders as an empty string.
 */
package com.nd.browser.officereader.models.excelx;

import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Element;

public class Fill extends AbstractModel {
	
	private Color mFillColor;
	
	public Fill()
	{
		super();
	}

	@Override
	public void parse(Element aCurremtnElement) throws Exception {
		mCurrentElement = aCurremtnElement;
		// An XPath NODE result is the first matching element, or null when there is none.
		mTmpElement = (Element)mXpath.evaluate("./patternFill/fgColor", mCurrentElement, XPathConstants.NODE);
		if(mTmpElement != null)
		{
			mFillColor = new Color();
			mFillColor.parse(mTmpElement);
		}
	}

	@Override
	public String generateHtml() throws Exception {
		StringBuilder str = new StringBuilder();
		if(mFillColor!=null)
		{
			str.append("background-color:");
			str.append(mFillColor.generateHtml());
			str.append(";");
		}
		return str.toString();
	}
	
	@Override
	public void release() {
	
	}

}
