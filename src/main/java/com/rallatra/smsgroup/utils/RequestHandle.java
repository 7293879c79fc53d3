/*
 * Downloads an APK over HTTP into external storage, or into a fallback directory, and reports
 * progress to a Handler with three message codes. Code 0 carries the total size, 1 the bytes
 * received so far, and 2 the saved file path.
 */
package com.rallatra.smsgroup.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.rallatra.smsgroup.activity.AboutActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class RequestHandle {

	public static String downLoadApk(String urlStr, String apkName, NotifyProgress notifyProgress, Handler handler)throws Exception {
		HttpGet httpGet=new HttpGet(urlStr);
		HttpResponse response = HttpService.getDefaultHttpClient(7000).execute(httpGet);
		if(response==null)
			Log.info("RequestHandle", "true");
		else
			Log.info("RequestHandle", "false");
		Log.info("RequestHandle", "code =" + response.getStatusLine().getStatusCode());
		// Any status other than 200 aborts with UnsupportedOperationException before a file is
		// created.
		if (response == null || response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) 
			throw new UnsupportedOperationException();
		String apkDir="";
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			//下载目标位置
			apkDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/data/app/";  
		}else{
			// 系统默认下载目标位置
			apkDir=AboutActivity.MOBILE_DEFAULT_DOWNLOAD_P;
		}	
		File dirFile=new File(apkDir);
		if(!dirFile.exists())
			dirFile.mkdirs();
		File apkFile=new File(apkDir+apkName);
		if (!apkFile.exists()) 
			apkFile.createNewFile();
		// Makes the file readable by all users with chmod 644; a failure of this command is
		// ignored and the download goes on.
		Runtime runtime=Runtime.getRuntime();
		String[] cmdLine={"chmod", "644", apkFile.getAbsolutePath()};
		try{
			Process p=runtime.exec(cmdLine);
			p.waitFor();		
		}catch(Exception e){	
		}		
		FileOutputStream fos = new FileOutputStream(apkFile);
		InputStream  is= response.getEntity().getContent();
		// HttpEntity reports a negative length when the server sends none.
		long fileSize=response.getEntity().getContentLength();//下载文件总大小
		Message message0=new Message();
		message0.what=0;
		message0.obj=fileSize;
		handler.sendMessage(message0);
		System.out.println("fileSize---" + response.getEntity().getContentLength());
		int y=80;//控制刷新次数，此处约为80次
		byte[] buf = new byte[1024];
		int ch = -1;
		int count = 0;
		int allLength = 0;
		while ((ch = is.read(buf)) != -1) {
			fos.write(buf, 0, ch);
			count += ch;
			allLength += ch;
			// Sends an update once more than fileSize/80 bytes have arrived since the last one.
			// For 800,000 bytes the step is 10,000, about ten 1024-byte reads, which gives roughly
			// 80 updates. When the size is below 80 or unknown, the step is 0 and every read sends
			// an update.
			if ((count>fileSize/y)) {
				Message message=new Message();
				message.what=1;
				message.obj=allLength;
				handler.sendMessage(message);
				count = 0;
			}
		}
		fos.flush();
		Message message=new Message();
		message.what=2;
		message.obj=apkFile.getAbsolutePath();
		handler.sendMessage(message);
		try {
			fos.close();
		} catch (Exception e) {
		}
		return apkFile.getAbsolutePath();
	}
}
