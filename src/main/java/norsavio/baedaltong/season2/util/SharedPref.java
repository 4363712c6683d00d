package norsavio.baedaltong.season2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Shared Preference Manger<br>
 * Shared Preference 를 이용하여 간편하게 값을 저장하는데 사용함.
 * 
 */
public class SharedPref {
	/**
	 * Keys are trimmed on every call, so " id" and "id" are the same entry.
	 */
	private SharedPreferences insSharedPref = null;

	/**
	 * 해당 애플리케이션 Shared Preference 관리 객체.
	 * 
	 * @param mContext
	 *            관리하는 Context 객체. (Activity 또는 Bridge)
	 */
	public SharedPref(Context mContext) {
		insSharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	/**
	 * 지정한 영역의 Shared Preference 관리 객체.
	 * 
	 * @param mContext
	 *            관리하는 Context 객체. (Activity 또는 Bridge)
	 * @param name
	 *            Preference 명.
	 */
	public SharedPref(Context mContext, String name) {
		insSharedPref = mContext.getSharedPreferences(name,
				Context.MODE_PRIVATE);
	}

	/**
	 * 지정한 Key값으로 저장된 데이터를 불러온다.
	 * 
	 * @param a_strKey
	 *            Key 값.
	 * 
	 * @return 리턴되는 데이터.
	 */
	public String LoadStringData(String a_strKey) {
		// The loaded value is trimmed too, and a null key throws at trim().
		return insSharedPref.getString(a_strKey.trim(), "").trim();
	}

	/**
	 * 지정한 Key값으로 저장된 데이터를 불러온다.
	 * 
	 * @param a_strKey
	 *            Key 값.
	 * @param a_strData
	 *            디폴트 값.
	 * 
	 * @return 리턴되는 데이터. (실패시 디폴트 값 반환)
	 */
	public String LoadStringData(String a_strKey, String a_strData) {
		// A null default throws when the key is missing, because the result is trimmed.
		return insSharedPref.getString(a_strKey.trim(), a_strData).trim();
	}

	/**
	 * 지정한 Key값으로 데이터를 저장한다.
	 * 
	 * @param a_strKey
	 *            Key 값.
	 * @param a_strData
	 *            저장할 String 값.
	 * 
	 * @return 반환값. (성공시 true)
	 */
	public boolean StoreStringData(String a_strKey, String a_strData) {
		SharedPreferences.Editor insSharedPrefEditor = insSharedPref.edit();

		// Storing null removes the key, so a later load returns the default.
		if (a_strData != null) {
			insSharedPrefEditor.putString(a_strKey.trim(), a_strData.trim());
		} else {
			insSharedPrefEditor.putString(a_strKey.trim(), null);
		}

		// commit writes synchronously on the calling thread and returns false when the write
		// fails.
		return insSharedPrefEditor.commit();
	}

	/**
	 * 지정한 Key값으로 데이터를 저장한다.
	 * 
	 * @param a_strKey
	 *            Key 값.
	 * @param b_Data
	 *            저장할 값.
	 * 
	 * @return 반환값. (성공시 true)
	 */
	public boolean StoreBooleanData(String a_strKey, boolean b_Data) {
		SharedPreferences.Editor insSharedPrefEditor = insSharedPref.edit();
		insSharedPrefEditor.putBoolean(a_strKey.trim(), b_Data);

		return insSharedPrefEditor.commit();
	}

	/**
	 * 지정한 Key값으로 저장된 데이터를 불러온다.
	 * 
	 * @param a_strKey
	 *            Key 값.
	 * @param b_default
	 *            디폴트 값.
	 * 
	 * @return 리턴되는 데이터. (실패시 디폴트 값 반환)
	 */
	public boolean LoadBooleanData(String a_strKey, boolean b_default) {
		// This throws ClassCastException if the key holds a non-boolean value.
		return insSharedPref.getBoolean(a_strKey.trim(), b_default);
	}

	/**
	 * 지정한 Key값으로 데이터를 저장한다.
	 * 
	 * @param a_strKey
	 *            Key 값.
	 * @param n_Data
	 *            저장할 값.
	 * 
	 * @return 반환값. (성공시 true)
	 */
	public boolean StoreIntData(String a_strKey, int n_Data) {
		SharedPreferences.Editor insSharedPrefEditor = insSharedPref.edit();
		insSharedPrefEditor.putInt(a_strKey.trim(), n_Data);

		return insSharedPrefEditor.commit();
	}

	/**
	 * 지정한 Key값으로 저장된 데이터를 불러온다.
	 * 
	 * @param a_strKey
	 *            Key 값.
	 * @param n_default
	 *            디폴트 값.
	 * 
	 * @return 리턴되는 데이터. (실패시 디폴트 값 반환)
	 */
	public int LoadIntData(String a_strKey, int n_default) {
		return insSharedPref.getInt(a_strKey.trim(), n_default);
	}
}
