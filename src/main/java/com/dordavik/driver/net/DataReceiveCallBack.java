package com.dordavik.driver.net;

/** OkHttp3Util's answer on the main thread: the body, or an HttpResult JSON describing the failure. */
public interface DataReceiveCallBack {
    void netSuccess(String result);

    void netFail(String result);
}
