/*
 * Hosts the support screen: it inflates its layout and puts a SupportFragment into the container,
 * but only when the activity is first created.
 */
package com.quabevik.trustlocker.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quabevik.trustlocker.R;
import com.quabevik.trustlocker.fragment.SupportFragment;

public class SupportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        // On recreation the fragment manager brings the SupportFragment back itself, so adding one
        // here would give two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new SupportFragment())
                    .commit();
        }
    }
}
