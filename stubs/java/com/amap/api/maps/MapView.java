// Stand-in for the AMap SDK (renderer, GPS device, remote route service; not served as plain jars): only the members this app calls.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

/** Draws lines and markers (as dots) around the camera target; shown info windows are its children. */
public class MapView extends FrameLayout {
    private static final int[] DOTS = {0xFFE53935, 0xFF43A047, 0xFF8E24AA, 0xFFFB8C00};
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    // Lifecycle calls: nothing to keep for a stand-in.
    public void onCreate(Bundle state) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle state) {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas c) {
        c.drawColor(0xFFF2EFE9);
        CameraPosition cam = map.getCameraPosition();
        // equirectangular: 256 px per 360 degrees at zoom 0
        double s = 256 * Math.pow(2, cam.zoom) / 360;
        for (Polyline l : map.getPolylines()) {
            paint.setColor(l.getColor());
            paint.setStrokeWidth(l.getWidth());
            List<LatLng> ps = l.getPoints();
            for (int i = 1; i < ps.size(); i++) {
                c.drawLine(x(ps.get(i - 1), cam, s), y(ps.get(i - 1), cam, s), x(ps.get(i), cam, s), y(ps.get(i), cam, s), paint);
            }
        }
        for (Marker m : map.getMapScreenMarkers()) {
            if (m.isVisible() && m.getPosition() != null) {
                paint.setColor(DOTS[Math.abs(m.getOptions().getIcon().getResId()) % DOTS.length]);
                c.drawCircle(x(m.getPosition(), cam, s), y(m.getPosition(), cam, s), 12, paint);
            }
        }
    }

    private float x(LatLng p, CameraPosition cam, double s) {
        return (float) (getWidth() / 2.0 + (p.longitude - cam.target.longitude) * s);
    }

    private float y(LatLng p, CameraPosition cam, double s) {
        return (float) (getHeight() / 2.0 - (p.latitude - cam.target.latitude) * s);
    }
}
