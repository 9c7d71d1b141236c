/*
 * Shows a list of users fetched by a ClickPopOperation started in onCreate. A progress bar and
 * hint stay visible until the result event arrives. The returned list is kept in a field, so a
 * later EVENT_ADDING_LINGXI can drop one user from it and redraw the list.
 */
package com.welsanix;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welsanix.activityAdapt.LingxiAdapter;
import com.welsanix.events.EventModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.model.SystemUser;
import com.welsanix.operation.asyn.httppost.ClickPopOperation;

import java.util.List;

public class LinxiActivity extends BaseActivity {
	
	private final static String TAG = "LinxiActivity";
	
	/*Controls*/
	private ProgressBar progressBar;
	private ListView listViewLingxi;
	private Button btnBack;
	private TextView txtViewHint;
	
	/*Other*/
	private List<SystemUser> listLingxiUsers;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.linxi);
		
		ClickPopOperation clickPopOp = new ClickPopOperation(this,handler);
		// The request starts before the views are looked up; its result comes back later through
		// the handler as EVENT_GETTED_LINGXI.
		clickPopOp.excute(100L);
		
		btnBack       = (Button)findViewById(R.id.btnBack);
		progressBar   = (ProgressBar)findViewById(R.id.progressBar);
		txtViewHint   = (TextView)findViewById(R.id.txtViewHint);
		listViewLingxi= (ListView)findViewById(R.id.listViewLingxi);
		
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	/**
	 * A new adapter is built and set on every call rather than notifying the old one. Nothing
	 * happens while no list has arrived yet.
	 */
	private void listLingxiUsers(){
		if( listLingxiUsers != null ){
			LingxiAdapter lingxiAdapter = new LingxiAdapter(LinxiActivity.this);
			lingxiAdapter.setListSystemUser(listLingxiUsers);
			listViewLingxi.setAdapter(lingxiAdapter);
		}
	}
	
	@Override
	public void updateUI(FengxinEvent e) {
		super.updateUI(e);
		Log.d(TAG, "e.type:"+e.type);
		
		EventModel eventModel = e.eventModel;
		int errCode = eventModel.errorCode;
		Object resultObj = eventModel.resultObj;
		
		switch (e.type) {
		case FengxinEvent.EVENT_GETTED_LINGXI:
			// The progress bar and hint are hidden on this event, even when the result is not a
			// list.
			progressBar.setVisibility(View.GONE);
			txtViewHint.setVisibility(View.GONE);
			if( resultObj instanceof List ){
				// The cast is unchecked; the list is kept so that later removals can act on it.
				listLingxiUsers = (List<SystemUser>)resultObj;
				listLingxiUsers();
			}
			break;
		case FengxinEvent.EVENT_ADDING_LINGXI://remove the user from the list
			if( resultObj instanceof SystemUser ){
				if( listLingxiUsers != null ){
					// Removal relies on SystemUser equality with the event's object; a user not in
					// the list leaves it unchanged, though it is still redrawn.
					listLingxiUsers.remove(resultObj);
					listLingxiUsers();
				}
			}
			break;
		default:
			break;
		}	
	}
	
}
