/*
 * Contact record with plain getters and setters. Ordering compares only sortKey and treats a null
 * key as empty.
 */
package com.rallatra.smsgroup.bean;

/**
 * 联系人，按排序键排序
 */
public class Contact implements Comparable<Contact> {

	private int _id;
	/**
	 * 手机联系人的id
	 */
	private int id;
	/**
	 * 分组id
	 */
	private int typeId;
	private String phoneType;
	private String name;
	/**
	 * 称谓
	 */
	private String callName;
	/**
	 * 简称
	 */
	private String sName;
	/**
	 * 姓+总
	 */
	private String cName;
	private String phoneNum;
	private String sortKey;

	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public String getPhoneType() {
		return phoneType;
	}
	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCallName() {
		return callName;
	}
	public void setCallName(String callName) {
		this.callName = callName;
	}
	public String getsName() {
		return sName;
	}
	public void setsName(String sName) {
		this.sName = sName;
	}
	public String getcName() {
		return cName;
	}
	public void setcName(String cName) {
		this.cName = cName;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getSortKey() {
		return sortKey;
	}
	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	@Override
	public int compareTo(Contact another) {
		// Uses String.compareTo, which orders by UTF-16 code units. A null or empty key sorts
		// first, "CHEN" sorts before "HUANG", and every uppercase letter sorts before every
		// lowercase one, so "Zed" comes before "adam". Two contacts with equal keys compare as 0,
		// whatever their other fields hold.
		String key = sortKey == null ? "" : sortKey;
		return key.compareTo(another.sortKey == null ? "" : another.sortKey);
	}
}
