/*
 * Collects workbook sheet names into a static list. open parses the workbook XML and gathers the
 * name attribute of every sheet element, in document order. A workbook with no sheet elements
 * makes open throw, after the list has already been cleared.
 */
package com.nd.browser.officereader.models.excelx;

import com.nd.sdp.imapp.fix.Hack;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WorkBook {
	private static List<String> mSheetNames = new ArrayList<String>();

	public WorkBook() {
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
		mSheetNames.clear();
		Element element = doc.getDocumentElement();
		// getElementsByTagName searches the whole subtree, not only direct children of the root.
		nodeList = element.getElementsByTagName("sheet");
		if (nodeList.getLength() > 0) {
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element ele = (Element) nodeList.item(i);
				String name = ele.getAttribute("name");
				mSheetNames.add(name);
			}
		} else {
			throw new Exception();
		}
	}

	/**
	 * Returns the static list itself, so callers see the contents change when open runs again.
	 */
	public static List<String> getSheetNames() {
		return mSheetNames;
	}
}
