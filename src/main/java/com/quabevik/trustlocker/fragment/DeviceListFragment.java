/*
 * Shows the signed-in user's device list. When the view is created, it binds the RecyclerView and
 * search field, then asks the server for the loan list of the user id stored in SharedPrefManager.
 * The request runs asynchronously while a progress dialog is shown. On a non-empty result it
 * builds a new DeviceListAdapter whose status-changed callback reruns the same request, so the
 * list is rebuilt from the server after each change. An empty result or a network failure shows an
 * error dialog, and an unsuccessful HTTP status only closes the progress dialog.
 */
package com.quabevik.trustlocker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.trustlocker.R;
import com.quabevik.trustlocker.adapter.DeviceListAdapter;
import com.quabevik.trustlocker.network.ApiClient;
import com.quabevik.trustlocker.network.ApiInterface;
import com.quabevik.trustlocker.retrofitModel.GetLoansModel;
import com.quabevik.trustlocker.sharedprefrence.SharedPrefManager;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.quabevik.trustlocker.webUtils.WebClientService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceListFragment extends Fragment {

    private RecyclerView recyclerView;
    private EditText txtSearch;
    /**
     * Replaced by a fresh adapter on each non-empty response rather than updated in place, so it
     * holds the rows of the latest fetch only.
     */
    private DeviceListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false uses the container only for layout parameters; the fragment machinery
        // attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_device_list, container, false);

        // initViews must come first, because the response callback writes into recyclerView and
        // would hit a null field if the request finished before binding.
        initViews(view);
        initListeners();
        getDeviceList();
        return view;
    }

    private void initListeners() {

    }

    private void initViews(View view) {

        recyclerView = view.findViewById(R.id.recyclerView);
        txtSearch = view.findViewById(R.id.txtSearch);

    }

    private void getDeviceList() {

        try {
            // Shown before the call is built; every outcome below (success, empty, error status,
            // failure, thrown exception) calls dismissProgressDialog so the dialog does not stay
            // up.
            WebClientService.showProgressDialog(getContext(), "Please Wait");
            ApiInterface client = ApiClient.getInstance(getContext()).getClient().create(ApiInterface.class);

            // The user id read here decides whose loans come back; enqueue returns at once and
            // Retrofit delivers onResponse or onFailure later on the main thread.
            Call<GetLoansModel> call = client.getLoanList(SharedPrefManager.getInstance(getContext()).getUserId());

            call.enqueue(new Callback<GetLoansModel>() {
                @Override
                public void onResponse(Call<GetLoansModel> call, Response<GetLoansModel> response) {
                    // True only for 2xx statuses; any other code goes to the else branch, which
                    // closes the dialog without telling the user.
                    if (response.isSuccessful()) {
                        WebClientService.dismissProgressDialog();
                        // The fragment may have been detached while the request was in flight, in
                        // which case getContext() is null and getString() would throw, so nothing
                        // further is shown.
                        if (!isAdded()) {
                            return;
                        }

                        if(!WebClientService.isNull(response.body().getData()) && response.body().getData().size() > 0) {

                            // Choosing a status change in a row calls back here and starts
                            // getDeviceList again, which replaces this adapter with one built from
                            // the new server data.
                            adapter = new DeviceListAdapter(getContext(), response.body().getData(), new DeviceListAdapter.OnDeviceStatusChangedListener() {
                                @Override
                                public void onDeviceStatusChanged() {
                                    getDeviceList();
                                }
                            });
                            // Set on every successful fetch; a new LinearLayoutManager each time
                            // gives a plain vertical list starting at the top.
                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                            recyclerView.setAdapter(adapter);

                        }else{

                            WebClientService.dismissProgressDialog();
                            // Reached when the data list is null or has size 0, for example an
                            // empty array from the server, and reports that there is no data.
                            new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(getString(R.string.titleDeviceList))
                                    .setContentText(getString(R.string.contentnoData))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    }).show();
                        }
                    } else {
                        WebClientService.dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(Call<GetLoansModel> call, Throwable t) {
                    WebClientService.dismissProgressDialog();
                    // Checked after dismissing so the progress dialog still closes when the
                    // fragment is gone.
                    if (!isAdded()) {
                        return;
                    }
                    new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.titleDeviceList))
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
            // Catches only exceptions thrown while building or enqueuing the call; errors inside
            // the callbacks happen later and are not caught here.
            WebClientService.dismissProgressDialog();
            e.printStackTrace();

        }
    }
      
    }
