/*
 * Process-wide bitmap caches held in two static HashMaps, one keyed by user identifier and one by
 * baedaltalk identifier. Every put, get and remove rejects a null or empty key. A null bitmap is
 * stored as given, so a get that returns null cannot tell an absent key from a stored null.
 * Nothing here evicts entries; they stay until clear or remove is called. The maps are plain
 * HashMaps with no synchronization.
 */
package norsavio.baedaltong.season2.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import norsavio.baedaltong.season2.log.BLog;

public class ImageCache {
	public final static String TAG = "ImageCache";

	/**
	 * Both maps are assigned once in the static block, and no method here sets them back to null.
	 */
	private static HashMap<String, Bitmap> img_dict_user;
	private static HashMap<String, Bitmap> img_dict_baedaltalk;
	static {
		BLog.v(TAG, "call static method start");
		img_dict_user = new HashMap<String, Bitmap>();
		img_dict_baedaltalk = new HashMap<String, Bitmap>();
	}
	/**
	 * The private constructor means the class is used only through its static methods.
	 */
	private ImageCache() {}

    /**
     *
     * @param key	key is unique , key is user identifier.
     * @param bitmap
     */
	public static void putUserImage( String key , Bitmap bitmap ) {
		if(TextUtils.isEmpty(key) ){
			BLog.v(TAG, "key is null");
			return;
		}
		if( img_dict_user == null ){
			BLog.v(TAG, "img_dict_user is null");
			return;
		}

		// A null bitmap is only logged; it is still put into the map.
		if(bitmap == null ){
			BLog.v(TAG, "bitmap is null");
		}
		BLog.v(TAG, "call key :" + key + " , bitmap:" + bitmap);
		img_dict_user.put(key, bitmap );

	}
	/**
	 *
	 * @param key	key is unique , key is baedaltalk identifier.
	 * @param bitmap
	 */
	public static void putBaeDalTalkImage( String key , Bitmap bitmap ) {
		if(TextUtils.isEmpty(key) ) {
			BLog.v(TAG, "key is null");
			return;
		}
		if( img_dict_baedaltalk == null ){
			BLog.v(TAG, "img_dict_baedaltalk is null");
			return;
		}

		if(bitmap == null ){
			BLog.v(TAG, "bitmap is null");
		}
		BLog.v(TAG, "call key :" + key + " , bitmap:" + bitmap);
		img_dict_baedaltalk.put(key, bitmap );
	}
	/**
	 *
	 * @param key	key is unique , key is user identifier.
	 */
	public static Bitmap getUserImage( String key ) {
		Bitmap bitmap = null;
		if(TextUtils.isEmpty(key)){
			BLog.v(TAG, "key is null");
			return bitmap;
		}

		if( img_dict_user == null ){
			BLog.v(TAG, "img_dict_user is null");
			return bitmap;
		}

		// HashMap.get returns null for a key that was never stored.
		bitmap = img_dict_user.get(key);
		BLog.v(TAG, "have a bitmap? " + (bitmap != null) );
		return bitmap;
	}
	/**
	 *
	 * @param key	key is unique , key is baedaltalk identifier.
	 */
	public static Bitmap getBaeDalTalkImage( String key ) {
		Bitmap bitmap = null;
		if(TextUtils.isEmpty(key)){
			BLog.v(TAG, "key is null");
			return bitmap;
		}

		if( img_dict_baedaltalk == null ){
			BLog.v(TAG, "img_dict_baedaltalk is null");
			return bitmap;
		}

		bitmap = img_dict_baedaltalk.get(key);
		BLog.v(TAG, "have a bitmap? " + (bitmap != null) );
		return bitmap;
	}

	/**
	 * clear empties the map but keeps the same instance for later puts.
	 */
	public static void clearUserImage() {
		BLog.v(TAG, "call");
		if( img_dict_user != null ) {
			img_dict_user.clear();
		}
	}

	public static void clearBaeDalTalkImage() {
		BLog.v(TAG, "call");
		if( img_dict_baedaltalk != null ) {
			img_dict_baedaltalk.clear();
		}
	}

	/**
	 * Only the user cache has removal by key.
	 */
	public static void removeUserImage( String key ) {
		BLog.v(TAG, "call");
		if(TextUtils.isEmpty(key)){
			BLog.v(TAG, "key is null");
			return;
		}

		if( img_dict_user != null ) {
			img_dict_user.remove(key);
		}
	}
}
