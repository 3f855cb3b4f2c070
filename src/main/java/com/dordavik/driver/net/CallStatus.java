package com.dordavik.driver.net;

/** Tells whether a request succeeded. */
public interface CallStatus {
    void Success(boolean success);
}
