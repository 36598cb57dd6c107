/*
 * Holds one social account's profile and credential fields, filled through setters, through the
 * three-argument constructor, or by mapping a provider's JSON reply in the JSONObject constructor.
 * The type string picks which keys are read, so each provider fills its own subset of fields and
 * leaves the others null. Being Serializable, an instance can be stored or passed on as a whole.
 */
package com.weltavan.jdxw.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboUserBean implements Serializable {
	private String mScreenname;
	private String mName;
	private String mProfileimageurl;
	private String mUid;
	private String mToken;
	private String mCreate_at;
	private String mExPire_in;
	private String mType;
	public WeiboUserBean() {
	}

	public WeiboUserBean(String uid, String pi, String screenname) {
		mUid = uid;
		mProfileimageurl = pi;
		mScreenname = screenname;
	}

	/**
	 * A missing key makes getString throw JSONException and aborts construction. A type that
	 * matches none of the four strings, including one that differs only in case, sets only mType.
	 * type must be non-null because equals is called on it.
	 */
	public WeiboUserBean(JSONObject data ,String type) throws JSONException {
	    this.setmType(type);
	    if (type.equals("sina")) {
	    	mScreenname = data.getString("screen_name");
			mName = data.getString("name");
			mProfileimageurl = data.getString("profile_image_url");
			mToken = data.getString("token");
			mExPire_in = data.getString("expire_in");
			mCreate_at = data.getString("create_at");
			mUid = data.getString("id");	
		} else if (type.equals("tencent")) {
			mScreenname = data.getString("name");
			mName = data.getString("nick");
			// The avatar URL is the head value with "/50" appended, so a head of h becomes h/50.
			mProfileimageurl = data.getString("head")+"/50";
			mUid = data.getString("openid");
		} else if (type.equals("renren")) {
			// The profile sits under "user", and only the first avatar entry is used. An empty
			// avatar array makes getJSONObject(0) throw.
			JSONObject oUser = data.getJSONObject("user");
			JSONArray oArr = oUser.getJSONArray("avatar");		
			JSONObject otinyHeader = oArr.getJSONObject(0);
			mScreenname = oUser.getString("name");
			mProfileimageurl = otinyHeader.getString("url");
			mUid = oUser.getString("id");
			mToken = data.getString("access_token");
			mExPire_in = data.getString("expires_in");
		} else if (type.equals("douban")) {
			mScreenname = data.getString("douban_user_name");
			mUid = data.getString("douban_user_id");
			mToken = data.getString("access_token");
			mExPire_in = data.getString("expires_in");
		}
	}
	public String getmType() {
		return mType;
	}
	public void setmType(String mType) {
		this.mType = mType;
	}	
	public String getmExPire_in() {
		return mExPire_in;
	}
	public void setmExPire_in(String mExPire_in) {
		this.mExPire_in = mExPire_in;
	}
	public String getmCreate_at() {
		return mCreate_at;
	}
	public void setmCreate_at(String mCreate_at) {
		this.mCreate_at = mCreate_at;
	}
	public String getmToken() {
		return mToken;
	}
	public void setmToken(String mToken) {
		this.mToken = mToken;
	}
	public String getmScreenname() {
		return mScreenname;
	}
	public void setmScreenname(String mScreenname) {
		this.mScreenname = mScreenname;
	}
	public String getmName() {
		return mName;
	}
	public void setmName(String mName) {
		this.mName = mName;
	}
	public String getmProfileimageurl() {
		return mProfileimageurl;
	}
	public void setmProfileimageurl(String mProfileimageurl) {
		this.mProfileimageurl = mProfileimageurl;
	}
	public String getmUid() {
		return mUid;
	}
	public void setmUid(String mUid) {
		this.mUid = mUid;
	}

	
}
