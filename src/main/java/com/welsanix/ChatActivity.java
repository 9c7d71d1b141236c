/*
 * Shows one conversation with the contact whose id comes from the intent, and sends text, media
 * files, forwarded messages and shared contact cards to that contact. On first start one page of
 * records is read through ConversationUtil into ChatAdapt. Scrolling to the top asks
 * GetPageConversationOperation for older pages, counted back from firstConversationId. Sends,
 * uploads and page loads are given the shared handler, and their events reach updateUI, which
 * adds, updates, renumbers or removes rows in the adapter. Media pickers and helper screens are
 * opened for a result and handled in onActivityResult; BaseActivity registers the handler in
 * onStart and this class unregisters it in onStop.
 */
package com.welsanix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsanix.activityAdapt.ChatAdapt;
import com.welsanix.activityAdapt.PinyinQuickSearchAdapter;
import com.welsanix.app.FengxinApplication;
import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.events.EventModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.model.MessageQueue;
import com.welsanix.operation.Operation;
import com.welsanix.operation.asyn.httppost.GroupNewsOperation;
import com.welsanix.operation.asyn.nonhttppost.GetPageConversationOperation;
import com.welsanix.util.CommonUtil;
import com.welsanix.util.ConversationUtil;
import com.welsanix.util.DateUtil;
import com.welsanix.util.FavirateUtil;
import com.welsanix.util.FileUtil;
import com.welsanix.util.MediaListenerUtil;
import com.welsanix.util.MessageSendUtil;
import com.welsanix.util.activity.ActivityUtil;
import com.welsanix.util.listener.CommonListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * 
 * 类名称： ChatActivity 
 * 描述：聊天窗口
 * 
 */
public class ChatActivity extends BaseActivity {

	/** 日志记录 */
	private static final String TAG = "ChatActivity";

	/**
	 * Holds the rows shown in lvChats. Its list stays null until initConversations runs, and each
	 * row-changing method checks for that first.
	 */
	private ChatAdapt chatAdapter;

	private Button btnBack;

	private Button btnUserInfo;

	private Button btnMedia;

	private Button btnSend;

	private RelativeLayout layoutChat;

	private EditText editTxtSendInfo;

	private ListView lvChats;

	private TextView tvFavirateName;

	private LinearLayout layoutHint;

	private LinearLayout layoutConversation;

	private ConversationUtil conversationUtil;

	/**
	 * Id of the last record in the most recently loaded page, used as the before-id of the next
	 * older page request; 0 when nothing was loaded.
	 */
	private long firstConversationId;

	/**
	 * Contact id read from the intent extra "favirateId"; 0 means the extra was missing, and the
	 * activity then finishes in onCreate.
	 */
	private long favirateId;

	private String favirateName;

	/**
	 * Becomes true once the first load or a page load comes back empty, which stops the scroll
	 * listener from asking for more pages.
	 */
	private boolean firstConversationGetted;

