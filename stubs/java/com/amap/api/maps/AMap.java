// Stand-in for the AMap SDK (renderer, GPS device, remote route service; not served as plain jars): only the members this app calls.
package com.amap.api.maps;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** The map of one MapView: keeps its markers, lines, camera and the shown info window. */
public class AMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> lines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);
    private InfoWindowAdapter adapter;
    private OnInfoWindowClickListener infoClick;
    private Marker shown;
    private View shownView;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(this, options);
        markers.add(m);
        view.invalidate();
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline l = new Polyline(this, options);
        lines.add(l);
        view.invalidate();
        return l;
    }

    public void moveCamera(CameraUpdate u) {
        if (u.bounds == null) {
            camera = new CameraPosition(u.target, u.zoom);
        } else {
            LatLng sw = u.bounds.southwest, ne = u.bounds.northeast;
            double span = Math.max(ne.latitude - sw.latitude, ne.longitude - sw.longitude);
            double side = Math.min(view.getWidth(), view.getHeight());
            // Where the padding leaves no room, the bounds fit the whole view.
            if (side > 2.0 * u.padding) {
                side -= 2.0 * u.padding;
            }
            float zoom = camera.zoom;
            if (span > 0 && side > 0) {
                zoom = (float) Math.min(20, Math.log(side * 360 / 256 / span) / Math.log(2));
            }
            camera = new CameraPosition(new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2), zoom);
        }
        view.invalidate();
    }

    /** Applies at once; no animation. */
    public void animateCamera(CameraUpdate u, long durationMs, CancelableCallback cb) {
        moveCamera(u);
        if (cb != null) {
            cb.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public List<Marker> getMapScreenMarkers() {
        // Returns every marker added, including those off screen, whereas the AMap SDK returns
        // only the markers in the visible area.
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(lines);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) {
        infoClick = l;
    }

    // The location layer is not drawn.
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /**
     * Ignored here; in the AMap SDK, enabling this turns on the location layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // Wiring for Marker and Polyline (other package).
    public void showInfoWindow(final Marker m) {
        hideInfoWindow(shown);
        View v = adapter == null ? null : adapter.getInfoWindow(m);
        if (v == null && adapter != null) {
            v = adapter.getInfoContents(m);
        }
        if (v == null) {
            return;
        }
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        v.setOnClickListener(x -> {
            if (infoClick != null) {
                infoClick.onInfoWindowClick(m);
            }
        });
        // The info window is pinned to the top centre of the map view, not placed above its marker
        // as in the AMap SDK.
        view.addView(v, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        shown = m;
        shownView = v;
    }

    public void hideInfoWindow(Marker m) {
        if (m != null && m == shown) {
            view.removeView(shownView);
            shown = null;
            shownView = null;
        }
        view.invalidate();
    }

    public boolean isInfoWindowShown(Marker m) {
        return m != null && m == shown;
    }

    public void removeOverlay(Object o) {
        if (o instanceof Marker) {
            hideInfoWindow((Marker) o);
        }
        markers.remove(o);
        lines.remove(o);
        view.invalidate();
    }
}
