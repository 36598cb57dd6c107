/*
 * Performs a blocking HTTP request for a BaseRequest on the caller's thread and hands the result
 * to a ResponseListener. execute first asks CacheUtil for text stored under the request URL.
 * Non-empty text is parsed with no network call; otherwise sendReqSyn sends a GET or a
 * form-encoded POST and parses a 200 reply. Errors are reported through the response's dealNetErr.
 * Because that reports at most once, the code 2000 report in execute only goes out when sendReqSyn
 * has not already reported.
 */
package com.weltavan.jdxw.net;

import android.net.Proxy;

import com.weltavan.jdxw.utils.CacheUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class NetClient {
    private String TAG = "NetClient";
    private HttpClient mHttpClient;
    

    public static void execute(BaseRequest req, ResponseListener listener) {
        
        String str = CacheUtil.getCache(req.getUrl() ); 
        BaseResponse response;
        if(str != null && str.length() > 0){
            // The cached path sets neither the URL nor the HttpResponse, so parseResponse must
            // work from the string alone.
            response = req.getResponse();
            response.parseResponse(str);
        } else {
            response = sendReqSyn(req);
        } 
        if(!response.isHaveError){
            listener.dealResponse(response);
        }else{
            // Reaches the handler only when nothing was reported before, e.g. a non-200 status or
            // an exception from the final catch.
            response.dealNetErr(2000, response.mErrorMsg);
        }
    }
    
    private static BaseResponse sendReqSyn(BaseRequest req){
        BaseResponse baseResponse = req.getResponse();
        baseResponse.setUrl(req.getUrl());
        
        
        HttpResponse httpRsp = null ;
        HttpClient client = null;
        try{
            client = getClient();
            HttpParams params = client.getParams();
            // Both connecting and waiting for data time out after 9900 ms.
            params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 9900);
            params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 9900); 
            // Turning off Expect: 100-continue makes a POST send its body without waiting for an
            // interim server reply.
            HttpProtocolParams.setUseExpectContinue(client.getParams(), false);
            HttpUriRequest httRe = null;
            if(req.getMethod().equals(BaseRequest.HTTP_GET)){
                httRe = new HttpGet(req.getUrl());
                httRe.setHeader("Accept", " application/json");
            }else{
                httRe = new HttpPost(req.getUrl());
                httRe.setHeader("Accept", " application/json");
                // With no parameters the POST goes out with no body.
                if(req.getStr_Params() != null){
                    HttpEntity httpEntiry =  new UrlEncodedFormEntity(req.getStr_Params(), "UTF-8");
                    ((HttpPost)httRe).setEntity(httpEntiry); 
                }
            }
            httpRsp = client.execute(httRe);
            // Any other status, e.g. 404, is flagged without a message or a report here, so
            // execute reports code 2000.
            if(httpRsp.getStatusLine().getStatusCode() == 200){
                baseResponse.setResponse(httpRsp);
                // Null tells parseResponse to read from the HttpResponse just stored.
                baseResponse.parseResponse(null);
            }else{
                baseResponse.isHaveError = true;
            }
        }catch (ClientProtocolException e) {
            e.printStackTrace();
            baseResponse.isHaveError = true;
            baseResponse.dealNetErr(5000, "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
        }catch (IOException e) {
            e.printStackTrace();
            baseResponse.isHaveError = true;
            if(e instanceof SocketTimeoutException
                    || e instanceof ConnectTimeoutException){
                baseResponse.dealNetErr(5000, "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            } else if(e instanceof HttpHostConnectException){
                baseResponse.dealNetErr(5000, "\u7f51\u7edc\u5f02\u5e38");
            }else{
                // Other I/O errors use a separate code and send the exception's class name as the
                // text.
                baseResponse.dealNetErr(50001, e.getClass().getName());
            }
        }catch (Exception e){
            // Runtime errors, including any thrown by parseResponse, are flagged but not reported
            // here, so execute reports 2000.
            baseResponse.isHaveError = true;
        }finally{
            // The reply is parsed above, so the client's connections can go.
            if(client != null){
                client.getConnectionManager().shutdown();
            }
        }
        return baseResponse;
    }
    
    /**
     * Follows Android's proxy setting, as BitmapManager does.
     */
    private static HttpClient getClient() {
            // Each request builds its own client, which the finally block above shuts down.
            HttpClient client = new DefaultHttpClient();
            if (Proxy.getDefaultHost() != null) {
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                        new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort()));
            }
            return client;
    }
}
