/*
 * Switches to GET, so BaseRequest.getUrl adds the parameters to the URL as a query string instead
 * of a form body.
 */
package com.weltavan.jdxw.activity.magic;

import android.os.Handler;

import com.weltavan.jdxw.net.BaseRequest;
import com.weltavan.jdxw.net.BaseResponse;

/**
 * GET request for a page of the weibo timeline, parsed by MagicResponse on the same handler.
 */
public class MagicRequest extends BaseRequest {

	public MagicRequest(Handler handler) {
		super(handler);
		setMethod(HTTP_GET);
	}

	@Override
	public BaseResponse setResponse() {
		return new MagicResponse(mHandler);
	}

}
