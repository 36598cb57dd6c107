/*
 * String constants for the app's HTTP API: a base URL that the endpoint constants extend with
 * paths, third-party OAuth keys and endpoints, and JSON field names for building requests and
 * parsing replies. It also holds status values and parameter names for the statistics report.
 * Every field is a static final String set from a constant expression, so the compiler inlines the
 * values into classes that use them. After a change, those classes must be recompiled too.
 */
package com.weltavan.jdxw.utils;

public class ApiUtil {
	
	/**
	 * Base URL for all endpoint constants below; each one is this text followed by a path, so
	 * changing it moves every endpoint at once.
	 */
	public static final String wei100 = "http://203.0.113.1/android";
	public static final String sina_AppKey = "";
	public static final String sina_AppSecret = "";
	/**
	 * Token-exchange endpoints for the first third-party platform: request token, access token and
	 * user authorization.
	 */
	public static final String sina_Request_token_url = "http://api.t.sina.com.cn/oauth/request_token";
	public static final String sina_Access_token_url = "http://api.t.sina.com.cn/oauth/access_token";
	public static final String sina_Authoriz_token_url = "http://api.t.sina.com.cn/oauth/authorize";
	
	public static final String qq_AppKey = "";
	public static final String qq_AppSecret = "";
	/**
	 * The same three endpoints for the second platform, reached over https.
	 */
	public static final String qq_Request_token_url = "https://open.t.qq.com/cgi-bin/request_token";
	public static final String qq_Access_token_url = "https://open.t.qq.com/cgi-bin/access_token";
	public static final String qq_Authoriz_token_url = "https://open.t.qq.com/cgi-bin/authorize";
	
	////////////////////****json返回解析参数*******************///////////////
	
	public static final String API_SINA_UNUSER = "-5";
	/**
	 * Status values are strings, so they are matched against the JSON text with equals rather than
	 * compared as numbers.
	 */
	public static final String API__SUCCESS = "-2";
	/**
	 * Identifiers naming which third-party platform an account or request refers to.
	 */
	public static final String API_SINA = "sina";
	public static final String API_TENCENT ="tencent";
	//////////////////begin
	//基本
	public static final String API_CODE = "code";
	/**
	 * Keys of the common reply envelope and version fields.
	 */
	public static final String API_ERROR = "error";
	public static final String API_MESSAGE = "message";
	public static final String API_DATA = "data";
	public static final String API_INFO = "info";
	public static final String API_MSG = "msg";
	public static final String API_VER = "ver";
	/**
	 * API_UP_VER holds "cv", the same text as API_ACTIVITY_APPVERSION.
	 */
	public static final String API_UP_VER = "cv";
	
	//slide image
	public static final String API_SLIDES = "slides";
	/**
	 * API_URL and API_UP_URL share the key "url", so either reads the same field.
	 */
	public static final String API_URL = "url";

	
	/**
	 * Field names for user registration, images, tags and list content.
	 */
	public static final String API_WID = "wid";
	public static final String API_REGISTER_EMAIL = "email";
	public static final String API_REGISTER_PWD = "password";
	public static final String API_REGISTER_PWD2 = "password2";
	public static final String API_IMAGES = "images";
	public static final String API_IMAGE = "image";
	public static final String API_TAGS = "tags";
	public static final String UID	= "uid";
	public static final String API_LIMIT = "limit";
	public static final String API_ALL_TAGS = "all_tags"; 
	public static final String API_PTIME = "ptime";
	/**
	 * API_NAME and API_LOGIN_NAME both hold "name".
	 */
	public static final String API_NAME = "name";
	public static final String API_CONTENT = "content";
	public static final String API_HOTLIST = "hotspot";
	
	public static final String API_COMMENT_COUNT = "comments_count";
	public static final String API_FAV = "favorite_count";
	//个人信息
	public static final String API_LOGIN_SID = "sina_uid";
	public static final String API_LOGIN_QID = "tencent_uid";
	public static final String API_LOGIN_TOKEN_SECRET = "token_secret";
	public static final String API_LOGIN_ASSCEE_TOKEN = "access_token";
	public static final String API_LOGIN_REFRESH_TOKEN = "refresh_token";
	public static final String API_LOGIN_EXPIRE = "expire";
	public static final String API_LOGIN_TOKEN_TIME = "token_time";
	public static final String API_LOGIN_AVATAR = "avatar_url";
	public static final String API_LOGIN_NAME = "name";
	public static final String API_LOGIN_FLOWER_COUNT = "followers_count";
	public static final String API_LOGIN_FRIEND_COUNT = "friends_count";
	public static final String API_LOGIN_VTYPE = "vip_type";
	public static final String API_LOGIN_STATUS_COUNT = "statuses_count";
	public static final String API_LOGIN_LOCATION = "location";
	public static final String API_LOGIN_ACTION = "action";
	public static final String API_SERRCH_KEY = "keyword";
	public static final String API_FOLDER_ID = "folder_id";
	public static final String API_COMMENT_LIST = "comments_lists";
	public static final String API_FORCE = "force";
	
