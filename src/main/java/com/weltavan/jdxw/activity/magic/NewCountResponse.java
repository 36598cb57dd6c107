/*
 * Reads the count of new items from a cached body or from the live reply.
 */
package com.weltavan.jdxw.activity.magic;

import android.os.Handler;

import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * The count of new items, read from "num". The handlers take it as an Integer.
 */
public class NewCountResponse extends BaseResponse {

	private String TAG = "[NewCountResponse]";

	/**
	 * Stays 0 when parsing fails, so isHaveError tells a real zero apart from a failure.
	 */
	public int num;

	public NewCountResponse(Handler handler) {
		super(handler);
	}

	@Override
	public void parseResponse(String strs) {
		try {
			String result = strs;
			if (result == null) {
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
			// getInt throws when "num" is absent, which sends the reply down the error path; a
			// numeric string such as "3" is accepted.
			num = new JSONObject(result).getInt("num");
		} catch (Exception e) {
			Logger.e(e);
			isHaveError = true;
		}
	}

}
