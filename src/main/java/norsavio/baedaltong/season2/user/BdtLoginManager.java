/*
 * Persists and restores a login-info object in the application's login SharedPreferences by
 * reflecting over its public fields, using each field's name as the preference key. A singleton
 * holds the preferences handle and a cached object. setLoginInfo replaces the cache and writes it
 * out, while getLoginInfo rebuilds the cache from preferences only when it is null. setFieldData
 * sets one public field by name on any object, and a separate found-user-id string is kept in
 * memory only.
 */
package norsavio.baedaltong.season2.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.reflect.Field;

import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.log.BLog;

public class BdtLoginManager {
	private static final String TAG = "BdtLoginManager";

	private Context		mContext			 = null;
	private SharedPreferences
						mSharedPreference	 = null;

	private LoginInfo	mLoginInfo			 = null;

	/**
	 * Starts empty and is never persisted; getFoundUserId turns a null stored here back into "".
	 */
	private String		mFoundUserId		 = "";

	/*
	 *	Singleton definition
	 */
	private static class BdtLoginManagerHelper {
		/**
		 * The holder class is initialised only when getInstance first touches it, and the JVM's
		 * class-initialisation lock makes that creation happen once even across threads.
		 */
		public static final BdtLoginManager sInstance = new BdtLoginManager();
	}

	/**
	 * singleton Object를 리턴한다.
	 *
	 * @return
	 */
	public static BdtLoginManager getInstance() {
		return BdtLoginManagerHelper.sInstance;
	}


	private BdtLoginManager() {
		mContext = BdtApplication.getContext();
		// The handle may come back null, so the read and write paths both re-fetch it when it is
		// still null at use.
		mSharedPreference = getPreferences();
	}


	/*
	 * shared preference
	 */
	/**
	 * SharedPreference를 얻는다.
	 *
	 * @return
	 */
	private SharedPreferences getPreferences () {
		// This is the same preferences object the Facebook login flow writes into directly, so its
		// keys and the field names read here share one namespace.
		SharedPreferences pref = BdtApplication.getInstance().getLoginInfo();
		return pref;
	}


