/*
 * Sends a text or a file to the receiver stored under a favourite id, choosing the route from that
 * receiver's send type. Both methods look the receiver up through FavirateUtil, and when none is
 * found they close the calling activity. For setDefault the content is handed to UserinfoActivity
 * in a Bundle. For fengxin it goes to an upload operation that is given the caller's EventHandler.
 * For phone, text goes out by SMS and files are refused with a toast.
 */
package com.welsanix.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.welsanix.R;
import com.welsanix.UserinfoActivity;
import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.handle.EventHandler;
import com.welsanix.model.ReceiveUser;
import com.welsanix.operation.asyn.httppost.UploadFileOperation;
import com.welsanix.operation.asyn.httppost.UploadTextMsgOperation;
import com.welsanix.operation.asyn.nonhttppost.SendSMSOperation;
import com.welsanix.util.activity.ActivityUtil;
import com.welsanix.util.activity.DialogCollectionUtil;

public class MessageSendUtil {
	/**
	 * editFlag is passed unchanged to FavirateUtil.getReceiveUser. A null or empty requestContent
	 * only shows a toast, and nothing is looked up or sent.
	 */
	public static void sendTextMessage(Context context,EventHandler eventhandler, long receiveFavirateId,String requestContent,boolean editFlag){
		if(StringsUtil.isEmpty(requestContent)){
			Toast.makeText(context, context.getResources().getText(R.string.emptyMessage), Toast.LENGTH_SHORT).show() ;
		}else{
			FavirateUtil favirateUtil = new FavirateUtil(context);
			ReceiveUser receiveUser = favirateUtil.getReceiveUser(receiveFavirateId,editFlag) ;
			if(receiveUser==null){
				// A plain non-Activity Context cannot be finished, so in that case a missing
				// receiver makes the call do nothing at all.
				if(context instanceof  Activity){
					((Activity)context).finish();
				}
			}else{
				if(receiveUser.getSendType() == ReceiveUser.SendType.setDefault){
					Bundle bundle = new Bundle();
					// The text travels in the bundle as the content message type, together with
					// the favourite id, so UserinfoActivity gets everything needed for this
					// message.
					bundle.putInt("sendMessageType",ConversationEnums.MessageType.content.getValue());
					bundle.putString("sendMessageInfo", requestContent);
					ActivityUtil.openUserInfoActivity(context,UserinfoActivity.UserInfoType.setDefault.getValue(), receiveFavirateId,bundle) ;
				}else if(receiveUser.getSendType() == ReceiveUser.SendType.fengxin){
					UploadTextMsgOperation upTextMsgOp = new UploadTextMsgOperation(context,eventhandler) ;
					upTextMsgOp.setReceiveUser(receiveUser);
					upTextMsgOp.setSendContent(requestContent);
					// Nothing is returned to the caller here; the only link back to the caller is
					// the eventhandler given to the operation's constructor.
					upTextMsgOp.excute() ;
				}else if(receiveUser.getSendType() == ReceiveUser.SendType.phone){
					SendSMSOperation sendSMSOp = new SendSMSOperation(context,eventhandler) ;
					// The SMS path takes the favourite id and the phone number separately, whereas
					// the upload path takes the whole ReceiveUser. Any send type other than these
					// three sends nothing.
					sendSMSOp.setFavirateId(receiveFavirateId);
					sendSMSOp.setReceivePhone(receiveUser.getPhone());
					sendSMSOp.setSmsContent(requestContent);
					sendSMSOp.excute() ;
				}
			}
		}
	}

	/**
	 * msgType is a ConversationEnums.MessageType value. checkCompress only has an effect for
	 * photos on the fengxin path.
	 */
	public static void uploadFile(Activity activity,EventHandler eventhandler, long receiveFavirateId,String filePath,int msgType,boolean checkCompress,boolean editFlag){
		FavirateUtil favirateUtil = new FavirateUtil(activity);
		ReceiveUser receiveUser = favirateUtil.getReceiveUser(receiveFavirateId,editFlag) ;
		if(receiveUser==null){
			// This method takes an Activity rather than a Context, so a missing receiver always
			// closes the screen.
			activity.finish();
		}else{
			if(receiveUser.getSendType() == ReceiveUser.SendType.setDefault){
				Bundle bundle = new Bundle();
				bundle.putInt("sendMessageType",msgType);
				// The file path goes under the same keys sendTextMessage uses, with the file's type.
				bundle.putString("sendMessageInfo", filePath);
				ActivityUtil.openUserInfoActivity(activity,UserinfoActivity.UserInfoType.setDefault.getValue(), receiveFavirateId,bundle) ;
			}else if(receiveUser.getSendType() == ReceiveUser.SendType.fengxin){
				// For example, a photo with checkCompress true and compressAble true opens the
				// dialog. Every other case on this path, including non-photos, is uploaded at once
				// with Compress.no.
				if(checkCompress  && ConversationEnums.MessageType.photo.getValue() == msgType){//是照片且开启压缩时，判断
					boolean compressAble = FileUtil.compressAble(filePath);
					if(compressAble){
						// The dialog receives the receiver, path and type, and nothing is uploaded
						// here in this branch.
						DialogCollectionUtil.openCompressDialog(activity,eventhandler,receiveUser,filePath,msgType);
					}else{
						UploadFileOperation uploadFileOp = new UploadFileOperation(activity,eventhandler) ;
						uploadFileOp.setReceiveUser(receiveUser);
						uploadFileOp.setFilePath(filePath);
						uploadFileOp.setMsgType(msgType);
						uploadFileOp.setCompressRate(ConversationEnums.Compress.no.getValue());
						uploadFileOp.excute() ;
					}
				}else{
					// The same uncompressed upload as the one above, for non-photo types or when
					// checkCompress is false.
					UploadFileOperation uploadFileOp = new UploadFileOperation(activity,eventhandler) ;
					uploadFileOp.setReceiveUser(receiveUser);
					uploadFileOp.setFilePath(filePath);
					uploadFileOp.setMsgType(msgType);
					uploadFileOp.setCompressRate(ConversationEnums.Compress.no.getValue());
					uploadFileOp.excute() ;
				}
			}else if(receiveUser.getSendType() == ReceiveUser.SendType.phone){
				// Files cannot go to a phone-only receiver, though sendTextMessage does send text
				// to such a receiver by SMS.
				Toast.makeText(activity, "暂不支持彩信发送", Toast.LENGTH_LONG).show();
			}
		}
	}
}
