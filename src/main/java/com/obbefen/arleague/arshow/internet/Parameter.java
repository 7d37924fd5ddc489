/*
 * Holds one immutable name and value pair for a form request.
 */
package com.obbefen.arleague.arshow.internet;

/**
 * 表单的一个参数
 */
public class Parameter {

	private String name;
	private String value;

	public Parameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
