/*
 * Builds the request that downloads the update file. It carries no handler and gives its response
 * the application, the download notification and its helper, so progress and failure show in the
 * notification rather than on a screen.
 */
package com.weltavan.jdxw.activity;

import android.app.Notification;

import com.weltavan.jdxw.app.Vapplication;
import com.weltavan.jdxw.net.BaseRequest;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.utils.NotifcationUtil;

/**
 * Download of the update file. ApkResponse saves it and shows its progress in the download
 * notification.
 */
public class ApkRequest extends BaseRequest {
	private Vapplication mApp;
	private Notification mNotification;
	private NotifcationUtil mNotifcationUtil;

	public ApkRequest(Vapplication app, Notification notification,
			NotifcationUtil notifcationUtil) {
		super(null);
		mApp = app;
		mNotification = notification;
		mNotifcationUtil = notifcationUtil;
	}

	@Override
	public BaseResponse setResponse() {
		// BaseRequest.getResponse keeps the first result, so one ApkResponse serves the whole
		// download.
		return new ApkResponse(mApp, mNotification, mNotifcationUtil);
	}

}
