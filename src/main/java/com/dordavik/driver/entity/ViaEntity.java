package com.dordavik.driver.entity;

import java.io.Serializable;

/** A via stop of an order; reachTime is set once the driver has reached it. */
public class ViaEntity implements Serializable {
    private String id;
    private String name;
    private String gis;
    private String reachTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGis() {
        return gis;
    }

    public void setGis(String gis) {
        this.gis = gis;
    }

    public String getReachTime() {
        return reachTime;
    }
}
