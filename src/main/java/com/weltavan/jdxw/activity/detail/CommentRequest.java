/*
 * Pairs this request with CommentResponse, created by setResponse around the handler passed to the
 * constructor.
 */
package com.weltavan.jdxw.activity.detail;

import android.os.Handler;

import com.weltavan.jdxw.net.BaseRequest;
import com.weltavan.jdxw.net.BaseResponse;

public class CommentRequest extends BaseRequest {
	public CommentRequest(Handler handler) {
		super(handler);
	}

	@Override
	public BaseResponse setResponse() {
		return new CommentResponse(mHandler);
	}
}
