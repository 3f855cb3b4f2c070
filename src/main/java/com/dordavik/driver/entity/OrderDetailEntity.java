/*
 * Carries one order between screens: Gson fills it from JSON in AMapActivityModule, and being
 * Serializable it can ride in an Intent extra. Only tel, tripStatus, from, to, both gis texts, the
 * via list and token have setters; the other fields are set only by parsing. DuringTaskEntity
 * extends it and fills those setters from spots instead of JSON.
 */
package com.dordavik.driver.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** An order as the backend sends it (field names are its JSON names). */
public class OrderDetailEntity implements Serializable {
    /**
     * Absent JSON numbers leave int fields at 0, so 0 here may mean "not sent".
     */
    private int id;
    private String orderNo;
    private String nickname;
    private String tel;
    private int type;
    private String useTime;
    private int payStatus;
    /**
     * DuringTaskEntity fixes this at 3 when it builds an order from spots.
     */
    private int tripStatus;
    private int accessStatus;
    private String from;
    private String to;
    /**
     * Text of the form "lng,lat", longitude first, as DuringTaskEntity writes it; the same form
     * applies to toGis.
     */
    private String fromGis;
    private String toGis;
    /**
     * Null when the JSON carries no viaList; callers reading it from parsed orders must allow for
     * that.
     */
    private ArrayList<ViaEntity> viaList;
    /**
     * A boxed Double, so a missing value stays null instead of 0.0; unboxing a null here throws
     * NullPointerException.
     */
    private Double driverProfit;
    private String token;
    private String carId;
    private String areaPriceId;
    private int charterPassengerNumber;

    public int getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getType() {
        return type;
    }

    public String getUseTime() {
        return useTime;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getTripStatus() {
        return tripStatus;
    }

    public void setTripStatus(int tripStatus) {
        this.tripStatus = tripStatus;
    }

    public int getAccessStatus() {
        return accessStatus;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFromGis() {
        return fromGis;
    }

    public void setFromGis(String fromGis) {
        this.fromGis = fromGis;
    }

    public String getToGis() {
        return toGis;
    }

    public void setToGis(String toGis) {
        this.toGis = toGis;
    }

    public ArrayList<ViaEntity> getViaList() {
        return viaList;
    }

    public void setViaList(ArrayList<ViaEntity> viaList) {
        this.viaList = viaList;
    }

    public Double getDriverProfit() {
        return driverProfit;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCarId() {
        return carId;
    }

    public String getAreaPriceId() {
        return areaPriceId;
    }

    public int getCharterPassengerNumber() {
        return charterPassengerNumber;
    }
}
