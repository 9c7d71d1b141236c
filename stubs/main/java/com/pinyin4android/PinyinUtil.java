package com.pinyin4android;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Stand-in for the pinyin4android library (not served by any registry): the lowercase,
 * toneless pinyin of one Chinese character, handed on to the served pinyin4j.
 */
public class PinyinUtil {
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/** The first reading of ch; a character with no pinyin comes back as itself. */
	public static String toPinyin(Context context, char ch) throws BadHanyuPinyinOutputFormatCombination {
		String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(ch, FORMAT);
		return pinyins == null || pinyins.length == 0 ? String.valueOf(ch) : pinyins[0];
	}
}
