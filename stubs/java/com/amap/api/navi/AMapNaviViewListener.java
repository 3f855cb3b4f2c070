// Stand-in for the AMap navigation SDK (native libraries and a remote route service; not served as plain jars): only the members this app calls.
package com.amap.api.navi;

// Callbacks of AMapNaviView.
public interface AMapNaviViewListener {
    // After AMapNaviView.onCreate, on the main looper.
    void onNaviViewLoaded();

    // From AMapNaviView.setNaviMode.
    void onNaviMapMode(int mode);
}
