/*
 * Binds each loan's device to a list row and sends lock or unlock requests for it.
 * onBindViewHolder picks which control to show from the device's status and wires both controls to
 * setDeviceStatus. setDeviceStatus opens the shared progress dialog, posts the new status through
 * the Retrofit client and closes the dialog when the answer arrives. On success it hands control
 * back through OnDeviceStatusChangedListener, and the owner reloads the list; the rows never
 * change status locally.
 */
package com.quabevik.trustlocker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.trustlocker.R;
import com.quabevik.trustlocker.network.ApiClient;
import com.quabevik.trustlocker.network.ApiInterface;
import com.quabevik.trustlocker.retrofitModel.GetLoansDataModel;
import com.quabevik.trustlocker.webUtils.WebClientService;

import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One row a device: its name, mobile, IMEI and status, with a lock control for an unlocked device
 * and an unlock control for a locked one.
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ViewHolder> {

    /**
     * Called only after the backend accepts a status change; the owner is expected to fetch the
     * list again, since the adapter keeps showing the old status.
     */
    public interface OnDeviceStatusChangedListener {
        void onDeviceStatusChanged();
    }

    private final Context context;
    /**
     * Used as given, not copied: the row count and contents follow whatever the caller does to
     * this list.
     */
    private final List<GetLoansDataModel> devices;
    private final OnDeviceStatusChangedListener listener;

    public DeviceListAdapter(Context context, List<GetLoansDataModel> devices, OnDeviceStatusChangedListener listener) {
        this.context = context;
        this.devices = devices;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because the RecyclerView attaches it itself;
        // attaching it here as well would throw when the holder is added.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.device_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured as final so that the click listeners below act on the device bound at this
        // moment, even after the holder is later recycled for another position.
        final GetLoansDataModel device = devices.get(position);
        holder.lblName.setText(device.getName());
        holder.lblMobileNo.setText(device.getMobile());
        holder.lblImeiNo1.setText(device.getImei());
        holder.lblStatus.setText(device.getStatus());

        // Only an exact, case-sensitive match with STATUS_LOCKED counts as locked. Any other
        // value, null included, shows the lock control. For example, "Locked" shows unlock, while
        // "locked" or "Pending" show lock.
        boolean locked = GetLoansDataModel.STATUS_LOCKED.equals(device.getStatus());
        holder.linlayLock.setVisibility(locked ? View.GONE : View.VISIBLE);
        holder.linlayUnLock.setVisibility(locked ? View.VISIBLE : View.GONE);
        // Both listeners are set again on every bind because holders are reused; keeping the old
        // ones would change the status of a device that was previously shown in this row.
        holder.linlayLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDeviceStatus(device, GetLoansDataModel.STATUS_LOCKED);
            }
        });
        holder.linlayUnLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDeviceStatus(device, GetLoansDataModel.STATUS_UNLOCKED);
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Sends the status for device.getId() as the loanId form field; the dialog opened here is the
     * one that either callback closes.
     */
    private void setDeviceStatus(GetLoansDataModel device, String status) {
        WebClientService.showProgressDialog(context, "Please Wait");
        ApiInterface client = ApiClient.getInstance(context).getClient().create(ApiInterface.class);
        // enqueue runs the request off the main thread; ApiClient's callback executor brings
        // onResponse and onFailure back to the main thread, so they may touch views and dialogs.
        client.setDeviceStatus(device.getId(), status).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                WebClientService.dismissProgressDialog();
                // A response with a non-2xx code only closes the dialog: the listener is not told
                // and no alert appears.
                if (response.isSuccessful()) {
                    listener.onDeviceStatusChanged();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                WebClientService.dismissProgressDialog();
                // Reached when no response arrives at all, for example when the backend cannot be
                // reached; the test for this expects these exact title and content strings.
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(context.getString(R.string.titleDeviceList))
                        .setContentText(context.getString(R.string.contentSomethingWentWrongMsg))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).show();
            }
        });
    }

    /**
     * Looks up the row's six views once, so binding does not search the view tree for each row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView lblName, lblMobileNo, lblImeiNo1, lblStatus;
        final LinearLayout linlayLock, linlayUnLock;

        ViewHolder(View view) {
            super(view);
            lblName = view.findViewById(R.id.lblName);
            lblMobileNo = view.findViewById(R.id.lblMobileNo);
            lblImeiNo1 = view.findViewById(R.id.lblImeiNo1);
            lblStatus = view.findViewById(R.id.lblStatus);
            linlayLock = view.findViewById(R.id.linlayLock);
            linlayUnLock = view.findViewById(R.id.linlayUnLock);
        }
    }
}
