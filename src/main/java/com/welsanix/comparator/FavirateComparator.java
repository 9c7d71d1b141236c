/*
 * Sorts BaseModel entries by their compareString text, ignoring case; equal objects and null
 * arguments compare as 0.
 */
package com.welsanix.comparator;

import com.welsanix.database.model.BaseModel;

import java.util.Comparator;

/**
 * 用於對收藏夾進行排序
 */
public class FavirateComparator implements Comparator<BaseModel> {

	@Override
	public int compare(BaseModel object1, BaseModel object2) {
		int value = 0;
		// A null argument fails instanceof, so it ties with everything.
		if (object1 instanceof BaseModel 
				&& object2 instanceof BaseModel) {
			if (object1.equals(object2)) {
				return value;
			}
			value = object1.compareString().compareToIgnoreCase(
					object2.compareString());
			
		}
		return value;
	}

}