	/*** 列表滚动到顶部时加载更早的会话记录 */
	AbsListView.OnScrollListener chatListScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only the idle state is handled, so a request is made when the list stops moving, not
			// on every scroll frame.
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 正常状态
				Log.d(TAG, "" + view.getScrollY());
				// Example: when the list settles with row 0 visible and older records are not yet
				// exhausted, a page before firstConversationId is requested for this contact;
				// updateUI handles the PAGEGETTING and PAGEGETTED events that follow.
				if (view.getFirstVisiblePosition() == 0 && !firstConversationGetted) {
					GetPageConversationOperation getPageOp = new GetPageConversationOperation(ChatActivity.this,
							handler);
					getPageOp.setBeforeConversationId(firstConversationId);
					getPageOp.setFavirateId(favirateId);
					getPageOp.excute();
				}
			}
		}
	};

	/*** 返回按钮监听器 */
	View.OnClickListener buttonBackListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	/*** 联系人详情按钮监听器 */
	View.OnClickListener buttonUserInfoListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens the contact's detail screen in view mode for this conversation's contact id.
			ActivityUtil.openUserInfoActivity(ChatActivity.this, UserinfoActivity.UserInfoType.view.getValue(),
					favirateId, null);
		}
	};

	/*** 引发媒体类型窗口事件监听器 */
	View.OnClickListener buttonMediaListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The keyboard is hidden before the media dialog opens over it.
			CommonUtil.hideKeyboard(ChatActivity.this, v);
			LayoutInflater factory = ChatActivity.this.getLayoutInflater();
			// A new dialog view is inflated on every press, so each dialog gets fresh buttons that
			// are still clickable.
			final View view = factory.inflate(R.layout.dialogcollection,
					(ViewGroup) findViewById(R.id.scrollViewMedia));
			Button btnPhotos = (Button) view.findViewById(R.id.btnPhotos);
			Button btnUseVideo = (Button) view.findViewById(R.id.btnUseVideo);
			Button btnUseAudio = (Button) view.findViewById(R.id.btnUseAudio);
			Button btnTakePhoto = (Button) view.findViewById(R.id.btnTakePhoto);
			Button btnTakeVideo = (Button) view.findViewById(R.id.btnTakeVideo);
			Button btnUseCommon = (Button) view.findViewById(R.id.btnUseCommon);
			Button btnSharingContacts = (Button) view.findViewById(R.id.btnSharingContacts);
			final AlertDialog dialog = new AlertDialog.Builder(ChatActivity.this).setTitle("请选择").setView(view)
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
						}
					}).show();
			// Each button carries its dialog in the tag so choiceOpListener can dismiss it without
			// keeping a field.
			btnPhotos.setTag(dialog);
			btnUseVideo.setTag(dialog);
			btnUseAudio.setTag(dialog);
			btnTakePhoto.setTag(dialog);
			btnTakeVideo.setTag(dialog);
			btnUseCommon.setTag(dialog);
			btnSharingContacts.setTag(dialog);

			btnPhotos.setOnClickListener(choiceOpListener);
			btnUseVideo.setOnClickListener(choiceOpListener);
			btnUseAudio.setOnClickListener(choiceOpListener);
			btnTakePhoto.setOnClickListener(choiceOpListener);
			btnTakeVideo.setOnClickListener(choiceOpListener);
			btnUseCommon.setOnClickListener(choiceOpListener);
			btnSharingContacts.setOnClickListener(choiceOpListener);
		}
	};

	/*** 发送按钮监听器 */
	View.OnClickListener buttonSendListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CommonUtil.hideKeyboard(ChatActivity.this, v);
			String message = editTxtSendInfo.getText().toString();
			// The text goes to MessageSendUtil with the shared handler, whose events update the
			// list in updateUI; the box is then emptied and loses focus.
			MessageSendUtil.sendTextMessage(ChatActivity.this, handler, favirateId, message, true);
			// 清空输入框
			editTxtSendInfo.setText("");
			editTxtSendInfo.clearFocus();
		}
	};

	/*** 拍照保存的文件 */
	private File takePhotoFile;
	/*** 媒体选项按钮监听器 */
	View.OnClickListener choiceOpListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The pressed button is disabled so a second tap cannot start the same action again
			// before the dialog closes.
			view.setClickable(false);
			if (view.getTag() instanceof AlertDialog) {
				((AlertDialog) view.getTag()).dismiss();
			}
			// 根据所选项打开对应的媒体操作
			switch (view.getId()) {
			case R.id.btnPhotos:
				MediaListenerUtil.openPhotosMedia(ChatActivity.this);
				break;
			case R.id.btnUseVideo:
				MediaListenerUtil.openVideoMedia(ChatActivity.this);
				break;
			case R.id.btnUseAudio:
				MediaListenerUtil.openAudioMedia(ChatActivity.this);
				break;
			case R.id.btnTakePhoto:
				// The file is kept so that the camera's result can upload it; it is saved
				// with the instance state in case the activity is recreated before then.
				takePhotoFile = MediaListenerUtil.takePhoto(ChatActivity.this);
				break;
			case R.id.btnTakeVideo:
				MediaListenerUtil.takeVideo(ChatActivity.this);
				break;
			case R.id.btnUseCommon: {
				// The common phrase screen opens in choice mode; onActivityResult reads its result
				// under REQUESTCODE_COMMONLANGUAGE.
				ActivityUtil.openCommonLanguageActivity(ChatActivity.this,
						CommonconfigActivity.CommonconfigType.choice.getValue());
				break;
			}
			case R.id.btnSharingContacts: {
				// The search screen opens in share mode; under REQUESTCODE_QUICKSEARCH
				// onActivityResult either forwards a message or sends a contact card.
				ActivityUtil.openQuickSearchActivity(ChatActivity.this, -1,
						PinyinQuickSearchAdapter.SearchType.shareInfo.getValue(), true);
				break;
			}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate start time:" + DateUtil.currentDate());
		// takePhotoFile is restored first, so a camera result delivered after the activity is
		// recreated still finds its file.
		if (savedInstanceState != null) {
			takePhotoFile = (File) savedInstanceState.getSerializable("takePhotoFile");
		}

		setContentView(R.layout.chat);
		conversationUtil = new ConversationUtil(ChatActivity.this);
		chatAdapter = new ChatAdapt(ChatActivity.this);
		// A missing extra yields 0. Calling finish() in onCreate skips onStart, so
		// initConversations never runs against views that were not bound.
		favirateId = this.getIntent().getLongExtra("favirateId", 0);
		favirateName = new FavirateUtil(ChatActivity.this).getDisplayName(favirateId);
		if (favirateId == 0) {
			finish();
		} else {
			initControls();
			Log.d(TAG, "onCreate end time:" + DateUtil.currentDate());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, but initConversations only loads while the adapter has no list, so
		// returning from another screen keeps the rows already loaded.
		initConversations();

	}

	/***
	 * 
	 * 描述：界面控件初始化
	 * 
	 */
	private void initControls() {
		lvChats = (ListView) findViewById(R.id.lvChats);
		tvFavirateName = (TextView) findViewById(R.id.tvFavirateName);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnUserInfo = (Button) findViewById(R.id.btnUserInfo);
		btnMedia = (Button) findViewById(R.id.btnMedia);
		btnSend = (Button) findViewById(R.id.btnSend);
		layoutChat = (RelativeLayout) findViewById(R.id.layoutChat);
		editTxtSendInfo = (EditText) findViewById(R.id.editTxtSendInfo);
		layoutHint = (LinearLayout) findViewById(R.id.layoutHint);
		layoutConversation = (LinearLayout) findViewById(R.id.layoutConversation);

		tvFavirateName.setText(favirateName);
		btnBack.setOnClickListener(buttonBackListener);
		btnUserInfo.setOnClickListener(buttonUserInfoListener);
		btnMedia.setOnClickListener(buttonMediaListener);
		btnSend.setOnClickListener(buttonSendListener);
		// Taps on the layouts and on list rows only hide the keyboard.
		layoutChat.setOnClickListener(new CommonListener(ChatActivity.this).hideKeyboardListener);
		layoutConversation.setOnClickListener(new CommonListener(ChatActivity.this).hideKeyboardListener);

		lvChats.setOnItemClickListener(new CommonListener(ChatActivity.this).hideKeyboardItemListener);
		lvChats.setAdapter(chatAdapter);
		lvChats.setOnScrollListener(chatListScrollListener);
	}

	/***
	 * 
	 * 描述：获取会话记录一次放入ListView中
	 * 
	 */
	private void initConversations() {
		if (chatAdapter.getListConversations() == null) {
			Log.d(TAG, "listConversations is null");
			// Queued normal messages for this contact are removed from the application's message
			// queue before the page is read.
			ConversationModel conversation = new ConversationModel();
			((FengxinApplication) this.getApplication()).getMessageQueue().removeMessage(favirateId,
					MessageQueue.MessageQueueType.normal);
			conversation.setFavirateId(favirateId);
			List<ConversationModel> listConversations = conversationUtil.search(conversation,
					ConversationEnums.SearchSpecify.onePageAfterId);
			if (listConversations != null && !listConversations.isEmpty()) {
				// The last item of the page is taken as the reference id for the next older page
				// request; with no records it falls back to 0, and no older page is asked for.
				firstConversationId = listConversations.get(listConversations.size() - 1).getId();
			} else {
				firstConversationId = 0;
				firstConversationGetted = true;
			}
			chatAdapter.setListConversations(listConversations);
			// The selection jumps to the adapter's last index, the bottom of the list.
			lvChats.setSelection(chatAdapter.getLastIndex());
		}
	}

	/***
	 * 
	 * 描述：增加已插入数据库的新消息
	 * 
	 */
	private void addNewConversation(ConversationModel conversation) {
		Log.d(TAG, "addNewConversation");
		// If an event comes before any load, the first page is loaded first so the new row joins a
		// real list.
		if (chatAdapter.getListConversations() == null) {
			initConversations();
		}
		chatAdapter.addConversation(conversation);
		lvChats.invalidate();
		// The guard keeps setSelection from getting -1 on an empty adapter; otherwise the last
		// row, at count - 1, is selected.
		if (chatAdapter.getCount() > 0) {
			lvChats.setSelection(chatAdapter.getCount() - 1);
		}
	}

	/***
	 * 描述：删除会话记录的消息
	 * 
	 */
	private void deleteConversation(Long conversationId) {
		Log.d(TAG, "deleteConversation");
		if (chatAdapter.getListConversations() == null) {
			initConversations();
		}
		// Removal goes by record id, not by list position.
		chatAdapter.removeConversation(conversationId);
		lvChats.invalidate();
	}

	/***
	 * 描述：更新会话记录的Id
	 * 
	 */
	private void updateConversationId(long oriId, long currentId) {
		// Only the id of the matching row changes; the list is not redrawn here.
		chatAdapter.updateConversationId(oriId, currentId);
	}

	/*** 根据ID更新ListView中的会话记录 **/
	private void updateConversation(ConversationModel conversation) {
		Log.d(TAG, "updateConversation");
		if (chatAdapter.getListConversations() == null) {
			initConversations();
		}
		chatAdapter.updateConversation(conversation);
		lvChats.invalidate();
	}

	/*** 增加会话记录页 */
	private void addPageConversation(List<ConversationModel> listConversations) {
		if (chatAdapter.getListConversations() == null) {
			initConversations();
		}
		chatAdapter.addConversationList(listConversations);
		lvChats.invalidate();
		if (chatAdapter.getCount() > 0) {
			// Example: a page of 20 records puts the selection at index 19, whatever the adapter's
			// total count.
			lvChats.setSelection(listConversations.size() - 1);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that onCreate reads back.
		outState.putSerializable("takePhotoFile", takePhotoFile);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause end time:" + DateUtil.currentDate());
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		Log.d(TAG, "onPostResume end time:" + DateUtil.currentDate());
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume end time:" + DateUtil.currentDate());
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop end time:" + DateUtil.currentDate());
		((FengxinApplication) this.getApplication()).unRegisterMessageListener(handler);
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			// Gallery picks of a photo, video or audio: the matching MediaStore DATA
			// column gives the file path.
			if (requestCode == MediaListenerUtil.REQUESTCODE_SELECTIMAGE
					|| requestCode == MediaListenerUtil.REQUESTCODE_SELECTVIDEO
					|| requestCode == MediaListenerUtil.REQUESTCODE_SELECTAUDIO) {
				int msgType;
				String dataColumn;
				// The request code picks both the MediaStore column and the message type, e.g.
				// REQUESTCODE_SELECTVIDEO gives Video.Media.DATA and the video type.
				if (requestCode == MediaListenerUtil.REQUESTCODE_SELECTIMAGE) {
					dataColumn = MediaStore.Images.Media.DATA;
					msgType = ConversationEnums.MessageType.photo.getValue();
				} else if (requestCode == MediaListenerUtil.REQUESTCODE_SELECTVIDEO) {
					dataColumn = MediaStore.Video.Media.DATA;
					msgType = ConversationEnums.MessageType.video.getValue();
				} else {
					dataColumn = MediaStore.Audio.Media.DATA;
					msgType = ConversationEnums.MessageType.audio.getValue();
				}

				Uri originalUri = data.getData(); // 获得媒体文件的uri
				String[] proj = { dataColumn };
				Cursor cursor = managedQuery(originalUri, proj, null, null, null);

				// Without the DATA column, a row or a value, path stays empty as for recorded media,
				// and the upload finds no file.
				int column_index = cursor.getColumnIndex(dataColumn);
				String path = "";
				if (column_index != -1 && cursor.moveToFirst()) {
					path = CommonUtil.getTextValue(cursor.getString(column_index));
				}
				cursor.close();
				Log.d("path:", path);
				// Only photos pass true as the sixth upload argument; video and audio pass false.
				if (requestCode == MediaListenerUtil.REQUESTCODE_SELECTIMAGE) {
					MessageSendUtil.uploadFile(this, handler, favirateId, path, msgType, true, true);
				} else {
					MessageSendUtil.uploadFile(this, handler, favirateId, path, msgType, false, true);
				}
			}

			// A camera capture goes into takePhotoFile; the file is scanned into the media
			// store before upload.
			if (requestCode == MediaListenerUtil.REQUESTCODE_TAKEIMAGE) {
				// takePhotoFile was set when the camera option was chosen, or restored from the
				// saved state.
				FileUtil.scanOneFile(this, takePhotoFile.getAbsolutePath());
				MessageSendUtil.uploadFile(this, handler, favirateId, takePhotoFile.getAbsolutePath(),
						ConversationEnums.MessageType.photo.getValue(), true, true);
			}
			// Recorded video and audio: path stays empty when the cursor has no
			// row or no _data column.
			if (requestCode == MediaListenerUtil.REQUESTCODE_TAKEVIDEO
					|| requestCode == MediaListenerUtil.REQUESTCODE_TAKEAUDIO) {
				int msgType;
				Uri uriMedia = data.getData();
				// All columns are queried, and "_data" is then looked up by name.
				Cursor cursor = this.getContentResolver().query(uriMedia, null, null, null, null);
				String path = "";
				int column_index = cursor.getColumnIndex("_data");
				if (column_index != -1 && cursor.moveToNext()) {
					path = cursor.getString(column_index);// 获取媒体文件路径
				}
				cursor.close();

				if (requestCode == MediaListenerUtil.REQUESTCODE_TAKEVIDEO) {
					msgType = ConversationEnums.MessageType.video.getValue();
				} else {
					msgType = ConversationEnums.MessageType.audio.getValue();
				}
				// The file is scanned into the media store before upload, as with a camera photo.
				FileUtil.scanOneFile(this, path);
				MessageSendUtil.uploadFile(this, handler, favirateId, path, msgType, false, true);
			}
			// A search either forwards the message at conversationPosition to the chosen contacts,
			// or shares one contact's card as text; forwarding wins when both extras are present.
			if (requestCode == ActivityUtil.REQUESTCODE_QUICKSEARCH) {
				if (data != null) {
					long[] forwardFavirateIds = data.getLongArrayExtra("forwardFavirateId");
					long shareFavirateId = data.getLongExtra("favirateId", 0);
					if (forwardFavirateIds != null) {
						GroupNewsOperation groupNewsOp = new GroupNewsOperation(this, handler);
						int position = data.getIntExtra("conversationPosition", -1);
						// Without a returned position nothing is forwarded, even if contact ids
						// came back.
						if (position != -1) {
							// The ids are copied one by one into a List<Long> because the
							// operation takes a list, not the long array.
							List<Long> listReceiveIds = new ArrayList<Long>();
							for (Long forwardFavirateId : forwardFavirateIds) {
								listReceiveIds.add(forwardFavirateId);
							}
							// The forwarded record is taken from the adapter at the returned
							// position.
							groupNewsOp.setConversation(chatAdapter.getItem(position));
							groupNewsOp.setListReceiveIds(listReceiveIds);
							groupNewsOp.setResume(false);
							groupNewsOp.excute();
						}
					} else if (shareFavirateId != 0) {
						MessageSendUtil.sendTextMessage(ChatActivity.this, handler, favirateId,
								new FavirateUtil(ChatActivity.this).shareFavirateInfo(shareFavirateId), true);
					}

				}
			}
			if (requestCode == ActivityUtil.REQUESTCODE_COMMONLANGUAGE) {
				if (data != null) {
					String commonLanguageContent = data.getStringExtra("commonLanguageContent");
					// A missing phrase becomes an empty string, so setSelection gets length 0;
					// otherwise the cursor lands after the last character.
					if (commonLanguageContent == null) {
						commonLanguageContent = "";
					}
					editTxtSendInfo.setText(commonLanguageContent);
					editTxtSendInfo.setBackgroundResource(R.drawable.inputex1);
					editTxtSendInfo.setSelection(commonLanguageContent.length());

				}
			}
			// Once a default number is set, text of content or sms type is sent and anything else
			// is uploaded as a file path.
			if (requestCode == ActivityUtil.REQUESTCODE_SETUSERDEFAULTVALUE) {
				if (data != null) {
					// -1 marks a missing type extra; both the type and the text must be present
					// before anything is sent.
					int sendMessageType = data.getIntExtra("sendMessageType", -1);
					String sendMessageInfo = data.getStringExtra("sendMessageInfo");
					if (sendMessageType != -1 && sendMessageInfo != null) {
						if (ConversationEnums.MessageType.content.getValue() == sendMessageType
								|| ConversationEnums.MessageType.sms.getValue() == sendMessageType) {
							MessageSendUtil.sendTextMessage(this, this.handler, favirateId, sendMessageInfo, true);
						} else {
							MessageSendUtil.uploadFile(this, this.handler, favirateId, sendMessageInfo, sendMessageType,
									true, true);
						}
					}
				}
			}

		}

	}

	@Override
	public void updateUI(FengxinEvent e) {
		// Calls the base handler first so the quick reply event still shows the notification here.
		super.updateUI(e);
		EventModel eventModel = e.eventModel;
		// errorCode and resultObj are read before the switch, so the error check after it applies
		// to every event type.
		int errorCode = eventModel.errorCode;
		Object resultObj = eventModel.resultObj;
		switch (e.type) {
		case FengxinEvent.EVENT_CONVERSATION_NEW: {
			if (resultObj instanceof ConversationModel) {
				addNewConversation((ConversationModel) resultObj);
			}
			break;
		}
		case FengxinEvent.EVENT_CONVERSATION_UPDATEID: {
			if (resultObj instanceof Map) {
				@SuppressWarnings("unchecked")
				Map<String, Long> map = (Map<String, Long>) resultObj;
				// The map carries the old id under "oriConversationId" and the new one under
				// "conversationId".
				long oriId = map.get("oriConversationId");
				long id = map.get("conversationId");
				updateConversationId(oriId, id);
			}
			break;
		}
		case FengxinEvent.EVENT_CONVERSATION_UPDATE: {
			if (resultObj instanceof ConversationModel) {
				updateConversation((ConversationModel) resultObj);
			}
			break;
		}
		case FengxinEvent.EVENT_LOCOP_UPDATECONVERSATION: {
			// A local update event is handled the same way as EVENT_CONVERSATION_UPDATE.
			if (resultObj instanceof ConversationModel) {
				updateConversation((ConversationModel) resultObj);
			}
			break;
		}
		case FengxinEvent.EVENT_CONVERSATION_DELETE: {
			if (resultObj instanceof Long) {
				deleteConversation((Long) resultObj);
			}
			break;
		}
		case FengxinEvent.EVENT_CONVERSATION_PAGEGETTING: {
			// The loading hint stays shown until the PAGEGETTED event hides it.
			layoutHint.setVisibility(View.VISIBLE);
			break;
		}
		case FengxinEvent.EVENT_CONVERSATION_PAGEGETTED: {
			layoutHint.setVisibility(View.GONE);
			if (resultObj instanceof List) {
				@SuppressWarnings("unchecked")
				List<ConversationModel> listConversation = (List<ConversationModel>) resultObj;
				// 判断是否获取最后一页记录
				if (listConversation != null && !listConversation.isEmpty()) {
					addPageConversation(listConversation);
					// The last item of the new page becomes the before-id of the next request, as
					// in initConversations.
					firstConversationId = listConversation.get(listConversation.size() - 1).getId();
				} else if (listConversation != null && listConversation.isEmpty()) {
					// An empty page means nothing older is left, so the scroll listener stops
					// asking.
					firstConversationGetted = true;
				}
			}
			break;
		}
		}
		// Any code but success is shown as an error after the event is handled.
		if (errorCode != Operation.ORIGINAL_ERRORCODE) {
			CommonUtil.showErrorMessage(ChatActivity.this, errorCode);
		}

	}

	public long getFavirateId() {
		return favirateId;
	}

}
