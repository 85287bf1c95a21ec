/*
 * Maps relationship ids to targets from a relationships XML part, so drawings and hyperlinks can
 * turn an r:embed or r:id value into a file path or URL. open must run before any lookup; the map
 * is static, so one relationships part is active at a time and each open replaces the previous
 * one.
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

public class Relations{//用于找到关联的文件，例如图片的位置、文字超链接的url。
	
	private static Map<String,String> mRelationMap = new HashMap<String, String>();

	public Relations(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}
	
	public static void open(InputStream aIs){
		// Clearing first keeps ids from a previously opened part out of this one; if parsing
		// fails, the map holds only the entries read before the failure.
		mRelationMap.clear();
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
			NodeList nodeList = (NodeList)xPath.evaluate("//Relationship",document,XPathConstants.NODESET);
			for(int i=0;i<nodeList.getLength();i++){
				Element e = (Element)nodeList.item(i);
				
				String id = e.getAttribute("Id");
				String target = e.getAttribute("Target");
				
				// A repeated Id keeps the last Target; an absent attribute gives "" as key or
				// value, since getAttribute returns "" for missing attributes.
				mRelationMap.put(id, target);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	public static String getTargetById(String aId){
		// Returns null for an id that was not in the opened part.
		return mRelationMap!=null?mRelationMap.get(aId):null;
	}
}
