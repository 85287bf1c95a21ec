/*
 * Shares one lazily created DOM Document, used only as a factory for elements, and one lazily
 * created XPath object that the parsers here reuse for their queries.
 */
package com.nd.browser.officereader.models.docx;

import com.nd.sdp.imapp.fix.Hack;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 类说明：封装Document和XPath的门面类。
 */
public class HtmlDocumentFacade {
	
	public static Document mDocument;
	private static XPath mXpath;

	public HtmlDocumentFacade(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}

	/**
	 * Any failure is swallowed and null is returned, so callers must check the result.
	 */
	public static Element createDocument(String aTag){
		Element element = null;
		try {
			if(mDocument==null){
				mDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			}
			element = mDocument.createElement(aTag);
		} catch (Exception e) {
		}
		return element;
	}
	
	public static XPath getXpath(){
		if(mXpath==null){
			mXpath = XPathFactory.newInstance().newXPath();
		}
		return mXpath;
	}
}
