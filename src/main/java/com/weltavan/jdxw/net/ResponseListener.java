/*
 * Callback that NetClient.execute calls only with responses that have no error.
 */
package com.weltavan.jdxw.net;

public interface ResponseListener {

    public abstract void dealResponse(BaseResponse response);
}
