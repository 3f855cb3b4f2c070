// Stand-in for the AMap SDK (renderer, GPS device, remote route service; not served as plain jars): only the members this app calls.
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
