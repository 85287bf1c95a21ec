/*
 * Gson-filled result of the component endpoint; the field names match the JSON keys, so renaming a
 * field breaks the mapping.
 */
package com.nd.pptshell.localeconfig.response;

import com.nd.sdp.imapp.fix.Hack;

public class LocaleComponentResponse {
	public int id;
	public String name;
	public String description;
	public long create_time;
	public long update_time;

	public LocaleComponentResponse() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
