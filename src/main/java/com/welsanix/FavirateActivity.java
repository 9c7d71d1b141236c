/*
 * Shows the user's favorites in four groups: friend, recommend, contact and stranger. Each group
 * has its own FavirateAdapter and LinearLayoutList. The rows come from the in-memory store held by
 * FengxinApplication. The activity's handler is registered with the application as a favorite
 * listener, so store changes arrive in updateUI as add, delete or update events. onStart refills
 * all four groups, while each event refreshes only the groups it names. Back shows an exit dialog,
 * the search key opens user quick search, and two buttons open the settings and Lingxi screens.
 */
package com.welsanix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welsanix.activityAdapt.FavirateAdapter;
import com.welsanix.activityAdapt.PinyinQuickSearchAdapter;
import com.welsanix.app.FaviratesInfoInMemStore;
import com.welsanix.app.FengxinApplication;
import com.welsanix.database.enums.FavirateEnums;
import com.welsanix.events.EventModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.util.activity.ActivityUtil;
import com.welsanix.util.activity.DialogCollectionUtil;
import com.welsanix.view.LinearLayoutList;

import java.util.Map;

public class FavirateActivity extends BaseActivity {
	private final String TAG = "FavirateActivity";
	
	private Button btnSetting;
	private Button btnLingxi;
	
	private FavirateAdapter friendAdapter;
	private LinearLayoutList lvFriends;
	private FavirateAdapter recommendAdapter;
	private LinearLayoutList lvRecommends;
	private FavirateAdapter contactAdapter;
	private LinearLayoutList lvContacts;
	private FavirateAdapter strangerAdapter;
	private LinearLayoutList lvStrangers;
	
	FaviratesInfoInMemStore faviratesInfoInMemStore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		((FengxinApplication)getApplication()).registerFavirateListener(handler);
		
		this.setContentView(R.layout.mainex);
		
		// The store is fetched once and kept; every refresh below reads its current group lists
		// from this same object.
		faviratesInfoInMemStore = ((FengxinApplication)getApplication()).getFaviratesInMemStore();
		
