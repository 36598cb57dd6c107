/*
 * Collects what NetClient needs to send one call: the URL, the method (POST unless set otherwise),
 * the form parameters, and a lazily made response that parses the reply and reports to the shared
 * handler.
 */
package com.weltavan.jdxw.net;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * One request: its URL, method and form parameters. Subclasses name the response that parses it.
 */
public abstract class BaseRequest {
	public static final String HTTP_GET = "GET";
	public static final String HTTP_POST = "POST";

	protected Handler mHandler;
	private String mUrl;
	/**
	 * Stays POST unless setMethod changes it; getUrl builds a query string only for GET.
	 */
	private String mMethod = HTTP_POST;
	private List<NameValuePair> mParams;
	private BaseResponse mResponse;

	public BaseRequest(Handler handler) {
		mHandler = handler;
	}

	public abstract BaseResponse setResponse();

	/**
	 * The response is created once per request, so NetClient's error report fires once.
	 */
	public BaseResponse getResponse() {
		if (mResponse == null) {
			mResponse = setResponse();
		}
		return mResponse;
	}

	/**
	 * A GET carries its parameters in the query string; a POST sends them as its form body.
	 */
	public String getUrl() {
		if (!HTTP_GET.equals(mMethod) || mParams == null) {
			return mUrl;
		}
		StringBuilder sb = new StringBuilder(mUrl);
		for (NameValuePair p : mParams) {
			// Adds "?" before the first parameter and "&" before each later one, so "/list" with
			// tgs=news and lastid=5 becomes "/list?tgs=news&lastid=5"; a URL that already holds
			// "?" gets "&" instead. A null value is sent as empty.
			sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(p.getName()).append('=')
					.append(java.net.URLEncoder.encode(p.getValue() == null ? "" : p.getValue()));
		}
		return sb.toString();
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public String getMethod() {
		return mMethod;
	}

	public void setMethod(String method) {
		mMethod = method;
	}

	public void addParameter(String name, String value) {
		if (mParams == null) {
			mParams = new ArrayList<NameValuePair>();
		}
		mParams.add(new BasicNameValuePair(name, value));
	}

	/**
	 * Null until the first call to addParameter.
	 */
	public List<NameValuePair> getStr_Params() {
		return mParams;
	}
}
