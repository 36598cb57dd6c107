/*
 * Pairs a picture URL with its local file path; both are fixed at construction, and toString
 * prints them as "url -> path".
 */
package com.weltavan.jdxw.bean;

/**
 * A picture's URL and the file it is kept in, for the images table.
 */
public class ImageBean {
	private String mUrl;
	private String mFilePath;

	public ImageBean(String url, String filePath) {
		mUrl = url;
		mFilePath = filePath;
	}

	public String getmUrl() {
		return mUrl;
	}

	public String getmFilePath() {
		return mFilePath;
	}

	@Override
	public String toString() {
		return mUrl + " -> " + mFilePath;
	}
}
