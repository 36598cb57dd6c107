/*
 * Streams the download body into the APK cache directory under the update bean's file name and
 * moves the notification's progress bar as bytes arrive. The handler built in the constructor runs
 * on the main looper, so the failure notice is posted there whatever thread does the parsing.
 * mFile stays null until the copy has finished, so anything reading mFile sees either a whole file
 * or null.
 */
package com.weltavan.jdxw.activity;

import android.app.Notification;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.app.Vapplication;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.utils.Logger;
import com.weltavan.jdxw.utils.NotifcationUtil;
import com.weltavan.jdxw.utils.UtilFuncs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;

/**
 * Saves the update file where UpdateBean.isExistsApk looks for it and hands it on as mFile. The
 * download notification shows the progress and is removed at the end; any failure (network,
 * status, write) removes the partial file and shows the failure notice.
 */
public class ApkResponse extends BaseResponse {
	private String TAG = "[ApkResponse]";
	public File mFile;
	private Vapplication mApp;
	private Notification mNotification;
	private NotifcationUtil mNotifcationUtil;

	public ApkResponse(Vapplication app, Notification notification,
			NotifcationUtil notifcationUtil) {
		mApp = app;
		mNotification = notification;
		mNotifcationUtil = notifcationUtil;
		// dealNetErr reports each failure here once.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				NotifcationUtil.cancleNotification(NotifcationUtil.NOTIFY_FLAG_DOWN);
				mNotifcationUtil.notifyToDownFail();
			}
		};
	}

	@Override
	public void parseResponse(String strs) {
		File file = new File(UtilFuncs.getCacheDir(mApp, "APK"), mApp.mUpdateBean.getFileName());
		try {
			HttpEntity entity = getResponse().getEntity();
			// Negative when the server sends no length; the total > 0 test then skips every
			// progress update, and the file is still saved.
			long total = entity.getContentLength();
			InputStream is = entity.getContent();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] b = new byte[4096];
			long done = 0;
			int percent = 0;
			int count;
			try {
				while ((count = is.read(b)) != -1) {
					fos.write(b, 0, count);
					done += count;
					// The notification is sent again only when the whole percent changes.
					if (total > 0 && done * 100 / total > percent) {
						// Computed in long so done * 100 cannot overflow; for example, total
						// 2,000,000 and done 25,000 give 1, so the bar moves to 1%.
						percent = (int) (done * 100 / total);
						mNotification.contentView.setProgressBar(R.id.pb_remote, 100, percent, false);
						mNotification.contentView.setTextViewText(R.id.tv_remote, "进度" + percent + "%");
						NotifcationUtil.getNotificationManager().notify(NotifcationUtil.NOTIFY_FLAG_DOWN, mNotification);
					}
				}
			} finally {
				// Both streams close even when a read or write throws, and the exception still
				// reaches the outer catch.
				fos.close();
				is.close();
			}
			Logger.i(TAG, "saved " + file + " " + done);
			mFile = file;
			NotifcationUtil.cancleNotification(NotifcationUtil.NOTIFY_FLAG_DOWN);
		} catch (Exception e) {
			Logger.e(e);
			file.delete();
			// mFile stays null on this path, because it is set only after the loop and both closes
			// succeed.
			isHaveError = true;
		}
	}

}
