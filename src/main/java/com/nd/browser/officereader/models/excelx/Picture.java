/*
 * Turns one drawing anchor into absolutely positioned HTML: an img for an embedded picture, or a
 * div followed by a chart script. setDrawingRelation, setCols and setRows must be called before
 * parse. The from and to anchors get the columns and rows, and the picture or chart is looked up
 * through the drawing relation. Position and size come from the two anchors' locations, and
 * generateHtml emits nothing unless both anchors parsed.
 */
package com.nd.browser.officereader.models.excelx;

import android.graphics.Point;
import android.text.TextUtils;

import com.nd.browser.officereader.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Element;

public class Picture extends AbstractModel {

	private Chart mChart;
	private DrawingRelation mDrawingRelation;
	private String mSrc;
	
	private XDR mFrom;
	private XDR mTo;

	private Cols mCols;
	private List<SheetRow> mRows;

	public Picture() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void parse(Element aCurremtnElement) throws Exception {
		mCurrentElement = aCurremtnElement; 
		mTmpElement = (Element)mXpath.evaluate("./from", mCurrentElement, XPathConstants.NODE);
		if (mTmpElement !=null) {
			// A failing anchor is dropped rather than aborting parse, and that makes generateHtml
			// return an empty string.
			try {
				mFrom = new XDR();
				mFrom.setCols(mCols);
				mFrom.setRows(mRows);
				mFrom.parse(mTmpElement);
			} catch(Exception ex) {
				mFrom = null;
			}
		}

		mTmpElement = (Element)mXpath.evaluate("./to", mCurrentElement, XPathConstants.NODE);
		if (mTmpElement !=null) {
			try {
				mTo = new XDR();
				mTo.setCols(mCols);
				mTo.setRows(mRows);
				mTo.parse(mTmpElement);
			} catch(Exception ex) {
				mTo = null;
			}
		}

		mTmpElement = (Element)mXpath.evaluate("./pic/blipFill/blip", mCurrentElement, XPathConstants.NODE);
		if (mTmpElement !=null) {
			mSrc = mDrawingRelation.getTargetById(mTmpElement.getAttribute("r:embed"));
			if (!TextUtils.isEmpty(mSrc)) {
				String tmp = Utils.getExtractDir("xlsx");
				// The first two characters of the target are dropped, and the rest is placed under
				// the xl folder of the extraction directory. For example, ../media/image1.png
				// becomes <dir>/xl/media/image1.png. The early return means a picture never also
				// looks for a chart.
				mSrc = tmp+"/xl"+mSrc.substring(2);
				return;
			}
			
		}
		
		mTmpElement = (Element)mXpath.evaluate("./graphicFrame/graphic/graphicData/chart", mCurrentElement, XPathConstants.NODE);
		if (mTmpElement !=null) {
			String chartdir = mDrawingRelation.getTargetById(mTmpElement.getAttribute("r:id"));
			if (!TextUtils.isEmpty(chartdir)) {
				chartdir = "xl"+chartdir.substring(2);
				mChart = new Chart();
				// The current time serves as the chart id, and the same id is written as the div
				// id in generateHtml.
				mChart.setId(String.valueOf(System.currentTimeMillis()));
				mChart.setZippath(mZipPath);
				mChart.open(chartdir);
			}
		}
	}

	@Override
	public String generateHtml() throws Exception {
		if ((mFrom!=null) && (mTo!=null)) {
			// A picture source wins over a chart when both are present.
			if (!TextUtils.isEmpty(mSrc)) {
				StringBuilder html = new StringBuilder();
				html.append("<img src=\"");
				html.append(TextUtils.htmlEncode(mSrc));
				html.append("\"");
				html.append(" style=\"position:absolute;");
				html.append(generatePicLocation());
				html.append("\"");
				html.append("></img>\n");
				return html.toString();
			} else if (mChart!=null){
				StringBuilder html = new StringBuilder();
				html.append("<div id=\"");
				html.append(mChart.getId());
				html.append("\"");
				html.append(" style=\"position:absolute;");
				html.append(generatePicLocation());
				html.append("\"");
				html.append("></div>\n");
				html.append(mChart.generateHtml());
				return html.toString();
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	private String generatePicLocation() {
		Point from = mFrom.getLocation();
		Point to = mTo.getLocation();
		if ((from != null) && (to!=null)) {
			StringBuilder html = new StringBuilder();
			html.append("left:");
			html.append(from.x);
			html.append("px;top:");
			html.append(from.y);
			html.append("px;");
			html.append("width:");
			// Width and height are the differences between the two anchor points. For example,
			// from (10,20) to (110,70) gives left:10px;top:20px;width:100px;height:50px;.
			html.append(to.x-from.x);
			html.append("px;height:");
			html.append(to.y-from.y);
			html.append("px;");
			return html.toString();
		}
		return "";
	}
	
	@Override
	public void release() {
		if (mFrom != null) {
			mFrom.release();
		}
		if (mTo != null) {
			mTo.release();
		}
		mSrc = null;
		mDrawingRelation = null;
		mCols = null;
		mRows = null;
	}

	public void setDrawingRelation(DrawingRelation aRelation) {
		mDrawingRelation = aRelation;
	}
	
	public void setCols(Cols aCols) {
		mCols = aCols;
	}

	public void setRows(List<SheetRow> aRows) {
		mRows = aRows;
	}
}
