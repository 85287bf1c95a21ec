/*
 * Lazily resolves the app's distribution channel as a name and a numeric id, caching both in
 * static fields after the first load. The channel string comes from PackerNg's market value when
 * that value contains an underscore. Otherwise it comes from the ND_CHANNEL and ND_CHANNEL_ID
 * manifest meta-data, falling back to the default name and id. Either way the string has the form
 * name_id, which loadChannel splits, so a call to either getter fills both fields.
 */
package com.nd.pptshell.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mcxiaoke.packer.helper.PackerNg;

public class AppChannelUtils {
	private static String channelName;
	private static String channelId;

	  //默认渠道
	  private static final String DEF_CHANNEL_NAME = "nd";
	  //默认渠道id
	  private static final int    DEF_CHANNEL_ID = 1;

	public static String getChannelName(Context context){

		if ( !TextUtils.isEmpty(channelName) ){
			return channelName;
		}
		loadChannel(context);
		return channelName;
	}

	public static String getChannelId(Context context){

		if ( !TextUtils.isEmpty(channelId) ){
			return channelId;
		}
		loadChannel(context);
		return channelId;
	}
	
	public static String getDefChannelName(){

		return DEF_CHANNEL_NAME;
	}
	
	public static String getDefChannelId(){

		return String.valueOf(DEF_CHANNEL_ID);
	}

	
	/**
	 * Splits on every underscore and keeps the first two pieces, so "nd_1" gives name "nd" and id
	 * "1", and "a_b_c" gives id "b".
	 */
	private static void loadChannel(Context context){
		String channel = getChannelFromApk(context);
		String[] array = channel.split("_");
		channelName = array[0];
		channelId = array[1];
	}

	private static String getChannelFromApk(Context context){
		String channel = PackerNg.getMarket(context); //读取渠道

	    // A market value without an underscore is discarded entirely, since loadChannel needs the
	    // name_id form.
	    if (TextUtils.isEmpty(channel) || channel.indexOf("_") <= -1) //判断渠道是否为空
	    {
	    	channel = AppChannelUtils.getDefChannelName(); //没有则用默认渠道
	    	int channelId = AppChannelUtils.DEF_CHANNEL_ID;
	    	
	  		//从meta-data取渠道
	    	try  
		    {  
		    ApplicationInfo appInfo = context.getPackageManager()  
		                              .getApplicationInfo(context.getPackageName(),  
		                                                  PackageManager.GET_META_DATA);  
		    if (appInfo != null && appInfo.metaData != null)
		    {  
		      // Missing keys fall back to the defaults, giving "nd_1" when the manifest carries
		      // neither key.
		      channel = appInfo.metaData.getString("ND_CHANNEL", AppChannelUtils.getDefChannelName());  //取渠道
		      channelId = appInfo.metaData.getInt("ND_CHANNEL_ID", AppChannelUtils.DEF_CHANNEL_ID);  //取渠道id
		    }  
		    } 
	    	catch (Exception e)  
		    { 
		      e.printStackTrace();
		    }  
	    	
	      // An empty ND_CHANNEL string resets both parts to the defaults before they are joined.
	      if ( TextUtils.isEmpty(channel) )
	      {
	        channel = AppChannelUtils.getDefChannelName();
	        channelId = AppChannelUtils.DEF_CHANNEL_ID;
	      }
	      channel = channel + "_" + channelId;
	    }
		return channel;
	} 
	
}
