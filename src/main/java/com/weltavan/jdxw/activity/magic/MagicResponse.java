/*
 * Parses one timeline page into WeiboBean objects plus its paging cursors, from a cached body or
 * from the live HTTP entity. Any read or JSON failure sets isHaveError and a busy message for the
 * user, and leaves the fields at whatever they had reached.
 */
package com.weltavan.jdxw.activity.magic;

import android.os.Handler;

import com.weltavan.jdxw.bean.WeiboBean;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of the weibo timeline: "weibos" (each read by WeiboBean) and the cursors "np" (older)
 * and "pp" (newer). strs is a cached body, or null to read the live reply.
 */
public class MagicResponse extends BaseResponse {

	private String TAG = "[MagicResponse]";

	public List<WeiboBean> results;

	public String np;

	public String pp;

	public MagicResponse(Handler handler) {
		super(handler);
	}

	@Override
	public void parseResponse(String strs) {
		try {
			String result = strs;
			if (result == null) {
				// The body is collected whole and decoded as UTF-8 only at the end, so a
				// multi-byte character split across two 1024-byte reads stays intact.
				InputStream is = getResponse().getEntity().getContent();
				byte[] b = new byte[1024];
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				int count;
				while ((count = is.read(b)) != -1) {
					bos.write(b, 0, count);
				}
				result = bos.toString("UTF-8");
			}
			Logger.i(TAG, result);
			JSONObject root = new JSONObject(result);
			// An empty page has no cursors, so np and pp stay null.
			if (!root.isNull("np")) {
				np = root.getString("np");
			}
			if (!root.isNull("pp")) {
				pp = root.getString("pp");
			}
			// A missing "weibos" array throws and takes the error path, even when the cursors have
			// already been set.
			JSONArray jarray = root.getJSONArray("weibos");
			results = new ArrayList<WeiboBean>();
			for (int i = 0; i < jarray.length(); i++) {
				results.add(new WeiboBean(jarray.getJSONObject(i), "weibo"));
			}
		} catch (Exception e) {
			Logger.e(e);
			mErrorMsg = "网络繁忙，稍后再试";
			isHaveError = true;
		}
	}

}
