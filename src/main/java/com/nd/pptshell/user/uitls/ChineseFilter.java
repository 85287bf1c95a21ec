/*
 * Rejects typed or pasted text that contains any character outside ASCII by handing the Android
 * input pipeline an empty replacement, and lets every all-ASCII input through unchanged.
 */
package com.nd.pptshell.user.uitls;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

/**
 * 禁止输入中文过滤器
 */
public class ChineseFilter implements InputFilter {
	
	private static final String PWD_STR_FILTER = "1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
	    if(isCN(source.toString()))
	        return "";     //输入为中文，不输入到dest 中
	    return source;
	}
	
	/**
	 * 判断是否为中文字符
	 * @param str 需要判断的字符串
	 * @return 判断结果
	 * ture ： str represent Chinese
	 * false : str not represent Chinese
	 */
	private boolean isCN(String str){
		boolean result = false;
		try {
			byte[] bytes = str.getBytes("UTF-8");
			// Each character outside ASCII encodes to two or more UTF-8 bytes, so for example
			// "ab中" gives 5 bytes against a length of 3 and is flagged.
			if (bytes.length != str.length()) {
				result = true;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	private boolean isNumberOrChapter(CharSequence source){
		return PWD_STR_FILTER.contains(source);
	}
}
