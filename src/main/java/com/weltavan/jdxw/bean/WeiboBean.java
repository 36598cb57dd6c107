/*
 * Parses one post from a compact JSON form into display fields: text and author name pass through
 * UtilFuncs.converToChinese, and an optional picture brings its pixel width and height. JSON parse
 * failures are logged rather than thrown, so a bean may come out partly filled. The image URL
 * array, np and pp are filled only through setters.
 */
package com.weltavan.jdxw.bean;

import com.weltavan.jdxw.utils.Logger;
import com.weltavan.jdxw.utils.UtilFuncs;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboBean implements Serializable{

	/**
	 * A fixed serialization id keeps previously serialized instances readable after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	private String np;	
	private String pp;
	private String mContent;
	private String mNickName;
	private String mIconUrl;
	private String mPictureUrl;
	private String[] mImageUrls;
	private String mDate;
	private String mCommentsCount;
	private String mRepostCount;
	private String mFavCount;
	private String mWid;
	private String mType;	
	private Object mComments;
	private String mId;
	
	/**
	 * Width and height stay 0 when the post has no picture, since the constructor sets them only
	 * inside the "im" branch.
	 */
	public int getPictureUrlWidth() {
		return pictureUrlWidth;
	}

	public int getPictureUrlHeigth() {
		return pictureUrlHeigth;
	}

	private int pictureUrlWidth;
	private int pictureUrlHeigth;
	
	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	/**
	 * Leaves every field null or 0 for filling through setters.
	 */
	public WeiboBean() {
		
	}

	public WeiboBean(JSONObject weiboJson, String type) {
		try {
			// The type is stored first, so it survives even when a later key is missing.
			setmType(type);
			mContent = UtilFuncs.converToChinese(weiboJson.getString("tx"));
			mNickName = UtilFuncs.converToChinese(weiboJson.getString("sn"));
			mIconUrl = weiboJson.getString("iu");
			// A picture object must carry "u", "w" and "h"; w and h go through getInt, which also
			// accepts numeric strings.
			if (!weiboJson.isNull("im")) {
				mPictureUrl = weiboJson.getJSONObject("im").getString("u");
				pictureUrlWidth = weiboJson.getJSONObject("im").getInt("w");
				pictureUrlHeigth = weiboJson.getJSONObject("im").getInt("h");
			}
			
			// When one of these keys is missing, the JSONException skips all later reads, leaving
			// those fields null.
			mDate = weiboJson.getString("at");
			mCommentsCount = weiboJson.getString("cc");
			mRepostCount = weiboJson.getString("rc");
			mFavCount = weiboJson.getString("fc");
			// This bean keeps "wid" and "id" as two separate ids.
			mWid = weiboJson.getString("wid");
			mId = weiboJson.getString("id");

		} catch (JSONException e) {
			Logger.e(e);
		}
	}

	public String getNp() {
		return np;
	}

	public void setNp(String np) {
		this.np = np;
	}

	public String getPp() {
		return pp;
	}

	public void setPp(String pp) {
		this.pp = pp;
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
	

	public String[] getmImageUrls() {
		return mImageUrls;
	}

	public void setmImageUrls(String[] mImageUrls) {
		this.mImageUrls = mImageUrls;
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

	public String getmRepostCount() {
		return mRepostCount;
	}

	public void setmRepostCount(String mRepostCount) {
		this.mRepostCount = mRepostCount;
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

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}
	



}
