/*
 * Holds a workbook's shared-strings table in a static node list, so cells can look up their text
 * by index. open must be called before getStringByIndex, and a later open replaces the table for
 * all callers.
 */
package com.nd.browser.officereader.models.excelx;

import com.nd.sdp.imapp.fix.Hack;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SharedStrings  {
	
	private static NodeList mList;
	
	public SharedStrings() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static void open(InputStream aIs) throws Exception {
		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		// reject DOCTYPE declarations so the file cannot pull in external entities
		try {
			domfac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ex) {
			// parser without this feature
		}
		domfac.setExpandEntityReferences(false);
		DocumentBuilder dombuilder = domfac.newDocumentBuilder();
		Document document = dombuilder.parse(aIs);
		mList = document.getDocumentElement().getElementsByTagName("si");
	}
	
	public static String getStringByIndex(String aIndexstr) {
		String result = null;
		try {
			// The index string is parsed as an int. A non-number, an index past the end (item
			// returns null) or a table not yet opened ends in a caught exception and a null
			// result.
			Element e = (Element)mList.item(Integer.valueOf(aIndexstr));
			if (!e.getTagName().equals("si"))  {
				return null;
			}
			StringBuilder content = new StringBuilder();
			NodeList tmplist = e.getElementsByTagName("t");
			for (int j=0;j<tmplist.getLength();j++) {
				Element tmpElement = (Element)tmplist.item(j);
				// The text of all t elements is joined, so rich-text runs read as one string. t
				// elements inside rPh phonetic runs are left out.
				if ("rPh".equals(tmpElement.getParentNode().getNodeName())) {
					continue;
				}
				content.append(tmpElement.getTextContent());
			}
			result = content.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
}
