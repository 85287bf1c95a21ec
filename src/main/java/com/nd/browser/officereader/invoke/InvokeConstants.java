/*
 * String keys and method names for invocation parameters; KEY_SOURCE and EXTRA_SOURCE hold the
 * same value "source", so either name reads the same entry.
 */
package com.nd.browser.officereader.invoke;

import com.nd.sdp.imapp.fix.Hack;

public class InvokeConstants {
	
	public static final String KEY_FILEPATH = "filepath";
	public static final String KEY_SOURCE = "source";
	public static final String EXTRA_SOURCE = "source";
	public static final String METHOD_OPEN = "open";
	public static final String METHOD_PLUGIN_INSTALLED = "installed";

	public InvokeConstants(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}
}
