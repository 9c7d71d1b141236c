package com.welsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welsanix.app.FengxinApplication;
import com.welsanix.database.Device;
import com.welsanix.database.enums.FavirateEnums;
import com.welsanix.database.enums.OperationEnums;
import com.welsanix.database.model.FavirateModel;
import com.welsanix.util.FavirateUtil;
import com.welsanix.view.LinearLayoutList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every screen opens with its layout, and every layout holds the views its code looks up. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
	@Rule
	public Device device = new Device();

	/** Checks pairs of (id, type): the view is there and of the type the code casts it to. */
	private static void views(View root, Object... idsAndTypes) {
		for (int i = 0; i < idsAndTypes.length; i += 2) {
			View view = root.findViewById((Integer) idsAndTypes[i]);
			assertNotNull(root.getResources().getResourceEntryName((Integer) idsAndTypes[i]), view);
			assertTrue(view.getClass().getName(), ((Class<?>) idsAndTypes[i + 1]).isInstance(view));
		}
	}

	private static View open(Class<? extends Activity> activity, Intent intent) {
		Activity started = Robolectric.buildActivity(activity, intent).setup().get();
		assertFalse(activity.getSimpleName(), started.isFinishing());
		return started.getWindow().getDecorView();
	}

	@Test
	public void eachScreenOpensWithTheViewsItLooksUp() {
		FavirateModel favirate = new FavirateModel();
		favirate.setUsername("张三");
		favirate.setUuid("1001");
		favirate.setPhone("13800000001");
		favirate.setTypecol(FavirateEnums.TypeCol.friend.getValue());
		favirate.setTypesys(FavirateEnums.TypeSys.system.getValue());
		FengxinApplication app = (FengxinApplication) RuntimeEnvironment.getApplication();
		long favirateId = new FavirateUtil(app).insertFavirate(favirate);
		app.getFaviratesInMemStore().addFavirateInMem(favirate); // as FavirateChangeTask does
		Intent withFavirate = new Intent().putExtra("favirateId", favirateId);

		views(open(RegisterActivity.class, new Intent()), R.id.editTxtUsername, EditText.class, R.id.editTxtPhone, EditText.class,
				R.id.editTxtEmail, EditText.class, R.id.btnRegister, Button.class, R.id.layoutRegister, LinearLayout.class);
		views(open(FavirateActivity.class, new Intent()), R.id.lvFriends, LinearLayoutList.class, R.id.lvRecommend, LinearLayoutList.class,
				R.id.lvContact, LinearLayoutList.class, R.id.lvStranger, LinearLayoutList.class, R.id.btnSetting, Button.class, R.id.btnLingxi, Button.class);
		View chat = open(ChatActivity.class, withFavirate);
		views(chat, R.id.lvChats, ListView.class, R.id.tvFavirateName, TextView.class, R.id.btnBack, Button.class,
				R.id.btnUserInfo, Button.class, R.id.btnMedia, Button.class, R.id.btnSend, Button.class, R.id.layoutChat, RelativeLayout.class,
				R.id.editTxtSendInfo, EditText.class, R.id.layoutHint, LinearLayout.class, R.id.layoutConversation, LinearLayout.class);
		assertEquals(View.GONE, chat.findViewById(R.id.layoutHint).getVisibility());
		View search = open(QuickFavirateSearchActivity.class, new Intent());
		views(search, R.id.txtViewSearchTitle, TextView.class, R.id.editTextSearch, EditText.class, R.id.listViewQuickFavirates, ListView.class,
				R.id.layoutQuickSearch, RelativeLayout.class, R.id.btnBack, Button.class, R.id.btnSendForward, Button.class, R.id.layoutEnsure, LinearLayout.class);
		assertTrue(((Button) search.findViewById(R.id.btnSendForward)).getText().toString().matches(".*\\d.*"));
		assertEquals(View.GONE, search.findViewById(R.id.layoutEnsure).getVisibility());
		View userinfo = open(UserinfoActivity.class, withFavirate.putExtra("userInfoType", UserinfoActivity.UserInfoType.view.getValue()));
		views(userinfo, R.id.btnBack, Button.class, R.id.btnUpdateInfo, Button.class, R.id.txtViewUsername, TextView.class,
				R.id.txtViewUserNavigation, TextView.class, R.id.txtViewFengxinNo, TextView.class, R.id.layoutPhone, LinearLayout.class,
				R.id.layoutEmail1, LinearLayout.class, R.id.layoutFengxinNo, LinearLayout.class, R.id.lvLocPhones, LinearLayoutList.class,
				R.id.lvLocEmails, LinearLayoutList.class, R.id.layoutEnsureSet, LinearLayout.class, R.id.btnEnsure, Button.class, R.id.btnCancel, Button.class);
		assertEquals(View.GONE, userinfo.findViewById(R.id.layoutEnsureSet).getVisibility());
		views(open(CommonconfigActivity.class, new Intent().putExtra("commonActivityType", CommonconfigActivity.CommonconfigType.edit.getValue())),
				R.id.btnBack, Button.class, R.id.btnAddCommon, Button.class, R.id.txtViewCommonConfig, TextView.class, R.id.listViewCommons, ListView.class);
		views(open(CommonDetailActivity.class, new Intent()), R.id.btnBack, Button.class, R.id.imgEnsure, ImageView.class, R.id.editTxtCommon, EditText.class);
		views(open(SettingActivity.class, new Intent()), R.id.tvName, TextView.class, R.id.tvPhone, TextView.class, R.id.tvEmail, TextView.class,
				R.id.tvCommonCount, TextView.class, R.id.btnBack, Button.class, R.id.layoutAboutUs, RelativeLayout.class,
				R.id.layoutUsername, RelativeLayout.class, R.id.layoutPhone, RelativeLayout.class, R.id.layoutEmail, RelativeLayout.class,
				R.id.layoutCommon, RelativeLayout.class, R.id.toggleButtonQuickReply, ToggleButton.class, R.id.toggleButtonRing, ToggleButton.class,
				R.id.toggleButtonVibrate, ToggleButton.class);
		views(open(LinxiActivity.class, new Intent()), R.id.btnBack, Button.class, R.id.progressBar, ProgressBar.class,
				R.id.txtViewHint, TextView.class, R.id.listViewLingxi, ListView.class);
		views(open(ModifyActivity.class, new Intent().putExtra("modifyType", OperationEnums.ModifyContentType.username.getValue())),
				R.id.btnBack, Button.class, R.id.btnEnsure, Button.class, R.id.txtViewModifyName, TextView.class,
				R.id.txtViewModifyType, TextView.class, R.id.editTxtContent, EditText.class, R.id.progressBar, ProgressBar.class);
		views(open(AboutActivity.class, new Intent()), R.id.btnBack, Button.class);
	}

	@Test
	public void rowsAndDialogsHoldTheViewsTheirCodeLooksUp() {
		LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
		View row = inflater.inflate(R.layout.mainactivitymess, null);
		assertEquals(R.id.linearContainer, row.getId());
		views(row, R.id.imgAvatar, ImageView.class, R.id.tvName, TextView.class, R.id.tvLastWord, TextView.class, R.id.tvLastWordTime, TextView.class,
				R.id.btnAddFriend, Button.class);
		for (int layout : new int[] { R.layout.chatitemleftword, R.layout.chatitemrightword, R.layout.chatitemleftpic,
				R.layout.chatitemrightpic, R.layout.chatitemleftaudio, R.layout.chatitemrightaudio }) {
			View chatRow = inflater.inflate(layout, null);
			views(chatRow, R.id.layoutTime, LinearLayout.class, R.id.tvConversationTime, TextView.class, R.id.imgStatus, ImageView.class,
					R.id.progressBarStatus, ProgressBar.class);
			if (layout == R.layout.chatitemleftword || layout == R.layout.chatitemrightword) {
				views(chatRow, R.id.tvContent, TextView.class);
			} else {
				views(chatRow, R.id.imgThumb, ImageView.class, R.id.progressBarThumb, ProgressBar.class, R.id.progressBarProcess, ProgressBar.class,
						R.id.imgCancel, ImageView.class);
				assertFalse(((ProgressBar) chatRow.findViewById(R.id.progressBarProcess)).isIndeterminate());
			}
		}
		View op = inflater.inflate(R.layout.conversationop, null);
		views(op, R.id.btnForward, Button.class, R.id.btnSaveAsCommon, Button.class, R.id.btnDelete, Button.class, R.id.btnTryAgain, Button.class,
				R.id.btnContinueUpload, Button.class, R.id.btnContinueDownload, Button.class);
		for (int id : new int[] { R.id.btnForward, R.id.btnSaveAsCommon, R.id.btnTryAgain, R.id.btnContinueUpload, R.id.btnContinueDownload }) {
			assertEquals(View.GONE, op.findViewById(id).getVisibility());
		}
		assertEquals(View.VISIBLE, op.findViewById(R.id.btnDelete).getVisibility());
		View media = inflater.inflate(R.layout.dialogcollection, null);
		assertTrue(media instanceof ScrollView && media.getId() == R.id.scrollViewMedia);
		views(media, R.id.btnPhotos, Button.class, R.id.btnUseVideo, Button.class, R.id.btnUseAudio, Button.class, R.id.btnTakePhoto, Button.class,
				R.id.btnTakeVideo, Button.class, R.id.btnUseCommon, Button.class, R.id.btnSharingContacts, Button.class);
		views(inflater.inflate(R.layout.dialogcompress, null), R.id.btnOrginal, Button.class, R.id.btnCompress, Button.class);
		views(inflater.inflate(R.layout.commonitem, null), R.id.imageViewDelete, ImageView.class, R.id.textViewCommon, TextView.class);
		views(inflater.inflate(R.layout.lingxiuser, null), R.id.imgAvatar, ImageView.class, R.id.txtViewName, TextView.class, R.id.btnAddFriend, Button.class);
		View user = inflater.inflate(R.layout.quickuseritem, null);
		assertTrue("the row keeps its own tag", user.getId() != R.id.layoutItem);
		views(user, R.id.layoutItem, LinearLayout.class, R.id.imgAvatar, ImageView.class, R.id.txtViewShowName, TextView.class, R.id.imgViewNochoose, ImageView.class);
		View info = inflater.inflate(R.layout.info, null);
		assertTrue(info instanceof RelativeLayout && info.getId() == R.id.layoutInfo);
		views(info, R.id.txtViewTitle, TextView.class, R.id.txtViewInfo, TextView.class, R.id.radioDefault, RadioButton.class);
		assertEquals(View.VISIBLE, info.findViewById(R.id.radioDefault).getVisibility());
	}
}
