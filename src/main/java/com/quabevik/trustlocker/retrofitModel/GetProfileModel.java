/*
 * Wraps the profile response, whose JSON carries the fields under a profile key.
 */
package com.quabevik.trustlocker.retrofitModel;

public class GetProfileModel {

    private GetProfileDataModel profile;

    public GetProfileDataModel getProfile() {
        return profile;
    }
}
