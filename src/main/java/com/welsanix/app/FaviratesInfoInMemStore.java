/*
 * Keeps the user's contact records in memory, split into five column lists (friend, recommend,
 * contact, stranger, unknown) loaded from the database when the store is built. It also keeps
 * lookup maps from uuid to record id and from record id to column number. The constructor fills
 * the uuid map first, then loads each column and records the column of every loaded id, so later
 * reads, adds and removes go straight to the one list holding that id. Updates run as a remove
 * followed by an add, which keeps both maps in step with the lists.
 */
package com.welsanix.app;

import android.content.Context;

import com.welsanix.database.FavirateAdapter;
import com.welsanix.database.enums.FavirateEnums;
import com.welsanix.database.enums.FavirateEnums.TypeCol;
import com.welsanix.database.model.FavirateModel;
import com.welsanix.model.FavirateQueue;
import com.welsanix.model.PartList;
import com.welsanix.util.StringsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 客户端保存用户好友信息的内存容器
 */
public class FaviratesInfoInMemStore {
	public static final int MAXCOUNT_FAVIRATEINMEM = 500;

	/**
	 * Maps a uuid to a record id; seeded from the records the adapter returns for the
	 * system-contact search, and kept current by add, remove and putFavirateWithUuid.
	 */
	private Map<String, Long> mapSystemFavirate;
	private Map<String, Long> mapEmailFavirate;
	private Map<String, Long> mapPhoneFavirate;

	private boolean favirateInMem = false;
	/**
	 * Record id to column number; the single index that tells get and remove which of the five
	 * lists holds an id.
	 */
	private Map<Long, Integer> mapFavirateCol;

	private PartList partListFriends;
	private PartList partListRecommends;
	private PartList partListContacts;
	private PartList partListStrangers;
	private PartList partListUnkonw;

	private Context context = null;
	private FavirateAdapter favirateAdapter;

	private FavirateQueue favirateQueue;

	private List<Long> listUpdateDetailsFavirates;

	public FaviratesInfoInMemStore(Context context) {
		this.context = context;
		this.favirateAdapter = new FavirateAdapter(context);

		this.favirateQueue = new FavirateQueue();
		this.listUpdateDetailsFavirates = new ArrayList<Long>();
		// Both loaders query favirateAdapter, so it must be created before them.
		this.initQuickLocateFavirate();
		this.initFaviratesInMem();
	}

	private void initQuickLocateFavirate() {
		mapSystemFavirate = new HashMap<String, Long>();
		mapPhoneFavirate = new HashMap<String, Long>();
		mapEmailFavirate = new HashMap<String, Long>();

		List<FavirateModel> listSystemFarivates = favirateAdapter.search(null,
				FavirateEnums.SearchSpecify.systemFavirates);

		if (null != listSystemFarivates) {
			for (FavirateModel favirate : listSystemFarivates) {
				mapSystemFavirate.put(favirate.getUuid(), favirate.getId());
			}
		}
	}

	private void initFaviratesInMem() {
		// The flag is set before the lists load; add, get, remove and update check it and do
		// nothing while it is false.
		favirateInMem = true;
		mapFavirateCol = new HashMap<Long, Integer>();
		// 初始化favirate
		initPart(TypeCol.friend);
		initPart(TypeCol.recommend);
		initPart(TypeCol.contact);
		initPart(TypeCol.stranger);
		initPart(TypeCol.unknow);
	}

	/**
	 * Returns null for any column value other than the five handled here.
	 */
	public PartList getPartList(TypeCol part) {
		PartList returnPart = null;
		if (part == TypeCol.friend) {
			returnPart = partListFriends;
		} else if (part == TypeCol.recommend) {
			returnPart = partListRecommends;
		} else if (part == TypeCol.contact) {
			returnPart = partListContacts;
		} else if (part == TypeCol.stranger) {
			returnPart = partListStrangers;
		} else if (part == TypeCol.unknow) {
			returnPart = partListUnkonw;
		}

		return returnPart;
	}

	public int partCount(TypeCol part) {
		PartList returnPart = this.getPartList(part);

		// part must be one of the five columns; otherwise getPartList yields null and size()
		// throws NullPointerException.
		return returnPart.size();
	}

	private void initPart(TypeCol part) {
		FavirateModel favirate = new FavirateModel();
		favirate.setTypecol(part.getValue());

		// The template carries only the column number, so the partCol search returns that column's
		// records; the result must be non-null because it is iterated below.
		List<FavirateModel> listParts = this.favirateAdapter.search(favirate,
				FavirateEnums.SearchSpecify.partCol);

		if (part == TypeCol.friend) {
			this.partListFriends = new PartList(part.getValue(), listParts);
		} else if (part == TypeCol.recommend) {
			this.partListRecommends = new PartList(part.getValue(), listParts);
		} else if (part == TypeCol.contact) {
			this.partListContacts = new PartList(part.getValue(), listParts);
		} else if (part == TypeCol.stranger) {
			this.partListStrangers = new PartList(part.getValue(), listParts);
		} else if (part == TypeCol.unknow) {
			this.partListUnkonw = new PartList(part.getValue(), listParts);
		}

		Iterator<FavirateModel> iteratorFaviarte = listParts.iterator();
		while (iteratorFaviarte.hasNext()) {
			FavirateModel tmpfavirate = iteratorFaviarte.next();
			// The column stored comes from each record, not from the requested part, so lookups
			// follow what the database reports.
			this.mapFavirateCol.put(tmpfavirate.getId(), tmpfavirate
					.getTypecol());
		}
	}

