/*
 * Holds the dashboard counts that Gson reads from the counts response; each field name must match
 * its JSON key.
 */
package com.quabevik.trustlocker.retrofitModel;

public class GetDashboardCountModel {

    /**
     * Boxed Integers, so a key missing from the JSON leaves null rather than 0.
     */
    private Integer todaysActivation, pendingDevice, lockedDevice, availableKey, totalKey;

    public Integer getTodaysActivation() {
        return todaysActivation;
    }

    public Integer getPendingDevice() {
        return pendingDevice;
    }

    public Integer getLockedDevice() {
        return lockedDevice;
    }

    public Integer getAvailableKey() {
        return availableKey;
    }

    public Integer getTotalKey() {
        return totalKey;
    }
}
