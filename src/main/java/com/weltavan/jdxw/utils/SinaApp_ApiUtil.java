/*
 * Holds data key names and endpoint URLs, each endpoint built by appending a path to the shared
 * base URL in wei100.
 */
package com.weltavan.jdxw.utils;

public class SinaApp_ApiUtil {

	// 存放数据键值，前一页
	public static final String PRE_PAGE = "pp";
	// 存放数据键值，下一页
	public static final String NEXT_PAGE = "np";
	// 存放数据键值，标签
	public static final String TAGS = "tgs";

	/**
	 * Changing this base moves every endpoint below, since each is concatenated from it when the
	 * class initialises.
	 */
	public static final String wei100 = "http://app.example/1/";
	// 开机启动sina检测请求api
	public static final String API_START = wei100 + "mobi/live";
	// 新浪启动检测api
	public static final String API_ACTIVITY = wei100 + "mobi/init";

	// 缓存sina_weibo时间轴
	public static final String weibo_timeline = wei100 + "mobi/weibo_timeline";
	// 缓存article文章
	public static final String article_timeline = wei100
			+ "mobi/article_timeline";

	// 微博评论sina请求api
	public static final String weibo_comment = wei100 + "weibo/";

	// 文章评论api
	public static final String article_comment = wei100 + "article/";

	// 新浪意见反馈
	public static final String API_FEEDBACK = wei100 + "mobi/feedback";

	// 请求微博时间轴最新的条数
	public static final String new_count_weibo_timeline = wei100
			+ "mobi/weibo_timeline_count";
	// 请求新闻时间轴最新的条数
	public static final String new_count_article_timeline = wei100
			+ "mobi/article_timeline_count";
}
