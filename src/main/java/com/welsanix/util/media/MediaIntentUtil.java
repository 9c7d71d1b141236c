/*
 * Builds ACTION_VIEW intents for a local file path, using the image, video or audio MIME type from
 * Constants. All three methods share getFileIntent.
 */
package com.welsanix.util.media;

import android.content.Intent;
import android.net.Uri;

import com.welsanix.constants.Constants;

import java.io.File;

/**
 * 打开图片、视频、音频文件的Intent
 */
public class MediaIntentUtil {

	public static Intent getImageFileIntent(String path) {
		return getFileIntent(path, Constants.MEDIATYPE_IMAGE);
	}

	public static Intent getVideoFileIntent(String path) {
		return getFileIntent(path, Constants.MEDIATYPE_VIDEO);
	}

	public static Intent getAudioFileIntent(String path) {
		return getFileIntent(path, Constants.MEDIATYPE_AUDIO);
	}

	private static Intent getFileIntent(String path, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Data and type are set in one call because separate setData and setType calls each clear
		// the other; the path becomes a file: Uri.
		intent.setDataAndType(Uri.fromFile(new File(path)), type);
		return intent;
	}
}
