/*
 * Robolectric tests of the QR screen and of ClickGuard. The first builds QrCodeActivity and checks
 * three things: its window carries FLAG_SECURE, the Glide request on the QR image view loads a
 * fixed URL, and tapping back finishes the activity. The second checks that a guarded view drops a
 * repeated click until the main looper has idled for ClickGuard.INTERVAL_MS.
 */
package com.quabevik.trustlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.quabevik.trustlocker.activity.QrCodeActivity;
import com.quabevik.trustlocker.utils.ClickGuard;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

public class QrCodeTest extends AppTestBase {

    @Test
    public void showsQrFromFixedAddressInSecureWindowAndBackCloses() throws Exception {
        QrCodeActivity activity = Robolectric.buildActivity(QrCodeActivity.class).setup().get();

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        Object request = activity.findViewById(R.id.imgViewQr).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // getDeclaredField only sees fields declared on the request's own class, so this throws
        // NoSuchFieldException if Glide's request class has no field named model.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals("https://qr-host.example/downloads/newQR.png", model.get(request));

        activity.findViewById(R.id.imageViewBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clickGuardIgnoresSecondClickWithinInterval() {
        // A one-element array is used because the lambda can only capture an effectively final
        // local, and the array lets it still bump the count.
        int[] clicks = {0};
        View view = new View(app);
        view.setOnClickListener(v -> clicks[0]++);
        ClickGuard.guard(view);

        view.performClick();
        view.performClick();
        assertEquals(1, clicks[0]);

        // Advancing the main looper's clock by the guard interval is what lets the third click
        // through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ClickGuard.INTERVAL_MS));
        view.performClick();
        assertEquals(2, clicks[0]);
    }
}
