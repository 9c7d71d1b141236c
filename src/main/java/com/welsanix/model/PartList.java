/*
 * Holds the favourites of one typecol, sorted by FavirateComparator in a TreeMap and indexed by id
 * in a HashMap; add, remove and update keep both structures in step. The constructor loads its
 * list without the id and type checks that add applies.
 */
package com.welsanix.model;

import com.welsanix.comparator.FavirateComparator;
import com.welsanix.database.model.FavirateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 最近，中断，联系人各分部的会话对象
 * 
 *
 */
public class PartList {

	/**
	 * 分部类型，与收藏对象的typecol对应
	 */
	private int type;

	/**
	 * 分部会话列表状态
	 */
	private TreeMap<FavirateModel,FavirateModel> treeMapPart;
	
	/**
	 * 根据Id寻找会话对象
	 */
	private Map<Long,FavirateModel> mapKey;
	
	// 构造函数
	public PartList(int type,List<FavirateModel> listFarvirates) {
		
		this.type = type;
		
		treeMapPart = new TreeMap<FavirateModel, FavirateModel>(new FavirateComparator());   
		
		mapKey = new HashMap<Long, FavirateModel>();
		
		if (listFarvirates != null) {
			for (FavirateModel favirateModel : listFarvirates) {
				mapKey.put(favirateModel.getId(), favirateModel);
				treeMapPart.put(favirateModel, favirateModel);
			}
		}
	}
	
	/**
	 * 分部内Item大小
	 * 
	 * @return
	 */
	public int size() {
		return treeMapPart == null ? 0 : treeMapPart.size();
	}
	
	/**
	 * Builds a new list in the comparator's ascending order on each call.
	 */
	public List<FavirateModel> showPart() {
		
		List<FavirateModel> listPart = new ArrayList<FavirateModel>();

		// 按排序顺序取出列表
		Set<Map.Entry<FavirateModel,FavirateModel>> entries = treeMapPart.entrySet();   
		Iterator<Map.Entry<FavirateModel,FavirateModel>> iter = entries.iterator();   
		while(iter.hasNext()){   
			Map.Entry<FavirateModel,FavirateModel> entry =  iter.next();   
			listPart.add(entry.getValue());
		}

		return listPart;
	}
	
	public boolean add(FavirateModel favirate) {

		boolean added = false;

		// Null models, ids of zero or below, and other typecols are rejected, and add returns
		// false.
		if (favirate != null && favirate.getId() > 0 && favirate.getTypecol() == type) {
			mapKey.put(favirate.getId(), favirate);

			treeMapPart.put(favirate, favirate);

			added = true;
		}

		return added;
	}

	public boolean remove(long id) {

		boolean removed = false;

		// The stored instance is found by id, then removed from the tree through the comparator.
		FavirateModel removeFavirate = get(id);

		if (removeFavirate != null && removeFavirate.getTypecol() == type) {
			if (treeMapPart.containsKey(removeFavirate)) {
				treeMapPart.remove(removeFavirate);
			}
			mapKey.remove(id);
			
			removed = true;
		}

		return removed;
	}

	
	public boolean update(FavirateModel favirate) {
		// Remove runs first, so an entry whose sort fields changed is not left at its old
		// position. If the new model has another typecol, remove succeeds and add fails, so true
		// is returned with the entry gone.
		boolean removed = remove(favirate.getId());
		
		boolean added = add(favirate);
		
		return  removed | added;
	}
		
	public FavirateModel get(long id) {
		return mapKey.get(id);
	}

}
