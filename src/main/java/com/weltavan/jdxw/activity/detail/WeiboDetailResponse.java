/*
 * Reads the HTTP reply body into a string, parses it as a JSON object, and fills a WeiboDetailBean
 * plus ResultJSon when the object carries a non-null id; otherwise, or on any exception, it sets
 * isHaveError and the error message.
 */
package com.weltavan.jdxw.activity.detail;

import android.os.Handler;

import com.weltavan.jdxw.bean.WeiboDetailBean;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class WeiboDetailResponse extends BaseResponse{
	
	private String TAG = "[WeiboDetailResponse]";
	
	public WeiboDetailBean mWBetailBean;
	public String ResultJSon;

	public WeiboDetailResponse(Handler handler) {
	}

	@Override
	public void parseResponse(String strs) {
		HttpResponse mResponse = getResponse();
		try {
			InputStream is = mResponse.getEntity().getContent();

			// Bytes are gathered in 1024-byte chunks and decoded as UTF-8 only after the last
			// read, so a character split across two reads stays whole; a 2500-byte body takes
			// reads of 1024, 1024 and 452 bytes, then -1.
			byte[] b = new byte[1024];
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			int count = 0;
			while ((count = is.read(b)) != -1) {
				sb.write(b, 0, count);
			}
			is.close();
			String result = sb.toString("UTF-8");

			Logger.e(TAG, result);
			
			JSONObject json = new JSONObject(result);
			if (!json.isNull("id")) {// 成功
				mWBetailBean = new WeiboDetailBean(json);
				ResultJSon = json.toString();
			} else {
				isHaveError = true; 
				mErrorMsg = "网络繁忙，获取数据失败";
			}
		} catch (Exception e) {
			Logger.e(e);
			mErrorMsg = "网络繁忙，获取数据失败";
			isHaveError = true;
		}
	}
	
}
