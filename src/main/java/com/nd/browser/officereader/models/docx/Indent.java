/*
 * Holds a paragraph indent read from a w:ind element and turns it into a number for the CSS
 * text-indent of a paragraph.
 */
package com.nd.browser.officereader.models.docx;

import com.nd.sdp.imapp.fix.Hack;

import org.w3c.dom.Element;

/**
 * 类说明：缩进类。
 */
public class Indent extends AbstractModel {

	private String mLeftInd;

	public Indent(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}

	@Override
	public void parse(Element aCurrentElement) throws Exception {
		// w:firstLine takes priority over w:left; if neither attribute exists, mLeftInd keeps its
		// previous value.
		mCurrentElement = aCurrentElement;
		if(mCurrentElement.hasAttribute("w:firstLine")){
			mLeftInd = mCurrentElement.getAttribute("w:firstLine");
		}else if(mCurrentElement.hasAttribute("w:left")){
			mLeftInd = mCurrentElement.getAttribute("w:left");
		}
	}

	@Override
	public String generateHTMLElement() throws Exception {
		return null;
	}

	/**
	 * Takes the value from aInd only when this indent has none, so an existing value is never
	 * replaced.
	 */
	public void Union(Indent aInd){
		if(mLeftInd==null||mLeftInd.equals("")){
			mLeftInd = aInd.getLeftInd();
		}
	}

	public String getLeftInd(){
		return mLeftInd;
	}

	public String getIndentString(){
		String s = "";
		try{
			if(mLeftInd!=null){
				// Divides the stored value by 12 with integer division, e.g. "720" gives 60 and
				// "100" gives 8; a non-numeric value ends in the catch and, like a missing value,
				// yields "".
				int left = Integer.valueOf(mLeftInd);
				int px = left/12;
				s = String.valueOf(px);
			}else{
				s = "";
			}
		}catch(Exception e){
		}
		return s;
	}
}
