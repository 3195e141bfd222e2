/*
 * Shows one fixed QR image fetched from a hard-coded URL and blocks screenshots of the window.
 * onCreate sets the secure flag before inflating the layout, binds the two views, and makes the
 * back button close the screen. It then starts the Glide load.
 */
package com.quabevik.trustlocker.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quabevik.trustlocker.R;
import com.quabevik.trustlocker.utils.ClickGuard;

public class QrCodeActivity extends AppCompatActivity {
    private ImageView imageViewBack, imageViewQr;
    private String qrUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window's content out of screenshots, screen recordings and the
        // recent-apps thumbnail.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_qr_code);

        initViews();
        initListener();
        loadQrFromUrl();
    }

    private void loadQrFromUrl()
    {
        // The address is a constant, so every user and every launch sees the same image, with no
        // profile lookup.
        qrUrl =  "https://qr-host.example/downloads/newQR.png";
        Glide.with(QrCodeActivity.this).load(qrUrl.replace("\\", "//")).load(qrUrl).apply(new RequestOptions()).into(imageViewQr);
    }

    private void initListener() {
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ClickGuard.guard(imageViewBack);
    }

    private void initViews() {
        imageViewBack = findViewById(R.id.imageViewBack);
        imageViewQr = findViewById(R.id.imgViewQr);
    }
}
