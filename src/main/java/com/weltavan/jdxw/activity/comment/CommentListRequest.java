/*
 * Issues a GET request and parses its reply with a new CommentListResponse bound to the same
 * handler.
 */
package com.weltavan.jdxw.activity.comment;

import android.os.Handler;

import com.weltavan.jdxw.net.BaseRequest;
import com.weltavan.jdxw.net.BaseResponse;

public class CommentListRequest  extends BaseRequest{

	public CommentListRequest(Handler handler) {
		super(handler);
		setMethod("GET");
	}

	@Override
	public BaseResponse setResponse() {
		return new CommentListResponse(mHandler);
	}


}