	public FavirateModel getFavirateInMem(long favirateId) {
		FavirateModel favirate = null;
		// Returns null when the store is not loaded, the id was never indexed, or the indexed
		// column matches none of the five.
		if (favirateInMem && mapFavirateCol.containsKey(favirateId)) {
			int typeCol = mapFavirateCol.get(favirateId);
			if (TypeCol.friend.getValue() == typeCol) {
				favirate = partListFriends.get(favirateId);
			} else if (TypeCol.contact.getValue() == typeCol) {
				favirate = partListContacts.get(favirateId);
			} else if (TypeCol.recommend.getValue() == typeCol) {
				favirate = partListRecommends.get(favirateId);
			} else if (TypeCol.stranger.getValue() == typeCol) {
				favirate = partListStrangers.get(favirateId);
			} else if (TypeCol.unknow.getValue() == typeCol) {
				favirate = partListUnkonw.get(favirateId);
			}
		}

		return favirate;
	}

	public boolean addFavirateInMem(FavirateModel favirate) {
		boolean added = false;
		if (favirateInMem) {
			// Records with an empty uuid are skipped, so the uuid map gets no empty keys from
			// here.
			if (!StringsUtil.isEmpty(favirate.getUuid())) {
				mapSystemFavirate.put(favirate.getUuid(), favirate.getId());
			}

			if (TypeCol.friend.getValue() == favirate.getTypecol()) {
				added = partListFriends.add(favirate);
			} else if (TypeCol.contact.getValue() == favirate.getTypecol()) {
				added = partListContacts.add(favirate);
			} else if (TypeCol.recommend.getValue() == favirate.getTypecol()) {
				added = partListRecommends.add(favirate);
			} else if (TypeCol.stranger.getValue() == favirate.getTypecol()) {
				added = partListStrangers.add(favirate);
			} else if (TypeCol.unknow.getValue() == favirate.getTypecol()) {
				added = partListUnkonw.add(favirate);
			}

			// The id's column is recorded whatever the list add returned, so a later get or remove
			// looks in this record's column.
			mapFavirateCol.put(favirate.getId(), favirate.getTypecol());
		}

		return added;
	}

	public boolean removeFavirateInMem(long favirateId) {
		boolean removed = false;
		if (favirateInMem && mapFavirateCol.containsKey(favirateId)) {
			FavirateModel favirate = null;
			int typeCol = mapFavirateCol.get(favirateId);
			if (TypeCol.friend.getValue() == typeCol) {
				// Each branch reads the record before removing it, because its uuid is needed
				// afterwards to drop the uuid-map entry.
				favirate = partListFriends.get(favirateId);
				removed = partListFriends.remove(favirateId);
			} else if (TypeCol.contact.getValue() == typeCol) {
				favirate = partListContacts.get(favirateId);
				removed = partListContacts.remove(favirateId);

			} else if (TypeCol.recommend.getValue() == typeCol) {
				favirate = partListRecommends.get(favirateId);
				removed = partListRecommends.remove(favirateId);

			} else if (TypeCol.stranger.getValue() == typeCol) {
				favirate = partListStrangers.get(favirateId);
				removed = partListStrangers.remove(favirateId);
			} else if (TypeCol.unknow.getValue() == typeCol) {
				favirate = partListUnkonw.get(favirateId);
				removed = partListUnkonw.remove(favirateId);
			}
			// The column entry is dropped even when the list remove reported false, so the id is
			// no longer indexed.
			mapFavirateCol.remove(favirateId);

			if (null != favirate && !StringsUtil.isEmpty(favirate.getUuid())) {
				mapSystemFavirate.remove(favirate.getUuid());
			}
		}
		return removed;
	}

	public boolean updateFavirateInMem(FavirateModel favirate) {
		boolean updated = false;
		if (favirateInMem) {
			// Removing by id first lets a record whose column changed move lists: an id indexed as
			// stranger is removed from strangers, then added to friends if its new column is
			// friend. The result reflects only the add.
			removeFavirateInMem(favirate.getId());
			updated = addFavirateInMem(favirate);
		}

		return updated;
	}

	public Long getFavirateIdByUuid(String uuid) {
		Long favirateId = null;
		// Null, empty or unknown uuids give null rather than an id.
		if (uuid != null && !"".equals(uuid)) {
			if (mapSystemFavirate.containsKey(uuid)) {
				favirateId = mapSystemFavirate.get(uuid);
			}
		}
		return favirateId;
	}

	public void putFavirateWithUuid(String uuid, Long favirateId) {
		// Ignores a null map, an empty uuid or a null id, so no null key or value is put into the
		// map.
		if (null != mapSystemFavirate && !StringsUtil.isEmpty(uuid)
				&& null != favirateId) {
			mapSystemFavirate.put(uuid, favirateId);
		}
	}

	public long getFavirateIdByEmail(String email) {
		// -1 means no id is mapped for the email, which is also the result for null or empty
		// input.
		long favirateId = -1l;
		if (email != null && !"".equals(email)) {
			if (mapEmailFavirate.containsKey(email)) {
				favirateId = mapEmailFavirate.get(email);
			}
		}
		return favirateId;
	}

	public long getFavirateIdByPhone(String phone) {
		// Same -1 convention as the email lookup.
		long favirateId = -1l;
		if (phone != null && !"".equals(phone)) {
			if (mapPhoneFavirate.containsKey(phone)) {
				favirateId = mapPhoneFavirate.get(phone);
			}
		}
		return favirateId;
	}

	public FavirateQueue getFavirateQueue() {
		return favirateQueue;
	}

	public boolean isFavirateInMem() {
		return favirateInMem;
	}

	/**
	 * Returns the field itself, so changes made by callers alter the index this store uses.
	 */
	public Map<Long, Integer> getMapFavirateCol() {
		return mapFavirateCol;
	}

	public List<Long> getListUpdateDetailsFavirates() {
		return listUpdateDetailsFavirates;
	}

}
