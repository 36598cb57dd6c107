/*
 * Converts one status record from either of two JSON layouts into flat, serializable string
 * fields, with the type argument choosing the layout. The "db_sina" layout nests the author under
 * "user" and a reposted status under "retweeted_status". The "db_tencent" layout keeps author
 * fields at top level, builds image URLs by appending size suffixes, and nests a reposted status
 * under "source". Both fill the same fields, so readers use the getters without knowing which
 * layout was parsed.
 */
package com.weltavan.jdxw.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields left null were absent in the parsed JSON or do not exist in its layout; the no-argument
 * constructor leaves all of them null for filling through setters.
 */
public class StatusBean implements Serializable{

	/**
	 * Layout tag given to the JSON constructor; only "db_sina" and "db_tencent" cause any other
	 * field to be filled.
	 */
	private String mType;
	/**
	 * Raw creation time text, not parsed: "created_at" in the sina layout, "timestamp" in the
	 * tencent one.
	 */
	private String mCreated_At;
	private String mWid;
	private String mText;
	private String mSource;

	/**
	 * The three reply fields are filled only from the sina layout, and only together.
	 */
	private String mInreplytostatusid;
	private String mInreplytouserid;
	private String mInreplytoscreenname;

	private String mBmiddlepic;
	private String mOriginalpic;
	private String mThumbnailpic;

	private String mRepostscount;
	private String mCommentscount;

	private String mScreenname;
	private String mProfileimageurl;
	private String mLocation;
	private String mGender;
	private String mDescription;
	private String mUid;

	private String mOriginalCreatedAt;
	private String mOriginalText;
	private String mOriginalScreenName;
	private String mOriginalCommentCount;
	private String mOriginalRepostCount;
	private String mOriginalBmiddlepic;
	private String mOriginalOriginalpic;
	private String mOriginalThumbnalpic;

	public StatusBean() {
	}

