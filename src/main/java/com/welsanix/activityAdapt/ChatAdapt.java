/*
 * Adapts a list of conversation models into chat rows for a list view, picking a left or right
 * layout from each message's transfer direction and type. The list is kept oldest first, and
 * mapKeyPosition caches each conversation id's index so that update, rename and remove calls can
 * find a row by id. The mutators keep that cache in step, and the add, update and remove calls
 * then call notifyDataSetChanged. setListConversations must run before any mutator or getView,
 * because until then the list is null. Tapping a status icon opens an operation dialog whose
 * buttons start asynchronous operations, and tapping a finished media thumbnail opens the file in
 * a viewer.
 */
package com.welsanix.activityAdapt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welsanix.BaseActivity;
import com.welsanix.R;
import com.welsanix.activityAdapt.PinyinQuickSearchAdapter.SearchType;
import com.welsanix.database.enums.ConversationEnums.MessageType;
import com.welsanix.database.enums.ConversationEnums.Status;
import com.welsanix.database.enums.ConversationEnums.TransferType;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.operation.asyn.httppost.DownloadFileOperation;
import com.welsanix.operation.asyn.httppost.UploadFileOperation;
import com.welsanix.operation.asyn.httppost.UploadTextMsgAgainOperation;
import com.welsanix.operation.asyn.nonhttppost.DeleteConversationOperation;
import com.welsanix.operation.asyn.nonhttppost.NewCommonLanguageOperation;
import com.welsanix.util.CommonUtil;
import com.welsanix.util.DateUtil;
import com.welsanix.util.activity.ActivityUtil;
import com.welsanix.util.media.MediaIntentUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*聊天界面会话Adapt
 * 初始化时有必要先设置setListConversations(最后的在数组最前面)
 * */
public class ChatAdapt extends BaseAdapter {
	private final static String TAG = "ChatAdapt";
	/**
	 * Maps a status value to the icon shown in a row; a status mapped to null, or one missing from
	 * the map, makes get return null, which getView reads as "show the progress spinner instead".
	 */
	private static final Map<Integer, Integer> mapStatusRes;
	private List<ConversationModel> listConversations;
	private LayoutInflater mInflater;
	/**
	 * Conversation id to index in listConversations; rebuilt in full by setListConversations,
	 * removeConversation and addConversationList, and patched one entry at a time by
	 * addConversation and updateConversationId.
	 */
	private Map<Long, Integer> mapKeyPosition;
	static {
		mapStatusRes = new HashMap<Integer, Integer>();
		
		//doing不显示
		mapStatusRes.put(Status.doing.getValue(), null);
		mapStatusRes.put(Status.success.getValue(), R.drawable.greenex);
		mapStatusRes.put(Status.fail.getValue(), R.drawable.redex);
		mapStatusRes.put(Status.prepareReceiving.getValue(), null);
		
		//缩略图——失败也显示
		mapStatusRes.put(Status.thumbfail.getValue(), R.drawable.redex);
		mapStatusRes.put(Status.thumbSuccess.getValue(), R.drawable.redex);
	}
	/**绑定的UIactivity*/
	private BaseActivity activity;

	public ChatAdapt(BaseActivity activiy) {
		this.activity = activiy;
		this.mInflater = LayoutInflater.from(activiy);
		mapKeyPosition = new HashMap<Long, Integer>();
	}
	public int getCount() {
		// Returns 0 before setListConversations has been called.
		return listConversations == null? 0:listConversations.size();
	}
	
	/**@Name:getLastIndex
	 * @Description: 最后一条记录的index.
	 * @return
	 */
	public int getLastIndex() {
		// Returns 0 both for an empty list and for a one-item list, so callers cannot tell those
		// two apart from the result.
		return (listConversations == null || listConversations.isEmpty())? 0:listConversations.size()-1;
	}

	public ConversationModel getItem(int location) {
		return listConversations.get(location);
	}

	public long getItemId(int position) {
		return listConversations.get(position).getId();
	}
	
