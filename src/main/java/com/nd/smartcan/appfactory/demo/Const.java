/*
 * Holds one string constant, TAG; the constructor's guarded block never runs.
 */
package com.nd.smartcan.appfactory.demo;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 常量
 * 
 */
public class Const {

	public Const() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/** 默认tag */
	public static final String TAG = "557b95476fa223ded39ddce98cbf04a4";
}
