/*
 * Reads an asset file, or any stream, fully into memory as text or bytes; HttpUtil reuses readAll
 * for reply bodies.
 */
package com.rallatra.smsgroup.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取assets中的文件
 */
public class StreamUtils {

	public static String getMsgStream(Context context, String fileName) throws IOException {
		InputStream is = context.getAssets().open(fileName);
		try {
			return new String(readAll(is), "UTF-8");
		} finally {
			is.close();
		}
	}

	/**
	 * Copies 1024 bytes at a time until read returns -1. It leaves the stream open, so callers
	 * close it in their own finally blocks.
	 */
	static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = is.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		return out.toByteArray();
	}
}
