/*
 * Parses one post's detail view from the same compact JSON keys as the list form, adding its
 * comment list. Text and author name pass through UtilFuncs.converToChinese, and a JSON parse
 * failure is logged, leaving the remaining fields unset.
 */
package com.weltavan.jdxw.bean;

import com.weltavan.jdxw.utils.Logger;
import com.weltavan.jdxw.utils.UtilFuncs;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboDetailBean  implements Serializable{

	private String mContent;
	private String mNickName;
	private String mIconUrl;
	private String mPictureUrl;
	private String mDate;
	private String mCommentsCount;
	private String mFavCount;
	private String mWid;	
	/**
	 * Stays null unless the post JSON has a non-null "comments" entry.
	 */
	private ArrayList<Comment2V> mComments;
	

	/**
	 * Both stay 0 when the post has no "im" picture object.
	 */
	public int getPictureUrlWidth() {
		return pictureUrlWidth;
	}

	public int getPictureUrlHeigth() {
		return pictureUrlHeigth;
	}


	private int pictureUrlWidth;
	private int pictureUrlHeigth;


	public WeiboDetailBean(JSONObject weiboJson) {
		try {
			// Keys are read in order, so a missing one stops the remaining reads.
			mContent = UtilFuncs.converToChinese(weiboJson.getString("tx"));
			mNickName = UtilFuncs.converToChinese(weiboJson.getString("sn"));
			mIconUrl = weiboJson.getString("iu");
			if (!weiboJson.isNull("im")) {
				mPictureUrl = weiboJson.getJSONObject("im").getString("u");
				pictureUrlWidth = weiboJson.getJSONObject("im").getInt("w");
				pictureUrlHeigth = weiboJson.getJSONObject("im").getInt("h");
			}
			mDate = weiboJson.getString("at");
			mCommentsCount = weiboJson.getString("cc");
			mFavCount = weiboJson.getString("fc");
			// The id here comes from "id", whereas WeiboBean fills mWid from "wid".
			mWid = weiboJson.getString("id");
			
			// Any non-null "comments" array triggers the comment parse; the array's entries are
			// not read here, and Comment2V receives the whole post object.
			if (!weiboJson.isNull("comments")) {
				JSONArray jarray = weiboJson.getJSONArray("comments");
				if (jarray.length()>=0) {
					Comment2V cc=new Comment2V(weiboJson);
					// The returned list must be an ArrayList at runtime, because the cast is
					// checked then and a ClassCastException is not caught by the JSONException
					// handler.
					mComments = (ArrayList<Comment2V>) cc.getmComments();
				}
			}
		} catch (JSONException e) {
			Logger.e(e);
		}
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public String getmNickName() {
		return mNickName;
	}

	public void setmNickName(String mNickName) {
		this.mNickName = mNickName;
	}

	public String getmIconUrl() {
		return mIconUrl;
	}

	public void setmIconUrl(String mIconUrl) {
		this.mIconUrl = mIconUrl;
	}

	public String getmPictureUrl() {
		return mPictureUrl;
	}

	public void setmPictureUrl(String mPictureUrl) {
		this.mPictureUrl = mPictureUrl;
	}

	public String getmDate() {
		return mDate;
	}

	public void setmDate(String mDate) {
		this.mDate = mDate;
	}

	public String getmCommentsCount() {
		return mCommentsCount;
	}

	public void setmCommentsCount(String mCommentsCount) {
		this.mCommentsCount = mCommentsCount;
	}

	public String getmFavCount() {
		return mFavCount;
	}

	public void setmFavCount(String mFavCount) {
		this.mFavCount = mFavCount;
	}

	public String getmWid() {
		return mWid;
	}

	public void setmWid(String mWid) {
		this.mWid = mWid;
	}

	public ArrayList<Comment2V> getmComments() {
		return mComments;
	}

	public void setmComments(ArrayList<Comment2V> mComments) {
		this.mComments = mComments;
	}
	

}
