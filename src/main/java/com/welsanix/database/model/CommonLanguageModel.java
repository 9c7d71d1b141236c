/*
 * A saved phrase: its text plus the inherited id, which alone decides equality and hash.
 */
package com.welsanix.database.model;

/**
 * 常用语
 */
public class CommonLanguageModel extends BaseModel {
	private static final long serialVersionUID = 2741650831126094317L;
	private String content;

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
