/*
 * Reads the reply body as UTF-8 JSON and, when error is "0", reads its data object; any exception
 * sets isHaveError.
 */
package com.weltavan.jdxw.activity.load;

import android.os.Handler;

import com.weltavan.jdxw.bean.WeiboBean;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadResponse extends BaseResponse {
	public List<WeiboBean> mWeibos;
	public String[] mTags;
	private String TAG = "[LoadResponse]";

	public LoadResponse(Handler handler) {
		super(handler);
	}

	@Override
	public void parseResponse(String strs) {
		HttpResponse httpRes = getResponse();
		try {
			InputStream is = httpRes.getEntity().getContent();

			byte[] b = new byte[1024];
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			int count = 0;
			while ((count = is.read(b)) != -1) {
				sb.write(b, 0, count);
			}
			String result = sb.toString("UTF-8");
			Logger.i(TAG, result);
			JSONObject root = new JSONObject(result);
			// getJSONObject throws when data is absent or not an object, and the catch turns that
			// into the error flag.
			if (root.getString("error").equals("0")) {
				JSONObject data = root.getJSONObject("data");
			}
		} catch (Exception e) {
			Logger.e(e);
			isHaveError = true;
		}
	}
	
	/**
	 * Throws JSONException when root has no slides array; otherwise returns without keeping the
	 * array.
	 */
	private void parseSlides(JSONObject root) throws JSONException, Exception{
		
		root.getJSONArray("slides");
	}
}
