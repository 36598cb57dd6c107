/*
 * Parses a comment-list reply, read either from the live HTTP entity or from a cached string
 * passed in strs. A body freshly read from the network is saved to the cache under the request
 * URL, so a later call can replay it through strs. When the JSON has a non-null comments key, it
 * fills mWeibo from the weibo part, mComment from the root and mComments from mComment.
 */
package com.weltavan.jdxw.activity.detail;

import android.os.Handler;

import com.weltavan.jdxw.bean.Comment2V;
import com.weltavan.jdxw.bean.FavoriteBean;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.utils.CacheUtil;
import com.weltavan.jdxw.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class CommentResponse extends BaseResponse {
	public Comment2V mComment;
	public List<Comment2V> mComments;// 评论列表
	public FavoriteBean mWeibo;
	public String ResultString;
	private String TAG = "[CommentResponse]";
	public boolean mIsDetail = false;

	public CommentResponse(Handler handler) {
		super(handler);
	}

	@Override
	public void parseResponse(String strs) {
		HttpResponse httpRes = this.getResponse();
		try {
			String result;
			// A null strs means a network read; a non-null strs skips both the read and the cache
			// write.
			if (strs == null) {
				InputStream is = httpRes.getEntity().getContent();
				byte[] b = new byte[1024];
				int count;
				ByteArrayOutputStream sb = new ByteArrayOutputStream();
				while ((count = is.read(b)) != -1) {
					sb.write(b, 0, count);
				}
				is.close();
				result = sb.toString("UTF-8");
				if (result != null)
					CacheUtil.saveCache(getUrl(), result);
			} else {
				result = strs;
			}
			Logger.i(TAG, result);
			JSONObject root = new JSONObject(result);
			// Without a comments key, no field is filled and no error flag is set here, so callers
			// must check mComments for null.
			if (!root.isNull("comments")) {
				mWeibo = new FavoriteBean(root, "weibo");
				ResultString = root.toString();
				mComment = new Comment2V(root);
				mComments = mComment.getmComments();
			}
		} catch (Exception e) {
			Logger.e(e);
			mErrorMsg = "网络繁忙，获取数据失败";
			isHaveError = true;
		}
	}

}
