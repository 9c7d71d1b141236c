/*
 * Lets the user write or edit one stored common-language phrase. onCreate reads the phrase id from
 * the intent, and onStart loads that phrase's stored text into the edit box when the id is not 0.
 * The confirm image sends the text and id to a CommonLanguageEditOperation along with the
 * activity's handler. The operation reports back as EVENT_LOCOP_EDITCOMMONLANGUAGE in updateUI,
 * which closes the screen. Empty text never reaches the operation; a dialog asks for content
 * instead.
 */
package com.welsanix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welsanix.database.CommonLanguageAdapter;
import com.welsanix.database.model.CommonLanguageModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.operation.asyn.nonhttppost.CommonLanguageEditOperation;

public class CommonDetailActivity extends BaseActivity {

	private long commonId;
	
	/*Controls*/
	private Button btnBack;
	private ImageView imgEnsure;
	private EditText editTxtCommon;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.commondetail);
		
		// 0 is the default when the caller passes no id, as the add button in CommonconfigActivity
		// does; onStart then loads nothing, and the edit operation receives id 0.
		commonId = getIntent().getLongExtra("commonId", 0L);
		
		btnBack      = (Button)findViewById(R.id.btnBack);
		imgEnsure = (ImageView)findViewById(R.id.imgEnsure);
		editTxtCommon = (EditText)findViewById(R.id.editTxtCommon);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// This runs on every start, not just the first, so the box is reset to the stored text
		// each time the screen comes back into view.
		if( commonId != 0L ){
			CommonLanguageAdapter commAdapter = new CommonLanguageAdapter(this);
			CommonLanguageModel commonLanguage = commAdapter.get(commonId);
			
			// An id with no stored row leaves the box as it is rather than failing.
			if( commonLanguage != null ){
				editTxtCommon.setText(commonLanguage.getContent());
			}
		}
				
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		imgEnsure.setOnClickListener(ensureListener);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}

	@Override
	public void updateUI(FengxinEvent e) {
		super.updateUI(e);
		
		switch (e.type) {
		// Closes the screen once the edit operation reports back through the handler.
		case FengxinEvent.EVENT_LOCOP_EDITCOMMONLANGUAGE:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	View.OnClickListener ensureListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only the exact empty string is rejected; text made only of spaces is sent on.
			if( !"".equals(editTxtCommon.getText().toString()) ){
				// Passing the handler routes the operation's result event back into updateUI.
				CommonLanguageEditOperation commonEditOp = new CommonLanguageEditOperation(CommonDetailActivity.this, handler);
				commonEditOp.setContent(editTxtCommon.getText().toString());
				commonEditOp.setCommonId(commonId);
				commonEditOp.excute();
			}else{
				//remind the user to input content
				new AlertDialog.Builder(CommonDetailActivity.this).
				setMessage(getResources().getText(R.string.emptyMessage)).
				setNegativeButton(getResources().getText(R.string.btnEnsure), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
		}
	};
}
