/*
 * Describes one entry of the loans list as Gson reads it, along with the two status values the app
 * compares against and sends back.
 */
package com.quabevik.trustlocker.retrofitModel;

/**
 * One loan of the list: the device sold on it and its lock status.
 */
public class GetLoansDataModel {

    /**
     * Compared with equals against the status from the backend and sent as the status form field,
     * so these strings must match the backend's exactly.
     */
    public static final String STATUS_LOCKED = "Locked";
    public static final String STATUS_UNLOCKED = "Unlocked";

    private String id, name, mobile, imei, status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImei() {
        return imei;
    }

    public String getStatus() {
        return status;
    }
}
