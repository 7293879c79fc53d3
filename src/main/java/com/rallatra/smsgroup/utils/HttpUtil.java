/*
 * Sends one request over HttpURLConnection and returns the reply body as UTF-8 text, or an empty
 * string on any error or non-200 status. The connection is disconnected in finally on every path.
 */
package com.rallatra.smsgroup.utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 利用urlconnection连接服务器
 */
public class HttpUtil {

	private static final int TIMEOUT = 7000;

	/**
	 * @param method 请求方式，""为GET
	 * @param body 请求内容，不为空时写入
	 * @return 服务器返回的数据，失败时返回""
	 */
	public static String sendRequest(String urlPath, String method, String body, String contentType) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(urlPath).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("".equals(method) ? "GET" : method);
			if (!"".equals(contentType)) {
				conn.setRequestProperty("Content-Type", contentType);
			}
			// setDoOutput must be set before getOutputStream; a null or empty body is not written
			// at all.
			if (body != null && !"".equals(body)) {
				conn.setDoOutput(true);
				OutputStream os = conn.getOutputStream();
				os.write(body.getBytes("UTF-8"));
				os.close();
			}
			// Any status other than 200, including 201 or 204, gives the same empty result as a
			// failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream is = conn.getInputStream();
			try {
				return new String(StreamUtils.readAll(is), "UTF-8");
			} finally {
				is.close();
			}
		} catch (Exception e) {
			// Errors are logged at info level and turned into an empty result instead of being
			// thrown.
			Log.info("HttpUtil", "请求失败=" + e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
