/*
 * Plain data holder for one stored key/value record returned by the object-store DAOs.
 */
package com.nd.pptshell.commonsdk.bean.response;

public class ObjectDataResponse {
	public long component_id;
	public long create_time;
	public long id;
	public String key;
	
	public String object_id;
	public long update_time;
	public String value;

}
