/*
 * Shows one saved contact, found by the favirateId in the launching Intent, either in a plain view
 * mode or in a set-default mode that asks the caller to confirm. onCreate checks the extras and
 * builds the phone and email adapters. onStart reloads the contact from the local store each time
 * the page appears and fills the views through setControlsValues and setServerInfo. A refresh
 * button can ask the server for fresh details, and when updateUI receives the end event the server
 * phone and email rows are rebuilt. In set-default mode the page finishes with RESULT_OK or
 * RESULT_CANCELED for the caller.
 */
package com.welsanix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsanix.activityAdapt.InfoAdapter;
import com.welsanix.database.enums.FavirateEnums;
import com.welsanix.database.model.FavirateModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.operation.asyn.httppost.AddFriendOperation;
import com.welsanix.operation.asyn.httppost.GetUserDetailOperation;
import com.welsanix.util.FavirateUtil;
import com.welsanix.util.StringsUtil;
import com.welsanix.view.LinearLayoutList;

/**
 * 	用户校对好友信息
 */
public class UserinfoActivity extends BaseActivity{
	private static final String TAG = "Userinfo";
	private Button btnBack;
	private Button btnUpdateInfo;
	private Button btnEnsure;
	private Button btnCancel;
	private LinearLayout layoutEnsureSet;
	private TextView txtViewUsername;
	private TextView txtViewUserNavigation;
	private TextView txtViewFengxinNo;
	private LinearLayout layoutPhone;
	private LinearLayout layoutEmail;
	private LinearLayout layoutFengxinNo;
	private LinearLayoutList lvLocPhones;
	private LinearLayoutList lvLocEmails;
	/**
	 * Key of the contact in the local store; a missing or non-positive id closes the page in
	 * onCreate.
	 */
	private long favirateId;
	private int userInfoType;//显示用户信息类型（1:设置默认号码，2:显示用户信息）
	private FavirateUtil favirateUtil;
	//用户信息显示类型
	public enum UserInfoType{
		setDefault(1),view(2);
		private int value;
		private UserInfoType(int value){
			this.value=value;
		}
		public int getValue(){
			return value;
		}
	}
	 
