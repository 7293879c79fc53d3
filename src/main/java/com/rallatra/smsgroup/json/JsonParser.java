/*
 * Converts JSON reply text into the app's result beans with Gson, reached through one lazily
 * created shared instance; each method maps the text onto a single bean class.
 */
package com.rallatra.smsgroup.json;

import com.google.gson.GsonBuilder;
import com.rallatra.smsgroup.bean.LnameResult;
import com.rallatra.smsgroup.bean.MessageResult;
import com.rallatra.smsgroup.bean.Result;
import com.rallatra.smsgroup.bean.UpdateApk;

/**
 * 解析json返回数据
 */
public class JsonParser {

	public static JsonParser instance = null;

	// 私有化构造方法
	private JsonParser() {

	}

	public static JsonParser getInstance() {
		if (instance == null) {
			synchronized (JsonParser.class) {
				if (instance == null) {
					instance = new JsonParser();
				}
			}
		}
		return instance;
	}

	/**
	 * 解析信息 Message
	 */
	public MessageResult getMessage(String json) {
		// A new Gson is built on each call, and malformed text makes Gson throw its unchecked
		// syntax exception instead of returning a partial object.
		return new GsonBuilder().create().fromJson(json, MessageResult.class);
	}

	/**
	 * 解析姓
	 */
	public LnameResult getLname(String json) {
		return new GsonBuilder().create().fromJson(json, LnameResult.class);

	}

	/**
	 * 解析更新热点度
	 */
	public Result getResult(String json) {
		return new GsonBuilder().create().fromJson(json, Result.class);
	}

	/**
	 * 解析新版本
	 */
	public UpdateApk getUpdateApk(String json) {
		return new GsonBuilder().create().fromJson(json, UpdateApk.class);
	}
}
