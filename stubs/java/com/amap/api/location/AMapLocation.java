// Stand-in for the AMap SDK (renderer, GPS device, remote route service; not served as plain jars): only the members this app calls.
package com.amap.api.location;

import android.location.Location;

/** A fix from Android's LocationManager; the stand-in only delivers good fixes (error code 0). */
public class AMapLocation extends Location {
    public AMapLocation(Location l) {
        super(l);
    }

    public int getErrorCode() {
        return 0;
    }
}
