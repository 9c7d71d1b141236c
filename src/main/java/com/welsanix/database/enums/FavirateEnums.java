/*
 * Declares the contact-entry constants. TypeCol and TypeSys give numbered categories through
 * getValue, while the Specify enums pick search, update and delete modes by name.
 */
package com.welsanix.database.enums;

public interface FavirateEnums {
	
	public static enum TypeCol{
		friend(1),
		recommend(2),//系统推荐
		contact(3),//你的联系人
		stranger(4),//陌生人
		/**
		 * unknow sits at 9, apart from the 1 to 4 run, so its ordinal 4 differs from its value.
		 */
		unknow(9)
		;
		private int value;
		private TypeCol(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}
	
	//区别系统与 不 平台上的用户
	public static enum TypeSys{
		system(1),
		contact(2),//你的联系人
		email(3),//陌生人的email
		phone(4),//陌生人的号码
		unknow(9)
		;
		private int value;
		private TypeSys(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}
	/**
	 * Its thirteen constants carry no number, so only the name identifies a mode.
	 */
	public static enum SearchSpecify{
		all,
		systemFriends, 
		partCol,/*部分项*/
		byUuid,
		systemFavirates,/*系统的好友*/
		byPhoneNotInSysUser,
		byEmailNotInSysUser,
		byPhone,
		byEmail,
		bylocalUsername,
		byContactId,
		unknowSysUser,
		notContactUser;
	}
	public static enum UpdateSpecify{
		lastWord,//增加信息时更新
		lastWordRead,/*已经读取访问*/
		locUsername,/*编辑用户备注名称*/
		typeCol,
		systemInfo,/*更新最新的系统信息和本地信息*/
		defaultPhone,/*直接更新默认的电话号码*/
		defaultEmail,/*直接更新默认的电子邮件*/
		contactInfo/*包括姓名和电话信息*/
		
	}
	public static enum DeleteSpecify{
		systemFriends,
		favirate,
	}
}
