/*
 * Reads one run-property element into flags for bold, all-caps, underline and italic plus strings
 * for color, font size and highlight, which W_Text later turns into inline CSS. parse fills the
 * fields from the first matching descendant of each tag. Union then merges in a second W_RPR
 * without overriding values this one already has, as W_Style does with a based-on style. parse
 * sets fields but never resets them, so parsing into the same object twice never clears a flag.
 */
package com.nd.browser.officereader.models.docx;

import com.nd.browser.officereader.Utils;
import com.nd.sdp.imapp.fix.Hack;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class W_RPR extends AbstractPR {

	/**
	 * Each flag starts false and stays false when its element is absent, so callers cannot tell an
	 * absent toggle from one explicitly turned off.
	 */
	private boolean mBold = false;
	private boolean mCapital = false;
	private boolean mUnderline = false;
	private boolean mItalic = false;
	private String mColor = null;
	private String mFontSize = null;
	private String mHighlight;

	public W_RPR() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void parse(Element aCurrentElement) throws Exception {
		mCurrentElement = aCurrentElement;

		// getElementsByTagName searches all descendants, not only direct children, and only the
		// first match of each tag is read.
		NodeList list = mCurrentElement.getElementsByTagName("w:b");
		if (list.getLength() > 0) {
			Element e = (Element) list.item(0);
			// A toggle with no w:val counts as on, as does a w:val of "true", "1" or "on".
			if (!e.hasAttribute("w:val") || e.getAttribute("w:val").equals("true")
					|| e.getAttribute("w:val").equals("1") || e.getAttribute("w:val").equals("on")) {
				mBold = true;
			}
		}

		list = mCurrentElement.getElementsByTagName("w:caps");
		if (list != null && list.getLength() > 0) {
			Element e = (Element) list.item(0);
			if (!e.hasAttribute("w:val") || e.getAttribute("w:val").equals("true")
					|| e.getAttribute("w:val").equals("1") || e.getAttribute("w:val").equals("on")) {
				mCapital = true;
			}
		}

		list = mCurrentElement.getElementsByTagName("w:u");
		if (list != null && list.getLength() > 0) {
			// Underline is on whenever w:u is present, unless its w:val is "none".
			Element e = (Element) list.item(0);
			if (!e.getAttribute("w:val").equals("none")) {
				mUnderline = true;
			}
		}

		list = mCurrentElement.getElementsByTagName("w:i");
		if (list != null && list.getLength() > 0) {
			Element e = (Element) list.item(0);
			if (!e.hasAttribute("w:val") || e.getAttribute("w:val").equals("true")
					|| e.getAttribute("w:val").equals("1") || e.getAttribute("w:val").equals("on")) {
				mItalic = true;
			}
		}

		list = mCurrentElement.getElementsByTagName("w:color");
		if (list != null && list.getLength() > 0) {
			Element e = (Element) list.item(0);
			if (e.hasAttribute("w:val")) {
				mColor = "#" + e.getAttribute("w:val");
			}
		}

		// w:sz is given in half-points
		list = mCurrentElement.getElementsByTagName("w:sz");
		if (list != null && list.getLength() > 0) {
			Element element = (Element) list.item(0);
			try {
				// A missing w:val yields an empty string, which Integer.valueOf rejects with
				// NumberFormatException, leaving the size unset. Integer division drops half
				// points, so w:sz="25" gives "12", the same as "24".
				int size = Integer.valueOf(element.getAttribute("w:val"));
				mFontSize = String.valueOf(size / 2);
			} catch (NumberFormatException e) {
				mFontSize = null;
			} catch (NullPointerException e) {
				mFontSize = null;
			}
		}

		list = mCurrentElement.getElementsByTagName("w:highlight");
		if (list != null && list.getLength() > 0) {
			String color = ((Element) list.item(0)).getAttribute("w:val");
			// The raw w:val goes to Utils.getHighLightColor, and whatever it returns, null
			// included, is stored.
			mHighlight = Utils.getHighLightColor(color);
		}

	}

	/**
	 * Booleans combine by OR, so a flag set on either side stays set. Color and size are taken
	 * from aRpr only when this one's are null or empty, and highlight only when it is null.
	 * Example: if this has color "#112233" and no size while aRpr has "#445566" and "10", the
	 * result keeps "#112233" and takes "10".
	 */
	public void Union(W_RPR aRpr) {
		mBold |= aRpr.getBold();
		mCapital |= aRpr.getCapital();
		mUnderline |= aRpr.getUnderline();
		mItalic |= aRpr.getItalic();
		if (mColor == null || mColor.length() == 0) {
			mColor = aRpr.getColor();
		}

		if (mFontSize == null || mFontSize.length() == 0) {
			mFontSize = aRpr.getFontSize();
		}

		if (mHighlight == null) {
			mHighlight = aRpr.getHighlight();
		}

	}

	@Override
	public String generateHTMLElement() throws Exception {
		// Produces no markup; W_Text reads the getters to build its styles.
		return null;
	}

	public boolean getBold() {
		return mBold;
	}

	public boolean getCapital() {
		return mCapital;
	}

	public boolean getUnderline() {
		return mUnderline;
	}

	public boolean getItalic() {
		return mItalic;
	}

	public String getColor() {
		return mColor;
	}

	public String getFontSize() {
		return mFontSize;
	}

	public String getHighlight() {
		return mHighlight;
	}

}
