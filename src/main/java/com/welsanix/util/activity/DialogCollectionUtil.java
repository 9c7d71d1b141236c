/*
 * Shows a dialog for sending an image file in its original or compressed form, and an
 * exit-confirmation dialog. In the image dialog, one shared listener serves both buttons. It
 * dismisses the dialog stored in the clicked button's tag and sets up an UploadFileOperation with
 * the recipient, path and message type. It then picks the compression rate from the button's id
 * and starts the upload.
 */
package com.welsanix.util.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.welsanix.CheckActivity;
import com.welsanix.R;
import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.handle.EventHandler;
import com.welsanix.model.ReceiveUser;
import com.welsanix.operation.asyn.httppost.UploadFileOperation;

/**
 * 集合Dialog中需要服务的类
 *
 */
public class DialogCollectionUtil {
	/**
	 * 压缩图片选择对话框；原始 或者 压缩
	 * @param activity
	 * @param eventHandler
	 * @param receiveUser
	 * @param filePath
	 * @param msgType
	 */
	public static void openCompressDialog(final Activity activity,
			final EventHandler eventHandler,
			final ReceiveUser receiveUser,
			final String filePath,final int msgType){
		LayoutInflater inflater = activity.getLayoutInflater();
		// The view is inflated with no parent because it is handed to the dialog through setView.
		View imgView = inflater.inflate(R.layout.dialogcompress, null);
		
		Button btnOrginal = (Button)imgView.findViewById(R.id.btnOrginal);
		Button btnCompress = (Button)imgView.findViewById(R.id.btnCompress);
		
		View.OnClickListener uploadListener = new View.OnClickListener() {
			public void onClick(View v) {
				// The instanceof test also covers a null tag, in which case the dismiss is
				// skipped.
				if(v.getTag() instanceof AlertDialog){
					AlertDialog dialog = (AlertDialog)v.getTag();
					dialog.dismiss();
				}
				
				UploadFileOperation uploadFileOperation = 
					new UploadFileOperation(activity,eventHandler);
				uploadFileOperation.setReceiveUser(receiveUser);
				uploadFileOperation.setFilePath(filePath);
				uploadFileOperation.setMsgType(msgType);
				
				// Any other view id leaves the compression rate unset before excute runs.
				switch(v.getId()){
					case R.id.btnOrginal:
						uploadFileOperation.setCompressRate(ConversationEnums.Compress.no.getValue());
						break;
					case R.id.btnCompress:
						uploadFileOperation.setCompressRate(ConversationEnums.Compress.yes.getValue());
						break;
					default:
				}
				
				uploadFileOperation.excute();
			}
		};
		
		AlertDialog dialog = new AlertDialog.Builder(activity)
			.setTitle("请选择图片大小")
			.setView(imgView)
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		
		// The dialog object exists only once show() returns, so the buttons get it as their tag
		// here, after it is built.
		btnOrginal.setTag(dialog);
		btnCompress.setTag(dialog);
		
		btnOrginal.setOnClickListener(uploadListener);
		btnCompress.setOnClickListener(uploadListener);
	}
	
	
	public static void exitDialog(final Activity activity){
		new AlertDialog.Builder(activity)
			.setTitle("退出程序")
			.setMessage("是否确认退出？")
			.setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					// Confirming does not end the process here. It brings CheckActivity forward
					// with "exists" set to true, and FLAG_ACTIVITY_CLEAR_TOP clears any activities
					// above an existing CheckActivity in the task.
					Intent intent = new Intent(activity,CheckActivity.class);
					intent.putExtra("exists", true);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
				}
			})
			.setNegativeButton("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
	}
}
