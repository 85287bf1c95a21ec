/*
 * Holds the workbook's style tables in static lists shared by every cell and row. open parses the
 * styles XML into a DOM document and clears the font, fill and cell-format lists. It then refills
 * them in document order from the fonts, fills and cellXfs sections under the root. The getters
 * index these lists by zero-based position, so a style index read from a cell maps straight to a
 * list entry. open must run before cells are parsed, and a later call replaces all three tables.
 */
package com.nd.browser.officereader.models.excelx;

import com.nd.sdp.imapp.fix.Hack;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Styles {
	private static List<Font> mFontList = new ArrayList<Font>();
	private static List<Fill> mFillList = new ArrayList<Fill>();
	private static List<CellXF> mCellXFList = new ArrayList<CellXF>();

	public Styles() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static void open(InputStream aIs) throws Exception {
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
				.newInstance();
		// refuse DTDs so that external entities are never resolved
		try {
			docBuilderFactory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		Document doc = docBuilder.parse(aIs);

		NodeList nodeList;
		// Clearing first keeps entries from a previously opened workbook from mixing with this
		// one.
		mFontList.clear();
		mFillList.clear();
		mCellXFList.clear();
		// Font list
		nodeList = (NodeList) AbstractModel.mXpath.evaluate("./fonts/font",
				doc.getDocumentElement(), XPathConstants.NODESET);
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element tmpElement = (Element) nodeList.item(i);
			Font font = new Font();
			font.parse(tmpElement);
			mFontList.add(font);
		}
		// fill list
		nodeList = (NodeList) AbstractModel.mXpath.evaluate("./fills/fill",
				doc.getDocumentElement(), XPathConstants.NODESET);
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element tmpElement = (Element) nodeList.item(i);
			Fill fill = new Fill();
			fill.parse(tmpElement);
			mFillList.add(fill);
		}
		// cellXF list
		nodeList = (NodeList) AbstractModel.mXpath.evaluate("./cellXfs/xf",
				doc.getDocumentElement(), XPathConstants.NODESET);
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element tmpElement = (Element) nodeList.item(i);
			CellXF cellXF = new CellXF();
			cellXF.parse(tmpElement);
			mCellXFList.add(cellXF);
		}

	}

	public static Font getFontbyIndex(int aIndex) {
		return mFontList.get(aIndex);
	}

	public static Fill getFillbyIndex(int aIndex) {
		return mFillList.get(aIndex);
	}

	/**
	 * Zero-based; an index past the end throws IndexOutOfBoundsException, which the SheetCell
	 * parse methods catch and treat as no style.
	 */
	public static CellXF getXFbyIndex(int aIndex) {
		return mCellXFList.get(aIndex);
	}
}
