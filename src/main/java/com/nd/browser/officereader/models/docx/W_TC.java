/*
 * Models one table cell: parse reads its cell properties and paragraphs, and generateHTMLElement
 * emits a td whose colspan comes from gridSpan and whose rowspan it asks of the parent table. W_TR
 * must call setParentTable and setIndex before the cell renders, because rowspan is counted
 * downward from this cell's row and grid column.
 */
package com.nd.browser.officereader.models.docx;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class W_TC extends AbstractModel {

	private W_TcPr mTcpr;
	private List<W_Paragraph> mParas = new ArrayList<W_Paragraph>();
	
	private W_Table mParentTable;

	private int mRowNum;
	private int mColNum;
	
	W_TC() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void parse(Element aCurrentElement) throws Exception {
		mCurrentElement = aCurrentElement;

		// Both lookups use the shared XPath from HtmlDocumentFacade and search only direct
		// children of the cell element.
		XPath xpath = HtmlDocumentFacade.getXpath();

		Element e = (Element) xpath.evaluate("./tcPr", mCurrentElement,
				XPathConstants.NODE);

		if (e != null) {
			mTcpr = new W_TcPr();
			mTcpr.parse(e);
		}

		// Paragraphs are kept in document order and rendered in that order inside the td.
		NodeList list = (NodeList) xpath.evaluate("./p", mCurrentElement,
				XPathConstants.NODESET);
		for (int i = 0; i < list.getLength(); i++) {
			Element e1 = (Element) list.item(i);
			W_Paragraph para = new W_Paragraph();
			para.parse(e1);
			mParas.add(para);
		}
	}

	@Override
	public String generateHTMLElement() throws Exception {
		// cells merged into the one above are covered by its rowspan
		if (mTcpr != null && mTcpr.vMerge != null
				&& mTcpr.vMerge.equals("continue")) {
			return "";
		}
		StringBuilder str = new StringBuilder();
		str.append("<td ");

		if (mTcpr != null) {
			if (mTcpr.gridSpan > 1) {
				str.append("colspan=\"");
				str.append(mTcpr.gridSpan);
				str.append("\"" + " ");
			}

			// Without a parent table, a cell that restarts a merge renders with no rowspan, as a
			// single-row cell.
			if (mTcpr.vMerge != null && mTcpr.vMerge.equals("restart")&&mParentTable!=null) {
				str.append("rowspan=\"");
				str.append(mParentTable.getRowSpan(mRowNum, mColNum));
				str.append("\"");
			}
		}
		str.append(">\n");

		for (int i = 0; i < mParas.size(); i++) {
			str.append(mParas.get(i).generateHTMLElement());
		}

		str.append("</td>\n");

		return str.toString();
	}
	
	public void setParentTable(W_Table aTable)
	{
		mParentTable = aTable;
	}
	
	/**
	 * aCol is the grid column, which W_TR counts including placeholders for spanned cells; both
	 * indexes stay 0 if this is never called.
	 */
	public void setIndex(int aRow,int aCol)
	{
		mRowNum = aRow;
		mColNum = aCol;
	}
	
	public W_TcPr getProperty(){
		return mTcpr;
	}

}
