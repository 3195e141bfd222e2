/*
 * Holds the profile fields Gson reads from the profile response; each field name matches its JSON
 * key.
 */
package com.quabevik.trustlocker.retrofitModel;

public class GetProfileDataModel {

    /**
     * profilePic and paymentQr may be absent, and the screens are expected to leave those images
     * empty then.
     */
    private String email, shop, pincode, address, city, state, profilePic, paymentQr;

    public String getEmail() {
        return email;
    }

    public String getShop() {
        return shop;
    }

    public String getPincode() {
        return pincode;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getPaymentQr() {
        return paymentQr;
    }
}
