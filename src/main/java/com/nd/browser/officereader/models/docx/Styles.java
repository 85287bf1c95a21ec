/*
 * Loads style elements from a styles part into a static map keyed by w:styleId, which paragraph
 * properties query through getWStyleById. A style with w:basedOn is built from its already loaded
 * base, so inheritance resolves in a single pass over the file. open must run before paragraphs
 * are parsed; the map is not cleared here, so entries from an earlier call remain unless a later
 * style reuses the same id.
 */
package com.nd.browser.officereader.models.docx;

import com.nd.sdp.imapp.fix.Hack;

import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 类说明：从styles.xml文件中获取样式。
 */
public class Styles {
	private static Map<String,W_Style> mStyleMap = new HashMap<String,W_Style>();

	public Styles(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}

	public static void open(InputStream aIs){
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// 不解析外部实体
			builder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document document = builder.parse(aIs);
			XPath xPath = HtmlDocumentFacade.getXpath();
			NodeList nodeList = (NodeList)xPath.evaluate("//styles/style",document,XPathConstants.NODESET);
			for(int i=0;i<nodeList.getLength();i++){
				Element e = (Element)nodeList.item(i);
				String id = e.getAttribute("w:styleId");
				W_Style wstyle;
				// getElementsByTagName searches all descendants, and only the first w:basedOn
				// found is used.
				NodeList list = e.getElementsByTagName("w:basedOn");
				if(list!=null&&list.getLength()>0){
					String basedOnId = ((Element)list.item(0)).getAttribute("w:val");
					// Only styles earlier in the file are in the map yet, so a base declared
					// later, or not at all, gives null here.
					W_Style basedOnStyle = mStyleMap.get(basedOnId);
					wstyle = new W_Style(basedOnStyle);
				}else{
					wstyle = new W_Style();
				}
				wstyle.parse(e);
				// A duplicate styleId replaces the earlier entry.
				mStyleMap.put(id,wstyle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static W_Style getWStyleById(String aId){
		return mStyleMap!=null?mStyleMap.get(aId):null;
	}
}
