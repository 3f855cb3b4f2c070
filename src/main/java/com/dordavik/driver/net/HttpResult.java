package com.dordavik.driver.net;

/** The backend's answer: retcode 0 is success, retmsg the message, data the payload. */
public class HttpResult<T> {
    private int retcode;
    private String retmsg;
    public T data;

    public int getRetcode() {
        return retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }
}
