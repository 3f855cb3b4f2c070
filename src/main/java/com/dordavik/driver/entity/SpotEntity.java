/*
 * Holds one place as an address plus latitude and longitude strings. DuringTaskEntity joins the
 * two as "longitude,latitude", and AMapActivityModule parses this type from JSON for the
 * receive-order screen.
 */
package com.dordavik.driver.entity;

import java.io.Serializable;

/** A named place with its coordinates as text. */
public class SpotEntity implements Serializable {
    private String address;
    private String latitude;
    private String longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
