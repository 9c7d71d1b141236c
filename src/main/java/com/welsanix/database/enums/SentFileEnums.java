/*
 * CompressSize codes 1 to 3 select the original, 100k or 300k limit. SearchSpecify has one
 * unnumbered selector.
 */
package com.welsanix.database.enums;

public interface SentFileEnums {
	public static enum SearchSpecify{
		fileHasSent
	}
	
	/**    最多保存的压缩文件大小**/
	public static enum CompressSize{
		original(1),//原大小
		oneHundred(2),//100k
		ThreeHundred(3);//300k
		private int value;
		private CompressSize(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}
}
