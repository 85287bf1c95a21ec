/*
 * Reads a spreadsheet font element into a size, a color and bold, italic and underline flags, then
 * turns them into an inline CSS declaration list. parse must run before generateHtml, which emits
 * only the properties that parse found.
 */
package com.nd.browser.officereader.models.excelx;

import com.nd.sdp.imapp.fix.Hack;

import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Element;

public class Font extends AbstractModel {

	private String mSize;
	private Color mColor;
	private boolean mBold;
	private boolean mItalic;
	private boolean mUnderline;
	
	public Font() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void parse(Element aCurremtnElement) throws Exception {
		mCurrentElement = aCurremtnElement;
		
		mTmpElement = (Element)mXpath.evaluate("./sz", mCurrentElement, XPathConstants.NODE);
		if (mTmpElement != null) {
			mSize = mTmpElement.getAttribute("val");
		}
		
		mTmpElement = (Element)mXpath.evaluate("./color", mCurrentElement, XPathConstants.NODE);
		if (mTmpElement != null) {
			mColor = new Color();
			mColor.parse(mTmpElement);
		}
		
		// getElementsByTagName searches all descendants, so any b element sets bold and its
		// attributes, such as a val of 0, are never read. The same holds for i and u below.
		mTmpNodeList = mCurrentElement.getElementsByTagName("b");
		if (mTmpNodeList.getLength()>0) {
			mBold = true;
		}
		
		mTmpNodeList = mCurrentElement.getElementsByTagName("i");
		if (mTmpNodeList.getLength()>0) {
			mItalic = true;
		}
		
		mTmpNodeList = mCurrentElement.getElementsByTagName("u");
		if (mTmpNodeList.getLength()>0) {
			mUnderline = true;
		}
	}

	@Override
	public String generateHtml() throws Exception {
		// The output is a bare style string. For example, size 11 with bold gives
		// font-size:11pt;font-weight:bold; and an element with none of these children gives an
		// empty string.
		StringBuilder html = new StringBuilder();
		if (mSize != null) {
			html.append("font-size:");
			html.append(mSize);
			html.append("pt;");
		}
		
		if (mColor != null) {
			html.append("color:");
			html.append(mColor.generateHtml());
			html.append(";");
		}

		if (mBold) {
			html.append("font-weight:bold;");
		}

		if (mItalic) {
			html.append("font-style:italic;");
		}

		if (mUnderline) {
			html.append("text-decoration:underline;");
		}
		return html.toString();
	}

	@Override
	public void release() {
		
	}

}
