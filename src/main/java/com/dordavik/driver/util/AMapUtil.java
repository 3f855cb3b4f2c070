/*
 * Converts points between the AMap map type LatLng and the search type LatLonPoint, field by
 * field. It also builds a bounds box from two corner points given in any order.
 */
package com.dordavik.driver.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.services.core.LatLonPoint;

/** Conversions between the map's and the search's point types. */
public class AMapUtil {
    public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /** Bounds covering both points. */
    public static LatLngBounds createBounds(Double lat1, Double lng1, Double lat2, Double lng2) {
        // Each axis is sorted, so (30,120) and (20,110) give southwest (20,110) and northeast
        // (30,120). A null Double fails on unboxing.
        return new LatLngBounds(new LatLng(Math.min(lat1, lat2), Math.min(lng1, lng2)),
                new LatLng(Math.max(lat1, lat2), Math.max(lng1, lng2)));
    }
}