		initControls();
	}
	
	private void initControls(){
		lvFriends    = (LinearLayoutList)findViewById(R.id.lvFriends);
		lvRecommends = (LinearLayoutList)findViewById(R.id.lvRecommend);
		lvContacts   = (LinearLayoutList)findViewById(R.id.lvContact);
		lvStrangers  = (LinearLayoutList)findViewById(R.id.lvStranger);
		btnSetting   = (Button)findViewById(R.id.btnSetting);
		btnLingxi    = (Button)findViewById(R.id.btnLingxi);
		btnSetting.setOnClickListener(settingListener);
		btnLingxi.setOnClickListener(lingxiListener);
		
		// One adapter per group, so each group can be refreshed without touching the other three.
		friendAdapter    = new FavirateAdapter(this);
		recommendAdapter = new FavirateAdapter(this);
		contactAdapter   = new FavirateAdapter(this);
		strangerAdapter  = new FavirateAdapter(this);
		lvFriends.setAdapter(friendAdapter);
		lvRecommends.setAdapter(recommendAdapter);
		lvContacts.setAdapter(contactAdapter);
		lvStrangers.setAdapter(strangerAdapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		initFavirateList();
	}
	
	@Override
	public boolean onSearchRequested() {
		// Returning true tells the framework the search request was handled here.
		ActivityUtil.openQuickSearchActivity(this, -1,PinyinQuickSearchAdapter.SearchType.user.getValue(),false);
		return true;
	}
	
	/**
	 * Called from onStart, so all four groups are re-read whenever the screen becomes visible
	 * again.
	 */
	private void initFavirateList(){
		//Adapt the favirates
		friendAdapter.setPartList(faviratesInfoInMemStore.getPartList(FavirateEnums.TypeCol.friend));
		lvFriends.invalidate();
		
		recommendAdapter.setPartList(faviratesInfoInMemStore.getPartList(FavirateEnums.TypeCol.recommend));
		lvRecommends.invalidate();
		
		contactAdapter.setPartList(faviratesInfoInMemStore.getPartList(FavirateEnums.TypeCol.contact));
		lvContacts.invalidate();
		
		strangerAdapter.setPartList(faviratesInfoInMemStore.getPartList(FavirateEnums.TypeCol.stranger));
		lvStrangers.invalidate();	
	}
	
	/**
	 * At most one group is refreshed; a value matching none of the four group values changes
	 * nothing.
	 */
	public void updatePartList(int typeCol){
		if( FavirateEnums.TypeCol.friend.getValue() == typeCol ){
			friendAdapter.setPartList(faviratesInfoInMemStore.getPartList(FavirateEnums.TypeCol.friend));
			lvFriends.invalidate();
		}else if( FavirateEnums.TypeCol.recommend.getValue() == typeCol ){
			recommendAdapter.setPartList(faviratesInfoInMemStore.getPartList(FavirateEnums.TypeCol.recommend));
			lvRecommends.invalidate();
		}else if( FavirateEnums.TypeCol.contact.getValue() == typeCol ){
			contactAdapter.setPartList(faviratesInfoInMemStore.getPartList(FavirateEnums.TypeCol.contact));
			lvContacts.invalidate();
		}else if( FavirateEnums.TypeCol.stranger.getValue() == typeCol ){
			strangerAdapter.setPartList(faviratesInfoInMemStore.getPartList(FavirateEnums.TypeCol.stranger));
			lvStrangers.invalidate();
		}
	}
	
	/**
	 * The checks are separate ifs, not else-ifs, so a moved entry refreshes both its old and new
	 * group; for example, friend to stranger refreshes those two. If both values are equal, that
	 * group is refreshed once.
	 */
	public void updatePartList(int oriColType, int nowColType){
		if( FavirateEnums.TypeCol.friend.getValue() == oriColType || FavirateEnums.TypeCol.friend.getValue() == nowColType  ){
			friendAdapter.setPartList(faviratesInfoInMemStore.getPartList(FavirateEnums.TypeCol.friend));
			lvFriends.invalidate();
		}if( FavirateEnums.TypeCol.recommend.getValue() == oriColType || FavirateEnums.TypeCol.recommend.getValue() == nowColType ){
			recommendAdapter.setPartList(faviratesInfoInMemStore.getPartList(FavirateEnums.TypeCol.recommend));
			lvRecommends.invalidate();
		}if( FavirateEnums.TypeCol.contact.getValue() == oriColType || FavirateEnums.TypeCol.contact.getValue() == nowColType ){
			contactAdapter.setPartList(faviratesInfoInMemStore.getPartList(FavirateEnums.TypeCol.contact));
			lvContacts.invalidate();
		}if( FavirateEnums.TypeCol.stranger.getValue() == oriColType || FavirateEnums.TypeCol.stranger.getValue() == nowColType ){
			strangerAdapter.setPartList(faviratesInfoInMemStore.getPartList(FavirateEnums.TypeCol.stranger));
			lvStrangers.invalidate();
		}
	}
	
	@Override
	public void updateUI(FengxinEvent e) {
		super.updateUI(e);
		
		EventModel eventModel = e.eventModel;
		int errCode = eventModel.errorCode;
		Object resultObj = eventModel.resultObj;	
		
		switch (e.type) {
		// The map must hold both the "oriPartCol" and "nowPartCol" keys, because each value is
		// unboxed straight away.
		case FengxinEvent.EVENT_FAVIRATE_UPDATE://List change
			if( resultObj instanceof Map ){
				// The cast is unchecked; only the map itself was type-tested, not its keys or
				// values.
				Map<String,Integer> mapUpdateCol = (Map<String,Integer>)resultObj; 
				int oriColType = mapUpdateCol.get("oriPartCol").intValue();
				int nowColType = mapUpdateCol.get("nowPartCol").intValue();
				updatePartList(oriColType,nowColType);
			}
			break;
		// An add and a delete both carry a single group value and are handled the same way.
		case FengxinEvent.EVENT_FAVIRATE_ADD:
			if( resultObj instanceof Integer ){
				int colType = ((Integer)resultObj).intValue();
				updatePartList(colType);
			}
			break;
		case FengxinEvent.EVENT_FAVIRATE_DELETE:
			if( resultObj instanceof Integer ){
				int colType = ((Integer)resultObj).intValue();
				updatePartList(colType);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// super is not called, so Back does not close the activity itself;
		// DialogCollectionUtil.exitDialog handles it.
		DialogCollectionUtil.exitDialog(this);
	}

	View.OnClickListener settingListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(FavirateActivity.this,SettingActivity.class);
			startActivity(intent);
		}
	};
	
	View.OnClickListener lingxiListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(FavirateActivity.this,LinxiActivity.class);
			startActivity(intent);
		}
	};
	
	/**
	 * Holds a target view and toggles it between VISIBLE and GONE on each click; GONE also frees
	 * the layout space the view took.
	 */
	private final class ListOnClickListener implements View.OnClickListener{
		
		public View view;
		
		public ListOnClickListener(View view){
			this.view = view;
		}

		@Override
		public void onClick(View arg0) {
			//Collapse or expand the listView
			if( view.getVisibility() == View.VISIBLE ){
				view.setVisibility(View.GONE);
			}else{
				view.setVisibility(View.VISIBLE);
			}
		}
		
	}
}
