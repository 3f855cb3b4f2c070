// Stand-in for the AMap navigation SDK (native libraries and a remote route service; not served as plain jars): only the members this app calls.
package com.amap.api.navi;

import android.graphics.Bitmap;

public class AMapNaviViewOptions {
    Bitmap carBitmap;
    boolean autoChangeZoom = true;
    boolean screenAlwaysBright;
    boolean trafficBarEnabled = true;
    boolean layoutVisible = true;
    boolean autoLockCar;

    public void setCarBitmap(Bitmap carBitmap) {
        this.carBitmap = carBitmap;
    }

    public void setAutoChangeZoom(boolean autoChangeZoom) {
        this.autoChangeZoom = autoChangeZoom;
    }

    public void setScreenAlwaysBright(boolean screenAlwaysBright) {
        this.screenAlwaysBright = screenAlwaysBright;
    }

    public void setTrafficBarEnabled(boolean trafficBarEnabled) {
        this.trafficBarEnabled = trafficBarEnabled;
    }

    public void setLayoutVisible(boolean layoutVisible) {
        this.layoutVisible = layoutVisible;
    }

    public void setAutoLockCar(boolean autoLockCar) {
        this.autoLockCar = autoLockCar;
    }
}
