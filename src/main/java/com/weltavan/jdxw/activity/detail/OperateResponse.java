/*
 * Parses the reply to an operation request. A non-null st value goes to resultCode; otherwise the
 * server's error text goes to mErrorMsg.
 */
package com.weltavan.jdxw.activity.detail;

import android.os.Handler;

import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class OperateResponse extends BaseResponse {
	public String resultCode = null;
	private String TAG = "[OperateResponse]";

	public OperateResponse(Handler handler) {
		super(handler);
	}

	@Override
	public void parseResponse(String strs) {
		HttpResponse httpRes = this.getResponse();
		try {
			InputStream is = httpRes.getEntity().getContent();
			byte[] b = new byte[1024];
			int count;
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			while ((count = is.read(b)) != -1) {
				sb.write(b, 0, count);
			}
			is.close();
			String result = sb.toString("UTF-8");
			Logger.i(TAG, result);
			JSONObject root = new JSONObject(result);
			// When st is absent, resultCode stays null, and that null is the only sign of a
			// server-reported error, since isHaveError is not set on this path.
			if (!root.isNull("st")) {
				resultCode = root.getString("st");
			} else {
				// getString throws if error is missing too; the catch then overwrites mErrorMsg
				// with the generic message and sets isHaveError.
				mErrorMsg = root.getString("error");
			}
		} catch (Exception e) {
			Logger.e(e);
			mErrorMsg = "操作失败，稍后再试";
			isHaveError = true;
		}
	}

}
