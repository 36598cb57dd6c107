/*
 * Reads the reply body, parses it as JSON, and when its error field is "0" turns each element of
 * the data array into a WeiboBean tagged "ariticle", collected in mHotlist.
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

public class HotListResponse extends BaseResponse {
	/**
	 * Stays null when error is anything but "0", and that case does not set isHaveError.
	 */
	public List<WeiboBean> mHotlist;
	private String TAG = "[HotListResponse]";

	public HotListResponse(Handler handler) {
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
			if (root.getString("error").equals("0")) {
				JSONArray data = root.getJSONArray("data");
				if (data != null) {
					mHotlist = new ArrayList<WeiboBean>();
					for(int i = 0;i < data.length();i++){
						WeiboBean weibo = new WeiboBean(data.getJSONObject(i),"ariticle");
						if(weibo!=null){
							mHotlist.add(weibo);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
			// Any read or JSON failure, including a missing error or data key, lands here and
			// flags the response as failed.
			isHaveError = true;
		}
	}

}
