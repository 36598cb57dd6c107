/*
 * Keeps the default POST, so tgs and lastid travel in the form body; the handler is passed on to
 * NewCountResponse.
 */
package com.weltavan.jdxw.activity.magic;

import android.os.Handler;

import com.weltavan.jdxw.net.BaseRequest;
import com.weltavan.jdxw.net.BaseResponse;

/**
 * POST request for the number of items newer than "lastid" in "tgs", parsed by NewCountResponse.
 */
public class NewCountRequest extends BaseRequest {

	public NewCountRequest(Handler handler) {
		super(handler);
	}

	@Override
	public BaseResponse setResponse() {
		return new NewCountResponse(mHandler);
	}

}
