// Stand-in for the AMap SDK (renderer, GPS device, remote route service; not served as plain jars): only the members this app calls.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/** Takes fixes from LocationManager.GPS_PROVIDER and hands them to the listener on the main looper. */
public class AMapLocationClient {
    private final LocationManager lm;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final LocationListener gps = this::deliver;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        started = true;
        try {
            final Location last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                main.post(() -> deliver(last));
            }
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0, gps, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no provider: no fixes, just wait
        }
    }

    public void stopLocation() {
        started = false;
        lm.removeUpdates(gps);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(Location l) {
        if (!started) {
            return;
        }
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(l));
        }
    }
}
