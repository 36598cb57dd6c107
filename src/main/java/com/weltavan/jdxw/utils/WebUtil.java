/*
 * Builds a complete HTML page for one news item: a fixed head with inline styles, then a title
 * block holding the title, source and time, then the body text. The three short fields pass
 * through escapeHtml before they are inserted, while content is placed exactly as given.
 */
package com.weltavan.jdxw.utils;

public class WebUtil {

	public static String getHtmlHead(String from,String time,String content,String title){

        // Every attribute uses single quotes, so the markup sits in Java literals without
        // escaping. content goes in unchanged and is parsed as HTML inside the news_text div. A
        // null title, from or time stays null after escapeHtml and shows as the text null.
        String html = "<!doctype html><html xmlns='http://www.w3.org/1999/xhtml'>"
                + "<head>"
                + "<meta name='viewport' content='user-scalable = no'>"
                + "<meta http-equiv='Content-Type' content='text/html; charset=utf-8' />"
                + "<title>新闻内容</title>"
                + "<style>"
                + "* {"
                + "margin:0;overflow:hidden;padding:0;font-size:16dp;color:#333333;"
                + "} img {display:block;clear:both;margin:10px auto}"
                + "p{}body,html {background: #ffffff}.wrapbox {overflow:hidden;font-size:15dp;padding:0;border-top: 4px solid #d80110;}"
                + ".news_title{border-bottom: 1px solid #cbcbcb;padding:10px 10px 0px 7px; line-height:30px;  margin:0 10px 0 10px;height:auto;}"
                + ".news_title h3{font-size:28px;color:#333333;}"
                + ".news_title_de {height:auto;}"
                + ".news_title_de span{font-size:14px;color:#6a7b8f;}"
                + ".news_text {color:#333333;line-height:1.6em;margin:10px 5px 10px 12px;font-size:18px;}  </style></head>"
                + "<body><div id='weibodetail' class='wrapbox'>"

                + "<div class='news_title'> <h3 id='val_tit' >"+ escapeHtml(title)+"</h3>"
                + "<div class='news_title_de'><span id='val_plat' style='color:#999999'>" + escapeHtml(from)
                + "</span><span style='padding-left:30px;float:right;color:#ff8000;' id='val_time'>"
                + escapeHtml(time)
                + "</span></div> </div><div class='news_text' id='val_tex'>"+ content +"</div></div></body></html>";

     return html ;

    }

	/**
	 * Replaces the five characters that have meaning in HTML with entity references, one char at a
	 * time; for example a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. The builder starts at the
	 * input length because output is never shorter. Null input returns null.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			// The output is never re-read, so entities already in the text are escaped again:
			// &amp; becomes &amp;amp;.
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
