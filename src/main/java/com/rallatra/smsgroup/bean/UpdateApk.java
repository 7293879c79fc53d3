/*
 * Holds a new version's number and download address, read through getters only.
 */
package com.rallatra.smsgroup.bean;

/**
 * 新版本信息
 */
public class UpdateApk {

	/**
	 * 版本号
	 */
	private String vid;
	/**
	 * 下载地址
	 */
	private String url;

	public String getVid() {
		return vid;
	}

	public String getUrl() {
		return url;
	}
}
