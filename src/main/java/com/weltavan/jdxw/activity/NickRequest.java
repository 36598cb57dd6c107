/*
 * Keeps BaseRequest's default POST, so uid and nick go in the form body; the caller's handler is
 * passed unchanged to the response.
 */
package com.weltavan.jdxw.activity;

import android.os.Handler;

import com.weltavan.jdxw.activity.detail.OperateResponse;
import com.weltavan.jdxw.net.BaseRequest;
import com.weltavan.jdxw.net.BaseResponse;

/**
 * POST request that changes a user's nick ("uid", "nick"). The reply is a status, parsed by
 * OperateResponse on the same handler.
 */
public class NickRequest extends BaseRequest {

	public NickRequest(Handler handler) {
		super(handler);
	}

	@Override
	public BaseResponse setResponse() {
		return new OperateResponse(mHandler);
	}

}
