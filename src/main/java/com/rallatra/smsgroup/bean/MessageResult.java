/*
 * Wraps a list of quick messages and exposes it only through a getter.
 */
package com.rallatra.smsgroup.bean;

import java.util.ArrayList;

/**
 * 快捷短信列表
 */
public class MessageResult {

	private ArrayList<Message> message;

	public ArrayList<Message> getMessage() {
		return message;
	}
}
