/*
 * Turns one spreadsheet cell element into a table cell for HTML output. Either parse method reads
 * the cell reference, the style index and the type attribute, then resolves the value child. A
 * shared-string type looks the value up in SharedStrings. Any other type keeps the raw text. A
 * cell with no type is formatted through its style's number format. Styles and SharedStrings must
 * already be loaded, and setMerge must be called before generateHtml. generateHtml applies merge
 * spans, drops cells hidden under a merge and wraps the text in a link when the hyperlink map has
 * an entry for this cell's reference.
 */
package com.nd.browser.officereader.models.excelx;

import android.graphics.Point;
import android.text.TextUtils;

import com.nd.browser.officereader.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.xmlpull.v1.XmlPullParser;

public class SheetCell extends AbstractModel {
	/**
	 * Raw value of the r attribute; it is split into row and column numbers and is also the key
	 * used for hyperlink lookup.
	 */
	private String mLoc;
	// "rownum: colnum "
	protected int mRowNum;
	protected int mColNum;
	// "t"
	private String mTexttype;
	// "s"
	private CellXF mCellStyle;

	private String mContent;

	/**
	 * Replaced by the map passed to setHyperLinkMap; entries are keyed by the cell's r attribute
	 * string.
	 */
	private Map<String, String> mHyperlinkMap = new HashMap<String, String>();

	/**
	 * Set through setMerge; generateHtml dereferences it, so it must be set before rendering.
	 */
	protected MergeCells mMerge;

	public SheetCell() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Expects the parser to sit on the c start tag. Each pass handles the current event and then
	 * advances, returning at the end tag named aTagName. Attributes are read on the start tag
	 * before the v child is reached, so the type and style are known when the value is resolved.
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
				// Tag c and its children
				if (aParser.getName().equals("c")) {

					for (int i = 0; i < aParser.getAttributeCount(); i++) {
						// attribute
						TagName = aParser.getAttributeName(i);

						if (TagName.equals("r")) {
							mLoc = aParser.getAttributeValue(i);
							if (!TextUtils.isEmpty(mLoc)) {
								Point point = Utils.splitIndex(mLoc);
								mRowNum = point.x;
								mColNum = point.y;
							}
						} else if (TagName.equals("s")) {
							// A non-numeric or out-of-range style index, or any other failure,
							// leaves the cell unstyled instead of aborting the parse.
							try {
								int index = Integer.valueOf(aParser
										.getAttributeValue(i));
								mCellStyle = Styles.getXFbyIndex(index);
							} catch (Exception e) {
								mCellStyle = null;
							}
						} else if (TagName.equals("t")) {
							mTexttype = aParser.getAttributeValue(i);

						}
					}
				} else if (aParser.getName().equals("v")) {
					// parser until to the text
					String nums = aParser.nextText();

					if (!TextUtils.isEmpty(mTexttype)) {
						if (mTexttype.equals("s")) {
							// if s attr is present,the content is in
							// sharedStrings
							// else treat the nums as text
							mContent = SharedStrings.getStringByIndex(nums);
						} else {
							mContent = nums;
						}
					} else {
						// With no type attribute the value is treated as a number and rendered
						// with the style's number format id.
						if (mCellStyle != null) {
							mContent = NumFormat.getNumberFormat(nums,
									mCellStyle.getNumFmtId());
						} else {
							mContent = nums;
						}
					}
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
	 * Applies the same resolution rules to a DOM element. DOM getAttribute returns an empty string
	 * for a missing attribute, so a missing s fails to parse and is caught, and a missing t takes
	 * the numeric branch.
	 */
	@Override
	public void parse(Element aCurremtnElement) throws Exception {
		mCurrentElement = aCurremtnElement;
		mLoc = mCurrentElement.getAttribute("r");
		if (!TextUtils.isEmpty(mLoc)) {
			Point point = Utils.splitIndex(mLoc);
			mRowNum = point.x;
			mColNum = point.y;
		}

		try {
			int index = Integer.valueOf(mCurrentElement.getAttribute("s"));
			mCellStyle = Styles.getXFbyIndex(index);
		} catch (Exception e) {
			mCellStyle = null;
		}

		mTexttype = mCurrentElement.getAttribute("t");
		// get value
		mTmpNodeList = mCurrentElement.getElementsByTagName("v");
		// Only the first v element is used; a cell without one keeps a null content.
		if (mTmpNodeList.getLength() > 0) {
			mTmpElement = (Element) mTmpNodeList.item(0);
			if (!TextUtils.isEmpty(mTexttype)) {
				if (mTexttype.equals("s")) {
					// if s attr is present,the content is in sharedStrings
					// else treat the nums as text
					mContent = SharedStrings.getStringByIndex(mTmpElement
							.getTextContent());
				} else {
					mContent = mTmpElement.getTextContent();
				}
			} else {
				if (mCellStyle != null) {
					mContent = NumFormat.getNumberFormat(
							mTmpElement.getTextContent(),
							mCellStyle.getNumFmtId());
				} else
					mContent = mTmpElement.getTextContent();
			}
		}
	}

	@Override
	public String generateHtml() throws Exception {
		Point span = mMerge.getSpan(mRowNum, mColNum);
		// A cell with no span of its own that lies inside another cell's merge returns null, and
		// the row skips it.
		if (span == null && mMerge.isSpanHidden(mRowNum, mColNum))
			return null;

		StringBuilder str = new StringBuilder();
		str.append("<td ");

		if (mCellStyle != null) {
			str.append("style=\"");
			str.append(mCellStyle.generateHtml());
			str.append("\" ");
		}

		if (span != null) {
			str.append("rowspan=\"");
			str.append(span.x);
			str.append("\" colspan=\"");
			str.append(span.y);
			str.append("\"");
		}
		str.append(">");

		str.append("\n");
		// A cell without a value still produces an empty td, and htmlEncode receives a non-null
		// string.
		if (mContent == null) {
			mContent = "";
		}

		/*
		 * format cell text
		 */
		String hyperlink = null;
		if (mLoc != null) {
			hyperlink = mHyperlinkMap.get(mLoc);
		}
		if (hyperlink != null) {
			str.append("<a href=\"");
			str.append(TextUtils.htmlEncode(hyperlink));
			str.append("\">\n");
			str.append(TextUtils.htmlEncode(mContent));
			str.append("\n</a>\n");
		} else {
			str.append(TextUtils.htmlEncode(mContent));
			str.append("\n");
		}

		str.append("</td>\n");

		return str.toString();
	}

	/**
	 * After release, mMerge is null, so generateHtml can no longer be called on this cell.
	 */
	@Override
	public void release() {
		mTexttype = null;
		mCellStyle = null;
		mContent = null;
		mMerge = null;
		mHyperlinkMap = null;
		mLoc = null;
	}

	public void setMerge(MergeCells aMerge) {
		mMerge = aMerge;
	}

	public void setHyperLinkMap(Map<String, String> aMap) {
		mHyperlinkMap = aMap;
	}

	public int getColNum() {
		return mColNum;
	}
}
