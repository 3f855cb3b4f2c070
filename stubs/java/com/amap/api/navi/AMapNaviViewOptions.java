// Stand-in for the AMap navigation SDK (native libraries and a remote route service; not served as plain jars): only the members this app calls.
package com.amap.api.navi;

import android.graphics.Bitmap;

// Only screenAlwaysBright is used (AMapNaviView keeps the screen on); the other options change nothing.
public class AMapNaviViewOptions {
    boolean screenAlwaysBright;

    public void setCarBitmap(Bitmap carBitmap) {
    }

    public void setAutoChangeZoom(boolean autoChangeZoom) {
    }

    public void setScreenAlwaysBright(boolean screenAlwaysBright) {
        this.screenAlwaysBright = screenAlwaysBright;
    }

    public void setTrafficBarEnabled(boolean trafficBarEnabled) {
    }

    public void setLayoutVisible(boolean layoutVisible) {
    }

    public void setAutoLockCar(boolean autoLockCar) {
    }
}
