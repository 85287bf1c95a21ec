/*
 * Keeps master-level data in static fields. open parses a slide master XML stream, records its
 * clrMap attributes as a name-to-value color map and collects every picture under the shape tree.
 * Slides read this shared data through getColorByName and getMasterPic, so open must run before
 * slides render. The instance parse and generateHtml do no work here; Slide overrides both.
 */
package com.nd.browser.officereader.models.pptx;

import com.nd.sdp.imapp.fix.Hack;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 *  *slideMasterN.xml 
 * 	幻灯片母版
 *
 */
public class SlideMaster extends AbstractModel {

	public static final String TYPE_TITLE = "title";
	public static final String TYPE_BODY = "body";
	public static final String TYPE_OTHER = "other";
	private static TitleTxStyle mTitleStyle = new TitleTxStyle();
	private static TitleTxStyle mBodyStyle = new TitleTxStyle();
	private static TitleTxStyle mOtherStyle = new TitleTxStyle();
	private static Map<String, String> mColorMap = new HashMap<String, String>();
	
	public SlideMaster() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static void open(InputStream aIs) throws Exception {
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
		// Every attribute of the first clrMap is copied by name, so bg1="lt1" is stored as bg1 ->
		// lt1. A repeated open overwrites matching names and keeps the rest.
		nl = (NodeList) xPath.evaluate("./clrMap",doc.getDocumentElement(),XPathConstants.NODESET);
		if (nl.getLength() > 0) {
			Element clrMapElem = (Element) nl.item(0);
			NamedNodeMap nnmap = clrMapElem.getAttributes();
			
			
			for (int i = 0; i < nnmap.getLength(); i++ ) {
				Attr attr = (Attr) nnmap.item(i);
				
				mColorMap.put(attr.getName(), attr.getValue());
			}
		}
		
		// The // step also matches pictures nested inside groups. These P_Pic objects get no slide
		// index, and each call appends to the shared list without clearing it.
		nl = (NodeList) xPath.evaluate("./cSld/spTree//pic",doc.getDocumentElement(),XPathConstants.NODESET);
		Element picElem = null;
		for (int i = 0; i < nl.getLength(); i++) {
			picElem = (Element) nl.item(i);
			
			P_Pic pic = new P_Pic();
			pic.parse(picElem);
			
			mMasterPics.add(pic);
		}
	}
	
	private static void setFeatureIfSupported(DocumentBuilderFactory aFactory, String aFeature, boolean aValue) {
		try {
			aFactory.setFeature(aFeature, aValue);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser implementation
		}
	}
	
	/**
	 * The list is static and returned directly, so every caller sees, and can change, the one
	 * shared list.
	 */
	private static List<P_Pic> mMasterPics = new ArrayList<P_Pic>();
	public static List<P_Pic> getMasterPic () {
		return mMasterPics;
	}
	
	/**
	 * 根据名字读取color
	 * @param aName
	 * @return clrMap中映射的颜色名称
	 */
	public static String getColorByName(String aName) {
		// Returns null for a name that is not in the color map.
		return mColorMap.get(aName);
	}
	
	public static LvPPR getPPRStyle(int aLv, String aType) {
		
		
		
		return null;
	}
	



	@Override
	public void parse(Element aCurrentElement) throws Exception {
		
		
	}





	@Override
	public String generateHtml() throws Exception {

		return null;
	}
}
