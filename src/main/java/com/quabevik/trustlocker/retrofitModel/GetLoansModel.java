/*
 * Wraps the loans response; Gson fills data from the JSON key of that name.
 */
package com.quabevik.trustlocker.retrofitModel;

import java.util.List;

public class GetLoansModel {

    private List<GetLoansDataModel> data;

    public List<GetLoansDataModel> getData() {
        return data;
    }
}
