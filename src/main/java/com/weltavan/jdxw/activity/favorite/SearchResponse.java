/*
 * Parses a search reply: the body is read in 1024-byte chunks, decoded as UTF-8, parsed as JSON,
 * and each object in data becomes a WeiboBean tagged "ariticle".
 */
package com.weltavan.jdxw.activity.favorite;

import android.os.Handler;

import com.weltavan.jdxw.bean.WeiboBean;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResponse extends BaseResponse {
	private String TAG = "[SearchResponse]";
	/**
	 * Null unless error is "0" and data holds at least one element; for example
	 * {"error":"0","data":[]} leaves it null without setting isHaveError.
	 */
	public List<WeiboBean> results;

	public SearchResponse(Handler handler) {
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
			if (root != null) {
				if ("0".equals(root.getString("error"))) {
					if (!root.isNull("data")) {
						JSONArray arrays = root.getJSONArray("data");
						if (arrays != null && arrays.length() > 0) {
							results = new ArrayList<WeiboBean>();
							for (int i = 0; i < arrays.length(); i++) {
								JSONObject item = arrays.getJSONObject(i);
								WeiboBean weiboBean = new WeiboBean(item,"ariticle");
								results.add(weiboBean);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
			isHaveError = true;
			// Only exceptions set the error flag and message; a JSONException from a bad element
			// stops the loop and leaves results partly filled.
			mErrorMsg = "获取数据失败";
		}
	}

}