	public static final String API_SIZE = "size";
	public static final String API_START = "start";
	public static final String DETAIL = "detail";
	public static final String API_DETAIL_ID = "status_id";
	public static final String API_COMMENT = "comment";
	public static final String API_BLOGS = "blogs";
	/**
	 * API_MAGIC_KEY holds "tags", the same key as API_TAGS.
	 */
	public static final String API_MAGIC_KEY = "tags";
	public static final String API_PID = "pid";
	
	public static final String API_TOPIC_ID = "topic_id";
	/**
	 * API_TOPIC_THUM_URL reads "img_url" and API_TOPIC_ORG_URL reads "big_url".
	 */
	public static final String API_TOPIC_THUM_URL = "img_url";
	public static final String API_TOPIC_ORG_URL = "big_url";
	
	public static final String API_ID = "id";
	public static final String API_UP_LOG = "log";
	public static final String API_UP_URL = "url";
	
	//tag
	public static  final String API_TAG_NAME = "tagname";

	/**
	 * API_CODE_SUCCESS is "0", a separate value from API__SUCCESS ("-2"); the two are not
	 * interchangeable.
	 */
	public static final String API_CODE_SUCCESS = "0";
	///////////end

	
	////////////////////****接口*******************///////////////
	/////////////////////begin
	public static final String API_LOGIN = wei100 + "/user/login"; 
	/**
	 * Endpoint URLs: each is the base URL plus a path, fixed at compile time.
	 */
	public static final String API_REGISTER = wei100 + "/user/register";
	public static final String API_HOT_EVENTS = wei100 + "/weibo/get_hot_list";
	public static final String API_OAUTH = wei100 + "/user/bind_third";
	public static final String API_COMMENTS = wei100 + "/weibo/get_comments";
	public static final String API_MODIFY_NICK = wei100 + "/user/update_nick";
	public static final String API_SET_TAG = wei100 + "/user/set_tags";
	public static final String API_FAVOR_LIST = wei100 + "/weibo/get_favorites";
	public static final String API_FAVOR_ADD = wei100 + "/weibo/set_favorites";
	public static final String API_FAVOR_DEL = wei100 + "/weibo/cancel_favorite";
	public static final String API_USER = wei100 + "/user/get_user_info";
	public static final String API_MAGIC = wei100 + "/weibo/get_magics";
	public static final String API_WEIBO = wei100 + "/topic/get_topic2";
	public static final String API_BIND = wei100 + "/user/check_bind";
	public static final String API_SEARCH = wei100 + "/weibo/serach";
	public static final String API_REPOST = wei100 + "/weibo/repost_weibo";
	public static final String API_UP = wei100 + "/weibo/set_likes";
	public static final String API_TOPIC_REPOST = wei100 + "/topic/add_folder_comments";
	/**
	 * API_DETAIL and API_WEIBO_DETAIL resolve to the same URL.
	 */
	public static final String API_DETAIL = wei100 + "/weibo/get_detail";
	public static final String API_WEIBO_DETAIL = wei100 + "/weibo/get_detail";
	public static final String API_WEIBOLIST = wei100 + "/weibo/selection";
	
	
	////*********////////数据收集***********//////
	/////**activity
	public static final String API_ACTIVITY = wei100 + "/stat/report";
	/**
	 * Parameter keys for the report sent to API_ACTIVITY; the key the server receives is the
	 * string value, not the constant name.
	 */
	public static final String API_ACTIVITY_SID = "sid";
	/**
	 * API_ACTIVITY_VER and API_ACTIVITY_APPVERSION reuse "ver" and "cv", the same text as API_VER
	 * and API_UP_VER.
	 */
	public static final String API_ACTIVITY_VER = "ver";
	public static final String API_ACTIVITY_OS = "os";
	public static final String API_ACTIVITY_OSVERSION = "dv";
	public static final String API_ACTIVITY_MARKET = "mk";
	public static final String API_ACTIVITY_FIRST = "first";
	public static final String API_ACTIVITY_RESOLUTION = "sc";
	public static final String API_ACTIVITY_IP = "ip";
	public static final String API_ACTIVITY_APPVERSION = "cv";
	public static final String API_ACTIVITY_IMEI = "im";
	
	/////////////////top_rank
	public static final String API_TOP_RANK = wei100 + "/weibo/get_top_list";
	//微评点击率
	public static final String API_STATISTICS = wei100 + "/stat/click";
	
	/////*****update
	public static final String API_CLICK = wei100 + "/stat/click";
	/**
	 * API_CLICK, above, resolves to the same URL as API_STATISTICS.
	 */
	public static final String API_BUG = wei100 + "/stat/bugs";
	
	
	
	
	/////////////////////end

}
