/*
 * Lists every stored common-language phrase, in either edit or choice mode. The mode comes from
 * the int extra "commonActivityType", and any value other than the two known codes falls back to
 * edit. Choice mode hides the add button and changes the title; the mode is also passed to the
 * list adapter. onStart reloads the full list from the database each time the screen returns. A
 * deletion event removes just the one row whose id it carries. The add button opens
 * CommonDetailActivity without an id, so that screen starts a new phrase.
 */
package com.welsanix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welsanix.activityAdapt.CommonLanuageAdapter;
import com.welsanix.database.CommonLanguageAdapter;
import com.welsanix.database.enums.CommonLanguageEnums;
import com.welsanix.database.model.CommonLanguageModel;
import com.welsanix.events.EventModel;
import com.welsanix.events.FengxinEvent;

import java.util.ArrayList;
import java.util.List;

public class CommonconfigActivity extends BaseActivity {

	/*Controls*/
	private Button       btnBack;
	private TextView     txtViewCommonConfig;
	private Button       btnAddCommon;
	private ListView     listViewCommons;
	
	private CommonLanuageAdapter commonAdapter;
	
	private int commonType;
	
	/**
	 * The int values 1 and 2 are the codes read from the intent and handed to
	 * CommonLanuageAdapter.
	 */
	public enum CommonconfigType{
		edit(1),
		choice(2);
		
		private int value;
		
		CommonconfigType(int value){
			this.value = value;
		}
		
		public int getValue(){
			return value;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.commonconfig);
		
		commonType = getIntent().getIntExtra("commonActivityType", 0);
		
		// For example, a missing extra yields 0, which matches neither code and becomes 1 (edit).
		if( commonType != CommonconfigType.choice.getValue() &&
			commonType != CommonconfigType.edit.getValue() ){
			commonType = CommonconfigType.edit.getValue();
		}
		
		// This must run after commonType is settled, because initControls reads it to hide the add
		// button and build the adapter.
		initControls();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		btnAddCommon.setOnClickListener(addCommonListener);
		
		//fill the listView with the CommonLanguages
		initCommonList();
	}
	
	private void initControls(){
		btnBack             = (Button)findViewById(R.id.btnBack);
		btnAddCommon        = (Button)findViewById(R.id.btnAddCommon);
		txtViewCommonConfig = (TextView)findViewById(R.id.txtViewCommonConfig);
		
		// In choice mode the add button is made INVISIBLE, not GONE, so it still takes up its
		// place in the layout.
		if( CommonconfigType.choice.getValue() == commonType ){
			btnAddCommon.setVisibility(View.INVISIBLE);
			txtViewCommonConfig.setText(getResources().getText(R.string.commonLanguageChoose,""));
		}
		
		listViewCommons     = (ListView)findViewById(R.id.listViewCommons);
	
		// The adapter is created once and kept; later loads and removals only swap or trim its
		// data.
		commonAdapter = new CommonLanuageAdapter(this, commonType);
		listViewCommons.setAdapter(commonAdapter);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	private void initCommonList(){
		//Adapt the listView
		CommonLanguageAdapter commonLanguageAdapter = new CommonLanguageAdapter(this);
		// All phrases are requested with a null first argument and the "all" specifier.
		List<CommonLanguageModel> listCommons = commonLanguageAdapter.search(null,CommonLanguageEnums.SearchSpecify.all);
		
		// A null result becomes an empty list, so the adapter is never given null.
		if( listCommons == null ){
			listCommons = new ArrayList<CommonLanguageModel>();
		}
		commonAdapter.setListCommonLanguage(listCommons);
		listViewCommons.invalidate();
	}
	
	/**
	 * Only the adapter's row for this id is dropped; the database is not read again here.
	 */
	private void remove(long commonId){
		commonAdapter.removeCommonLanguage(commonId);
		listViewCommons.invalidate();
	}

	@Override
	public void updateUI(FengxinEvent e) {
		super.updateUI(e);
		
		EventModel eventModel = e.eventModel;
		int errCode = eventModel.errorCode;
		Object resultObj = eventModel.resultObj;
		
		switch (e.type) {
		// The event carries the id of a deleted phrase; only that row is dropped instead of
		// reloading the whole list.
		case FengxinEvent.EVENT_LOCOP_COMMONLANGUAGEDELETED:
			if( resultObj instanceof Long ){
				remove((Long)resultObj);
			}
			break;
		default:
			break;
		}
	}

	View.OnClickListener addCommonListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// No "commonId" extra is put, so CommonDetailActivity reads 0 and treats the phrase as
			// new.
			Intent intent = new Intent(CommonconfigActivity.this,CommonDetailActivity.class );
			startActivity(intent);
			
		}
	};
}
