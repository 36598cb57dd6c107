/*
 * Request type whose setResponse creates a ClickResponse sharing this request's handler; the
 * no-argument constructor passes a null handler.
 */
package com.weltavan.jdxw.service;

import android.os.Handler;

import com.weltavan.jdxw.net.BaseRequest;
import com.weltavan.jdxw.net.BaseResponse;

public class ClickRequest extends BaseRequest {
	
	public ClickRequest() {
		super(null);
		
	}

	public ClickRequest(Handler handler) {
		super(handler);
		
	}

	@Override
	public BaseResponse setResponse() {
		return  new ClickResponse(mHandler);
	}
	

}
