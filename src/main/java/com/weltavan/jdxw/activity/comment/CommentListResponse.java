/*
 * Reads the HTTP reply body and parses it as JSON into the Comment2V list held in mComments.
 */
package com.weltavan.jdxw.activity.comment;

import android.os.Handler;

import com.weltavan.jdxw.bean.Comment2V;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class CommentListResponse extends BaseResponse{

	private String TAG = "[CommentListResponse]";
	public ArrayList<Comment2V> mComments; // comment

	public CommentListResponse(Handler handler) {
		super(handler);
	}

	/*
	 * 返回解析
	 * @see com.weltavan.jdxw.net.BaseResponse#parseResponse(java.lang.String)
	 */
	@Override
	public void parseResponse(String text) {
		// The text argument is not used; the body is read again from getResponse().
		HttpResponse httpRes = getResponse();
		try {
			InputStream is = httpRes.getEntity().getContent();
			byte[] b = new byte[1024];
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			int count = -1;
			// Gathers every chunk before decoding, so a UTF-8 character split between two
			// 1024-byte reads is still decoded correctly.
			while (true) {
				count = is.read(b);
				if (count == -1) {
					break;
				} else {
					sb.write(b, 0, count);
				}
			}
			is.close();
			String result = sb.toString("UTF-8");
			Logger.i(TAG, result);
			JSONObject json = new JSONObject(result);

			Comment2V mComment2v;
			// 解析评论
			if (!json.isNull("total")) {
				int i = json.getInt("total");
				if (i > 0) {
					// The whole JSON object goes to Comment2V, and its comment list becomes
					// mComments.
					mComment2v = new Comment2V(json);
					mComments = (ArrayList<Comment2V>) mComment2v
							.getmComments();
				} else {
					return;
				}
			} else {
				return;
			}
		} catch (Exception e) {// 出现异常
			// Any failure, such as an empty entity or malformed JSON, sets isHaveError with a
			// fixed message instead of throwing.
			Logger.e(e);
			isHaveError = true;
			mErrorMsg = "没有获取到更多数据";
		}
	}

}
