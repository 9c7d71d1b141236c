package com.welsanix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welsanix.events.EventModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.operation.Operation;
import com.welsanix.operation.asyn.httppost.RegisterOperation;
import com.welsanix.util.CommonUtil;
import com.welsanix.util.listener.CommonListener;

/**
 * 	用户注册页面
 */
public class RegisterActivity extends BaseActivity{
	private static final String TAG = "RegisterActivity";
	private EditText editTxtUsername;
	private EditText editTxtPhone;
	private EditText editTxtEmail;
	private Button btnRegister;
	private LinearLayout layoutRegister;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		
		initControls();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private void initControls(){
		editTxtUsername = (EditText) findViewById(R.id.editTxtUsername);
		editTxtPhone = (EditText) findViewById(R.id.editTxtPhone);
		editTxtEmail = (EditText) findViewById(R.id.editTxtEmail);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		layoutRegister = (LinearLayout) findViewById(R.id.layoutRegister);
		
		btnRegister.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The button stays disabled until the result event re-enables it, so a
				// second tap cannot start a second registration while one is in flight.
				v.setEnabled(false);//避免重复点击
				//得到填写的值
				String username=editTxtUsername.getText().toString();
				String phone=editTxtPhone.getText().toString();
				String email=editTxtEmail.getText().toString();
				//注册
				RegisterOperation registerOp = new RegisterOperation(RegisterActivity.this,handler);
				registerOp.setUsername(username);
				registerOp.setEmail(email);
				registerOp.setPhone(phone);
				registerOp.excute();	
			}
		});
		
		/**
		 * 当点击非编辑框时，隐藏输入法键盘
		 */
		layoutRegister.setOnClickListener(new CommonListener(this).hideKeyboardListener);
		
		//加载进度条
		progressDialog = new ProgressDialog(this);
	}
	
	@Override
	public void updateUI(FengxinEvent e) {
		EventModel eventModel = e.eventModel;
		int errorCode = eventModel.errorCode;
		Object resultObj = eventModel.resultObj;
		switch (e.type) {
		case FengxinEvent.EVENT_USER_REGISTERED:
			btnRegister.setEnabled(true);
			// Only the exact success code counts; every other value, including 0, is
			// shown as a registration failure.
			if(Operation.ORIGINAL_ERRORCODE==errorCode){//注册成功，转到快捷设置
				Intent intent = new Intent(this,FavirateActivity.class);
	            startActivity(intent);
			}else{//注册失败
				CommonUtil.showMessage(this, getResources().getText(R.string.registerFailed).toString());
			}
			// Dismissed on both outcomes so the spinner shown while registering never outlives the
			// request.
			progressDialog.dismiss();//释放
			break;
		case FengxinEvent.EVENT_USER_REGISTERING:
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle("提示");
			progressDialog.setMessage("正在注册...");
			progressDialog.show();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		Log.d(TAG,"onDestroy");
		super.onDestroy();
		// Ending the activity also ends the whole process, so any other activity or in-memory
		// state in the app is gone after this page closes; a page only recreated keeps it.
		if (isFinishing()) {
			System.exit(0);//完全退出
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnFlag = false;
		// The back key is consumed here and finishes the page; every other key falls through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG,"onKeyDown");
            finish();
            returnFlag = true;
        }
		if(!returnFlag){
			returnFlag = super.onKeyDown(keyCode, event);
		}
        return returnFlag;
	}

}
