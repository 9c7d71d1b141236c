/*
 * Shows a searchable list of QuickFavirate entries and acts on a tap in one of three ways chosen
 * by searchType: it opens a chat, toggles the entry in a forward selection, or returns its id to
 * the calling activity. setListOriginFavirate sets the full list and shows all of it.
 * setSearchName starts a SearchFavirateOperation over either the full list or the current results,
 * and setListSatifyFavirate replaces the shown results and refreshes the view. forwardFavirate
 * holds the ids chosen for forwarding; it drives both each row's check image and the activity's
 * confirm bar.
 */
package com.welsanix.activityAdapt;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsanix.BaseActivity;
import com.welsanix.R;
import com.welsanix.database.model.QuickFavirate;
import com.welsanix.operation.asyn.nonhttppost.SearchFavirateOperation;
import com.welsanix.util.CommonUtil;
import com.welsanix.util.FavirateUtil;
import com.welsanix.util.activity.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class PinyinQuickSearchAdapter extends BaseAdapter {

	private BaseActivity activity;

	private LayoutInflater mInflater;

	/**
	 * Holds one of the SearchType values and decides both the row look and what a tap does.
	 */
	private int searchType;

	private List<QuickFavirate> listOriginSortedFavirateAll;

	private List<QuickFavirate> listSatifyFavirate;

	/**
	 * Ids of entries chosen for forwarding, in the order they were chosen.
	 */
	private List<Long> forwardFavirate;

	/**
	 * Starts empty so the first non-empty search counts as narrowing, since every string contains
	 * the empty string; after setListOriginFavirate, that first search therefore filters the full
	 * list.
	 */
	private String searchName = "";

	private String previousSearchName;

	public PinyinQuickSearchAdapter(BaseActivity activity) {
		this.activity = activity;

		mInflater = LayoutInflater.from(activity);

		forwardFavirate = new ArrayList<Long>();
	}

	@Override
	public int getCount() {
		return listSatifyFavirate == null ? 0 : listSatifyFavirate.size();
	}

	@Override
	public Object getItem(int position) {
		return (listSatifyFavirate != null && listSatifyFavirate.size() > position ? listSatifyFavirate.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return (listSatifyFavirate != null && listSatifyFavirate.size() > position ? listSatifyFavirate.get(position).getId() : 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuickFavirate quickFavirate = listSatifyFavirate.get(position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.quickuseritem, null);

			holder.layoutItem = (LinearLayout) convertView.findViewById(R.id.layoutItem);
			holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
			holder.txtViewShowName = (TextView) convertView.findViewById(R.id.txtViewShowName);
			holder.imgViewNochoose = (ImageView) convertView.findViewById(R.id.imgViewNochoose);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// User and share searches show no check image; in forward mode, the image shows whether
		// the entry's id is already chosen.
		if (searchType == SearchType.user.getValue() || searchType == SearchType.shareInfo.getValue()) {
			holder.imgViewNochoose.setVisibility(View.GONE);
		} else if (forwardFavirate.contains(quickFavirate.getId())) {
			holder.imgViewNochoose.setImageResource(R.drawable.chooseex);
		} else {
			holder.imgViewNochoose.setImageResource(R.drawable.nochooseex);
		}
		
		FavirateUtil favirateUtil = new FavirateUtil(activity);
		// The display name is looked up through FavirateUtil by id on every bind.
		holder.txtViewShowName.setText(favirateUtil.getDisplayName(quickFavirate.getId()));

		// The row position goes in the tag so the listener can find the entry in the current
		// results.
		holder.layoutItem.setTag(position);
		holder.layoutItem.setOnClickListener(nameClickListener);
		
		return convertView;
	}

	public List<QuickFavirate> getListSatifyFavirate() {
		return listSatifyFavirate;
	}

	public void setListSatifyFavirate(List<QuickFavirate> listSatifyFavirate) {
		this.listSatifyFavirate = listSatifyFavirate;

		notifyDataSetChanged();
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public void setListOriginFavirate(List<QuickFavirate> listOriginSortedFavirateAll) {
		this.listOriginSortedFavirateAll = listOriginSortedFavirateAll;

		this.listSatifyFavirate = new ArrayList<QuickFavirate>();

		this.listSatifyFavirate = listOriginSortedFavirateAll;

		notifyDataSetChanged();
	}

	public void setSearchName(String searchName) {
		SearchFavirateOperation sfo = new SearchFavirateOperation(activity, activity.getHandler());

		// A null or empty search shows the full list at once and still runs the operation over it;
		// the stored search name is left unchanged.
		if (searchName == null || "".equals(searchName)) {
			listSatifyFavirate = listOriginSortedFavirateAll;
			sfo.setSearchContent(searchName);
			sfo.setSearchCollection(listOriginSortedFavirateAll);
		} else {
			previousSearchName = this.searchName;
			this.searchName = searchName;

			sfo.setSearchContent(this.searchName);

			// Narrowing the previous search only needs to filter the current results
			if (this.searchName.indexOf(previousSearchName) != -1) {
				sfo.setSearchCollection(listSatifyFavirate);
			} else {
				sfo.setSearchCollection(listOriginSortedFavirateAll);
			}
		}

		sfo.excute();
	}

	public List<Long> getForwardFavirate() {
		return this.forwardFavirate;
	}

	View.OnClickListener nameClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() instanceof Integer) {
				Integer position = (Integer) v.getTag();

				QuickFavirate quickFavirate = listSatifyFavirate.get(position);

				if (SearchType.user.getValue() == searchType) { // Search user need open chat view
					ActivityUtil.openChatActivity(activity, quickFavirate.getId());
				} else if (SearchType.forward.getValue() == searchType ) {
					LinearLayout layoutEnsure = (LinearLayout) activity.findViewById(R.id.layoutEnsure);
					Button btnSendForward = (Button) activity.findViewById(R.id.btnSendForward);

					// Tapping toggles the id; remove is given a Long object, so it removes by
					// value rather than by index.
					if (forwardFavirate.contains(quickFavirate.getId())) {
						forwardFavirate.remove(Long.valueOf(quickFavirate.getId()));
					} else {
						forwardFavirate.add(Long.valueOf(quickFavirate.getId()));
					}

					// The confirm bar is shown while at least one entry is chosen, and the count
					// in the send button text is updated through CommonUtil.replaceCount.
					if (forwardFavirate.size() > 0) {
						layoutEnsure.setVisibility(View.VISIBLE);
						btnSendForward.setText(CommonUtil.replaceCount(btnSendForward.getText().toString(), forwardFavirate.size()));
					} else {
						layoutEnsure.setVisibility(View.GONE);
					}

					// Refresh
					notifyDataSetChanged();
				} else if (SearchType.shareInfo.getValue() == searchType) {
					// Share mode puts the chosen id in the activity's own intent under
					// "favirateId", returns that intent as the result and closes the activity.
					Intent intent = activity.getIntent();
					intent.putExtra("favirateId", quickFavirate.getId());
					activity.setResult(Activity.RESULT_OK, intent);

					activity.finish();
				}
			}
		}
	};

	public enum SearchType {
		user(1), forward(2), shareInfo(3);

		private int value;
		private SearchType(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	}

	private final class ViewHolder {
		LinearLayout layoutItem;
		ImageView imgAvatar;
		TextView txtViewShowName;
		ImageView imgViewNochoose;
	}
}
