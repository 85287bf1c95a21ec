/*
 * Reads a theme color element and returns its srgbClr val unchanged as text, or an empty string
 * when there is none.
 */
package com.nd.browser.officereader.models.excelx;

import com.nd.sdp.imapp.fix.Hack;

import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SchemeColor extends AbstractModel {

	private String mColor;
	
	public SchemeColor() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void parse(Element aCurremtnElement) throws Exception {
		mCurrentElement = aCurremtnElement;
		mTmpNodeList = (NodeList) mXpath.evaluate("./srgbClr", mCurrentElement, XPathConstants.NODESET);
		// Only the first srgbClr child is used. A sysClr child leaves the color null, so
		// generateHtml gives an empty string for it.
		if (mTmpNodeList.getLength()>0) {
			mTmpElement = (Element)mTmpNodeList.item(0);
			mColor = mTmpElement.getAttribute("val");
		} else {
			mTmpElement = (Element)mXpath.evaluate("./sysClr", mCurrentElement, XPathConstants.NODE);
			if (mTmpElement != null) {
				mColor = null;
			}
		}
	}

	@Override
	public String generateHtml() throws Exception {
		StringBuilder html = new StringBuilder();
		if (mColor != null) {
			html.append(mColor);
		}
		return html.toString();
	}

	@Override
	public void release() {
		
	}

}
