/*
 * Takes a DrivePath from AMap route search plus titled start, end and via points, then adds
 * markers and polylines to an AMap. Each added object is recorded in one of two lists. Both
 * setters must be called before addToMap, which reads their flags. The route becomes one line
 * through every step's points, or one line per step in colorful mode. Calling addToMap twice
 * without removeFromMap in between draws everything a second time.
 */
package com.dordavik.driver.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.dordavik.driver.R;
import com.dordavik.driver.entity.ExLatLag;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a drive route: start, end and via markers and the line through the path's steps.
 * removeFromMap takes away exactly what addToMap added.
 */
public class ROARouteOverlay {
    private static final int ROUTE_COLOR = 0xFF2196F3;
    /**
     * Colorful mode alternates these by step: steps 0, 2 and 4 get the first color; steps 1 and 3
     * get the second.
     */
    private static final int[] STEP_COLORS = {0xFF2196F3, 0xFF4CAF50};
    /**
     * Line width in screen pixels.
     */
    private static final float WIDTH = 18f;

    private final AMap aMap;
    private final DrivePath drivePath;
    private final ExLatLag start;
    private final ExLatLag end;
    private final List<ExLatLag> vias;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> lines = new ArrayList<>();
    /**
     * Governs via markers only; start and end markers are drawn regardless.
     */
    private boolean nodeIconVisible = true;
    private boolean colorful = false;

    public ROARouteOverlay(Context context, AMap aMap, DrivePath drivePath, ExLatLag start, ExLatLag end,
                           List<ExLatLag> vias) {
        this.aMap = aMap;
        this.drivePath = drivePath;
        this.start = start;
        this.end = end;
        this.vias = vias;
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void setIsColorfulline(boolean colorful) {
        this.colorful = colorful;
    }

    public void addToMap() {
        addMarker(start, R.mipmap.ic_start_point);
        addMarker(end, R.mipmap.location_purplebtn);
        // A null via list simply draws no via markers.
        if (nodeIconVisible && vias != null) {
            for (ExLatLag via : vias) {
                addMarker(via, R.drawable.orange_circle_border);
            }
        }
        List<LatLng> all = new ArrayList<>();
        // Step counter for picking colors; it advances only in colorful mode.
        int i = 0;
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLng> pts = new ArrayList<>();
            for (LatLonPoint p : step.getPolyline()) {
                pts.add(new LatLng(p.getLatitude(), p.getLongitude()));
            }
            if (colorful) {
                // Each step becomes its own polyline here, so neighbouring steps meet at their
                // shared point.
                addLine(pts, STEP_COLORS[i++ % STEP_COLORS.length]);
            }
            for (LatLng p : pts) {
                // a step starts where the last one ended: keep that point once
                if (all.isEmpty() || !all.get(all.size() - 1).equals(p)) {
                    // Only a point equal to the previous one is skipped, so a point the route
                    // passes again later is kept. Steps [A,B] and [B,C] give A,B,C.
                    all.add(p);
                }
            }
        }
        // Drawn once after the loop so the whole route is a single polyline.
        if (!colorful) {
            addLine(all, ROUTE_COLOR);
        }
    }

    public void removeFromMap() {
        for (Marker m : markers) {
            // Clearing both lists afterwards makes a second removeFromMap call do nothing.
            m.remove();
        }
        for (Polyline l : lines) {
            l.remove();
        }
        markers.clear();
        lines.clear();
    }

    private void addMarker(ExLatLag point, int icon) {
        // The returned marker is kept so removeFromMap can take it off the map later.
        markers.add(aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(icon))
                .position(point.getLatLng())
                .title(point.getTitle())));
    }

    private void addLine(List<LatLng> pts, int color) {
        lines.add(aMap.addPolyline(new PolylineOptions().addAll(pts).width(WIDTH).color(color)));
    }
}
