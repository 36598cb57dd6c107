/*
 * Plays two roles. It is a container built from a JSON object, holding a total count and a list of
 * comment items, and it is also each item in that list, filled through setters. The JSON
 * constructor reads total when present, then walks the comments array and creates one item per
 * element with the no-argument constructor. Any missing key throws JSONException to the caller, so
 * a partly built object is never returned.
 */
package com.weltavan.jdxw.bean;

import com.weltavan.jdxw.utils.UtilFuncs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment2V implements Serializable {
	public Comment2V() {

	}

	public Comment2V(JSONObject comments) throws JSONException {
		if (!comments.isNull("total")) {
			setmCount(comments.getString("total"));
		}
		// getJSONArray throws when comments is absent, so that key is required even though total
		// is not. For an empty array, mComments stays null rather than becoming an empty list.
		JSONArray arrays = comments.getJSONArray("comments");
		if (arrays != null && arrays.length() > 0) {
			mComments = new ArrayList<Comment2V>();
			for (int i = 0; i < arrays.length(); i++) {
				JSONObject comment = arrays.getJSONObject(i);
				Comment2V cBean = new Comment2V();
				// Each element needs all seven keys: id, sn, tx, at, up, p and iu. One missing key
				// throws and discards the whole list.
				cBean.setmId(comment.getString("id"));
				cBean.setmName(comment.getString("sn"));
				cBean.setmContent(comment.getString("tx"));
				cBean.setmTime(comment.getString("at"));
				cBean.setmUp(comment.getString("up"));
				cBean.setmPlat(comment.getString("p"));
				cBean.setmIcon(comment.getString("iu"));
				mComments.add(cBean);
			}
		}

	}

	private String mIcon;
	private String mCount;
	private List<Comment2V> mComments;
	/**
	 * Neither constructor fills this field; only setmWeibo sets it.
	 */
	private WeiboBean mWeibo;
	private String mId;
	private String mName;
	private String mContent;
	private String mTime;
	private String mUp;
	private String mPlat;

	public String getmIcon() {
		return mIcon;
	}

	public void setmIcon(String mIcon) {
		this.mIcon = mIcon;
	}

	/**
	 * Falls back to "0" when UtilFuncs.isEmptyOrNull holds for mCount, for example when total was
	 * absent and the setter was never called.
	 */
	public String getmCount() {
		return UtilFuncs.isEmptyOrNull(mCount) ? "0" : mCount;
	}

	public void setmCount(String mCount) {
		this.mCount = mCount;
	}

	public List<Comment2V> getmComments() {
		return mComments;
	}

	public void setmComments(List<Comment2V> mComments) {
		this.mComments = mComments;
	}

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public String getmTime() {
		return mTime;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
	}

	public WeiboBean getmWeibo() {
		return mWeibo;
	}

	public void setmWeibo(WeiboBean mWeibo) {
		this.mWeibo = mWeibo;
	}

	public String getmUp() {
		return mUp;
	}

	public void setmUp(String mUp) {
		this.mUp = mUp;
	}

	public String getmPlat() {
		return mPlat;
	}

	public void setmPlat(String mPlat) {
		this.mPlat = mPlat;
	}
}
