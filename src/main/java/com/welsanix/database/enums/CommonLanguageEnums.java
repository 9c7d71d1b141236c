/*
 * Declares a search selector enum whose single constant, all, carries no number.
 */
package com.welsanix.database.enums;

public interface CommonLanguageEnums {
	public static enum SearchSpecify{
		all,
	}
}
