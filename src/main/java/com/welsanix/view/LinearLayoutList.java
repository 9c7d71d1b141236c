/*
 * Shows an adapter's rows as plain children of a LinearLayout, with no view recycling. setAdapter
 * moves the observer to the new adapter, and each change notification rebuilds every row.
 */
package com.welsanix.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 不滚动的列表：把adapter的每一行依次放入LinearLayout，数据改变时重建各行
 */
public class LinearLayoutList extends LinearLayout {

	private BaseAdapter adapter;

	/**
	 * Change and invalidation are handled the same way, by a full rebuild.
	 */
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindRows();
		}

		@Override
		public void onInvalidated() {
			bindRows();
		}
	};

	public LinearLayoutList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(BaseAdapter adapter) {
		// Unregistering first stops the old adapter from rebuilding this view after it has been
		// replaced.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// The adapter must be non-null, because registration and bindRows call it directly.
		adapter.registerDataSetObserver(observer);
		bindRows();
	}

	private void bindRows() {
		// Old children are removed first, so after each rebuild child i is adapter row i.
		removeAllViews();
		// 每行都新建（convertView为null），行的tag由adapter自己使用
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
