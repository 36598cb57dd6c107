/*
 * Parses the reply to a click or upload request. It reads the raw HTTP body and decodes it as
 * UTF-8 JSON, then either flags an error or builds an UpdateBean for callers to read from
 * mUpdateBean.
 */
package com.weltavan.jdxw.service;

import android.os.Handler;

import com.weltavan.jdxw.bean.UpdateBean;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class ClickResponse extends BaseResponse{
	private String TAG = "[ClickResponse]";
	public UpdateBean mUpdateBean;

	public ClickResponse(Handler handler) {
		super(handler);
	}

	@Override
	public void parseResponse(String strs) {
		// The body comes from getResponse(), not from the strs argument, which is ignored.
		HttpResponse response =  getResponse();
		try {
			
			InputStream is = response.getEntity().getContent();
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			int count ;
			while ((count = is.read(buffer))!=-1) {
				sb.write(buffer, 0, count);
			}
			String result = sb.toString("UTF-8");
			Logger.i(TAG, result);
			JSONObject obj = new JSONObject(result);
			// A "msg" key marks a server-side failure, and any other object is treated as update
			// data.
			if(obj.has("msg")) {
				Logger.e(TAG,"上传数据失败："+obj.getString("msg"));
				isHaveError = true;
			}else {
				mUpdateBean = new UpdateBean(obj);
			}

		} catch (Exception e) {
			// Any failure also sets isHaveError, including a null response, an unreadable stream
			// or malformed JSON, and leaves mUpdateBean unset by this call.
			Logger.e(e);
			isHaveError = true;
			Logger.e(TAG, "上传数据失败");
		}
		
	}


}
