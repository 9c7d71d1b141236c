/*
 * Feeds a list view with rows for the models held in a PartList. setPartList stores the PartList
 * and shows its showPart() result; updateFavirate, addFavirate and removeFavirate pass each change
 * to that PartList, then take showPart() again and refresh the list, but only when the PartList
 * reports success. Each row shows a display name, the last word and its time. Each row also
 * carries a ContentValues tag with the row's id and type, which its two click listeners read to
 * open a chat or send an add-friend request. setPartList must run before any of the change
 * methods, since they call the stored PartList directly.
 */
package com.welsanix.activityAdapt;

import android.content.ContentValues;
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
import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.database.enums.FavirateEnums;
import com.welsanix.database.model.FavirateModel;
import com.welsanix.model.PartList;
import com.welsanix.operation.asyn.httppost.AddFriendOperation;
import com.welsanix.util.CommonUtil;
import com.welsanix.util.DateUtil;
import com.welsanix.util.activity.ActivityUtil;

import java.util.List;

public class FavirateAdapter extends BaseAdapter {

	/**
	 * Used for resources, for opening the chat screen, and as the context and handler source for
	 * the add-friend operation.
	 */
	private BaseActivity activity;
	
	private LayoutInflater mInflater;
	
	// Basic list
	private List<FavirateModel> sortedFavirateList;

	/**
	 * Source of the rows; the shown list is only ever assigned from this object's showPart()
	 * result.
	 */
	private PartList partList;

	public FavirateAdapter(BaseActivity ac) {
		activity = ac;
		mInflater = LayoutInflater.from(ac);
	}

	@Override
	public int getCount() {
		// A null list, before setPartList has run, gives an empty list view instead of failing.
		return sortedFavirateList == null ? 0 : sortedFavirateList.size();
	}

