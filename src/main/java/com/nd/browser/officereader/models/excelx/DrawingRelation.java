/*
 * Parses a relationships document into a map from each Relationship's Id to its Target, which
 * getTargetById answers, returning null for an unknown id. Only direct Relationship children are
 * read, and a repeated Id keeps the last Target.
 */
package com.nd.browser.officereader.models.excelx;

import java.util.HashMap;
import java.util.Map;

import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DrawingRelation extends AbstractModel {
	
	private Map<String,String> mRelationMap = new HashMap<String,String>();
	
	public DrawingRelation()
	{
		super();
	}
	@Override
	public void parse(Element aCurremtnElement) throws Exception {
		mCurrentElement = aCurremtnElement;
		mTmpNodeList = (NodeList)mXpath.evaluate("./Relationship",mCurrentElement, XPathConstants.NODESET);
		for(int i=0;i<mTmpNodeList.getLength();i++)	
		{
			mTmpElement = (Element)mTmpNodeList.item(i);
			String id = mTmpElement.getAttribute("Id");
			String target = mTmpElement.getAttribute("Target");
			mRelationMap.put(id, target);
		}
	}

	@Override
	public String generateHtml() throws Exception {
		return null;
	}

	@Override
	public void release() {	
		mRelationMap.clear();
	}
	
	public String getTargetById(String aId)
	{
		return mRelationMap.get(aId);
	}

}
