// Stand-in for the AMap navigation SDK (native libraries and a remote route service; not served as plain jars): only the members this app calls.
package com.amap.api.navi.enums;

public enum AMapNaviOnlineCarHailingType {
    PICKUP, TRANSPORT
}