	/**
	 * 로그인 한 사용자 정보를 저장하고 있을 LoginInfo Object를 설정한다.
	 *
	 * @param loginInfo
	 */
	public void setLoginInfo (LoginInfo loginInfo) {
		// The cache is set before the write, so passing null clears the cache without deleting
		// stored keys, and the next getLoginInfo reloads the old values from preferences.
		mLoginInfo = loginInfo;
		setLoginInfoToSharedPreference(loginInfo);
	}

	
	/**
	 * LoginInfo Object를 SharedPreference에 저장한다.
	 *
	 * @param loginInfo
	 */
	private void setLoginInfoToSharedPreference (LoginInfo loginInfo) {
		if (loginInfo != null) {

			if (mSharedPreference == null) {
				mSharedPreference = getPreferences();
			}
			SharedPreferences.Editor editor = mSharedPreference.edit();
			// Only public fields are seen, inherited ones included, and each field's name becomes
			// its key, so renaming a field leaves its stored value unreachable.
			Field[] fields = getFields(loginInfo);
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					Class<?> fieldType = field.getType();
					String fieldName = field.getName();
					Object filedData = field.get(loginInfo);
					// String fields end up in the final putString branch of this block, storing
					// null as null and any other value by its toString.
					if (String.class.isAssignableFrom(fieldType)) {
						if (boolean.class.isInstance(fieldType) || Boolean.class.isInstance(fieldType)) {
							editor.putBoolean(fieldName, (Boolean)filedData);
						} else if (int.class.isInstance(fieldType) || Integer.class.isInstance(fieldType)) {
							editor.putInt(fieldName, (Integer)filedData);
						} else if (long.class.isInstance(fieldType) || Long.class.isInstance(fieldType)) {
							editor.putLong(fieldName, (Long)filedData);
						} else if (float.class.isInstance(fieldType) || Float.class.isInstance(fieldType)) {
							editor.putFloat(fieldName, (Float)filedData);
						} else {
							editor.putString(fieldName, filedData == null ? null : filedData.toString());
						}
					} else {
						// Primitive and wrapper types share a branch; a null wrapper value fails
						// to unbox, which is caught below so that field is skipped. Other types,
						// such as lists, are logged and not stored.
						if (boolean.class.isAssignableFrom(fieldType) || Boolean.class.isAssignableFrom(fieldType)) {
							editor.putBoolean(fieldName, (Boolean)filedData);
						} else if (int.class.isAssignableFrom(fieldType) || Integer.class.isAssignableFrom(fieldType)) {
							editor.putInt(fieldName, (Integer)filedData);
						} else if (long.class.isAssignableFrom(fieldType) || Long.class.isAssignableFrom(fieldType)) {
							editor.putLong(fieldName, (Long)filedData);
						} else if (float.class.isAssignableFrom(fieldType) || Float.class.isAssignableFrom(fieldType)) {
							editor.putFloat(fieldName, (Float)filedData);
						} else {
							BLog.e(TAG, "fieldType is not support! - fieldType : " + fieldType + " , fieldName : " + fieldName);
						}
					}
				} catch (IllegalArgumentException e) {
					BLog.printStackTrace(TAG, e);
				} catch (ClassCastException e) {
					BLog.printStackTrace(TAG, e);
				} catch (IllegalAccessException e) {
					BLog.printStackTrace(TAG, e);
				} catch (Exception e) {
					BLog.printStackTrace(TAG, e);
				} finally {
					// The commit sits in finally inside the loop, so edits are committed field by
					// field and values written before a failing field stay saved.
					editor.commit();
				}
			}

		}
	}


	/**
	 * 저장된 로그인 사용자 정보를 얻어온다.
	 *
	 * @return
	 */
	public LoginInfo getLoginInfo () {
		if (mLoginInfo == null) {
			// Loaded only once: writes made straight to the preferences, not through setLoginInfo,
			// are not seen until the cache is cleared with setLoginInfo(null).
			mLoginInfo = getLoginInfoFromSharedPreference();
		}
		return mLoginInfo;
	}


	/**
	 * SharedPreference에 저장되어 있는 로그인 사용자 정보를 얻어온다.
	 *
	 * @return
	 */
	private LoginInfo getLoginInfoFromSharedPreference () {
		if (mSharedPreference == null) {
			mSharedPreference = getPreferences();
		}

		LoginInfo loginInfo = null;
		if (mSharedPreference == null) {
			;
		} else {
			// A fresh object is filled key by key; a key never stored yields false, -1 or "" for
			// its field, so a blank object still comes back whenever the preferences exist.
			loginInfo = new LoginInfo();

			Field[] fields = getFields(loginInfo);
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					Class<?> fieldType = field.getType();
					String fieldName = field.getName();
					if (String.class.isAssignableFrom(fieldType)) {
						if (boolean.class.isInstance(fieldType) || Boolean.class.isInstance(fieldType)) {
							field.set(loginInfo, mSharedPreference.getBoolean(fieldName, false));
						} else if (int.class.isInstance(fieldType) || Integer.class.isInstance(fieldType)) {
							field.setInt(loginInfo, mSharedPreference.getInt(fieldName, -1));
						} else if (long.class.isInstance(fieldType) || Long.class.isInstance(fieldType)) {
							field.setLong(loginInfo, mSharedPreference.getLong(fieldName, -1));
						} else if (float.class.isInstance(fieldType) || Float.class.isInstance(fieldType)) {
							field.setFloat(loginInfo, mSharedPreference.getFloat(fieldName, -1));
						} else {
							field.set(loginInfo, mSharedPreference.getString(fieldName, ""));
						}
					} else {
						if (boolean.class.isAssignableFrom(fieldType) || Boolean.class.isAssignableFrom(fieldType)) {
							field.set(loginInfo, mSharedPreference.getBoolean(fieldName, false));
						} else if (int.class.isAssignableFrom(fieldType) || Integer.class.isAssignableFrom(fieldType)) {
							field.setInt(loginInfo, mSharedPreference.getInt(fieldName, -1));
						} else if (long.class.isAssignableFrom(fieldType) || Long.class.isAssignableFrom(fieldType)) {
							field.setLong(loginInfo, mSharedPreference.getLong(fieldName, -1));
						} else if (float.class.isAssignableFrom(fieldType) || Float.class.isAssignableFrom(fieldType)) {
							field.setFloat(loginInfo, mSharedPreference.getFloat(fieldName, -1));
						} else {
							BLog.e(TAG, "fieldType is not support! - fieldType : " + fieldType + " , fieldName : " + fieldName);
						}
					}
				} catch (IllegalArgumentException e) {
					BLog.printStackTrace(TAG, e);
				} catch (ClassCastException e) {
					BLog.printStackTrace(TAG, e);
				} catch (IllegalAccessException e) {
					BLog.printStackTrace(TAG, e);
				} catch (Exception e) {
					BLog.printStackTrace(TAG, e);
				}
			}
		
		}
	
		// Null only when no preferences object could be obtained; a field whose assignment throws
		// keeps the value the new LoginInfo gave it.
		return loginInfo;
		
	}

	
	/**
	 * Object의 모든 field를 얻어온다.
	 *
	 * @param object
	 * @return
	 */
	private Field[] getFields(Object object) {
		Field[] fields = null;
		if (object == null) {
			;
		} else {
			Class<?> cls = object.getClass();
			// getFields returns public members only, so private fields of the object are neither
			// written, read nor set by the methods here.
			fields = cls.getFields();
		}
		return fields;
	}

	
	/**
	 * Returns true only when a public field named fieldNameParam exists and accepts value; a wrong
	 * value type throws inside the loop, is logged, and leaves result false. For example, setting
	 * "m_name" to "x" on an object with a public String m_name returns true.
	 */
	public boolean setFieldData (Object object, String fieldNameParam, Object value) {
		boolean result = false;
		if (object == null) {
			BLog.e(TAG, "object is null");
			return result;
		} else {
			// The object is non-null here, so getFields returns an array and the length check
			// cannot fail on null.
			Field[] fields = getFields(object);
			if (fields.length == 0) {
				BLog.e(TAG, "fields length is zero");
			} else {
				for (Field field : fields) {
					try {
						field.setAccessible(true);
						String fieldName = field.getName();
						if (fieldName.equals(fieldNameParam)) {
							field.set(object, value);
							result = true;
							break;
						}
					} catch (IllegalArgumentException e) {
						BLog.printStackTrace(TAG, e);
					} catch (ClassCastException e) {
						BLog.printStackTrace(TAG, e);
					} catch (IllegalAccessException e) {
						BLog.printStackTrace(TAG, e);
					} catch (Exception e) {
						BLog.printStackTrace(TAG, e);
					}
				} // end of for
			}
		}
		return result;
	}


	public void setFoundUserId (String mFoundUserId) {
		this.mFoundUserId = mFoundUserId;
	}


	public String getFoundUserId () {
		// Null and empty both come back as "", so callers can compare the result without a null
		// check.
		return TextUtils.isEmpty(mFoundUserId) ? "" : mFoundUserId;
	}
}
