package com.welsanix.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welsanix.database.enums.ConversationEnums.Readed;
import com.welsanix.database.enums.FavirateEnums.TypeCol;
import com.welsanix.database.model.FavirateModel;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The main list's groups: PartList ordered by FavirateComparator. */
public class PartListTest {

	private static FavirateModel favirate(long id, TypeCol col, String pinyin, Readed read) {
		FavirateModel favirate = new FavirateModel();
		favirate.setId(id);
		favirate.setTypecol(col.getValue());
		favirate.setNamePinyin(pinyin);
		favirate.setMessageRead(read.getValue());
		return favirate;
	}

	@Test
	public void unreadComeFirstThenByPinyin() {
		PartList part = new PartList(TypeCol.friend.getValue(), Arrays.asList(
				favirate(1, TypeCol.friend, " zhang san", Readed.readed),
				favirate(2, TypeCol.friend, " li si", Readed.readed),
				favirate(3, TypeCol.friend, " wang wu", Readed.unRead)));
		List<FavirateModel> shown = part.showPart();
		assertEquals(Arrays.asList(3L, 2L, 1L), Arrays.asList(shown.get(0).getId(), shown.get(1).getId(), shown.get(2).getId()));

		// a read favirate that gets a new message moves up: its old place is left
		assertTrue(part.update(favirate(1, TypeCol.friend, " zhang san", Readed.unRead)));
		shown = part.showPart();
		assertEquals(3, shown.size());
		assertEquals(3L, shown.get(0).getId());
		assertEquals(1L, shown.get(1).getId());
	}

	@Test
	public void favirateWhoseColumnChangesLeavesThePart() {
		PartList part = new PartList(TypeCol.contact.getValue(), Arrays.asList(
				favirate(1, TypeCol.contact, " zhang san", Readed.readed),
				favirate(2, TypeCol.contact, " li si", Readed.readed)));
		assertTrue(part.update(favirate(1, TypeCol.friend, " zhang san", Readed.readed)));
		assertEquals(1, part.size());
		assertNull(part.get(1));
		assertEquals(2L, part.showPart().get(0).getId());
	}
}
