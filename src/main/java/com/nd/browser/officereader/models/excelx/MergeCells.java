/*
 * Collects the merged-cell ranges of a worksheet, read either through a pull parser or from a DOM
 * element. It then answers whether a given row and column lie inside a merge, and how many rows
 * and columns a merge anchored there spans. Each ref is split on the colon and both ends go
 * through Utils.splitIndex, whose x is used as the row and y as the column. release empties the
 * list.
 */
package com.nd.browser.officereader.models.excelx;

import android.graphics.Point;

import com.nd.browser.officereader.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.xmlpull.v1.XmlPullParser;

public class MergeCells extends AbstractModel {

	private List<MergeCell> mMergecells = new ArrayList<MergeCell>();

	public MergeCells() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void parse(XmlPullParser aParser, InputStream aIs, String aTagName)
			throws Exception {
		mTagName = aTagName;
		// The parser must already sit at or inside the element named aTagName. The loop reads from
		// the current event and returns at that element's end tag without advancing past it.
		while (true) {
			int type = aParser.getEventType();
			switch (type) {
			case XmlPullParser.START_TAG:
				if (aParser.getName().equals("mergeCell")) {
					MergeCell cell = new MergeCell();
					for (int i = 0; i < aParser.getAttributeCount(); i++) {
						if (aParser.getAttributeName(i).equals("ref")) {
							String[] tmp = aParser.getAttributeValue(i).split(":");
							if (tmp.length == 2) {
								Point point = Utils.splitIndex(tmp[0]);
								if (point != null) {
									cell.begincol = point.y;
									cell.beginrow = point.x;
									point = Utils.splitIndex(tmp[1]);
									if (point != null) {
										cell.endcol = point.y;
										cell.endrow = point.x;
									}
								}
							}
						}
					}
					// Unlike the DOM version, the cell is added even when ref is missing or does
					// not split into two parsable ends, and any bound not set stays 0.
					mMergecells.add(cell);
				}
				break;
			case XmlPullParser.END_TAG:
				if (aParser.getName().equals(mTagName))
					return;
				break;
			}
			aParser.next();
		}
	}

	@Override
	public void parse(Element aCurremtnElement) throws Exception {
		mCurrentElement = aCurremtnElement;
		mTmpNodeList = mCurrentElement.getElementsByTagName("mergeCell");
		for (int i = 0; i < mTmpNodeList.getLength(); i++) {
			mTmpElement = (Element) mTmpNodeList.item(i);
			MergeCell cell = new MergeCell();
			String[] tmp = mTmpElement.getAttribute("ref").split(":");
			if (tmp.length == 2) {
				Point point = Utils.splitIndex(tmp[0]);
				if (point != null) {
					cell.begincol = point.y;
					cell.beginrow = point.x;
					point = Utils.splitIndex(tmp[1]);
					if (point != null) {
						cell.endcol = point.y;
						cell.endrow = point.x;
						// Here a range is kept only when both of its ends parse.
						mMergecells.add(cell);
					}
				}
			}
		}
	}

	@Override
	public String generateHtml() throws Exception {
		return null;
	}

	public class MergeCell {
		int beginrow;
		int begincol;
		int endrow;
		int endcol;

		public MergeCell() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * The bounds are inclusive, so the top-left anchor cell also counts as inside its own
		 * range.
		 */
		public boolean isSpanHidden(int aRowNum, int aColNum) {
			return aRowNum >= beginrow && aRowNum <= endrow
					&& aColNum >= begincol && aColNum <= endcol;
		}

		public boolean isSpan(int aRowNum, int aColNum) {
			return aRowNum == beginrow && aColNum == begincol;
		}
	}

	public boolean isSpanHidden(int aRowNum, int aColNum) {
		for (int i = 0; i < mMergecells.size(); i++) {
			MergeCell mergeCell = mMergecells.get(i);
			if (mergeCell.isSpanHidden(aRowNum, aColNum)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the row count in x and the column count in y for the merge whose top-left is the
	 * given cell, or null if there is none. For example, rows 2 to 4 and columns 1 to 2 give x=3
	 * and y=2.
	 */
	public Point getSpan(int aRowNum, int aColNum) {
		for (int i = 0; i < mMergecells.size(); i++) {
			MergeCell mergeCell = mMergecells.get(i);
			if (mergeCell.isSpan(aRowNum, aColNum)) {
				Point point = new Point();
				point.y = mergeCell.endcol - mergeCell.begincol + 1;
				point.x = mergeCell.endrow - mergeCell.beginrow + 1;
				return point;
			}
		}

		return null;
	}

	@Override
	public void release() {
		mMergecells.clear();
	}

}
