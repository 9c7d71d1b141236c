/*
 * Chooses the app's storage folders, asks the media scanner to index new files, builds
 * timestamp-based file names and turns byte counts into progress-bar steps. It also decides, from
 * file size and image bounds, whether an image should be shrunk and by what factor. All methods
 * are static and share only the two threshold constants.
 */
package com.welsanix.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.welsanix.constants.Constants;

import java.io.File;

public class FileUtil {
	
	/**
	 * 307200 bytes; only files strictly larger than this are candidates for compression.
	 */
	private static final long COMPRESSABLE_MINFILESIZE = 300 * 1024;
	private static final int COMPRESSABLE_MINWITHORHEIGHT = 500;

	/**
	 * 判断SDcard是否挂载
	 * @return
	 */
	public static boolean hasSDCard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 实时扫描新文件
	 */
	public static void scanOneFile(Context context, String filePath) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.parse("file://" + filePath);
		intent.setData(uri);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 实时扫描新文件 通过uri
	 * @param context
	 * @param uri
	 */
	public static void scanOneFile(Context context, Uri uri) {
		// A null URI sends no broadcast.
		if (uri == null) return;
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(uri);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 设置图片保存路径
	 * @param context
	 * @return
	 */
	public static File saveFilePath(Context context) {
		File dirFile = null;
		// External storage is used when mounted, otherwise the app's internal files folder; mkdirs
		// also creates missing parents.
		if (hasSDCard()) {
			dirFile = new File(Environment.getExternalStorageDirectory(), "welsanix");
		} else {
			dirFile = new File(context.getFilesDir(), "welsanix");
		}
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		return dirFile;
	}
	
	/**
	 * 缩略图保存路径
	 * @param context
	 * @return
	 */
	public static File saveThumbPath(Context context) {
		File dirFile = new File(context.getFilesDir(), "welsanix" + File.separator + "thumb");
		// Thumbnails are grouped into one subfolder per day under the internal files folder.
		dirFile = new File(dirFile, DateUtil.currentDate("yyyyMMdd"));
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		return dirFile;
	}
	
	public static File saveCompressFile(Context context) {
		File dirFile = new File(context.getFilesDir(), "welsanix" + File.separator + "compress");
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		// Only the folder is created; the returned file, named by photoName, is not.
		File file = new File(dirFile, photoName());
		return file;
	}
	
	public static String thumbRelativePath(Context context, String originalPath) {
		String rootPath = context.getFilesDir().getAbsolutePath();
		int thumbIndex = originalPath.indexOf(rootPath);
		String relativePath = originalPath;
		if (thumbIndex != -1) {
			// Everything after the files-folder root is kept, e.g. root /r and path /r/a/b.jpg
			// give /a/b.jpg; a path without the root is returned unchanged.
			relativePath = originalPath.substring(thumbIndex + rootPath.length());
		}
		return relativePath;
	}
	/**
	 * 从文件大小计算进度条总值
	 * @param totalSize
	 * @return
	 */
	public static int totalProcessNum(long totalSize) {
		// Rounds up so a partial last chunk counts, e.g. two and a half chunks give 3 here but 2
		// from currentProcessNum.
		return (int)Math.ceil(totalSize / (double) Constants.UPLOADDOWNLOADSIZE_PERCONNECT);
	}
	
	/**
	 * 从已上传的文件大小计算当前进度值
	 * @param totalSize
	 * @return
	 */
	public static int currentProcessNum(long totalSize) {
		return (int)Math.floor(totalSize / (double) Constants.UPLOADDOWNLOADSIZE_PERCONNECT);
	}
	
	/**
	 * 生成默认命名照片
	 * @return
	 */
	public static String photoName() {
		StringBuffer photoBuffer = new StringBuffer();
		photoBuffer.append(DateUtil.currentDate("yyyyMMddHHmmssSSS")).append(".").append("jpg");
		return photoBuffer.toString();
	}
	
	/**
	 * 生成默认命名文件，
	 * @param downloadUrl 用来取到文件默认类型
	 * @return
	 */
	public static String fileName(String downloadUrl) {
		// The suffix, dot included, is taken from the last period anywhere in the string; with no
		// period the name has no extension.
		int lastPeriod = downloadUrl.lastIndexOf(".");
		String suffix = "";
		if (lastPeriod != -1) {
			suffix = downloadUrl.substring(lastPeriod);
		}
		StringBuffer photoBuffer = new StringBuffer();
		photoBuffer.append(DateUtil.currentDate("yyyyMMddHHmmssSSS")).append(suffix);
		return photoBuffer.toString();
	}
	
	/**
	 * 判断上传文件是否可压缩
	 * 判断标准
	 * 1.文件大小是否大于300KB 
	 * 2.宽高是否大于500像素
	 * @param filePath
	 * @return
	 */
	public static boolean compressAble(String filePath) {
		File file = new File(filePath);
		boolean needCompress = false;
		if (file != null && file.exists() && file.isFile() && file.length() > (COMPRESSABLE_MINFILESIZE)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only the bounds are decoded, so width and height are read without loading the
			// pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			int height = options.outHeight;
			int width = options.outWidth;
			if ( height > COMPRESSABLE_MINWITHORHEIGHT || width > COMPRESSABLE_MINWITHORHEIGHT) {
				needCompress = true;
			}
		}
		return needCompress;
	}
	
	/**
	 * 判断压缩比例
	 * 判断标准
	 * 让长的一边压缩到500
	 * @param filePath
	 * @return
	 */
	public static double compressRate(String filePath) {
		File file = new File(filePath);
		double compressRate = 1;
		if (file != null && file.exists() && file.isFile() && file.length() > (COMPRESSABLE_MINFILESIZE)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			int height = options.outHeight;
			int width = options.outWidth;
			if ( height > COMPRESSABLE_MINWITHORHEIGHT || width > COMPRESSABLE_MINWITHORHEIGHT) {
				// Scales the longer side to 500, e.g. a 2000 by 1000 image gives 500/2000 = 0.25;
				// a rate of 1 means no scaling.
				if (height > width) {
					compressRate = COMPRESSABLE_MINWITHORHEIGHT / (double) height ;
				} else {
					compressRate = COMPRESSABLE_MINWITHORHEIGHT / (double) width ;
				}
			}
		}
		return compressRate;
	}
}
