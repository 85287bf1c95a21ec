/*
 * Models a table cell: it parses the first paragraph of its text body and renders it as a td
 * element. The background color comes from TableStyle, based on the cell's row and column within
 * the table. setAttribute must supply that position and the style id before generateHtml, because
 * the color lookup reads them.
 */
package com.nd.browser.officereader.models.pptx;

import com.nd.sdp.imapp.fix.Hack;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>
 * Title: A_TC
 * </p>
 * <p>
 * Description: a:tc
 * </p>
 */

public class A_TC extends AbstractModel {
	private int mColNum;
	private int mMaxColNum;
	private int mRowNum;
	private int mMaxRowNum;
	private A_Paragraph mParagraph;
	private String mTableId;

	public A_TC() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void parse(Element aCurrentElement) throws Exception {
		mCurrentElement = aCurrentElement;

		XPathFactory pathFactory = XPathFactory.newInstance();
		XPath xPath = pathFactory.newXPath();
		// Only the first paragraph is kept; later paragraphs in the cell are not rendered.
		NodeList nodelist = (NodeList) xPath.evaluate("./txBody/p",
				mCurrentElement, XPathConstants.NODESET);
		if (nodelist.getLength() > 0) {
			mTmpElement = (Element) nodelist.item(0);
			mParagraph = new A_Paragraph();
			mParagraph.parse(mTmpElement);
		}

	}

	@Override
	public String generateHtml() throws Exception {
		StringBuilder str = new StringBuilder();
		
		str.append("<td ");
		// When no color set exists for the style id, the td gets no style attribute.
		TableStyle.tableColor localtableColor = TableStyle.getTableColorbyId(mTableId);
		if (localtableColor != null) {
			str.append("style=\"background-color:");
			str.append(TableStyle.getTcColor(mRowNum, mColNum, mTableId,
					mMaxRowNum, mMaxColNum));
			str.append("\"");
		}
		str.append(">");

		if (mParagraph != null)
			str.append(mParagraph.generateHtml());

		str.append("</td>");
		return str.toString();
	}

	/**
	 * Column and row numbers are 1-based, and the max values are the row and column counts; note
	 * the parameter order: column, id, column count, row, row count.
	 */
	public void setAttribute(int aColNum, String aTableId, int aMaxColNum,
			int aRowNum, int aMaxRowNum) {
		mColNum = aColNum;
		mMaxColNum = aMaxColNum;
		mRowNum = aRowNum;
		mMaxRowNum = aMaxRowNum;

		mTableId = aTableId;
	}
}
