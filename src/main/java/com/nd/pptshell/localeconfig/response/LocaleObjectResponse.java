/*
 * Gson-filled result of the object-data endpoints; the field names match the JSON keys shown in
 * the sample below.
 */
package com.nd.pptshell.localeconfig.response;

import com.nd.sdp.imapp.fix.Hack;

/**

 {
	"id":10,
	"key":"en-HK",
	"value":"productname=Wechat~more=更多",
	"component_id":1,
	"object_id":"staging",
	"create_time":1468820215860,
	"update_time":1469014566404
 }
 */

public class LocaleObjectResponse {
	public int id;
	public String key;
	/**
	 * In the sample, value packs several name=text pairs joined by '~'.
	 */
	public String value;
	public int component_id;
	public String object_id;
	public long create_time;
	public long update_time;

	public LocaleObjectResponse() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
