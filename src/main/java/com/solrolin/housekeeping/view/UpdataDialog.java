/*
 * Offers an app update, showing the running version passed in and the Version from the bundle key
 * "Version". Confirming downloads the apk on a background thread to a file named "apk" in external
 * storage. Progress goes through the Handler to the UI, and the package installer starts only when
 * the download's package name and signatures match the installed app. Failures post a message
 * whose what is -1, which shows a toast and restores the prompt.
 */
package com.solrolin.housekeeping.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrolin.framework.BaseActivity;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Version;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 更新弹窗
 * */
public class UpdataDialog extends Dialog implements
		android.view.View.OnClickListener {

	private TextView tv2, enter, cancle, now_count, all_count;

	private View finish;

	private boolean isStop = false;

	private ProgressBar progress;

	private Version data;
	private BaseActivity activity;
	private Bundle bundle;
	private String old_version;
	Context context;

	public UpdataDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * onCreate reads the bundle, and the signature check, installer and handler all use activity,
	 * so this constructor is the one that sets them.
	 */
	public UpdataDialog(BaseActivity context, int theme, Bundle bundle,
			String old_version) {
		super(context, theme);
		this.activity = context;
		this.bundle = bundle;
		this.old_version = old_version;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_update);
		
		data = (Version) bundle.getSerializable("Version");
		
		tv2 = (TextView) findViewById(R.id.content);
		cancle = (TextView) findViewById(R.id.cancle);
		cancle.setOnClickListener(this);
	
		enter = (TextView) findViewById(R.id.enter);
		enter.setOnClickListener(this);
		
		progress = (ProgressBar) findViewById(R.id.down_bar);
		now_count = (TextView) findViewById(R.id.now_count);
		all_count = (TextView) findViewById(R.id.all_count);
		finish = findViewById(R.id.finish);
		finish.setOnClickListener(this);

		String st = "当前版本为" + old_version + "，最新版本为"
				+ data.getVersion();
		st += "，是否更新";
		cancle.setText("暂不更新");
		tv2.setText(st);

		// The dialog starts on the prompt, with the finish button hidden.
		finish.setVisibility(View.GONE);
		enter.setVisibility(View.VISIBLE);
		cancle.setVisibility(View.VISIBLE);
	}



	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cancle:
			dismiss();
			break;
		case R.id.finish:
			dismiss();
			break;
		case R.id.enter:
			progress.setVisibility(View.VISIBLE);
			tv2.setText("正在下载更新");
			this.load();
			break;
		}
	}

	/** 下载连接中的apk */
	public void load() {
		// Switches from the prompt to the download layout. The handler's -1 branch switches back.
		findViewById(R.id.down_lay).setVisibility(View.VISIBLE);
		findViewById(R.id.content_layout).setVisibility(View.GONE);

		new Thread() {
			public void run() {
				// Without mounted external storage, a -1 message is posted and no download starts.
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED))
				// 检测sd是否可用
				{
					Message msg = new Message();
					msg.what = -1;
					msg.obj = "需要SD卡才能升级哦~";
					thanderl.sendMessage(msg);
					return;
				}
				try {
					File file = getFileFromServer(data.getUrl(), "apk");
					Log.e("TAG", isStop + "");
					if (!isStop) {
						// A mismatched file is deleted and the exception goes to the catch below,
						// which reports a failed download.
						if (!hasSameSignature(file)) {
							file.delete();
							throw new Exception("apk signature mismatch");
						}
						installApk(file);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = -1;
					msg.obj = "下载apk失败";
					thanderl.sendMessage(msg);
				}
			};
		}.start();
	}

	/** 下载的apk须与当前应用包名和签名一致 */
	private boolean hasSameSignature(File file) {
		// getPackageArchiveInfo reads the downloaded file. An unreadable file or one without
		// signatures fails the check.
		PackageManager pm = activity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(
					activity.getPackageName(), PackageManager.GET_SIGNATURES);
			// Both the package name and every signature must match. Arrays.equals compares the two
			// arrays element by element, in order.
			return installed.packageName.equals(archive.packageName)
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 安装程序 */
	protected void installApk(File file) {
		// 安装程序
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// After the installer is started, the app exits through its base application.
		activity.startActivity(intent);
		activity.getBaseApplication().exitApp();
	}

	/**
	 * 通过连接地址下载apk
	 * */
	public File getFileFromServer(String path, String fileName) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Connection attempts give up after 5000 ms.
		conn.setConnectTimeout(5000);
		// 获取到文件的大小
		int l = conn.getContentLength();
		// The progress maximum is the length the server reports for the response.
		progress.setMax(l);
		InputStream is = conn.getInputStream();
		File file = new File(Environment.getExternalStorageDirectory(),
				fileName);
		FileOutputStream fos = new FileOutputStream(file);
		BufferedInputStream bis = new BufferedInputStream(is);
		// Reads in 1 KB chunks and sends the running byte total as the message what, so after
		// three full reads it sends 3072.
		byte[] buffer = new byte[1024];
		int len;
		int total = 0;
		try {
			while ((len = bis.read(buffer)) != -1 || isStop) {
				fos.write(buffer, 0, len);
				total += len;
				thanderl.sendEmptyMessage(total);
			}
		} finally {
			// These close in finally, so the file, streams and connection are released even when a
			// read or write throws.
			fos.close();
			bis.close();
			is.close();
			conn.disconnect();
		}
		return isStop ? null : file;
	}

	/**
	 * A Handler built without arguments is bound to the Looper of the thread that creates the
	 * dialog, so view updates run there rather than on the download thread.
	 */
	private Handler thanderl = new Handler() {
		public void handleMessage(Message msg) {
			// -1 is reserved for errors, and every other value is a byte count.
			if (msg.what == -1) {
				activity.showToast((String) msg.obj);
				progress.setProgress(0);
				now_count.setText("0");
				findViewById(R.id.down_lay).setVisibility(View.GONE);
				findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
				return;
			}
			// For example, what 3072 shows "3072" as the current count next to the progress
			// maximum.
			progress.setProgress(msg.what);
			now_count.setText(msg.what + "");
			all_count.setText(progress.getMax() + "");
		};
	};
}
