/*
 * Parses one user account record from JSON into string fields, going through the bean's own
 * setters.
 */
package com.weltavan.jdxw.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class VuserBean implements Serializable {

	private String mUid;
	private String mEmail;
	private String mNike;
	private String mGender;
	private String mAvatar;
	private String mFcount;
	private String mUp;

	// ///////////////////
	// constructor
	// ///////////////////
	public VuserBean(JSONObject userJson) throws Exception {
		// Uid, email, nickname, fav_count and like_count are required and a missing one throws;
		// image_url is optional, leaving the avatar null when absent. Gender is never read here
		// and stays null unless set later.
		setmUid(userJson.getString("uid"));
		setmEmail(userJson.getString("email"));
		setmNike(userJson.getString("nickname"));
		if (!userJson.isNull("image_url")) {
			setmAvatar(userJson.getString("image_url"));
		}
		
		// Both counts are kept as text, as getString returns them.
		setmFcount(userJson.getString("fav_count"));
		setmUp(userJson.getString("like_count"));
		
	}

	public String getmUid() {
		return mUid;
	}

	public void setmUid(String mUid) {
		this.mUid = mUid;
	}

	public String getmEmail() {
		return mEmail;
	}

	public void setmEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	public String getmNike() {
		return mNike;
	}

	public void setmNike(String mNike) {
		this.mNike = mNike;
	}

	public String getmGender() {
		return mGender;
	}

	public void setmGender(String mGender) {
		this.mGender = mGender;
	}

	public String getmAvatar() {
		return mAvatar;
	}

	public void setmAvatar(String mAvatar) {
		this.mAvatar = mAvatar;
	}

	public String getmFcount() {
		return mFcount;
	}

	public void setmFcount(String mFcount) {
		this.mFcount = mFcount;
	}

	public String getmUp() {
		return mUp;
	}

	public void setmUp(String mUp) {
		this.mUp = mUp;
	}

}
