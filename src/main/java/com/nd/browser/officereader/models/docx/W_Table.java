/*
 * Models a table: parse converts the grid column widths with Utils.Twentieth2Pixel and builds one
 * W_TR per direct w:tr child, and generateHTMLElement writes a table with an optional colgroup
 * followed by each row. Rows and cells keep a reference back to this table, so a cell that starts
 * a vertical merge can ask getRowSpan how many rows it covers.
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

public class W_Table extends AbstractModel {
	
	private List<W_TR> mRows = new ArrayList<W_TR>();
	private List<Integer> mColumnWidth = new ArrayList<Integer>();
	
	
	W_Table()
	{
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}


	@Override
	public void parse(Element aCurrentElement) throws Exception {
		mCurrentElement = aCurrentElement;

		XPath xpath = HtmlDocumentFacade.getXpath();
		NodeList list = (NodeList) xpath.evaluate("./tblGrid/gridCol",
				mCurrentElement, XPathConstants.NODESET);

		int width;
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			// A gridCol without a numeric w:w throws NumberFormatException out of parse.
			width = Utils.Twentieth2Pixel(Integer.valueOf(e
					.getAttribute("w:w")));

			mColumnWidth.add(width);
		}
		
		NodeList rowList = (NodeList) xpath.evaluate("./tr", mCurrentElement,
				XPathConstants.NODESET);
		for (int i = 0; i < rowList.getLength(); i++) {
			Element e = (Element) rowList.item(i);

			W_TR tr = new W_TR();
			// The parent and row index are set before tr.parse because the row hands both to each
			// cell as it creates it.
			tr.setParentTable(this);
			tr.setRowNum(i);
			tr.parse(e);
			mRows.add(tr);
		}

	}

	@Override
	public String generateHTMLElement() throws Exception {
		
		StringBuilder str = new StringBuilder();
		str.append("<table border=\"1\" style=\"position: relative; top: -5px;left:-5px;border-collapse:collapse;border:none;\">\n");

		
		// With no gridCol elements, no colgroup is written.
		if(!mColumnWidth.isEmpty())
		{
			str.append("<colgroup>\n");
			for(int i=0;i<mColumnWidth.size();i++)
			{
				str.append("<col width=\"");
				str.append(mColumnWidth.get(i));
				str.append("\"px/>\n");		
			}
			str.append("</colgroup>\n");		
		}
		
		for(int i=0;i<mRows.size();i++)
		{
			str.append(mRows.get(i).generateHTMLElement());
		}
		
		str.append("</table>\n");
		
		return str.toString();
	}

	// counts the cell itself plus the vertically merged cells directly below it
	public int getRowSpan(int aRow,int aCol)
	{
		// Counting starts at 1 for the cell itself and stops at the first row below that is not a
		// continue cell. Example: a restart at row 0, column 1, with continue cells in rows 1 and
		// 2 and none in row 3, gives 3.
		int ret = 1;
		for(int i=aRow+1;i<mRows.size();i++)
		{
			// aCol is a grid column, and it lines up across rows because W_TR pads spanned cells
			// with placeholders.
			W_TC cell = mRows.get(i).get(aCol);
			W_TcPr pr = cell.getProperty();
			if(pr!=null&&pr.vMerge!=null&&pr.vMerge.equals("continue"))
			{
				ret++;
			}
			else
			{
				break;
			}
		}
		
		return ret;
	}
	
	
	
}