	/**@Name:updateConversation
	 * @Description:更新在listConversations中的记录
	 * @param conversModel 会话Model
	 */
	public synchronized void updateConversation(ConversationModel conversModel) {
		// Finds the row through the cached position and swaps the new model into that slot in
		// place, so list order and every other cached index stay unchanged; an unknown id is
		// ignored and no redraw is requested.
		if (conversModel != null && mapKeyPosition.get(conversModel.getId()) != null) {
			int position = mapKeyPosition.get(conversModel.getId());
			if (listConversations.size() > position) {
				listConversations.remove(position);
				listConversations.add(position, conversModel);
			}
			// Notifies even when the cached position was past the list end and nothing was
			// replaced.
			notifyDataSetChanged();
		}
	}

	/**@Name:updateConversationId
	 * @Description: 更新会话ID，用于修改id过程
	 * @param oriId
	 * @param currentId
	 */
	public synchronized void updateConversationId(long oriId, long currentId) {
		// Moves the cached index from the old id to the new one and writes the new id onto the
		// model already in the list; the row keeps its place, and no redraw is requested.
		if (mapKeyPosition.get(oriId) != null) {
			int position = mapKeyPosition.get(oriId);
			mapKeyPosition.remove(oriId);
			mapKeyPosition.put(currentId, position);
			if (listConversations.size() > position) {
				ConversationModel curConversModel = listConversations.get(position);
				curConversModel.setId(currentId);
			}
		}
	}
	
	/**@Name:addConversation
	 * @Description: 添加一条会话记录
	 * @param conversModel 消息体
	 */
	public synchronized void addConversation(ConversationModel conversModel) {
		if (conversModel != null) {
			// Appends at the end, which in this oldest-first list is the newest message; only this
			// one index is cached, which is enough because no other element moves.
			listConversations.add(conversModel);
			mapKeyPosition.put(conversModel.getId(), listConversations.size()-1);
			notifyDataSetChanged();
		}
	}
	/**@Name:removeConversation
	 * @Description:删除一条会话记录
	 * @param conversationId 会话ID
	 */
	public synchronized void removeConversation(long conversationId) {
		// Removal shifts every later element down by one, so the cache is then rebuilt from
		// scratch: removing index 1 from [a,b,c] leaves [a,c], and the loop rewrites c from 2 to
		// 1. The rebuild and notify also run when the id was not found.
		Integer position = mapKeyPosition.get(conversationId);
		if (position != null && position < listConversations.size()) {
			// intValue() selects the remove(int) overload; passing the Integer itself would call
			// remove(Object) and look for an equal element instead.
			listConversations.remove(position.intValue());
			mapKeyPosition.remove(conversationId);
		}
		//删除缓存，重新生成
		for (int i = 0; i < listConversations.size(); i++) {
			ConversationModel conversModel = listConversations.get(i);
			mapKeyPosition.put(conversModel.getId(), i);
		}
		notifyDataSetChanged();
	}
	/**@Name:addConversationList
	 * @Description: 在列表前端添加会话记录
	 * @param conversModelList 会话Model列表
	 */
	public synchronized void addConversationList(List<ConversationModel> conversModelList) {
		// Each element is inserted at index 0 in turn, so the input order is reversed: given [x,y]
		// and an existing [a,b], the list becomes [y,x,a,b]. Input given newest first, as
		// setListConversations expects, therefore ends up oldest first.
		int i = 0;
		for (i = 0; i < conversModelList.size(); i++) {
			this.listConversations.add(0, conversModelList.get(i));
		}
		// Every existing element has shifted by the number inserted, so all cached indexes are
		// rewritten.
		for (i = 0; i < this.listConversations.size(); i++) {
			ConversationModel conversModel = this.listConversations.get(i);
			mapKeyPosition.put(conversModel.getId(), i);
		}
		notifyDataSetChanged();
	}
	/**
	 * 内联类 设置控件暂存
	 */
	private final class ViewHolder {
		/**imgStatus 状态灯
		 * 红色 失败
		 * 绿色 发送成功*/
		ImageView imgStatus;
		/**progressBarStatus 状态进度
		 * 接收中/上传中  状态设置进度条*/
		ProgressBar progressBarStatus;
		/**存储时间*/
		LinearLayout layoutTime;
		/**聊天会话信息*/
		TextView tvContent;
		/**会话时间*/
		TextView tvConversationTime;
		/**图片或视频的缩略图*/
		ImageView imgThumb;
		/**缩略图加载进度*/
		ProgressBar progressBarThumb;
		/**传输进度*/
		ProgressBar progressBarProcess;
		/**取消文件操作*/
		ImageView imgCancel;
	}
	
