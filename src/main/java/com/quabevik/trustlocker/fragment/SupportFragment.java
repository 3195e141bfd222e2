/*
 * Profile and support screen. It binds eight text labels and three images, opens ProfileActivity
 * from the edit icon, and fetches the profile for the user id stored in SharedPrefManager. On a
 * 2xx response with a profile, setData fills the labels, writes the e-mail back into
 * SharedPrefManager, and loads the profile picture and payment QR image with Glide. A missing
 * profile or a network failure ends in an error dialog, while a non-success status only closes the
 * progress dialog.
 */
package com.quabevik.trustlocker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quabevik.trustlocker.R;
import com.quabevik.trustlocker.activity.ProfileActivity;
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

public class SupportFragment extends Fragment {

    private TextView lblUserName, lblUserMobile, lblEmailId, lblShop, lblPincode, lblAddress, lblCity, lblState;
    private ImageView profileView, imgPaymentQr, profileEdit;
    /**
     * Hold the image addresses from the latest setData call; they are only used within that call
     * for the Glide loads.
     */
    private String profileImageUrl, qrImageUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support, container, false);

        initViews(view);
        // Listeners and the fetch come after initViews, since profileEdit and the labels used by
        // setData must already be bound.
        initListener();
        getProfileData();
        return view;
    }

    private void initListener() {
        // Opening ProfileActivity does not refresh this screen by itself; the data is fetched
        // again only when onCreateView runs.
        profileEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ProfileActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initViews(View view) {

        lblUserName = view.findViewById(R.id.lblUserName);
        lblUserMobile = view.findViewById(R.id.lblUserMobile);
        lblEmailId = view.findViewById(R.id.lblEmailId);
        lblShop = view.findViewById(R.id.lblShop);
        lblPincode = view.findViewById(R.id.lblPincode);
        lblAddress = view.findViewById(R.id.lblAddress);
        lblCity = view.findViewById(R.id.lblCity);
        lblState = view.findViewById(R.id.lblState);
        profileView = view.findViewById(R.id.profileView);
        imgPaymentQr = view.findViewById(R.id.imgPaymentQr);
        profileEdit = view.findViewById(R.id.profileEdit);

    }

    private void getProfileData() {

        try {
            // Shown before the request; every branch below dismisses it, including the catch.
            WebClientService.showProgressDialog(getContext(), "Please Wait");
            ApiInterface client = ApiClient.getInstance(getContext()).getClient().create(ApiInterface.class);

            // Whose profile is loaded depends entirely on the user id stored in SharedPrefManager
            // at this moment.
            Call<GetProfileModel> call = client.getProfile(SharedPrefManager.getInstance(getContext()).getUserId());

            call.enqueue(new Callback<GetProfileModel>() {
                @Override
                public void onResponse(Call<GetProfileModel> call, Response<GetProfileModel> response) {
                    if (response.isSuccessful()) {
                        WebClientService.dismissProgressDialog();
                        // Stops here if the fragment was detached during the request, because
                        // setData and the dialog need a live context.
                        if (!isAdded()) {
                            return;
                        }

                        // The profile is passed to setData only when WebClientService.isNull does
                        // not flag it; otherwise the user gets the no-data dialog.
                        if (!WebClientService.isNull(response.body().getProfile())) {

                            setData(response.body().getProfile());

                        } else {

                            WebClientService.dismissProgressDialog();
                            new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(getString(R.string.titleProfile))
                                    .setContentText(getString(R.string.contentnoData))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    }).show();
                        }
                    } else {

                        // For non-2xx statuses the dialog is closed and no message is shown.
                        WebClientService.dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(Call<GetProfileModel> call, Throwable t) {
                    // Dismissed before the attachment check so the dialog closes even when the
                    // error dialog is skipped.
                    WebClientService.dismissProgressDialog();
                    if (!isAdded()) {
                        return;
                    }
                    new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.titleProfile))
                            .setContentText(getString(R.string.contentSomethingWentWrongMsg))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                }
            });
        } catch (Exception e) {
            // Covers only exceptions from building or enqueuing the call; exceptions inside the
            // callbacks are thrown later and are not caught here.
            WebClientService.dismissProgressDialog();
            e.printStackTrace();

        }
    }

    /**
     * Runs on the main thread from onResponse after isAdded() has passed, so getContext() is
     * non-null for the preference and Glide calls.
     */
    private void setData(GetProfileDataModel profile) {
        // Name and mobile come from the locally stored values, not from the server response; all
        // other fields come from the response.
        lblUserName.setText(SharedPrefManager.getInstance(getContext()).getUsername());
        lblUserMobile.setText(SharedPrefManager.getInstance(getContext()).getMobile());
        // Side effect: the stored e-mail is overwritten with the server value each time the
        // profile loads, so later readers of SharedPrefManager see it.
        SharedPrefManager.getInstance(getContext()).saveEmailId(profile.getEmail());
        lblEmailId.setText(profile.getEmail());
        lblShop.setText(profile.getShop());
        lblPincode.setText(profile.getPincode());
        lblAddress.setText(profile.getAddress());
        lblCity.setText(profile.getCity());
        lblState.setText(profile.getState());
        profileImageUrl = profile.getProfilePic();
        qrImageUrl = profile.getPaymentQr();

        // The null check keeps replace from being called on a missing address; a non-null one such
        // as a\b becomes a//b. circleCrop shows the picture cropped to a circle.
        Glide.with(getContext()).load(profileImageUrl == null ? null : profileImageUrl.replace("\\","//")).circleCrop()
                .load(profileImageUrl)
                .apply(new RequestOptions())
                .into(profileView);

        // The payment QR image goes through the same null-guarded handling but without cropping,
        // so it keeps its original shape.
        Glide.with(getContext()).load(qrImageUrl == null ? null : qrImageUrl.replace("\\","//"))
                .load(qrImageUrl)
                .apply(new RequestOptions())
                .into(imgPaymentQr);

    }

    
}
