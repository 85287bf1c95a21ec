/*
 * Holds three string settings for a random roll-call slide range: scope_type, scope_button_status
 * and scope.
 */
package com.nd.pptshell.bean;

/**
 * 随机点名幻灯片范围信息
 */
public class RandomRange {
	/**
	 * Fields start as empty strings, so getters return "" rather than null unless a setter stores
	 * null.
	 */
	private String scope_type = "";

	private String scope_button_status = "";

	private String scope = "";

	public String getScope_type() {
		return scope_type;
	}

	public void setScope_type(String scope_type) {
		this.scope_type = scope_type;
	}

	public String getScope_button_status() {
		return scope_button_status;
	}

	public void setScope_button_status(String scope_button_status) {
		this.scope_button_status = scope_button_status;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

}
