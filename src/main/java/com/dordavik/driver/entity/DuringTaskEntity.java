/*
 * Turns SpotEntity values into an order object so screens built for backend orders can show a trip
 * that starts from spots. The constructor sets the trip status and an empty via list. The spot
 * setters write the address into from, to or a via name. They write the coordinates through gis().
 */
package com.dordavik.driver.entity;

import java.util.ArrayList;

/**
 * A dispatch built from spots: an order on its way to the pickup (trip status 3) whose spots
 * fill from/to, their gis ("lng,lat") and the vias.
 */
public class DuringTaskEntity extends OrderDetailEntity {
    private SpotEntity curSpot;
    private String address;

    public DuringTaskEntity() {
        // The empty list means getViaList returns a list rather than null when setMidSpot is never
        // called.
        setTripStatus(3);
        setViaList(new ArrayList<ViaEntity>());
    }

    public void setStartSpot(SpotEntity spot) {
        setFrom(spot.getAddress());
        setFromGis(gis(spot));
    }

    public void setEndSpot(SpotEntity spot) {
        setTo(spot.getAddress());
        setToGis(gis(spot));
    }

    public void setMidSpot(ArrayList<SpotEntity> spots) {
        ArrayList<ViaEntity> vias = new ArrayList<>();
        for (int i = 0; i < spots.size(); i++) {
            ViaEntity via = new ViaEntity();
            // Ids count from 1 in list order: three spots give ids "1", "2" and "3".
            via.setId(String.valueOf(i + 1));
            via.setName(spots.get(i).getAddress());
            via.setGis(gis(spots.get(i)));
            vias.add(via);
        }
        // Replaces any earlier via list instead of appending to it.
        setViaList(vias);
    }

    public SpotEntity getCurSpot() {
        return curSpot;
    }

    public void setCurSpot(SpotEntity curSpot) {
        this.curSpot = curSpot;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMobile(String mobile) {
        setTel(mobile);
    }

    private static String gis(SpotEntity spot) {
        // Longitude comes first: latitude "30.1" and longitude "120.2" give "120.2,30.1"; a null
        // part appears as "null".
        return spot.getLongitude() + "," + spot.getLatitude();
    }
}
