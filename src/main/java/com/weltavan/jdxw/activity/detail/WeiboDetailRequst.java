/*
 * Request for one post's detail; setResponse hands this request's own handler to a new
 * WeiboDetailResponse, which parses the reply.
 */
package com.weltavan.jdxw.activity.detail;

import android.os.Handler;

import com.weltavan.jdxw.net.BaseRequest;
import com.weltavan.jdxw.net.BaseResponse;

public class WeiboDetailRequst extends BaseRequest {

	public WeiboDetailRequst(Handler handler) {
		super(handler);
	}

	@Override
	public BaseResponse setResponse() {
		return new WeiboDetailResponse(mHandler);
	}

}
