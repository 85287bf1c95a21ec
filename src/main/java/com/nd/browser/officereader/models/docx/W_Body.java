/*
 * Converts the body into HTML: parse builds a model for each top-level paragraph and table in
 * document order and, when a callback is set, hands out HTML in chunks through onPartComplete and
 * finally onAllComplete. generateHTMLElement empties the model list, so each chunk contains only
 * models added since the previous call.
 */
package com.nd.browser.officereader.models.docx;

import com.nd.browser.officereader.callback.IPartCallback;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class W_Body extends AbstractModel{
	
	private List<AbstractModel> mParagraphList = new ArrayList<AbstractModel>();
	private IPartCallback mCallback;
	private static final int PARAGRAPHTOSHOW = 20;

	public W_Body(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void parse(Element aCurrentElement) throws Exception {
		//先找到所有的段落。
		mCurrentElement = aCurrentElement;
		
		XPath xpath = HtmlDocumentFacade.getXpath();
		// The path is absolute, so it is evaluated from the document root whichever element is
		// passed.
		NodeList nodelist = (NodeList)xpath.evaluate("/document/body/p | /document/body/tbl",mCurrentElement,XPathConstants.NODESET);
		
		for(int i=0;i<nodelist.getLength();i++){
			Element e = (Element)nodelist.item(i);
			String tag = e.getTagName();
			AbstractModel model;
			
			if(tag.equals("w:p")){
				model = new W_Paragraph();
				model.parse(e);
			}else if(tag.equals("w:tbl")){
				model = new W_Table();
				model.parse(e);
			}else{
				continue;
			}
			mParagraphList.add(model);
			
			// Without a callback, models accumulate until the caller invokes generateHTMLElement.
			if(mCallback==null){
				continue;
			}
			
			// A chunk goes out at each nonzero multiple of 20 while more than 20 elements remain:
			// with 65 elements, chunks cover indices 0-20 and 21-40, nothing is sent at 60 since
			// only 5 remain, and onAllComplete carries 41-64.
			if(i>0&&i%PARAGRAPHTOSHOW==0&&nodelist.getLength()-i>PARAGRAPHTOSHOW){
				mCallback.onPartComplete(generateHTMLElement(),i,nodelist.getLength());
			}
		}
		if(mCallback!=null){
			mCallback.onAllComplete(generateHTMLElement(),nodelist.getLength());
		}
	}

	@Override
	public String generateHTMLElement() throws Exception {
		StringBuilder str = new StringBuilder();
		for(AbstractModel model:mParagraphList){
			str.append(model.generateHTMLElement());
		}
		mParagraphList.clear();//分段显示，输出完要清除列表。
		return str.toString();
	}
	
	public void setCallback(IPartCallback aCallback){
		mCallback = aCallback;
	}
}
