/*
 * Lists the two activity identifiers, MainActivity and ChatActivity, as enum constants.
 */
package com.welsanix.util;

public enum ActivityEnum {
	MainActivity,
	ChatActivity
}
