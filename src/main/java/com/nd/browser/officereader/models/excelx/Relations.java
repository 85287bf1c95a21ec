/*
 * Loads the relationship files of each worksheet in an xlsx archive into one static map. The map
 * is keyed by the 1-based sheet index, then by relationship id, so a sheet's id can be resolved to
 * its target. open must run before getTargetbyId. The map is shared by all callers, and a later
 * open replaces entries with the same sheet index.
 */
package com.nd.browser.officereader.models.excelx;

import com.nd.browser.officereader.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Relations {
	
	private static Map<String,Map<String,String>> mRelationMap = new HashMap<String,Map<String,String>>();
	
	public Relations() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static void open(String aFilepath) throws Exception {
		int index = 1;
		while (true) {
			String name = "xl/worksheets/_rels/sheet"+index+".xml.rels";
			InputStream is = Utils.getXmlFromZipFile(aFilepath, name);
			// A sheet without a rels file is skipped. The scan ends at the first index where
			// neither the rels file nor the sheet itself exists, so if sheet3.xml is absent,
			// sheet4 is never read.
			if (is != null) {
				openSheetRels(is, String.valueOf(index));
			} else {
				InputStream sheet = Utils.getXmlFromZipFile(aFilepath, "xl/worksheets/sheet"+index+".xml");
				if (sheet == null) {
					break;
				}
				sheet.close();
			}
			index++;
		}
	}
	
	private static void openSheetRels(InputStream aIs,String aIndex) throws Exception {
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
		NodeList list = (NodeList) AbstractModel.mXpath.evaluate("./Relationship", document.getDocumentElement(), XPathConstants.NODESET);
		Map<String,String> relsMap = new HashMap<String,String> ();
		for (int i=0;i<list.getLength();i++) {
			Element e = (Element)list.item(i);
			String id = e.getAttribute("Id");
			String target = e.getAttribute("Target");
			relsMap.put(id, target);
		}
		mRelationMap.put(aIndex, relsMap);
	}
	
	public static String getTargetbyId(int aIndex,String aId) {
		String target = null;
		try {
			// An unknown sheet index makes the first get return null. The resulting
			// NullPointerException is swallowed, so both that case and an unknown id give null.
			target = mRelationMap.get(String.valueOf(aIndex)).get(aId);
		} catch(Exception ex) {
			
		}
		return target;
	}
}