	/**@Name:getView
	 * @Description:获取展示内容
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ConversationModel converation = listConversations.get(position);
		// A fresh holder and a freshly inflated row are built on every call and the recycled
		// convertView is never reused, so no visibility set below has to be reset for a later row.
		ViewHolder holder = new ViewHolder();
		convertView = initView(converation.getTransferType(), converation.getMsgType());
		if (convertView == null) {
			return null;
		}else {
			//layoutTime 存放时间的地方
			holder.layoutTime = (LinearLayout) convertView.findViewById(R.id.layoutTime);
			//imgStatus 当前状态的显示
			holder.imgStatus = (ImageView) convertView.findViewById(R.id.imgStatus);
			//聊天内容
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			//日期时间
			holder.tvConversationTime = (TextView) convertView.findViewById(R.id.tvConversationTime);
			//状态进度条
			holder.progressBarStatus = (ProgressBar) convertView.findViewById(R.id.progressBarStatus);
			
			convertView.setTag(holder);
			
			String showTime = DateUtil.showDateInConversation(converation.getTime());
			holder.tvConversationTime.setText(showTime);
			// A row's time header is hidden when its formatted time equals the previous row's; if
			// two consecutive messages format to the same display string, only the first shows it.
			// The first row always shows its time.
			if (position != 0) {//不是第一条时 与上一条显示时间相同则隐藏时间
				ConversationModel previousConversation = listConversations.get(position-1);
				if (previousConversation != null) {
					String previousShowTime = DateUtil.showDateInConversation(previousConversation.getTime());
					if (previousShowTime.equals(showTime)) {
						holder.layoutTime.setVisibility(View.GONE);
					}
				}
			}
			//状态没有对应图标时显示进度条
			if (mapStatusRes.get(converation.getStatus()) == null) {
				// Statuses without an icon, such as doing and prepareReceiving, show the spinner
				// in place of the icon.
				holder.imgStatus.setVisibility(View.INVISIBLE);
				holder.progressBarStatus.setVisibility(View.VISIBLE);
			}else {
				holder.progressBarStatus.setVisibility(View.INVISIBLE);
				holder.imgStatus.setVisibility(View.VISIBLE);
				holder.imgStatus.setImageResource(mapStatusRes.get(converation.getStatus()));
			}
			//在功能为文本和短信时 文本功能
			if (MessageType.content.getValue() ==  converation.getMsgType()
					|| MessageType.sms.getValue() ==  converation.getMsgType()) {
				holder.tvContent.setText(converation.getContent());
				//在功能为视频、图片和语音时 图片显示功能
			}else {
				// Every type other than content and sms takes this branch, so only media layouts
				// are read for thumbnail, progress and cancel views.
				holder.imgThumb = (ImageView) convertView.findViewById(R.id.imgThumb);
				holder.progressBarThumb = (ProgressBar) convertView.findViewById(R.id.progressBarThumb);
				holder.progressBarProcess = (ProgressBar) convertView.findViewById(R.id.progressBarProcess);
				holder.imgCancel = (ImageView) convertView.findViewById(R.id.imgCancel);
				// While a transfer is running, the progress bar and cancel button stay; the bar's
				// max is set only when the total is nonzero, so an unknown total leaves the bar as
				// the layout defines it.
				if (converation.getStatus() == Status.doing.getValue()) {
					//显示传输进度
					if (converation.getTotalProcessNum() != 0) {
						holder.progressBarProcess.setMax(converation.getTotalProcessNum());
						holder.progressBarProcess.setProgress(converation.getCurrentProcessNum());
					}
					// The listener captures this row's model, so it cancels whatever operation
					// that model holds at click time, and does nothing if none is attached.
					holder.imgCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//正在进行中
							if (converation.getFileOperation() != null) {
								Log.d(TAG, "cancel ");
								converation.getFileOperation().cancel();
							}
						}
					});
				}else {
					//取消生成进度条不显示
					holder.progressBarProcess.setVisibility(View.GONE);
					// Outside the doing status there is no transfer to track or cancel, so both
					// views are removed.
					holder.imgCancel.setVisibility(View.GONE);
				}
				//字符串可能为null
				if ((MessageType.photo.getValue() ==  converation.getMsgType()
						|| MessageType.video.getValue() ==  converation.getMsgType())
						&& converation.getThumbPath() != null
						&& !"".equals(converation.getThumbPath())) {
					// The thumbnail path is relative to the app's private files directory, unlike
					// the full path used by openMediaListener; only photo and video rows with a
					// non-empty thumbnail path reach here.
					File thumb = new File(activity.getFilesDir(), converation.getThumbPath());
					if (thumb.exists() && thumb.isFile()) {
						// decodeFile returns null for an unreadable or non-image file, and the
						// thumbnail is then left as the layout defines it.
						Bitmap bmThumb  = BitmapFactory.decodeFile(thumb.getAbsolutePath());
						if (bmThumb != null) {
							Log.d("bmThumb width:", bmThumb.getWidth()+"");
							holder.imgThumb.setImageBitmap(bmThumb);
							//助于GC回收
							if (bmThumb.isRecycled()) {
								bmThumb.recycle();
							}
						}
					}
				}
			}
			// Only media rows whose status is success open the file on tap; the position goes in
			// the tag for the shared listener, and imgThumb was already looked up in the media
			// branch above.
			if ((MessageType.photo.getValue() ==  converation.getMsgType()
					|| MessageType.video.getValue() ==  converation.getMsgType()
					|| MessageType.audio.getValue() ==  converation.getMsgType())
					&& Status.success.getValue() == converation.getStatus()) {
				holder.imgThumb.setTag(new Integer(position));
				holder.imgThumb.setOnClickListener(openMediaListener);
			}
			// Every row's status icon opens the operation dialog, with the row position passed
			// through the tag.
			holder.imgStatus.setTag(new Integer(position));
			holder.imgStatus.setOnClickListener(choiceOperationListener);
		}
		return convertView;
	}
	/**
	 * Shared by all media rows: reads the position from the tag, then builds a viewer intent for
	 * the stored file path by message type. A missing file shows the file-deleted message, as does
	 * a type with no viewer; a null path does nothing.
	 */
	View.OnClickListener openMediaListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() instanceof Integer) {
				final int position = (Integer) v.getTag();
				final ConversationModel conversation = getItem(position);
				String filePath = conversation.getFilePath();
				Log.d(TAG, "play filePath:" + filePath);
				if (filePath != null) {
					File file = new File(filePath);
					if (file.exists()) {
						Intent intent = null;
						if (MessageType.photo.getValue() ==  conversation.getMsgType()) {
							intent = MediaIntentUtil.getImageFileIntent(filePath);
						}else if (MessageType.video.getValue() ==  conversation.getMsgType()) {
							intent = MediaIntentUtil.getVideoFileIntent(filePath);
						}else if (MessageType.audio.getValue() ==  conversation.getMsgType()) {
							intent = MediaIntentUtil.getAudioFileIntent(filePath);
						}
						if (intent != null) {
							activity.startActivity(intent);
						}else {
							CommonUtil.showMessage(activity, activity.getResources().getText(R.string.fileDeleted).toString());
						}
					}else {
						CommonUtil.showMessage(activity, activity.getResources().getText(R.string.fileDeleted).toString());
					}
				}
			}
		}
	};
	/**@Name: choiceOperationListener
	 * @Description: 操作监听
	 */
	View.OnClickListener choiceOperationListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Builds an operation dialog for the tapped row. Buttons are made visible by state:
			// forward on success; save-as-common for content and sms; try again for content and
			// sms that failed; continue upload or download, by direction, for other types with
			// fail, thumbfail or thumbSuccess; delete always.
			if (v.getTag() instanceof Integer) {
				int position = (Integer) v.getTag();
				final ConversationModel conversation = getItem(position);
				final View opView = activity.getLayoutInflater().inflate(R.layout.conversationop, null);
				final Button btnForward = (Button) opView.findViewById(R.id.btnForward);
				final Button btnSaveAsCommon = (Button) opView.findViewById(R.id.btnSaveAsCommon);
				final Button btnDelete = (Button) opView.findViewById(R.id.btnDelete);
				final Button btnTryAgain = (Button) opView.findViewById(R.id.btnTryAgain);
				final Button btnContinueUpload = (Button) opView.findViewById(R.id.btnContinueUpload);
				final Button btnContinueDownload = (Button) opView.findViewById(R.id.btnContinueDownload);

				AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("选择操作类型").setView(opView).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
				// The same map is put on every visible button so doOperationListener can recover
				// the row position and the dialog to dismiss; the keys "position" and "dialog"
				// must match the ones read there.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("position", position);
				map.put("dialog", dialog);
				if (Status.success.getValue() == conversation.getStatus()) {
					btnForward.setVisibility(View.VISIBLE);
					btnForward.setTag(map);
					btnForward.setOnClickListener(doOperationListener);
				}
				//转存功能
				if (MessageType.content.getValue() ==  conversation.getMsgType()
						|| MessageType.sms.getValue() ==  conversation.getMsgType()) {
					btnSaveAsCommon.setVisibility(View.VISIBLE);
					btnSaveAsCommon.setTag(map);
					btnSaveAsCommon.setOnClickListener(doOperationListener);
					//尝试重发功能
					if (Status.fail.getValue() == conversation.getStatus()) {
						btnTryAgain.setVisibility(View.VISIBLE);
						btnTryAgain.setTag(map);
						btnTryAgain.setOnClickListener(doOperationListener);
					}
					//继续传送功能
				}else {
					if (Status.fail.getValue() == conversation.getStatus() || Status.thumbfail.getValue() == conversation.getStatus() || Status.thumbSuccess.getValue() == conversation.getStatus()) {
						if (TransferType.send.getValue() == conversation.getTransferType()) {
							btnContinueUpload.setVisibility(View.VISIBLE);
							btnContinueUpload.setTag(map);
							btnContinueUpload.setOnClickListener(doOperationListener);
						}else if (TransferType.receive.getValue() == conversation.getTransferType()) {
							btnContinueDownload.setVisibility(View.VISIBLE);
							btnContinueDownload.setTag(map);
							btnContinueDownload.setOnClickListener(doOperationListener);
						}
					}
				}
				//删除功能
				btnDelete.setVisibility(View.VISIBLE);
				btnDelete.setTag(map);
				btnDelete.setOnClickListener(doOperationListener);
			}
		}
	};
	/**@Name: doOperationListener
	 * @Description: 操作列表处理
	 */
	View.OnClickListener doOperationListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.d("a", v.getId()+"");
			// Ignores taps whose tag is not a map, and checks the types of both entries before
			// using them.
			if (v.getTag() instanceof Map<?, ?>) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) v.getTag();
				// The dialog is dismissed before any operation starts, whichever button was
				// tapped.
				if (map.get("position") instanceof Integer && map.get("dialog") instanceof AlertDialog) {
					((AlertDialog)map.get("dialog")).dismiss();
					int position = (Integer) map.get("position");
					final ConversationModel conversation = getItem(position);
					// Dispatches on the button id; each operation is built with the activity and
					// its handler, given the conversation or its id, then started with excute(),
					// so its result arrives through that handler.
					switch (v.getId()) {
						case R.id.btnForward:
							// Forward passes the row position, not the model, to the quick-search
							// screen.
							ActivityUtil.openQuickSearchActivity(activity, position, SearchType.forward.getValue(), true);
							break;
						case R.id.btnSaveAsCommon:
							NewCommonLanguageOperation newCommonOp = new NewCommonLanguageOperation(activity, activity.getHandler());
							newCommonOp.setConversation(conversation);
							newCommonOp.excute();
							break;
						case R.id.btnTryAgain:
							UploadTextMsgAgainOperation uploadTxtAgainOp = new UploadTextMsgAgainOperation(activity, activity.getHandler());
							uploadTxtAgainOp.setConversationId(conversation.getId());
							uploadTxtAgainOp.excute();
							break;
						case R.id.btnContinueUpload:
							UploadFileOperation uploadFileOp = new UploadFileOperation(activity, activity.getHandler());
							uploadFileOp.setConversation(conversation);
							uploadFileOp.excute();
							break;
						case R.id.btnContinueDownload:
							DownloadFileOperation downloadFileOp = new DownloadFileOperation(activity, activity.getHandler());
							downloadFileOp.setConversation(conversation);
							downloadFileOp.setDownloadType(DownloadFileOperation.DownloadFileType.file);
							downloadFileOp.excute();
							break;
						case R.id.btnDelete:
							DeleteConversationOperation deleteOp = new DeleteConversationOperation(activity, activity.getHandler());
							deleteOp.setConversationId(conversation.getId());
							// Delete passes both the conversation id and its favirate id.
							deleteOp.setFavirateId(conversation.getFavirateId());
							deleteOp.excute();
							break;
						default:
							break;
					}
				}
			}
		}
	};
	

	/**
	 * Sent messages use the right-hand layouts and received ones the left-hand layouts; photo and
	 * video share one picture layout and audio has its own. Any unmatched direction or type falls
	 * back to the left text layout, so the result is never null.
	 */
	private View initView(int transfer, int msgType) {
		View convertView = null;
		//发送功能 显示在右边
		if (TransferType.send.getValue() == transfer) {
			
			if (MessageType.content.getValue() ==  msgType
					|| MessageType.sms.getValue() ==  msgType) {
				convertView = mInflater.inflate(R.layout.chatitemrightword, null);
			}else if (MessageType.photo.getValue() ==  msgType) {
				convertView = mInflater.inflate(R.layout.chatitemrightpic, null);
			}else if (MessageType.video.getValue() ==  msgType) {
				convertView = mInflater.inflate(R.layout.chatitemrightpic, null);
			}else if (MessageType.audio.getValue() ==  msgType) {
				convertView = mInflater.inflate(R.layout.chatitemrightaudio, null);
			}
			//接受功能
		}else if (TransferType.receive.getValue() == transfer) {
			

			if (MessageType.content.getValue() ==  msgType
					|| MessageType.sms.getValue() ==  msgType) {
				convertView = mInflater.inflate(R.layout.chatitemleftword, null);
			}else if (MessageType.photo.getValue() ==  msgType) {
				convertView = mInflater.inflate(R.layout.chatitemleftpic, null);
			}else if (MessageType.video.getValue() ==  msgType) {
				convertView = mInflater.inflate(R.layout.chatitemleftpic, null);
			}else if (MessageType.audio.getValue() ==  msgType) {
				convertView = mInflater.inflate(R.layout.chatitemleftaudio, null);
			}
		}
		//解析失败了 默认显示对方左边
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.chatitemleftword, null);
		}
		return convertView;
	}

	/**@Name:getListConversations
	 * @Description:获得model
	 * @return List<ConversationModel> 聊天记录
	 */
	public List<ConversationModel> getListConversations() {
		return listConversations;
	}
	/**@Name:setListConversations
	 * @Description: 更新model
	 * @param listConversations 聊天记录
	 */
	public void setListConversations(List<ConversationModel> listConversations) {
		if (listConversations != null) {
			// A new list is built, so later add and remove calls never change the caller's list; a
			// null argument leaves the current list and cache untouched, and no redraw is
			// requested here.
			this.listConversations = new ArrayList<ConversationModel>();
			// Old ids are cleared from the map first, so no id absent from the new list keeps a
			// stale position.
			mapKeyPosition.clear();
			for (int i = 0; i < listConversations.size(); i++) {
				// Reads the input from its end, reversing it: input [c3,c2,c1], newest first,
				// becomes [c1,c2,c3] with c1 cached at index 0.
				ConversationModel converation = listConversations.get(listConversations.size()-1-i);
				mapKeyPosition.put(converation.getId(), i);
				this.listConversations.add(converation);
			}
		}
	}
	
}
