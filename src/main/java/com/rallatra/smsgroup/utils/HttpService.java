package com.rallatra.smsgroup.utils;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClients;

/**
 * HttpClient
 */
public class HttpService {

	/**
	 * @param timeout 连接和读取的超时时间(毫秒)
	 */
	public static HttpClient getDefaultHttpClient(int timeout) {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout)
				.setSocketTimeout(timeout).build();
		return HttpClients.custom().setDefaultRequestConfig(config).build();
	}
}
