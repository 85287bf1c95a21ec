/*
 * Turns the anchors of a sheet's drawing part into Picture models and concatenates their HTML.
 * LoadRelation must run first, reading the drawing's relationship file from the zip at mZipPath;
 * parse throws when no relation has been loaded. setCols and setRows must come before parse,
 * because parse hands the current relation, columns, rows and zip path to every Picture it
 * creates.
 */
package com.nd.browser.officereader.models.excelx;

import com.nd.browser.officereader.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Drawings extends AbstractModel {
	
	private DrawingRelation mRelation;
	
	private List<Picture> mPictures = new ArrayList<Picture>();
	
	private String mRelationPath;
	
	private Cols mCols;
	
	private List<SheetRow> mRows;
	
	public Drawings()
	{
		super();
	}

	@Override
	public void parse(Element aCurremtnElement) throws Exception {
		mCurrentElement = aCurremtnElement;
		if(mRelation == null)
		{
			throw new Exception();
		}
		// Only direct twoCellAnchor children become pictures; other anchor kinds are not read.
		mTmpNodeList = (NodeList)mXpath.evaluate("./twoCellAnchor",mCurrentElement, XPathConstants.NODESET);
		for(int i=0;i<mTmpNodeList.getLength();i++)
		{
			mTmpElement = (Element)mTmpNodeList.item(i);
			Picture pic = new Picture();
			pic.setDrawingRelation(mRelation);
			pic.setCols(mCols);
			pic.setRows(mRows);
			pic.setZippath(mZipPath);
			pic.parse(mTmpElement);
			mPictures.add(pic);
		}
	}

	@Override
	public String generateHtml() throws Exception {
		StringBuilder str = new StringBuilder();
		for(int i = 0;i<mPictures.size();i++)
		{
			str.append(mPictures.get(i).generateHtml());
		}
		return str.toString();
	}
	
	@Override
	public void release() {
		mRelationPath = null;
		if(mRelation != null)
		{
			mRelation.release();
			mRelation = null;
		}
		for(int i = 0;i<mPictures.size();i++)
		{
			mPictures.get(i).release();
		}
		mPictures.clear();
		
		mCols = null;
		mRows = null;
	}
	
	public void LoadRelation(String aPath) throws Exception
	{
		mRelationPath = aPath;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// relation files need no DTD; refuse them so no external entities get resolved
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// Fallback for a factory without that feature: entity references are left unexpanded,
			// but doctypes are still accepted.
			dbf.setExpandEntityReferences(false);
		}
		Document document = dbf.newDocumentBuilder().parse(
				Utils.getXmlFromZipFile(mZipPath, aPath));
		mRelation = new DrawingRelation();
		mRelation.parse(document.getDocumentElement());
	}
	
	public void setCols(Cols aCols)
	{
		mCols = aCols;
	}
	
	public void setRows(List<SheetRow> aRows)
	{
		mRows = aRows;
	}

}
