/*
 * Models an inline picture: parse reads its displayed size and image relationship, and
 * generateHTMLElement writes an img tag pointing at the extracted image file. Relations must
 * already hold the part's relationships, because the image path is looked up during parse.
 */
package com.nd.browser.officereader.models.docx;

import android.text.TextUtils;

import com.nd.browser.officereader.Utils;
import com.nd.sdp.imapp.fix.Hack;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 类说明：插图类。
 */
public class W_Drawing extends AbstractRunChild {

	private String mSrc;
	private int mWidth = 0;
	private int mHeight = 0;

	public W_Drawing(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}

	@Override
	public void parse(Element aCurrentElement) throws Exception {
		mCurrentElement = aCurrentElement;
		// Only the first wp:inline is read; without one, all fields keep their defaults and the
		// output is a bare img tag.
		NodeList list = mCurrentElement.getElementsByTagName("wp:inline");
		if(list.getLength()>0) {
			Element e = (Element) list.item(0);
			NodeList tmpList = e.getElementsByTagName("wp:extent");
			if(tmpList.getLength()>0){
				Element tmp_e = (Element)tmpList.item(0);
				String cx = tmp_e.getAttribute("cx");
				try{
					// A missing or non-numeric cx or cy fails Integer.valueOf and leaves that
					// dimension at 0.
					mWidth = EMU2Pt(Integer.valueOf(cx));
				}catch(NumberFormatException e2){
					mWidth = 0;
				}
				String cy = tmp_e.getAttribute("cy");
				try{
					mHeight = EMU2Pt(Integer.valueOf(cy));
				}catch(NumberFormatException e2){
					mHeight = 0;
				}
			}
			XPath xPath = HtmlDocumentFacade.getXpath();
			// The path is relative to the inline element, and only the first blip found supplies
			// r:embed.
			NodeList blipList = (NodeList)xPath.evaluate("./graphic/graphicData/pic/blipFill/blip",e,XPathConstants.NODESET);
			if(blipList.getLength()>0){
				String srcId = ((Element)blipList.item(0)).getAttribute("r:embed");
				mSrc = Relations.getTargetById(srcId);
			}
		}
	}

	@Override
	public String generateHTMLElement() throws Exception {
		StringBuilder str = new StringBuilder();
		str.append("<img ");
		if(mSrc!=null&&mSrc.length()!=0){
			// The relationship target is resolved under the word folder of the directory returned
			// by Utils.getExtractDir("docx").
			String realsrc = Utils.getExtractDir("docx")+"/word/"+mSrc;
			str.append("src=\""+TextUtils.htmlEncode(realsrc)+"\" ");
		}
		// Size attributes are written only when both dimensions are nonzero, so one unknown
		// dimension drops both.
		if(mWidth!=0&&mHeight!=0){
			str.append("width=\""+mWidth+"\" ");
			str.append("height=\""+mHeight+"\" ");
		}
		str.append(">");
		str.append("</img>");
		return str.toString();
	}
	
	/**
	 * Integer arithmetic truncates: 914400 EMU is one inch and gives 72, 1828800 gives 144, and
	 * 6350 gives 0.5, truncated to 0.
	 */
	public static int EMU2Pt(int aEMU){//EMU换算为磅。
		final int ptPerInch = 72;
		final int EMUPerInch = 914400;
		return aEMU*ptPerInch/EMUPerInch;
	}
}
