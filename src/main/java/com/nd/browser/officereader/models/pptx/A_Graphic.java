/*
 * Turns a graphic frame's graphicData into child models and renders them. The parse step keeps at
 * most one table and one picture, in that order, and forwards this model's slide index to the
 * picture. generateHtml concatenates the children's HTML, so a table is emitted before a picture.
 */
package com.nd.browser.officereader.models.pptx;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>
 * Title: A_Graphic
 * </p>
 * <p>
 * Description: a:graphic, a:graphicData
 * </p>
 */

public class A_Graphic extends AbstractModel {

	/**
	 * Filled by parse in insertion order, table first; stays empty when neither a table nor a
	 * picture is found.
	 */
	private List<AbstractModel> mGraphicObjectList = new ArrayList<AbstractModel>();

	public A_Graphic() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void parse(Element aCurrentElement) throws Exception {
		mCurrentElement = aCurrentElement;

		XPathFactory pathFactory = XPathFactory.newInstance();
		XPath xPath = pathFactory.newXPath();
		// Only a tbl that is a direct child of graphicData matches, and only the first match is
		// used.
		NodeList nodelist = (NodeList) xPath.evaluate("./graphicData/tbl",
				mCurrentElement, XPathConstants.NODESET);
		if (nodelist.getLength() > 0) {
			mTmpElement = (Element) nodelist.item(0);
			A_Table tableObj = new A_Table();
			tableObj.parse(mTmpElement);
			mGraphicObjectList.add(tableObj);
		}

		// The double slash matches a pic at any depth under graphicData, unlike the table lookup;
		// again only the first match is kept.
		nodelist = (NodeList) xPath.evaluate("./graphicData//pic",
				mCurrentElement, XPathConstants.NODESET);
		if (nodelist.getLength() > 0) {
			mTmpElement = (Element) nodelist.item(0);
			P_Pic picObj = new P_Pic();
			// The slide index is copied before parse, so this model's own index must already be
			// set when its parse runs.
			picObj.setSlideIndex(mSlideIndex);
			picObj.setUseLocation(false);
			picObj.parse(mTmpElement);
			mGraphicObjectList.add(picObj);
		}

	}

	@Override
	public String generateHtml() throws Exception {
		StringBuilder str = new StringBuilder();
		String htmlString = "";

		// With no children the method returns an empty string rather than null.
		if ((this.mGraphicObjectList != null)
				&& (this.mGraphicObjectList.size() > 0)) {
			for (AbstractModel obj : this.mGraphicObjectList) {
				str.append(obj.generateHtml());
			}
			htmlString = str.toString();
		}
		return htmlString;
	}

}
