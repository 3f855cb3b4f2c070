package com.dordavik.driver.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** What the map detail screen shows: start, end, their gis ("lng,lat"), the order type and vias. */
public class MapDetailEntity implements Serializable {
    private String from;
    private String to;
    private String fromGis;
    private String toGis;
    private int type;
    private ArrayList<ViaEntity> viaList;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getFromGis() {
        return fromGis;
    }

    public String getToGis() {
        return toGis;
    }

    public int getType() {
        return type;
    }

    public ArrayList<ViaEntity> getViaList() {
        return viaList;
    }
}
