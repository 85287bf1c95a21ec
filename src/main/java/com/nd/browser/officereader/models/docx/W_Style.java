package com.nd.browser.officereader.models.docx;

import com.nd.sdp.imapp.fix.Hack;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class W_Style extends AbstractModel {
	
	private W_PPR mPPR;
	private W_RPR mRPR;
	
	private String mName;
	
	public W_Style()
	{
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * The property objects are shared until parse reads this style's own ones, which then get a
	 * new object so the based-on style's objects are not changed.
	 */
	public W_Style(W_Style aBasedOnStyle)
	{
		this();
		// The based-on style is null when it comes later in styles.xml or is not there at all.
		if(aBasedOnStyle!=null)
		{
			mPPR = aBasedOnStyle.getPPR();
			mRPR = aBasedOnStyle.getRPR();
		}
		
		
	}
	
	/**
	 * aLinkedStyle is not used.
	 */
	public W_Style(W_Style aBasedOnStyle,W_Style aLinkedStyle){
		this(aBasedOnStyle);
	}
	
	@Override
	public void parse(Element aCurrentElement) throws Exception {
		mHtmlElement = aCurrentElement;
		
		NodeList list = mHtmlElement.getElementsByTagName("w:name");
		if(list.getLength()>0)
		{
			mName = ((Element)list.item(0)).getAttribute("w:val");
		}
		
		list =  mHtmlElement.getElementsByTagName("w:pPr");
		if(list.getLength()>0)
		{
			Element e = (Element)list.item(0);
			W_PPR ppr = new W_PPR();
			ppr.parse(e);
			if(mPPR!=null)
			{
				ppr.Union(mPPR);
			}
			mPPR = ppr;
		}

		list =  mHtmlElement.getElementsByTagName("w:rPr");
		if(list.getLength()>0)
		{
			Element e = (Element)list.item(0);
			W_RPR rpr = new W_RPR();
			rpr.parse(e);
			if(mRPR!=null)
			{
				// Union keeps values already present, so this style's color and size win and the
				// based-on style's values only fill gaps.
				rpr.Union(mRPR);
			}
			mRPR = rpr;
		}
		
	}

	@Override
	public String generateHTMLElement() throws Exception {
		return null;
	}
	
	public W_PPR getPPR()
	{
		return mPPR;
	}
	
	public W_RPR getRPR()
	{
		return mRPR;
	}
	
}
