/*
 * Edits one profile field of the current user: phone, email or username. The field is chosen by
 * the int extra "modifyType", and any other value closes the screen at start. setControls sets the
 * titles, the current value from the application's PersonalModel and the input type, and attaches
 * the listeners. The confirm button sends the field type and text to a ModifyContentOperation.
 * That operation's start and end events show and hide the progress bar, and a successful end
 * closes the screen.
 */
package com.welsanix;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welsanix.app.FengxinApplication;
import com.welsanix.database.enums.OperationEnums;
import com.welsanix.database.model.PersonalModel;
import com.welsanix.events.EventModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.operation.Operation;
import com.welsanix.operation.asyn.httppost.ModifyContentOperation;
import com.welsanix.util.CommonUtil;

public class ModifyActivity extends BaseActivity {
	
	private int modifyType;
	
	/*Controls*/
	private Button btnBack;
	private Button btnEnsure;
	private TextView txtViewModifyName;
	private TextView txtViewModifyType;
	private EditText editTxtContent;
	private ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.modify);
		
		initCotrols();
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// This is read in onStart, not onCreate, so it is checked on every start. The default -1
		// matches no field, so a missing extra leads to finish.
		modifyType = getIntent().getIntExtra("modifyType", -1);
		if( modifyType != OperationEnums.ModifyContentType.email.getValue() && 
				modifyType != OperationEnums.ModifyContentType.phone.getValue() && 
				modifyType != OperationEnums.ModifyContentType.username.getValue() ){
			finish();
		}else if( editTxtContent.length() == 0 ){//filled only while empty, so an unsaved edit survives a return
			setControls();
		}		
	}

	@Override
	protected void onStop() {
		super.onStop();
		 
	}
	
	private void initCotrols(){
		btnBack = (Button)findViewById(R.id.btnBack);
		btnEnsure = (Button)findViewById(R.id.btnEnsure);
		txtViewModifyName = (TextView)findViewById(R.id.txtViewModifyName);
		txtViewModifyType = (TextView)findViewById(R.id.txtViewModifyType);
		editTxtContent = (EditText)findViewById(R.id.editTxtContent);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
	}
	
	/**
	 * The button listeners are attached only here, so they depend on the box being empty on the
	 * first start.
	 */
	private void setControls(){
		/*Set the controls for the activity*/
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		

		btnEnsure.setOnClickListener(modifyContentListener);
	
		PersonalModel personal = ((FengxinApplication)getApplication()).getPersonal();
		
		if( modifyType == OperationEnums.ModifyContentType.phone.getValue() ){//edit the phone
			txtViewModifyName.setText(getResources().getString(R.string.modifyPhone));
			txtViewModifyType.setText(getResources().getString(R.string.phone));
			editTxtContent.setText(CommonUtil.getTextValue(personal.getPhone()));
			// The phone branch sets a phone keypad; the username branch below keeps the input type
			// from the layout.
			editTxtContent.setInputType(InputType.TYPE_CLASS_PHONE);
		}else if( modifyType == OperationEnums.ModifyContentType.email.getValue() ){//edit the email
			txtViewModifyName.setText(getResources().getString(R.string.modifyEmail));
			txtViewModifyType.setText(getResources().getString(R.string.email));
			editTxtContent.setText(CommonUtil.getTextValue(personal.getEmail()));
			// The class flag and the email variation are OR-ed into one input type.
			editTxtContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}else if( modifyType == OperationEnums.ModifyContentType.username.getValue() ){
			txtViewModifyName.setText(getResources().getString(R.string.modifyUsername));
			txtViewModifyType.setText(getResources().getString(R.string.username));
			editTxtContent.setText(CommonUtil.getTextValue(personal.getUsername()));
		}
		
		// This makes the keyboard's action key show "done" instead of "next" for this single
		// field.
		editTxtContent.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Whenever the box gains focus, the soft keyboard is hidden for its window; the switch
		// acts only on the editTxtContent id.
		editTxtContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if( hasFocus == true ){
					switch (v.getId()) {
					case R.id.editTxtContent:
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
							imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						break;
					default:	
						break;
					}
				}
			}
		});
	}
	 

	@Override
	public void updateUI(FengxinEvent e) {
		super.updateUI(e);
		
		EventModel eventModel = e.eventModel;
		
		// Only the error code is read; the event's result object is not used here.
		int errorCode = eventModel.errorCode;
		switch (e.type) {
		case FengxinEvent.EVENT_CAUSE_MODIFYCONTENT:
			// The bar spins with no fixed progress for as long as the request runs.
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setIndeterminate(true);
			break;
		case FengxinEvent.EVENT_END_MODIFYCONTENT:
			progressBar.setVisibility(View.INVISIBLE);
			// The screen closes only on success; any other code leaves it open
			// for another try.
			if( errorCode == Operation.ORIGINAL_ERRORCODE ){//关闭
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	View.OnClickListener modifyContentListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The text is sent as typed, with no check for empty input.
			final String content = editTxtContent.getText().toString();
			// The handler carries the operation's start and end events back into updateUI.
			ModifyContentOperation modifyContentOp = new ModifyContentOperation(ModifyActivity.this,handler);
			modifyContentOp.setModifyType(modifyType);
			modifyContentOp.setContent(content);
			modifyContentOp.excute();
		}
	};	
	
}
