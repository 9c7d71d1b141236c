/*
 * Base for stored records: two records are equal only when they are of the same class and have the
 * same id, and the hash folds the 64-bit id into an int.
 */
package com.welsanix.database.model;

import java.io.Serializable;

/**
 * 所有数据模型的基类：以id判断是否同一对象，compareString用于排序
 */
public class BaseModel implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	protected long id;

	public String compareString() {
		return String.valueOf(id);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Comparing exact classes keeps a ConversationModel and a CommonLanguageModel that share
		// id 5 unequal.
		return o != null && o.getClass() == getClass() && ((BaseModel) o).id == id;
	}

	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
}
