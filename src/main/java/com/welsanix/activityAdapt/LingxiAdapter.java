/*
 * Shows a list of SystemUser entries by username, each row with a button that sends an add-friend
 * request for that user. The list is set from outside with setListSystemUser, which does not
 * refresh the view. getCount reads the list directly, so it must be set before the list view asks
 * for rows. Each button carries its SystemUser as its tag, and the shared listener reads it back
 * to build the request.
 */
package com.welsanix.activityAdapt;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsanix.BaseActivity;
import com.welsanix.R;
import com.welsanix.model.SystemUser;
import com.welsanix.operation.asyn.httppost.AddFriendOperation;

import java.util.List;

public class LingxiAdapter extends BaseAdapter {

	private final static String TAG = "LingxiAdapter";
	
	private LayoutInflater mInflater;

	private BaseActivity activity;

	private List<SystemUser> listSystemUser;

	public LingxiAdapter(BaseActivity ctx) {
		activity = ctx;

		mInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return listSystemUser.size();
	}

	@Override
	public Object getItem(int position) {
		// Items and ids are not exposed; rows are reached only through getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		SystemUser item = listSystemUser.get(pos);

		ViewHolder holder;
		// Views are looked up once per created row and kept in its tag for reuse when the row is
		// recycled.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.lingxiuser, null);

			holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
			holder.txtViewName = (TextView) convertView.findViewById(R.id.txtViewName);
			holder.btnAddFriend = (Button) convertView.findViewById(R.id.btnAddFriend);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtViewName.setText(item.getUsername());
		// The user object itself is the tag, so the listener needs no position lookup.
		holder.btnAddFriend.setTag(item);
		holder.btnAddFriend.setOnClickListener(addFriendListener);

		return convertView;
	}
	
	public void setListSystemUser(List<SystemUser> listSystemUser) {
		this.listSystemUser = listSystemUser;
	}

	/**
	 * Add friend listener
	 */
	View.OnClickListener addFriendListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.d(TAG , "addFriendListener clicked");
			if (v.getTag() instanceof SystemUser) {
				SystemUser user = (SystemUser) v.getTag();

				AddFriendOperation addFriendOperation = new AddFriendOperation(activity, activity.getHandler());

				// Requests from this list are marked with the minds source and carry the whole
				// user object rather than an id.
				addFriendOperation.setAddSource(AddFriendOperation.AddSource.minds);
				addFriendOperation.setSystemUser(user);

				addFriendOperation.excute();
			}
		}
	};
	
	private final class ViewHolder {
		public ImageView imgAvatar;
		public TextView txtViewName;
		public Button btnAddFriend;
	}
}
