/*
 * Thin wrapper over one named private SharedPreferences file. Helpers made with the same name read
 * and write the same data, and each setter saves with commit, which writes before returning.
 */
package com.rallatra.smsgroup.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写SharedPreferences
 */
public class PreferencesHelper {

	private SharedPreferences mPreferences;

	public PreferencesHelper(Context context, String name) {
		mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public void setString(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}
}
