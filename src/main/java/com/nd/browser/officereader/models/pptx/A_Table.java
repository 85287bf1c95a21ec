/*
 * Models a table: it reads the table style id, the column widths converted from EMU to pixels, and
 * the rows. It renders a bordered table with a colgroup of widths followed by each row. The style
 * id and each row's position are handed to the rows before they parse, so they can reach the
 * cells.
 */
package com.nd.browser.officereader.models.pptx;

import com.nd.browser.officereader.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>
 * Title: A_Table
 * </p>
 * <p>
 * Description: a:tbl
 * </p>
 */

public class A_Table extends AbstractModel {
	private List<Integer> mColumnWidth = new ArrayList<Integer>();
	private List<A_TR> mRows = new ArrayList<A_TR>();
	private String mTableId;

	public A_Table() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void parse(Element aCurrentElement) throws Exception {

		mCurrentElement = aCurrentElement;

		XPathFactory pathFactory = XPathFactory.newInstance();
		XPath xPath = pathFactory.newXPath();

		NodeList nodelist = (NodeList) xPath.evaluate("./tblPr/tableStyleId",
				mCurrentElement, XPathConstants.NODESET);
		if (nodelist.getLength() > 0) {
			mTmpElement = (Element) nodelist.item(0);
			// Stays null when tblPr has no tableStyleId, and the cells then render without
			// background colors.
			mTableId = mTmpElement.getTextContent();
		}

		nodelist = (NodeList) xPath.evaluate("./tblGrid/gridCol",
				mCurrentElement, XPathConstants.NODESET);
		int currentwidth;
		// A column whose w is not a number is skipped rather than stored as zero.
		for (int i = 0; i < nodelist.getLength(); i++) {
			try {
				currentwidth = Utils
						.emuToPixel(Integer
								.valueOf(((Element) nodelist
										.item(i))
										.getAttribute("w")));
				mColumnWidth.add(currentwidth);
			} catch (NumberFormatException ex) {

			}
		}

		nodelist = (NodeList) xPath.evaluate("./tr", mCurrentElement,
				XPathConstants.NODESET);
		for (int i = 0; i < nodelist.getLength(); i++) {
			A_TR obj = new A_TR();
			// Rows are numbered from 1, with the total count passed so the last row can be
			// recognized.
			obj.setRowNum(i + 1, nodelist.getLength());
			// Must come before parse, because the row copies the id into its cells during parse.
			obj.setTableId(mTableId);
			obj.parse((Element) nodelist.item(i));
			mRows.add(obj);
		}

	}

	@Override
	public String generateHtml() throws Exception {
		StringBuilder str = new StringBuilder();

		str.append("<table border=\"1\" ");
		str.append(">");

		// The colgroup is omitted entirely when no widths were parsed.
		if ((this.mColumnWidth != null) && (this.mColumnWidth.size() > 0)) {
			str.append("<colgroup>");
			for (int i = 0; i < this.mColumnWidth.size(); i++) {
				str.append("<col width=\"");
				str.append(mColumnWidth.get(i));
				str.append("px\">");
			}
			str.append("</colgroup>");
		}

		for (int i = 0; i < this.mRows.size(); i++) {
			str.append(mRows.get(i).generateHtml());
		}
		str.append("</table>");
		return str.toString();
	}
}
