/*
 * Numbers modification kinds 1 to 3 via getValue, one above their ordinals. AddFriendType selects
 * friend-adding modes by name only.
 */
package com.welsanix.database.enums;

public interface OperationEnums {
	
	public static enum ModifyContentType {
		email(1),
		phone(2),
		username(3);
		private int value;
		private ModifyContentType(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}
	
	public static enum AddFriendType {
		uuid,
		email,
		phone,
		recommend//系统好友的推荐
	}
}
