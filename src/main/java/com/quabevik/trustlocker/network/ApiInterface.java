/*
 * Declares the four backend calls that Retrofit turns into HTTP requests. The three GETs pass the
 * stored user id as the userId query parameter and return JSON read by Gson into the retrofitModel
 * classes. The POST sends a form and returns the raw body.
 */
package com.quabevik.trustlocker.network;

import com.quabevik.trustlocker.retrofitModel.GetDashboardCountModel;
import com.quabevik.trustlocker.retrofitModel.GetLoansModel;
import com.quabevik.trustlocker.retrofitModel.GetProfileModel;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("api/profile")
    Call<GetProfileModel> getProfile(@Query("userId") String userId);

    @GET("api/counts")
    Call<GetDashboardCountModel> getCounts(@Query("userId") String userId);

    @GET("api/loans")
    Call<GetLoansModel> getLoanList(@Query("userId") String userId);

    /**
     * Sent form-encoded as loanId and status. The status value is one of the GetLoansDataModel
     * constants, and only the HTTP code of the answer is used.
     */
    @FormUrlEncoded
    @POST("api/device/status")
    Call<ResponseBody> setDeviceStatus(@Field("loanId") String loanId, @Field("status") String status);
}
