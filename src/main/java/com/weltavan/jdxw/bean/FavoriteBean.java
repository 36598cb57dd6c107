/*
 * Holds one saved favourite, either a weibo post or an article, parsed from a JSON object whose
 * layout depends on type. The constructor picks a branch by type, and each branch maps its own
 * keys onto shared fields such as mWid, mContent, mPic and mCommentCount. Any other type only
 * stores mType. A JSONException is printed and stops parsing at the failing key, so fields after
 * it stay null. Some fields are filled only through setters.
 */
package com.weltavan.jdxw.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteBean implements Serializable {

	private String mType;
	// weibo参数
	private String mContent;
	private String mCreateAt;
	private String mAuthor;
	private String mFrom;
	private String mIcon;
	private String mWid;// article 是 aid
	private String mCommentCount;
	private String mTi;
	private String mPic;
	private String mPictureUrl;
	// 评论
	private String mComments;
	private String mTxContent;

	public FavoriteBean() {
		super();
	}

	/**
	 * type must be non-null, since type.equals is called on it.
	 */
	public FavoriteBean(JSONObject json, String type) {

		try {
			setmType(type);
			if (type.equals("weibo")) {
				// In this branch mWid comes from id, whereas the article branch reads aid.
				mWid = json.getString("id");
				mContent = json.getString("tx");
				// "im" is optional for weibo, and mPic stays null without it. The /2 reply gives it as
				// an object whose "u" is the address.
				if (!json.isNull("im")) {
					// optJSONObject returns null when im is a plain string, so that case reads it
					// directly with getString.
					mPic = json.optJSONObject("im") != null ? json.getJSONObject("im").getString("u") : json.getString("im");
				}
				mIcon = json.getString("iu");
				mCommentCount = json.getString("cc");
				mAuthor = json.getString("sn");
				mCreateAt = json.getString("at");
				mFrom = json.getString("p");

				// comments is optional in both branches, and mComments stays null without it.
				if (!json.isNull("comments")) {
					mComments = json.getString("comments");

				}

			} else if (type.equals("article")) {
				mWid = json.getString("aid");
				// Both mContent and mSt take st, while tx goes to mTxContent.
				mContent = json.getString("st");
				mTxContent = json.getString("tx");
				// ims must hold at least one element; otherwise getString(0) throws and cc, at,
				// src, ti, st, ou and comments are not read. Its first element is stored twice, in
				// mPic and mMiniPic.
				JSONArray jarray = json.getJSONArray("ims");
				mPic = jarray.getString(0);
				mCommentCount = json.getString("cc");
				mCreateAt = json.getString("at");
				mFrom = json.getString("src");
				this.mTi = json.getString("ti");

				this.mSt = json.getString("st");
				JSONArray jaImgs = json.getJSONArray("ims");
				this.mMiniPic = jaImgs.getString(0);
				this.mSouceUrl = json.getString("ou");
				if (!json.isNull("comments")) {
					mComments = json.getString("comments");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * These two have no setters, and nothing in this class assigns them, so their getters return
	 * 0.
	 */
	private int pictureUrlWidth;
	private int pictureUrlHeigth;

	public int getPictureUrlWidth() {
		return pictureUrlWidth;
	}

	public int getPictureUrlHeigth() {
		return pictureUrlHeigth;
	}

	/**
	 * mWidth and mHeight are only set through their setters; the constructor leaves them null.
	 */
	private String mWidth;

	private String mHeight;
	private String mMiniPic;
	private String mSouceUrl;

	private String mSt;

	public String getmWidth() {
		return mWidth;
	}

	public void setmWidth(String mWidth) {
		this.mWidth = mWidth;
	}

	public String getmMiniPic() {
		return mMiniPic;
	}

	public void setmMiniPic(String mMiniPic) {
		this.mMiniPic = mMiniPic;
	}

	public String getmSt() {
		return mSt;
	}

	public void setmSt(String mSt) {
		this.mSt = mSt;
	}

	public String getmHeight() {
		return mHeight;
	}

	public void setmHeight(String mHeight) {
		this.mHeight = mHeight;
	}

	public String getmSouceUrl() {
		return mSouceUrl;
	}

	public void setmSouceUrl(String mSouceUrl) {
		this.mSouceUrl = mSouceUrl;
	}

	public String getmTxContent() {
		return mTxContent;
	}

	public void setmTxContent(String mTxContent) {
		this.mTxContent = mTxContent;
	}

	public String getmTi() {
		return mTi;
	}

	public void setmTi(String mTi) {
		this.mTi = mTi;
	}

	public String getmComments() {
		return mComments;
	}

	public void setmComments(String mComments) {
		this.mComments = mComments;
	}

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public String getmWid() {
		return mWid;
	}

	public void setmWid(String mWid) {
		this.mWid = mWid;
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

	public String getmPictureUrl() {
		return mPictureUrl;
	}

	public void setmPictureUrl(String mPictureUrl) {
		this.mPictureUrl = mPictureUrl;
	}

	public String getmIcon() {
		return mIcon;
	}

	public void setmIcon(String mIcon) {
		this.mIcon = mIcon;
	}

	public String getmCommentCount() {
		return mCommentCount;
	}

	public void setmCommentCount(String mCommentCount) {
		this.mCommentCount = mCommentCount;
	}

	public String getmCreateAt() {
		return mCreateAt;
	}

	public void setmCreateAt(String mCreateAt) {
		this.mCreateAt = mCreateAt;
	}

	public String getmAuthor() {
		return mAuthor;
	}

	public void setmAuthor(String mAuthor) {
		this.mAuthor = mAuthor;
	}

	public String getmFrom() {
		return mFrom;
	}

	public void setmFrom(String mFrom) {
		this.mFrom = mFrom;
	}

}
