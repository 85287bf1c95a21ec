/*
 * Holds paragraph properties from a w:pPr element: justification, indent, a bullet marker and run
 * properties for the paragraph's text. parse first merges in the referenced paragraph style from
 * Styles, then applies the element's own settings, so Styles must be loaded beforehand. The
 * boolean and string getters forward to the merged run properties and return false or null when
 * there are none.
 */
package com.nd.browser.officereader.models.docx;

import com.nd.sdp.imapp.fix.Hack;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 类说明：段落样式。
 */
public class W_PPR extends AbstractPR {
	private String mJC;
	private W_RPR mRpr;
	private Indent mIndent;
	private String mBullet;

	public W_PPR(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}

	@Override
	public void parse(Element aCurrentElement) throws Exception {
		mCurrentElement = aCurrentElement;
		// getElementsByTagName searches all descendants, so here and below the first match
		// anywhere under the element is used.
		NodeList nodeList = mCurrentElement.getElementsByTagName("w:pStyle");
		if(nodeList.getLength()>0){
			String styleId = ((Element)nodeList.item(0)).getAttribute("w:val");
			W_Style style = Styles.getWStyleById(styleId);
			if(style!=null){
				// Every field is still unset here, so Union copies the style paragraph's run
				// properties, justification and indent.
				if(style.getPPR()!=null){
					Union(style.getPPR());
				}
				// The style's own run properties are then merged into what Union produced, or into
				// a new W_RPR when there was none.
				if(mRpr !=null){
					mRpr.Union(style.getRPR());
				}else if(style.getRPR()!=null){
					mRpr = new W_RPR();
					mRpr.Union(style.getRPR());
				}
			}
		}

		nodeList = mCurrentElement.getElementsByTagName("w:rPr");
		if(nodeList!=null&&nodeList.getLength()>0){
			Element e = (Element)nodeList.item(0);
			W_RPR rpr = new W_RPR();
			// Direct run properties are merged through W_RPR.Union on top of whatever the style
			// supplied.
			rpr.parse(e);
			if(mRpr ==null){
				mRpr = rpr;
			}else{
				mRpr.Union(rpr);
			}
		}

		nodeList = mCurrentElement.getElementsByTagName("w:jc");
		if(nodeList!=null&&nodeList.getLength()>0){
			String jc = ((Element)nodeList.item(0)).getAttribute("w:val");
			// A non-empty w:jc replaces any justification taken from the style.
			if(jc!=null&&jc.length()!=0) {
				mJC = jc;
			}
		}

		nodeList = mCurrentElement.getElementsByTagName("w:ind");
		if(nodeList!=null&&nodeList.getLength()>0){
			Element e = (Element)nodeList.item(0);
			Indent indent = new Indent();
			indent.parse(e);
			if(mIndent==null){
				mIndent = indent;
			}else{
				// Indent.Union keeps an existing value, so an indent inherited from the style wins
				// over this element's w:ind, which is used only when the style left it empty.
				mIndent.Union(indent);
			}
		}

		nodeList = mCurrentElement.getElementsByTagName("w:numId");
		if(nodeList.getLength()>0){
			// Any numbering reference, whatever its id or level, renders as the same "*" bullet.
			mBullet = "*";
		}
	}

	@Override
	public String generateHTMLElement() throws Exception {
		return null;
	}

	/**
	 * Fills only what this object lacks, except run properties, which are merged through
	 * W_RPR.Union; new W_RPR and Indent objects receive the values instead of storing pPR's own
	 * objects.
	 */
	public void Union(W_PPR pPR) {
		if(mRpr !=null){
			if(pPR.getRPR()!=null){
				mRpr.Union(pPR.getRPR());
			}
		}else if(pPR.getRPR()!=null){
			mRpr = new W_RPR();
			mRpr.Union(pPR.getRPR());
		}

		if(mJC==null||mJC.equals("")){
			mJC = pPR.getJC();
		}

		if(mIndent==null){
			if(pPR.getIndent()!=null){
				mIndent = new Indent();
				mIndent.Union(pPR.getIndent());
			}
		}else if(pPR.getIndent()!=null){
			mIndent.Union(pPR.getIndent());
		}
	}

	public W_RPR getRPR(){
		return mRpr;
	}

	public boolean getBold(){
		return mRpr !=null? mRpr.getBold():false;
	}

	public boolean getCapital(){
		return mRpr !=null? mRpr.getCapital():false;
	}

	public boolean getUnderline(){
		return mRpr !=null? mRpr.getUnderline():false;
	}

	public boolean getItalic(){
		return mRpr !=null? mRpr.getItalic():false;
	}

	public String getColor(){
		return mRpr !=null? mRpr.getColor():null;
	}

	public String getFontSize(){
		return mRpr !=null? mRpr.getFontSize():null;
	}

	public String getIndentString(){
		// Without an indent this gives "0", i.e. text-indent:0pt; otherwise it is the Indent's
		// result, which can be "".
		return mIndent==null?"0":mIndent.getIndentString();
	}

	public String getJC(){
		return mJC;
	}

	public Indent getIndent(){
		return mIndent;
	}

	public String getBullet(){
		return mBullet;
	}
}
