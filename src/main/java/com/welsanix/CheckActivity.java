/*
 * Checks at startup where the app should go. An "exists" extra turns the launch into an exit;
 * otherwise, on each start, a stored personal record leads straight to the contact list, and
 * without one the account is looked up by device id. The lookup result then leads to registration,
 * to a friend comparison whose completion opens the contact list, or to an error dialog that exits
 * the app. Progress views are shown only while the lookup runs.
 */
package com.welsanix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welsanix.app.FengxinApplication;
import com.welsanix.constants.OperationConstants;
import com.welsanix.events.EventModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.operation.Operation;
import com.welsanix.operation.asyn.httppost.CompareFriendsOperation;
import com.welsanix.operation.asyn.httppost.GetUserInfoByDeviceIdOperation;
import com.welsanix.util.activity.ActivityUtil;

public class CheckActivity extends BaseActivity {

	/** 加载动画视图 */
	private ProgressBar progressBar;

	/** 检测提示 */
	private TextView txtViewCheck;

	/** 日志记录 */
	private static final String TAG = "CheckActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check);
		// When the extra "exists" is true, exitApplication runs and the activity finishes before
		// any view is bound.
		boolean exit = this.getIntent().getBooleanExtra("exists", false);
		if (exit) {
			ActivityUtil.exitApplication(this);
			this.finish();
		} else {
			txtViewCheck = (TextView) findViewById(R.id.txtViewCheck);
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The application's record flag is checked on every start, so coming back here repeats the
		// decision.
		boolean noPersonalRecord = ((FengxinApplication) this.getApplication()).isNoPersonalRecord();
		if (noPersonalRecord) {
			GetUserInfoByDeviceIdOperation getUserInfoOp = new GetUserInfoByDeviceIdOperation(this, handler);
			getUserInfoOp.excute();
		} else {
			turnMain();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void updateUI(FengxinEvent e) {
		EventModel eventModel = e.eventModel;
		int errorCode = eventModel.errorCode;
		Object resultObj = eventModel.resultObj;
		// These events follow the lookup started in onStart.
		switch (e.type) {
		case FengxinEvent.EVENT_FRIENDS_COMPARED: {
			Log.d(TAG, "friends compared");
			// The contact list opens only after friends are compared.
			turnMain();
			break;
		}
		case FengxinEvent.EVENT_GETTED_INFO_BYDEVICE: {
			if (Operation.ORIGINAL_ERRORCODE == errorCode) {
				// After a successful lookup the flag is read again: with still no record the user
				// registers; otherwise friends are compared first.
				if (((FengxinApplication) this.getApplication()).isNoPersonalRecord()) {
					turnRegister();
				} else {
					CompareFriendsOperation compareOp = new CompareFriendsOperation(this, handler);
					compareOp.excute();
				}
			} else if (errorCode == OperationConstants.ERROR_SERVER_DEVICENOTREGISTERED) {
				// A server reply that the device is not registered also leads to registration.
				turnRegister();
			} else {
				// Any other error shows a dialog whose button exits the app and finishes this
				// activity.
				new AlertDialog.Builder(this).setMessage(getResources().getText(
						R.string.contectFailed)).setPositiveButton("确定", new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						ActivityUtil.exitApplication(CheckActivity.this);
						finish();
					}
				}).show();
			}
			break;
		}
		case FengxinEvent.EVENT_GETTING_INFO_BYDEVICE: {
			// The hint and progress bar appear while the device lookup runs.
			txtViewCheck.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			break;
		}

		}

	}

	private void turnRegister() {
		// Registration and the contact list are started without finishing this activity.
		Intent intent = new Intent(this, RegisterActivity.class);
		this.startActivity(intent);
	}

	private void turnMain() {
		Intent intent = new Intent(this, FavirateActivity.class);
		this.startActivity(intent);
	}

}
