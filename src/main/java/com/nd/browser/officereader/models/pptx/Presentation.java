/*
 * Reads the slide size from a presentation XML stream into static width and height, which every
 * caller of getWidth and getHeight shares. Before open runs, both are 0. If the stream has no
 * p:sldSz element, the values from any earlier open are kept.
 */
package com.nd.browser.officereader.models.pptx;

import com.nd.browser.officereader.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Presentation {
	private static int mWidth = 0;
	private static int mHeight = 0;
	
	public Presentation() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static void open(InputStream aIs)throws Exception {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();  
		// Entity expansion, external entities and external DTD loading are turned off before the
		// builder is created. Features this parser does not support are skipped rather than
		// failing.
		docFactory.setExpandEntityReferences(false);
		setFeatureIfSupported(docFactory, "http://xml.org/sax/features/external-general-entities", false);
		setFeatureIfSupported(docFactory, "http://xml.org/sax/features/external-parameter-entities", false);
		setFeatureIfSupported(docFactory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		
		Document doc = docBuilder.parse(aIs);
		Element docElem = doc.getDocumentElement();
		
		NodeList nl = docElem.getElementsByTagName("p:sldSz");
		
		if (nl.getLength() > 0 ) {
			Element szElem = (Element) nl.item(0);
			// A missing or non-numeric cx or cy resets both values to 0, so a width from this
			// parse is never paired with a stale height.
			try {
				mWidth = Utils.emuToPixel(Integer.valueOf(szElem.getAttribute("cx")));
				mHeight = Utils.emuToPixel(Integer.valueOf(szElem.getAttribute("cy")));
			} catch (NumberFormatException e) {
				mWidth = 0;
				mHeight= 0;
			}
		}
		
	}
	
	/**
	 * Swallows ParserConfigurationException so that an unsupported feature name does not stop the
	 * document from being parsed.
	 */
	private static void setFeatureIfSupported(DocumentBuilderFactory aFactory, String aFeature, boolean aValue) {
		try {
			aFactory.setFeature(aFeature, aValue);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser implementation
		}
	}
	
	public static int getWidth() {
		return mWidth;
	}
	
	public static int getHeight() {
		return mHeight;
	}
}
