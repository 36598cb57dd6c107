/*
 * Downloads a file from a URL into the app's apk cache directory while driving the progress bar of
 * a notification the caller has already posted under NOTIFY_FLAG_DOWN.
 * NotifcationUtil.notifyToDownApk builds that notification. The method returns the saved file, or
 * null when external storage is not mounted.
 */
package com.weltavan.jdxw.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;

import com.weltavan.jdxw.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;

public class DownLoadManager {
	private static String TAG = "[DownLoadManager]";
	public static File loadApk(Context context, String path,
			Notification notifcation, NotificationManager manager)
			throws Exception {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.connect();
			// getContentLength returns -1 when the server sends no length. The percentage then
			// comes out negative and no progress is posted.
			double totalSize = conn.getContentLength();
			InputStream inputStream = conn.getInputStream();
			Logger.i(TAG, "totalsize:" + String.valueOf(totalSize));
			File file = new File(UtilFuncs.getCacheDir(context, "apk"),
					"updata.apk");
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(inputStream);
			byte[] buffer = new byte[1024];
			int len;
			double total = 0;
			try {
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					// The percentage is recomputed after every 1024-byte read; for example, 51200
					// of 102400 bytes gives "50". Updates are posted only at positive multiples of
					// 5, and the same value can be posted on several consecutive reads.
					int result = TypeUtils.castToInt(capNum(total, totalSize));
					if (result > 0 && result % 5 == 0) {
						notifcation.contentView.setProgressBar(R.id.pb_remote, 100,
								result, false);
						notifcation.contentView.setTextViewText(R.id.tv_remote,
								result + "%");
						manager.notify(NotifcationUtil.NOTIFY_FLAG_DOWN, notifcation);
					}
				}
			} finally {
				fos.close();
				bis.close();
				inputStream.close();
				conn.disconnect();
			}
			manager.cancel(NotifcationUtil.NOTIFY_FLAG_DOWN);
			return file;
		} else {
			return null;
		}
	}

	/**
	 * Returns num1/num2 as a percentage, formatted in the default locale with at most two
	 * decimals; for example, 1 and 3 give "33.33".
	 */
	public static String capNum(double num1, double num2) {
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(2);
		double result = num1 / num2;
		result = result * 100;
		return numberFormat.format(result);
	}
}
