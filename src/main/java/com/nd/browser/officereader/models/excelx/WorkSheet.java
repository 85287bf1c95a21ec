/*
 * Converts one worksheet of a spreadsheet package into an HTML table and delivers it in chunks
 * through an IConvertCallback. The pull-parser parse makes three passes. The first reads layout
 * data: dimension, columns, merges, hyperlinks and default row height. It then reopens the sheet
 * XML from the zip twice, once to build and emit SheetRow objects and once to load drawings. The
 * DOM parse does the same work from an Element. Both paths share mParsedRow and mWritedRow with
 * getHtml or generateHtml, so each chunk carries only the rows added since the previous one.
 * setSheetIndex and setSheetPathAndName must be called before the pull-parser parse.
 */
package com.nd.browser.officereader.models.excelx;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.nd.browser.officereader.Utils;
import com.nd.browser.officereader.callback.IConvertCallback;
import com.nd.sdp.imapp.fix.Hack;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xmlpull.v1.XmlPullParser;

public class WorkSheet extends AbstractModel {

	private String id;
	private Point mDimension;
	private String mSheetName;
	private SheetFormatPr mSheetFormatPr;
	private Cols mCols;
	private MergeCells mMergeCells;
	private Drawings mDrawing;
	/**
	 * Rows in sheet order, where list index i holds row number i + 1. The same list is handed to
	 * Drawings for placing drawn content.
	 */
	private List<SheetRow> mRows = new ArrayList<SheetRow>();
	private int mSheetIndex;
	/**
	 * Index in mRows of the newest parsed row. A value of 0 marks the first chunk, which carries
	 * the document header.
	 */
	private int mParsedRow;
	/**
	 * Index of the last row already written as HTML. Each chunk emits rows mWritedRow + 1 through
	 * mParsedRow and then sets this to mParsedRow.
	 */
	private int mWritedRow;
	private int mMaxCol;
	/**
	 * Maps a hyperlink's cell reference to the target resolved through Relations. Every row is
	 * given this map.
	 */
	private Map<String, String> mHyperlinkMap = new HashMap<String, String>();
	private IConvertCallback mCallback;
	private String mSheetPathName;
	private String mZipPath;
	/**
	 * Rows between intermediate callbacks: 30 for sheet index 1 and 9999 for any other sheet.
	 */
	private int mRowtoShow;
	private InputStream mInputStream;

	/**
	 * Page prologue whose script and stylesheet links resolve under Utils.getRefDir(). The body is
	 * left open here and is closed by the last chunk.
	 */
	private static final String DOCUMENT_BEGIN = "<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html;charset=UTF-8\"/>\n<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=3.0,minimum-scale=1.0,user-scalable=yes\"><script type=\"text/javascript\" src=\""
            + Utils.getRefDir()
            + "/jquery-1.11.0.min.js\"></script>\n<script type=\"text/javascript\" src=\""
            + Utils.getRefDir() + "/highcharts.js\"></script>\n<script type=\"text/javascript\" src=\""
            + Utils.getRefDir() + "/excel/excelscript.js\"></script>\n<link rel=\"stylesheet\" type=\"text/css\" href=\""
            + Utils.getRefDir()
            + "/excel/defaultexcelstyle.css\"><style>\n    td{\n        padding:0px;\n    }\n</style></head>\n<body>\n";
	private static final String DOCUMENT_END = "</body>\n</html>";

