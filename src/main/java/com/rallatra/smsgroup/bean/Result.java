/*
 * Server reply holding a status code and a body of quick messages, read through getters only.
 */
package com.rallatra.smsgroup.bean;

import java.util.ArrayList;

/**
 * 服务器返回结果，code为"0000"时成功
 */
public class Result {

	private String code;
	private ArrayList<Message> body;

	public String getCode() {
		return code;
	}

	public ArrayList<Message> getBody() {
		return body;
	}
}
