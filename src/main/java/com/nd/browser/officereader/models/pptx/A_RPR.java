/*
 * Run properties read from an a:rPr or a:defRPr element: bold, italic, underline, strike, size in
 * points, a hex color and a hyperlink target. A direct sRGB color is used first; otherwise a
 * scheme color name is resolved through the slide master and then the theme, and may be darkened
 * by lumMod. union fills only unset fields from another instance. generateHtml returns null, so
 * callers read the getters.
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
 * Title: A_RPR
 * </p>
 * <p>
 * Description: a:rPr
 * </p>
 */

public class A_RPR extends AbstractModel {
	/**
	 * false doubles as "not set", so union cannot tell an explicit b="0" from an absent attribute.
	 */
	private boolean mBold = false;
	private boolean mItalic = false;
	private boolean mUnderline = false;
	private boolean mStrike = false;

	/**
	 * -1 marks an unknown size and is what union and the renderers test for.
	 */
	private int mFontSize = -1; // unit is pt
	private String mColor = null;
	private String mHyperLink = null;

	public A_RPR() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void parse(Element aCurrentElement) throws Exception {
		mCurrentElement = aCurrentElement;
		String tmp;
		tmp = mCurrentElement.getAttribute("b");
		// Only the value "1" turns bold on; getAttribute yields an empty string when the attribute
		// is absent.
		if ((tmp != null) && (tmp.equals("1")))
			mBold = true;

		tmp = mCurrentElement.getAttribute("i");
		if ((tmp != null) && (tmp.equals("1")))
			mItalic = true;

		// The presence of u alone sets underline, whatever its value; the same holds for strike.
		if (mCurrentElement.hasAttribute("u"))
			mUnderline = true;
		
		if (mCurrentElement.hasAttribute("strike"))
			mStrike = true;

		// sz is in hundredths of a point, and integer division truncates: 1850 becomes 18. A
		// non-numeric value leaves -1.
		tmp = mCurrentElement.getAttribute("sz");
		if (!TextUtils.isEmpty(tmp)) {
			try {
				int size = Integer.valueOf(tmp);
				mFontSize = size / 100;
			} catch (NumberFormatException ex) {
				mFontSize = -1;
			}
		}

		XPathFactory pathFactory = XPathFactory.newInstance();
		XPath xPath = pathFactory.newXPath();
		// A direct srgbClr takes precedence, so the scheme color path runs only when it is absent.
		NodeList nodelist = (NodeList) xPath.evaluate("./solidFill/srgbClr",
				mCurrentElement, XPathConstants.NODESET);
		if (nodelist.getLength() > 0) {
			Element colorElement = (Element) nodelist.item(0);
			mColor = colorElement.getAttribute("val");
		} else {

			NodeList nodelistTmp = (NodeList) xPath.evaluate(
					"./solidFill/schemeClr", mCurrentElement,
					XPathConstants.NODESET);
			if (nodelistTmp.getLength() > 0) {
				Element schemeElement = (Element) nodelistTmp.item(0);
				String val = schemeElement.getAttribute("val");
				// When the slide master has no mapping for the name, mColor stays null and lumMod
				// is not applied.
				String color = SlideMaster.getColorByName(val);
				if (color != null) {
					mColor = Theme.getColorByName(color);
					nodelistTmp = schemeElement.getElementsByTagName("a:lumMod");
					if (nodelistTmp.getLength() > 0) {
						Element elementTmp = (Element) nodelistTmp.item(0);
						String lumMod = elementTmp.getAttribute("val");
						try {
							// lumMod is in thousandths of a percent: 75000 becomes 0.75. Values
							// outside 0 to 1, or ones that are not numbers, leave the theme color
							// unchanged.
							double lumModDouble = Integer.valueOf(lumMod) * 1.0 / 100000;
							if ((lumModDouble >= 0) && (lumModDouble <= 1))
								mColor = computeNewColor(mColor, lumModDouble);
						} catch (NumberFormatException ex) {

						}
					}

				}
			}
		}

		nodelist = (NodeList) xPath.evaluate("./hlinkClick", mCurrentElement,
				XPathConstants.NODESET);
		if (nodelist.getLength() > 0) {
			mTmpElement = (Element) nodelist.item(0);
			mHyperLink = mTmpElement.getAttribute("r:id");
			// The r:id is resolved through the slide's relationships, so the slide index must be
			// set before parse.
			mHyperLink = RelationShip.getTargetbyId(mSlideIndex, mHyperLink);

		}
	}

	@Override
	public String generateHtml() throws Exception {
		String htmlString = null;

		return htmlString;
	}

	/**
	 * Scales each of the three hex channels by lumMod and truncates them. Example: "FF8040" at
	 * 0.75 gives 191, 96 and 48, which becomes "bf6030" in lowercase. Input that is not six
	 * characters long, or not valid hex, is returned unchanged.
	 */
	private String computeNewColor(String oldColor, double lumMod) {

		int intTmp;
		if (oldColor.length() == 6) {
			try {
				intTmp = (int) (Integer.parseInt(oldColor.substring(0, 2), 16) * lumMod); // r
				String newColor = String.format("%02x", intTmp);

				intTmp = (int) (Integer.parseInt(oldColor.substring(2, 4), 16) * lumMod); // g
				newColor += String.format("%02x", intTmp);

				intTmp = (int) (Integer.parseInt(oldColor.substring(4), 16) * lumMod); // b
				newColor += String.format("%02x", intTmp);

				oldColor = newColor;
			} catch (Exception ex) {

			}
		}

		return oldColor;
	}

	/**
	 * aRpr must not be null. Only fields still at their unset value (false, empty color or -1) are
	 * taken from it, and the hyperlink is never merged.
	 */
	public void union(A_RPR aRpr) {
		if (mBold == false) {
			mBold = aRpr.getBold();
		}
		if (mItalic == false) {
			mItalic = aRpr.getItalic();
		}
		
		if (mUnderline == false) {
			mUnderline = aRpr.getUnderline();
		}
		if (mStrike == false) {
			mStrike = aRpr.getStrike();
		}

		if (TextUtils.isEmpty(mColor)) {
			mColor = aRpr.getColor();
		}
		if (mFontSize == -1) {
			mFontSize = aRpr.getFontSize();
		}

	}

	public String getColor() {
		return mColor;
	}

	public int getFontSize() {
		return mFontSize;
	}

	public boolean getBold() {
		return mBold;
	}

	public boolean getItalic() {
		return mItalic;
	}

	public String getHyperLink() {
		return mHyperLink;
	}

	public boolean getUnderline() {
		return mUnderline;
	}

	public boolean getStrike() {
		return mStrike;
	}
}
