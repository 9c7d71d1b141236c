/*
 * Lets the user filter stored contacts by typed text, either for quick lookup, for picking
 * recipients of a forwarded message, or for sharing a card. onCreate reads the mode from the
 * launching intent and hands it to a PinyinQuickSearchAdapter. onStart sets the title, loads all
 * contacts into the adapter when it holds no result list, and wires the search box so each edit
 * passes the text to the adapter. Matches arrive through updateUI as an event carrying a list, and
 * the confirm button returns the adapter's chosen ids to the caller.
 */
package com.welsanix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsanix.activityAdapt.PinyinQuickSearchAdapter;
import com.welsanix.database.FavirateAdapter;
import com.welsanix.database.model.QuickFavirate;
import com.welsanix.events.EventModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.util.listener.CommonListener;

import java.util.List;

/*
 * 搜索联系人
 */
public class QuickFavirateSearchActivity extends BaseActivity {

	
	private static final String TAG = "QuickFavirateSearchActivity";
	private TextView txtViewSearchTitle;
	private EditText editTextSearch;
	private ListView listViewQuickFavirates;
	private RelativeLayout layoutQuickSearch;
	private Button btnBack;
	private Button btnSendForward;
	private PinyinQuickSearchAdapter pinYinAdapter;
	//搜索类型:快速查找联系人、转发消息获取联系人、分享名片
	private int searchType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quicksearch);
		// A missing extra gives -1, and any value outside the three known modes falls back to user
		// mode, so a missing extra gives -1 and then user mode; later code can rely on searchType
		// holding one of the three.
		searchType = getIntent().getIntExtra("quickSearchType", -1);
		if(!(searchType == PinyinQuickSearchAdapter.SearchType.user.getValue() ||
			 searchType == PinyinQuickSearchAdapter.SearchType.forward.getValue() ||
			 searchType == PinyinQuickSearchAdapter.SearchType.shareInfo.getValue())){
			searchType = PinyinQuickSearchAdapter.SearchType.user.getValue();
		}
		pinYinAdapter = new PinyinQuickSearchAdapter(this);
		pinYinAdapter.setSearchType(searchType);
		initControls();
	}
	@Override
	protected void onStart(){
		super.onStart();
		// Runs on every start, not only the first, so the title, list and listeners are set up
		// each time the screen becomes visible.
		setControlsValue();
	}
	@Override
	protected void onStop(){
		super.onStop();
	}
	private void initControls(){
		txtViewSearchTitle = (TextView)findViewById(R.id.txtViewSearchTitle);
		editTextSearch  = (EditText)findViewById(R.id.editTextSearch);
		listViewQuickFavirates = (ListView)findViewById(R.id.listViewQuickFavirates);
		layoutQuickSearch = (RelativeLayout)findViewById(R.id.layoutQuickSearch);
		btnBack = (Button)findViewById(R.id.btnBack);
		btnSendForward = (Button)findViewById(R.id.btnSendForward);
	}
	private void setControlsValue(){
		// User and shareInfo modes share the plain search title, and after the check in onCreate
		// only forward mode reaches the else branch.
		if(searchType == PinyinQuickSearchAdapter.SearchType.user.getValue()){
			txtViewSearchTitle.setText(getResources().getText(R.string.searchFavirate));
		}
		else if(searchType == PinyinQuickSearchAdapter.SearchType.shareInfo.getValue()){
			txtViewSearchTitle.setText(getResources().getText(R.string.searchFavirate));
		}
		else{
			txtViewSearchTitle.setText(getResources().getText(R.string.searchForwardFavirate));
		}
		initAdapterList();
		editTextSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.d(TAG, "search: " + editTextSearch.getText().toString());
				// The whole current field text is passed, not just the changed span, so the
				// adapter always filters against the full query.
				pinYinAdapter.setSearchName(editTextSearch.getText().toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		CommonListener commonListener = new CommonListener(QuickFavirateSearchActivity.this);
		// Tapping the background layout hides the soft keyboard through the shared listener.
		layoutQuickSearch.setOnClickListener(commonListener.hideKeyboardListener);
		btnSendForward.setOnClickListener(ensureForwardFavirates);
	}
	private void initAdapterList(){
		// The database is read and the adapter attached only while the adapter has no result list;
		// once updateUI has stored one, a restart skips the reload.
		if(pinYinAdapter.getListSatifyFavirate() == null){
			FavirateAdapter favirateAdapter = new FavirateAdapter(this);
			List<QuickFavirate> listQuickFavirate = favirateAdapter.searchAllQuickFavirate();
			pinYinAdapter.setListOriginFavirate(listQuickFavirate);
			listViewQuickFavirates.setAdapter(pinYinAdapter);
		}
	}
	@Override
	public void updateUI(FengxinEvent e){
		super.updateUI(e);
		EventModel eventModel = e.eventModel;
		int errorCode = eventModel.errorCode;
		Object resultObj = eventModel.resultObj;
		switch(e.type){
		case FengxinEvent.EVENT_LOCOP_QUICKSEARCHFAVIRATE:
			// Only a List result is accepted, and the cast is unchecked, so its elements are taken
			// to be QuickFavirate.
			if(resultObj instanceof List<?>){
				List<QuickFavirate> listSatifyFavirate = (List<QuickFavirate>)resultObj;
				pinYinAdapter.setListSatifyFavirate(listSatifyFavirate);
				listViewQuickFavirates.invalidate();
			}
			break;
			default:
				break;
		}
	}
	/*
	 * 确认要发送的人->返回主界面
	 */
	View.OnClickListener ensureForwardFavirates = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The boxed ids are copied into a primitive array for the intent extra; an empty
			// selection yields a zero-length array.
			List<Long> listForwardFavirates = pinYinAdapter.getForwardFavirate();
			long[] forwardFavirates = new long[listForwardFavirates.size()];
			for(int i=0; i<listForwardFavirates.size(); ++i){
				Long forwardFavirate = listForwardFavirates.get(i);
				forwardFavirates[i] = forwardFavirate.longValue();
			}
			// The launching intent is reused as the result, so its original extras travel back
			// along with forwardFavirateId.
			Intent intent = QuickFavirateSearchActivity.this.getIntent();
			intent.putExtra("forwardFavirateId", forwardFavirates);
			QuickFavirateSearchActivity.this.setResult(Activity.RESULT_OK, intent);
			QuickFavirateSearchActivity.this.finish();
		}
	};
}
