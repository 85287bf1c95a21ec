/*
 * Converts objects to JSON and back with fastjson. Null or empty input gives an empty result
 * instead of an error, and a parse failure is logged under LOG_TAG and returns null.
 */
package com.nd.module_emotion.smiley.sdk.manager.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * json 操作工具类。
 * 
 */
public final class FastJsonUtil {

	private static final String LOG_TAG = "FastJsonUtil"; // 打印日志标签
	
	
	public FastJsonUtil(){
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	/**
	 * 获取json对象
	 */
	public static String toJson(Object obj) {
		if (obj == null)
			return null;
		// A String is handed back unchanged, not wrapped as a quoted JSON string.
		if (obj instanceof String)
			return obj.toString();
		// Null lists and null strings inside obj are written as [] and "" instead of null.
		return JSON.toJSONString(obj,new SerializerFeature[]{SerializerFeature.WriteNullListAsEmpty, SerializerFeature.WriteNullStringAsEmpty});
	}

	/**
	 * 把json解析出对象。
	 */
	public static <T> T parseObj(String source, Class<T> classz) {
		T resultObj = null;
		try {
			// Empty or null source builds the result with the no-argument constructor; a class
			// without one makes newInstance throw, and the catch turns that into a null return.
			if(TextUtils.isEmpty(source)){
				// 如果json数据为空，则返回一个新对象
				resultObj = classz.newInstance();
			}else{
				resultObj = JSON.parseObject(source, classz);
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "parseObj error-->", e);
		}
		return resultObj;
	}

	/**
	 * 解析出list
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> parseList(String souce, Class<T> classz) {
		List<T> result = null;
		if (TextUtils.isEmpty(souce)) {
			result = new ArrayList<T>();
		} else
			try {
				result = JSON.parseArray(souce, classz);
			} catch (Exception e) {
				Log.e(LOG_TAG, "parseList error-->", e);
			}
		return result;
	}

}
