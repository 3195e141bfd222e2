/*
 * Hosts the home screen: it inflates the dashboard layout and puts a HomeFragment into its
 * container, but only when the activity is first created.
 */
package com.quabevik.trustlocker.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quabevik.trustlocker.R;
import com.quabevik.trustlocker.fragment.HomeFragment;

public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // A saved state means the fragment manager restores the fragment on its own. Adding one
        // here as well would stack a second HomeFragment in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new HomeFragment())
                    .commit();
        }
    }
}
