/*
 * Serializable holder that pairs a result string with a list of Lname entries.
 */
package com.rallatra.smsgroup.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LnameResult implements Serializable{

	/**
	 * Fixed serial version, so stored or passed forms stay readable while fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 结果
	 */
	private String result;
	
	/**
	 * 领导名头
	 */
	private ArrayList<Lname> lname;
	
	public LnameResult() {
	}
	
	public LnameResult(String result, ArrayList<Lname> lname) {
		super();
		this.result = result;
		this.lname = lname;
	}
	
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	/**
	 * Returns the held list itself, so changes a caller makes show up here.
	 */
	public ArrayList<Lname> getLname() {
		return lname;
	}
	
	public void setLname(ArrayList<Lname> lname) {
		this.lname = lname;
	}
	
	
}
