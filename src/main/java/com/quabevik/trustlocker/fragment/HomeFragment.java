/*
 * Dashboard screen. After inflating, it binds the cards, the image slider and the count labels,
 * wires each card to open one activity, fills the slider, and requests the dashboard counts for
 * the user id stored in SharedPrefManager. The counts arrive asynchronously through Retrofit, and
 * on a 2xx response five labels are filled from the body. An unsuccessful status or a network
 * failure closes the progress dialog and, if the fragment is still attached, shows an error
 * dialog. All view fields are rebound on each onCreateView, so callbacks write into whatever views
 * the latest inflation produced.
 */
package com.quabevik.trustlocker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.quabevik.trustlocker.R;
import com.quabevik.trustlocker.activity.DeviceListActivity;
import com.quabevik.trustlocker.activity.InstallationVideoActivity;
import com.quabevik.trustlocker.activity.QrCodeActivity;
import com.quabevik.trustlocker.activity.RegisterDeviceActivity;
import com.quabevik.trustlocker.activity.RunningQrActivity;
import com.quabevik.trustlocker.activity.SupportActivity;
import com.quabevik.trustlocker.network.ApiClient;
import com.quabevik.trustlocker.network.ApiInterface;
import com.quabevik.trustlocker.retrofitModel.GetDashboardCountModel;
import com.quabevik.trustlocker.sharedprefrence.SharedPrefManager;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.quabevik.trustlocker.webUtils.WebClientService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    /**
     * Each card opens exactly one screen through the listeners set in initListeners; the cards do
     * not share any state.
     */
    private CardView cardRegisterDevice, cardUserList, cardInstallationVideo, cardQrCode, cardRunningQr, cardSupport;
    private ImageSlider image_slider;
    private String image1, image2, image3;
    private ArrayList<SlideModel> imageList = new ArrayList<>();
    private ImageView imgLogout;
    private TextView lblTodayActivationCount, lblPendingDevicesCount, lblLockedDeviceCount,
            lblRemovedDeviceCount,lblAvailableKey,lblTotalKeyCount,lblActiveDeviceCount,lblUsedKeyCount, lblBalanceKeyCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // The order matters: initListeners and setImage_slider call methods on fields that
        // initViews assigns, and getCounts' callback writes into the labels it binds.
        initViews(view);
        initListeners();
        setImage_slider();
        getCounts();
        return view;
    }

    private void initListeners() {
        // Each listener builds an explicit Intent from getContext() and starts it through the
        // fragment, so it relies on the fragment being attached, which holds while its view is on
        // screen and clickable.
        cardRegisterDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RegisterDeviceActivity.class);
                startActivity(intent);
            }
        });

        cardQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), QrCodeActivity.class);
                startActivity(intent);
            }
        });

        cardInstallationVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), InstallationVideoActivity.class);
                startActivity(intent);
            }
        });

        cardRunningQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RunningQrActivity.class);
                startActivity(intent);
            }
        });

        cardSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SupportActivity.class);
                startActivity(intent);
            }
        });

        cardUserList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DeviceListActivity.class);
                startActivity(intent);
            }
        });

    }

    private void setImage_slider() {
        // One image address is used for all three slides, so the slider shows the same picture
        // three times.
        image1 = "https://cdn.example/app/trust_locker.png";
        imageList.clear();

        // ScaleTypes.FIT asks the slider to fit the picture inside the slide area.
        imageList.add(new SlideModel(image1, ScaleTypes.FIT));

        imageList.add(new SlideModel(image1, ScaleTypes.FIT));

        imageList.add(new SlideModel(image1, ScaleTypes.FIT));

        // imageList lives as long as the fragment; it is cleared first, so each new view gets
        // just these three slides.
        image_slider.setImageList(imageList);

    }

    /**
     * Only the labels found here can be written by getCounts; the other declared count labels stay
     * null.
     */
    private void initViews(View view) {

        image_slider = view.findViewById(R.id.image_slider);
        cardRegisterDevice = view.findViewById(R.id.cardRegisterDevice);
        cardUserList = view.findViewById(R.id.cardUserList);
        cardInstallationVideo = view.findViewById(R.id.cardInstallationVideo);
        cardSupport = view.findViewById(R.id.cardSupport);
        cardQrCode = view.findViewById(R.id.cardQrCode);
        cardRunningQr = view.findViewById(R.id.cardRunningQr);
        imgLogout = view.findViewById(R.id.imgLogout);

        lblTodayActivationCount = view.findViewById(R.id.lblTodayActivationCount);
        lblPendingDevicesCount = view.findViewById(R.id.lblPendingDevicesCount);
        lblLockedDeviceCount = view.findViewById(R.id.lblLockedDeviceCount);
        lblRemovedDeviceCount = view.findViewById(R.id.lblRemovedDeviceCount);
        lblAvailableKey = view.findViewById(R.id.lblAvailableKey);
        lblTotalKeyCount = view.findViewById(R.id.lblTotalKeyCount);

    }

    private void getCounts() {
        try {
            // Shown before the request; each branch below, including the catch, dismisses it.
            WebClientService.showProgressDialog(getContext(), "Please Wait");
            ApiInterface client = ApiClient.getInstance(getContext()).getClient().create(ApiInterface.class);

            // Counts are fetched for the stored user id; enqueue returns immediately and the
            // callback runs later on the main thread.
            Call<GetDashboardCountModel> call = client.getCounts(SharedPrefManager.getInstance(getContext()).getUserId());

            call.enqueue(new Callback<GetDashboardCountModel>() {
                @Override
                public void onResponse(Call<GetDashboardCountModel> call, Response<GetDashboardCountModel> response) {
                    if (response.isSuccessful()) {
                        WebClientService.dismissProgressDialog();
                        // Each value is turned into a String with toString so that setText
                        // receives text; a plain numeric value could select the setText overload
                        // that reads a string resource id instead.
                        lblTodayActivationCount.setText(response.body().getTodaysActivation().toString());
                        lblPendingDevicesCount.setText(response.body().getPendingDevice().toString());
                        lblLockedDeviceCount.setText(response.body().getLockedDevice().toString());
                        // Only these five labels receive values; lblRemovedDeviceCount is bound
                        // but is not written by this callback.
                        lblAvailableKey.setText(response.body().getAvailableKey().toString());
                        lblTotalKeyCount.setText(response.body().getTotalKey().toString());

                    } else {
                        // Unlike the device list screen, a non-2xx status here also shows a
                        // no-data dialog once the fragment is confirmed attached.
                        WebClientService.dismissProgressDialog();
                        if (!isAdded()) {
                            return;
                        }
                        new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getString(R.string.titleCounts))
                                .setContentText(getString(R.string.contentnoData))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                }).show();
                    }
                }

                @Override
                public void onFailure(Call<GetDashboardCountModel> call, Throwable t) {
                    // Closes the dialog before the attachment check, so it is dismissed even when
                    // the fragment has already left.
                    WebClientService.dismissProgressDialog();
                    if (!isAdded()) {
                        return;
                    }
                    new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.titleCounts))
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
            // Reached only if building or enqueuing the call throws; the stack trace goes to the
            // log and the user sees nothing beyond the dialog closing.
            WebClientService.dismissProgressDialog();
            e.printStackTrace();

        }
    }
      
    }
