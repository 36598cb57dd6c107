/*
 * Parses an article-detail HTTP reply. When the JSON body has a non-null aid, it becomes an
 * ArticleDetailBean, and a copy of the JSON text is kept. Otherwise, or on any read or parse
 * failure, isHaveError is set with a fixed error message.
 */
package com.weltavan.jdxw.activity.detail;

import android.os.Handler;

import com.weltavan.jdxw.bean.ArticleDetailBean;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class ArticleDetailResponse extends BaseResponse {
	public ArticleDetailBean mADetailBean;
	public String ResultJSon;
	private String TAG = "[ArticleDetailResponse]";

	public ArticleDetailResponse(Handler handler) {
	}

	/**
	 * Always reads the HTTP entity, and strs is not used. The body's bytes are collected and
	 * decoded once as UTF-8.
	 */
	@Override
	public void parseResponse(String strs) {
		HttpResponse mResponse = this.getResponse();
		try {
			InputStream is = mResponse.getEntity().getContent();
			byte[] b = new byte[1024];
			int count;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((count = is.read(b)) != -1) {
				bos.write(b, 0, count);
			}
			is.close();
			String result = bos.toString("UTF-8");
			Logger.e(TAG, result);
			JSONObject json = new JSONObject(result);
			// A missing aid and an explicit JSON null both count as failure, since isNull is true
			// for both.
			if (!json.isNull("aid")) {
				this.mADetailBean = new ArticleDetailBean(json);
				// ResultJSon holds the re-serialized object, not the raw body, so spacing can
				// differ from what the server sent.
				ResultJSon = json.toString();
			} else {
				this.isHaveError = true;
				mErrorMsg = "网络繁忙，获取数据失败";
			}

		} catch (Exception e) {
			Logger.e(e);
			this.mErrorMsg = "网络繁忙，获取数据失败";
			this.isHaveError = true;
		}
	}

}
