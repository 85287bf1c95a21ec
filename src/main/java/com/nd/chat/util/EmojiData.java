/*
 * Loads emoji sets from XML files under the assets folder "emotion" into one static list of
 * groups, sorted by group order, and turns chat text into images using that list. init must run
 * first: it clears and rebuilds the list, and every lookup, the bracket scanner and the span
 * builders only read it. A text token such as "[smile]" is matched against each smiley's default
 * tip, while a "[group:id]" string names a group and a smiley id. Both lead to a PNG at the
 * group's asset prefix plus the smiley filename. Matches reach callers through a callback:
 * getExpressionString turns them into image spans, and getSize turns them into a shorter length.
 */
package com.nd.chat.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.Xml;

import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EmojiData {
	
	public static String sysBack = "[backspace]";  // 删除键
	
	public EmojiData(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * One group element parsed from an XML file; the attribute fields keep their raw string
	 * values, and order is read as a number only when sorting.
	 */
	public static class Group{
		public String id;
		public String name;
		public String normal_img;
		public String selected_img;
		public String type;
		public String ext;
		public String order;
		/**
		 * Smileys in the order their elements appear inside the group.
		 */
		public List<Smiley> smileyList = new ArrayList<Smiley>();
		/**
		 * Set by init to "emotion/<set dir>/<image dir>/", so a smiley's image is prePath +
		 * filename + ".png".
		 */
		public String prePath;
		
		public Group(){
			if(Boolean.FALSE){
				System.out.println(Hack.class);
			}
		}
	}
	
	/**
	 * One smiley element: id, filename, thumbnail and shortcuts come from its attributes, and the
	 * five tip fields come by position from the text inside its tip element.
	 */
	public static class Smiley{	
		public String id;
		public String filename;
		public String thumbnail;
		public String shortcuts;
		public String tipDef;
		public String tipCn;
		public String tipTw;
		public String tipEn;
		public String tipId;
		
		public Smiley(){
			if(Boolean.FALSE){
				System.out.println(Hack.class);
			}
		}
	}
	
	/**
	 * Shared by every static method; filled only by init and kept in ascending group order.
	 */
	private static List<Group> emojiXmlInfoList = new ArrayList<Group>();
	
	/**
	 * Returns the live list itself, so changes made by the caller or by a later init show through.
	 */
	public static List<EmojiData.Group> getEmojiList(){
		return emojiXmlInfoList;
	}
	
	/**
	 * Picks the lookup by the form of path: "[g1:5]" splits on ':' into group "g1" and smiley "5",
	 * and only the first two parts are used. "[smile]" has no colon, so it is looked up by default
	 * tip. Anything else is opened as an asset path. Returns null when nothing matches or the
	 * asset can't be read.
	 */
	public static Bitmap getBitmap(Context context, String path){
		Bitmap bitmap = null;
		if(path.contains(":")){
			String[] paths = path.split(":");
			bitmap = getBitmap(context, paths[0].replace("[", ""), paths[1].replace("]", ""));
		}else if(path.contains("[")){
			bitmap = getBitmapByTip(context, path);
		}else{
			bitmap = getAssetsBitmap(context, path);
		}
		return bitmap;
	}
	
	// 根据提示语获取图片资源
	private static Bitmap getBitmapByTip(Context context, String tip){
		// Strips every bracket, then returns the image of the first smiley, in group order, whose
		// default tip equals what is left. Returns null for null or empty input or when nothing
		// matches.
		Bitmap bitmap = null;
		if(tip != null && tip.length() > 0){
			String strTip = tip.replace("[", "").replace("]", "");
			for(Group g : emojiXmlInfoList){
				for(Smiley s : g.smileyList){
					if(strTip.equals(s.tipDef)){
						bitmap = getAssetsBitmap(context, g.prePath + s.filename + ".png");
						return bitmap;
					}
				}
			}
		}
		return bitmap;
	}
	
	private static Bitmap getBitmap(Context context, String idFile, String idImage){
		Bitmap bitmap = null;
		// Returns null unless a context is given and both ids are non-empty; after that, the first
		// group with that id and its first smiley with that id win.
		if(context == null || idImage == null || idImage.length() <= 0 || idFile == null || idFile.length() <= 0){
			return bitmap;
		}
		
		for(Group g : emojiXmlInfoList){
			if(idFile.equals(g.id)){
				for(Smiley s : g.smileyList){
					if(idImage.equals(s.id)){
						bitmap = getAssetsBitmap(context, g.prePath + s.filename + ".png");
						return bitmap;
					}
				}	
			}
		}
		return bitmap;
	}
	
	private static Bitmap getAssetsBitmap(Context context, String fileName){
		// IO failures are printed and give null, and BitmapFactory also returns null for data it
		// can't decode. Once the stream is opened, it is closed in every case.
		Bitmap bitmap = null;
		InputStream is = null;
		try{
			is = context.getAssets().open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
            e.printStackTrace();
        }finally{
        	if(is != null){
        		try {
        			is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
		return bitmap;
	}
	
	/**
	 * These hold results while the anonymous callbacks run, because the callbacks can't assign the
	 * enclosing method's locals.
	 */
	private static SpannableString tmpSpannableString;
	private static int tmpSize;
	
	/**
	 * Wraps str and lays an image span over each recognised "[tip]" token. The callback's end
	 * index is the position of ']', hence nEndPos + 1: for "hi[smile]" the span covers 2 to 9, the
	 * whole token. A token whose image fails to load stays as plain text.
	 */
	public static SpannableString getExpressionString(final Context context, String str, int nStartPos){
		tmpSpannableString = new SpannableString(str);
		matcher(str, nStartPos, new MatcherCallback() {
			{
				if(Boolean.FALSE){
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void find(int nStartPos, int nEndPos, Group group, Smiley smiley) {
				Bitmap b = EmojiData.getBitmap(context, group.prePath + smiley.filename + ".png");
				if(b != null){
					BitmapDrawable bitmapDrawable = new BitmapDrawable(b);
					// The drawable is drawn as a 48 by 48 pixel square whatever the bitmap's own
					// size.
					int span_width = 48;  //图片宽度
					bitmapDrawable.setBounds(0, 0, span_width, span_width);
					ImageSpan span = new ImageSpan(bitmapDrawable, ImageSpan.ALIGN_BASELINE);
					tmpSpannableString.setSpan(span, nStartPos, nEndPos + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}
		});
		return tmpSpannableString;
	}
	
	/**
	 * Returns the length of str with each recognised token counted as one character, since each
	 * match subtracts the distance from '[' to ']'. For "hi[smile]": 9 - (8 - 2) = 3.
	 */
	public static int getSize(String str, int nStartPos){
		tmpSize = str.length();
		matcher(str, nStartPos, new MatcherCallback() {
			{
				if(Boolean.FALSE){
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void find(int nStartPos, int nEndPos, Group group, Smiley smiley) {
				tmpSize = tmpSize - (nEndPos - nStartPos);
			}
		});

		return tmpSize;
	}
	
	private static Pattern getPattern(String id){
		return Pattern.compile("\\[" + id + ":[\\d]{1,9}\\]", Pattern.CASE_INSENSITIVE);
	}
	
	private static void matcher(SpannableString spannableString, int nStartPos, MatcherCallback matcherCallback){
		for (Group g : emojiXmlInfoList) {
			final String id = g.id;
			Pattern p = getPattern(id);
			Matcher matcher = p.matcher(spannableString);
			while (matcher.find()) {
				if(matcher.start() >= nStartPos) {
					String tempGroup = matcher.group();	
					Log.i("####", "表情为" + tempGroup);
					String[] temp = tempGroup.split(":");
					String idImage = temp[1].replace("]", "");
					
					for(Smiley s : g.smileyList){
						if(idImage.equals(s.id)){
							if(matcherCallback != null){
								matcherCallback.find(matcher.start(), matcher.end(), g, s);	
							}
						}
					}

				}
			}
		}
	}
	
	/**
	 * Scans str from index 0 for bracketed tips and calls back once for each token that equals
	 * some smiley's default tip. Nothing is reported when nStartPos is negative or not below the
	 * length, which covers an empty str.
	 */
	public static void matcher(String str, int nStartPos, MatcherCallback matcherCallback){
		if(nStartPos < 0 || nStartPos >= str.length()){
			return;
		}
		boolean bStartFlag = false; //是否已经找到开始位置标志
		int nStartFlagPos = 0;  //左括号的位置
		int nIdx = 0;
		
		for(nIdx = 0; nIdx < str.length(); nIdx++){
			// A new '[' replaces any earlier unclosed one, so in "[a[smile]" only "[smile]" is
			// tried; a ']' with no open bracket is ignored.
			if(str.charAt(nIdx) == '['){
				bStartFlag = true;
				nStartFlagPos = nIdx;
			}else if(str.charAt(nIdx) == ']'){
				if(bStartFlag) {
					bStartFlag = false;
					String tip = str.substring(nStartFlagPos + 1, nIdx);
					// "[]" is skipped; the open flag has already been cleared.
					if(tip.length() == 0){
						continue;
					}
					// Only the first smiley with the tip, in group order and then list order, is
					// reported; clearing the flag stops the outer loop after the inner break.
					boolean bFindFlag = true;
					// 标记是否已经找到emoji, 找到则停止循环
					for(int nHead = 0; nHead < emojiXmlInfoList.size() && bFindFlag; nHead++){
						Group g = emojiXmlInfoList.get(nHead);
						for(Smiley s : g.smileyList){
							if(tip.equals(s.tipDef)){
								if(matcherCallback != null){
									matcherCallback.find(nStartFlagPos, nIdx, g, s);	
								}
								bFindFlag = false;
								break;
							}
						}
					}	
				}
			}
		}
	}
	
	private interface MatcherCallback{
		void find(int nStartPos, int nEndPos, Group group, Smiley smiley);
	}
	
	/**解析xml*/
	public static void init(Context context){
		// Each subfolder of "emotion" should hold one XML descriptor and one image directory.
		// Calling this again drops the groups loaded earlier.
		emojiXmlInfoList.clear();
		
		AssetManager assetManager= context.getAssets();
		try {
			String[] dirNames = assetManager.list("emotion");
			for(String emotionName : dirNames){
				String path = "emotion/" + emotionName;
				String[] fileNames = assetManager.list(path);
				String xmlPath = null;
				String dirPath = null;
				
				// When a folder lists several files of either kind, the last one listed wins; a
				// folder missing either kind is skipped.
				for(String f : fileNames){
					// xml描述文件, 其余为图片目录
					if(f.endsWith("xml"))
						xmlPath = f;
					else
						dirPath = f;
				}
				
				if(xmlPath != null && dirPath != null){
					InputStream inputStream = assetManager.open(path + "/" + xmlPath);
					//用pull解析器解析xml文件  
					XmlPullParser xmlParser = Xml.newPullParser();  
					try {  
						xmlParser.setInput(inputStream, "utf-8");   
						//获取解析事件  
						int evtType = xmlParser.getEventType();  
						// Each group start tag hands the parser to getGroup, which reads up to
						// that group's end tag; the next() below then moves past it.
						while(evtType != XmlPullParser.END_DOCUMENT){  
							switch (evtType) {    
								case XmlPullParser.START_TAG:    
									String tag = xmlParser.getName();    
									if ("group".equals(tag)){    
										Group group = getGroup(xmlParser);
										
										// getGroup never returns null, so every group element is
										// added, even one cut short by a parse error.
										if(group != null){
											group.prePath = path + "/" + dirPath + "/";
											addList(group);
										}
									}  
									break;  
								}
							evtType=xmlParser.next();  
						}  

					} catch (XmlPullParserException e) {  
						// A parse error ends only this file; groups already added from it stay,
						// and loading goes on with the next folder.
						e.printStackTrace();  
					} finally {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}catch (IOException e) {
			// An IO error here stops the scan of the remaining folders but keeps the groups
			// already added.
			e.printStackTrace();
		}
		
		Log.i("####", "list size = " + emojiXmlInfoList.size());
	}
	
	// 按order从小到大插入
	private static void addList(Group inGroup){
		// Inserts before the first group whose order is strictly greater. This keeps the list
		// ascending and keeps groups with equal order in load order. Example: with orders 1 and 3
		// in the list, a new 3 goes after the existing 3 and a new 2 goes between them.
		if(inGroup != null){
			if(emojiXmlInfoList.size() > 0){
				int nNeedId = stringToInt(inGroup.order);
				for(int n = 0; n < emojiXmlInfoList.size(); n++){
					int nCurId = stringToInt(emojiXmlInfoList.get(n).order);
					if(nCurId > nNeedId){
						emojiXmlInfoList.add(n, inGroup);
						return;
					}
				}
				emojiXmlInfoList.add(inGroup);
			}else{
				emojiXmlInfoList.add(inGroup);
			}
		}
	}
	
	private static int stringToInt(String id){
		// A missing or non-numeric order counts as 0, since Integer.valueOf throws
		// NumberFormatException for null as well; such groups sort with the order-0 ones.
		int ret = 0;
		try{
			ret = Integer.valueOf(id);
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return ret;
	}


	private static Group getGroup(XmlPullParser xmlParser){
		// Expects the parser to be on a group start tag. Reads that tag's attributes, ignoring
		// unknown ones, and hands each smiley element to getSmiley. Stops on the group's end tag
		// without advancing, leaving the caller to call next().
		Group group = new Group();
		int eventType;
		try {
			eventType = xmlParser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch (eventType) {
					case XmlPullParser.START_TAG:
					    // 获取节点名称
						String startName = xmlParser.getName();
						if ( "group".equals(startName) ){
							for(int i = 0; i < xmlParser.getAttributeCount(); i++){
								String attributeName = xmlParser.getAttributeName(i);
								if(attributeName != null){
				    				String attributeValue = xmlParser.getAttributeValue(i);
									switch(attributeName){
									case "id":
										group.id = attributeValue;
										break;
									case "name":
										group.name = attributeValue;
										break;
									case "normal_img":
										group.normal_img = attributeValue;
										break;
									case "selected_img":
										group.selected_img = attributeValue;
										break;
									case "type":
										group.type = attributeValue;
										break;
									case "ext":
										group.ext = attributeValue;
										break;
									case "order":
										group.order = attributeValue;
										break;
									}
								}
							}
						}else if("smiley".equals(startName)){
							Smiley smiley = getSmiley(xmlParser);
							// getSmiley leaves the parser on the smiley's end tag, and this loop's
							// next() moves on from there.
							group.smileyList.add(smiley);
						}
						break;
				}
				
				// After a nested call, eventType still holds the earlier start tag, so only an end
				// tag reached by this loop's own next() can stop it.
				if(eventType == XmlPullParser.END_TAG && "group".equals(xmlParser.getName())){
					break;
				}
				eventType = xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return group;

	}

	private static Smiley getSmiley(XmlPullParser xmlParser){
		// Same pattern for one smiley: attributes come from its start tag, tip text comes through
		// getTip, and it returns on its end tag with the parser left there.
		Smiley smiley = new Smiley();
		int eventType;
		try {
			eventType = xmlParser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch (eventType) {
					case XmlPullParser.START_TAG:
					    // 获取节点名称
						String startName = xmlParser.getName();
						if ( "smiley".equals(startName) ){
							for(int i = 0; i < xmlParser.getAttributeCount(); i++){
								String attributeName = xmlParser.getAttributeName(i);
								if(attributeName != null){
				    				String attributeValue = xmlParser.getAttributeValue(i);
									switch(attributeName){
									case "id":
										smiley.id = attributeValue;
										break;
									case "filename":
										smiley.filename = attributeValue;
										break;
									case "thumbnail":
										smiley.thumbnail = attributeValue;
										break;
									case "shortcuts":
										smiley.shortcuts = attributeValue;
										break;
									}
								}
							}
						}else if("tip".equals(startName)){
							getTip(xmlParser, smiley);
						}
						break;
				}
				
				if(eventType == XmlPullParser.END_TAG && "smiley".equals(xmlParser.getName())){
					break;
				}
				eventType = xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return smiley;
	}
	
	private static Smiley getTip(XmlPullParser xmlParser, Smiley smiley){
		// Fills the tip fields in order from the text nodes after the tip start tag: the first
		// goes to tipDef, then tipCn, tipTw, tipEn and tipId; element names are not checked. Text
		// containing a newline or tab, such as indentation between children, is skipped, and text
		// after the fifth is dropped. Returns on the tip end tag.
		int eventType;
		boolean bTipFlag = false;
		int nLocation = 1;
		try {
			eventType = xmlParser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch (eventType) {
					case XmlPullParser.START_TAG:
					    // 获取节点名称
						String startName = xmlParser.getName();
						if ( "tip".equals(startName) ){
							bTipFlag = true;
						}
						break;
					case XmlPullParser.TEXT:
						if(bTipFlag){
							String tipText = xmlParser.getText();
							if(!tipText.contains("\n") && !tipText.contains("\t")){
								switch(nLocation){
								case 1:
									smiley.tipDef = tipText;
									break;
								case 2:
									smiley.tipCn = tipText;
									break;
								case 3:
									smiley.tipTw = tipText;
									break;
								case 4:
									smiley.tipEn = tipText;
									break;
								case 5:
									smiley.tipId = tipText;
									break;
								}
								nLocation++;
							}
						}
						break;
					case XmlPullParser.END_TAG:
						String endName = xmlParser.getName();
						if ( "tip".equals(endName) ){
							return smiley;
						}
						break;
				}
				
				eventType = xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return smiley;
	}
	
	public static void printf(){
		// Logs the whole list as indented XML-like lines, printing "null" for absent fields,
		// followed by the number of groups.
		for(Group g : emojiXmlInfoList){
			Log.i("####", g.prePath);
			Log.i("####", "<group id=" + g.id + "normal_img=" + g.normal_img + " selected_img=" + g.selected_img + "type=" + g.type + " ext=" + g.ext + "order=" + g.order + ">");
			for(Smiley s : g.smileyList){
				Log.i("####", "    <smiley id=" + s.id + " filename=" + s.filename + " thumbnail=" + s.thumbnail + " shortcuts=" + s.shortcuts + " >");
				Log.i("####", "        <tip>");
				Log.i("####", "            <def>" + s.tipDef + "</def>");
				Log.i("####", "            <cn>" + s.tipCn + "</cn>");
				Log.i("####", "            <tw>" + s.tipTw + "</tw>");
				Log.i("####", "            <en>" + s.tipEn + "</en>");
				Log.i("####", "            <ID>" + s.tipId + "</ID>");
				Log.i("####", "        </tip>");
				Log.i("####", "    </smiley>");
			}
			Log.i("####", "</group>");
		}
		Log.i("####", "size -> " + emojiXmlInfoList.size());
	}
	
}
