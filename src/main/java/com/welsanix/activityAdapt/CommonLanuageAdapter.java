/*
 * Shows the saved common phrases in a list and handles taps on them in one of two modes fixed at
 * construction. In edit mode each row shows a delete icon, and tapping the text opens a detail
 * screen for that phrase. In choice mode the delete icon is hidden, and tapping the text returns
 * the phrase to the calling screen and finishes it. Deletion runs as an asynchronous operation
 * through the activity's handler, and removeCommonLanguage drops an item from the list by id.
 */
package com.welsanix.activityAdapt;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsanix.BaseActivity;
import com.welsanix.CommonDetailActivity;
import com.welsanix.CommonconfigActivity.CommonconfigType;
import com.welsanix.R;
import com.welsanix.database.model.CommonLanguageModel;
import com.welsanix.operation.asyn.nonhttppost.CommonLanguageDeleteOperation;

import java.util.List;

//常用语配置ADAPT
public class CommonLanuageAdapter extends BaseAdapter {
	private List<CommonLanguageModel> listCommonLanguage;
	private LayoutInflater mInflater;
	private BaseActivity activity;
	//编辑或选择
	private int commonType;
	public CommonLanuageAdapter(BaseActivity activity, int commonType) {
		this.activity = activity;
		this.mInflater = LayoutInflater.from(activity);
		// Any value other than choice or edit falls back to edit mode.
		if (commonType == CommonconfigType.choice.getValue()
				|| commonType == CommonconfigType.edit.getValue()) {
			this.commonType = commonType;
		}else {
			this.commonType = CommonconfigType.edit.getValue();
		}
	}

	public int getCount() {
		return (listCommonLanguage == null)? 0: listCommonLanguage.size();
	}

	public Object getItem(int position) {
		// Out-of-range positions give null here, and 0 from getItemId, instead of throwing;
		// negative positions are not checked.
		return (position < listCommonLanguage.size())? listCommonLanguage.get(position):null;
	}

	public long getItemId(int position) {
		return (position < listCommonLanguage.size())? listCommonLanguage.get(position).getId():0;
	}
	
	private final class ViewHolder{
		ImageView imageViewDelete;
		TextView textViewCommon;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CommonLanguageModel commonLanguage = listCommonLanguage.get(position);
		ViewHolder holder;
		// Rows are recycled: a new view and holder are made only when convertView is null,
		// otherwise the holder stored in its tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.commonitem, null);
			convertView.setTag(holder);
			
			holder.imageViewDelete = (ImageView) convertView.findViewById(R.id.imageViewDelete);
			holder.textViewCommon = (TextView) convertView.findViewById(R.id.textViewCommon);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		//编辑模式显示删除按钮
		if (CommonconfigType.edit.getValue() == commonType) {
			// commonType never changes after construction, so every recycled row was bound in the
			// same mode and the delete icon's visibility needs no reset.
			holder.imageViewDelete.setTag(Integer.valueOf(position));
			holder.imageViewDelete.setOnClickListener(editCommonListener);
			//编辑框编辑
			holder.textViewCommon.setBackgroundResource(R.drawable.inputex1);
		}else {
			holder.imageViewDelete.setVisibility(View.GONE);
		}
		holder.textViewCommon.setText(commonLanguage.getContent());
		// The position tag is rewritten on each bind because a recycled row may now show another
		// position, and the shared listener reads it to find the phrase.
		holder.textViewCommon.setTag(Integer.valueOf(position));
		holder.textViewCommon.setOnClickListener(editCommonListener);
		return convertView;
	}
	
	/**@Name:removeCommonLanguage 
	 * @Description: 移除常用语
	 * @param commonId  常用语id
	 * */
	public synchronized void removeCommonLanguage(long commonId) {
		// Removes the element equal to a model carrying only this id, so the match depends on how
		// CommonLanguageModel defines equals; if none matches, the list is unchanged but the view
		// is still refreshed.
		CommonLanguageModel commonLanguage = new CommonLanguageModel();
		commonLanguage.setId(commonId);
		listCommonLanguage.remove(commonLanguage);
		notifyDataSetChanged();
	}
	
	/**@Name:getListCommonLanguage 
	 * @Description: 获取常用语列表
	 * @return List<CommonLanguageModel> 常用语列表
	 * */
	public List<CommonLanguageModel> getListCommonLanguage() {
		return listCommonLanguage;
	}

	public void setListCommonLanguage(List<CommonLanguageModel> listCommonLanguage) {
		// Keeps the caller's list itself, so removals made here change that list too.
		this.listCommonLanguage = listCommonLanguage;
		notifyDataSetChanged();
	}
	
	View.OnClickListener editCommonListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getTag() instanceof Integer) {
				int position = (Integer) v.getTag();
				final CommonLanguageModel editCommon = listCommonLanguage.get(position);
				// One listener serves both the text and the delete icon and branches on which view
				// was tapped.
				switch (v.getId()) {
				case R.id.textViewCommon:
					//选择时点击并完成动作
					if (commonType == CommonconfigType.choice.getValue()) {
						// Choice mode writes the content into the activity's own starting intent
						// and hands that back as the OK result before finishing.
						Intent intent = activity.getIntent();
						intent.putExtra("commonLanguageContent", editCommon.getContent());
						activity.setResult(Activity.RESULT_OK, intent);
						activity.finish();
						//编辑时点击进入编辑框
					}else {
						Intent intent = new Intent(activity, CommonDetailActivity.class);
						intent.putExtra("commonId", editCommon.getId());
						activity.startActivity(intent);
					}
					break;
				case R.id.imageViewDelete:
					// Only starts the asynchronous delete; the list itself is not changed here.
					CommonLanguageDeleteOperation commDeleteOp = new CommonLanguageDeleteOperation(activity, activity.getHandler());
					commDeleteOp.setCommonId(editCommon.getId());
					commDeleteOp.excute();
				}
			}
		};
	};

}
