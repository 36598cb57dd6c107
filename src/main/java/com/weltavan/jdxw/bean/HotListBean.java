/*
 * Holds one hot-list entry parsed from a JSON object: an id, text content, a thumbnail address, a
 * creation time and an optional list of details. Any exception while parsing is logged with
 * Logger.e and leaves the remaining fields null.
 */
package com.weltavan.jdxw.bean;

import com.weltavan.jdxw.utils.Logger;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotListBean implements Serializable {
	private String mContent;
	private String mThuUrl;
	/**
	 * mImage and mDetailid are parallel arrays: index i in each comes from the same detail object.
	 */
	private String[] mImage;
	private String mCreated_At;
	// id
	private String mDataid;
	private String[] mDetailid;

	public HotListBean(JSONObject json) {
		try {
			// id
			mDataid = json.getString("_id");

			mContent = json.getString("content");
			mThuUrl = json.getString("image_url");
			mCreated_At = json.getString("created_at");

			// detailid image_url
			if (!json.isNull("details")) {
				JSONArray jarray = json.getJSONArray("details");
				mDetailid = new String[jarray.length()];
				mImage = new String[jarray.length()];
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jdetail = jarray.getJSONObject(i);

					// If an element fails here, the slots from that index onward stay null and the
					// earlier ones are kept.
					mDetailid[i] = jdetail.getString("_id");
					mImage[i] = jdetail.getString("image_url");

				}
			}

		} catch (Exception e) {
			Logger.e(e);
		}

	}

	public String getmDataid() {
		return mDataid;
	}

	public void setmDataid(String mDataid) {
		this.mDataid = mDataid;
	}

	public String[] getmDetailid() {
		return mDetailid;
	}

	public void setmDetailid(String[] mDetailid) {
		this.mDetailid = mDetailid;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public String getmThuUrl() {
		return mThuUrl;
	}

	public void setmThuUrl(String mThuUrl) {
		this.mThuUrl = mThuUrl;
	}

	public String[] getmImage() {
		return mImage;
	}

	public void setmImage(String[] mImage) {
		this.mImage = mImage;
	}

	public String getmCreated_At() {
		return mCreated_At;
	}

	public void setmCreated_At(String mCreated_At) {
		this.mCreated_At = mCreated_At;
	}

}
