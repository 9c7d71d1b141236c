/*
 * Holds user-setting constants. Ring, QuickReply and Vibrate each map disable to 0 and enable to
 * 1, the three PERSONAL_*_DEFAULT fields pick enable for each, and fileSavePathType numbers the
 * storage preference.
 */
package com.welsanix.database.enums;

public interface PersonalEnums {
	
	public static final String FILESAVEPATH_PHONE = "";
	public static final String FILESAVEPATH_SDCARD = "";
	
	/**
	 * These defaults are enum constants; call getValue on them to obtain the int 1.
	 */
	public static final Ring PERSONAL_RING_DEFAULT = Ring.enable;
	public static final QuickReply PERSONAL_QUICKREPLY_DEFAULT = QuickReply.enable;
	public static final Vibrate PERSONAL_VIBRATE_DEFAULT = Vibrate.enable;
	
	
	public static enum Ring {
		disable(0),
		enable(1);
		private int value;
		private Ring(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}
	public static enum QuickReply {
		disable(0),
		enable(1);
		private int value;
		private QuickReply(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}
	public static enum Vibrate {
		disable(0),
		enable(1);
		private int value;
		private Vibrate(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}
	
	/**
	 * The lower-case type name stays as it is. Its codes start at 1, so 0 matches no constant.
	 */
	public static enum fileSavePathType {
		/**1：首选本地，SD卡作为备用；2：SD卡，本机作用备用**/
		phone(1),
		SDCard(2);
		private int value;
		private fileSavePathType(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}

	public static enum UpdateSpecify{
		uuid,
		username,//可相同
		phone,
		email,
		
		
		ring,
		quickReply,
		vibrate,
		
		renewAbleVersion,
		
		personInfo,
		
		lastUploadContact,
		lastRecommend,
	}
}
