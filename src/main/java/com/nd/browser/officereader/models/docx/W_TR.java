/*
 * Models one table row: parse reads an optional height and builds a W_TC for each w:tc, padding
 * the cell list so that each entry matches one grid column. generateHTMLElement emits a tr around
 * the cells' markup. W_Table calls setParentTable and setRowNum before parse, since each cell
 * copies the table and row index when it is created.
 */
package com.nd.browser.officereader.models.docx;

import com.nd.browser.officereader.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class W_TR extends AbstractModel {
	private int mHeight = 0;
	private List<W_TC> mCells = new ArrayList<W_TC>();
	
	private W_Table mParentTable;
	
	private int mRowNum;
	
	W_TR() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void parse(Element aCurrentElement) throws Exception {
		mCurrentElement = aCurrentElement;

		XPath xpath = HtmlDocumentFacade.getXpath();

		Element e = (Element) xpath.evaluate("./trPr/trHeight",
				mCurrentElement, XPathConstants.NODE);

		if (e != null) {
			// A trHeight whose w:val is missing or not numeric makes Integer.valueOf throw
			// NumberFormatException out of parse.
			mHeight = Utils.Twentieth2Pixel(Integer.valueOf(e
					.getAttribute("w:val")));
		}

		NodeList list = (NodeList) xpath.evaluate("./tc", mCurrentElement,
				XPathConstants.NODESET);
		for (int i = 0; i < list.getLength(); i++) {
			Element e1 = (Element) list.item(i);

			W_TC tc = new W_TC();
			
			tc.setParentTable(mParentTable);
			// mCells.size() is the grid column, not the count of w:tc elements. After a cell with
			// gridSpan 3 at column 0, two placeholders follow and the next cell gets index 3.
			tc.setIndex(mRowNum, mCells.size());
			
			tc.parse(e1);

			mCells.add(tc);
			
			// placeholders keep column indexes aligned with the grid for spanned cells
			W_TcPr property = tc.getProperty();
			if(property!=null&& property.gridSpan>1)
			{
				for(int j=1;j<property.gridSpan;j++)
				{
					W_BlankTc blankTc = new W_BlankTc();
					mCells.add(blankTc);
				}
			}
		}
	}

	@Override
	public String generateHTMLElement() throws Exception {
		StringBuilder str = new StringBuilder();
		
		str.append("<tr ");
		// A row without trHeight keeps 0 and gets no height attribute.
		if (mHeight > 0) {
			str.append("height=\"");
			str.append(mHeight);
			str.append("px\"");
		}
		str.append(">\n");

		for (int i = 0; i < mCells.size(); i++) {
			str.append(mCells.get(i).generateHTMLElement());
		}

		str.append("</tr>\n");
		return str.toString();
	}
	
	public void setParentTable(W_Table aTable)
	{
		mParentTable = aTable;
	}
	
	public void setRowNum(int aRowNum)
	{
		mRowNum = aRowNum;
	}
	
	public W_TC get(int aIndex)
	{
		
		// aIndex is a grid column; an index past the row's last entry throws
		// IndexOutOfBoundsException.
		return mCells.get(aIndex);
	}
	
}
