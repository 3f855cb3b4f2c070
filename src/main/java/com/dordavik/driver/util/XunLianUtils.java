/*
 * Parses a "lng,lat" gis string into AMap map, search or navigation points. Each converter calls
 * parse and swaps the order, because the string puts longitude first while every point constructor
 * takes latitude first.
 */
package com.dordavik.driver.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;

/** Points from gis strings "lng,lat" (longitude first). */
public class XunLianUtils {
    public static LatLng stringToLatLng(String gis) {
        double[] p = parse(gis);
        return new LatLng(p[1], p[0]);
    }

    public static LatLonPoint stringToLatLonPoint(String gis) {
        double[] p = parse(gis);
        return new LatLonPoint(p[1], p[0]);
    }

    public static NaviLatLng stringToNaviLatLng(String gis) {
        double[] p = parse(gis);
        return new NaviLatLng(p[1], p[0]);
    }

    /**
     * The function trims each side, so "113.32, 23.09" works. A string with no comma throws
     * ArrayIndexOutOfBoundsException, and text that is not a number throws NumberFormatException.
     * Any parts after the second are ignored.
     */
    private static double[] parse(String gis) {
        String[] parts = gis.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }
}
