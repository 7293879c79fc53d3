/*
 * Shows the about screen and checks for an app update when the update text is tapped. A background
 * thread asks SmsGroupImpl for the latest version and posts one of three status codes to mHandler,
 * which runs on the UI thread. If the reported version differs from the installed versionCode, a
 * confirm dialog appears; accepting it posts a progress notification and starts a download thread
 * that passes downHandler to RequestHandle.downLoadApk. downHandler handles message codes 0 to 3
 * and, on completion, opens the system installer. Fields such as ApkUrl, softName, fileLength and
 * softAllPath carry state between these threads and handlers.
 */
package com.rallatra.smsgroup.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.rallatra.smsgroup.R;
import com.rallatra.smsgroup.bean.UpdateApk;
import com.rallatra.smsgroup.logic.SmsGroupImpl;
import com.rallatra.smsgroup.utils.Log;
import com.rallatra.smsgroup.utils.RequestHandle;

import java.io.File;

public class AboutActivity extends Activity {
	

    /** Application TAG. */
    private static final String TAG = AboutActivity.class.getSimpleName();
	
	// 保存应用上下文
    public static Context mContext =null;
    // 保存应用程序数据(文件、数据库等)的本地路径
    public static String MOBILE_DEFAULT_DOWNLOAD_P = null;
    public static final String SDK_DEFAULT_DOWNLOAD_P = "/data/app/";
	
	/** View ,TextView object. */
	private WebView webView;
	private TextView txt_topbar_title,help_txt,update_txt,rallatra_txt;
	
	private ProgressDialog dialog;
	private UpdateApk ua;
	private PackageInfo info;
	
	// 下载更新文件路径
	private String softName;
	private String softAllPath;
	/**
	 * One id shared by every notify and cancel call, so each progress update replaces the same
	 * notification.
	 */
	private static final int NOTIFICATION_ID = 0x12;
	
	private Notification notification = null;
	private NotificationManager manager;
	/**
	 * Total download length, set by message 0; used as the progress bar maximum and as the divisor
	 * for the percentage.
	 */
	private int fileLength;
	/**
	 * 下载得到的文件长度
	 */
	private int downedFileLength = 0;
	private Handler downHandler;
	
