/*
 * Loads one page of the weibo timeline for a tag and posts the items and paging cursors to a
 * Handler. The constructor copies app version, device id and channel from the application's
 * DeviceBean, and these are added to every request URL. The pull flag picks the pp or np cursor
 * and the what code of the result. The listener follows the article list flow but sends no top
 * message.
 */
package com.weltavan.jdxw.callback;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.weltavan.jdxw.activity.magic.MagicRequest;
import com.weltavan.jdxw.activity.magic.MagicResponse;
import com.weltavan.jdxw.app.Vapplication;
import com.weltavan.jdxw.bean.DeviceBean;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.net.NetClient;
import com.weltavan.jdxw.net.ResponseListener;
import com.weltavan.jdxw.task.IcallBack;
import com.weltavan.jdxw.utils.Logger;
import com.weltavan.jdxw.utils.UtilFuncs;

public class LoadWeiboCallBack implements IcallBack {
	private Handler mHandler;
	private MagicRequest mRequest;
	private String mnp, mpp, mSince;
	private String mtag;
	private Vapplication mApp;
	private String TAG = "[LoadWeiboCallBack]";
	/**
	 * Read during construction, so Vapplication.getInstance() and its mDeviceBean must already be
	 * set when this object is created, or the constructor throws.
	 */
	private Vapplication mApplication = Vapplication.getInstance();
	private boolean mIsPull;
	private DeviceBean mDeviceBean;
	private String mAppVersion;
	private String mDeviceId;
	private String mAppChannel;

	public LoadWeiboCallBack(Vapplication context, Handler handler,
			Boolean isPull, String np, String pp, String tag) {
		mHandler = handler;
		// isPull is a Boolean unboxed here, so a null value throws NullPointerException.
		mIsPull = isPull;
		mApp = context;
		mpp = pp;
		mnp = np;
		mtag = tag;
		mDeviceBean = mApplication.mDeviceBean;
		mAppVersion = mDeviceBean.mAppVersion;
		mDeviceId = mDeviceBean.mDeviceId;
		mAppChannel = mDeviceBean.mAppChannel;
	}

	@Override
	public <T> void beforeTask(T... datas) {
	}

	public void setmSince(String mSince) {
		this.mSince = mSince;
	}

	@Override
	public <T> void doInBackGround(T... datas) {

		mRequest = new MagicRequest(mHandler);
		// Page size is fixed at 20. With pull false and np 5, the query ends with &np=5 after the
		// device fields.
		String url = "http://api.reader.example/1/mobi/weibo_timeline" + "?ct=" + 20 + "&tgs=" + mtag + "&mAppVersion=" + mAppVersion
						+"&mDeviceId="+mDeviceId+"&mAppChannel="+mAppChannel;
		if (!mIsPull)
			url = url + "&np=" + mnp;
		else
			url = url + "&pp=" + mpp;
		Logger.i(TAG, url);
		mRequest.setUrl(url);
		Log.e(TAG, url);
		NetClient.execute(mRequest, new WeiBoResponseListener());

	}

	@Override
	public <T> void afterTask(T... results) {
	}

	@Override
	public void exceptionCallBack() {
	}

	class WeiBoResponseListener implements ResponseListener {

		@Override
		public void dealResponse(BaseResponse response) {

			try {
				MagicResponse res = (MagicResponse) response;
				Message msg = new Message();

				// On pull, 10001 carries pp ahead of the list, and both cases then queue 10000
				// with np. A null or empty result sends 1999 with a fixed message instead.
				if (!UtilFuncs.arrayIsNullOrEmpty(res.results)) {
					if (mIsPull) {
						msg.what = 0;
						msg.obj = res.results;
						Message pp = mHandler.obtainMessage(
								10001, res.pp);
						pp.sendToTarget();
					} else {
						msg.obj = res.results;
						msg.what = 1;
					}
					Message np = mHandler.obtainMessage(
							10000, res.np);
					np.sendToTarget();
				} else {
					msg.what = 1999;
					msg.obj = "无更多数据";
				}
				// The final message carries arg1 610 whether it holds items or the empty-result
				// text. A failed cast or other exception is printed and sends nothing.
				msg.arg1 = 610;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();

			}

		}

	}
}
