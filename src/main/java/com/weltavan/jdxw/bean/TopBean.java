/*
 * Holds one top entry's picture, id, link and title read from short JSON keys; "aid" and "url" are
 * optional, so an entry may carry either, both or neither.
 */
package com.weltavan.jdxw.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TopBean implements Serializable{

	private String mPic;
	private String mAid;
	private String mUrl;
	private String mTitle;
	
	/**
	 * Parse errors are printed, not thrown; keys are read in order, so a missing "im" leaves all
	 * fields null and a missing "ti" only the title.
	 */
	public TopBean(JSONObject topJson) {
		try {
			mPic = topJson.getString("im");
			if (!topJson.isNull("aid")) {
				mAid = topJson.getString("aid");
			}
			if (!topJson.isNull("url")) {
				mUrl = topJson.getString("url");
			}
			mTitle = topJson.getString("ti");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getmPic() {
		return mPic;
	}
	public void setmPic(String mPic) {
		this.mPic = mPic;
	}
	public String getmAid() {
		return mAid;
	}
	public void setmAid(String mAid) {
		this.mAid = mAid;
	}
	public String getmUrl() {
		return mUrl;
	}
	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}
	public String getmTitle() {
		return mTitle;
	}
	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	
}
