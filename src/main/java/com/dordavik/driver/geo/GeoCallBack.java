/*
 * getDistance calls exactly one of these, once, before returning.
 */
package com.dordavik.driver.geo;

/** Answer of DistanceTools.getDistance. */
public interface GeoCallBack {
    void geoSuccess(String distance);

    void geoFail(String errorMsg);
}
