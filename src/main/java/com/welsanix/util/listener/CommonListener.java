/*
 * Holds two listeners that hide the soft keyboard for the Activity given to the constructor, one
 * for view clicks and one for adapter item clicks.
 */
package com.welsanix.util.listener;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.welsanix.util.CommonUtil;

public class CommonListener{
	private Activity activity;
	public CommonListener(final Activity activity){
		this.activity = activity;
	}
	
	public View.OnClickListener hideKeyboardListener = new View.OnClickListener() {
		public void onClick(View v) {
			CommonUtil.hideKeyboard(activity, v);
		}
	};
	
	public AdapterView.OnItemClickListener hideKeyboardItemListener = new AdapterView.OnItemClickListener(){
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.d("onItemClick", "onItemClick hide keyboard");
			CommonUtil.hideKeyboard(activity, view);
			// The keyboard is hidden against both the clicked item view and its parent list.
			CommonUtil.hideKeyboard(activity, parent);
		}
	};
}
