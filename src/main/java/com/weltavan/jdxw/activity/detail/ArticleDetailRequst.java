/*
 * Binds this request type to ArticleDetailResponse: setResponse builds that parser around the same
 * handler the request was given.
 */
package com.weltavan.jdxw.activity.detail;

import android.os.Handler;

import com.weltavan.jdxw.net.BaseRequest;
import com.weltavan.jdxw.net.BaseResponse;

public class ArticleDetailRequst extends BaseRequest {

	public ArticleDetailRequst(Handler handler) {
		super(handler);
	}

	@Override
	public BaseResponse setResponse() {
		return new ArticleDetailResponse(mHandler);
	}

}
