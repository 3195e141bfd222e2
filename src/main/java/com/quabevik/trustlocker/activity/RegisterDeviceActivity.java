/*
 * Shows the register-device screen by inflating its layout; the activity adds no behaviour beyond
 * that.
 */
package com.quabevik.trustlocker.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quabevik.trustlocker.R;

public class RegisterDeviceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_device);
    }
}