	/**
	 * Throws JSONException when a key the chosen layout reads unconditionally is missing; a type
	 * matching neither layout leaves every field but the type null.
	 */
	public StatusBean(JSONObject statusJson, String type) throws JSONException {
		setmType(type);
		JSONObject originalJson = null;

		if (type.equals("db_sina")) {
			// A sina record without "created_at" (absent or JSON null) is skipped whole, so id and
			// text are required only when it is present.
			if (!statusJson.isNull("created_at")) {
				mCreated_At = statusJson.getString("created_at");
				mWid = statusJson.getString("id");
				mText = statusJson.getString("text");
				// isNull is true both for an absent key and for an explicit JSON null; unguarded
				// getString calls throw on either.
				if (!statusJson.isNull("source")) {
					mSource = statusJson.getString("source");
				}

				// Only the status id key is checked; once it is present, the user id and screen
				// name keys must also exist or the constructor throws.
				if (!statusJson.isNull("in_reply_to_status_id")) {
					mInreplytostatusid = statusJson
							.getString("in_reply_to_status_id");
					mInreplytouserid = statusJson
							.getString("in_reply_to_user_id");
					mInreplytoscreenname = statusJson
							.getString("in_reply_to_screen_name");
				}

				// The middle-size key gates all three sizes, so "original_pic" and "thumbnail_pic"
				// must accompany it.
				if (!statusJson.isNull("bmiddle_pic")) {
					mBmiddlepic = statusJson.getString("bmiddle_pic");
					mOriginalpic = statusJson.getString("original_pic");
					mThumbnailpic = statusJson.getString("thumbnail_pic");
				}

				if (!statusJson.isNull("reposts_count")) {
					mRepostscount = statusJson.getString("reposts_count");				
				}
				
				if (!statusJson.isNull("comments_count")) {
					mCommentscount = statusJson.getString("comments_count");				
				}			

				// Six author keys are read from the nested user object, and all six must exist
				// once "user" is present.
				if (!statusJson.isNull("user")) {
					mScreenname = statusJson.getJSONObject("user").getString(
							"screen_name");
					mProfileimageurl = statusJson.getJSONObject("user")
							.getString("profile_image_url");
					mLocation = statusJson.getJSONObject("user").getString(
							"location");
					mGender = statusJson.getJSONObject("user").getString(
							"gender");
					mDescription = statusJson.getJSONObject("user").getString(
							"description");
					mUid = statusJson.getJSONObject("user").getString("id");
				}

				// Status status->retweeted_status
				if (!statusJson.isNull("retweeted_status")) {
					// A repost needs its own "created_at" and "text"; its author, counts and
					// pictures are optional.
					originalJson = statusJson.getJSONObject("retweeted_status");
					mOriginalCreatedAt = originalJson.getString("created_at");
					mOriginalText = originalJson.getString("text");
					if (!originalJson.isNull("user")) {
						mOriginalScreenName = originalJson.getJSONObject("user")
								.getString("screen_name");
					}
					
					if (!originalJson.isNull("comments_count")) {
						mOriginalCommentCount = originalJson.getString("comments_count");				
					}
					if (!originalJson.isNull("reposts_count")) {
						mOriginalRepostCount = originalJson.getString("reposts_count");				
					}
					if (!originalJson.isNull("bmiddle_pic")) {
						mOriginalBmiddlepic = originalJson.getString("bmiddle_pic");
						mOriginalOriginalpic = originalJson.getString("original_pic");
						mOriginalThumbnalpic = originalJson.getString("thumbnail_pic");
					}
				}
			}

		} else if (type.equals("db_tencent")) {
			// No tencent key gates the others: timestamp, id, origtext, from, count, mcount, nick,
			// head, location and openid are all required.
			mCreated_At = statusJson.getString("timestamp");
			mWid = statusJson.getString("id");
			mText = statusJson.getString("origtext");
			mSource = statusJson.getString("from");

			// 会产生空指针异常，需要判断
			if (!statusJson.isNull("image")) {
				JSONArray jarray = statusJson.getJSONArray("image");
				// Only the first array entry is used, with a size suffix added: a first entry
				// "abc" yields "abc/160", "abc/460" and "abc/120". An empty array leaves each
				// field holding only its suffix.
				mBmiddlepic = jarray.optString(0) + "/160";
				mOriginalpic = jarray.optString(0) + "/460";
				mThumbnailpic = jarray.optString(0) + "/120";
			}

			mRepostscount = statusJson.getString("count");
			mCommentscount = statusJson.getString("mcount");

			mScreenname = statusJson.getString("nick");
			// The avatar URL gets a "/50" size suffix, the same way the picture URLs get theirs.
			mProfileimageurl = statusJson.getString("head") + "/50";

			mLocation = statusJson.getString("location");
			// The user id comes from "openid"; gender and description stay null in this layout.
			mUid = statusJson.getString("openid");

			if (!statusJson.isNull("source")) {
				// Here "source" holds the reposted status as an object, whereas the sina branch
				// copies "source" as a plain string into mSource.
				originalJson = statusJson.getJSONObject("source");

				// All five repost keys are required once "source" is present; only its image array
				// is optional.
				mOriginalCreatedAt = originalJson.getString("timestamp");
				mOriginalScreenName = originalJson.getString("nick");
				mOriginalText = originalJson.getString("origtext");
				mOriginalCommentCount = originalJson.getString("mcount");
				mOriginalRepostCount = originalJson.getString("count");

				if (!originalJson.isNull("image")) {
					JSONArray jarrays = originalJson.getJSONArray("image");
					mOriginalBmiddlepic = jarrays.optString(0) + "/160";
					mOriginalOriginalpic = jarrays.optString(0) + "/460";
					mOriginalThumbnalpic = jarrays.optString(0) + "/120";
				}
			}
		}
	}

	public String getmUid() {
		return mUid;
	}

	public void setmUid(String mUid) {
		this.mUid = mUid;
	}

	public String getmLocation() {
		return mLocation;
	}

	public void setmLocation(String mLocation) {
		this.mLocation = mLocation;
	}

	public String getmGender() {
		return mGender;
	}

	public void setmGender(String mGender) {
		this.mGender = mGender;
	}

	public String getmDescription() {
		return mDescription;
	}

	public void setmDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public void setmInreplytoscreenname(String mInreplytoscreenname) {
		this.mInreplytoscreenname = mInreplytoscreenname;
	}

	public String getmCreated_At() {
		return mCreated_At;
	}

	public void setmCreated_At(String mCreated_At) {
		this.mCreated_At = mCreated_At;
	}

	public String getmWid() {
		return mWid;
	}

	public void setmWid(String mWid) {
		this.mWid = mWid;
	}

	public String getmText() {
		return mText;
	}

