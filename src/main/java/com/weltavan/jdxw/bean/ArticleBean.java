/*
 * Holds one article list entry, built from a JSON object with short keys plus a type tag passed in
 * by the caller. The constructor does all the parsing, and the getters and setters only expose the
 * fields. Keys are read in a fixed order. The first JSONException is printed and ends parsing, so
 * every field after the failing key stays null.
 */
package com.weltavan.jdxw.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleBean implements Serializable {
	private String mType;
	private String mAid;
	private String mId;
	private String mTitle;
	private String mContent;
	private String mPic;
	private String mTags;
	private String mFavoriteCount;
	private String mCommentCount;
	private String mFrom;
	private String mTy;
	private String mCreateAt;

	/**
	 * type is stored before any key is read, so mType is set even when parsing fails at the first
	 * key.
	 */
	public ArticleBean(JSONObject json, String type) {
		try {
			setmType(type);
			mAid = json.getString("aid");
			mId = json.getString("id");
			mTitle = json.getString("ti");
			mContent = json.getString("st");

			// ims is optional, and mPic stays null when it is absent or JSON null. When ims is
			// present, only element 0 is kept. An empty array makes getString(0) throw, so mTags
			// through mCreateAt are left null.
			if (!json.isNull("ims")) {
				JSONArray jarray = json.getJSONArray("ims");
				mPic = jarray.getString(0);
			}

			mTags = json.getString("tgs");
			mFavoriteCount = json.getString("fc");
			mCommentCount = json.getString("cc");
			mFrom = json.getString("src");
			mTy = json.getString("ty");
			mCreateAt = json.getString("at");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getmAid() {
		return mAid;
	}

	public void setmAid(String mAid) {
		this.mAid = mAid;
	}

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public String getmPic() {
		return mPic;
	}

	public void setmPic(String mPic) {
		this.mPic = mPic;
	}

	public String getmTags() {
		return mTags;
	}

	public void setmTags(String mTags) {
		this.mTags = mTags;
	}

	public String getmFavoriteCount() {
		return mFavoriteCount;
	}

	public void setmFavoriteCount(String mFavoriteCount) {
		this.mFavoriteCount = mFavoriteCount;
	}

	public String getmCommentCount() {
		return mCommentCount;
	}

	public void setmCommentCount(String mCommentCount) {
		this.mCommentCount = mCommentCount;
	}

	public String getmFrom() {
		return mFrom;
	}

	public void setmFrom(String mFrom) {
		this.mFrom = mFrom;
	}

	public String getmTy() {
		return mTy;
	}

	public void setmTy(String mTy) {
		this.mTy = mTy;
	}

	public String getmCreateAt() {
		return mCreateAt;
	}

	public void setmCreateAt(String mCreateAt) {
		this.mCreateAt = mCreateAt;
	}

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

}
