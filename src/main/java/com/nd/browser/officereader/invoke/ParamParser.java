/*
 * Reads one string field out of a JSON text using org.json.
 */
package com.nd.browser.officereader.invoke;

import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONObject;

public class ParamParser {
	public ParamParser(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}

	public static String getValue(String aJsonParam,String aKey){
		String value = "";
		try{
			JSONObject jo = new JSONObject(aJsonParam);
			// optString gives "" for a missing key, and malformed JSON lands in the catch, so
			// callers get "" in both cases and cannot tell them apart.
			value = jo.optString(aKey);
		}catch (Exception e){
			e.printStackTrace();
		}
		return value;
	}
}
