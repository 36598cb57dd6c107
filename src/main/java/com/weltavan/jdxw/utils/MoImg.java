/*
 * Image descriptor holding width, height, URL and type. It is read from a compact JSON object and
 * passed between Android components as a Parcelable.
 */
package com.weltavan.jdxw.utils;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class MoImg implements Parcelable {

	private int width = 0;
	private int height = 0;
	private String url = "";
	private String type = "";

	public MoImg() {

	}

	/**
	 * Keys w, h, u and t map to width, height, url and type, and an absent or null key keeps the
	 * default of 0 or "". A value of the wrong type throws JSONException, which is printed,
	 * leaving the remaining fields at their defaults.
	 */
	public MoImg(JSONObject jsonObject) {

		try {
			width = jsonObject.isNull("w") ? 0 : jsonObject.getInt("w");
			height = jsonObject.isNull("h") ? 0 : jsonObject.getInt("h");
			url = jsonObject.isNull("u") ? "" : jsonObject.getString("u");
			type = jsonObject.isNull("t") ? "" : jsonObject.getString("t");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must read exactly what writeToParcel writes: a two-int array followed by a two-string array,
	 * in that order.
	 */
	public MoImg(Parcel in) {
		int[] iData = new int[2];
		String[] sData = new String[2];
		in.readIntArray(iData);
		in.readStringArray(sData);

		this.width = iData[0];
		this.height = iData[1];
		this.url = sData[0];
		this.type = sData[1];

	}

	public String getImgUrl() {
		return url;

	}

	public String getImgType() {
		return type;
	}

	public int getImgWidth() {
		return width;
	}

	public int getImgHeight() {
		return height;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public MoImg createFromParcel(Parcel in) {

			return new MoImg(in);

		}

		@Override
		public MoImg[] newArray(int size) {
			return new MoImg[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeIntArray(new int[] { width, height });
		dest.writeStringArray(new String[] { url, type });
	}

}
