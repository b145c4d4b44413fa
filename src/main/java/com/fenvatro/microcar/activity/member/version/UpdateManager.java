/*
 * Compares a server version map with the installed versionCode and drives the update UI.
 * checkUpdate shows a notice when the server is newer. Accepting opens a progress dialog and
 * starts a background thread that downloads "url" into the app's external Downloads directory as
 * name.apk. The thread posts progress, finish or error messages to mHandler, which updates the
 * bar, launches the installer or shows a toast on the handler's thread. Declining, or finding no
 * newer version, calls leave, which only acts when the context is a GuideFirstActivity.
 */
package com.fenvatro.microcar.activity.member.version;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.member.GuideFirstActivity;
import com.fenvatro.microcar.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 版本更新：服务器的版本号（"version"）比本应用的新时提示更新，下载安装包（"url"，存为 "name".apk）后打开安装
 */
public class UpdateManager {

	/**
	 * Message codes sent from the download thread to mHandler.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_ERROR = 3;

	private Context mContext;
	private HashMap<String, String> mHashMap;
	private String mSavePath;
	/**
	 * Percent from 0 to 100, written by the download thread and read by the handler.
	 */
	private int progress;
	/**
	 * Set by the cancel button and polled by the download loop before each read.
	 */
	private boolean cancelUpdate = false;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;

	/**
	 * A no-argument Handler binds to the looper of the thread that creates it, so UpdateManager
	 * must be built on the main thread for its dialog updates.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				installApk();
				break;
			case DOWNLOAD_ERROR:
				mDownloadDialog.dismiss();
				ToastUtil.getToast(mContext).showToast("下载失败，请稍后重试");
				break;
			default:
				break;
			}
		};
	};

	public UpdateManager(Context context, HashMap<String, String> hashMap) {
		this.mContext = context;
		this.mHashMap = hashMap;
	}

	/** 检查更新：有新版本弹出提示，否则告知已是最新版本 */
	public void checkUpdate() {
		if (isUpdate()) {
			showNoticeDialog();
		} else {
			ToastUtil.getToast(mContext).showToast(R.string.soft_update_no);
			leave();
		}
	}

	private boolean isUpdate() {
		int serviceCode;
		try {
			// A missing or non-numeric "version" means no update; surrounding spaces are
			// tolerated, e.g. " 12 " parses as 12.
			serviceCode = Integer.parseInt(mHashMap.get("version").trim());
		} catch (Exception e) {
			return false;
		}
		// Strictly greater: an equal code counts as up to date.
		return serviceCode > getVersionCode(mContext);
	}

	private int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// If the package cannot be found, the installed version counts as 0, so any positive
			// server version prompts an update.
			return 0;
		}
	}

	/** 不更新时离开引导页 */
	private void leave() {
		// With any other context, leave does nothing.
		if (mContext instanceof GuideFirstActivity) {
			((GuideFirstActivity) mContext).jumpAc();
		}
	}

	private void showNoticeDialog() {
		new AlertDialog.Builder(mContext).setTitle(R.string.soft_update_title)
				.setMessage(R.string.soft_update_info)
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				}).setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						leave();
					}
				}).create().show();
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mDownloadDialog = new AlertDialog.Builder(mContext).setTitle(R.string.soft_updating).setView(v)
				.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						cancelUpdate = true;
					}
				}).create();
		mDownloadDialog.show();
		// The download starts after mProgress is assigned, so the first DOWNLOAD message always
		// finds the bar.
		downloadApk();
	}

	private void downloadApk() {
		// The path is set before the thread starts, and installApk rebuilds the file from the same
		// path.
		mSavePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(mHashMap.get("url")).openConnection();
					conn.connect();
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
						return;
					}
					// The size reported by the server is the denominator for the progress
					// percentage.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					File apkFile = new File(mSavePath, mHashMap.get("name") + ".apk");
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					byte buf[] = new byte[1024];
					int numread;
					// Cancelling takes effect before the next 1 KB read, so at most one more chunk
					// is written.
					while (!cancelUpdate && (numread = is.read(buf)) > 0) {
						count += numread;
						// The float cast avoids integer division; e.g. 512000 of 2048000 bytes
						// gives 0.25 × 100 = 25.
						progress = (int) (((float) count / length) * 100);
						mHandler.sendEmptyMessage(DOWNLOAD);
						fos.write(buf, 0, numread);
					}
					fos.close();
					is.close();
					// A cancelled download is deleted and sends no finish message, so the
					// installer never opens.
					if (cancelUpdate) {
						apkFile.delete();
					} else {
						mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
				}
			}
		}.start();
	}

	/** 打开下载好的安装包 */
	private void installApk() {
		File apkfile = new File(mSavePath, mHashMap.get("name") + ".apk");
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer start even when mContext is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The package-archive MIME type routes the file to the system package installer.
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
}
