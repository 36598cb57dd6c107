/*
 * Request for the hot list; setResponse builds a HotListResponse bound to the same handler so
 * parsed results reach it.
 */
package com.weltavan.jdxw.activity.favorite;

import android.os.Handler;

import com.weltavan.jdxw.net.BaseRequest;
import com.weltavan.jdxw.net.BaseResponse;

public class HotListRequest extends BaseRequest{

	public HotListRequest(Handler handler) {
		super(handler);
	}

	@Override
	public BaseResponse setResponse() {
		return new HotListResponse(mHandler);
	}

}