	public void setmText(String mText) {
		this.mText = mText;
	}

	public String getmSource() {
		return mSource;
	}

	public void setmSource(String mSource) {
		this.mSource = mSource;
	}

	public String getmInreplytostatusid() {
		return mInreplytostatusid;
	}

	public void setmInreplytostatusid(String mInreplyto_status_id) {
		this.mInreplytostatusid = mInreplyto_status_id;
	}

	public String getmInreplytouserid() {
		return mInreplytouserid;
	}

	public void setmInreplytouserid(String mInreplytouser_id) {
		this.mInreplytouserid = mInreplytouser_id;
	}

	public String getmInreplytoscreenname() {
		return mInreplytoscreenname;
	}

	/**
	 * Writes the same field as setmInreplytoscreenname; the two setters differ only in name.
	 */
	public void setmInreplytoscreen_name(String mInreplytoscreen_name) {
		this.mInreplytoscreenname = mInreplytoscreen_name;
	}

	public String getmBmiddlepic() {
		return mBmiddlepic;
	}

	public void setmBmiddlepic(String mBmiddlepic) {
		this.mBmiddlepic = mBmiddlepic;
	}

	public String getmOriginalpic() {
		return mOriginalpic;
	}

	public void setmOriginalpic(String mOriginalpic) {
		this.mOriginalpic = mOriginalpic;
	}

	public String getmThumbnailpic() {
		return mThumbnailpic;
	}

	public void setmThumbnailpic(String mThumbnailpic) {
		this.mThumbnailpic = mThumbnailpic;
	}

	public String getmRepostscount() {
		return mRepostscount;
	}

	public void setmRepostscount(String mRepostscount) {
		this.mRepostscount = mRepostscount;
	}

	public String getmCommentscount() {
		return mCommentscount;
	}

	public void setmCommentscount(String mCommentscount) {
		this.mCommentscount = mCommentscount;
	}

	public String getmScreenname() {
		return mScreenname;
	}

	public void setmScreenname(String mScreenname) {
		this.mScreenname = mScreenname;
	}

	public String getmProfileimageurl() {
		return mProfileimageurl;
	}

	public void setmProfileimageurl(String mProfileimageurl) {
		this.mProfileimageurl = mProfileimageurl;
	}

	public String getmType() {
		return mType;
	}

	/**
	 * Called first by the JSON constructor, so the type is recorded even when a sina record
	 * without "created_at" fills nothing else.
	 */
	public void setmType(String mType) {
		this.mType = mType;
	}

	public String getmOriginalText() {
		return mOriginalText;
	}

	public void setmOriginalText(String mOriginalText) {
		this.mOriginalText = mOriginalText;
	}

	public String getmOriginalRepostCount() {
		return mOriginalRepostCount;
	}

	public void setmOriginalRepostCount(String mOriginalRepostCount) {
		this.mOriginalRepostCount = mOriginalRepostCount;
	}

	public String getmOriginalCommentCount() {
		return mOriginalCommentCount;
	}

	public void setmOriginalCommentCount(String mOriginalCommentCount) {
		this.mOriginalCommentCount = mOriginalCommentCount;
	}

	public String getmOriginalThumbnalpic() {
		return mOriginalThumbnalpic;
	}

	public void setmOriginalThumbnalpic(String mOriginalThumbnalpic) {
		this.mOriginalThumbnalpic = mOriginalThumbnalpic;
	}

	public String getmOriginalOriginalpic() {
		return mOriginalOriginalpic;
	}

	public void setmOriginalOriginalpic(String mOriginalOriginalpic) {
		this.mOriginalOriginalpic = mOriginalOriginalpic;
	}

	public String getmOriginalBmiddlepic() {
		return mOriginalBmiddlepic;
	}

	public void setmOriginalBmiddlepic(String mOriginalBmiddlepic) {
		this.mOriginalBmiddlepic = mOriginalBmiddlepic;
	}

	public String getmOriginalScreenName() {
		return mOriginalScreenName;
	}

	public void setmOriginalScreenName(String mOriginalScreenName) {
		this.mOriginalScreenName = mOriginalScreenName;
	}

	public String getmOriginalCreatedAt() {
		return mOriginalCreatedAt;
	}

	public void setmOriginalCreatedAt(String mOriginalCreatedAt) {
		this.mOriginalCreatedAt = mOriginalCreatedAt;
	}

}
