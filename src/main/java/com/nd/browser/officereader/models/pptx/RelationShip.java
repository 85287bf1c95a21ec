/*
 * Loads each slide's relationship part from a zip archive into a static map keyed by slide number,
 * then answers id-to-target lookups per slide. open walks slide1, slide2 and so on until
 * Utils.getXmlFromZipFile returns null. getTargetbyId finds data only after open has run.
 */
package com.nd.browser.officereader.models.pptx;

import com.nd.browser.officereader.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 记录关系
 *
 */

public class RelationShip {
	/**
	 * The outer key is the slide number as a decimal string ("1", "2", ...), and the inner map
	 * goes from Relationship Id to Target. The map is static, so a later open replaces the entries
	 * for the same numbers and keeps the others.
	 */
	private static Map<String, Map<String, String>> mSlideRelsMaps = new HashMap<String, Map<String, String>>();
	
	public RelationShip() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static void open(String aFilepath) throws Exception {
		/**
		 * ppt/slides/_rels/slide1.xml.rels
		 * ppt/slides/_rels/slide2.xml.rels
		 */
		
		int index = 1;
		String filepath = "ppt/slides/_rels/slide" + index + ".xml.rels";
		
		InputStream is = null;
		// Stops at the first missing number. With rels for slide1, slide2 and slide4 present, only
		// 1 and 2 are loaded.
		while( (is = Utils.getXmlFromZipFile(aFilepath, filepath) ) != null) {
			openSlideRels(is, String.valueOf(index));
			index++;
			filepath = "ppt/slides/_rels/slide" + index + ".xml.rels";
		}
	}
	
	private static void openSlideRels(InputStream aIs,String aIndex) throws Exception {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();  
		docFactory.setExpandEntityReferences(false);
		setFeatureIfSupported(docFactory, "http://xml.org/sax/features/external-general-entities", false);
		setFeatureIfSupported(docFactory, "http://xml.org/sax/features/external-parameter-entities", false);
		setFeatureIfSupported(docFactory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		
		Document doc = docBuilder.parse(aIs);
		
		XPathFactory xpf = XPathFactory.newInstance();
		XPath xPath = xpf.newXPath();
		
		NodeList nl = null;
		nl = (NodeList) xPath.evaluate("./Relationship",doc.getDocumentElement(),XPathConstants.NODESET);
		
		Element relElem = null;
		String id;
		String target;
		
		Map<String, String> maps = new HashMap<String, String>();
		
		// If an Id repeats within one file, the last Target is kept.
		for (int i = 0; i < nl.getLength(); i++ ) {
			relElem = (Element) nl.item(i);
			id = relElem.getAttribute("Id");
			target = relElem.getAttribute("Target");
			
			maps.put(id, target);

		}
		
		mSlideRelsMaps.put(aIndex, maps);
	}

	private static void setFeatureIfSupported(DocumentBuilderFactory aFactory, String aFeature, boolean aValue) {
		try {
			aFactory.setFeature(aFeature, aValue);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser implementation
		}
	}

	public static String getTargetbyId(int aIndex, String aId) {
		String target = null;
		try {
			// An index that was never loaded gives a null map. The exception this causes is
			// caught, so the method returns null, just as it does for an unknown id.
			Map<String, String> map = mSlideRelsMaps.get(String.valueOf(aIndex));

			target = map.get(aId);
		} catch (Exception e) {
			target = null;
		}
		
		return target;
	}
}
