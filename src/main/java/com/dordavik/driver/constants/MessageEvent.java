package com.dordavik.driver.constants;

/** An EventBus message; postFlag names what it is about (e.g. a cancelled order's id). */
public class MessageEvent {
    public String postFlag;

    public MessageEvent(String postFlag) {
        this.postFlag = postFlag;
    }
}
