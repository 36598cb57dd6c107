/*
 * Holds one request's URL, bean, raw HTTP reply and error state. Subclasses implement
 * parseResponse to read either cached text or the stored reply. Errors go to the Handler given at
 * construction as a Message, with the error code as what and the text as obj, sent at most once
 * per instance.
 */
package com.weltavan.jdxw.net;

import android.os.Handler;
import android.os.Message;

import org.apache.http.HttpResponse;

public abstract class BaseResponse {
    private String url;
    protected Handler mHandler;
    private NetBean bean;
    private HttpResponse response;
    public String mErrorMsg;
    /**
     * Set by the first dealNetErr call; any later calls on this instance are ignored.
     */
    private boolean mIsExe = false;
    
    public boolean isHaveError = false;         // 是否有错误

    public BaseResponse(){   }
    
    public BaseResponse(Handler h){
        mHandler = h;
    }
 
    public String getUrl() {
        return url;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }

    public NetBean getBean() {
        return bean;
    }

    public void setBean(NetBean bean) {
        this.bean = bean;
    }

    public HttpResponse getResponse() {
        return response;
    }

    public void setResponse(HttpResponse response) {
        this.response = response;
    }

    /**
     * NetClient passes cached text here, or null after setResponse when the reply came from the
     * network.
     */
    public abstract void parseResponse(String cache);
    
    public void dealNetErr(int errorCode,String mess){
        // The flag is set even when there is no handler, so an error dropped here is never sent
        // later.
        if(!mIsExe){
            mIsExe=true;
            Message msg=new Message();
            msg.obj=mess;
            msg.what=errorCode;
            if(mHandler!=null)
                mHandler.sendMessage(msg);
        }
    }
    
}
