/*
 * Downloads the update package to update.apk in the external cache directory of the dialog's
 * context. It posts the content length and then the running byte total to the handler. It runs on
 * a background thread. The caller cancels by interrupting that thread, which is checked after each
 * read.
 */
package com.vellenia.cmc.tttw.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vellenia.cmc.tttw.dialog.UpdateVersionDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包(在后台线程调用)。通过handler发送文件长度(what=Constant.SET_MAX)和已下载字节数(what=Constant.SET_PROGRESS),
 * 数值放在"value"中;下载失败或线程被中断(取消下载)时抛出异常。
 */
public class DownLoadManager {

	public static File getFileFromServer(String url, UpdateVersionDialog dialog, Handler handler) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// Any status other than 200 fails before a file is created.
				throw new IOException("download failed: " + conn.getResponseCode());
			}
			// getContentLength is -1 when the server sends no length.
			sendValue(handler, Constant.SET_MAX, conn.getContentLength());
			// The name is fixed, so each download overwrites the previous package.
			File file = new File(dialog.getContext().getExternalCacheDir(), "update.apk");
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				int total = 0;
				while ((len = in.read(buffer)) != -1) {
					if (Thread.currentThread().isInterrupted()) {
						throw new InterruptedIOException("download cancelled");
					}
					out.write(buffer, 0, len);
					total += len;
					// The total is cumulative: three 8192-byte reads report 8192, 16384, then
					// 24576.
					sendValue(handler, Constant.SET_PROGRESS, total);
				}
			} finally {
				// Both streams are closed even when the read loop throws.
				out.close();
				in.close();
			}
			return file;
		} finally {
			conn.disconnect();
		}
	}

	private static void sendValue(Handler handler, int what, int value) {
		Message msg = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putInt("value", value);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
