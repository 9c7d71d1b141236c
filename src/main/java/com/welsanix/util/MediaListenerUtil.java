/*
 * Launches system pickers and camera activities for images, video and audio, each tagged with one
 * of the request-code constants so the caller's onActivityResult can tell which request came back.
 * takePhoto keeps its target file in a static field, and getSavePhoto reads that field later. The
 * file is therefore still known when the camera result arrives, as long as no other takePhoto call
 * has replaced it in between.
 */
package com.welsanix.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 选择和拍摄媒体文件的工具类
 */
public class MediaListenerUtil{
	/**
	 * Shared across all callers and instances; each takePhoto call overwrites it, and it is null
	 * after a call made without an SD card.
	 */
	private static File savePhoto;
	/**
	 * The six request codes are distinct values from 1 to 6, and the caller's onActivityResult
	 * must compare against these to route each result.
	 */
	public static final int REQUESTCODE_SELECTIMAGE=1;
	public static final int REQUESTCODE_SELECTVIDEO=2;
	public static final int REQUESTCODE_SELECTAUDIO=3;
	public static final int REQUESTCODE_TAKEIMAGE=4;
	public static final int REQUESTCODE_TAKEVIDEO=5;
	public static final int REQUESTCODE_TAKEAUDIO=6;
	
	/**
	 * Opens a picker for any image type. The result comes back to the activity's onActivityResult
	 * with request code REQUESTCODE_SELECTIMAGE.
	 */
	public static void openPhotosMedia(Activity activity) {
		Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
		getAlbum.setType("image/*");
		getAlbum.addCategory(Intent.CATEGORY_OPENABLE);  
		activity.startActivityForResult(getAlbum, REQUESTCODE_SELECTIMAGE);
	}
	
	/**
	 * Same as openPhotosMedia, but limited to video types and tagged with REQUESTCODE_SELECTVIDEO.
	 */
	public static void openVideoMedia(Activity activity) {
		Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
		getAlbum.setType("video/*");
		getAlbum.addCategory(Intent.CATEGORY_OPENABLE);  
		activity.startActivityForResult(getAlbum, REQUESTCODE_SELECTVIDEO);	
	}
	
	/**
	 * Same as openPhotosMedia, but limited to audio types and tagged with REQUESTCODE_SELECTAUDIO.
	 */
	public static void openAudioMedia(Activity activity) {
		Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
		getAlbum.setType("audio/*");
		getAlbum.addCategory(Intent.CATEGORY_OPENABLE);  
		activity.startActivityForResult(getAlbum, REQUESTCODE_SELECTAUDIO);	
	}
	
	/**
	 * 拍照
	 * @param activity
	 * @return 照片保存的文件，没有SD卡时为null
	 */
    public static File takePhoto(Activity activity){
    	// Cleared first so that a call with no SD card returns null rather than the file from an
    	// earlier photo.
    	savePhoto = null ;
    	 if (FileUtil.hasSDCard()) {
	    	File photDir = FileUtil.saveFilePath(activity) ;
	    	// The pattern gives 14 digits plus ".jpg", so two calls within the same second produce
	    	// the same file name.
	    	String photoName = DateUtil.currentDate("yyyyMMddHHmmss") +".jpg";
	    	savePhoto = new File(photDir,photoName);
	    	Uri photoUri = Uri.fromFile(savePhoto);
	        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        // EXTRA_OUTPUT makes the camera app write the full image into this file instead of
	        // returning only a small bitmap in the result Intent.
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
	        activity.startActivityForResult(intent, REQUESTCODE_TAKEIMAGE);
    	 }
    	return savePhoto;
    }
	
	 public static void takeVideo(Activity activity){
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// With EXTRA_VIDEO_QUALITY, 0 asks the recorder for low quality and 1 for high.
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		activity.startActivityForResult(intent, REQUESTCODE_TAKEVIDEO);
	}
	
	public static void takeAudio(Activity activity){
	}

	/**
	 * Although this is an instance method, it reads the static field, so it returns the file from
	 * the most recent takePhoto call by any caller.
	 */
	public File getSavePhoto() {
		return savePhoto;
	}
	
}
