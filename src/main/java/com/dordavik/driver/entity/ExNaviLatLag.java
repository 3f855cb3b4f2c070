/*
 * Pairs a navigation-SDK coordinate with a display title and an id string; being Serializable, it
 * can be put into an Intent extra.
 */
package com.dordavik.driver.entity;

import com.amap.api.navi.model.NaviLatLng;

import java.io.Serializable;

/** A titled navigation point with the backend's stop id. */
public class ExNaviLatLag implements Serializable {
    private String title;
    private String id;
    /**
     * NaviLatLng is the navigation SDK's point type, distinct from the map LatLng that ExLatLag
     * holds.
     */
    private NaviLatLng latLng;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public NaviLatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(NaviLatLng latLng) {
        this.latLng = latLng;
    }
}
