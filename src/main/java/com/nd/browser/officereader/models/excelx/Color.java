/*
 * Turns a spreadsheet color element into a CSS color string. A non-empty rgb attribute of six or
 * eight hex digits is converted directly. Otherwise a theme index is looked up through Theme,
 * optionally prefixed with an alpha byte derived from the tint, and converted the same way. When
 * nothing parses, generateHtml returns an empty string.
 */
package com.nd.browser.officereader.models.excelx;

import android.text.TextUtils;

import org.w3c.dom.Element;

public class Color extends AbstractModel {
	
	private String mColor =null ;
	
	public Color()
	{
		
	}

	@Override
	public void parse(Element aCurremtnElement) throws Exception {
		mCurrentElement = aCurremtnElement;
		mColor = mCurrentElement.getAttribute("rgb");
		if(!TextUtils.isEmpty(mColor))
		{
			mColor = processColor(mColor);
		}
		else
		{
			mColor = mCurrentElement.getAttribute("theme");
			if(!TextUtils.isEmpty(mColor))
			{
				try {
					int index = Integer.valueOf(mColor);
					mColor = Theme.getThemeColorByIndex(index).generateHtml();
					String tint = mCurrentElement.getAttribute("tint");
					if(tint != null)
					{
						try{
							// Maps tint to an alpha byte: tint 0 gives 255-127=128 (hex 80), tint
							// -0.5 gives 192 (c0), and tint 1 gives 0, padded to 00; tint -1 gives
							// 256, whose three hex digits are not prefixed at all. A missing tint
							// makes Float.valueOf throw, and the color then stays unprefixed.
							float alpha = 255 - ((Float.valueOf(tint)+1)*128-1);
							String alphastr = Integer.toHexString((int)alpha);
							if(alphastr.length() == 1)
							{
								mColor = "0" + alphastr + mColor;
							}
							else if(alphastr.length() == 2)
							{
								mColor = alphastr + mColor;
							}
						}catch(NumberFormatException nfe)
						{
							
						}
					}
					
					mColor = processColor(mColor);
				} catch (Exception e) {
					// Any failure on the theme path, including a non-numeric index, leaves no
					// color.
					mColor = null;
				}
				
			}
		}
	}

	@Override
	public String generateHtml() throws Exception {
		return mColor != null ? mColor : "";
	}
	
	@Override
	public void release() {
		
	}
	
	/**
	 * Returns null for any length other than 6 or 8, or for a non-hex digit; 'FF0000' gives
	 * rgb(255,0,0), and '80FF0000' reads the first byte as alpha and gives
	 * rgba(255,0,0,0.50196...).
	 */
	private String processColor(String aColor)
	{
		String color = null;
		if(aColor.length() == 6)
		{
			try{
				String r = aColor.substring(0, 2);
				String g = aColor.substring(2, 4);
				String b = aColor.substring(4, 6);
				color = "rgb(" + Integer.parseInt(r,16) +","+ Integer.parseInt(g,16) + "," + Integer.parseInt(b,16) +")";
			}
			catch(NumberFormatException nfe)
			{
				
			} 
		}
		else if(aColor.length() == 8)
		{
			try{
				String a = aColor.substring(0, 2);
				String r = aColor.substring(2, 4);
				String g = aColor.substring(4, 6);
				String b = aColor.substring(6, 8);
				color = "rgba(" + Integer.parseInt(r,16) +","+ Integer.parseInt(g,16) + "," + Integer.parseInt(b,16) + "," + Integer.parseInt(a,16)*1.0/255 +")";
			}
			catch(NumberFormatException nfe)
			{
				
			} 
		}
		return color;
	}

}
