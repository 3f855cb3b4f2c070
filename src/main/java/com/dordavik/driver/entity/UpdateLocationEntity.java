package com.dordavik.driver.entity;

import java.io.Serializable;

/** The backend's answer to a trail upload. */
public class UpdateLocationEntity implements Serializable {
    private int tripStatus;
    private Double driverPrice;

    public int getTripStatus() {
        return tripStatus;
    }

    public Double getDriverPrice() {
        return driverPrice;
    }
}
