/*
 * Holds one drawing anchor's cell position, read from its col, colOff, row and rowOff children. It
 * converts that position to a pixel point using the column widths and row heights supplied through
 * setCols and setRows.
 */
package com.nd.browser.officereader.models.excelx;

import android.graphics.Point;

import com.nd.browser.officereader.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Element;

public class XDR extends AbstractModel {
	
	private Cols mCols;
	private List<SheetRow> mRows;
	private int col;
	private int coloffset;
	private int row;
	private int rowoffset;

	public XDR() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public void parse(Element aCurremtnElement) throws Exception {
		mCurrentElement = aCurremtnElement;
		
		// An absent child keeps its previous value, which is 0 at first. Non-numeric text throws
		// NumberFormatException out of parse.
		mTmpElement = (Element) mXpath.evaluate("./col", 
				mCurrentElement, XPathConstants.NODE);
		if (mTmpElement != null) {
			col = Integer.valueOf(mTmpElement.getTextContent());
		} 
		
		mTmpElement = (Element) mXpath.evaluate("./colOff", 
				mCurrentElement, XPathConstants.NODE);
		if (mTmpElement != null) {
			coloffset = Integer.valueOf(mTmpElement.getTextContent());
		}
		
		mTmpElement = (Element) mXpath.evaluate("./row", 
				mCurrentElement, XPathConstants.NODE);
		if (mTmpElement != null) {
			row = Integer.valueOf(mTmpElement.getTextContent());
		}
		
		mTmpElement = (Element) mXpath.evaluate("./rowOff", 
				mCurrentElement, XPathConstants.NODE);
		if (mTmpElement != null) {
			rowoffset = Integer.valueOf(mTmpElement.getTextContent());
		}
	}
	
	/**
	 * Without columns, x is col * 72 plus the converted offset, so col 2 with no offset gives 144.
	 * y sums the heights of rows 0 to row - 1, using row 0's default height past the parsed rows.
	 * mRows must therefore be set and non-empty when row is above 0.
	 */
	public Point getLocation() {
		Point ret = new Point(0, 0);
		if (mCols == null) {
			ret.x = col * 72 + Utils.emuToPixel(coloffset);
		} else {
		    ret.x += mCols.getFormerColWidth(col + 1);
			ret.x += Utils.emuToPixel(coloffset);
		}
		
		for (int i = 0; i < row; i++) {
			if (i < mRows.size()) {
				ret.y += mRows.get(i).getHeight();
			} else {
				ret.y += mRows.get(0).getDefaultHeight();
			}
		}
		ret.y += Utils.emuToPixel(rowoffset);
		
		return ret;
	}
	
	public String generateHtml() throws Exception {
		
		return null;
	}

	public void release() {
		mCols = null;
		mRows = null;
	}

	public void setCols(Cols aCols) {
		mCols = aCols;
	}
	
	public void setRows(List<SheetRow> aRows) {
		mRows = aRows;
	}
}
