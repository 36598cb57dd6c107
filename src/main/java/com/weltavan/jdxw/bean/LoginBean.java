/*
 * Holds login state: a token, a WeiboUserBean for each platform that signed in, and the list of
 * platform codes added so far.
 */
package com.weltavan.jdxw.bean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBean {

	/** 1sina,2tencent */
	private ArrayList<String> mIslogp;
	private String mToken;
	private WeiboUserBean mSina;
	private WeiboUserBean mTencent;

	public LoginBean(String token) {
		this.mSina = null;
		this.mTencent = null;
		this.setmToken(token);
	}

	/**
	 * A null jsonObj leaves every field null. Any mPname other than "1" or "2" is still added to
	 * mIslogp, but no user is built for it.
	 */
	public LoginBean(JSONObject jsonObj, String mPname) throws JSONException {

		if (jsonObj != null) {
			if ("1".equals(mPname)) {
				mSina = new WeiboUserBean(jsonObj, "sina");
			} else if ("2".equals(mPname)) {
				mTencent = new WeiboUserBean(jsonObj, "tencent");
			}

			if (mIslogp == null) {
				mIslogp = new ArrayList<String>();
			}
			mIslogp.add(mPname);
			this.setmIslogp(mIslogp);
		}
	}

	public ArrayList<String> getmIslogp() {
		return mIslogp;
	}

	public void setmIslogp(ArrayList<String> mIslogp) {
		this.mIslogp = mIslogp;
	}

	public String getmToken() {
		return mToken;
	}

	public void setmToken(String mToken) {
		this.mToken = mToken;
	}

	public WeiboUserBean getmSina() {
		return mSina;
	}

	public void setmSina(WeiboUserBean mSina) {
		this.mSina = mSina;
	}

	public WeiboUserBean getmTencent() {
		return mTencent;
	}

	public void setmTencent(WeiboUserBean mTencent) {
		this.mTencent = mTencent;
	}

	/**
	 * Returns 1 when mSina is set, 2 when only mTencent is set, and 0 when neither is set. Because
	 * of the else-if, having both set still gives 1.
	 */
	public int validate() {
		int sinaCode = 0;
		int tencentCode = 0;

		if (mSina != null) {
			sinaCode = 1;
		} else if (mTencent != null) {
			tencentCode = 2;
		}
		return sinaCode + tencentCode;
	}

}
