/*
 * Models a table row: it creates one cell per a:tc descendant with 1-based positions, converts the
 * row height from EMU to pixels, and renders a tr element. setRowNum and setTableId must be called
 * before parse, because parse passes those values on to each cell.
 */
package com.nd.browser.officereader.models.pptx;

import com.nd.browser.officereader.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>
 * Title: A_TR
 * </p>
 * <p>
 * Description: a:tr
 * </p>
 */

public class A_TR extends AbstractModel {
	private int mMaxrowNum;
	private int mRownum;
	private int mHeight = 0;
	private String mTableId;
	private List<A_TC> mColumns = new ArrayList<A_TC>();

	public A_TR() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void parse(Element aCurrentElement) throws Exception {
		mCurrentElement = aCurrentElement;

		// getElementsByTagName finds every a:tc descendant, and their total becomes each cell's
		// column count.
		NodeList nodelist = mCurrentElement.getElementsByTagName("a:tc");
		for (int i = 0; i < nodelist.getLength(); i++) {
			A_TC obj = new A_TC();
			obj.setAttribute(i + 1, mTableId, nodelist.getLength(), mRownum,
					mMaxrowNum);
			obj.parse((Element) nodelist.item(i));
			this.mColumns.add(obj);
		}

		String height = mCurrentElement.getAttribute("h");

		// A missing h arrives as an empty string, fails to parse and leaves height 0, so no style
		// is written.
		try {
			mHeight = Utils.emuToPixel(Integer.valueOf(height));
		} catch (NumberFormatException ex) {
			mHeight = 0;
		}
	}

	@Override
	public String generateHtml() throws Exception {
		StringBuilder str = new StringBuilder();

		str.append("<tr ");

		if (mHeight > 0) {
			str.append("style=\"height:");
			str.append(mHeight);
			str.append("px;\"");
		}
		str.append(">");		

		for (int i = 0; i < this.mColumns.size(); i++) {
			str.append(mColumns.get(i).generateHtml());
		}

		str.append("</tr>");
		return str.toString();
	}

	/**
	 * Picks a row color: the first row's color for row 1, the last row's for the final row,
	 * otherwise even or odd by position, then the default. Example: row 3 of 5 uses oddRow, or
	 * defaulttbl if that is null.
	 */
	private String getColorfromTableColor(TableStyle.tableColor tableColor) {
		String color = null;
		if (mRownum == 1)
			color = tableColor.firstRow;
		else if (mRownum == mMaxrowNum)
			color = tableColor.lastRow;
		if (color == null) {
			if (mRownum % 2 == 0) {
				color = tableColor.evenRow;
			} else
				color = tableColor.oddRow;

			color = (color != null) ? color : tableColor.defaulttbl;
		}
		return color;
	}

	/**
	 * rowNum is 1-based and maxRowNum is the row count, which the last-row checks compare against.
	 */
	public void setRowNum(int rowNum, int maxRowNum) {
		this.mRownum = rowNum;
		this.mMaxrowNum = maxRowNum;
	}

	public void setTableId(String mTableId) {
		this.mTableId = mTableId;
	}

}
