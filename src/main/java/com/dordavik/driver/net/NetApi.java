package com.dordavik.driver.net;

/**
 * The backend's endpoints. Every address is built on one setting, the system property
 * "driver.api" (the backend's base address), which defaults to this machine.
 */
public class NetApi {
    public static final String BASE_URL = System.getProperty("driver.api", "http://127.0.0.1:8080");

    public static final String getAppVersion = BASE_URL + "/api/app/version";
    public static final String getOrderDetailUrl = BASE_URL + "/api/order/detail/";
    public static final String cancelOrder = BASE_URL + "/api/order/cancel";
    public static final String changeOrderStatus = BASE_URL + "/api/order/status";
    public static final String changeStopStatus = BASE_URL + "/api/order/stop";
    public static final String changeNaviLocationArray = BASE_URL + "/api/order/trail";
}
