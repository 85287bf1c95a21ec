/*
 * Reads a shape-properties element into a pixel position, size, child offset, rotation, fill and
 * preset-geometry name, exposes them through getters, and renders position and size as inline CSS.
 * parse passes the coordinates through Utils.emuToPixel, and the getters and generateHtml return
 * the converted values. Each section is looked up among direct children with a relative XPath. An
 * absent section leaves its fields at 0, false or null. parse must run before the getters or
 * generateHtml return anything but those defaults.
 */
package com.nd.browser.officereader.models.pptx;

import com.nd.browser.officereader.Utils;
import com.nd.sdp.imapp.fix.Hack;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 它包含如何放置该元素幻灯片部分的逐点属性和从指定形状<br/>
 * 几何和填充颜色。它用于在形状以及图形的背<br/>
 * 景的表格。它也出现在幻灯片和在主幻灯片乐谱
 *
 */
public class P_spPr extends AbstractModel {
	
	private boolean mNofill;
	private int mOffsetX;
	private int mOffsetY;
	private int mExtentX;
	private int mExtentY;
	private int mChOffsetX;
	private int mChOffsetY;
	
	/**
	 * 旋转角度
	 */
	private float mRotation;
	
	private SolidFill mSolidFill;
	
	private String mPrstGeom;
	
	public P_spPr() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void parse(Element aCurrentElement) throws Exception{
		
		mCurrentElement = aCurrentElement;
		
		XPathFactory xpf = XPathFactory.newInstance();
		XPath xPath = xpf.newXPath();
		
		NodeList nl = null;
		// Any noFill child sets the flag. Nothing here clears it, so a second parse keeps an
		// earlier true.
		nl = (NodeList) xPath.evaluate("./noFill",mCurrentElement,XPathConstants.NODESET);
		if (nl.getLength() > 0) {
			mNofill = true;
		}
		
		// Only the first off element is used. getAttribute gives an empty string for a missing x
		// or y, and Integer.valueOf then throws NumberFormatException, which leaves parse; the
		// rotation case below catches it instead.
		nl = (NodeList) xPath.evaluate("./xfrm/off",mCurrentElement,XPathConstants.NODESET);
		if (nl.getLength() > 0) {
			Element offElem = (Element)nl.item(0);
			mOffsetX = Utils.emuToPixel(
						Integer.valueOf(offElem.getAttribute("x")));
			mOffsetY = Utils.emuToPixel(
						Integer.valueOf(offElem.getAttribute("y")));
		}
		
		nl = (NodeList) xPath.evaluate("./xfrm/ext",mCurrentElement,XPathConstants.NODESET);
		if (nl.getLength() > 0) {
			Element extElem = (Element)nl.item(0);
			mExtentX = Utils.emuToPixel(
					Integer.valueOf(extElem.getAttribute("cx")));
			mExtentY = Utils.emuToPixel(
					Integer.valueOf(extElem.getAttribute("cy")));
		}
		
		// chOff is read the same way. Its values are only stored for the getters and are not
		// written by generateHtml.
		nl = (NodeList) xPath.evaluate("./xfrm/chOff",mCurrentElement,XPathConstants.NODESET);
		if (nl.getLength() > 0) {
			Element chOffElem = (Element)nl.item(0);
			mChOffsetX = Utils.emuToPixel(
					Integer.valueOf(chOffElem.getAttribute("x")));
			mChOffsetY = Utils.emuToPixel(
					Integer.valueOf(chOffElem.getAttribute("y")));
		}
		
		
		nl = (NodeList) xPath.evaluate("./xfrm",mCurrentElement,XPathConstants.NODESET);
		if (nl.getLength() > 0) {
			mTmpElement = (Element)nl.item(0);
			try {
				// A missing or non-numeric rot attribute is caught and gives rotation 0, so a
				// transform without rot counts as unrotated.
				mRotation = Utils.rotToDegree(Integer.valueOf(mTmpElement.getAttribute("rot")) );
			} catch (NumberFormatException e) {
				mRotation = 0;
			}
			
		}
		
		nl = (NodeList) xPath.evaluate("./solidFill",mCurrentElement,XPathConstants.NODESET);
		if (nl.getLength() > 0) {
			mTmpElement = (Element) nl.item(0);
			
			// A SolidFill is built only when a solidFill child exists; otherwise getSolidFill
			// returns null.
			mSolidFill = new SolidFill();
			mSolidFill.parse(mTmpElement);
		}
		
		nl = (NodeList) xPath.evaluate("./prstGeom",mCurrentElement,XPathConstants.NODESET);
		if (nl.getLength() > 0) {
			mTmpElement = (Element) nl.item(0);
			
			// Keeps the prst text as is. A prstGeom without prst yields an empty string, not null.
			mPrstGeom = mTmpElement.getAttribute("prst");
		}

	}
	

	/**
	 * 距离左边的偏移
	 * @return
	 */
	public int getOffsetX() {
		return mOffsetX;
	}
	
	/**
	 * 距离上边的偏移
	 * @return
	 */
	public int getOffsetY() {
		return mOffsetY;
	}
	
	public int getChOffsetX(){
		return mChOffsetX;
	}
	public int getChOffsetY(){
		return mChOffsetY;
	}
	
	/**
	 * 获取元素的旋转角度
	 * @return
	 */
	public float getRotation() {
		return mRotation;
	}
	
	/**
	 * 实心背景
	 * @return
	 */
	public SolidFill getSolidFill() {
		return mSolidFill;
	}
	
	public int getWidth() {
		return mExtentX;
	}
	
	public int getHeight() {
		return mExtentY;
	}
	
	public boolean hasLocationInfo() {
		// Width and height must both be positive. For example, ext cx=0 leaves width 0, so this
		// returns false even when a valid offset was read.
		return mExtentX > 0 && mExtentY > 0;
	}
	
	public String getPrstGeom() {
		return mPrstGeom;
	}
	
	public boolean isNofill() {
		return mNofill;
	}
	
	
	@Override
	public String generateHtml() throws Exception {
		StringBuilder strbld = new StringBuilder();
		
		// Each declaration is written only for a positive value, so zero or negative values fall
		// back to CSS defaults. For example, offset (0, 120) with size 300 by 0 gives
		// "top:120px;width:300px;". Rotation, fill and child offset are not written.
		if (mOffsetX > 0) {
			strbld.append("left:");
			strbld.append(mOffsetX);
			strbld.append("px;");
		}
		if (mOffsetY > 0) {
			strbld.append("top:");
			strbld.append(mOffsetY);
			strbld.append("px;");
		}
		
		if (mExtentX > 0) {
			strbld.append("width:");
			strbld.append(mExtentX);
			strbld.append("px;");
		}
		if (mExtentY > 0) {
			strbld.append("height:");
			strbld.append(mExtentY);
			strbld.append("px;");
		}

		return strbld.toString();
	}
}
