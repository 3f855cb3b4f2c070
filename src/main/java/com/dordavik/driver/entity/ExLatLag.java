package com.dordavik.driver.entity;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

/** A titled map point (start, end or via of a drawn route). */
public class ExLatLag implements Serializable {
    private String title;
    private LatLng latLng;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