	public WorkSheet(IConvertCallback aCallback) {
		mCallback = aCallback;
		// Created up front so that rows in the pull-parser path always receive a MergeCells, even
		// when the sheet has no mergeCells element.
		mMergeCells = new MergeCells();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * aParser is not used: a new parser reads aIs for the first pass. Callbacks go out after row
	 * 0, at every multiple of mRowtoShow and once more with the closing markup, followed by
	 * onPartComplete.
	 */
	public void parse(XmlPullParser aParser, InputStream aIs,
			String aTagName) throws Exception {
		long time = System.currentTimeMillis();
		Log.d("soar", "start sheet " + mSheetIndex);
		mInputStream = aIs;
		mTagName = aTagName;

		int type;

		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(mInputStream, "utf-8");
		type = parser.getEventType();
		String tmpstr;
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("dimension")) {
					int attrlength = parser.getAttributeCount();
					for (int i = 0; i < attrlength; i++) {
						String attrName = parser.getAttributeName(i);
						if (attrName.equals("ref")) {
							try {
								String dim = parser.getAttributeValue(i);
								// A ref such as "A1:D10" keeps only the part after the colon. A
								// single-cell ref has no [1], so the catch leaves mDimension null.
								mDimension = Utils.splitIndex(dim.split(":")[1]);
							} catch (Exception e) {
								mDimension = null;
							}
						}
					}
				} else if (parser.getName().equals("cols")) {
					mCols = new Cols();
					mCols.parse(parser, mInputStream, parser.getName());
				} else if (parser.getName().equals("mergeCells")) {
					mMergeCells.parse(parser, mInputStream, parser.getName());
				} else if (parser.getName().equals("hyperlink")) {
					String location = null;
					String targetpath = null;
					int attrlength = parser.getAttributeCount();
					for (int i = 0; i < attrlength; i++) {
						String attrName = parser.getAttributeName(i);
						if (attrName.equals("ref")) {
							location = parser.getAttributeValue(i);
						} else if (attrName.equals("r:id")) {
							String id = parser.getAttributeValue(i);
							targetpath = Relations.getTargetbyId(mSheetIndex, id);
						}
					}

					// An entry lacking a ref or a resolvable target is skipped. The break leaves
					// only the switch, so parsing continues with parser.next().
					if (location == null || targetpath == null) {
						break;
					}
					mHyperlinkMap.put(location, targetpath);
				} else if (parser.getName().equals("sheetFormatPr")) {
					mSheetFormatPr = new SheetFormatPr();
					int attrlength = parser.getAttributeCount();
					for (int i = 0; i < attrlength; i++) {
						String attrName = parser.getAttributeName(i);
						if (attrName.equals("defaultRowHeight")) {
							try {
								mSheetFormatPr.defaultRowHeight = Utils
										.point2pix(Float.valueOf(parser
												.getAttributeValue(i)));
							} catch (NumberFormatException e) {
								// An unparsable height falls back to 0.
								mSheetFormatPr.defaultRowHeight = 0;
							}
						}
					}
				} else if (parser.getName().equals("drawing")) {
				}
				break;

			default:
				break;
			}
			type = parser.next();
		}

		// For sheet 1, chunks go out after rows 0, 30, 60 and so on. Other sheets get only the
		// row-0 chunk and the closing chunk unless they pass 9999 rows.
		if (mSheetIndex == 1) {
			mRowtoShow = 30;
		} else {
			mRowtoShow = 9999;
		}

		Log.d("soar", "pre cost: " + (System.currentTimeMillis() - time));

		parser.setInput(null);
		// The first pass consumed aIs, so rows are read from a new stream over the sheet's zip
		// entry. This needs the path set by setSheetPathAndName.
		parser.setInput(Utils.getXmlFromZipFile(mZipPath, mSheetPathName), "utf-8");
		type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("row")) {
					SheetRow row = new SheetRow(null);
					// Rows take the default height from the first pass, or 0 when the sheet has no
					// sheetFormatPr element.
					row.setDefaultHeight(mSheetFormatPr != null ? mSheetFormatPr.defaultRowHeight : 0);
					row.setDimension(mDimension);
					// Rows are numbered by how many row elements came before them, starting at 1.
					row.setRowNum(mRows.size() + 1);
					row.setMergeCell(mMergeCells);
					row.setHLMap(mHyperlinkMap);
					row.parse(parser, mInputStream, parser.getName());
					mRows.add(row);
					
					// Zero-based index of the row just added. Index 0 sends the header chunk;
					// later indices send a chunk only at multiples of mRowtoShow.
					mParsedRow = mRows.size() - 1;
					if (mParsedRow == 0) {
						Log.d("soar", mParsedRow + " rows parsed");
						mCallback.onSheetRowComplete(mSheetIndex, getHtml(false), mParsedRow);
					} else if (mParsedRow > 0 && mParsedRow % mRowtoShow == 0) {
						mCallback.onSheetRowComplete(mSheetIndex, getHtml(false), mParsedRow);
					}
				}
				break;
			}
			type = parser.next();
		}

		parser.setInput(null);
		parser.setInput(Utils.getXmlFromZipFile(mZipPath, mSheetPathName), "utf-8");
		type = parser.getEventType();
		// Drawings are loaded after every row exists, because Drawings is given mRows and mCols.
		// They are loaded before the closing chunk so that getHtml(true) can append them.
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("drawing")) {
					int attrlength = parser.getAttributeCount();
					for (int i = 0; i < attrlength; i++) {
						String attrName = parser.getAttributeName(i);
						if (attrName.equals("id")) {
							String drawingid = parser.getAttributeValue(i);
							if (drawingid != null) {
								tmpstr = Relations.getTargetbyId(
										mSheetIndex, drawingid);
								processDrawing(tmpstr);
							}
						}
					}
				}
				break;
			}
			type = parser.next();
		}
		
		// The closing chunk writes any rows not yet emitted, then the table, drawing and document
		// ends. A sheet with no rows sends no HTML, only onPartComplete.
		if (mRows.size() > 0) {
			mCallback.onSheetRowComplete(mSheetIndex, getHtml(true), mParsedRow);
		}
		mCallback.onPartComplete(mSheetIndex, 0);
	}

	/**
	 * Builds every SheetRow first to find the widest row for mCols.setMaxCol, then configures and
	 * parses the rows in order. Chunks are emitted through generateHtml.
	 */
	public void parse(Element aCurremtnElement) throws Exception {
		mCurrentElement = aCurremtnElement;

		mTmpNodeList = mCurrentElement.getElementsByTagName("dimension");
		if (mTmpNodeList.getLength() > 0) {
			mTmpElement = (Element) mTmpNodeList.item(0);
			String dim = mTmpElement.getAttribute("ref");
			try {
				mDimension = Utils.splitIndex(dim.split(":")[1]);
			} catch (Exception e) {
			}
		}

		mTmpNodeList = mCurrentElement.getElementsByTagName("sheetFormatPr");
		if (mTmpNodeList.getLength() > 0) {
			mTmpElement = (Element) mTmpNodeList.item(0);
			mSheetFormatPr = new SheetFormatPr();
			try {
				mSheetFormatPr.defaultRowHeight = Utils
						.point2pix(Float.valueOf(mTmpElement
								.getAttribute("defaultRowHeight")));
			} catch (NumberFormatException e) {
				mSheetFormatPr.defaultRowHeight = 0;
			}
		}

		mTmpNodeList = mCurrentElement.getElementsByTagName("cols");
		if (mTmpNodeList.getLength() > 0) {
			mCols = new Cols();
			mCols.parse((Element) mTmpNodeList.item(0));
		}

		mTmpNodeList = mCurrentElement.getElementsByTagName("mergeCells");
		if (mTmpNodeList.getLength() > 0) {
			// Replaces the MergeCells created in the constructor.
			mMergeCells = new MergeCells();
			mMergeCells.parse((Element) mTmpNodeList.item(0));
		}

		mTmpNodeList = mCurrentElement.getElementsByTagName("hyperlink");
		for (int i = 0; i < mTmpNodeList.getLength(); i++) {
			mTmpElement = (Element) mTmpNodeList.item(i);
			String location = mTmpElement.getAttribute("ref");
			String id = mTmpElement.getAttribute("r:id");
			String targetpath = Relations.getTargetbyId(mSheetIndex, id);
			if (location == null || targetpath == null) {
				continue;
			}
			mHyperlinkMap.put(location, targetpath);
		}

		mTmpNodeList = mCurrentElement.getElementsByTagName("row");

		for (int i = 0; i < mTmpNodeList.getLength(); i++) {
			SheetRow row = new SheetRow ((Element) mTmpNodeList.item(i));
			mMaxCol = Math.max(mMaxCol, row.getMaxValidateCol());
			mRows.add(row);
		}

		if (mCols != null) {
			mCols.setMaxCol(mMaxCol);
		}

		// An empty sheet reports completion here because the loop below never runs.
		if (mRows.size() == 0) {
			mCallback.onPartComplete(mSheetIndex, 0);
		}

		if (mSheetIndex == 1) {
			mRowtoShow = 30;
		} else {
			mRowtoShow = 9999;
		}

		for (int i = 0; i < mRows.size(); i++) {
			SheetRow row = mRows.get(i);
			row.setDefaultHeight(mSheetFormatPr != null ? mSheetFormatPr.defaultRowHeight : 0);
			row.setDimension(mDimension);
			row.setRowNum(i + 1);
			row.setMergeCell(mMergeCells);
			row.setHLMap(mHyperlinkMap);
			row.parse(null);
			mParsedRow = i;

			// A one-row sheet takes this branch, not the last-row branch, so its drawing is loaded
			// here before generateHtml closes the document.
			if (i == 0) {
				if (mRows.size() == 1) {
					mTmpNodeList = mCurrentElement
							.getElementsByTagName("drawing");
					if (mTmpNodeList.getLength() > 0) {
						mTmpElement = (Element) mTmpNodeList.item(0);
						String id = mTmpElement.getAttribute("r:id");
						if (id != null) {
							String targetpath = Relations.getTargetbyId(
									mSheetIndex, id);
							processDrawing(targetpath);
						}
					}
				}
				mCallback.onSheetRowComplete(mSheetIndex, generateHtml(), i);
			} else if (i == mRows.size() - 1) {
				mTmpNodeList = mCurrentElement
						.getElementsByTagName("drawing");
				if (mTmpNodeList.getLength() > 0) {
					mTmpElement = (Element) mTmpNodeList.item(0);
					String id = mTmpElement.getAttribute("r:id");
					if (id != null) {
						String targetpath = Relations.getTargetbyId(
								mSheetIndex, id);
						processDrawing(targetpath);
					}
				}
				// The final chunk is reported with sheet index -1 instead of mSheetIndex.
				mCallback.onSheetRowComplete(-1, generateHtml(), i);
			} else if (i > 0 && i % mRowtoShow == 0) {
				mCallback.onSheetRowComplete(mSheetIndex, generateHtml(), i);
			}

			// Completion is reported right after the final chunk of rows.
			if (i == mRows.size() - 1) {
				mCallback.onPartComplete(mSheetIndex, 0);
			}
		}
	}

	/**
	 * Builds a zip entry name by replacing everything before the first slash with "xl". For
	 * example, "../drawings/drawing1.xml" becomes "xl/drawings/drawing1.xml", and its relations
	 * are read from "xl/drawings/_rels/drawing1.xml.rels". Any failure is printed and swallowed,
	 * which leaves mDrawing unchanged.
	 */
	private void processDrawing(String aDrawingPath) {
		if (!TextUtils.isEmpty(aDrawingPath)) {
			
			int index = aDrawingPath.indexOf("/");
			if (index != -1) {
				aDrawingPath = "xl" + aDrawingPath.substring(index);
				try {

					int index1 = aDrawingPath.lastIndexOf("/");
					if (index1 != -1) {
						String drawingRelation = aDrawingPath.substring(0, index1);
						drawingRelation += "/_rels"
								+ aDrawingPath.substring(index1) + ".rels";
						
						DocumentBuilderFactory factory = DocumentBuilderFactory
								.newInstance();
						// drawing parts never need a DTD, so external entities are refused
						try {
							factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
						} catch (ParserConfigurationException e) {
							// parser does not support the feature
						}
						DocumentBuilder builder;
						Document document;
						
						builder = factory.newDocumentBuilder();
						document = builder.parse(Utils
								.getXmlFromZipFile(mZipPath, aDrawingPath));
						
						mDrawing = new Drawings();
						mDrawing.setZippath(mZipPath);
						mDrawing.LoadRelation(drawingRelation);
						mDrawing.setCols(mCols);
						mDrawing.setRows(mRows);
						mDrawing.parse(document.getDocumentElement());
					} else {
						throw new Exception();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setId(String aId) {
		id = aId;
	}

	public void setSheetIndex(int aIndex) {
		mSheetIndex = aIndex;
	}

	/**
	 * When mParsedRow is 0 and this is not the closing call, writes the header: prologue, a div
	 * named after the sheet, the table tag with its width and colgroup, then row 0. Otherwise it
	 * writes the rows after mWritedRow up to mParsedRow. isLastRow appends the table, drawing and
	 * document ends.
	 */
	public String getHtml(boolean isLastRow) throws Exception {
		StringBuilder str = new StringBuilder();
		if (mParsedRow == 0 && !isLastRow) {
			int width;
			float fwidth;
			str.append(DOCUMENT_BEGIN);
			str.append("<div id=\"");
			str.append(TextUtils.htmlEncode(String.valueOf(mSheetName)));
			str.append("\" ");
			str.append(">\n");
			str.append("<table border=\"1\" class=\"");
			str.append(TextUtils.htmlEncode(String.valueOf(id)));
			str.append("\" style=\"position: relative; top: -5px;left:-5px;border-collapse:collapse;border:none;");
			str.append("\" ");
			if (mCols != null && mCols.size() > 0) {
				//add default col if exists
				fwidth = mCols.getTotalWidth();
				if (mDimension != null && mCols.size() <= mDimension.y) {
					fwidth += (mDimension.y - mCols.size() + 1)*72;
				}
				str.append("width=\"");
				str.append(fwidth);
				str.append("px\"");

				str.append(">");
				str.append("\n");
				str.append("<colgroup>");
				str.append("\n");

				Cols.Col col;
				int i = 1;
				// mCols.get(i) returns the declared entry covering column i, or null. An entry
				// sends i past its max; a gap gets a single 72px col and moves to the next column.
				while (i <= mCols.size()) {
					col = mCols.get(i);
					str.append("<col width=\"");
					
					if (col != null) {
						str.append(col.width);
						str.append("px\" span=\"");
						str.append(col.getspan());
						str.append("\">\n");
						i = col.max + 1;
					} else {
						str.append(72.0F);
						str.append("px\" span=\"1\">\n");
						i++;
					}
				}
				
				if (mCols != null && mDimension != null && mCols.size() <= mDimension.y) {
					str.append("<col width=\"");
					str.append(72.0F);
					str.append("px\" span=\"");
					str.append(mDimension.y - mCols.size() + 1);
					str.append("\">\n");
				}

				str.append("</colgroup>");
				str.append("\n");
			} else if (mDimension != null) {
				width = mDimension.y *72;
				str.append("width=\"");
				str.append(width);
				str.append("px\"");
				str.append(">");
				str.append("\n");
				str.append("<colgroup>");
				str.append("\n");
				str.append("<col width=\"");
				str.append(72.0F);
				str.append("px\" span=\"");
				str.append(mDimension.y);
				str.append("\">\n");
				str.append("</colgroup>\n");
			}
			str.append(mRows.get(0).generateHtml());
		} else {
			for (int i = mWritedRow + 1; i <= mParsedRow; i++) {
				str.append(mRows.get(i).generateHtml());
			}
		}

		if (isLastRow) {
			str.append("</table>\n");
			if (mDrawing != null) {
				str.append(mDrawing.generateHtml());
			}
			str.append("</div>\n");
			str.append("</body>\n</html>");
		}

		mWritedRow = mParsedRow;

		return str.toString();
	}

	/**
	 * Produces the same markup as getHtml, but adds the closing markup once mParsedRow reaches the
	 * last index of mRows. It therefore relies on mRows being complete before the first call, as
	 * in the DOM parse.
	 */
	public String generateHtml() throws Exception {
		StringBuilder str = new StringBuilder();

		if (mParsedRow == 0) {
			int width;
			float fwidth;
			str.append(DOCUMENT_BEGIN);
			str.append("<div id=\"");
			str.append(TextUtils.htmlEncode(String.valueOf(mSheetName)));
			str.append("\" ");
			str.append(">\n");
			str.append("<table border=\"1\" class=\"");
			str.append(TextUtils.htmlEncode(String.valueOf(id)));
			str.append("\" style=\"position: relative; top: -5px;left:-5px;border-collapse:collapse;border:none;");
			str.append("\" ");
			if (mCols != null && mCols.size() > 0) {
				//add default col if exists
				fwidth = mCols.getTotalWidth();
				if (mDimension != null && mCols.size() <= mDimension.y) {
					fwidth += (mDimension.y - mCols.size() + 1)*72;
				}
				str.append("width=\"");
				str.append(fwidth);
				str.append("px\"");

				str.append(">");
				str.append("\n");
				str.append("<colgroup>");
				str.append("\n");

				Cols.Col col;
				int i = 1;
				while (i <= mCols.size()) {
					col = mCols.get(i);
					str.append("<col width=\"");
					
					if (col != null) {
						str.append(col.width);
						str.append("px\" span=\"");
						str.append(col.getspan());
						str.append("\">\n");
						i = col.max + 1;
					} else {
						str.append(72.0F);
						str.append("px\" span=\"1\">\n");
						i++;
					}
				}
				
				if (mCols != null  && mDimension != null && mCols.size() <= mDimension.y) {
					str.append("<col width=\"");
					str.append(72.0F);
					str.append("px\" span=\"");
					str.append(mDimension.y - mCols.size() + 1);
					str.append("\">\n");
				}

				str.append("</colgroup>");
				str.append("\n");
			} else if (mDimension != null) {
				width = mDimension.y *72;
				str.append("width=\"");
				str.append(width);
				str.append("px\"");
				str.append(">");
				str.append("\n");
				str.append("<colgroup>");
				str.append("\n");
				str.append("<col width=\"");
				str.append(72.0F);
				str.append("px\" span=\"");
				str.append(mDimension.y);
				str.append("\">\n");
				str.append("</colgroup>\n");
			}
			str.append(mRows.get(0).generateHtml());
			// A one-row sheet gets the header and the closing markup in the same chunk.
			if (mRows.size() == 1) {
				str.append("</table>\n");
				if (mDrawing != null) {
					str.append(mDrawing.generateHtml());
				}
				str.append("</div>\n");
				str.append("</body>\n</html>");
			}
		} else if (mParsedRow == mRows.size() - 1) {
			for (int i = mWritedRow + 1; i <= mParsedRow; i++) {
				str.append(mRows.get(i).generateHtml());
			}
			str.append("</table>\n");
			if (mDrawing != null) {
				str.append(mDrawing.generateHtml());
			}
			str.append("</div>\n");
			str.append("</body>\n</html>");
		} else {
			for (int i = mWritedRow + 1; i <= mParsedRow; i++) {
				str.append(mRows.get(i).generateHtml());
			}
		}

		mWritedRow = mParsedRow;

		return str.toString();
	}

	/**
	 * Releases the column, merge and drawing parts and every row, then empties the row list and
	 * the hyperlink map.
	 */
	public void release() {
		mSheetName = null;
		mSheetFormatPr = null;
		if (mCols != null) {
			mCols.release();
			mCols = null;
		}
		if (mMergeCells != null) {
			mMergeCells.release();
			mMergeCells = null;
		}
		id = null;
		mDimension = null;
		if (mDrawing != null) {
			mDrawing.release();
			mDrawing = null;
		}
		mHyperlinkMap.clear();

		for (int i = 0; i < mRows.size(); i++) {
			mRows.get(i).release();
		}
		mRows.clear();
	}

	public void setSheetName(String aSheetName) {
		mSheetName = aSheetName;
	}

	public String getSheetName() {
		return mSheetName;
	}

	/**
	 * The zip path and entry name are used to reopen the sheet XML in the pull-parser parse and to
	 * read drawing parts.
	 */
	public void setSheetPathAndName(String aZippath, String aName) {
		mZipPath = aZippath;
		mSheetPathName = aName;
	}
}
