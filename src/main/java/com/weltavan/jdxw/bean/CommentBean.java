/*
 * Holds one comment parsed from one of two JSON layouts, chosen by flag as either "sina" or
 * "tencent". Each layout maps different keys onto the same fields. Any other flag leaves every
 * field null, and a null flag throws NullPointerException from equals. In both branches a
 * JSONException stops parsing at the failing key and leaves later fields null. The "sina" branch
 * logs it with Logger.e, and the "tencent" branch prints it.
 */
package com.weltavan.jdxw.bean;

import com.weltavan.jdxw.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentBean {

	private String created_at;
	private String text;
	private String source;
	private String username;
	private String screen_name;
	private String uid;
	private String usericon_url;
	private String cid;

	public CommentBean(JSONObject json, String flag) {
		// Sina评论
		if (flag.equals("sina")) {
			try {
				created_at = json.getString("created_at");
				text = json.getString("text");
				source = json.getString("source");
				cid = json.getString("id");

				// 评论用户 头像地址，真实姓名，id
				if (!json.isNull("user")) {
					JSONObject userJson = json.getJSONObject("user");
					username = userJson.getString("name");
					screen_name = userJson.getString("screen_name");
					uid = userJson.getString("id");
					usericon_url = userJson.getString("profile_image_url");
				}
			} catch (JSONException e) {
				Logger.e(e);
			}
		}
		// 腾讯微博
		else if (flag.equals("tencent")) {
			try {
				created_at = json.getString("timestamp");
				text = json.getString("text");
				source = json.getString("from");
				cid = json.getString("id");

				// 评论用户 头像地址，真实姓名，id
				username = json.getString("nick");
				screen_name = json.getString("name");
				uid = json.getString("openid");
				// The suffix is appended as-is, so a head of "h" gives "h/50".
				usericon_url = json.getString("head") + "/50";
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getScreen_name() {
		return screen_name;
	}

	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Leaves every field null, to be filled through setters.
	 */
	public CommentBean() {

	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsericon_url() {
		return usericon_url;
	}

	public void setUsericon_url(String usericon_url) {
		this.usericon_url = usericon_url;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}
}
