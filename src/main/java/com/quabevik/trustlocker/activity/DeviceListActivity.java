/*
 * Shows the device list by putting a DeviceListFragment straight into the window's content view,
 * so no layout of its own is inflated.
 */
package com.quabevik.trustlocker.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quabevik.trustlocker.fragment.DeviceListFragment;

public class DeviceListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skipped on recreation, when the restored fragment already fills android.R.id.content.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new DeviceListFragment())
                    .commit();
        }
    }
}
