/*
 * Describes one named member as a node in a tree: its class, its order value, and a list of
 * BeanInfo for its own fields. The references are final, but the list passed in is stored as is,
 * not copied. toString renders the node and its nested fields as pretty-printed JSON through
 * fastjson.
 */
package com.nd.byteparser.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class BeanInfo {
	public final String name;
	public final Class<?> clazz;
	public final int order;
	public final List<BeanInfo> fields;

	public BeanInfo(String name, Class<?> clazz, int order,List<BeanInfo> fields) {
		this.name = name;
		this.clazz = clazz;
		this.order = order;
		this.fields = fields;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this, SerializerFeature.PrettyFormat);
	}
	
	
}
