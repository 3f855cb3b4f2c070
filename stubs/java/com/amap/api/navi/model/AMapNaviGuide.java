// Stand-in for the AMap navigation SDK (native libraries and a remote route service; not served as plain jars): only the members this app calls.
package com.amap.api.navi.model;

// One leg of a planned route: length in metres, time in seconds.
public class AMapNaviGuide {
    private final int length;
    private final int time;

    public AMapNaviGuide(int length, int time) {
        this.length = length;
        this.time = time;
    }

    public int getLength() {
        return length;
    }

    public int getTime() {
        return time;
    }
}
