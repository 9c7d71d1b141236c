/*
 * Numbers sender kinds 0 to 3 in declaration order, so ordinal equals getValue.
 */
package com.welsanix.database.enums;

public enum JsonSenderType {
	
	system(0),
	contact(1),
	email(2),
	phone(3)
	;
	private int value;
	private JsonSenderType(int value) {
		this.value = value;
	}
	public int getValue() {
		return value;
	}
}