	/**
	 * Filled by the update-check thread from ua.getUrl() and read later by the download thread.
	 */
	private String ApkUrl = "";
	/**未获取当前版本号*/
	private static final int CHECKED_FAILURE = 0x0000;  
	/** 无新版本 */
	private static final int STATUS_NO_NEW_VERSION = 0x0001;
	/** 有新版本 */
	private static final int STATUS_HAVE_NEW_VERSION = 0x0003;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		this.initData();
	}
	
	private void initData() {
		AboutActivity.mContext = AboutActivity.this.getApplicationContext();
		// package 信息取得
		try {
			// info is read in the update check to compare versionCode with the server version.
			info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// 异常
			e.printStackTrace();
		}
		// 设置保存应用程序数据的本地路径
		if (AboutActivity.MOBILE_DEFAULT_DOWNLOAD_P == null) {
			// Static and set only once per process, giving the app's private data directory, for
			// example /data/data/ followed by the package name and a slash.
			AboutActivity.MOBILE_DEFAULT_DOWNLOAD_P = Environment.getDataDirectory() + "/data/"
					+ this.getPackageName() + "/";
		}
		//获取控件
		txt_topbar_title=(TextView) this.findViewById(R.id.txt_topbar_title);
		help_txt=(TextView) this.findViewById(R.id.about_help_txt);
		update_txt=(TextView) this.findViewById(R.id.about_update);
		rallatra_txt=(TextView) this.findViewById(R.id.about_rallatra);
		
		//显示设置
		txt_topbar_title.setText("关于");
		help_txt.setText("帮助说明");
		update_txt.setText(Html.fromHtml("<u>检查更新</u>"));
		rallatra_txt.setText(Html.fromHtml("<a href=\"www.vendor.example\">vendor.example</a>"));
	}
	
    /**
     * 界面触发事件
     * @param v
     */
    public void updateOnclick(View v){
    	// Handler named in the layout's onClick attribute; each tap starts a fresh check and a new
    	// ProgressDialog.
    	updateVersion();
    }

	private void updateVersion() {
		dialog = new ProgressDialog(this);
		// 在ProgressDialog中包含一个ProgressBar控件
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("加载中...");
		dialog.show();
		// 建立并开启一个线程
		new Thread() {
			// Starts empty, so a null ua falls through to CHECKED_FAILURE.
			String version = "";
			public void run() {
				ua = SmsGroupImpl.getInstance().updateSms();
				if (ua != null) {
					version = ua.getVid();// 保存此更新的版本号
					ApkUrl = ua.getUrl();
				}
				if (version == null || "".equals(version)) {
					mHandler.sendEmptyMessage(CHECKED_FAILURE);// 发送一个消息给主线程
				} else {
					// Compares as strings: versionCode 5 becomes "5", so a server vid of "5" means
					// up to date, while "6" or "5.0" counts as new; any difference, not only a
					// higher number, offers the update.
					if (version.equals(info.versionCode + "")) {// 判断此安装程序为最新版本
						mHandler.sendEmptyMessage(STATUS_NO_NEW_VERSION);// 发送一个消息给主线程
					} else {// 有新版本
						Log.info(TAG,"downUrl=" + ApkUrl);
						// 下载文件名
						softName = ApkUrl.substring(ApkUrl.lastIndexOf("/") + 1);
						Log.info(TAG,"softName=" + softName);
						mHandler.sendEmptyMessage(STATUS_HAVE_NEW_VERSION);// 发送一个消息给主线程
					}
				}
			}
		}.start();
	}
	
	/**
	 * Created while the activity is built on the UI thread, so handleMessage runs there and may
	 * touch the dialog and show toasts posted from the worker thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECKED_FAILURE:
				dialog.dismiss();
				Toast.makeText(AboutActivity.this, "检查更新失败！", Toast.LENGTH_SHORT)
						.show();
				break;
			case STATUS_NO_NEW_VERSION:
				dialog.dismiss();
				Toast.makeText(AboutActivity.this, "您安装的是最新版本！", Toast.LENGTH_SHORT)
						.show();
				break;

			case STATUS_HAVE_NEW_VERSION:
				// The spinner is dismissed inside updateApk before the confirm dialog appears.
				updateApk();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
    private void updateApk() {
    	dialog.dismiss();// 关闭Loading状态框
		// 确认更新 用户取消更新
    	AlertDialog.Builder builder = new AlertDialog.Builder(
				AboutActivity.this);
		builder.setTitle("提示")
				.setMessage("短信群发有新版本，是否更新？");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						setDownloadAction();
					}

					private void setDownloadAction() {
						// 建立此对象的目的为了显示下载完成后修改文字状态 和 监听进度条的宽度变化
						notification = new Notification();
						notification.icon = R.drawable.ic_launcher;
						notification.tickerText = softName;
						notification.contentView = new RemoteViews(
								getApplication().getPackageName(),
								R.layout.custom_dialog);
						// 文件总长度 下面的就是 不断 更新 进度条 downFileLength
						notification.contentView.setProgressBar(
								R.id.proBar_downBar, fileLength, 0, false);
						notification.contentView.setTextViewText(
								R.id.txt_downTitle, softName + "    进度" + 0
										+ "%");
						notification.contentIntent = PendingIntent
								.getActivity(AboutActivity.this, 0, new Intent(
										AboutActivity.this, AboutActivity.class), 0);
						manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						manager.notify(NOTIFICATION_ID, notification);
						// Created on the UI thread inside onClick, so messages sent by the
						// download thread are handled on the UI thread.
						downHandler = new Handler() {
							public void handleMessage(Message msg) {
								if (Thread.currentThread().isInterrupted()) {
									return;
								}
								switch (msg.what) {
								// 下载中
								case 1:
									// Code 1 carries the bytes downloaded so far in msg.obj.
									downedFileLength = getInteger(msg.obj);
									notification.contentView.setProgressBar(
											R.id.proBar_downBar, fileLength, downedFileLength, false);
									// Multiplying before dividing keeps integer precision, for
									// example 512000 of 1024000 bytes gives 50; fileLength must
									// already be set to a nonzero value by message 0.
									int downPer = downedFileLength * 100
											/ fileLength;
									notification.contentView.setTextViewText(
											R.id.txt_downTitle, "smsgroup    "
													+ "进度" + downPer + "%");
									manager.notify(NOTIFICATION_ID, notification);
									break;
								case 0:
									// 获取文件总长度
									fileLength = getInteger(msg.obj);
									notification.contentView.setProgressBar(
											R.id.proBar_downBar,
											downedFileLength, msg.arg1, false);
									break;
								// 下载失败
								case 3:
									// Code 3 removes the progress notification and reports
									// failure.
									manager.cancel(NOTIFICATION_ID);
									Toast.makeText(getApplicationContext(), "下载失败",
											Toast.LENGTH_LONG).show();
									break;
								case 2:
									// Code 2 carries the saved file path, which installSoft reads.
									softAllPath = (String) msg.obj;
									manager.cancel(NOTIFICATION_ID);
									Toast.makeText(
											getApplicationContext(),
											"下载完成", Toast.LENGTH_LONG)
											.show();
									// 安装程序操作
									PackageManager manager = getPackageManager();
									manager.getPackageArchiveInfo(softAllPath, 0);
									// 安装下载完的文件
									installSoft();
									break;
								default:
									break;
								}
							};

							// 获取Message对象中的Integer 值
							public Integer getInteger(Object obj) {
								// Falls back to 0 when obj is null or its text is not a valid
								// integer; obj + "" turns either an Integer or a String into text
								// for parsing.
								Integer res = 0;
								if (obj != null) {
									try {
										res = Integer.valueOf(obj + "");
									} catch (Exception e) {
									}
								}
								return res;
							}
						};

						new Thread(new Runnable() {
							public void run() {
								try {
									softAllPath = RequestHandle
											.downLoadApk(ApkUrl, softName + ".apk",
													null, downHandler);
								} catch (Exception e) {
									// 下载失败
									e.printStackTrace();
									// Any exception thrown by the download is reported to the
									// handler as failure code 3.
									downHandler.sendEmptyMessage(3);
								}
							}
						}).start();

					}
				});
		
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create();
		builder.show();
	}
	
	/**
	 * 安装软件操作
	 */
	protected void installSoft() {
		Intent intent = new Intent();
		// Intent flag for starting the installer as a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		// Builds a file URI from the path stored by the completion message.
		Uri fileUri = Uri.fromFile(new File(softAllPath));
		intent.setDataAndType(fileUri,
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
}
