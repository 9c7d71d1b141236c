package com.welsanix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welsanix.database.Device;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Quick search matches a name's pinyin, as stored for a favirate, against what the user types. */
@RunWith(RobolectricTestRunner.class)
public class MyPinyinUtilTest {
	@Rule
	public Device device = new Device();

	@Test
	public void inputMatchesTheStartsOfSyllables() {
		Context context = RuntimeEnvironment.getApplication();
		String pinyin = MyPinyinUtil.toPinyin(context, "张三");
		assertEquals(" zhang san", pinyin);
		assertTrue(MyPinyinUtil.match(context, pinyin, "zs"));
		assertTrue(MyPinyinUtil.match(context, pinyin, "zhangs"));
		assertTrue(MyPinyinUtil.match(context, pinyin, "三"));
		assertFalse(MyPinyinUtil.match(context, pinyin, "zx"));
		assertFalse(MyPinyinUtil.match(context, pinyin, "hs"));
	}
}
