/*
 * Holds app-wide constants: the server host and port used to build request URLs, request codes,
 * table names, a first-login key and the mutable isSend flag.
 */
package com.rallatra.smsgroup.utils;

/**
 * 利用urlconnection连接服务器是用的IP地址和端口号
 */
public class StaticData {

	/**
	 * Each can be overridden by a JVM system property; otherwise the built-in default is used.
	 */
	public static final String HOST = System.getProperty("smsgroup.host", "203.0.113.10");
	public static final String PORT = System.getProperty("smsgroup.port", "8081");
	
	public static final int RQ_CONTACT = 1;
	public static final int RQ_TITLE = 2;
	public static final int RQ_CONTENT = 3;
	public static final String FIRSTLOGIN = "alreadyLogin";
	// 升级包版本
	public static final int inc = 1;// 版本判断标识
	// 联系人表
	public static final String CONTACTTABLE = "CONTACT";
	// 姓氏表
	public static final String LASTNAMETABLE = "LASTNAME";
	// 快捷信息表
	public static final String MSGTABLE = "MSG";
	// 是否正在发送
	public static boolean isSend = false;
}
