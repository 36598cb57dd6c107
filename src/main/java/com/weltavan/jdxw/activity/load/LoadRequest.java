/*
 * Load request whose setResponse supplies a LoadResponse tied to this request's handler for the
 * parsed reply.
 */
package com.weltavan.jdxw.activity.load;

import android.os.Handler;

import com.weltavan.jdxw.net.BaseRequest;
import com.weltavan.jdxw.net.BaseResponse;

public class LoadRequest extends BaseRequest{

	public LoadRequest(Handler handler) {
		super(handler);
	}

	@Override
	public BaseResponse setResponse() {
		return new LoadResponse(mHandler);
	}

}
