/*
 * Reads a sheet's column definitions, from either a pull parser or a DOM element, into a map keyed
 * by each range's first column, and answers width questions from it. Columns are 1-based, and any
 * column not covered by a range counts as DEFAULT_WIDTH. Widths are converted through
 * Utils.width2pix as they are read, and setMaxCol trims the ranges to a given last column.
 */
package com.nd.browser.officereader.models.excelx;

import com.nd.browser.officereader.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.xmlpull.v1.XmlPullParser;

public class Cols extends AbstractModel {
	
	
	/**
	 * One range of columns min..max sharing a width; getspan counts both ends, so min 2 and max 3
	 * span 2 columns.
	 */
	public class Col
	{
		public int min;
		public int max;
		public float width;
		public boolean hidden;
		
		public int getspan()
		{
			return max - min + 1;
		}
	}
	
	public static final float DEFAULT_WIDTH = 72;
	
	/**
	 * Largest max seen while parsing; setMaxCol does not lower it.
	 */
	private int mSize = 0;
	private Map<Integer, Col> mColmap = new HashMap<Integer, Col>();
	private int mMaxColumn = 0;
	
	public Cols()
	{
		super();
	}

	@Override
	public void parse(XmlPullParser aParser, InputStream aIs,String aTagName)throws Exception {
		mTagName = aTagName;
		while (true) {
			int eventType = aParser.getEventType();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if(aParser.getName().equals("col")){
					Col col = new Col();
					try{
						for(int i=0;i<aParser.getAttributeCount();i++)
						{
							String name = aParser.getAttributeName(i);
							if(name.equals("min"))
							{	
								col.min = Integer.valueOf(aParser.getAttributeValue(i));
							}
							else if(name.equals("max"))
							{
								col.max = Integer.valueOf(aParser.getAttributeValue(i));
								mSize = Math.max(mSize, col.max);
							}
							else if(name.equals("width"))
							{
								col.width = Utils.width2pix(Float.valueOf(aParser.getAttributeValue(i)));
							}
						}
					}catch(NumberFormatException nfe)
					{
						// skip the malformed column but still advance the parser
						aParser.next();
						continue;
					}
					mColmap.put(col.min, col);
				}
				break;

			case XmlPullParser.END_TAG:
				if( aParser.getName().equals(mTagName) ){
					return;
				}
				break;
			case XmlPullParser.TEXT:
				break;
			}
			aParser.next();
		}
	}

	@Override
	public void parse(Element aCurremtnElement) throws Exception {
		mCurrentElement = aCurremtnElement;
		// getElementsByTagName matches col elements at any depth; a col missing min, max or width
		// fails to parse and is skipped.
		mTmpNodeList = mCurrentElement.getElementsByTagName("col");
		for(int i=0;i<mTmpNodeList.getLength();i++)
		{
			mTmpElement = (Element)mTmpNodeList.item(i);
			Col col = new Col();
			try {
	
				col.min = Integer.valueOf(mTmpElement.getAttribute("min"));
				col.max = Integer.valueOf(mTmpElement.getAttribute("max"));
				col.width = Utils.width2pix(Float.valueOf(mTmpElement.getAttribute("width")));
				mSize = Math.max(mSize, col.max);
				
			} catch (NumberFormatException e) {
				continue;
			}
			mColmap.put(col.min, col);
		}
	}

	@Override
	public String generateHtml() throws Exception {
		return null;
	}
	
	@Override
	public void release() {
		mColmap.clear();
	}
	
	public int size()
	{
		return mSize;
	}
	
	public Col get(int aIndex)
	{
		return mColmap.get(aIndex);
	}
	
	/**
	 * Ranges that start past aMaxCol are removed and the rest are clamped; keys are collected
	 * first because removing them while iterating the key set would throw
	 * ConcurrentModificationException.
	 */
	public void setMaxCol(int aMaxCol)
	{
		List<Integer> removingKey = new ArrayList<Integer>();
		for(Integer key : mColmap.keySet())
		{
			if(key.intValue() > aMaxCol)
			{
				removingKey.add(key);
			}
			else
			{
				Col col = mColmap.get(key);
				col.max = Math.min(col.max, aMaxCol);
			}
		}
		for(int key : removingKey)
		{
			mColmap.remove(key);
		}
	}
	
	public float getTotalWidth()
	{
		float width = 0;
		int lastCol = 0;
		for(Col c : mColmap.values())
		{
			lastCol = Math.max(lastCol, c.max);
		}
		// Walks columns 1..lastCol and jumps past each range; with one range 2..3 of width 50,
		// column 1 adds 72, column 2 adds 100 and jumps to 3, for a total of 172.
		for(int i=1;i<=lastCol;i++)
		{
			Col col = get(i);
			if(col !=null)
			{
				width += col.width * col.getspan();
				i=  col.max;
			}
			else
			{
				width += DEFAULT_WIDTH;
			}
		}
		return width;
	}
	
	/**
	 * Width of all columns left of aColNum, which is the x offset of its left edge. With the same
	 * range, aColNum 3 gives 72 + 50*(3-2) = 122, where the second branch counts only the part of
	 * a range before aColNum; the compound assignment truncates each float step to int.
	 */
	public int getFormerColWidth(int aColNum)
	{
		int width = 0;
		for(int i=1;i<aColNum;i++)
		{
			Col col = get(i);
			if(col!=null)
			{
				if(aColNum > col.max)
				{
					width += col.width * col.getspan();
					i = col.max;
				}
				else
				{
					width += col.width * (aColNum - col.min);
					i = aColNum - 1;
				}
			}
			else
			{
				width += DEFAULT_WIDTH;
			}
		}
		return width;
	}
}
