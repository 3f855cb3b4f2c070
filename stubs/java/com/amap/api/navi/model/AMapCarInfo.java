// Stand-in for the AMap navigation SDK (native libraries and a remote route service; not served as plain jars): only the members this app calls.
package com.amap.api.navi.model;

// The stand-in plans no route by vehicle: the car's details change nothing.
public class AMapCarInfo {
    public void setCarNumber(String carNumber) {
    }

    public void setCarType(String carType) {
    }
}
