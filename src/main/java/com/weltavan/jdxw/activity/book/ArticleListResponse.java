/*
 * Parses an article list reply, taken either from a fresh HTTP response or from a cached string.
 * When strs is null, the whole response body is read, decoded with the platform default charset,
 * saved to the cache under the request URL and then parsed; otherwise strs is parsed as is. The
 * fields np, pp, results and top are filled only for keys that are present and non-null in the
 * JSON root, so absent keys leave them null. Any exception sets mErrorMsg and isHaveError instead
 * of propagating.
 */
package com.weltavan.jdxw.activity.book;

import android.os.Handler;

import com.weltavan.jdxw.bean.ArticleBean;
import com.weltavan.jdxw.bean.TopBean;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.utils.CacheUtil;
import com.weltavan.jdxw.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleListResponse extends BaseResponse {
	
	private String TAG = "[SetTagResponse]";
	
	private Handler mHandler;
	
	public ArrayList<ArticleBean> results;
	
	public String np;
	
	public String pp;
	
	public TopBean top;

	public ArticleListResponse(Handler handler) {
		super(handler);
	}

	@Override
	public void parseResponse(String strs) {
		final HttpResponse httpRes = getResponse();
	    try {
	        String result = null;
	        // A null argument means no cached copy was supplied, so the network body is read
	        // instead.
	        if (strs == null) {
	            final InputStream is = httpRes.getEntity().getContent();
	            byte[] b = new byte[1024];
	            // 先收集全部字节再解码，避免多字节字符被截断
	            ByteArrayOutputStream bos = new ByteArrayOutputStream();
	            int count  = is.read(b);
	            while (count != -1) {
	                bos.write(b, 0, count);
	                count = is.read(b);
	            }
	            result = bos.toString();
	            if (result != null) {
	                CacheUtil.saveCache(getUrl(), result);
	            }
	            Logger.i(TAG, "http is " + result);
	        } else {
	            result = strs;
	            Logger.i(TAG, "cache is " + result);
	        }
	        final JSONObject root = new JSONObject(result);
	        if(!root.isNull("np")){
	        	np = root.getString("np");
	        }
	        if(!root.isNull("pp")){
	        	pp = root.getString("pp");
	        }
	        if(!root.isNull("articles")){
	        	JSONArray jarray =  root.getJSONArray("articles");
	        	// Each entry becomes an ArticleBean built with the fixed type string passed below;
	        	// an empty array yields an empty list rather than null.
	        	results = new ArrayList<ArticleBean>();
	        	for(int i=0; i<jarray.length(); i++){
	        		JSONObject json = jarray.getJSONObject(i);
	        		ArticleBean article = new ArticleBean(json,"ariticle");
	        		Logger.e(TAG,article+"");
	        		results.add(article);
	        	}
	        }
	        if(!root.isNull("top")){
	        	JSONObject json = root.getJSONObject("top");
	        	top = new TopBean(json);
	        }
	    } catch (Exception ex) {
	    	Logger.e(ex);
	        mErrorMsg = "网络繁忙，稍后再试";
	        isHaveError = true;
	    }
		
	}

}
