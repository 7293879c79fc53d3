/*
 * Turns a list of Message objects into a JSON array string of smsid/hit pairs, through one lazily
 * created shared instance.
 */
package com.rallatra.smsgroup.json;

import com.rallatra.smsgroup.bean.Message;
import com.rallatra.smsgroup.utils.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼装json数据
 */
public class JsonData {

	private JSONObject jsonData;
	public static JsonData instance = null;

	// 私有化构造方法
	private JsonData() {

	}

	public static JsonData getInstance() {
		if (instance == null) {
			synchronized (JsonData.class) {
				if (instance == null) {
					instance = new JsonData();
				}
			}
		}
		return instance;
	}

	/**
	 * 以json字符串格式组合数据
	 */
	public String updateHitJson(ArrayList<Message> msg) throws JSONException {

		String result = "";
		// One JSONObject is reused: each put overwrites both keys, and its text is appended before
		// the next message replaces them, so each array element holds one message.
		jsonData = new JSONObject();
		if (msg != null) {
			for (int i = 0; i < msg.size(); i++) {
				if (msg.get(i) != null) {
					jsonData.put("smsid", msg.get(i).getSmsid() + "");
					jsonData.put("hit", msg.get(i).getHit() + "");
					result = result + jsonData.toString() + ",";
				}
			}
		}
		// 去掉末尾多余的逗号
		String body = result.length() > 0 ? result.substring(0, result.length() - 1) : "";
		Log.info("JsonData", "发送热点度返回的数据=[" + body
				+ "]");
		// Null input, an empty list or a list of only nulls yields "[]"; values are written as
		// strings through + "".
		return "[" + body + "]";
	}

}
