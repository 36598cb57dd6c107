/*
 * Search request; setResponse creates the SearchResponse that parses its reply, sharing this
 * request's handler.
 */
package com.weltavan.jdxw.activity.favorite;

import android.os.Handler;

import com.weltavan.jdxw.net.BaseRequest;
import com.weltavan.jdxw.net.BaseResponse;

public class SearchRequest extends BaseRequest{

	public SearchRequest(Handler handler) {
		super(handler);
	}

	@Override
	public BaseResponse setResponse() {
		return new SearchResponse(mHandler);
	}

}
