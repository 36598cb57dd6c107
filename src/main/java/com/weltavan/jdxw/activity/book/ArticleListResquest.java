/*
 * Describes an article list GET request whose reply is parsed by an ArticleListResponse that
 * shares the request's Handler.
 */
package com.weltavan.jdxw.activity.book;

import android.os.Handler;

import com.weltavan.jdxw.net.BaseRequest;
import com.weltavan.jdxw.net.BaseResponse;

public class ArticleListResquest extends BaseRequest {

	public ArticleListResquest(Handler handler) {
	    super(handler);
	    setMethod("GET");
	}

	@Override
	public BaseResponse setResponse() {
		return new ArticleListResponse(mHandler);
	}

}
