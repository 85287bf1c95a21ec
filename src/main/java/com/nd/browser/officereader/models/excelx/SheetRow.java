/*
 * Parses one spreadsheet row and renders it as an HTML table row. The constructor keeps the DOM
 * element and reads the spans attribute. Either parse method then reads the height and creates a
 * SheetCell for each c child, handing each cell the row's merge data and hyperlink map. Because of
 * this, setMergeCell, setHLMap and setDefaultHeight must be called before parsing. generateHtml
 * fills column gaps with BlankCell output and pads the row to the sheet dimension's width.
 */
package com.nd.browser.officereader.models.excelx;

import android.graphics.Point;

import com.nd.browser.officereader.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.xmlpull.v1.XmlPullParser;

public class SheetRow extends AbstractModel {
	// sheet dimension; y is the number of cells a row is padded to
	private Point mDimension;
	// the row's own height
	private float mHeight;
	// the row's default height
	private float mDefaultHeight;
	// cell style
	private CellXF mCellStyle;

	private int mRowNum;

	/**
	 * Kept in document order; generateHtml relies on ascending column numbers to find the gaps
	 * between cells.
	 */
	private List<SheetCell> mCells = new ArrayList<SheetCell>();

	private Map<String, String> mHyperLinkMap = new HashMap<String, String>();

	private MergeCells mMerge;

	// max valid column taken from the spans attribute
	private int mMaxValidateCol;

	/**
	 * spans such as "1:5" sets mMaxValidateCol to 5. A missing attribute yields an empty string
	 * that splits into one piece, so the value stays 0.
	 */
	public SheetRow(Element aCurrentElement) {
		mCurrentElement = aCurrentElement;
		// atrribute spans make sure the max valid col in this row
		try {
			String span = mCurrentElement.getAttribute("spans");
			String[] tmp = span.split(":");
			if (tmp.length == 2) {
				mMaxValidateCol = Integer.valueOf(tmp[1]);
			}
		} catch (Exception e) {
		}
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Expects the parser on the row start tag and returns at the matching end tag. Each c start
	 * tag is handed to a SheetCell, which consumes events through that cell's end tag before this
	 * loop advances.
	 */
	@Override
	public void parse(XmlPullParser aParser, InputStream aIs, String aTagName)
			throws Exception {
		String TagName;
		mTagName = aTagName;
		int event;
		while (true) {
			event = aParser.getEventType();

			switch (event) {
			case (XmlPullParser.START_TAG):
				if (aParser.getName().equals("row")) {
					// Attributes
					for (int i = 0; i < aParser.getAttributeCount(); i++) {
						TagName = aParser.getAttributeName(i);

						if (TagName.equals("ht")) {
							try {
								mHeight = Utils.point2pix(Float
										.valueOf(aParser.getAttributeValue(i)));
							} catch (Exception e) {
								// An unparsable ht falls back to the default height set earlier
								// through setDefaultHeight.
								mHeight = mDefaultHeight;
							}
						}
					}

				} else if (aParser.getName().equals("c")) {
					// c element
					SheetCell sCell = new SheetCell();
					// The references are copied into the cell at this point, so merge data and the
					// link map set after parsing never reach existing cells.
					sCell.setMerge(mMerge);
					sCell.setHyperLinkMap(mHyperLinkMap);
					sCell.parse(aParser, aIs, aParser.getName());
					mCells.add(sCell);
				}
				break;
			case (XmlPullParser.END_TAG):
				if (aParser.getName().equals(mTagName)) {
					return;
				}
				break;
			default:
				break;

			}
			aParser.next();
		}
	}

	/**
	 * Reads from the element given to the constructor, not from the argument.
	 */
	@Override
	public void parse(Element aCurremtnElement) throws Exception {
		try {
			mHeight = Utils.point2pix(Float.valueOf(mCurrentElement
					.getAttribute("ht")));
		} catch (Exception e) {
			mHeight = mDefaultHeight;
		}

		// A row-level style is applied only when customFormat is "1"; only a non-numeric s is
		// caught here.
		if (mCurrentElement.getAttribute("customFormat").equals("1")) {
			try {
				int index = Integer.valueOf(mCurrentElement
						.getAttribute("s"));
				mCellStyle = Styles.getXFbyIndex(index);
			} catch (NumberFormatException e) {
				mCellStyle = null;
			}
		}

		mTmpNodeList = mCurrentElement.getElementsByTagName("c");
		for (int i = 0; i < mTmpNodeList.getLength(); i++) {
			Element tmpElement = (Element) mTmpNodeList.item(i);
			SheetCell sCell = new SheetCell();
			sCell.setMerge(mMerge);
			sCell.setHyperLinkMap(mHyperLinkMap);
			sCell.parse(tmpElement);
			mCells.add(sCell);
		}

	}

	// generateHTML
	@Override
	public String generateHtml() throws Exception {
		StringBuilder str = new StringBuilder();
		str.append("<tr ");
		if (mHeight > 0.0f) {
			str.append("height=\"");
			str.append(mHeight);
			str.append("px\"");
		}
		if (mCellStyle != null) {
			str.append("style=\"");
			str.append(mCellStyle.generateHtml());
			str.append("\" ");
		}

		str.append(">");
		str.append("\n");

		// Cell
		int realcellNum = 0;
		int processedCellNum = 0;
		for (int i = 0; i < mCells.size(); i++) {
			SheetCell cell = mCells.get(i);
			// fill skipped columns with blank cells
			for (int j = processedCellNum + 1; j < cell.getColNum(); j++) {
				BlankCell bcell = new BlankCell(mRowNum, j, mMerge);
				String blankstr = bcell.generateHtml();
				realcellNum++;
				if (blankstr != null)
					str.append(blankstr);
			}

			String childstr = cell.generateHtml();
			realcellNum++;
			if (childstr != null)
				str.append(childstr);

			processedCellNum = cell.getColNum();
		}

		// pad the row with empty cells up to the dimension width
		for (int i = realcellNum; mDimension != null && i < mDimension.y; i++) {
			str.append("<td></td>");
		}
		str.append("\n");
		str.append("</tr>");
		return str.toString();
	}

	@Override
	public void release() {
		mMerge = null;
		mDimension = null;
		mCellStyle = null;
		mHyperLinkMap = null;
		// Cells are released before the list is cleared so that each one drops its own references.
		for (int i = 0; i < mCells.size(); i++) {
			SheetCell cell = mCells.get(i);
			cell.release();
		}
		mCells.clear();
	}

	public void setRowNum(int aRowNum) {
		mRowNum = aRowNum;
	}

	public void setHLMap(Map<String, String> aMap) {
		mHyperLinkMap = aMap;
	}

	public void setMergeCell(MergeCells aMegCells) {
		mMerge = aMegCells;
	}

	public void setDimension(Point aDim) {
		mDimension = aDim;
	}

	/**
	 * Also resets the current height, so a row without a valid ht renders at this default.
	 */
	public void setDefaultHeight(float aDefaultHeight) {
		mDefaultHeight = aDefaultHeight;
		mHeight = mDefaultHeight;
	}

	public int getDefaultHeight() {
		return (int) mDefaultHeight;
	}

	public int getMaxValidateCol() {
		return mMaxValidateCol;
	}

	public int getHeight() {
		return (int) mHeight;
	}
}
