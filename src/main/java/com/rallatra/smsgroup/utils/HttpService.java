/*
 * Builds an Apache HttpClient whose connect and socket timeouts both equal the given milliseconds
 * and whose connection manager knows only the http scheme.
 */
package com.rallatra.smsgroup.utils;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

/**
 * HttpClient
 */
public class HttpService {

	/**
	 * 系统自带的旧版org.apache.http.conn.ssl与httpclient 4.5冲突，所以只注册http
	 * 
	 * @param timeout 连接和读取的超时时间(毫秒)
	 */
	public static HttpClient getDefaultHttpClient(int timeout) {
		// With a timeout of 7000, connecting and each wait for data may take up to 7 seconds.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout)
				.setSocketTimeout(timeout).build();
		Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory> create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
		// BasicHttpClientConnectionManager keeps a single connection, so one client serves one
		// request at a time.
		return HttpClients.custom().setDefaultRequestConfig(config)
				.setConnectionManager(new BasicHttpClientConnectionManager(registry)).build();
	}
}
