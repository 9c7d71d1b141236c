/*
 * Exercises sending and receiving media in a chat with a friend on the Device server. Files are
 * copied from test resources or generated in a temporary folder, handed to ChatActivity as gallery
 * or camera results, and the tests then wait for device.sent and check part counts, thumbnails,
 * the server's copy and the view intents. The upload helper plays the other user's side by posting
 * a file part by part through HttpConnector, passing each returned message id into the next
 * request. Parts are 102400 bytes everywhere, so part counts are ceilings of the file length over
 * that size.
 */
package com.welsanix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.welsanix.database.Device;
import com.welsanix.database.enums.ConversationEnums.Status;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.http.HttpConnector;
import com.welsanix.model.Conversation;
import com.welsanix.model.ReceiveUser;
import com.welsanix.operation.form.request.UploadFileRequestForm;
import com.welsanix.operation.form.response.UploadMessageResponseForm;
import com.welsanix.request.json.JsonRequest;
import com.welsanix.task.GetMessageTask;
import com.welsanix.util.ConversationUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Media in chat: the gallery and camera, chunked upload, thumbnails, downloads, opening files. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
	/**
	 * Each test starts from a fresh Device rule, and the temporary folder holds every file the
	 * tests create.
	 */
	@Rule
	public Device device = new Device();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Uuids of the friend and of the registered user, set by chatWithLisi. Tests that read them
	 * must call it first.
	 */
	private String lisi;
	private String me;

	/** A copy of a test file, as a file of the phone. */
	private File media(String name) throws Exception {
		File file = new File(folder.getRoot(), name);
		try (InputStream in = getClass().getResourceAsStream("/media/" + name)) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file;
	}

	/**
	 * A Random seeded with 1 gives the same content on every run, so sizes and byte comparisons
	 * are repeatable.
	 */
	private File big(String name, int size) throws Exception {
		File file = new File(folder.getRoot(), name);
		byte[] data = new byte[size];
		new Random(1).nextBytes(data);
		Files.write(file.toPath(), data);
		return file;
	}

	/** The gallery's answer to the app's pick (request code 1 photo, 2 video, 3 audio). */
	private void pick(ChatActivity chat, int requestCode, File file, String type) {
		// Registers the file with device.media and delivers the returned uri as the data of an OK
		// result, as a gallery would.
		shadowOf(chat).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(device.media.add(file, type)));
	}

	private ChatActivity chatWithLisi() throws Exception {
		device.server();
		lisi = device.user("860000000000002", "李四", "13800000002", "");
		me = device.register("张三", "13800000001");
		// Starts the server, creates the friend and registers this device's user, then opens a
		// chat on the friend favirate.
		return device.chat(device.friend(lisi, "李四"));
	}

	/** Another user sends a file by the protocol, in 100 KB chunks. */
	private void upload(String from, String to, File file, int msgType) throws Exception {
		ReceiveUser receiver = new ReceiveUser();
		receiver.setUuid(to);
		String messageId = null;
		// This is a ceiling division. For example, a 250000-byte file gives (250000 + 102399) /
		// 102400 = 3 parts, at offsets 0, 102400 and 204800.
		int chunks = (int) ((file.length() + 102399) / 102400);
		for (int i = 0; i < chunks; i++) {
			UploadFileRequestForm form = new UploadFileRequestForm(device.app);
			form.setUuid(from);
			form.setMsgType(String.valueOf(msgType));
			form.setPos(String.valueOf(i * 102400));
			// End is 1 only on the last part. The first request carries a null message id, and
			// every later one carries the id the server returned for the part before.
			form.setEnd(i == chunks - 1 ? "1" : "0");
			form.setMessageId(messageId);
			form.setReceiveUser(receiver);
			form.setSendType("0");
			JsonRequest request = new JsonRequest(form);
			request.setIsUploadFile(true);
			request.setUploadFile(file.getAbsolutePath());
			messageId = new UploadMessageResponseForm(HttpConnector.post(request)).getMessageId();
		}
	}

	/** The picture a chat row shows, as its height over its width. */
	private double shown(ChatActivity chat, final int row) throws Exception {
		// Waits until the row is laid out, then takes the drawable of its thumbnail image. The
		// ratio lets the test match a thumbnail to its file without comparing pixels.
		final ListView list = (ListView) chat.findViewById(R.id.lvChats);
		device.waitFor("row " + row, () -> list.getChildCount() > row);
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) list.getChildAt(row).findViewById(R.id.imgThumb)).getDrawable()).getBitmap();
		return (double) bitmap.getHeight() / bitmap.getWidth();
	}

	private static byte[] download(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void aLargePhotoAsksToCompressGoesInChunksAndShowsItsThumbnail() throws Exception {
		final ChatActivity chat = chatWithLisi();
		File photo = media("photo.jpg");
		pick(chat, 1, photo, "image/jpeg");
		// Choosing the original size sends the photo uncompressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOrginal).performClick();
		device.sent(chat, 1);
		ConversationModel row = device.rows(chat).get(0);
		// Four parts means the photo is between 307201 and 409600 bytes. Total and current are
		// both 4, so every part went up.
		assertEquals(4, row.getTotalProcessNum());
		assertEquals(4, row.getCurrentProcessNum());
		assertEquals(750 / 1000d, shown(chat, 0), 0.02);

		// The receiver gets message type 1, the full size, and an attachment URL that serves the
		// exact original bytes.
		Conversation received = device.poll(lisi).get(0);
		assertEquals("1", received.getMessageType());
		assertEquals(String.valueOf(photo.length()), received.getSize());
		assertArrayEquals(Files.readAllBytes(photo.toPath()), download(received.getAttachment()));
	}

	/** A picture of the given size, in a colour of its own. */
	private File picture(String name, int width, int height, int rgb) throws Exception {
		// Every pixel gets the same colour, so the pictures differ in colour and in their
		// height-to-width ratio.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		File file = new File(folder.getRoot(), name);
		ImageIO.write(image, "jpg", file);
		return file;
	}

	@Test
	public void receivedMediaShowTheirOwnThumbnailsAndAreFetchedFromTheirRowsAfterACut() throws Exception {
		final ChatActivity chat = chatWithLisi();
		// The three pictures have ratios 0.75, 0.6 and 0.5, so each thumbnail can be matched to
		// its file. A video and a 10 MB sound follow, typed 1, 1, 1, 2, 3 as for pick.
		File[] sent = { picture("red.jpg", 400, 300, 0xff0000), picture("green.jpg", 500, 300, 0x00ff00), picture("blue.jpg", 600, 300, 0x0000ff), media("video.mp4"), big("long.wav", 10 * 1024 * 1024) };
		int[] types = { 1, 1, 1, 2, 3 };
		for (int i = 0; i < sent.length; i++) {
			upload(lisi, me, sent[i], types[i]);
		}
		// GetMessageTask fetches what was uploaded. The wait ends only when there are five rows
		// and every one has reached thumbSuccess.
		new GetMessageTask(device.app).excute();
		final ConversationUtil conversations = new ConversationUtil(device.app);
		device.waitFor("five rows, four thumbnails", () -> device.rows(chat).size() == 5
				&& device.rows(chat).stream().allMatch(row -> conversations.get(row.getId()).getStatus() == Status.thumbSuccess.getValue()));
		// A second chat is opened on the same favirate, and all later checks use its rows and
		// list.
		final ChatActivity again = device.chat(device.rows(chat).get(0).getFavirateId());
		final ListView list = (ListView) again.findViewById(R.id.lvChats);
		String[] viewTypes = { "image/*", "image/*", "image/*", "video/*", "audio/*" };
		for (int i = 0; i < 5; i++) {
			final ConversationModel row = device.rows(again).get(i);
			// Cut stays 0 for rows fetched in one go, which makes the expected count below a plain
			// ceiling.
			long cut = 0;
			if (i < 3) {
				BufferedImage photo = ImageIO.read(sent[i]);
				assertEquals("row " + i, (double) photo.getHeight() / photo.getWidth(), shown(again, i), 0.02);
			}
			device.actions(again, i).findViewById(R.id.btnContinueDownload).performClick();
			if (i == 4) {
				// the server stops as soon as the first part of the sound is on disk
				long end = System.currentTimeMillis() + 20000;
				// The loop gives up after 20 seconds. If the file never gets data, the server is
				// stopped anyway and the length check below fails.
				while ((row.getFilePath() == null || new File(row.getFilePath()).length() == 0) && System.currentTimeMillis() < end) {
					Thread.onSpinWait();
				}
				device.server.stop();
				device.waitFor("the cut", () -> conversations.get(row.getId()).getStatus() == Status.fail.getValue());
				File partial = new File(row.getFilePath());
				cut = partial.length();
				// The partial file must be non-empty and shorter than the source, so the transfer
				// really was cut mid-way.
				assertTrue(cut > 0 && cut < sent[i].length());
				device.restartServer();
				device.actions(again, i).findViewById(R.id.btnContinueDownload).performClick();
				device.waitFor("the rest", () -> conversations.get(row.getId()).getStatus() == Status.success.getValue());
				// Continuing must finish in the same file path as the partial download, not in a
				// new file.
				assertEquals(partial.getAbsolutePath(), conversations.get(row.getId()).getFilePath());
			}
			device.waitFor("row " + i + " fetched", () -> conversations.get(row.getId()).getStatus() == Status.success.getValue());
			ConversationModel fetched = conversations.get(row.getId());
			// With no cut, the 10485760-byte sound needs (10485760 + 102399) / 102400 = 103 parts.
			// With a cut at 250000 the count is 250000 / 102400 = 2, plus (10235760 + 102399) /
			// 102400 = 100, so 102.
			assertArrayEquals(Files.readAllBytes(sent[i].toPath()), Files.readAllBytes(new File(fetched.getFilePath()).toPath()));
			// the count goes on from the whole parts before the cut, and the cut may fall within a part
			assertEquals(cut / 102400 + (sent[i].length() - cut + 102399) / 102400, fetched.getCurrentProcessNum());
			final int position = i;
			// The status image must be drawn from the greenex resource once the row is fetched.
			// The row is looked up again on each pass because the list may re-lay its children.
			device.waitFor("the green light", () -> list.getChildAt(position) != null && ((ImageView) list.getChildAt(position).findViewById(R.id.imgStatus)).getDrawable() != null
					&& shadowOf(((ImageView) list.getChildAt(position).findViewById(R.id.imgStatus)).getDrawable()).getCreatedFromResId() == R.drawable.greenex);
			// Tapping a fetched row's thumbnail must start ACTION_VIEW with a generic type for its
			// kind and a file uri to the fetched path.
			list.getChildAt(i).findViewById(R.id.imgThumb).performClick();
			Intent view = shadowOf(again).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(viewTypes[i], view.getType());
			assertEquals(Uri.fromFile(new File(fetched.getFilePath())), view.getData());
		}
	}

	@Test
	public void aVideoFromTheGalleryAndShotsFromTheCameraAreSentLikewise() throws Exception {
		final ChatActivity chat = chatWithLisi();
		// Request code 2 is the gallery pick for a video.
		pick(chat, 2, media("video.mp4"), "video/mp4");
		device.sent(chat, 1);

		chat.findViewById(R.id.btnMedia).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnTakePhoto).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera intent names the uri where the shot should go. No camera runs here, so the
		// test writes the photo there itself.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		String shot = device.media.path(output);
		Files.copy(media("photo.jpg").toPath(), new File(shot).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// As from a camera, the result has no data, so the app must read the shot from the uri it
		// chose.
		shadowOf(chat).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCompress).performClick();
		device.sent(chat, 2);
		// The compressed shot must take fewer than 4 parts, so at most 307200 bytes, while the
		// original photo took 4.
		assertTrue("compressed", device.rows(chat).get(1).getTotalProcessNum() < 4);

		File recorded = media("video.mp4");
		// Request code 5 delivers a recorded video as a data uri.
		shadowOf(chat).callOnActivityResult(5, Activity.RESULT_OK, new Intent().setData(device.media.add(recorded, "video/mp4")));
		device.sent(chat, 3);

		// Row 0 is the gallery video, and its thumbnail is its first frame at a ratio of 120 /
		// 160.
		assertEquals("the video's first frame", 120 / 160d, shown(chat, 0), 0.02);
		List<Conversation> received = device.poll(lisi);
		assertEquals(3, received.size());
		// The types follow the order sent: video, photo, video.
		String[] types = { "2", "1", "2" };
		for (int i = 0; i < 3; i++) {
			assertEquals(types[i], received.get(i).getMessageType());
		}
	}

	@Test
	public void aPickWithoutAFileIsDroppedAndAShotOutlivesTheChatsRecreation() throws Exception {
		ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, chatWithLisi().getIntent()).setup();
		// No media is registered behind this uri, so the pick must be dropped without a row, which
		// the single sent row at the end confirms.
		shadowOf(chat.get()).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/99")));
		chat.get().findViewById(R.id.btnMedia).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnTakePhoto).performClick();
		Uri output = shadowOf(chat.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(media("photo.jpg").toPath(), new File(device.media.path(output)).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Recreation replaces the activity. The camera's output uri must survive it, because the
		// result that follows carries no data.
		chat.recreate();
		// 4 is the request code this test delivers for the camera shot.
		shadowOf(chat.get()).callOnActivityResult(4, Activity.RESULT_OK, null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOrginal).performClick();
		device.sent(chat.get(), 1);
	}

	@Test
	public void aCutUploadIsResumed() throws Exception {
		final ChatActivity chat = chatWithLisi();
		File audio = big("long.wav", 8 * 1024 * 1024);
		pick(chat, 3, audio, "audio/x-wav");
		final ConversationUtil conversations = new ConversationUtil(device.app);
		// At least two parts must be stored before the server stops, so the cut falls mid-upload.
		device.waitFor("two chunks", () -> device.rows(chat).size() == 1 && conversations.get(device.rows(chat).get(0).getId()).getCurrentProcessNum() >= 2);
		device.server.stop();
		device.waitFor("the cut", () -> device.rows(chat).get(0).getStatus() == Status.fail.getValue());
		device.restartServer();
		Dialog resume = device.actions(chat, 0);
		// A failed upload's action dialog must offer continue-upload.
		assertEquals(View.VISIBLE, resume.findViewById(R.id.btnContinueUpload).getVisibility());
		resume.findViewById(R.id.btnContinueUpload).performClick();
		device.sent(chat, 1);
		// 8 MB in parts of 100 KB
		assertEquals(82, conversations.get(device.rows(chat).get(0).getId()).getTotalProcessNum());
		// (8388608 + 102399) / 102400 = 82 parts. Current equal to total shows the resumed upload
		// finished.
		assertEquals(82, conversations.get(device.rows(chat).get(0).getId()).getCurrentProcessNum());
		assertArrayEquals(Files.readAllBytes(audio.toPath()), download(device.poll(lisi).get(0).getAttachment()));
	}

	@Test
	public void aTransferredFileOpensWithItsTypeUnlessDeleted() throws Exception {
		final ChatActivity chat = chatWithLisi();
		File photo = media("photo.jpg");
		pick(chat, 1, photo, "image/jpeg");
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOrginal).performClick();
		device.sent(chat, 1);
		final ListView list = (ListView) chat.findViewById(R.id.lvChats);
		device.waitFor("the row", () -> list.getChildCount() == 1);
		list.getChildAt(0).findViewById(R.id.imgThumb).performClick();
		Intent view = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		// The view intent points at the sent file itself, so deleting it below is what the next
		// tap sees.
		assertEquals(Uri.fromFile(photo), view.getData());

		photo.delete();
		list.getChildAt(0).findViewById(R.id.imgThumb).performClick();
		// With the file gone, the tap shows the file-deleted toast and starts no activity.
		assertEquals(chat.getText(R.string.fileDeleted), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(chat).getNextStartedActivity());
	}

	@Test
	public void aFileToAPhoneOnlyContactIsRefused() throws Exception {
		// Clearing the last SMS first makes the null check below about this test only.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		ChatActivity onePhone = device.chat(device.contact("王五;13900000003;"));
		pick(onePhone, 1, media("photo.jpg"), "image/jpeg");
		// A file to a contact with only a phone must be refused with this toast, with no SMS sent
		// and no chat row stored.
		assertEquals("暂不支持彩信发送", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertEquals(0, device.rows(onePhone).size());
	}
}
