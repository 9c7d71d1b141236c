package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;

import javax.imageio.ImageIO;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.JCodecException;
import org.jcodec.scale.AWTUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the phone's media store (content://media), which Robolectric lacks: the pictures,
 * videos and sounds the gallery and the camera hand to the app, with their file paths (the DATA
 * column the app reads) and their small thumbnails (a video's from its first frame, decoded by
 * jcodec).
 */
public class MediaProvider extends ContentProvider {
	private static final String[] TABLES = { "images", "video", "audio" };
	/** The phone's one media store, which the thumbnail calls reach. */
	private static MediaProvider store;
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		store = this;
		db = SQLiteDatabase.create(null);
		for (String table : TABLES) {
			db.execSQL("CREATE TABLE " + table + "(_id integer primary key autoincrement, _data text, mime_type text, _display_name text)");
		}
		return true;
	}

	/** Puts a file in the media store as the gallery or camera does; gives its content Uri. */
	public Uri add(File file, String mimeType) {
		ContentValues row = new ContentValues();
		row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		row.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
		row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
		String table = mimeType.startsWith("image") ? "images" : mimeType.startsWith("video") ? "video" : "audio";
		long id = db.insert(table, null, row);
		return ContentUris.withAppendedId(Uri.parse("content://media/external/" + table + "/media"), id);
	}

	/**
	 * The media scanner: a file is put in the media store, its Uri given back. Starting the camera
	 * reaches it: for an app that targets below Android 11, the framework turns the file Uri that
	 * the app hands the camera into a media store Uri by this call (Intent.migrateExtraStreamToClipData).
	 */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		if (!"scan_file".equals(method)) {
			return null;
		}
		String type = URLConnection.guessContentTypeFromName(arg);
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg), type != null ? type : "application/octet-stream"));
		return out;
	}

	/** The file of a content Uri of the media store. */
	public String path(Uri uri) {
		Cursor cursor = query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		String path = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
		if (cursor != null) {
			cursor.close();
		}
		return path;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> path = uri.getPathSegments();
		if (path.size() < 3 || !path.get(2).equals("media")) {
			return null;
		}
		if (path.size() > 3) {
			selection = "_id = ?";
			selectionArgs = new String[] { path.get(3) };
		}
		return db.query(path.get(1), projection, selection, selectionArgs, null, null, sortOrder);
	}

	/** A MICRO_KIND thumbnail (96 px) of an image or the first frame of a video, or null. */
	private Bitmap thumbnail(String table, long id) {
		Cursor cursor = db.query(table, new String[] { MediaStore.MediaColumns.DATA }, "_id = ?",
				new String[] { String.valueOf(id) }, null, null, null);
		String data = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		if (data == null) {
			return null;
		}
		Bitmap full;
		if (table.equals("video")) {
			try {
				BufferedImage frame = AWTUtil.toBufferedImage(FrameGrab.getFrameFromFile(new File(data), 0));
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(frame, "png", png);
				full = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
			} catch (IOException | JCodecException e) {
				return null;
			}
		} else {
			full = BitmapFactory.decodeFile(data);
		}
		if (full == null) {
			return null;
		}
		// The kind and options are ignored: every call keeps the aspect and makes the longer side
		// 96 px, while Android gives MINI_KIND a larger picture than MICRO_KIND.
		float scale = 96f / Math.max(full.getWidth(), full.getHeight());
		return Bitmap.createScaledBitmap(full, Math.max(1, Math.round(full.getWidth() * scale)),
				Math.max(1, Math.round(full.getHeight() * scale)), true);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Writes through a resolver do nothing here: insert gives null, and delete and update give 0,
	 * where Android's media store changes its rows.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	/** The media store's image thumbnails. */
	@Implements(MediaStore.Images.Thumbnails.class)
	public static class ImageThumbnails {
		@Implementation
		protected static Bitmap getThumbnail(android.content.ContentResolver cr, long origId, int kind, BitmapFactory.Options options) {
			return store.thumbnail("images", origId);
		}
	}

	/** The media store's video thumbnails. */
	@Implements(MediaStore.Video.Thumbnails.class)
	public static class VideoThumbnails {
		@Implementation
		protected static Bitmap getThumbnail(android.content.ContentResolver cr, long origId, int kind, BitmapFactory.Options options) {
			return store.thumbnail("video", origId);
		}
	}
}
