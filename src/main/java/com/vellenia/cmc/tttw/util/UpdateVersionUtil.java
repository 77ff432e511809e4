/*
 * Drives an in-app update from prompt to installer. showUpdataDialog builds the dialog and wires
 * its two buttons, and confirm calls downLoadApk. downLoadApk fetches the file on a new thread
 * through DownLoadManager.getFileFromServer, checks the archive's signatures and opens the package
 * installer. Errors and progress reach handler as messages; it updates the dialog and the static
 * isDowonLoading flag that both buttons read to decide what a click means. showUpdataDialog must
 * run first, since downLoadApk and handler use the dialog it creates.
 */
package com.vellenia.cmc.tttw.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.vellenia.cmc.tttw.dialog.UpdateVersionDialog;
import com.vellenia.cmc.tttw.service.VersionService;

import java.io.File;
import java.util.Arrays;

public class UpdateVersionUtil {
	/**
	 * Last reported download progress as a whole percent, written by the SET_PROGRESS case.
	 */
	static public int current_process;
	static public boolean isDowonLoading = false;

	private Context mContext;
	private UpdateVersionDialog builer;
	private boolean isNeedUpdate = false;
	private Thread downLoadThread;
	private File file;

	private static UpdateVersionUtil mInstance;

	private UpdateVersionUtil(Context mContext) {
		this.mContext = mContext;
	}

	public static UpdateVersionUtil getInstance(Context context) {
		mInstance = new UpdateVersionUtil(context);
		return mInstance;
	}

	private static String url = "";

	/**
	 * A true needUpdate makes the update forced: cancel is hidden and declining finishes the
	 * activity, so mContext must then be an Activity.
	 */
	public void showUpdataDialog(final Context mContext, String title, String content, boolean needUpdate, String url,
			boolean isLoginOut) {
		this.isDowonLoading = false;
		isNeedUpdate = needUpdate;
		UpdateVersionUtil.url = url;

		builer = new UpdateVersionDialog(mContext);

		// 用户点击外部不消失
		builer.setCanceledOnTouchOutside(false);
		builer.setNeedUpdate(needUpdate);
		// 标题
		builer.setTitle(title);
		builer.setMsg(content);

		if (isNeedUpdate) {
			builer.hideCancel();
		}

		builer.setClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A first confirm starts the download. A confirm during an optional download hands
				// the work to VersionService and closes the dialog; during a forced download it
				// does nothing.
				if (!isDowonLoading) {
					downLoadApk();
				} else {
					if (!isNeedUpdate) {
						Intent intent = new Intent(mContext, VersionService.class);
						mContext.startService(intent);
						builer.dismiss();
					}

				}

			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel before downloading just closes the dialog. During a download it
				// interrupts the thread and clears the flag, so a later DOWN_ERROR from that
				// thread shows no toast.
				if (!isDowonLoading) {
					builer.dismiss();
					if (isNeedUpdate) {
						ActivityUtil.showToast(mContext, "非常抱歉，您需要更新应用才能继续使用");
						((Activity) mContext).finish();
					}
				} else {
					if (downLoadThread != null) {
						downLoadThread.interrupt();
					}
					isDowonLoading = false;
					builer.dismiss();
				}
			}
		});

		builer.show();
	}

	protected synchronized void downLoadApk() {
		setStartDownLoadView();
		builer.showProgress();
		downLoadThread = new Thread() {
			@Override
			public void run() {
				try {
					file = DownLoadManager.getFileFromServer(url, builer, handler);
					// The archive is installed only when its signatures equal the installed app's.
					// An unreadable archive or one with no signatures counts as a mismatch and
					// ends in the DOWN_ERROR message.
					if (!hasSameSignature(file)) {
						throw new SecurityException("package signature mismatch");
					}
					installApk(file);
					// For a forced update the dialog stays open after the installer starts.
					if (!isNeedUpdate) {
						builer.dismiss();
					}
					// 结束掉当前的下载页面
				} catch (Exception e) {
					// Any failure, the signature mismatch included, is sent to handler as
					// DOWN_ERROR.
					Message msg = new Message();
					msg.what = Constant.DOWN_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		};
		downLoadThread.start();

	}

	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		mContext.startActivity(intent);

	}

	private boolean hasSameSignature(File apk) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals matches the two signature arrays element by element and in order. A
			// missing installed package also counts as a mismatch.
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 修改下载界面为可取消
	 */
	private void setStartDownLoadView() {
		// The commit label changes only for optional updates, because only they offer a background
		// download path.
		isDowonLoading = true;
		builer.setcancelText("取消下载");
		if (!isNeedUpdate) {
			builer.setCommitText("后台下载");
		}
	}

	/**
	 * 设置更新进度
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle mBundle = msg.getData();
			switch (msg.what) {
			// Values are read from the "value" key.
			case Constant.DOWN_ERROR:
				// The toast shows only while the flag is still set, so a download the user already
				// cancelled fails silently.
				if (isDowonLoading) {
					Toast.makeText(mContext, "下载新版本失败", Toast.LENGTH_LONG).show();
				}
				isDowonLoading = false;
				break;
			case Constant.GET_UNDATAINFO_ERROR:
				isDowonLoading = false;
				Toast.makeText(mContext, "获取服务器更新信息失败", Toast.LENGTH_LONG).show();
				break;
			case Constant.SET_MAX:
				int max = mBundle.getInt("value", 0);
				// A max of 0 or less leaves the dialog's maximum unchanged.
				if (max > 0) {
					builer.setMax(max);
				}
				break;
			case Constant.SET_PROGRESS:
				int process = mBundle.getInt("value", 0);
				// Percent of the dialog maximum: 512 of 2048 gives 0.25 * 100 = 25.
				current_process = (int) ((float) process / builer.getMax() * 100);
				if (process > 0) {
					builer.setProgress(process);
				}
				break;
			default:
				break;
			}

		};
	};
}