	private InfoAdapter phoneInfoAdapter;
	private InfoAdapter emailInfoAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo);
		
		//得到传入信息
		Intent intent=getIntent();
		// A missing extra gives 0, which the check below treats as having no contact.
		favirateId = intent.getLongExtra("favirateId", 0);
		userInfoType = intent.getIntExtra("userInfoType", 0);
		favirateUtil = new FavirateUtil(this);
		
		//校对数据
		if(userInfoType!=UserInfoType.view.getValue()
				&&userInfoType!=UserInfoType.setDefault.getValue()){
			userInfoType=UserInfoType.view.getValue();
		}
		if(favirateId<=0){
			finish();
		}else{
			// Both adapters are bound to the contact id here but are attached to the lists only in
			// setControlsValues, so they already exist when onStart fills the page.
			phoneInfoAdapter = new InfoAdapter(this,InfoAdapter.InfoType.phone,favirateId);
			emailInfoAdapter = new InfoAdapter(this,InfoAdapter.InfoType.email, favirateId);
			//初始化控件
			initControls();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		//获得用户收藏
		FavirateModel favirate=favirateUtil.getFavirate(favirateId);
		if(favirate==null){
			finish();
		}else{
			setControlsValues(favirate);
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initControls(){
		btnBack = (Button) findViewById(R.id.btnBack);
		btnUpdateInfo = (Button) findViewById(R.id.btnUpdateInfo);
		txtViewUsername = (TextView) findViewById(R.id.txtViewUsername);
		txtViewUserNavigation = (TextView) findViewById(R.id.txtViewUserNavigation);
		txtViewFengxinNo = (TextView) findViewById(R.id.txtViewFengxinNo);
		
		layoutPhone = (LinearLayout) findViewById(R.id.layoutPhone);
		layoutEmail = (LinearLayout) findViewById(R.id.layoutEmail1);
		layoutFengxinNo = (LinearLayout) findViewById(R.id.layoutFengxinNo);
		
		lvLocPhones = (LinearLayoutList) findViewById(R.id.lvLocPhones);
		lvLocEmails = (LinearLayoutList) findViewById(R.id.lvLocEmails);
		
		layoutEnsureSet = (LinearLayout) findViewById(R.id.layoutEnsureSet);
		btnEnsure = (Button) findViewById(R.id.btnEnsure);
		btnCancel = (Button) findViewById(R.id.btnCancel);
	}	
	
	/**
	 * 设置控件值
	 * @param favirate
	 */
	private void setControlsValues(FavirateModel favirate){
		if(favirate!=null){
			if(FavirateEnums.TypeCol.friend.getValue()==favirate.getTypecol()){
				UserInfoType.setDefault.getValue();
			}
			//返回按钮
			btnBack.setOnClickListener(backListener);
			//更新数据按钮
			if(!StringsUtil.isEmpty(favirate.getUuid())
					&&userInfoType==UserInfoType.view.getValue()){
				btnUpdateInfo.setOnClickListener(updateInfoListener);
			}else{
				btnUpdateInfo.setVisibility(View.INVISIBLE);
			}
			//设置默认号码模式
			if(userInfoType==UserInfoType.setDefault.getValue()){
				txtViewUserNavigation.setText(getResources().getText(R.string.setDefault,""));
				layoutEnsureSet.setVisibility(View.VISIBLE);
				btnEnsure.setOnClickListener(settedDefaultListener);
				btnCancel.setOnClickListener(settedDefaultListener);
			}
			txtViewUsername.setText(favirateUtil.getDisplayName(favirateId));
			//用户编号（或用户id）
			if(FavirateEnums.TypeSys.system.getValue()!=favirate.getTypesys()){
				layoutFengxinNo.setVisibility(View.GONE);
			}else{
				txtViewFengxinNo.setText(favirate.getUuid());//用户id或用户編号
			}
			
			//设置服务器信息
			setServerInfo(favirate);
			lvLocPhones.setAdapter(phoneInfoAdapter);
			lvLocEmails.setAdapter(emailInfoAdapter);
		}
	}
	
	/**
	 * 设置服务器信息
	 * 1.电话
	 * 2.邮件
	 * @param favirate
	 */
	private void setServerInfo(FavirateModel favirate){
		// 刷新时先清掉上次加入的服务器信息行
		layoutPhone.removeAllViews();
		layoutEmail.removeAllViews();
		//电话
		if(favirate.getPhone()!=null&&!"".equals(favirate.getPhone())){
			// Reached only for a phone that is neither null nor empty; the adapter appends one row
			// for it into the layout that was just cleared.
			layoutPhone.setVisibility(View.VISIBLE);
			phoneInfoAdapter.addView(favirate.getPhone(), layoutPhone);
		}else{
			layoutPhone.setVisibility(View.GONE);
		}
		
		//邮件
		if(favirate.getEmail()!=null&&!"".equals(favirate.getEmail())){
			// Same rule as the phone row: only a non-null, non-empty email gets a row.
			layoutEmail.setVisibility(View.VISIBLE);
			emailInfoAdapter.addView(favirate.getEmail(), layoutEmail);
		}else{
			layoutEmail.setVisibility(View.GONE);
		}
	}
	
	//点击返回按钮
	View.OnClickListener backListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			onBackPressed();//退出
		}
	};

	//添加好友的监听事件
	View.OnClickListener addFriendListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			//添加好友
			AddFriendOperation addFriendOp = new AddFriendOperation(UserinfoActivity.this,handler);
			addFriendOp.setFriendFavirateId(favirateId);
			addFriendOp.setAddSource(AddFriendOperation.AddSource.part);
			addFriendOp.excute();
	}};
	
	//更新联系人信息事件（重新从远程服务器获取用户信息）
	View.OnClickListener updateInfoListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Runs asynchronously through the activity's handler; updateUI redraws only the server
			// rows when EVENT_END_UPDATEUSERINFO arrives.
			GetUserDetailOperation getUserOp = new GetUserDetailOperation(UserinfoActivity.this,handler);
			getUserOp.setFavirateId(favirateId);
			getUserOp.excute();
	}};
	
	//设置默认事件
	View.OnClickListener settedDefaultListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btnEnsure:
				// Hands back the launching Intent unchanged, so the caller gets its own extras,
				// such as favirateId, together with RESULT_OK.
				setResult(RESULT_OK,getIntent());
				finish();
				break;
			case R.id.btnCancel:
				// A cancel returns no data Intent.
				setResult(RESULT_CANCELED);
				finish();
				break;
			}
	}};
	
	@Override
	public void updateUI(FengxinEvent e) {
		super.updateUI(e);
		switch (e.type) {
		// The update follows a server refresh; the contact is read again from the local store before
		// the server rows are redrawn.
		case FengxinEvent.EVENT_END_UPDATEUSERINFO:
			//重新设置服务器信息
			setServerInfo(favirateUtil.getFavirate(favirateId));
			break;
		}
	}
}
