/*
 * Quick message record holding a group, group name, id, hit count and text, with plain getters and
 * setters.
 */
package com.rallatra.smsgroup.bean;

/**
 * 快捷短信
 */
public class Message {

	/**
	 * 分组
	 */
	private int type;
	private String typeName;
	/**
	 * SelectSmsListAdapter places this id in each row's tag.
	 */
	private int smsid;
	/**
	 * 热点度
	 */
	private int hit;
	private String content;

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public int getSmsid() {
		return smsid;
	}
	public void setSmsid(int smsid) {
		this.smsid = smsid;
	}
	public int getHit() {
		return hit;
	}
	public void setHit(int hit) {
		this.hit = hit;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
