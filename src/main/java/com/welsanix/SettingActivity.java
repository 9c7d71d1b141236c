/*
 * Shows and edits the user's settings page: name, phone and email rows, three on/off switches for
 * quick reply, ring and vibrate, and a count of saved common phrases. Every onStart re-reads the
 * personal record from the application object, refills the views and rebinds the listeners, then
 * starts an asynchronous count lookup whose result is handled in updateUI. A switch change writes
 * the changed field straight back through PersonalUtil. Taps on the name, phone, email, about and
 * phrase rows open other activities.
 */
package com.welsanix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welsanix.app.FengxinApplication;
import com.welsanix.database.enums.OperationEnums;
import com.welsanix.database.enums.PersonalEnums;
import com.welsanix.database.model.PersonalModel;
import com.welsanix.events.EventModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.operation.asyn.nonhttppost.CatchCommonCountOperation;
import com.welsanix.util.CommonUtil;
import com.welsanix.util.PersonalUtil;
import com.welsanix.util.activity.ActivityUtil;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {
	private Button btnBack;
	private TextView tvName;
	private TextView tvPhone;
	private TextView tvEmail;
	private TextView tvCommonCount;
	private RelativeLayout layoutAboutUs;
	private RelativeLayout layoutUsername;
	private RelativeLayout layoutPhone;
	private RelativeLayout layoutEmail;
	private RelativeLayout layoutCommon;
	private ToggleButton toggleButtonQuickReply;
	private ToggleButton toggleButtonRing;
	private ToggleButton toggleButtonVibrate;
	
	/**
	 * Taken from the application object in initPersonal on each start; the switch listener changes
	 * this same reference before saving it, so it must be loaded before any switch can fire.
	 */
	private PersonalModel personal;//个人信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingactivity);
		
		//初始化控件
		initControls();		
	}
	
	/**
	 * 初始化控件
	 */
	private void initControls(){
		tvName=(TextView)findViewById(R.id.tvName);
		tvPhone=(TextView)findViewById(R.id.tvPhone);
		tvEmail=(TextView)findViewById(R.id.tvEmail);
		tvCommonCount=(TextView)findViewById(R.id.tvCommonCount);
		
		btnBack=(Button)findViewById(R.id.btnBack);
		layoutAboutUs=(RelativeLayout)findViewById(R.id.layoutAboutUs);
		layoutUsername=(RelativeLayout)findViewById(R.id.layoutUsername);
		layoutPhone=(RelativeLayout)findViewById(R.id.layoutPhone);
		layoutEmail=(RelativeLayout)findViewById(R.id.layoutEmail);
		layoutCommon=(RelativeLayout)findViewById(R.id.layoutCommon);
		toggleButtonQuickReply=(ToggleButton)findViewById(R.id.toggleButtonQuickReply);
		toggleButtonRing=(ToggleButton)findViewById(R.id.toggleButtonRing);
		toggleButtonVibrate=(ToggleButton)findViewById(R.id.toggleButtonVibrate);
	}
	
	/**
	 * Runs on every return to the page, not only after creation, so the text and switches show
	 * edits made in ModifyActivity since the last visit.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		//初始化个人信息
		initPersonal();
		//设置控件
		setControls();
		//获取短语条数
		CatchCommonCountOperation catchCountOp = new CatchCommonCountOperation(this,handler);
		// The result comes back as EVENT_CATCH_COMMON_COUNT in updateUI; until then tvCommonCount
		// keeps whatever text it already had.
		catchCountOp.excute();
	}
	
	
	/**
	 * 设置控件
	 */
	private void setControls(){
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// Shared with layoutCommon; openIntenListener tells the two rows apart by view id.
		layoutAboutUs.setOnClickListener(openIntenListener);
		
		// The tag records which field the row edits, and modifyContentListener reads it back, so
		// one listener serves all three rows.
		layoutUsername.setTag(OperationEnums.ModifyContentType.username);//昵称
		layoutUsername.setOnClickListener(modifyContentListener);
		

		layoutPhone.setTag(OperationEnums.ModifyContentType.phone);//电话
		layoutPhone.setOnClickListener(modifyContentListener);

		layoutEmail.setTag(OperationEnums.ModifyContentType.email);//邮箱
		layoutEmail.setOnClickListener(modifyContentListener);
		
		layoutCommon.setOnClickListener(openIntenListener);
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 初始化个人信息
	 */
	private void initPersonal(){
		//得到个人信息
		personal=((FengxinApplication)getApplication()).getPersonal();
		//设置控件值
		tvName.setText(CommonUtil.getTextValue(personal.getUsername()));
		tvPhone.setText(CommonUtil.getTextValue(personal.getPhone()));
		tvEmail.setText(CommonUtil.getTextValue(personal.getEmail()));

		boolean isChecked = false;

		// A switch shows as on only when the stored value equals the enable value; any other
		// stored value, disable included, shows it as off.
		isChecked=(PersonalEnums.QuickReply.enable.getValue()==personal.getQuickReply());
		//快捷回复
		toggleButtonQuickReply.setChecked(isChecked);
		//响铃
		isChecked=(PersonalEnums.Ring.enable.getValue()==personal.getRing());
		toggleButtonRing.setChecked(isChecked);
		//震动
		isChecked=(PersonalEnums.Vibrate.enable.getValue()==personal.getVibrate());
		toggleButtonVibrate.setChecked(isChecked);
		//设置监听事件
		toggleButtonQuickReply.setOnCheckedChangeListener(checkedChangeListener);
		toggleButtonRing.setOnCheckedChangeListener(checkedChangeListener);
		toggleButtonVibrate.setOnCheckedChangeListener(checkedChangeListener);
	}
	
	/**
	 * 获取短语条数后设置显示文字
	 */
	@Override
	public void updateUI(FengxinEvent e) {
		super.updateUI(e);
		EventModel eventModel = e.eventModel;
		int errorCode = eventModel.errorCode;
		Object resultObj = eventModel.resultObj;
		switch(e.type){
		case FengxinEvent.EVENT_CATCH_COMMON_COUNT:
			String defaultCommon=getResources().getString(R.string.defaultCommonCount);
			// If the lookup returned anything other than an Integer, such as null, the resource
			// text is shown unchanged.
			if(resultObj instanceof Integer){
				Integer count = (Integer)resultObj;
				// Every "0" character in the resource text is replaced, so with a count of 12 each
				// "0" becomes "12"; the count appears wherever the text holds a 0.
				defaultCommon=defaultCommon.replace("0", String.valueOf(count));
			}
			tvCommonCount.setText(defaultCommon);
			break;
		}
	}

	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// A new PersonalUtil is built for each change; the personal field is set first and
			// then saved, and UpdateSpecify names the one field that changed.
			PersonalUtil personalUtil = new PersonalUtil(SettingActivity.this);
			// Matching on the view id lets one listener serve all three toggles; a view with any
			// other id changes nothing.
			switch(buttonView.getId()){
			case R.id.toggleButtonQuickReply:
				if(isChecked){
					personal.setQuickReply(PersonalEnums.QuickReply.enable.getValue());
				}else{
					personal.setQuickReply(PersonalEnums.QuickReply.disable.getValue());
				}
				personalUtil.updatePersonal(personal,PersonalEnums.UpdateSpecify.quickReply);
				break;
			case R.id.toggleButtonRing:
				if(isChecked){
					personal.setRing(PersonalEnums.Ring.enable.getValue());
				}else{
					personal.setRing(PersonalEnums.Ring.disable.getValue());
				}
				personalUtil.updatePersonal(personal,PersonalEnums.UpdateSpecify.ring);
				break;
			case R.id.toggleButtonVibrate:
				if(isChecked){
					personal.setVibrate(PersonalEnums.Vibrate.enable.getValue());
				}else{
					personal.setVibrate(PersonalEnums.Vibrate.disable.getValue());
				}
				personalUtil.updatePersonal(personal,PersonalEnums.UpdateSpecify.vibrate);
				break;
			}
		}};
		
	//打开界面的监听事件
	View.OnClickListener openIntenListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Intent intent;
			switch(v.getId()){
			case R.id.layoutAboutUs:
				intent=new Intent(SettingActivity.this,AboutActivity.class);
				startActivity(intent);
				break;
			case R.id.layoutCommon:
				// Opens the common-phrase screen in its edit mode through ActivityUtil rather than
				// with a plain Intent.
				ActivityUtil.openCommonLanguageActivity(SettingActivity.this,
				CommonconfigActivity.CommonconfigType.edit.getValue());
				break;
			}
	}};
		
	//点击修改用户昵称、手机、邮箱事件
	View.OnClickListener modifyContentListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Intent intent =new Intent(SettingActivity.this,ModifyActivity.class);
			Object modifyType = v.getTag();
			// Only rows tagged with a ModifyContentType start ModifyActivity, passing the enum's
			// int value as the "modifyType" extra; an untagged view does nothing.
			if(modifyType instanceof OperationEnums.ModifyContentType){
				intent.putExtra("modifyType", ((OperationEnums.ModifyContentType)modifyType).getValue());
				startActivity(intent);
			}
		}};
}
