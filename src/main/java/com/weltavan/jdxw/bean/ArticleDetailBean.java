/*
 * Holds the full text of one article parsed from a JSON object, with its comments and the ids of
 * the next and previous articles. Required keys are read first, in order. Any JSONException is
 * printed and ends parsing, which leaves the later fields null. The optional keys id, comments,
 * nextId and prevId are guarded by isNull checks. Comments are parsed by passing the same object
 * to Comment2V, which reads its total and comments keys.
 */
package com.weltavan.jdxw.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetailBean implements Serializable {

	private String mPid;
	private String mNid;
	private String mAid;
	private String mId;
	private String mTi;
	private String mSt;
	private String mContent;
	private String mFavoriteCount;
	private String mCommentCount;
	private String mCreateAt;
	private String mFrom;
	private String mSouceUrl;
	private String mType;
	private String mMiniPic;

	/**
	 * Null unless the comments array has at least one element, because Comment2V leaves its list
	 * null for an empty array.
	 */
	private ArrayList<Comment2V> mComments;

	public ArticleDetailBean(JSONObject json) {
		try {
			mAid = json.getString("aid");
			if (!json.isNull("id")) {
				mId = json.getString("id");
			}
			mTi = json.getString("ti");
			mSt = json.getString("st");
			mContent = json.getString("tx");
			mFavoriteCount = json.getString("fc");
			mCommentCount = json.getString("cc");
			mCreateAt = json.getString("at");
			mFrom = json.getString("src");
			mSouceUrl = json.getString("ou");
			mType = json.getString("ty");
			// ims must be present with at least one element. Otherwise the exception skips
			// comments, nextId and prevId.
			mMiniPic = json.getJSONArray("ims").getString(0);

			// comments 是否存在
			if (!json.isNull("comments")) {
				JSONArray jarray = json.getJSONArray("comments");
				if (jarray.length() >= 0) {
					// The whole article object is passed, not jarray, because Comment2V looks up
					// comments and total on the object it is given. A malformed comment throws out
					// of Comment2V into the catch below, so nextId and prevId are not read.
					Comment2V comment2v = new Comment2V(json);
					// The cast holds because Comment2V fills its list with an ArrayList.
					mComments = (ArrayList<Comment2V>) comment2v.getmComments();
				}
			}

			// NextId
			if (!json.isNull("nextId")) {
				// mNid and mPid stay null when their key is missing or JSON null, so callers must
				// check them before use.
				mNid = json.getString("nextId");
			}

			// PrevId
			if (!json.isNull("prevId")) {
				mPid = json.getString("prevId");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public String getmPid() {
		return mPid;
	}

	public void setmPid(String mPid) {
		this.mPid = mPid;
	}

	public String getmNid() {
		return mNid;
	}

	public void setmNid(String mNid) {
		this.mNid = mNid;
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

	public String getmTi() {
		return mTi;
	}

	public void setmTi(String mTi) {
		this.mTi = mTi;
	}

	public String getmSt() {
		return mSt;
	}

	public void setmSt(String mSt) {
		this.mSt = mSt;
	}

	public String getmMiniPic() {
		return mMiniPic;
	}

	public void setmMiniPic(String mMiniPic) {
		this.mMiniPic = mMiniPic;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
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

	public String getmCreateAt() {
		return mCreateAt;
	}

	public void setmCreateAt(String mCreateAt) {
		this.mCreateAt = mCreateAt;
	}

	public String getmFrom() {
		return mFrom;
	}

	public void setmFrom(String mFrom) {
		this.mFrom = mFrom;
	}

	public String getmSouceUrl() {
		return mSouceUrl;
	}

	public void setmSouceUrl(String mSouceUrl) {
		this.mSouceUrl = mSouceUrl;
	}

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public ArrayList<Comment2V> getmComments() {
		return mComments;
	}

	public void setmComments(ArrayList<Comment2V> mComments) {
		this.mComments = mComments;
	}

}
