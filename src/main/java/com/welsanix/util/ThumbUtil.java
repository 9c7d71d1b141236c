/*
 * Makes small thumbnail files for photos and videos and produces scaled-down copies of photos.
 * generateThumb looks up the file's MediaStore id and saves the system micro thumbnail. When a
 * photo has no MediaStore row, it falls back to createPhotoThumbnail, which decodes and
 * downsamples the file itself. createCompressPhoto scales a photo by the rate from
 * FileUtil.compressRate. All output goes to directories supplied by FileUtil.
 */
package com.welsanix.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.welsanix.database.enums.ConversationEnums;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThumbUtil {
	private static final String TAG = "ThumbUtil";
	/**
	 * This is the target width in pixels for the downsampling in createPhotoThumbnail.
	 */
	private static final int THUMB_WIDTH = 150;
	
	/**
	 * Makes a thumbnail about THUMB_WIDTH wide, saved as PNG under the thumb directory; null when
	 * the file is no readable image or the thumbnail cannot be written.
	 */
	public static File createPhotoThumbnail(Context context,String filePath){
		Bitmap mBitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass fills only outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		
		options.inJustDecodeBounds = false;
		// For a 1000-pixel-wide photo, 1000/150 rounds up to 7. The decoder rounds inSampleSize
		// down to a power of two, so it uses 4 and produces a thumbnail 250 pixels wide.
		int be = (int) Math.ceil(options.outWidth / (double) THUMB_WIDTH);
		// An unreadable file leaves outWidth at -1, which makes the ceiling 0. Widths of 150 or
		// less give 1. In both cases no downsampling is applied.
		if (be <= 0)
			be = 1;
		options.inSampleSize = be;
		mBitmap = BitmapFactory.decodeFile(filePath, options);
		if (mBitmap == null)
			return null;
		File photoThumbNailPath = FileUtil.saveThumbPath(context);
		File photoThumbNail = new File(photoThumbNailPath,FileUtil.photoName());
		try (FileOutputStream out = new FileOutputStream(photoThumbNail)) {
			// PNG is lossless, so the quality argument of 100 has no effect here.
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
			photoThumbNail = null;
		}catch (IOException e) {
			e.printStackTrace();
			photoThumbNail = null;
		}
		return photoThumbNail;
	}

	
	/**
	 * 生成缩略图
	 * @param context  上下文
	 * @param filePath 文件路径
	 * @param fileType 文件类型  照片和视频
	 * @return File 缩略图
	 */
	public static File generateThumb(Context context,String filePath,int fileType){
		// Returns a thumbnail file for a photo or video, or null for any other type or when none
		// can be made.
		File photoThumbNail = null ;
		Uri contentUri;
		String whereClause ;
		String[] selectionColumn;
		Bitmap thumb = null ;
		// Photos and videos are looked up in different MediaStore tables, and every other type
		// stops here with null.
		if (ConversationEnums.MessageType.photo.getValue() == fileType) {
			contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			whereClause = MediaStore.Images.Media.DATA + " = ?";
			 selectionColumn = new String[] { MediaStore.MediaColumns._ID };
		} else if (ConversationEnums.MessageType.video.getValue() == fileType) {
			contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			whereClause = MediaStore.Video.Media.DATA + " = ?";
			 selectionColumn = new String[] { MediaStore.Video.Media._ID };
		}else{
			return null ;
		}
		// 文件路径作为查询参数绑定，不直接拼入SQL
		String[] whereArgs = new String[] { String.valueOf(filePath) };
		ContentResolver cr = context.getContentResolver();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;	
		Cursor cursor = cr.query(contentUri, selectionColumn, whereClause, whereArgs,null);
		// With no matching row, a photo falls back to decoding the file directly, while a video
		// gets null.
		if(cursor == null || cursor.getCount() == 0){
			if(cursor != null)
				cursor.close();
			if (ConversationEnums.MessageType.photo.getValue() == fileType) {
				//生成缩略图
				photoThumbNail = createPhotoThumbnail(context,filePath);
			}
		}else{
			// If several rows share the same path, only the first one is used.
			cursor.moveToFirst();
			String mediaId = cursor.getString(0);
			cursor.close();
			if (mediaId == null) {
				return null;
			}
			long mediaIdLong = Long.parseLong(mediaId);
			if (ConversationEnums.MessageType.photo.getValue() == fileType) {
    			// MICRO_KIND asks MediaStore for its smallest thumbnail size, and the result may
    			// be null if none can be produced.
    			thumb = MediaStore.Images.Thumbnails.getThumbnail(cr,mediaIdLong,MediaStore.Images.Thumbnails.MICRO_KIND, options);
			}else if(ConversationEnums.MessageType.video.getValue() == fileType){
    			thumb = MediaStore.Video.Thumbnails.getThumbnail(cr,mediaIdLong,MediaStore.Images.Thumbnails.MICRO_KIND, options);
			}
			if(thumb != null){
				File photoThumbNailPath = FileUtil.saveThumbPath(context);
				photoThumbNail = new File(photoThumbNailPath,FileUtil.photoName()) ;
        		try (FileOutputStream out = new FileOutputStream(photoThumbNail)) {
        			// This path saves a JPEG, while createPhotoThumbnail saves a PNG; both use
        			// names from FileUtil.photoName.
        			thumb.compress(Bitmap.CompressFormat.JPEG, 100, out);
        			out.flush();
        			// The bitmap is freed only after the write has completed.
        			if(!thumb.isRecycled()){
        				thumb.recycle();
        			}
        		}catch (FileNotFoundException e) {
    				e.printStackTrace();
    				photoThumbNail = null;
    			}catch (IOException e) {
    				e.printStackTrace();
    				photoThumbNail = null;
    			}catch (Exception e) {
    				e.printStackTrace();
    				photoThumbNail = null;
    			}
			}	
		}
		if(photoThumbNail != null){
			Log.d(TAG,"大小： "+photoThumbNail.length());
		}
		return photoThumbNail;
	}
	
	/**
	 * 根据压缩率压缩照片
	 * @param mContext 上下文
	 * @param filePath 文件路径
	 * @return File 压缩后的文件，无需压缩时为原文件
	 */
	public static File createCompressPhoto(Context mContext, String filePath) {
		// A rate of 1 or more means no compression, and the original file is returned as it is,
		// without a copy.
		double rate = FileUtil.compressRate(filePath);
		File compressFile ;
		if(rate >=1 ){
			compressFile = new File(filePath);
		}else{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// The photo is first decoded at a quarter of each dimension to limit memory use.
			options.inSampleSize = 4;
			Bitmap mBitmap = BitmapFactory.decodeFile(filePath, options);
			// The factor is rate*3 applied to the quarter-size bitmap, so the result is rate*3/4
			// of the original size. For example, a 4000x3000 photo at rate 0.5 decodes to 1000x750
			// and is scaled by 1.5 to 1500x1125.
			int mBitmapWidth = (int) (mBitmap.getWidth() * rate*(options.inSampleSize-1));
			int mBitmapHeight = (int)(mBitmap.getHeight() * rate*(options.inSampleSize-1));
			Bitmap newBitmap = Bitmap.createScaledBitmap(mBitmap, mBitmapWidth,
					mBitmapHeight, false);
			compressFile = FileUtil.saveCompressFile(mContext);
			try (FileOutputStream out = new FileOutputStream(compressFile)) {
				newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				if(!newBitmap.isRecycled()){
					newBitmap.recycle();
				}
				if(!mBitmap.isRecycled()){
					mBitmap.recycle();
				}
			}catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
				// On IOException or any other exception the written file is deleted, but the File
				// is still returned, and its length then reads as 0 in the log below.
				compressFile.delete();
			}catch (Exception e) {
				compressFile.delete();
			}
		}
			Log.d(TAG,"compressFile :"+compressFile.getAbsolutePath()+"   compressFile length:"+compressFile.length());
			return compressFile;
		}
	}
