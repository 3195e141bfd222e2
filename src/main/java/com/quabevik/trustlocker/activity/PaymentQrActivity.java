/*
 * Fetches the signed-in user's profile and shows the payment QR image it contains. onCreate binds
 * the views, makes the back button close the screen, then starts one asynchronous profile request
 * keyed on the stored user id. A progress dialog opens before the request and is closed on each
 * callback path and in the catch block. A profile in the response goes to setData, which loads its
 * QR URL into the image view with Glide. A null profile or a network failure shows an error dialog
 * instead.
 */
package com.quabevik.trustlocker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quabevik.trustlocker.R;
import com.quabevik.trustlocker.network.ApiClient;
import com.quabevik.trustlocker.network.ApiInterface;
import com.quabevik.trustlocker.retrofitModel.GetProfileDataModel;
import com.quabevik.trustlocker.retrofitModel.GetProfileModel;
import com.quabevik.trustlocker.sharedprefrence.SharedPrefManager;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.quabevik.trustlocker.webUtils.WebClientService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentQrActivity extends AppCompatActivity {

    private ImageView imgPaymentQr, imageViewBack;
    /**
     * Set only in setData, from the profile's payment QR field.
     */
    private String qrImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_qr);

        initViews();
        initListener();
        // Runs after initViews because the success path ends in setData, which writes into
        // imgPaymentQr found there.
        getProfileData();
    }

    private void initListener() {
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        imgPaymentQr = findViewById(R.id.imgPaymentQr);

        imageViewBack = findViewById(R.id.imageViewBack);
    }

    private void getProfileData() {

        try {

            // Every exit from this request closes this dialog: both callback branches and the
            // catch block below.
            WebClientService.showProgressDialog(this, "Please Wait");
            ApiInterface service = ApiClient.getInstance(PaymentQrActivity.this).getClient().create(ApiInterface.class);
            // The user id is read from shared preferences. Enqueue returns at once, and Retrofit
            // later delivers the result on the main thread, so the dialog and view calls in the
            // callbacks run on the UI thread.
            Call<GetProfileModel> call = service.getProfile(SharedPrefManager.getInstance(PaymentQrActivity.this).getUserId());
            call.enqueue(new Callback<GetProfileModel>() {
                @Override
                public void onResponse(Call<GetProfileModel> call, Response<GetProfileModel> response) {
                    // A non-2xx status only closes the dialog and shows the user nothing.
                    if (response.isSuccessful()) {
                        WebClientService.dismissProgressDialog();
                        // The user may have left with the back button while the request was in
                        // flight. Returning here avoids opening dialogs or Glide loads on a
                        // destroyed activity.
                        if (isDestroyed()) {
                            return;
                        }
                        // A successful body whose profile is null counts as no data and gets the
                        // contentnoData message, not the generic error.
                        if (!WebClientService.isNull(response.body().getProfile())) {
                            setData(response.body().getProfile());
                        } else {
                            WebClientService.dismissProgressDialog();
                            new SweetAlertDialog(PaymentQrActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(getString(R.string.titleProfile))
                                    .setContentText(getString(R.string.contentnoData))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        }
                    } else {
                        WebClientService.dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(Call<GetProfileModel> call, Throwable t) {
                    WebClientService.dismissProgressDialog();
                    // Same destroyed-activity guard as the success path, applied before building
                    // the error dialog.
                    if (isDestroyed()) {
                        return;
                    }
                    new SweetAlertDialog(PaymentQrActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.titleProfile))
                            .setContentText(getString(R.string.contentSomethingWentWrongMsg))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }
            });

        } catch (Exception e) {
            // Only exceptions thrown while building or enqueuing the call reach here. Errors
            // inside the callbacks run later and are not caught. The dialog is closed and nothing
            // is shown.
            WebClientService.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Called only with a non-null profile, on the main thread.
     */
    private void setData(GetProfileDataModel profile) {

        // This may be null when the profile carries no QR.
        qrImageUrl = profile.getPaymentQr();
        Glide.with(PaymentQrActivity.this).load(qrImageUrl == null ? null : qrImageUrl.replace("\\", "//")).load(qrImageUrl).apply(new RequestOptions()).into(imgPaymentQr);


    }
}
