/*
 * Parses one slide's shape tree into group shapes, shapes, pictures and graphic frames, plus an
 * optional background. Each child model gets the slide index before it parses. generateHtml writes
 * a relatively positioned slide div whose style holds the size and background CSS. The div
 * contains the master pictures and each child list's HTML, and a thin separator line follows it.
 * setSize supplies the pixel size and must be called before generateHtml for width and height to
 * appear.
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

/***
 * slideN.xml
 *
 */
public class Slide extends SlideLayout {
	
	private List<P_Shape> mPShapes = new ArrayList<P_Shape>();
	private List<P_Pic> mPPics = new ArrayList<P_Pic>();
	private List<P_GraphicFrame> mGraphicFrames = new ArrayList<P_GraphicFrame>();
	private P_Background mBg;

	private int mWidth;
	private int mHeight;
	
	private List<P_GroupShape> mGroupShapes = new ArrayList<P_GroupShape>();
	
	public Slide() {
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
		// Only direct children of spTree are read here. Elements inside a grpSp are not collected
		// by this class.
		nl = (NodeList) xPath.evaluate("./cSld/spTree/grpSp",mCurrentElement,XPathConstants.NODESET);
		for (int i = 0; i < nl.getLength() ; i++) {
			mTmpElement = (Element) nl.item(i);
			P_GroupShape gs = new P_GroupShape();
			// The index is set before parse so it is already in place while the child parses.
			gs.setSlideIndex(mSlideIndex);
			gs.parse(mTmpElement);
			mGroupShapes.add(gs);
		}
		
		
		nl = (NodeList) xPath.evaluate("./cSld/spTree/sp",mCurrentElement,XPathConstants.NODESET);
		
		Element spElem = null;
		for (int i = 0; i < nl.getLength() ; i++) {
			spElem = (Element) nl.item(i);
			 
			P_Shape pshp = new P_Shape();
			pshp.setSlideIndex(mSlideIndex);
			pshp.parse(spElem);
			mPShapes.add(pshp);
		}
		
		nl = (NodeList) xPath.evaluate("./cSld/spTree/pic",mCurrentElement,XPathConstants.NODESET);
		Element picElem = null;
		for (int i = 0; i < nl.getLength() ; i++) {
			picElem = (Element) nl.item(i);
			
			P_Pic pic = new P_Pic();
			pic.setSlideIndex(mSlideIndex);
			pic.parse(picElem);
			mPPics.add(pic);
		}
		
		// Only the first bg is used. Without one, mBg stays null and no background CSS is written.
		nl = (NodeList) xPath.evaluate("./cSld/bg",mCurrentElement,XPathConstants.NODESET);
		
		if (nl.getLength() > 0) {
			Element bgElem = (Element) nl.item(0);
			mBg = new P_Background();
			mBg.setSlideIndex(mSlideIndex);
			mBg.parse(bgElem);
		}
		
		nl = (NodeList) xPath.evaluate("./cSld/spTree/graphicFrame",mCurrentElement,XPathConstants.NODESET);
		for (int i = 0; i < nl.getLength() ; i++) {
			
			mTmpElement = (Element) nl.item(i);
			
			P_GraphicFrame gf = new P_GraphicFrame();
			gf.setSlideIndex(mSlideIndex);
			gf.parse(mTmpElement);
			mGraphicFrames.add(gf);
		}
	}

	@Override
	public String generateHtml() throws Exception {
		StringBuilder strbld = new StringBuilder();
		strbld.append("<div ");
		strbld.append("id=\"slide\"");
		strbld.append("style=\"display:block;position:relative;");
		// Both dimensions must be nonzero. For example, setSize(960, 0) writes no size at all.
		if( mWidth != 0 && mHeight != 0) {
			strbld.append("width:");
			strbld.append(mWidth);
			strbld.append("px;");
			strbld.append("height:");
			strbld.append(mHeight);
			strbld.append("px;");
		}
		
		if (mBg != null) {
			// Appended before the closing quote, so the background's output becomes part of the
			// style attribute value.
			strbld.append(mBg.generateHtml());
		}

		strbld.append("\"");
		strbld.append(">");
		
		
		// The master picture list is static and shared, so the same pictures are written at the
		// start of every slide.
		List<P_Pic> list = getMasterPic();
		for (P_Pic mp : list ) {
			strbld.append(mp.generateHtml());
		}
		
		// Output is grouped by kind (groups, then frames, pictures and shapes), whatever their
		// order in spTree.
		for (int i = 0; i < mGroupShapes.size(); i++) {
			strbld.append(mGroupShapes.get(i).generateHtml());
		}

		if (mGraphicFrames != null) {
			for (P_GraphicFrame gf : mGraphicFrames ) {
				strbld.append(gf.generateHtml());
			}
		}
		if (mPPics != null) {
			for (P_Pic pic : mPPics ) {
				strbld.append(pic.generateHtml());
			}
		}
		if (mPShapes != null) {
			for (P_Shape shp : mPShapes ) {
				strbld.append(shp.generateHtml());
			}
		}
		strbld.append("</div>\n");//end slide's div
		
		strbld.append("<div style=\"height:1px;background-color:#000000;");
		strbld.append("width:");
		strbld.append("100");
		strbld.append("%");
		strbld.append("px");
		strbld.append(";margin:3px;\"></div>");
		
		return strbld.toString();
	}

	public void setSize(int aWidth, int aHeight) {
		mWidth = aWidth;
		mHeight = aHeight;
	}
}
