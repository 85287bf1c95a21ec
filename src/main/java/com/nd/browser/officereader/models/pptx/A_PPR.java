/*
 * Holds paragraph properties: alignment, bullet and default run formatting from a nested A_RPR.
 * They are read either from an a:pPr element or, when a paragraph has none, from the slide
 * master's level style for its placeholder. Values found locally take precedence, because union
 * only fills fields that are still unset. Getters delegate to the nested run properties and fall
 * back to false, null or -1 when there are none. On slide index 1 the alignment is always forced
 * to center.
 */
package com.nd.browser.officereader.models.pptx;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>
 * Title: A_PPR
 * </p>
 * <p>
 * Description: a:pPr
 * </p>
 * 
 */

public class A_PPR extends AbstractModel {

	/**
	 * Built from the first a:defRPr descendant; it can stay null, so every delegating getter
	 * checks it first.
	 */
	protected A_RPR mRpr;

	/**
	 * One of "center", "left" or "right", or null when algn is missing or has another value, which
	 * lets union fill it from the master style.
	 */
	protected String mAlign;

	/**
	 * Either "autoNum" or the buChar character; buChar is checked after buAutoNum, so it wins when
	 * both are present.
	 */
	protected String mBullet;

	@SuppressWarnings("unused")
	protected String mShapeType;

	public A_PPR() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Used when a paragraph has no a:pPr; aParentElement is the a:p itself, so two steps up reach
	 * the shape, from which the placeholder is looked up. Shapes without a placeholder get nothing
	 * here beyond the slide-1 centering.
	 */
	public void copyExistedStyle(Element aParentElement) throws Exception {
		if (this.mSlideIndex == 1)
			this.mAlign = "center";
		XPathFactory pathFactory = XPathFactory.newInstance();
		XPath xPath = pathFactory.newXPath();
		NodeList nodelist = (NodeList) xPath.evaluate("../../nvSpPr/nvPr/ph",
				aParentElement, XPathConstants.NODESET);
		if (nodelist.getLength() > 0) {
			Element pathParentElement = (Element) nodelist.item(0);
			String elementType = pathParentElement.getAttribute("type");
			// Every placeholder type other than title or other, including an empty type, is
			// treated as body.
			if ((!elementType.equals("title")) && (!elementType.equals("other")))
				elementType = "body";
			// The level is fixed at 0 here because there is no pPr to carry a lvl attribute.
			String lvl = "0";
			LvPPR lvPPR = SlideMaster.getPPRStyle(Integer.valueOf(lvl),
					elementType);
			this.union(lvPPR);
		}
	}

	@Override
	public void parse(Element aCurrentElement) throws Exception {

		mCurrentElement = aCurrentElement;
		// getElementsByTagName searches all descendants, not only direct children.
		NodeList nodelist = mCurrentElement.getElementsByTagName("a:defRPr");
		if (nodelist.getLength() > 0) {
			Element rprElement = (Element) nodelist.item(0);
			this.mRpr = new A_RPR();
			this.mRpr.setSlideIndex(mSlideIndex);
			this.mRpr.parse(rprElement);
		}

		String algn = mCurrentElement.getAttribute("algn");
		// Slide 1 gets center alignment even when algn says left or right.
		if ((algn.equals("ctr")) || (this.mSlideIndex == 1))
			mAlign = "center";
		else if (algn.equals("l"))
			mAlign = "left";
		else if (algn.equals("r"))
			mAlign = "right";

		// Read before the bullet checks; an absent lvl arrives as an empty string and is turned
		// into 0 below.
		String lvl = mCurrentElement.getAttribute("lvl");
		nodelist = mCurrentElement.getElementsByTagName("a:buAutoNum");
		if (nodelist.getLength() > 0)
			mBullet = "autoNum";

		nodelist = mCurrentElement.getElementsByTagName("a:buChar");
		if (nodelist.getLength() > 0) {
			Element bulletElement = (Element) nodelist.item(0);
			mBullet = bulletElement.getAttribute("char");
		}

		XPathFactory pathFactory = XPathFactory.newInstance();
		XPath xPath = pathFactory.newXPath();
		// Three steps up instead of two because the starting point is pPr, one level below the a:p
		// used in copyExistedStyle.
		NodeList nodelistTmp = (NodeList) xPath.evaluate(
				"../../../nvSpPr/nvPr/ph", mCurrentElement,
				XPathConstants.NODESET);
		if (nodelistTmp.getLength() > 0) {
			Element pathParentElement = (Element) nodelistTmp.item(0);
			String elementType = pathParentElement.getAttribute("type");
			if ((!elementType.equals("title")) && (!elementType.equals("other")))
				elementType = "body";

			if (TextUtils.isEmpty(lvl))
				lvl = "0";
			// A lvl that is not a number makes Integer.valueOf throw, and the exception leaves
			// parse.
			LvPPR lvPPR = SlideMaster.getPPRStyle(Integer.valueOf(lvl),
					elementType);
			// Merged after the local attributes are read, so only gaps are taken from the master
			// style.
			this.union(lvPPR);
		}
	}

	@Override
	public String generateHtml() throws Exception {
		// Paragraph rendering reads this object through its getters, so no HTML is produced here.
		return null;
	}

	public String getAlign() {
		return mAlign;
	}

	/**
	 * When this object has no run properties it takes the other's A_RPR reference rather than a
	 * copy. The bullet is not inherited.
	 */
	public void union(A_PPR aPPR) {
		if (aPPR != null) {
			if (mRpr != null) {
				mRpr.union(aPPR.mRpr);
			} else {
				mRpr = aPPR.mRpr;
			}
			if (mAlign == null) {
				mAlign = aPPR.mAlign;
			}

		}

	}

	public boolean getBold() {
		boolean blod = false;
		if (mRpr != null)
			blod = mRpr.getBold();
		return blod;
	}

	public boolean getItalic() {
		boolean italic = false;
		if (mRpr != null)
			italic = mRpr.getItalic();
		return italic;
	}

	public String getColor() {
		String color = null;
		if (mRpr != null)
			color = mRpr.getColor();
		return color;
	}

	/**
	 * -1 means no size is known, and the caller then writes no font-size.
	 */
	public int getFontSize() {
		int size = -1;
		if (mRpr != null)
			size = mRpr.getFontSize();
		return size;
	}

	public String getBullet() {
		return mBullet;
	}
}
