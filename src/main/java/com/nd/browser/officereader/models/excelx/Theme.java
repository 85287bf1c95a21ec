/*
 * Loads the theme's color scheme into a static list shared by all callers. open parses the theme
 * XML and finds the clrScheme element under themeElements. It turns each element child, in order,
 * into a SchemeColor. Lookups use a 1-based index into that list, and a later open replaces its
 * contents.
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Theme {
	private static List<SchemeColor> mThemeColors = new ArrayList<SchemeColor>();

	public Theme() {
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
		mThemeColors.clear();
		// NODE returns the first match only, so one color scheme is read.
		Node node = (Node) AbstractModel.mXpath.evaluate(
				"./themeElements/clrScheme", doc.getDocumentElement(),
				XPathConstants.NODE);
		nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			// Whitespace and other non-element children are skipped so that list positions match
			// the order of color elements.
			if (nodeList.item(i).getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element tmpElement = (Element) nodeList.item(i);
			SchemeColor color = new SchemeColor();
			color.parse(tmpElement);
			mThemeColors.add(color);
		}
	}

	// beginning with 1
	public static SchemeColor getThemeColorByIndex(int aIndex) {
		// Index 1 maps to list position 0; an index of 0 or past the end throws.
		return mThemeColors.get(aIndex - 1);
	}
}
