/*
 * Measures the great-circle distance between two points with Android's Location.distanceBetween.
 * It hands the distance to the callback as text: metres below 1000, kilometres with one decimal
 * from 1000 on.
 */
package com.dordavik.driver.geo;

import android.content.Context;
import android.location.Location;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

/** Straight-line distance between two points, as readable text. */
public class DistanceTools {
    public static void getDistance(Context context, LatLonPoint from, LatLonPoint to, GeoCallBack callBack) {
        if (from == null || to == null) {
            // Both outcomes reach the callback synchronously, on the caller's thread.
            callBack.geoFail("坐标为空");
            return;
        }
        float[] result = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), result);
        float metres = result[0];
        // 850.4 m gives "850米" and 1234 m gives "1.2公里". 999.6 m gives "1000米", because the test
        // uses the unrounded value. Locale.US keeps a dot as the decimal mark.
        callBack.geoSuccess(metres < 1000 ? Math.round(metres) + "米"
                : String.format(Locale.US, "%.1f公里", metres / 1000));
    }
}