	@Override
	public Object getItem(int i) {
		// Positions past the end yield null rather than throwing.
		return i < sortedFavirateList.size() ? sortedFavirateList.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		// An out-of-range position gives id 0, the same value both click listeners treat as no id.
		return i < sortedFavirateList.size() ? sortedFavirateList.get(i).getId() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavirateModel favirateModel = sortedFavirateList.get(position);

		ViewHolder holder;
		// A new row is inflated and its child views are looked up once; a recycled row brings its
		// views back from its tag, so lookups happen only when the list creates rows.
		if (convertView == null) {
			holder = new ViewHolder();

			// The container itself is used as the row view
			holder.linearContainer = (LinearLayout) mInflater.inflate(R.layout.mainactivitymess, null)
					.findViewById(R.id.linearContainer);
			convertView = holder.linearContainer;

			holder.imgAvatar = (ImageView) holder.linearContainer.findViewById(R.id.imgAvatar);
			holder.tvName = (TextView) holder.linearContainer.findViewById(R.id.tvName);
			holder.tvLastWord = (TextView) holder.linearContainer.findViewById(R.id.tvLastWord);
			holder.tvLastWordTime = (TextView) holder.linearContainer.findViewById(R.id.tvLastWordTime);
			holder.btnAddFriend = (Button) holder.linearContainer.findViewById(R.id.btnAddFriend);

			FavirateEnums.TypeCol.friend.getValue();
			favirateModel.getTypecol();

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set name
		String displayName = favirateModel.getLocUsername();
		// Falls back to the username when the local name is null or empty.
		if (displayName == null || "".equals(displayName)) {
			displayName = favirateModel.getUsername();
		}
		holder.tvName.setText(displayName);

		holder.tvLastWord.setText(CommonUtil.getTextValue(favirateModel.getLastWord()));

		// Only rows whose read flag equals the unread value get the unread text color here.
		if (ConversationEnums.Readed.unRead.getValue() == favirateModel.getMessageRead()) {
			holder.tvLastWord.setTextColor(activity.getResources().getColor(R.drawable.unReadColor));
		}

		holder.tvLastWordTime.setText(DateUtil.showDateInFavirate(favirateModel.getLastWordTime()));

		// The same ContentValues goes on both the row and its button. The listeners read it back
		// under these exact keys and cast the values to Long and Integer, so the key names here
		// and there must match.
		ContentValues contentValues = new ContentValues();
		contentValues.put("favirateId", favirateModel.getId());
		contentValues.put("favirateTypeCol", favirateModel.getTypecol());
		holder.linearContainer.setTag(contentValues);
		// Listeners are attached on every bind because the tag they read is replaced for each
		// position a recycled row shows.
		holder.linearContainer.setOnClickListener(openChatListener);
		holder.btnAddFriend.setTag(contentValues);
		holder.btnAddFriend.setOnClickListener(addFriendListener);

		return convertView;
	}

	public void setPartList(PartList partList) {
		this.partList = partList;

		sortedFavirateList = partList.showPart();

		notifyDataSetChanged();
	}

	public List<FavirateModel> getPartList() {
		return this.sortedFavirateList;
	}

	/**
	 * Synchronized with the add and remove methods on this adapter. Returns true only when the
	 * model is non-null and the PartList accepts the update, and only then is the shown list taken
	 * again and the view refreshed.
	 */
	public synchronized boolean updateFavirate(FavirateModel favirateModel) {
		boolean result = false;
		if (favirateModel != null && partList.update(favirateModel)) {
			result = true;

			// Get part
			sortedFavirateList =  partList.showPart();

			notifyDataSetChanged();
		}
		return result;
	}

	public synchronized boolean addFavirate(FavirateModel favirateModel) {
		boolean result = false;
		// A null model or a rejected add leaves the shown list and view untouched and returns
		// false.
		if (favirateModel != null && partList.add(favirateModel)) {
			result = true;

			// Get part
			sortedFavirateList =  partList.showPart();

			notifyDataSetChanged();
		}
		return result;
	}

	public synchronized boolean removeFavirate(long favirateId) {
		boolean result = false;
		// An id of 0 is rejected without reaching the PartList.
		if (favirateId != 0 && partList.remove(favirateId)) {
			result = true;

			// Get part
			sortedFavirateList =  partList.showPart();

			notifyDataSetChanged();
		}
		return result;
	}

	private final class ViewHolder {
		public LinearLayout linearContainer;
		public ImageView imgAvatar;
		public TextView tvName;
		public TextView tvLastWord;
		public TextView tvLastWordTime;
		public Button btnAddFriend;
	}

	/**
	 * Opens the chat for the row's id; a tag that is not ContentValues, or a missing or zero id,
	 * does nothing.
	 */
	View.OnClickListener openChatListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() instanceof ContentValues) {
				Long favirateId = (Long) ((ContentValues)v.getTag()).get("favirateId");
				if (favirateId != null && favirateId != 0) {
					ActivityUtil.openChatActivity(activity, favirateId);
				}
			}
		}
	};

	View.OnClickListener addFriendListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() instanceof ContentValues) {
				ContentValues contentValues = (ContentValues) v.getTag();
				Long favirateId = (Long) contentValues.get("favirateId");
				Integer favirateType = (Integer) contentValues.get("favirateTypeCol");

				// Rows whose type equals the friend value send no request, so only non-friend
				// entries reach the operation below.
				if (favirateType == FavirateEnums.TypeCol.friend.getValue()) {
					return;
				}

				if (favirateId != null && favirateId != 0) {
					// The request is built with the activity and its handler, marked with the part
					// source, and given the row id before excute() starts it.
					AddFriendOperation addFriendOp = new AddFriendOperation(activity, activity.getHandler());

					addFriendOp.setAddSource(AddFriendOperation.AddSource.part);
					addFriendOp.setFriendFavirateId(favirateId);

					addFriendOp.excute();
				}
			}
		}
	};
}
