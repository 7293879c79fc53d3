/*
 * Serializable holder for one surname; the fixed serialVersionUID keeps stored instances readable
 * while the class stays compatible.
 */
package com.rallatra.smsgroup.bean;

import java.io.Serializable;

/**
 * 姓氏
 */
public class Lname implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
