// Stand-in for the AMap navigation SDK (native libraries and a remote route service; not served as plain jars): only the members this app calls.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.enums.AMapNaviOnlineCarHailingType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

// Routes are straight legs from the current GPS position (Android's LocationManager) through the
// way points to the last target; fixes come from LocationManager GPS updates.
public class AMapNavi {
    // Average driving speed used for all times, in metres per second (36 km/h).
    public static final float AVERAGE_SPEED = 10f;
    // Error code of a plan without a current position.
    public static final int ERROR_NO_POSITION = 1;

    private static AMapNavi sInstance;

    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private List<AMapNaviGuide> guides = new ArrayList<>();
    private NaviLatLng target;
    private int routeId;
    private LocationListener gpsListener;

    private AMapNavi(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AMapNavi(context.getApplicationContext());
        }
        return sInstance;
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    // The flags only name the strategy; straight legs ignore it.
    public int strategyConvert(boolean congestion, boolean avoidSpeed, boolean cost, boolean hightSpeed,
                               boolean multipleRoute) {
        // Packs the flags into a bit set, which is not the strategy code that the SDK returns for
        // the same flags.
        return (congestion ? 1 : 0) | (avoidSpeed ? 2 : 0) | (cost ? 4 : 0) | (hightSpeed ? 8 : 0)
                | (multipleRoute ? 16 : 0);
    }

    public void setAMapNaviOnlineCarHailingType(AMapNaviOnlineCarHailingType type) {
        // Straight legs are the same for pickup and transport.
    }

    public void setCarInfo(AMapCarInfo info) {
        // Straight legs do not depend on the car.
    }

    public boolean calculateDriveRoute(List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (to == null || to.isEmpty()) {
            return false;
        }
        final List<NaviLatLng> points = new ArrayList<>();
        if (wayPoints != null) {
            points.addAll(wayPoints);
        }
        points.add(to.get(to.size() - 1));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                plan(points);
            }
        });
        return true;
    }

    private void plan(List<NaviLatLng> points) {
        Location here = lastFix();
        if (here == null) {
            AMapCalcRouteResult result = new AMapCalcRouteResult(ERROR_NO_POSITION, "no current GPS position");
            for (AMapNaviListener l : new ArrayList<>(listeners)) {
                l.onCalculateRouteFailure(result);
            }
            return;
        }
        List<AMapNaviGuide> legs = new ArrayList<>();
        double lat = here.getLatitude();
        double lng = here.getLongitude();
        for (NaviLatLng p : points) {
            int metres = metres(lat, lng, p);
            legs.add(new AMapNaviGuide(metres, seconds(metres)));
            lat = p.getLatitude();
            lng = p.getLongitude();
        }
        guides = legs;
        target = points.get(points.size() - 1);
        routeId++;
        for (AMapNaviListener l : new ArrayList<>(listeners)) {
            l.onCalculateRouteSuccess(new int[]{routeId});
        }
    }

    public List<AMapNaviGuide> getNaviGuideList() {
        return new ArrayList<>(guides);
    }

    /**
     * Unlike the SDK, no listener gets onStartNavi and the navi type is ignored; only raw GPS
     * fixes follow.
     */
    public void startNavi(int naviType) {
        if (gpsListener == null) {
            gpsListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    onFix(location);
                }
            };
            try {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, gpsListener,
                        Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission or no GPS provider: no fixes.
            }
        }
        final Location last = lastFix();
        if (last != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gpsListener != null) {
                        onFix(last);
                    }
                }
            });
        }
    }

    public void stopNavi() {
        if (gpsListener != null) {
            locationManager.removeUpdates(gpsListener);
            gpsListener = null;
        }
    }

    public void destroy() {
        stopNavi();
        listeners.clear();
        synchronized (AMapNavi.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    private void onFix(Location fix) {
        NaviLatLng coord = new NaviLatLng(fix.getLatitude(), fix.getLongitude());
        AMapNaviLocation location = new AMapNaviLocation(coord, fix.getBearing(), fix.getSpeed(), fix.getTime());
        NaviInfo info = null;
        if (target != null) {
            int metres = metres(fix.getLatitude(), fix.getLongitude(), target);
            info = new NaviInfo(metres, seconds(metres));
        }
        for (AMapNaviListener l : new ArrayList<>(listeners)) {
            l.onLocationChange(location);
            if (info != null) {
                l.onNaviInfoUpdate(info);
            }
        }
    }

    private Location lastFix() {
        try {
            return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static int metres(double lat, double lng, NaviLatLng to) {
        float[] result = new float[1];
        Location.distanceBetween(lat, lng, to.getLatitude(), to.getLongitude(), result);
        return Math.round(result[0]);
    }

    private static int seconds(int metres) {
        return Math.round(metres / AVERAGE_SPEED);
    }
}
